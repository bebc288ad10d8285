/*
 * List message with type code 0x59; all its decoding comes from Told_Us_Lista.
 */
package pl.com.evvevel.opst.droid.mess;

public class Told_Us_ListaPolecen_0x59 extends Told_Us_Lista {

	public Told_Us_ListaPolecen_0x59() {
		super(0x59);
	}

}
