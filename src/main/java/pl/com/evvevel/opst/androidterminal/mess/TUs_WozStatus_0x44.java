/*
 * Incoming message with code 68 (0x44). Slots 18 and 19 are read with getOleDateTime into doubles,
 * and the rest as an int, a string and another int.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WozStatus_0x44 extends TUsMess {
 public int WozStatus_0x10;
 public String WozStatusPowod_0x11;
 public double WozStatus_Start_0x12;
 public double WozStatus_Stop_0x13;
 public int StanBlokadyGPS_0x14;
 
 public TUs_WozStatus_0x44() {
  super(68);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  WozStatus_0x10 = getInt(16);
  WozStatusPowod_0x11 = getString(17);
  WozStatus_Start_0x12 = getOleDateTime(18);
  WozStatus_Stop_0x13 = getOleDateTime(19);
  StanBlokadyGPS_0x14 = getInt(20);
 }
}
