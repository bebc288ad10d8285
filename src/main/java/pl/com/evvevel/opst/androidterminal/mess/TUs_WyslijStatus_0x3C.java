/*
 * Outgoing message with code 60 (0x3C). Four constructors fill different subsets of fields, and no
 * constructor sets Strefa_0x12. Int fields left unset keep the Java default of 0, and
 * BeforeToStream writes them to slots 16 to 18 all the same.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WyslijStatus_0x3C extends TUsMessGPS {
 public int Status_0x10; /*Status - zobacz stałe C_...*/
 public int IdZlecenie_0x11; //0x11
 public int Strefa_0x12;
 
 public TUs_WyslijStatus_0x3C(){
  super(60);
 }

 public TUs_WyslijStatus_0x3C(int iStatus) {
  super(60);
  Status_0x10 = iStatus;
 }

 public TUs_WyslijStatus_0x3C(int iStatus, int iIdZlecenie) {
  super(60);
  Status_0x10 = iStatus;
  IdZlecenie_0x11 = iIdZlecenie;
 }

 public TUs_WyslijStatus_0x3C(int iStatus, String iGpsAdres) {
  super(60);
  Status_0x10 = iStatus;
  // GpsAdres_0x08 is inherited from TUsMessGPS, and IdZlecenie_0x11 stays 0 with this constructor.
  GpsAdres_0x08 = iGpsAdres;
 }
 
 @Override
 protected void BeforeToStream() {
  /*status C_XTRAFIC_WYSLANY idzie z potokiem -1*/
  if (Status_0x10 == 32) _Potok = -1;
  
  // _Potok is changed before the base step runs, so that step already sees -1. The object keeps -1
  // afterwards even if Status_0x10 is later changed.
  super.BeforeToStream();
  
  setInt(16, Status_0x10);
  setInt(17, IdZlecenie_0x11);
  setInt(18, Strefa_0x12);
 }
 
 public static final int C_POCZATEK_PRACY = 0;
 public static final int C_KONIEC_PRACY = 1;
 public static final int C_ROZPOCZECIE_REALIZACJI_ZLECENIA = 2;
 public static final int C_NA_MIEJSCU_ZLECENIA = 3;
 public static final int C_BRAK_KLIENTA = 4;
 public static final int C_POCZATEK_KURSU = 5;
 public static final int C_KONIEC_KURSU = 6;
 public static final int C_ALARM = 16;
 public static final int C_XTRAFIC_WYSLANY = 32;
}
