/*
 * Message with code 73 (0x49) that both writes and reads its two ints at slots 16 and 17, so a
 * write followed by a read keeps both values.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WywolajWoz_0x49 extends TUsMessGPS {
 public int Woz_0x10;
 public int IdWywolania_0x11;
 
 public TUs_WywolajWoz_0x49(int iWoz, int iIdWywolania){
  super(73);
  Woz_0x10 = iWoz;
  IdWywolania_0x11 = iIdWywolania;
 }

 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  setInt(16, Woz_0x10);
  setInt(17, IdWywolania_0x11);
 }

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Woz_0x10 = getInt(16);
  IdWywolania_0x11 = getInt(17);
 }
}
