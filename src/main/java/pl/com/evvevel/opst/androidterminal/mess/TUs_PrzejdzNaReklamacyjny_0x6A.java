/*
 * Defines incoming message 0x6A, which reads a type int from tag 0x10 and keeps tag 0x11 as raw
 * bytes from getStruct.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PrzejdzNaReklamacyjny_0x6A extends TUsMess{
	
	/**
	 * These constants are instance fields rather than static ones, so they can only be reached
	 * through an object.
	 */
	public final int C_DO_WOZU = 0;
	public final int C_OGOLNY = 1;
	
	public int Typ_0x10;			//czy wysłać tylko do wozu czy do wszystkich
	 
	public byte[] WyrazenieBool_0x11; 
	
	public TUs_PrzejdzNaReklamacyjny_0x6A() {
		super(0x6A);
	} 
	
		
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Typ_0x10 = getInt(0x10);
		WyrazenieBool_0x11 = getStruct(0x11);
	}
}
