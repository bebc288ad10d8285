/*
 * Simple-question window whose fade setup passes zeros to ustawCdtInterval, without restartDT.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

public abstract class AbstractOknoPytanieProsteNiezanikajace extends AbstractOknoPytanieProste {

	protected void ustawCzasZaniku() {
		ustawCdtInterval(0,0);
	}

}
