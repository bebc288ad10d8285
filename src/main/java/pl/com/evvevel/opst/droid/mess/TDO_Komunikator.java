/*
 * Holds a versioned list of channel records, each with a numeric Id and a name. Records come
 * either from stream values 0 and 1 through doValue, or from _Add, which builds one in code and
 * appends it.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Komunikator extends TOPStreamObjects<TDO_Komunikator.TKanal> 
{
	public int WersjaListy=0;
	
	/**
	 * Factory the base list uses to get a fresh TKanal instance.
	 */
	@Override protected TDO_Komunikator.TKanal doCreateObject() { return new TDO_Komunikator.TKanal(); }
	
	public class TKanal extends TOPStreamObjects<Integer>
	{
		public int Id=0;
		public String Nazwa="";

        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: Id=iStream.getInt();break;
			case  1: Nazwa=iStream.getString();break;
			}
		}							
		
		/**
		 * True for Id of -1000 or lower; for example -1000 and -1500 give true and -999 gives
		 * false.
		 */
		public boolean czyWymagaRejestracji() { return Id<=-1000; }
	}

	/**
	 * The Id and name are set before add, so the record enters the list already filled.
	 */
	public void _Add(int Id, String iNazwa) 
	{
		TKanal vRec=new TKanal();
		vRec.Id=Id;
		vRec.Nazwa=iNazwa;
		add(vRec);
	}


}
