/*
 * Incoming message with code 111 (0x6F). AfterFromStream reads an int from slot 16 and strings
 * from slots 17 and 18.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WyslijSMS_0x6F extends TUsMess {
 public int Typ_0x10;
 public String Telefon_0x11;
 public String Wiadomosc_0x12;
 
 public TUs_WyslijSMS_0x6F( ){
  super(111);
 }

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Typ_0x10 = getInt(16);
  Telefon_0x11 = getString(17);
  Wiadomosc_0x12 = getString(18);
 }
 
 public static final int TYP_STANDARD = 0;
 public static final int TYP_MULTIPART = 1;
 
}
