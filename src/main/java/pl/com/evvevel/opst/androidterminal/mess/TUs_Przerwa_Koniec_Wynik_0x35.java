/*
 * Defines reply 0x35, which adds nothing to TUsMess_Ack except its type code.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Przerwa_Koniec_Wynik_0x35 extends TUsMess_Ack{
	
	public TUs_Przerwa_Koniec_Wynik_0x35() {
		super(0x35);		
	}
}
