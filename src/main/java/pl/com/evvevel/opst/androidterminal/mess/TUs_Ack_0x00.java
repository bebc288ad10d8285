/*
 * Acknowledgement with message type 0; the second constructor also presets the result code.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Ack_0x00 extends TUsMess_Ack {
    public TUs_Ack_0x00() {
        super(0);
    }
    public TUs_Ack_0x00(int iWynikOperacji) {
        super(0);
        this.WynikOperacji_0x02 = iWynikOperacji;
    }
}
