/*
 * Holds a versioned list of TPolecenie records, each with an id, a name and its own list of
 * TParametr entries that carry an id, type, name and initial value. Records come either from a
 * stream through doCreateObject and doValue, or are built locally with the two _Add methods. The
 * outer _Add returns the new record so that parameters can then be added to it.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Polecenia extends TOPStreamObjects<TDO_Polecenia.TPolecenie> {

	/**
	 * Type codes for TParametr.Typ; the same numbers mean different types in TDO_Parametry.
	 */
	public static final int C_TYP_INT = 0;
	public static final int C_TYP_STRING = 1;
	public static final int C_TYP_KWOTA = 2;
	public static final int C_TYP_COMBO = 3;
	public static final int C_TYP_INT_STRING = 4;
	public static final int C_TYP_KARTA = 5;
	public static final int C_TYP_QRCODE = 6;

	
	public static final int C_TTP_REKLAMACJA_KONIEC_KURSU_TAG_100 = 100;
	public static final int C_TTP_REKLAMACJA_KONIEC_KURSU_TAG_101 = 101;
	public static final int C_TTP_REKLAMACJA_KONIEC_KURSU_TAG_102 = 102;
	public static final int C_TTP_REKLAMACJA_KONIEC_KURSU_TAG_103 = 103;	
	public static final int C_TTP_REKLAMACJA_ZLECENIA_GOTOWKA = -1;
	public static final int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA = 14;
	public static final int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA_QRCODE = 15;

	
	@Override
	protected TPolecenie doCreateObject() { return new TPolecenie(); }
	
	public int WersjaListy = 0;

	/**
	 * Returns the added record so callers can attach its parameters with TPolecenie._Add.
	 * Duplicate Ids are not checked.
	 */
	public TPolecenie _Add(int Id, String iNazwa){
		TDO_Polecenia.TPolecenie vRec = new TDO_Polecenia.TPolecenie();
		
		vRec.Id = Id;
		vRec.Nazwa = iNazwa;
		
		add(vRec);
		return vRec;
	}
	
	public class TPolecenie extends TOPStreamObjects<TDO_Polecenia.TParametr> {

		public int Id = 0;		
		public String Nazwa = "";
		
		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				Id = iStream.getInt();
				break;
			case 1:
				Nazwa = iStream.getString();
				break;
			}
		}

		/**
		 * Builds a TParametr directly without going through doValue; WartoscPoczatkowa is set as
		 * given.
		 */
		public void _Add(int Id, int Typ, String Nazwa, String WartoscPoczatkowa){
			TDO_Polecenia.TParametr vRec = new TDO_Polecenia.TParametr();
			
			vRec.Id = Id;
			vRec.Typ = Typ;
			vRec.Nazwa = Nazwa;
			vRec.WartoscPoczatkowa = WartoscPoczatkowa;
			
			add(vRec);
		}

		@Override
		protected TParametr doCreateObject() { return new TParametr(); }

	}
	
	public class TParametr extends TOPStreamObjects<Integer> {

		public int Id = 0;
		public int Typ = 0;
		
		public String Nazwa = "";
		public String WartoscPoczatkowa = "";
		
		/**
		 * Offsets the parameter id by 32. For example, Id 0 maps to 32 and Id 5 to 37, which
		 * places them above the ids 0 to 3 that doValue reads.
		 */
		public int MessageIdValue(){
			return Id + 32;
		}
		
		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				Id = iStream.getInt();
				break;
			case 1:
				Typ = iStream.getInt();
				break;
			case 2:
				Nazwa = iStream.getString();
				break;
			case 3:
				WartoscPoczatkowa = iStream.getString();
				break;
			}
		}

	}
	
	
}
