/*
 * Records one work-log event. Besides the inherited snapshot, which is created with status -1, it
 * stores the event type, label and text. It also stores free memory, free storage, screen
 * orientation, volume, battery and charging values, all read from App at construction. The getters
 * turn these into short display strings, and getTypZdarzenia maps the numeric type to a localized
 * name.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ArchiwaliumPracy extends AbstractArchiwalium {

	/*
	 * Parametry i konstruktor
	 */
	public int TypZdarzenia;
	public String EtykietaZdarzenia;
	public String TrescZdarzenia;
	public long DostepnaPamiec;
	public long DostepnyDysk;
	public int UkladEkranu;
	public int Glosnosc;
	public int Bateria;
	public int Ladowanie;

	public ArchiwaliumPracy(App iAppState, int iTypZdarzenia, String iEtykietaZdarzenia, String iTrescZdarzenia) {
		super(iAppState, -1);
		this.TypZdarzenia = iTypZdarzenia;
		this.EtykietaZdarzenia = iEtykietaZdarzenia;
		this.TrescZdarzenia = iTrescZdarzenia;
		this.DostepnaPamiec = iAppState.get_availableMemory(false);
		this.DostepnyDysk = iAppState.get_AvailableStorage(false);
		// 0 means portrait and 1 means anything else; getUkladEkranu turns these into V and H.
		this.UkladEkranu = (iAppState.isPortrait()) ? 0 : 1;
		this.Glosnosc = iAppState.getGlosnosc();
		this.Bateria = iAppState.getBateria();
		this.Ladowanie = iAppState.getLadowanie();
	}

	public String getPamiec(App iAppState) {
		// Appends the unit MB to both values exactly as App returned them, with no conversion
		// here.
		return iAppState.getString(R.string.Archiwalium_Pracy_DostepnaPamiec)+": "+DostepnaPamiec+" MB"+
				"\n"+
				iAppState.getString(R.string.Archiwalium_Pracy_DostepnyDysk)+": "+DostepnyDysk+" MB";
	}

	public String getUkladEkranu() {
		String RET = "";
		switch (this.UkladEkranu) {
		case 0:
			RET = "V";
			break;
		case 1:
			RET = "H";
			break;
		}
		return RET;
	}

	public String getGlosnosc() {
		String RET = "Vl_"+this.Glosnosc;
		return RET;
	}

	public String getBateria() {
		String RET = "B_"+this.Bateria;
		return RET;
	}

	public String getLadowanie() {
		String RET = "C_"+this.Ladowanie;
		return RET;
	}


	public String getTypZdarzenia(App iAppState) {
		String RET = "?";
		// Types 0 to 5 each have their own string; any other value falls back to the
		// Archiwum_Pracy_Typ_KOD string, so the initial question mark is never returned.
		switch (this.TypZdarzenia) {
		case 0:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_UI);
			break;
		case 1:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_NOWE_ZLECENIE);
			break;
		case 2:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_GIELDA_AKCES);
			break;
		case 3:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_STATUS_WOZU);
			break;
		case 4:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_EXCEPTION_UNHANDLED);
			break;
		case 5:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_EXCEPTION_HANDLED);
			break;
		default:
			RET = iAppState.getString(R.string.Archiwum_Pracy_Typ_KOD);
			break;
		}
		return RET;
	}


}
