/*
 * Read-only message 0x6A: after the base hook it takes Typ_0x10 from key 0x10 and keeps the raw
 * bytes of key 0x11 from getStruct without decoding them.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PrzejdzNaReklamacyjny_0x6A extends TUsMess {
	public TUs_PrzejdzNaReklamacyjny_0x6A() {
		super(0x6A);
	}
	
	public final int C_DO_WOZU = 0;
	public final int C_OGOLNY = 1;
	public int Typ_0x10;   // 0=do wozu 1=ogolny 
	public byte [] WyrazenieBool_0x11;
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Typ_0x10 = getInt(0x10);
		WyrazenieBool_0x11 = getStruct(0x11);
	}
}
