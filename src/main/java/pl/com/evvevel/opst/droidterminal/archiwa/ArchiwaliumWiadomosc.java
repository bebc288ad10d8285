/*
 * Holds one archived message: a direction flag, an id for delivery confirmation, and a new
 * Wiadomosc filled with the given content.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

public class ArchiwaliumWiadomosc extends AbstractArchiwalium {
	private boolean odebrana = true;
	private Wiadomosc trescWiadomosci;
	/**
	 * Searched by potwierdzenieDostarczenia, and received messages always carry 0.
	 */
	int id = 0;

	public ArchiwaliumWiadomosc(int iStatus, boolean iOdebrana, int iId, boolean iDoWozu, int iNrNadawcy, String iNadawca, String iTekst, double iTermin) {
		super();
		this.odebrana = iOdebrana;
		this.id = iId;
		this.Status = iStatus;
		this.trescWiadomosci = new Wiadomosc();
		this.getTrescWiadomosci().setDoWozu(iDoWozu);
		this.getTrescWiadomosci().setNrNadawcy(iNrNadawcy);
		this.getTrescWiadomosci().setNadawca(iNadawca);
		this.getTrescWiadomosci().setTekst(iTekst);
		this.getTrescWiadomosci().setTermin(iTermin);
	}

	public boolean isOdebrana() {
		return odebrana;
	}

	public Wiadomosc getTrescWiadomosci() {
		return trescWiadomosci;
	}

}
