/*
 * Holds a versioned list of parameters read from a stream. Each TParametr takes its id, type,
 * group and name from values 0 to 3 and owns a list of TOpcja options. Each option has a label
 * plus an int value and a string value. The C_TYP_ constants are integer type codes 0 to 7.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Parametry extends TOPStreamObjects<TDO_Parametry.TParametr> 
{
	public final static int C_TYP_INT=0;
	public final static int C_TYP_STRING=1;
	public final static int C_TYP_INT_KWOTA=2;
	public final static int C_TYP_COMBO_INT=3;
	public final static int C_TYP_COMBO_STR=4;
	public final static int C_TYP_FLAGA_INT=5;
	public final static int C_TYP_FLAGA_STR=6;
	public final static int C_TYP_QRCODE=7;
	
	public int WersjaListy=0;
	
	/**
	 * Factory the base list uses to get a fresh TParametr for each parameter.
	 */
	@Override protected TDO_Parametry.TParametr doCreateObject() { return new TDO_Parametry.TParametr(); }
	
	public class TParametr extends TOPStreamObjects<TOpcja>
	{
		public int Id=0;
		public int Typ=0;
		public String Grupa="";
		public String Nazwa="";

        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: Id=iStream.getInt();break;
			case  1: Typ=iStream.getInt();break;
			case  2: Grupa=iStream.getString();break;
			case  3: Nazwa=iStream.getString();break;
			}
		}							
		
		/**
		 * Each parameter builds its own option children, so options stay attached to their
		 * parameter.
		 */
		@Override protected TOpcja doCreateObject() { return new TOpcja(); }
	}

	/**
	 * Any value id absent from the stream leaves its field at the default of 0 or an empty string,
	 * so an option can carry only valInt or only valStr.
	 */
	public class TOpcja extends TOPStreamObjects<Integer>
	{
		public String Nazwa="";
		public int valInt=0;
		public String valStr="";
		
        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: Nazwa=iStream.getString();break;
			case  1: valInt=iStream.getInt();break;
			case  2: valStr=iStream.getString();break;
			}
		}							
	}

}
