/*
 * Incoming message with code 61 (0x3D). AfterFromStream reads an int from slot 16 and a string
 * from slot 17.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Serwis_0x3D extends TUsMess {
 public int NumerSerwisu_0x10;
 public String Tekst_0x11;

 
 public TUs_Serwis_0x3D() {
  super(61);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  NumerSerwisu_0x10 = getInt(16);
  Tekst_0x11 = getString(17);
 }

}
