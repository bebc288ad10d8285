/*
 * Outgoing message 0x3C carrying one status value, which BeforeToStream writes to tag 0x10 after
 * the base class has written its fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WyslijStatus_0x3C extends TUsMessGPS {
	public static final int C_POCZATEK_PRACY = 0;
	public static final int C_KONIEC_PRACY = 1;
	public static final int C_NA_MIEJSCU_ZLECENIA = 2;
	public static final int C_POCZATEK_KURSU = 3;
	public static final int C_KONIEC_KURSU = 4;
	/**
	 * 0x20 and 0x10 are single-bit values, unlike the small codes 0 to 4 above.
	 */
	public static final int C_XTRAFIC_WYSLANY = 0x20;
	public static final int C_ALARM = 0x10;

	public int Status_0x10;// int

	public TUs_WyslijStatus_0x3C() {
		super(0x3C);
	}

	public TUs_WyslijStatus_0x3C(int iStatus) {
		super(0x3C);
		Status_0x10 = iStatus;
	}

	/**
	 * Also sets GpsAdres_0x08, a field inherited from TUsMessGPS rather than declared here.
	 */
	public TUs_WyslijStatus_0x3C(int iStatus, String iGpsAdres) {
		super(0x3C);
		Status_0x10 = iStatus;
		GpsAdres_0x08 = iGpsAdres;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Status_0x10);
	}
}
