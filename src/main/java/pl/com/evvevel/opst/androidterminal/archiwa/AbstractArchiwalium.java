/*
 * Captures a snapshot of the terminal's state when an archive entry is created, and formats that
 * snapshot for display. The constructor reads the server index, connection flag, GPS status,
 * position, fix time, zone, speed, azimuth, accuracy and location type from the OPST object held
 * by App. Without OPST, only the time and status are set and every other field keeps its default.
 * opisGPS builds a multi-line localized description and opisGPSJednaLinia a compact single line;
 * both use getOpisTypuLokalizacji for the location type letter.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public abstract class AbstractArchiwalium {

	/*
	 * Parametry dla wszystkich archiwów
	 */
	public int IdSerwera = 0;
	public Boolean OPSTConnected = false;
	public int StatusGPS = 0;
	public double GPSNZdarzenia = 0;
	public double GPSEZdarzenia = 0;
	public long UTCFixTimeGPSZdarzenia = 0;
	public int StrefaGPSZdarzenia = 0;
	public int PredkoscZdarzenia = 0;
	public int AzymutZdarzenia = 0;
	public long DokladnoscZdarzenia = 0;
	public String CzasZdarzenia;
	public int TypLokalizacjiZdarzenia = 0;
	public int Status;

	/*
	 * Konstruktor i metody wspólne
	 */
	AbstractArchiwalium(App iAppState, int iStatus) {
		OPST iOPST = iAppState.getOPST();
		if (iOPST == null) {
			CzasZdarzenia = iAppState.get_TerazDataCzas();
			Status = iStatus;
			return;
		}
		// Stored one-based, so an OPST index of 0 is shown as server 1.
		this.IdSerwera = iOPST.get_idAktualnyIPAddress()+1;
		this.OPSTConnected = iOPST.isStatusOPSTConnected();
		if(iOPST.get_GPS()!=null) {
			this.StatusGPS = iOPST.get_GPS().statusLokalizacji();
		}
		// A positive OPST clock selects the OPST-based time, marked with a trailing @ to
		// distinguish it from the device time used otherwise.
		if (iOPST.getCzas() > 0) {
			CzasZdarzenia = iAppState.get_TerazDataCzasOPST()+"@";
		} else {
			CzasZdarzenia = iAppState.get_TerazDataCzas();
		}
		this.GPSNZdarzenia = iOPST.getWozGPSN();
		this.GPSEZdarzenia = iOPST.getWozGPSE();
		this.UTCFixTimeGPSZdarzenia = iOPST.getWozUTCFixTimeGPS();
		this.StrefaGPSZdarzenia = iOPST.get_NrStrefyGPS();
		this.PredkoscZdarzenia = iOPST.getWozPredkosc();
		this.AzymutZdarzenia = iOPST.getWozAzymut();
		this.DokladnoscZdarzenia = iOPST.getWozDokladnoscGPS();
		this.TypLokalizacjiZdarzenia = iOPST.getWozTypLokalizacji();
		Status = iStatus;
	}

	public String opisGPS(App iAppState) {
		StringBuilder ret = new StringBuilder("");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_Serwer)+": "); ret.append(this.IdSerwera); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_Lacznosc)+": "); ret.append((this.OPSTConnected) ? iAppState.getString(R.string.AbstractArchiwalium_Lacznosc_jest) : iAppState.getString(R.string.AbstractArchiwalium_Lacznosc_brak)); ret.append("\n"); ret.append("\n");
		String statusGPS = "";
		// Only the codes 3, 5, 6, 10 and 100 get a named status; any other value, including the
		// default 0, is shown as missing.
		switch (this.StatusGPS) {
		case 3:
			statusGPS = iAppState.getString(R.string.GPS_sieciowy);
			break;
		case 5:
			statusGPS = iAppState.getString(R.string.GPS_historyczny);
			break;
		case 6:
			statusGPS = iAppState.getString(R.string.GPS_niedokladny);
			break;
		case 10:
			statusGPS = iAppState.getString(R.string.GPS_akceptowalny);
			break;
		case 100:
			statusGPS = iAppState.getString(R.string.GPS_OK);
			break;
		default:
			statusGPS = iAppState.getString(R.string.GPS_brak);
			break;
		}
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_GPS)+": "); ret.append(statusGPS); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_GPSN)+": "); ret.append(this.GPSNZdarzenia); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_GPSE)+": "); ret.append(this.GPSEZdarzenia); ret.append("\n");
		ret.append("GPS/Network: "); ret.append(this.getOpisTypuLokalizacji()); ret.append("\n");
		// A fix time of 0 or less prints a dash instead of a formatted date.
		ret.append("Fix UTC: "); ret.append((this.UTCFixTimeGPSZdarzenia>0) ? iAppState.get_DataCzas(new Date(this.UTCFixTimeGPSZdarzenia)) : "-"); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_StrefaGPSZdarzenia)+": "); ret.append((this.StrefaGPSZdarzenia>0) ? this.StrefaGPSZdarzenia : "-"); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_AccuracyZdarzenia)+": "); ret.append(this.DokladnoscZdarzenia); ret.append(" m"); ret.append("\n");
		ret.append(iAppState.getString(R.string.AbstractArchiwalium_PredkoscZdarzenia)+": "); ret.append(this.PredkoscZdarzenia); ret.append(" km/h"); ret.append("\n");
		ret.append("\n");
		return ret.toString();
	}

	public String opisGPSJednaLinia() {
		String ret = "IP_"+this.IdSerwera;
		ret += "_"+((this.OPSTConnected) ? "OK" : "Err");
		String statusGPS;
		// Unlike opisGPS, this mapping treats 0 as an error and every unlisted code, such as 3 or
		// 100, as OK.
		switch (this.StatusGPS) {
		case 0:
			statusGPS = "Err";
			break;
		case 5:
			statusGPS = "H";
			break;
		case 6:
			statusGPS = "N";
			break;
		case 10:
			statusGPS = "OPST";
			break;
		default:
			statusGPS = "OK";
			break;
		}
		// Example: with IdSerwera 2, a live connection, status 100, position 52.1 and 21.0, type
		// 1, no fix time, zone 4, accuracy 5 and speed 40, the result is IP_2_OK; GPS_OK (52.1,
		// 21.0, G, sGPS_4); Acc_5m; S_40km/h.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
		ret += "; GPS_"+statusGPS+" ("+this.GPSNZdarzenia+", "+this.GPSEZdarzenia+", "+this.getOpisTypuLokalizacji();
			ret += (this.UTCFixTimeGPSZdarzenia>0) ? ", "+sdf.format(new Date(this.UTCFixTimeGPSZdarzenia)) : "";
			ret += ", sGPS_"+StrefaGPSZdarzenia+")";
		ret += "; Acc_"+this.DokladnoscZdarzenia+"m";
		ret += "; S_"+this.PredkoscZdarzenia+"km/h";
		return ret;
	}
	
	public String getOpisTypuLokalizacji()
	{
		// Code 1 gives G and code 2 gives N; anything else, including the default 0, gives a
		// question mark.
		switch (this.TypLokalizacjiZdarzenia) {
		case 1:
			return "G";
		case 2:
			return "N";
		default:
			return "?";
		}
	}

}
