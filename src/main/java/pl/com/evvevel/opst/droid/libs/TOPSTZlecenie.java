/*
 * Holds the current order and the short-lived offer that precedes it, both fed by incoming
 * messages through onMess. A TUs_Zlecenie_Info_0x60 message starts an offer in fZlecenieInfo with
 * a deadline; doTimer marks it timed out and clears it one tick after any Wyslano state. A repeat
 * of the same offer while in a Wyslano state sends the matching yes or no reply. A
 * TUs_Zlecenie_Tresc_0x64 message fills the order fields through Ustaw, and the fCzyZmiana flag
 * decides whether a change event goes to the UI. The send hooks are empty here and do nothing
 * unless overridden.
 */
package pl.com.evvevel.opst.droid.libs;

import pl.com.evvevel.opst.droid.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Info_0x60;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Nie_0x63;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Tak_0x62;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTZlecenie {
	/************************************************************************************************************************************************************
	 * Aktualne zlecenie
	 */
	//Status zlecenia
	public final int C_STATUS_REALIZOWANE = 0;
	public final int C_STATUS_ANULOWANE = 1;
	public final int C_STATUS_WYKONANE = 2;
	public final int C_STATUS_INNE = 3;

	int fIdZlecenie;
	
	//zdarzenie z wykrywaniem zmian
	int fZmiany;
	int fWersja;
	/**
	 * Reset at the start of each ZlecenieTresc, so it reports only changes made by that message.
	 */
	boolean fCzyZmiana;
	
	public static enum EZlecenieStatus{zlecenieNic,zlecenieZmiana,zlecenieNowe};
	public static enum EZlecenieInfoStatus{infoBrak,info,WyslanoTimeOut,WyslanoNie,WyslanoTak};
	
	/**
	 * Non-static inner class; Status is a public field, so code outside this class can move it to
	 * WyslanoNie or WyslanoTak.
	 */
	public class TZlecenieInfo{
		public EZlecenieInfoStatus Status;
		public int IdZlecenie;
		public int CzasOczekiwaniaMs;
		public String TrescInfo;
		/**
		 * Elapsed time since fTimerStart as measured by OPUtils; doTimer compares it with
		 * CzasOczekiwaniaMs.
		 */
		public int CzasObslugiMs(){ return OPUtils.GetTickCountSince(fTimerStart); }
		long fTimerStart;
		TZlecenieInfo(){
			Status = EZlecenieInfoStatus.infoBrak;
		}
	}
	
	TZlecenieInfo fZlecenieInfo;

	/**
	 * Copies iValue only when the field's bit is clear in fZmiany and the value differs; e.g. with
	 * fZmiany = 8, Ustaw(8, 0, 2) returns the old 0, while Ustaw(1, 0, 2) sets fCzyZmiana and
	 * returns 2. The result must be assigned back, since the field is passed by value.
	 */
	int Ustaw(int iBit,int iPole, int iValue){
		if((fZmiany & iBit) == 0 && iPole != iValue){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}

	/**
	 * String version; compares by content, so equal text is no change.
	 */
	String Ustaw(int iBit,String iPole, String iValue){
		if((fZmiany & iBit) == 0 && !iPole.equals(iValue)){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}

	/**
	 * Double version; uses exact comparison.
	 */
	double Ustaw(int iBit,double iPole, double iValue){
		if((fZmiany & iBit) == 0 && iPole != iValue){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}
	
	
	int fStatus;
	double fStatusZmiana;
	String fStatusPowod;
	
	int fRodzajZlecenia;
	public static final int C_RODZAJ_STALE = 1;
	public static final int C_RODZAJ_TERMINOWE = 2;
	public static final int C_RODZAJ_ZAKUPY = 3;
	public final int C_RODZAJ_ZWYKLE = 0;
	/**
	 * Flag values are distinct powers of two, so they are tested as separate bits of Flaga().
	 */
	public static final int CB_FLAGA_NAKAZ = 1;
	public static final int CB_FLAGA_PILNE = 4;
	public final int CB_FLAGA_NA_JUZ = 16;	
	public static final int CB_FLAGA_CZASOWKA = 8;
	int fFlaga;
	int fCenaZaKurs;				//Cena zakupów/kurs
	int fCenaZaKursRodzaj;			//Rodzaj do planu zakupów/ wartośc do kursu
	double fCzasWykonania;
	public final int C_BEZGOTOWKA_BRAK = 0;
	public final int C_BEZGOTOWKA_TAK = 1;
	int fBezgotowka; 	//0-brak	1-tak
	int fRabat;
	int fKtoreNaIle;	//jako (KtoreZleco*16 + IleZleco);
	int fStrefa;
	String fUlica;
	String fUlicaNr;
	String fUlicaNrM;
	String fNazwaMiejsca;
	String fObszar;
	String fKlient;
	String fDojazd;
	String fUwagi;
	String fCechy;
	String fFirmaKarta;
	String fFirma;
	int fGPSE;
	int fGPSN;
	String fKartaVIP;
	
	public TOPSTZlecenie() {
		fZlecenieInfo = new TZlecenieInfo();
		Clear();
	}
	
	/**
	 * Resets every order field to empty or zero and the version to 0; fZmiany, fCzyZmiana and
	 * fZlecenieInfo are left as they are. It is called only from the constructor here.
	 */
	void Clear(){
		fIdZlecenie = 0;
		fStatus = C_STATUS_REALIZOWANE;
		fStatusZmiana = 0.0;
		fStatusPowod = "";
		fRodzajZlecenia = C_RODZAJ_ZWYKLE;
		fFlaga = 0;
		fCenaZaKurs = 0;
		fCenaZaKursRodzaj = 0;
		fCzasWykonania = 0.0;
		fKtoreNaIle = 0;
		fStrefa = 0;
		fUlica = "";
		fUlicaNr = "";
		fUlicaNrM = "";
		fNazwaMiejsca = "";
		fObszar = "";
		fKlient = "";
		fDojazd = "";
		fUwagi = "";
		fCechy = "";
		fFirmaKarta = "";
		fGPSE = 0;
		fGPSN = 0;
		fBezgotowka = C_BEZGOTOWKA_BRAK;
		fRabat = 0;
		fFirma = "";
		fWersja = 0;
		fKartaVIP = "";
	}

	public TZlecenieInfo ZlecenieInfo(){ return fZlecenieInfo; }
	public int IdZlecenie(){ return fIdZlecenie; }
	public int WersjaZlecenia(){ return fWersja; }
	public int Status(){ return fStatus; }
	public double StatusZmiana(){ return fStatusZmiana; }
	public String StatusPowod(){ return fStatusPowod; }
	public int RodzajZlecenia(){ return fRodzajZlecenia; }
	public int Flaga(){ return fFlaga; }
	public int CenaZaKurs() { return fCenaZaKurs; }
	public int CenaZaKursRodzaj() { return fCenaZaKursRodzaj; }
	public double CzasWykonania(){ return fCzasWykonania; }
	public int Bezgotowka(){ return fBezgotowka; }
	public int Rabat(){ return fRabat; }
	/**
	 * Unpacks fKtoreNaIle = Ktore*16 + NaIle: e.g. 0x23 (35) gives Ktore 2 and NaIle 3; only the
	 * low eight bits are read.
	 */
	public int Ktore_KtoreNaIle() { return (fKtoreNaIle >> 4) & 0xF; }
	public int NaIle_KtoreNaIle() { return fKtoreNaIle & 0xF; }
	public int Strefa(){ return fStrefa; }
	public String Ulica(){ return fUlica; }
	public String UlicaNr(){ return fUlicaNr; }
	public String UlicaNrM(){ return fUlicaNrM; }
	/**
	 * Joins street, number and second number part, skipping empty parts. The number gets a leading
	 * space; the second part is appended directly if it starts with '/' and after a space
	 * otherwise. E.g. street S, number 5 and part /2 give "S 5/2", while part b gives "S 5 b".
	 */
	public String Adres(){ 
		String ifAdres = fUlica;
		if(fUlicaNr.length() != 0){ ifAdres += " "+fUlicaNr; }
		if(fUlicaNrM.length() != 0){ 
			// The length check above keeps charAt(0) in range.
			if(fUlicaNrM.charAt(0) == '/'){ ifAdres += fUlicaNrM; }
			else { ifAdres += " "+fUlicaNrM; }
		}
		return ifAdres;
	}
	public String NazwaMiejsca() { return fNazwaMiejsca; }
	public String Obszar() { return fObszar; }
	public String Klient(){ return fKlient; }
	public String Dojazd(){ return fDojazd; }
	public String Uwagi(){ return fUwagi; }
	public String Cechy() { return fCechy; }
	public String FirmaKarta() { return fFirmaKarta; }
	public String Firma() { return fFirma; }
	/**
	 * Coordinates are stored as integers scaled by 10^7; e.g. 210123456 becomes 21.0123456.
	 */
	public double GPSE(){ return ((double)fGPSE)/10000000.0; }
	public int intGPSE(){ return fGPSE; }
	public double GPSN(){ return ((double)fGPSN)/10000000.0; }
	public int intGPSN(){ return fGPSN; }
	public String KartaVIP(){ return fKartaVIP; }

	
	public boolean czyZlecenieRealizowane() {
		// True only for a loaded order (nonzero id) whose status is C_STATUS_REALIZOWANE (0).
		return fIdZlecenie != 0 && fStatus == 0;
	}
	
	public void doTimer(){
		// Advances the offer state once per tick. An offer past its wait becomes WyslanoTimeOut
		// with a fresh start time, and any Wyslano state lasts a single tick before the offer is
		// cleared.
		switch(fZlecenieInfo.Status){
		case info:
			// E.g. with CzasOczekiwaniaMs 30000, the offer times out on the first tick after more
			// than 30000 ms has passed.
			if (fZlecenieInfo.CzasObslugiMs() > fZlecenieInfo.CzasOczekiwaniaMs){
				fZlecenieInfo.Status = EZlecenieInfoStatus.WyslanoTimeOut;
				fZlecenieInfo.fTimerStart = OPUtils.GetTickCount();
			}
			break;
		case WyslanoTimeOut:
		case WyslanoNie:
		case WyslanoTak:
			fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;
			fZlecenieInfo.fTimerStart = 0;
			break;
		case infoBrak:
			break;
		}
	}

	/**
	 * Returns true only when the acknowledged request was a yes or no reply to an offer; any other
	 * acknowledgement returns false.
	 */
	public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
		if((iReq instanceof TUs_Zlecenie_Nie_0x63)||(iReq instanceof TUs_Zlecenie_Tak_0x62)){
			return true;
		}
		return false;
	}
	
	void ZlecenieInfo(TUs_Zlecenie_Info_0x60 iMessage){
		// An offer for a different order closes the pending one, so the switch below treats the
		// new message as fresh.
		if(fZlecenieInfo.Status != EZlecenieInfoStatus.infoBrak){
			if(fZlecenieInfo.IdZlecenie != iMessage.IdZlecenie_0x10){ //Zamykanie żądań przedstawienia zleceń
				fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;
			}
		}
		
		switch(fZlecenieInfo.Status){
		case infoBrak:
			// The wait from the message is multiplied by 1000; e.g. 30 becomes 30000 ms.
			fZlecenieInfo.CzasOczekiwaniaMs = iMessage.CzasOczekiwania_0x11 * 1000;
			fZlecenieInfo.fTimerStart = OPUtils.GetTickCount();
			fZlecenieInfo.IdZlecenie = iMessage.IdZlecenie_0x10;
			fZlecenieInfo.TrescInfo = iMessage.TrescInfo_0x12;
			fZlecenieInfo.Status = EZlecenieInfoStatus.info;
			doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieInfo));
			break;
		case info: //Powtórne wysłanie komunikatu ZLecenie Info
			break;
		// A repeat of the same offer after a timeout answers no with code 1; WyslanoNie answers no
		// with code 0, and WyslanoTak answers yes.
		case WyslanoTimeOut:
			doAskMessage(new TUs_Zlecenie_Nie_0x63(iMessage.IdZlecenie_0x10,1));
			break;
		case WyslanoNie:
			doAskMessage(new TUs_Zlecenie_Nie_0x63(iMessage.IdZlecenie_0x10,0));
			break;
		case WyslanoTak:
			doAskMessage(new TUs_Zlecenie_Tak_0x62(iMessage.IdZlecenie_0x10));
			break;
		}
	}

	
	void ZlecenieTresc(TUs_Zlecenie_Tresc_0x64 iMessage){
		fCzyZmiana = false;
		// Stored before any Ustaw call, because each call checks its bit against it.
		fZmiany = iMessage.Zmiany_0x61;
		fIdZlecenie = iMessage.IdZlecenie_0x10;
		
		if(fIdZlecenie == fZlecenieInfo.IdZlecenie){ //treść zlecenia zamyka jego ZlecenieInfo
			fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;
			fZlecenieInfo.IdZlecenie = 0;
		}
		
		// Each field has its own bit in the Zmiany mask; a set bit keeps the stored value.
		fStatus = Ustaw(1,fStatus,iMessage.Status_0x11);
		fStatusZmiana = Ustaw(2,fStatusZmiana,iMessage.StatusZmiana_0x12);  
		fStatusPowod = Ustaw(4,fStatusPowod,iMessage.StatusPowod_0x13);
		fRodzajZlecenia = Ustaw(8,fRodzajZlecenia,iMessage.RodzajZlecenia_0x14);
		fFlaga = Ustaw(16,fFlaga,iMessage.Flaga_0x15);
		fCzasWykonania = Ustaw(32,fCzasWykonania,iMessage.CzasWykonania_0x16);
		fBezgotowka = Ustaw(64,fBezgotowka,iMessage.Bezgotowka_0x17);
		fRabat = Ustaw(128,fRabat,iMessage.Rabat_0x18);
		fKtoreNaIle = Ustaw(256,fKtoreNaIle,iMessage.KtoreNaIle_0x19);
		fStrefa = Ustaw(65536,fStrefa,iMessage.Strefa_0x20);
		fUlica = Ustaw(131072,fUlica,iMessage.Ulica_0x21);
		fUlicaNr = Ustaw(16384,fUlicaNr,iMessage.UlicaNr_0x2D);
		fUlicaNrM = Ustaw(32768,fUlicaNrM,iMessage.UlicaNrM_0x2E);
		// CenaZaKurs and CenaZaKursRodzaj share bit 0x20000000, so one bit guards both.
		fCenaZaKurs = Ustaw(0x20000000,fCenaZaKurs,iMessage.CenaZaKurs_0x2F);
		fCenaZaKursRodzaj = Ustaw(0x20000000,fCenaZaKursRodzaj,iMessage.CenaZaKursRodzaj_0x30);
		fNazwaMiejsca = Ustaw(262144,fNazwaMiejsca,iMessage.NazwaMiejsca_0x22);
		fObszar = Ustaw(524288,fObszar,iMessage.Obszar_0x23);
		fKlient = Ustaw(1048576,fKlient,iMessage.Klient_0x24);
		fDojazd = Ustaw(2097152,fDojazd,iMessage.Dojazd_0x25);
		fUwagi = Ustaw(4194304,fUwagi,iMessage.Uwagi_0x26);
		fCechy = Ustaw(8388608,fCechy,iMessage.Cechy_0x27);
		fFirmaKarta = Ustaw(16777216,fFirmaKarta,iMessage.FirmaKarta_0x28);
		fFirma = Ustaw(33554432,fFirma,iMessage.Firma_0x29);
		fGPSN = Ustaw(67108864,fGPSN,iMessage.GPSN_0x2A);
		fGPSE = Ustaw(134217728,fGPSE,iMessage.GPSE_0x2B);
		fKartaVIP = Ustaw(268435456,fKartaVIP,iMessage.KartaVIP_0x2C);
		
		// Version and id are assigned unconditionally, so they never raise fCzyZmiana on their
		// own.
		fWersja = iMessage.WersjaZlecenia_0x62;
		// Type 0 always announces a new order; types 1 and 2 announce a change only if some field
		// changed; any other type sends no event.
		switch(iMessage.TypObslugi_0x60){
		case 0:
			doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieNowe));
			break;
		case 1:
		case 2:
			if(fCzyZmiana){
				doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieZmiana));
			}
			break;
		}
	}

	
	/**
	 * Returns an acknowledgement after handling an offer or content message, and null for any
	 * other type.
	 */
	public TOPUsMessage onMess(TOPUsMessage iMessage) {
		
		if(iMessage instanceof TUs_Zlecenie_Info_0x60){
			ZlecenieInfo((TUs_Zlecenie_Info_0x60)iMessage);
			return new TUs_Ack_0x00();
		} else if(iMessage instanceof TUs_Zlecenie_Tresc_0x64){
			ZlecenieTresc((TUs_Zlecenie_Tresc_0x64)iMessage);
			return new TUs_Ack_0x00();
		} else {
			return null;
		}
	}

	public void InitAfterConnect(){
	}
	
	/**
	 * Empty here; the replies built in ZlecenieInfo go nowhere unless a subclass overrides this.
	 */
	protected void doAskMessage(TOPUsMessage iMessage){
		
	}
	protected void doSendToUI(TOPUsMessage iMessage){
		
	}

	
}
