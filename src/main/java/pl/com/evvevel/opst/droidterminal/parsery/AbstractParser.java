package pl.com.evvevel.opst.droidterminal.parsery;

import android.content.res.Resources;
import android.content.res.TypedArray;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;

public abstract class AbstractParser {
	
	public final String[][] _slowoLiczba;
	
	protected App _app;
		
	public AbstractParser(App iApp) 
	{
		
		_app = iApp;
		final Resources res = _app.getResources();
		
		// Each tsl entry names a string array. Element 0 is the digit form and element 1 is a
		// regex for the spoken form. Entries that are not resources leave a null row.
		final TypedArray tsl = res.obtainTypedArray(R.array.tsl);
	    final int n = tsl.length();

	    _slowoLiczba = new String[n][];
	    
	    int id;
	    for (int i = 0; i < n; ++i) 
	    {
	        id = tsl.getResourceId(i, 0);
	        if (id > 0) 
	    	{
	            _slowoLiczba[i] = res.getStringArray(id);
	    	} 
	    }
	    
	    tsl.recycle();
	}
	
	public abstract String Parsuj(String tekst);
	
	public String ZamienWyrazeniaLiczboweNaCyfry(final String tekst,final boolean sklejObce) 
	{
		
		String czl="",cw=tekst;
		int i;
		
		//zamienię wyrazenia napisane na cyfry
		for (i=0;i<_slowoLiczba.length;i++)
		{
			//wyrazenie _slowoLiczba[i] moga zawierac wyrazenia
			//regularne wiec zakladam ze wartosc _slowoLiczba[i][0]
			//nie będzie z nimi kolidowac
			cw=cw.replaceAll(_slowoLiczba[i][1],_slowoLiczba[i][0]);
		}
		
		// Tokens are merged right to left. A word is glued to what follows with no space, so "ul
		// 5" gives "ul5". A single token is returned as is.
		String[] st = cw.replaceAll("\\s+", " ").trim().split(" ");
		String czw=st[st.length-1];
		
		
		if (st.length>1)
		{
			//jezeli ost czesc zawiera cyfry to nie ma duzych i malych i odwrotnie
			if (this.isLiczba(czw))
			{
				czl= czw;
				czw = "";
			}
			
			for (i=st.length-2;i>-1;i--)
			{
				if (this.isLiczba(st[i] + czl))
				{
					// Neighbouring numbers merge, e.g. "20" then "3" gives "23", and "100" then
					// "5" gives "105".
					czl = this.SumujLiczby (st[i],czl,sklejObce);
				}
				else
				{
					czw=st[i] + czl + czw;
					czl="";
				}
			}
		}
		
		return czl+czw; 
		
	}
	
	public boolean isLiczba(String strNum) {
	    // An empty string also counts as a number.
	    return strNum.replaceAll("[0-9]+","").length() == 0;
	}
	
	public boolean isPotega10(String strNum) {
	    return strNum.replaceAll("[1-9][0]+","").length() == 0;
	}
	
	public String SumujLiczby (final String l1,final String l2,final boolean sklejObce)
	{
		String r;
		
		// If l1 is not longer, or its tail is not all zeros, the parts are joined: "3","20" gives
		// "320" when sklejObce, else "3 20".
		if (l1.length()-l2.length()<1)
		{
			r = l1 + (sklejObce ? "" : " ") + l2;
		}
		else
		{
			// jezeli koncowka "l1" o dlugosci "l2" to same zera
			// to wstawiam w to miejsce "l2"
			
			if ( l1.substring(l1.length()-l2.length()).replaceAll("[0]+", "").length()==0  )
			{
				r =l1.substring(0, l1.length()-l2.length()) + l2;
			}
			else
			{
				r = l1 + (sklejObce ? "" : " ") + l2;
			}
		}
		
				
		return r;
	}

}
