/*
 * Integer codes for left, centre and right alignment, read by KolorowyPrzycisk.setJustacja.
 */
package pl.com.evvevel.opst.androidterminal.ui;

public class Justacja {
	public final static int JUSTACJA_LEWA = 0;
	public final static int JUSTACJA_CENTRALNA = 1;
	public final static int JUSTACJA_PRAWA = 2;
}
