/*
 * Outgoing message 0x63 built from an id and a C_POWOD_* reason, written to tags 0x10 and 0x11
 * after the base GPS fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_Nie_0x63 extends TUsMessGPS {
	public static final int C_POWOD_NIE= 0;
	public static final int C_POWOD_TIMEOUT= 1;
	// "Input"

	public int IdZlecenie_0x10;// int Id odrzucanego zlecenia
	public int Powod_0x11;// int Powód odrzucenia (C_POWOD_*)

	/**
	 * No default constructor exists, so both values must be given.
	 */
	public TUs_Zlecenie_Nie_0x63(int iIdZlecenie, int iPowod) {
		super(0x63);
		IdZlecenie_0x10 = iIdZlecenie;
		Powod_0x11 = iPowod;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		// "Input"

		setInt(0x10, IdZlecenie_0x10);
		setInt(0x11, Powod_0x11);
	}
}
