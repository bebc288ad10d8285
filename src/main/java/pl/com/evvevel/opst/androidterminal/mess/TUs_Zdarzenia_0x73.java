/*
 * Incoming message with code 115 (0x73) whose content arrives as section 48 and is handed to the
 * inner dataset Zdarzenia_0x30. The message's own BeforeToStream and AfterFromStream add no slots.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.refInt;

public class TUs_Zdarzenia_0x73 extends TUsMess {

 public TDb Zdarzenia_0x30 = new TDb();

 /**
  * TDb is a non-static inner class, so each instance needs an enclosing TUs_Zdarzenia_0x73. Its ID
  * 48 is the section ID that do_ObsluzSekcje matches.
  */
 public class TDb extends TOPStreamMessageDataset {
  public double Data_0x00;
  public int Typ_0x01; //0- zlecenia wydane
  public int Strefa_0x02;
  public int Woz_0x03;
  public int GpsE_0x04;
  public int GpsN_0x05;
  public String WozFlota_0x06;
  
  public String Txt_0x10;
  public String Txt2_0x11;
  
  @Override
  protected void AfterFromStream() {
   super.AfterFromStream();
   // Slots 0 to 6 are read, then 16 and 17, and slots 7 to 15 are skipped. Slot 0 comes through
   // getOleDateTime as a double.
   Data_0x00 = getOleDateTime(0);
   Typ_0x01 =  getInt(1);
   Strefa_0x02 =  getInt(2);
   Woz_0x03 =  getInt(3);
   GpsE_0x04 =  getInt(4);
   GpsN_0x05 =  getInt(5);
   WozFlota_0x06 = getString(6);
   
   Txt_0x10 = getString(16);
   Txt2_0x11 = getString(17);
  }
  
  public TDb() {
   super(48);
  }
 }
 
 public TUs_Zdarzenia_0x73() {
  super(115);
 }
 
 @Override
 protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, 
   refInt vOk) throws Throwable {
  // The base class gets each section first. Any ID besides 48 stays unhandled, with vOk at 0.
  super.do_ObsluzSekcje(iIDSekcja, iStream, vOk);
  if (vOk.Value != 0) return;

  if (iIDSekcja == 48) vOk.Value = 1; //TDb                    
  if (vOk.Value != 0) { Zdarzenia_0x30.ObsluzSekcje(iStream); return; }  
 }

 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
 }
 
 @Override
 protected void do_toDefaults() {
  Zdarzenia_0x30.Defaults();
 }

 public static final int C_TYP_ZLECENIA_WYDANE = 0;
}
