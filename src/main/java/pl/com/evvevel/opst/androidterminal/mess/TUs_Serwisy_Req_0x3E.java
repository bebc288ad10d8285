/*
 * Outgoing message with code 62 (0x3E) that writes the constructor's int into slot 16.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Serwisy_Req_0x3E extends TUsMessGPS {
 /**
  * Typ żądania
  */
 public int Typ_0x10;

 public TUs_Serwisy_Req_0x3E(int iTyp) {
  super(62);
  // _Potok is set to 1 in the constructor, before any BeforeToStream call can run.
  _Potok = 1;
  Typ_0x10 = iTyp;
 }
 
 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  setInt(16, Typ_0x10);
 }
 
 public static final int C_WLACZ = 0;
 public static final int C_WYLACZ = 1;
}
