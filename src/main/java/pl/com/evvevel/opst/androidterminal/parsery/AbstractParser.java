/*
 * Base for speech-text parsers. It loads word-to-number replacement tables from resources and
 * turns spoken number words into digit strings, merging neighbouring numbers.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import android.content.res.Resources;
import android.content.res.TypedArray;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractParser{

    public final String[][] _slowoLiczba;
	protected App _app;

	public AbstractParser(App app){
    	_app=app;
        // Each tsl entry names a string array; an entry without a resource id leaves a null row.
        // recycle releases the TypedArray once it has been read.
        final Resources res = _app.getResources();
        final TypedArray tsl = res.obtainTypedArray(R.array.tsl);
    	_slowoLiczba = new String[tsl.length()][];
        for(int i=0,id;i < _slowoLiczba.length;i++){
            id=tsl.getResourceId(i, 0);
            if(id>0) _slowoLiczba[i] = res.getStringArray(id);
        }
        tsl.recycle();
	}

	public abstract String Parsuj(String txt);

    public String ZamienWyrazeniaLiczboweNaCyfry(String txt,boolean ograniczenie_na_tylko_cyfry_i_liczby){
    	// Element 1 of each row is used as a regular expression, and element 0 as its replacement.
    	for(int i=0;i<_slowoLiczba.length;i++){
			txt=txt.replaceAll(_slowoLiczba[i][1], _slowoLiczba[i][0]);
		}
    	txt=txt.replaceAll("\\s+"," ").trim();
		String[] slowa = txt.split(" ");
		String liczba="", wynik=slowa[slowa.length-1];
		// A single word is returned as it is. With several words, converted text "20 5 kg" gives
		// "25kg": SumujLiczby lays 5 over the trailing zero of 20, and the words are joined
		// without spaces.
		if(slowa.length>1){
			if(isLiczba(wynik)){
				liczba=wynik;
				wynik="";
			}
			// Scalanie sąsiednich liczb od końca tekstu
			for(int i=slowa.length-2;i>-1;i--){
				if(isLiczba(slowa[i]+liczba )){
					liczba=SumujLiczby(slowa[i],liczba,ograniczenie_na_tylko_cyfry_i_liczby);
				} else {
					wynik=slowa[i]+liczba+wynik;
					liczba="";
				}
			}
		}
		return liczba+wynik;
	}

	public boolean isLiczba(String txt){
		// Empty text also counts as a number.
		return txt.replaceAll("[0-9]+", "").length()==0;
	}

	public boolean isPotega10(String txt){
		// "300" and "2010" give true; "250" leaves "2" and gives false.
		if(txt.replaceAll("[1-9][0]+", "").length()==0) return true;
		return false;
	}

	public String SumujLiczby(String liczba1, String liczba2,boolean ograniczenie_na_tylko_cyfry_i_liczby){
		// When liczba1 ends in as many zeros as liczba2 has digits, those zeros are replaced:
		// "100" and "25" give "125". "123" and "4" give "123 4", or "1234" when restricted.
		if(liczba1.length()-liczba2.length()<1) return liczba1+(ograniczenie_na_tylko_cyfry_i_liczby?"":" ")+liczba2;
		boolean jestZera = liczba1.substring(liczba1.length()-liczba2.length()).replaceAll("[0]+", "").length()==0;
		if(jestZera) return liczba1.substring(0, liczba1.length()-liczba2.length())+liczba2;
		return liczba1+(ograniczenie_na_tylko_cyfry_i_liczby?"":" ")+liczba2;
	}

}
