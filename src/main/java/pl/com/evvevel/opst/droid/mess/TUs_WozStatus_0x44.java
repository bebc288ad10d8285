/*
 * Inbound message 0x44. After the base class finishes its own decoding, AfterFromStream copies
 * five tagged values, 0x10 to 0x14, into public fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WozStatus_0x44 extends TUsMess {
	public int WozStatus_0x10;// int
	public String WozStatusPowod_0x11;// ansiString
	/**
	 * OLE date-times are kept as double, read through getOleDateTime.
	 */
	public double WozStatus_Start_0x12;// oleTime
	public double WozStatus_Stop_0x13;// oleTime
	public int StanBlokadyGPS_0x14;// int

	public TUs_WozStatus_0x44() {
		super(0x44);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		WozStatus_0x10 = getInt(0x10);
		WozStatusPowod_0x11 = getString(0x11);
		WozStatus_Start_0x12 = getOleDateTime(0x12);
		WozStatus_Stop_0x13 = getOleDateTime(0x13);
		StanBlokadyGPS_0x14 = getInt(0x14);
	}
}
