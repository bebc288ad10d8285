package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Message type 49; reads ids 16 and 17.
 */
public class TUs_ZapiszDoStrefy_Wynik_0x31 extends TUsMess_Ack {
 public int NrStref_0x10;
 public int Pozycja_0x11;
 
 public TUs_ZapiszDoStrefy_Wynik_0x31() {
  super(49);
 } 

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  NrStref_0x10 = getInt(16);
  Pozycja_0x11 = getInt(17);
 }
}
