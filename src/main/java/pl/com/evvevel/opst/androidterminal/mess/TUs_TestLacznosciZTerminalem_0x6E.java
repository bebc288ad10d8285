/*
 * Message with code 110 (0x6E) that adds no fields or hooks to its base.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_TestLacznosciZTerminalem_0x6E extends TUsMess {
 public TUs_TestLacznosciZTerminalem_0x6E() {
  super(110);
 }
}
