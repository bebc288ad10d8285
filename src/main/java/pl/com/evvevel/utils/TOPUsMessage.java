/*
 * Message base whose stream hooks write three members as integer fields with ids 1, 0 and 7 and
 * read them back from the same ids. _AckError is not written or read by these hooks.
 */
package pl.com.evvevel.utils;

public class TOPUsMessage extends  TOPStreamMessage
{
	static public final int C_ACK_ERROR_OK			= 0;
	static public final int C_ACK_ERROR_NAK		= 1;
	static public final int C_ACK_ERROR_REJ		= 2;
	static public final int C_ACK_ERROR_TIMEOUT	= 3;
	static public final int C_ACK_ERROR_DISCONNECT	= 4;

	public int	_NrKomunikatu;			// nr komunikatu potwierdzanego
	public int	_Potok;					// nr potoku
	public int	_Profiler;				// mapowanie profilera OP
	public int	_AckError;

	/**
	 * The ids must match those in AfterFromStream, so each member is restored from its own field.
	 */
	protected void BeforeToStream()
	{
		setInt(1,_NrKomunikatu);
		setInt(0,_Potok);
		setInt(7,_Profiler);
	}
	
	protected void AfterFromStream()
	{
		_NrKomunikatu=getInt(1);
		_Potok=getInt(0);
		_Profiler=getInt(7);
	}
	
	public TOPUsMessage(int iTypKomunikatu) 
	{
		super(iTypKomunikatu);
	}

}
