/*
 * Incoming message with code 69 (0x45) that reads slots 16 to 22, 32, 33, 35 and 36, then slot 80
 * as raw bytes. Slots between these, such as 34, are not read.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WozStrefa_0x45 extends TUsMess {
 public int NrStrefy_0x10;
 public int Pozycja_0x11;
 public int StrefaStatus_0x12;
 public int NrPodstrefy_0x13;
 public int PPozycja_0x14;
 public int Praca_0x15;
 public int Akcje_0x16;
 public int PromienPracy_0x20;
 public int PromienPracyWK_0x21;
 public int WeryfikacjaStatus_0x23;
 public double WeryfikacjaMozliwaDo_0x24;
 
 public byte[] Synch_0x50;

 
 public TUs_WozStrefa_0x45() {
  super(69);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  NrStrefy_0x10 = getInt(16);
  Pozycja_0x11 = getInt(17);
  StrefaStatus_0x12 = getInt(18);
  NrPodstrefy_0x13 = getInt(19);
  PPozycja_0x14 = getInt(20);
  Praca_0x15 = getInt(21);
  Akcje_0x16 = getInt(22);
  PromienPracy_0x20 = getInt(32);
  PromienPracyWK_0x21 = getInt(33);
  WeryfikacjaStatus_0x23 = getInt(35);
  // Slot 36 comes back through getOleDateTime as a double, unlike the int slots before it.
  WeryfikacjaMozliwaDo_0x24 = getOleDateTime(36);
  
  Synch_0x50 = getStruct(80);
 }
}
