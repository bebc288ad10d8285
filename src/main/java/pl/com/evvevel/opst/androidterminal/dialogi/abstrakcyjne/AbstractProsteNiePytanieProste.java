package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;

/**
 * Abstrakcyjna klasa prostych dialogów pytających, które po wybraniu NIE
 * są zamykane.
 */
abstract public class AbstractProsteNiePytanieProste extends AbstractPytanieProste {

	public AbstractProsteNiePytanieProste(Context iContext, int iIdDialogu, int idTytul, int idPytanie, int idObrazek, long iCdt_interval, long iCdt_divider) {
		super(iContext, iIdDialogu, idTytul, idPytanie, idObrazek, iCdt_interval, iCdt_divider);
	}

	/**
	 * Koniec wyświetlania dialogu po kliknięciu NIE
	 */
	@Override
	protected void wybranoNie() {
		// buttonNieClick restarts DT and then calls this, so the dialog closes right away.
		dismiss();
	}

}
