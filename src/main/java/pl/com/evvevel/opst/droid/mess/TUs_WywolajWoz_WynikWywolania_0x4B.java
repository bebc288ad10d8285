/*
 * Ack-based message 0x4B that decodes tags 0x10 and 0x11, the same tags message 0x49 uses, into
 * matching fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WywolajWoz_WynikWywolania_0x4B extends TUsMess_Ack {
	public int Woz_0x10;// int
	public int IdWywolania_0x11;// int

	public TUs_WywolajWoz_WynikWywolania_0x4B() {
		super(0x4B);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Woz_0x10 = getInt(0x10);
		IdWywolania_0x11 = getInt(0x11);
	}
}
