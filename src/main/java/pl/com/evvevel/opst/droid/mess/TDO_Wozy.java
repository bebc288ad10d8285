/*
 * Keeps a versioned list of vehicles, each with a number and two GPS coordinates read from stream
 * values 0 to 2. Merge applies an incoming list onto this one, matching records by NrWozu.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Wozy extends TOPStreamObjects<TDO_Wozy.TWoz> 
{
	public int WersjaListy=0;
	
	@Override protected TDO_Wozy.TWoz doCreateObject() { return new TDO_Wozy.TWoz(); }
	
	public class TWoz extends TOPStreamObjects<Integer>
	{
		public int NrWozu=0;
		public int Gpse=0;
		public int Gpsn=0;

        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: NrWozu=iStream.getInt();break;
			case  1: Gpse=iStream.getInt();break;
			case  2: Gpsn=iStream.getInt();break;
			}
		}							
	}
	
	/**
	 * Linear search that returns the first index with a matching NrWozu, or -1 when none matches.
	 */
	public int indexOfWoz(int iNrWozu)
	{
		for(int i=0; i<RecordCount(); i++)
		{
			TWoz tmp=get(i);
			if (tmp.NrWozu==iNrWozu) return i;
		}
		return -1;
	}
	
	/**
	 * The version is always taken from o. For each incoming vehicle: if it is known and Gpse is 0,
	 * it is removed; if it is known otherwise, its coordinates are updated in place; if it is
	 * unknown and Gpse is non-zero, it is appended. An unknown vehicle with Gpse 0 is ignored.
	 * Example: the current list {7} and incoming {7 with Gpse 0, 9 with Gpse 5} give {9}.
	 */
	public void Merge(TDO_Wozy o)
	{
		WersjaListy=o.WersjaListy;
		for(int i=0; i<o.RecordCount(); i++)
		{
			TWoz vnew=o.get(i);
			int v=indexOfWoz(vnew.NrWozu);
			if (v>=0)
			{
				if (vnew.Gpse==0)
				{
					remove(v);
				}
				else
				{
					TWoz vold=get(v);
					vold.Gpse=vnew.Gpse;
					vold.Gpsn=vnew.Gpsn;
				}
			}
			else
				if (vnew.Gpse!=0)
				{
					// A new record is built instead of adding vnew, so this list does not share an
					// object with o.
					TWoz vold=new TWoz();
					vold.NrWozu=vnew.NrWozu;
					vold.Gpse=vnew.Gpse;
					vold.Gpsn=vnew.Gpsn;
					add(vold);
				}
		}
	}	

}
