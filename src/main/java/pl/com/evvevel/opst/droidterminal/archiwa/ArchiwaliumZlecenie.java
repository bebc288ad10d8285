/*
 * Copies the values of a TOPSTZlecenie into plain public fields, so the adapters and the
 * ZlecenieBiezace helpers can read an order without the library object. The copy is taken once,
 * and later changes to the source order do not reach it.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import pl.com.evvevel.opst.droid.libs.TOPSTZlecenie;

public class ArchiwaliumZlecenie extends AbstractArchiwalium {
	public int IdZlecenie;
	public double StatusZmiana;
	public String StatusPowod;
	public int RodzajZlecenia;
	public int Flaga;
	public int NaIle_KtoreNaIle;
	public int Ktore_KtoreNaIle;
	public int CenaZaKurs;
	public int CenaZaKursRodzaj;
	public double CzasWykonania;
	public int Strefa;
	public String Ulica;
	public String UlicaNr;
	public String UlicaNrM;
	public String NazwaMiejsca;
	public String Obszar;
	public String Klient;
	public String Dojazd;
	public String Uwagi;
	public String Cechy;
	public String FirmaKarta;
	public int Bezgotowka;
	public int Rabat;
	public int GPSE;
	public int GPSN;
	public String Firma;
	public int Wersja;
	public String KartaVIP;

	/**
	 * Each accessor is called once. A null argument throws NullPointerException at the first call.
	 */
	public ArchiwaliumZlecenie(TOPSTZlecenie iTrescZlecenia) {
		super();
		this.IdZlecenie = iTrescZlecenia.IdZlecenie();
		// Goes into the inherited Status field, which the order adapter tests for 1 to show the
		// alarm.
		this.Status = iTrescZlecenia.Status();
		this.StatusZmiana = iTrescZlecenia.StatusZmiana();
		this.StatusPowod = iTrescZlecenia.StatusPowod();
		this.RodzajZlecenia = iTrescZlecenia.RodzajZlecenia();
		this.Flaga = iTrescZlecenia.Flaga();
		this.NaIle_KtoreNaIle = iTrescZlecenia.NaIle_KtoreNaIle();
		this.Ktore_KtoreNaIle = iTrescZlecenia.Ktore_KtoreNaIle();
		this.CenaZaKurs = iTrescZlecenia.CenaZaKurs();
		this.CenaZaKursRodzaj = iTrescZlecenia.CenaZaKursRodzaj();
		this.CzasWykonania = iTrescZlecenia.CzasWykonania();
		this.Strefa = iTrescZlecenia.Strefa();
		this.Ulica = iTrescZlecenia.Ulica();
		this.UlicaNr = iTrescZlecenia.UlicaNr();
		this.UlicaNrM = iTrescZlecenia.UlicaNrM();
		this.NazwaMiejsca = iTrescZlecenia.NazwaMiejsca();
		this.Obszar = iTrescZlecenia.Obszar();
		this.Klient = iTrescZlecenia.Klient();
		this.Dojazd = iTrescZlecenia.Dojazd();
		this.Uwagi = iTrescZlecenia.Uwagi();
		this.Cechy = iTrescZlecenia.Cechy();
		this.FirmaKarta = iTrescZlecenia.FirmaKarta();
		this.Bezgotowka = iTrescZlecenia.Bezgotowka();
		this.Rabat = iTrescZlecenia.Rabat();
		// Uses the int accessors, so the coordinates are stored as ints.
		this.GPSE = iTrescZlecenia.intGPSE();
		this.GPSN = iTrescZlecenia.intGPSN();
		this.Firma = iTrescZlecenia.Firma();
		// The version is taken from WersjaZlecenia.
		this.Wersja = iTrescZlecenia.WersjaZlecenia();
		this.KartaVIP = iTrescZlecenia.KartaVIP();
	}

}
