/*
 * Base type for this package's messages; it passes the message type code straight to TOPUsMessage.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.TOPUsMessage;

public class TUsMess extends TOPUsMessage
{
    public TUsMess(int iTypKomunikatu)
    {
        super(iTypKomunikatu);
    }
}
