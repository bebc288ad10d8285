/*
 * Extracts a money amount from text as a digit string in the smallest unit: whole units plus two
 * minor digits, or whole units followed by "00" when no minor part is found.
 */
package pl.com.evvevel.opst.droidterminal.parsery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;

public class ParserWalutowy extends AbstractParser  {

	public ParserWalutowy(App iApp) 
	{
		super(iApp);
		
	}

	@Override
	public String Parsuj(String tekst) 
	{
		
		if (tekst==null) 
		{
			return null;
		}
		
		String kwota = null;
		
		String waluta = _app.ResToString(R.string.Najkrotszy_zapis_waluty);
		
		// The currency string is used as a regex; split drops a trailing empty part, so text
		// ending in the currency word takes the single-part branch.
		String[] st = tekst.split(waluta+"[a-z]*");
		String kwotaCyfrowa;

		if (st.length>1)
		{
			// mamy groszo złotowe
			kwotaCyfrowa = ZamienWyrazeniaLiczboweNaCyfry(st[0],true) + " " + ZamienWyrazeniaLiczboweNaCyfry(st[1],true);
		}
		else
		{
			kwotaCyfrowa = ZamienWyrazeniaLiczboweNaCyfry(st[0],false);
		}
		
		// Example: "12,50" matches with one separator and becomes "1250".
		Pattern p = Pattern.compile("([1-9][0-9]{0,3}[^0-9]{1,2}([0-9][0-9]){1}){1}");
		Matcher m = p.matcher(kwotaCyfrowa);
		
		if (m.find()) 
		{
			kwota = m.group(1).replaceAll("[^0-9]", "");
		}
		
		//brak groszy - szukam samych zlotych w tekscie i dopisuje "00"
		if (kwota==null)
		{
			// This searches the converted text; "35" gives "3500".
			p = Pattern.compile("([1-9][0-9]{0,3}){1}");
			m = p.matcher(kwotaCyfrowa);
			if (m.find()) 
			{
				kwota = m.group(1);
			}
			
			if (kwota!=null)
			{
				kwota = kwota + "00" ; 
			}
		}
		
		return kwota;
	}

	

}
