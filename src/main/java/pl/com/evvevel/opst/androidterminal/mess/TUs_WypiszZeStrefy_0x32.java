/*
 * Outgoing message with code 50 (0x32) adding no fields to TUsMessGPS.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WypiszZeStrefy_0x32 extends TUsMessGPS {
 public TUs_WypiszZeStrefy_0x32() {
  super(50);
 }
}
