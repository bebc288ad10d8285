/*
 * Result message with code 85 (0x55) built on TUsMess_Ack, with the same layout as the 0x54
 * message: an int in slot 16 and a TCechy dataset handled as section 17. Its TCechy adds a string
 * in slot 1 and an int flag in slot 3.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.refInt;

public class TUs_UstawIPobierzCechy_Wynik_0x55 extends TUsMess_Ack {
 public int Wersja_0x10;
 public TCechy Cechy_0x11 = new TCechy();

 public TUs_UstawIPobierzCechy_Wynik_0x55() {
  super(85);
 }
 
 @Override
 protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, 
   refInt vOk) throws Throwable {
  // Sections the base class consumes set vOk nonzero and end here. Only ID 17 is then claimed, and
  // its stream is handed to Cechy_0x11.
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
  public String Nazwa_0x01;
  public boolean Wartosc_0x02;
  /**
   * Flaga_0x03 is stored as a plain int. C_FLAGA_TYLKO_ODCZYT below is 1, and nothing in this
   * class tests the flag against it.
   */
  public int Flaga_0x03; //1 - read only

  
  public TCechy() {
   super(17);
  } 

  @Override
  protected void BeforeToStream() {
   super.BeforeToStream();
   setInt(0, Id_0x00);
   setString(1, Nazwa_0x01);
   // Wartosc_0x02 goes out as 1 or 0, and any nonzero int reads back as true.
   setInt(2, Wartosc_0x02 ? 1 : 0);
   setInt(3, Flaga_0x03);
  }
  
  @Override
  protected void AfterFromStream() {
   super.AfterFromStream();
   Id_0x00 =  getInt(0);
   Nazwa_0x01 = getString(1);
   Wartosc_0x02 =  getInt(2) != 0;
   Flaga_0x03 =  getInt(3);
  }
 }
 
 public static final int C_FLAGA_TYLKO_ODCZYT = 1;
}
