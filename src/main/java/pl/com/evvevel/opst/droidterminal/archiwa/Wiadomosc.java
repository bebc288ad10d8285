/*
 * Bean for one message, holding a vehicle flag, sender number and name, text, and Termin as a
 * double. ArchiwumWiadomosci turns Termin into a date with OPUtils.OleDateTimeToDate, and shows
 * the Centrala label for sender numbers of 0 or less.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

public class Wiadomosc {


	private boolean DoWozu;
	public boolean isDoWozu() {
		return DoWozu;
	}
	public void setDoWozu(boolean doWozu) {
		this.DoWozu = doWozu;
	}

	private int NrNadawcy;
	public int getNrNadawcy() {
		return NrNadawcy;
	}
	public void setNrNadawcy(int nrNadawcy) {
		this.NrNadawcy = nrNadawcy;
	}

	private String Nadawca;
	public String getNadawca() {
		return Nadawca;
	}
	public void setNadawca(String nadawca) {
		this.Nadawca = nadawca;
	}

	private String Tekst;
	public String getTekst() {
		return Tekst;
	}
	public void setTekst(String tekst) {
		this.Tekst = tekst;
	}

	private double Termin;
	public double getTermin() {
		return Termin;
	}
	public void setTermin(double termin) {
		this.Termin = termin;
	}


}
