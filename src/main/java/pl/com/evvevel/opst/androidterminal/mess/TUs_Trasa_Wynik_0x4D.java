/*
 * Incoming result with code 77 (0x4D) built on TUsMess_Ack. It reads three ints from slots 16 to
 * 18 and a string from slot 19.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Trasa_Wynik_0x4D extends TUsMess_Ack {
 public int IdTag_0x10;
 public int Odleglosc_0x11;
 public int Czas_0x12;
 public String Trasa_0x13;

 public TUs_Trasa_Wynik_0x4D() {
  super(77);
 }

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  IdTag_0x10 = getInt(16);
  Odleglosc_0x11 = getInt(17);
  Czas_0x12 = getInt(18);
  Trasa_0x13 = getString(19);
 }
}
