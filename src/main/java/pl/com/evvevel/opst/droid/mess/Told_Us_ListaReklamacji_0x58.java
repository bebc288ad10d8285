/*
 * List message with type code 0x58; all its decoding comes from Told_Us_Lista.
 */
package pl.com.evvevel.opst.droid.mess;

public class Told_Us_ListaReklamacji_0x58 extends Told_Us_Lista {
	// "Output"

	public Told_Us_ListaReklamacji_0x58() {
		super(0x58);
	}


}
