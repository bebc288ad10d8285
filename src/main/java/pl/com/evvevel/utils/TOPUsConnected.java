package pl.com.evvevel.utils;

// komunikat o osiągnięcia gotowości
public class TOPUsConnected extends TOPUsMessage
{
	/**
	 * Fixed message type -1; its fields are only those of TOPUsMessage.
	 */
	public TOPUsConnected() 
	{ super(-1); }
}
