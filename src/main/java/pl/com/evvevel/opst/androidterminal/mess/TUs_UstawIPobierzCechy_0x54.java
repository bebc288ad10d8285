/*
 * Message with code 84 (0x54) made of an int in slot 16 and a nested TCechy dataset handled as
 * section 17. The dataset is read through do_ObsluzSekcje and written after the base class's
 * sections.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.refInt;

public class TUs_UstawIPobierzCechy_0x54 extends TUsMessGPS {
 public int Wersja_0x10;
 public TCechy Cechy_0x11 = new TCechy();
 
 public TUs_UstawIPobierzCechy_0x54() {
  super(84);
 }

 @Override
 protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, 
   refInt vOk) throws Throwable {
  // The base class sees each section first, and a nonzero vOk means it consumed it. Any ID but 17
  // leaves vOk at 0, marking the section as unhandled.
  super.do_ObsluzSekcje(iIDSekcja, iStream, vOk);
  if (vOk.Value != 0) return;

  if (iIDSekcja == 17) vOk.Value = 1; //TCechy                    
  if (vOk.Value != 0) { Cechy_0x11.ObsluzSekcje(iStream); return; }  
 }
 
 @Override
 protected void do_toStreamWstawSekcje(TOPStreamWriter iStream)
   throws Throwable {
  super.do_toStreamWstawSekcje(iStream);
  Cechy_0x11.toStream(iStream);
 }
 
 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  setInt(16, Wersja_0x10);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Wersja_0x10 = getInt(16);
 }

 
 @Override
 protected void do_toDefaults() {
  Cechy_0x11.Defaults();
 }


 
 public static class TCechy extends TOPStreamMessageDataset {
  public int Id_0x00;
  public boolean Wartosc_0x02;
  
  public TCechy() {
   super(17);
  } 

  @Override
  protected void BeforeToStream() {
   super.BeforeToStream();
   setInt(0, Id_0x00);
   // The boolean is sent as 1 or 0. On reading, any nonzero int is true, so 5 becomes true and is
   // written back as 1.
   setInt(2, Wartosc_0x02 ? 1 : 0);
  }
  
  @Override
  protected void AfterFromStream() {
   super.AfterFromStream();
   Id_0x00 =  getInt(0);
   Wartosc_0x02 =  getInt(2) != 0;
  }
 }
}
