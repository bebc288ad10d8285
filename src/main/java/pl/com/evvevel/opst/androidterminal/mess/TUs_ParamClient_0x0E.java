/*
 * Defines outgoing message 0x0E, which sends two flag ints, a push id and a language string under
 * tags 0x10 to 0x13. isSame compares these four values with those of another instance.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_ParamClient_0x0E extends TUsMessGPS{
	
	public static final int CB_PARAMFLAGA_PRAWO_DO_WYSYLKI_SMS = 1;
	
	public int ParamFlagaSys_0x10;	
	public int ParamFlaga_0x11;
	public String pushId_0x12;
	public String lang_0x13;

	/**
	 * Both strings start as "" so that isSame can call equals on them without a null check.
	 */
	public TUs_ParamClient_0x0E() {
		super(0x0E);
		_Potok = 1; 
		ParamFlagaSys_0x10 = 0;
		ParamFlaga_0x11 = 0;
		pushId_0x12 = "";
		lang_0x13 = "";
	} 
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10,ParamFlagaSys_0x10);
		setInt(0x11,ParamFlaga_0x11);
		setString(0x12,pushId_0x12);
		setString(0x13,lang_0x13);		
	}

	/**
	 * Returns false for null and true only when both ints match and both strings are equal; a null
	 * pushId_0x12 or lang_0x13 on source throws NullPointerException.
	 */
	public boolean isSame(TUs_ParamClient_0x0E source) {
		if (source == null)
			return false;
		boolean inne =
				(source.ParamFlaga_0x11!=ParamFlaga_0x11) ||
				(source.ParamFlagaSys_0x10!=ParamFlagaSys_0x10) ||
				(!source.pushId_0x12.equals(pushId_0x12)) ||
				(!source.lang_0x13.equals(lang_0x13));
		return !inne;
	} 	
}
