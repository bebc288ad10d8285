/*
 * Outgoing message with code 76 (0x4C). Callers set six public ints, which BeforeToStream writes
 * to slots 16 to 21.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Trasa_0x4C extends TUsMessGPS {
 public int IdTag_0x10;
 public int Flaga_0x11;
 public int GpseP_0x12;
 public int GpsnP_0x13;
 public int GpseK_0x14;
 public int GpsnK_0x15;

 public TUs_Trasa_0x4C() {
  super(76);
  // Every instance gets _Potok set to -1 at construction.
  _Potok = -1;
 }

 @Override
 protected void BeforeToStream() {
  super.BeforeToStream();
  setInt(16, IdTag_0x10);
  setInt(17, Flaga_0x11);
  setInt(18, GpseP_0x12);
  setInt(19, GpsnP_0x13);
  setInt(20, GpseK_0x14);
  setInt(21, GpsnK_0x15);
 }

 public static final int C_FLAGA_POBIERZ_TRASE = 1;
 public static final int C_FLAGA_TRASA_ALETERNATYWNA = 2;
}
