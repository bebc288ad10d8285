/*
 * Incoming message with code 105 (0x69). AfterFromStream fills six fields from slots 16 to 21 and
 * takes slot 19 as raw bytes through getStruct rather than as an int or string.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_TekstOdCentrali_0x69 extends TUsMess {
 public int Typ_0x10;
 public String Tekst_0x11;
 public int IdTekst_0x12;
 public byte[] WyrazenieBool_0x13;
 public int TekstTyp_0x14;
 public String OdKogo_0x15;
 
 public TUs_TekstOdCentrali_0x69() {
  super(105);
 }
 
 @Override
 protected void AfterFromStream() {
  super.AfterFromStream();
  Typ_0x10 = getInt(16);
  Tekst_0x11 = getString(17);
  IdTekst_0x12 = getInt(18);
  WyrazenieBool_0x13 = getStruct(19);
  TekstTyp_0x14 = getInt(20);
  OdKogo_0x15 = getString(21);
 }
 
 public static final int C_DO_WOZU = 0;
 public static final int C_OGOLNY = 1;
 public static final int C_OGLOSZENIE = 2;

 /**
  * The TekstTyp constants are 0, 1, 3 and 4, with none for 2, and no code here checks
  * TekstTyp_0x14 against them.
  */
 public static final int C_TEKST_TYP_POZYTYWNY = 0;
 public static final int C_TEKST_TYP_NEGATYWNY = 1;
 public static final int C_TEKST_TYP_UWAGA = 3;
 public static final int C_TEKST_TYP_INFORMACJA = 4;
}
