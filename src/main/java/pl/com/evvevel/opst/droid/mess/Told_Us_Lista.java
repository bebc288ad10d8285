/*
 * Shared base for list messages whose subclasses supply the type code; after base decoding it
 * reads a version, a packet number, a packet count and a raw data block.
 */
package pl.com.evvevel.opst.droid.mess;

public class Told_Us_Lista extends TUsMess {
	// "Output"

	public int WersjaListy_0x10;// int
	public int NrPakietu_0x11;// int
	public int LiczbaPakietow_0x12;// int
	public byte[] Dane_0x20;

	public Told_Us_Lista(int iTyp) {
		super(iTyp);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		WersjaListy_0x10 = getInt(0x10);
		NrPakietu_0x11 = getInt(0x11);
		LiczbaPakietow_0x12 = getInt(0x12);
		Dane_0x20 = getStruct(0x20);
	}

}
