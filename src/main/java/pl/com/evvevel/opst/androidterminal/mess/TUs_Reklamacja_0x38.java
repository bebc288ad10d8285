/*
 * Outgoing message with code 56, which is 0x38 as in the class name, carrying four ints set by the
 * constructor.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Reklamacja_0x38 extends TUsMessGPS {
 public int IdReklamacja_0x10;
 public int WersjaListy_0x11;
 public int IdTag_0x12;
 public int IdZlecenie_0x13;

 
 public TUs_Reklamacja_0x38(int iIdReklamacja, int iWersjaListy, int iIdTag, int iIdZlecenie) {
  super(56);
  IdReklamacja_0x10 = iIdReklamacja;
  WersjaListy_0x11 = iWersjaListy;
  IdTag_0x12 = iIdTag;
  IdZlecenie_0x13 = iIdZlecenie;
 }
 
 @Override
 protected void BeforeToStream() {
  // The base step runs first. Each field then goes to the slot whose number is its hex suffix in
  // decimal, so IdReklamacja_0x10 lands in slot 16.
  super.BeforeToStream();
  setInt(16, IdReklamacja_0x10);
  setInt(17, WersjaListy_0x11);
  setInt(18, IdTag_0x12);
  setInt(19, IdZlecenie_0x13);
 }
 
 public static final int C_TRANSAKCJA_GOTOWKA = -1;
 public static final int C_ZADZWON_DO_KLIENTA = -2;
}
