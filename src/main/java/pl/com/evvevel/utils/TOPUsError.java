/*
 * Error message type whose constructor passes the message type to TOPUsMessage.
 */
package pl.com.evvevel.utils;

// komunikat błędu
public class TOPUsError extends TOPUsMessage
{
	public TOPUsError(int iTypKomunikatu)
	{
		super(iTypKomunikatu);
	}
}
