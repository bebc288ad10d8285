/*
 * Outgoing message with code 48 (0x30) whose three constructor ints go to slots 16 to 18.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_ZapiszDoStrefy_0x30 extends TUsMessGPS {
 
 public int NrStrefy_0x10;
 public int Jako_0x11;
 public int PromienPracy_0x12;	 
	  
 public TUs_ZapiszDoStrefy_0x30(int iNrStrefy, int iJako, int iPromienPracy) {	 
  super(48);
  NrStrefy_0x10 = iNrStrefy;
  Jako_0x11 = iJako;
  PromienPracy_0x12 = iPromienPracy;
 }
 
 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  
  setInt(16, NrStrefy_0x10);
  setInt(17, Jako_0x11);
  setInt(18, PromienPracy_0x12);
 }

 /**
  * The C_JAKO values run from 0 to 4. Jako_0x11 is written as given, without being checked against
  * them.
  */
 public static final int C_JAKO_STANDARD = 0; 
 public static final int C_JAKO_DOJAZD = 1;  
 public static final int C_JAKO_KURSEM_DO = 2; 
 public static final int C_JAKO_DYSPOZYCYJNY = 3; 
 public static final int C_JAKO_SLUP = 4; 
}
