/*
 * Incoming message with code 58 (0x3A). AfterFromStream copies slots 16 to 20 into its public
 * fields after the base class has read its own.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Reklamacja_Wynik_0x3A extends TUsMess {
 public int IdReklamacja_0x10;
 public int IdTag_0x11;
 public String WynikTxt_0x12;  
 public int Wynik_0x13;  
 public String OdKogo_0x14;

 
 public TUs_Reklamacja_Wynik_0x3A() {
  super(58);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  IdReklamacja_0x10 = getInt(16);
  IdTag_0x11 = getInt(17);
  WynikTxt_0x12 = getString(18);
  Wynik_0x13 = getInt(19);
  OdKogo_0x14 = getString(20);
 }
}
