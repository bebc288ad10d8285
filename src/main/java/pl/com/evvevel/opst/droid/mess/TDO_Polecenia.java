/*
 * Holds a two-level versioned list of commands. Each TPolecenie has an id and a name and owns
 * TParametr entries, each with id, type, name and initial value text. Both levels can be filled
 * from stream values through doValue or built in code through _Add. The top-level _Add returns the
 * new command so parameters can then be added to it.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Polecenia extends TOPStreamObjects<TDO_Polecenia.TPolecenie> 
{
	/**
	 * Parameter type codes 0 to 6.
	 */
	public final static int C_TYP_INT=0;
	public final static int C_TYP_STRING=1;
	public final static int C_TYP_KWOTA=2;
	public final static int C_TYP_COMBO=3;
	public final static int C_TYP_INT_STRING=4;
	public final static int C_TYP_KARTA=5;
	public final static int C_TYP_QRCODE=6;
	
	public final static int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA=14;
	public final static int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA_QRCODE=15;	
	
	public int WersjaListy=0;
	
	@Override protected TDO_Polecenia.TPolecenie doCreateObject() { return new TDO_Polecenia.TPolecenie(); }
	
	public class TPolecenie extends TOPStreamObjects<TParametr>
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
		 * Each command creates its own parameter children, so parameters read from the stream stay
		 * attached to that command.
		 */
		@Override protected TDO_Polecenia.TParametr doCreateObject() { return new TDO_Polecenia.TParametr(); }

        /**
         * Builds a parameter from the given values and appends it to this command's list.
         */
        public void _Add(int Id,int Typ, String Nazwa, String WartoscPoczatkowa)
		{
			TParametr vRec=new TParametr();
			vRec.Id=Id;
			vRec.Typ=Typ;
			vRec.Nazwa=Nazwa;
			vRec.WartoscPoczatkowa=WartoscPoczatkowa;
			add(vRec);
			
		}
	}
	
	public class TParametr extends TOPStreamObjects<Integer>
	{
		public int Id=0;
		public int Typ=0;
		public String Nazwa="";
		public String WartoscPoczatkowa="";
		
        @Override protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable
		{
			switch (iIdValue)
			{
			case  0: Id=iStream.getInt();break;
			case  1: Typ=iStream.getInt();break;
			case  2: Nazwa=iStream.getString();break;
			case  3: WartoscPoczatkowa=iStream.getString();break;
			}
		}							
		
		/**
		 * Offsets the parameter Id by 32 to give a message value id; for example, Id 0 gives 32
		 * and Id 5 gives 37.
		 */
		public int MessageIdValue()
		{
			return Id+32;
		}
		
	}

	/**
	 * Returns the appended command, so the caller can add its parameters through TPolecenie._Add.
	 */
	public TPolecenie _Add(int Id, String iNazwa) 
	{
		TPolecenie vRec=new TPolecenie();
		vRec.Id=Id;
		vRec.Nazwa=iNazwa;
		add(vRec);
		return vRec;
	}


}
