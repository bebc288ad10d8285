/*
 * Result message with code 75 (0x4B) on TUsMess_Ack. It reads the same two slots, 16 and 17, that
 * TUs_WywolajWoz_0x49 writes.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WywolajWoz_WynikWywolania_0x4B extends TUsMess_Ack {
 public int Woz_0x10;
 public int IdWywolania_0x11;
 
 public TUs_WywolajWoz_WynikWywolania_0x4B(){
  super(75);
 }

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Woz_0x10 = getInt(16);
  IdWywolania_0x11 = getInt(17);
 }
}
