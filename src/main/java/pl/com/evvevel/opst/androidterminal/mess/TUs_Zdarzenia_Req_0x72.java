/*
 * Outgoing message with code 114 (0x72) that writes the constructor's flag to slot 16, with _Potok
 * set to 1 at construction.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zdarzenia_Req_0x72 extends TUsMessGPS {
 public int Flaga_0x10;
 
 public TUs_Zdarzenia_Req_0x72(int iFlaga) {
  super(114);
  Flaga_0x10 = iFlaga;
  _Potok = 1;
 }
 
 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  setInt(16, Flaga_0x10);
 }
 
 public static final int C_WYLACZ = 0; 
 public static final int CB_ZLECENIA_WYDANE = 1;
}
