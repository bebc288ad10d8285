/*
 * Read-only message 0x69: after the base hook it fills Typ_0x10 and IdTekst_0x12 as ints,
 * Tekst_0x11 as a string, and WyrazenieBool_0x13 with the raw bytes getStruct returns for key
 * 0x13.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_TekstOdCentrali_0x69 extends TUsMess {
	
	public final static int C_DO_WOZU = 0;
	public final static int C_OGOLNY = 1;
	public final static int C_OGLOSZENIE = 2;
	
	public int Typ_0x10; //0-do wozu 1-ogólny  2=oglszenie
	public String Tekst_0x11;
	public int IdTekst_0x12;
	public byte [] WyrazenieBool_0x13;

	
	public TUs_TekstOdCentrali_0x69() {
		super(0x69);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Typ_0x10 = getInt(0x10);
		Tekst_0x11 = getString(0x11);
		IdTekst_0x12 = getInt(0x12);
		WyrazenieBool_0x13 = getStruct(0x13);
	}
}
