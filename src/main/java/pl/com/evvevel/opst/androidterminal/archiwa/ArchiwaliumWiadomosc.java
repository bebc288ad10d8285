/*
 * Archives a message. The inherited snapshot is taken with the given status, and the received flag
 * and id are stored. The remaining arguments fill a new Wiadomosc built here through its setters.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ArchiwaliumWiadomosc extends AbstractArchiwalium {

	/*
	 * Parametry i konstruktor
	 */
	private boolean odebrana = true;
	int id = 0;
	private Wiadomosc trescWiadomosci;

	public ArchiwaliumWiadomosc(App iAppState, int iStatus, boolean iOdebrana, int iId, boolean iDoWozu, int iNrNadawcy, Wiadomosc.CharakterWiadomosci iCharakterWiadomosci, String iTekst, double iTermin) {
		super(iAppState, iStatus);
		this.odebrana = iOdebrana;
		this.id = iId;
		// A fresh Wiadomosc is created for each entry, so each archive record holds its own
		// message object.
		trescWiadomosci = new Wiadomosc();
		this.getTrescWiadomosci().set_doWozu(iDoWozu);
		this.getTrescWiadomosci().set_nrNadawcy(iNrNadawcy);
		this.getTrescWiadomosci().set_charakterWiadomosci(iCharakterWiadomosci);
		this.getTrescWiadomosci().set_tekst(iTekst);
		this.getTrescWiadomosci().set_termin(iTermin);
	}

	public boolean isOdebrana() {
		return odebrana;
	}

	public Wiadomosc getTrescWiadomosci() {
		return trescWiadomosci;
	}

}
