/*
 * Fills the shared complaint-list adapter with a ListaPolecen built from the application object,
 * so the context's application must be an App.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.reklamacje.ListaPolecen;

/**
 * Adapter używany do wyświetlania zawartości listy poleceń
 *
 */
@SuppressWarnings("WeakerAccess")
public class AdapterListaPolecen extends AbstractAdapterListaReklamacji {
	public AdapterListaPolecen(Context iContext) {	super(iContext, new ListaPolecen((App)iContext.getApplicationContext())); }
}
