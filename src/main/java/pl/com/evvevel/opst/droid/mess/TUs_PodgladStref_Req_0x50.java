/*
 * Message 0x50 that writes four ints under keys 0x10 to 0x13 after the base write hook; the
 * four-argument constructor fills them in that order, while the no-argument one leaves all four at
 * 0 for callers to set.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PodgladStref_Req_0x50 extends TUsMessGPS {
	public TUs_PodgladStref_Req_0x50() {
		super(0x50);
	}
	
	public TUs_PodgladStref_Req_0x50(int iWersja, int iTyp, int iInfoOgolny, int iInfoStanWozowWStrefie) {
		super(0x50);
		Wersja_0x10 = iWersja;
		Typ_0x11 = iTyp;
		InfoOgolny_0x12 = iInfoOgolny;
		InfoStanWozowWStrefie_0x13 = iInfoStanWozowWStrefie;
	}

	public int Wersja_0x10;
	public int Typ_0x11;
	public static final int C_WLACZ = 0;
	public static final int C_WYLACZ = 1;
	public int InfoOgolny_0x12;
	public int InfoStanWozowWStrefie_0x13;
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Wersja_0x10);
		setInt(0x11, Typ_0x11);
		setInt(0x12, InfoOgolny_0x12);
		setInt(0x13, InfoStanWozowWStrefie_0x13);
	}

}
