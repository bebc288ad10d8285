/*
 * Message 0x49 that writes and reads the same two int tags, 0x10 and 0x11, so its encoding and
 * decoding mirror each other.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WywolajWoz_0x49 extends TUsMessGPS {
	public int Woz_0x10;// int
	public int IdWywolania_0x11;// int

	public TUs_WywolajWoz_0x49(int iWoz, int iIdWywolania) {
		super(0x49);
		Woz_0x10 = iWoz;
		IdWywolania_0x11 = iIdWywolania;
	}

	/**
	 * Tags written here must match those read in AfterFromStream.
	 */
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Woz_0x10);
		setInt(0x11, IdWywolania_0x11);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Woz_0x10 = getInt(0x10);
		IdWywolania_0x11 = getInt(0x11);
	}
}
