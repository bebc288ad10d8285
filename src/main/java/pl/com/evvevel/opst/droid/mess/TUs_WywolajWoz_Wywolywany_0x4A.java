/*
 * Message 0x4A that decodes a single int from tag 0x10 after the base class decodes.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WywolajWoz_Wywolywany_0x4A extends TUsMess {
	public int WozWywolujacy_0x10;// int

	public TUs_WywolajWoz_Wywolywany_0x4A() {
		super(0x4A);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		WozWywolujacy_0x10 = getInt(0x10);
	}
}
