package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.os.Bundle;

/**
 * Close-only dialog. Only Anuluj stays visible, and it closes the dialog after buttonAnulujClick.
 */
abstract public class AbstractOknoDialogoweZamknij extends AbstractOknoDialogowe {
	/**
	 * Abstrakcyjno dialogowe Zamknij
	 * Udostępnia udostępnia pola i funkcje wspólne dla okien z przyciskiem zamknij
	 */	
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	ukryjPrzyciskTak();
    	ukryjPrzyciskNie();
    	pokazPrzyciskAnuluj();
	}		
}
