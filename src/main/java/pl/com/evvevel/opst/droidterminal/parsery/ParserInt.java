/*
 * Turns number words into digits, gluing adjacent numbers together, and returns the first run of
 * digits.
 */
package pl.com.evvevel.opst.droidterminal.parsery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.evvevel.opst.droidterminal.App;

public class ParserInt extends AbstractParser {

	public ParserInt(App iApp) 
	{
		super(iApp);
	}

	@Override
	public String Parsuj(String tekst) {
		
		String snc = ZamienWyrazeniaLiczboweNaCyfry(tekst,true);

		if (snc==null)
		{
			return null;
		}
		else
		{
			Pattern p = Pattern.compile("([0-9]{1,}){1}");
			Matcher m = p.matcher(snc);
			// If no digit occurs, the converted text is returned whole.
			if (m.find()) 
			{
				snc = m.group(1);
			}
		}
			
		return snc;
	}

}
