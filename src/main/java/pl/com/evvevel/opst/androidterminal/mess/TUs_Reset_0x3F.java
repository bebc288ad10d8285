/*
 * Incoming message with code 63 (0x3F) whose only field is read from slot 16.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Reset_0x3F extends TUsMess {
 public int Powod_0x10;
 
 public TUs_Reset_0x3F() {
  super(63);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Powod_0x10 = getInt(16);
 }
}
