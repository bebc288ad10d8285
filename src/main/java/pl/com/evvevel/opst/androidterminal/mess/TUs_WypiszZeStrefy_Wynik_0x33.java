/*
 * Result message with code 51 (0x33) adding no fields to TUsMess_Ack.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_WypiszZeStrefy_Wynik_0x33 extends TUsMess_Ack {
 public TUs_WypiszZeStrefy_Wynik_0x33() {
  super(51);
 }
}
