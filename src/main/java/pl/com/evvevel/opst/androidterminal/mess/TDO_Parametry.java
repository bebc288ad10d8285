/*
 * Holds a versioned list of TParametr records read from a stream. Each record has an id, type,
 * group and name, and owns a list of TOpcja entries, each with a name, an int value and a string
 * value. TOPStreamObjects drives the reading: doCreateObject makes each child and doValue stores
 * fields by value id.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Parametry extends TOPStreamObjects<TDO_Parametry.TParametr> {

	/**
	 * Type codes for TParametr.Typ. They differ from the codes in TDO_Polecenia; for example,
	 * QRCODE is 7 here but 6 there.
	 */
	public static final int C_TYP_INT = 0;
	public static final int C_TYP_STRING = 1;
	public static final int C_TYP_INT_KWOTA = 2;
	public static final int C_TYP_COMBO_INT = 3;
	public static final int C_TYP_COMBO_STR = 4;
	public static final int C_TYP_FLAGA_INT = 5;
	public static final int C_TYP_FLAGA_STR = 6;
	public static final int C_TYP_QRCODE = 7;

	@Override
	protected TParametr doCreateObject() { return new TParametr(); }

	
	public int WersjaListy = 0;
	
	public class TParametr extends TOPStreamObjects<TOpcja> {

		public int Id = 0;
		public int Typ = 0;
		
		public String Grupa = "";
		public String Nazwa = "";
		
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
				Grupa = iStream.getString();
				break;	
			case 3:
				Nazwa = iStream.getString();
				break;
			}
		}

		@Override
		protected TOpcja doCreateObject() { return new TOpcja(); }

	}
	
	/**
	 * valInt and valStr are filled independently, each only when its value id (1 or 2) arrives;
	 * otherwise they keep 0 or an empty string.
	 */
	public class TOpcja extends TOPStreamObjects<Integer> {

		public String Nazwa = "";
		public int valInt = 0;
		public String valStr = "";
		
		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				Nazwa = iStream.getString();
				break;
			case 1:
				valInt = iStream.getInt();
				break;
			case 2:
				valStr = iStream.getString();
				break;
			}
		}

	}

}
