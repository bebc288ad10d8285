/*
 * List message with type code 0x57; all its decoding comes from Told_Us_Lista.
 */
package pl.com.evvevel.opst.droid.mess;

public class Told_Us_ListaKomunikator_0x57 extends Told_Us_Lista {
	public Told_Us_ListaKomunikator_0x57() {
		super(0x57);
	}

}
