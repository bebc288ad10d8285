/*
 * Passes the message type code straight to TOPUsMessage; the other messages here build on it.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPUsMessage;

public class TUsMess extends TOPUsMessage {
    public TUsMess(int iTypKomunikatu) {
        super(iTypKomunikatu);
    }
}
