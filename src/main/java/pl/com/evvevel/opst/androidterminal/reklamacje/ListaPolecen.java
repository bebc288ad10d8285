/*
 * Builds the command list from OPST's commands, leaving out the ids the current fleet's network
 * parameters list to skip.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ListaPolecen extends AbstractListaReklamacji {
	
	private static final long serialVersionUID = 1L;

	public ListaPolecen(App iApp) {
		super(iApp.getOPST().getPolecenia(), iApp.parametrySieci().parametryFloty(iApp.getOPST().getFlota()).getPominPolecenia());
	}

}
