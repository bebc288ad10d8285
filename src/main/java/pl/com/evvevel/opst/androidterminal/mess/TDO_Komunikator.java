/*
 * Holds a versioned list of TKanal records read from a stream. TOPStreamObjects creates each
 * record through doCreateObject and fills it through doValue by value id; _Add builds a record
 * locally instead.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Komunikator extends TOPStreamObjects<TDO_Komunikator.TKanal> {

	@Override
	protected TKanal doCreateObject() { return new TKanal(); }

	public int WersjaListy = 0;
	
	public class TKanal extends TOPStreamObjects<Integer> {

		public int Id = 0;
		public String Nazwa = "";
		
		public boolean czyWymagaRejestracji(){
			// Ids of -1000 and below, such as -1000 or -1500, return true; -999 and above return
			// false.
			return Id <= -1000;
		}
		
		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			// Value ids other than 0 and 1 are ignored, so Id and Nazwa keep their defaults.
			switch (iIdValue) {
			case 0:
				Id = iStream.getInt();
				break;
			case 1:
				Nazwa = iStream.getString();
				break;
			}
		}

	}
	
	public void _Add(int Id, String iNazwa){
		TDO_Komunikator.TKanal vRec = new TDO_Komunikator.TKanal();
		
		vRec.Id = Id;
		vRec.Nazwa = iNazwa;
		
		add(vRec);
	}
	
	
}
