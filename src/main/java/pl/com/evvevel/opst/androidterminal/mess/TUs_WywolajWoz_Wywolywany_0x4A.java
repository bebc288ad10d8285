/*
 * Incoming message with code 74 (0x4A) whose single int is read from slot 16.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WywolajWoz_Wywolywany_0x4A extends TUsMess {
 public int WozWywolujacy_0x10;

 public TUs_WywolajWoz_Wywolywany_0x4A(){
  super(74);
 }

 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  WozWywolujacy_0x10 = getInt(16);
 }
}
