/*
 * Defines request 0x39, which sends a command id, a list version and a tag id under tags 0x10,
 * 0x11 and 0x12, all set in the constructor.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PolecenieSpecjalne_0x39 extends TUsMessGPS{	
	
	public int IdPolecenie_0x10;
	public int WersjaListy_0x11;
	public int IdTag_0x12;
	
	public TUs_PolecenieSpecjalne_0x39(int iIdPolecenie, int iWersjaListy, int iIdTag) {
		super(0x39);
		IdPolecenie_0x10 = iIdPolecenie;
		WersjaListy_0x11 = iWersjaListy;
		IdTag_0x12 = iIdTag;
	} 
	  
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10,IdPolecenie_0x10);
		setInt(0x11,WersjaListy_0x11);
		setInt(0x12,IdTag_0x12);
	} 
}
