/*
 * Defines reply 0x37, which adds nothing to TUsMess_Ack except its type code.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Niedyspozycyjnosc_Wynik_0x37 extends TUsMess_Ack{
	
	public TUs_Niedyspozycyjnosc_Wynik_0x37() {
		super(0x37);		
	}
}
