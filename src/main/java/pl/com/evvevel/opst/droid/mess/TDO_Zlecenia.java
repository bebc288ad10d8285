/*
 * Keeps a versioned list of orders, each with an id and two GPS coordinates read from stream
 * values 0 to 2. Merge brings in changes from another list, keyed by IdZlecenie.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Zlecenia extends TOPStreamObjects<TDO_Zlecenia.TZlecenie> 
{
	public int WersjaListy=0;
	
	@Override protected TDO_Zlecenia.TZlecenie doCreateObject() { return new TDO_Zlecenia.TZlecenie(); }
	
	public class TZlecenie extends TOPStreamObjects<Integer>
	{
		public int IdZlecenie=0;
		public int Gpse=0;
		public int Gpsn=0;

        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: IdZlecenie=iStream.getInt();break;
			case  1: Gpse=iStream.getInt();break;
			case  2: Gpsn=iStream.getInt();break;
			}
		}							
	}
	
	/**
	 * Returns the first index whose IdZlecenie matches, or -1 if there is none; each call scans
	 * from the start.
	 */
	public int indexOfIdZlecenie(int iIdZlecenie)
	{
		for(int i=0; i<RecordCount(); i++)
		{
			TZlecenie tmp=get(i);
			if (tmp.IdZlecenie==iIdZlecenie) return i;
		}
		return -1;
	}
	
	/**
	 * Copies the version from o, then for each incoming order: Gpse 0 deletes an existing match, a
	 * non-zero Gpse overwrites the match's coordinates, and an order without a match is copied in
	 * only when Gpse is non-zero. Example: the current list {3, 4} and incoming {4 with Gpse 0, 8
	 * with Gpse 2} give {3, 8}.
	 */
	public void Merge(TDO_Zlecenia o)
	{
		WersjaListy=o.WersjaListy;
		for(int i=0; i<o.RecordCount(); i++)
		{
			TZlecenie vnew=o.get(i);
			int v=indexOfIdZlecenie(vnew.IdZlecenie);
			if (v>=0)
			{
				if (vnew.Gpse==0)
				{
					remove(v);
				}
				else
				{
					TZlecenie vold=get(v);
					vold.Gpse=vnew.Gpse;
					vold.Gpsn=vnew.Gpsn;
				}
			}
			else
				if (vnew.Gpse!=0)
				{
					// A copy of the incoming order is appended, so o keeps its own objects.
					TZlecenie vold=new TZlecenie();
					vold.IdZlecenie=vnew.IdZlecenie;
					vold.Gpse=vnew.Gpse;
					vold.Gpsn=vnew.Gpsn;
					add(vold);
				}
		}
	}	

}
