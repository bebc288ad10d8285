/*
 * Gives the shared complaint-list adapter a ListaReklamacji built from the App's getOPST() result,
 * so the context's application must be an App.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.reklamacje.ListaReklamacji;

/**
 * Adapter używany do wyświetlania zawartości listy reklamacji
 *
 */
@SuppressWarnings("WeakerAccess")
public class AdapterListaReklamacji extends AbstractAdapterListaReklamacji {
	public AdapterListaReklamacji(Context iContext) { super(iContext, new ListaReklamacji(((App)iContext.getApplicationContext()).getOPST())); }
}
