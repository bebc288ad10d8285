/*
 * Keeps the terminal's view of one job: a pending offer with a reply countdown, and the full job
 * record filled from content messages. onMess sends each incoming message to ZlecenieInfo or
 * ZlecenieTresc and answers with an Ack. doTimer must be called repeatedly so that an unanswered
 * offer moves to the timed-out state. ZlecenieTresc applies fields through Ustaw, which leaves a
 * field alone when its bit is set in the message's mask and records whether anything changed. UI
 * events and outgoing replies go through the doSendToUI and doAskMessage hooks, which are empty
 * here.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Info_0x60;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Nie_0x63;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tak_0x62;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTZlecenie
{
	/**
	 * infoBrak means no offer and info means an offer awaiting a reply. Each Wyslano value picks
	 * which reply ZlecenieInfo sends when the same offer message arrives again.
	 */
	public enum EZlecenieInfoStatus
	{
		infoBrak, info, WyslanoTimeOut, WyslanoNie, WyslanoTak, WyslanoLapka
	};

	/**
	 * The single pending offer; Status drives both doTimer and ZlecenieInfo, and fTimerStart is
	 * the tick count when the offer or its timeout began.
	 */
	public static class TZlecenieInfo
	{
		public EZlecenieInfoStatus Status = EZlecenieInfoStatus.infoBrak;
		public int IdZlecenie;
		public String TrescInfo;
		public int Flaga;
		public int CzasOczekiwaniaMs;
		public int GPSE;
		public int GPSN;
		long fTimerStart;

		/**
		 * Elapsed milliseconds since fTimerStart; doTimer compares this against CzasOczekiwaniaMs.
		 */
		public int CzasObslugiMs()
		{
			return OPUtils.GetTickCountSince(fTimerStart);
		}
	}

	/**
	 * Each flag is a distinct power of two, so several can be combined in one Flaga int and tested
	 * with &.
	 */
	public static final int C_FLAGA_NAKAZ = 1;
	public static final int C_FLAGA_ZAREZERWOWANE = 2;
	public static final int C_FLAGA_PILNE = 4;
	public static final int C_FLAGA_CZASOWKA = 8;
	public static final int C_FLAGA_NA_JUZ = 16;
	public static final int C_FLAGA_UKRYJ_PRZYCISK_NIE = 32;
	public static final int C_FLAGA_POKAZ_PRZYCISK_LAPKA = 64;

	/**
	 * fZmiany is copied from each content message, and any set bit makes Ustaw keep the stored
	 * value of the fields guarded by that bit.
	 */
	int fZmiany = 0;
	/**
	 * Set by Ustaw when a guarded field really changes; ZlecenieTresc clears it first and reads it
	 * at the end.
	 */
	boolean fCzyZmiana;
	TZlecenieInfo fZlecenieInfo = new TZlecenieInfo();
	String fTrescZleceniaHTML;
	int fIdZlecenie;

	int fWersja;
	int fStatus;
	double fStatusZmiana;
	String fStatusPowod;
	int fRodzajZlecenia;
	int fFlaga;
	int fStatusAkcja;

	double fCzasWykonania;
	int fKtoreNaIle;
	int fStrefa;

	int fCenaZaKurs;
	int fCenaZaKursRodzaj;

	String fUlica;
	String fUlicaNr;
	String fUlicaNrM;
	String fNazwaMiejsca;
	String fObszar;
	String fKlient;
	String fDojazd;

	String fDokad;
	int fGPSN_dokad, fGPSE_dokad, fNumerStrefy_dokad;

	String fUwagi;
	String fCechy;
	String fFirmaKarta;
	String fFirma;

	int fGPSN, fGPSE;

	String fKartaVIP;
	String fTelefonDoKlienta;
	String fTelefonDoDyspozytora;

	int fPlatnosc;
	int fRabat;

	public TOPSTZlecenie()
	{
		Clear();
	}

	/**
	 * Java passes ints by value, so the caller must assign the returned value back to its field.
	 * With fZmiany = 0x1, a call with bit 0x1 returns the old value even when iValue differs.
	 */
	int Ustaw(int iBit, int iPole, int iValue)
	{
		if ((fZmiany & iBit) == 0) if (iPole != iValue)
		{
			iPole = iValue;
			fCzyZmiana = true;
		}
		return iPole;
	}

	/**
	 * Uses equals, so iPole must not be null; Clear starts every string field handled here as "".
	 */
	String Ustaw(int iBit, String iPole, String iValue)
	{
		if ((fZmiany & iBit) == 0) if (iPole.equals(iValue) == false)
		{
			iPole = iValue;
			fCzyZmiana = true;
		}
		return iPole;
	}

	double Ustaw(int iBit, double iPole, double iValue)
	{
		if ((fZmiany & iBit) == 0) if (iPole != iValue)
		{
			iPole = iValue;
			fCzyZmiana = true;
		}
		return iPole;
	}

	/**
	 * Resets the job record only, leaving fZlecenieInfo, fZmiany and fCzyZmiana as they are.
	 */
	void Clear()
	{
		fIdZlecenie = 0;
		fTrescZleceniaHTML = "";
		fStatus = 0;
		fStatusZmiana = 0;
		fStatusPowod = "";
		fRodzajZlecenia = 0;
		fFlaga = 0;
		fStatusAkcja = 0;
		fCzasWykonania = 0;
		fKtoreNaIle = 0;
		fStrefa = 0;
		fCenaZaKurs = 0;
		fCenaZaKursRodzaj = 0;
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

		fGPSN = fGPSE = 0;
		fGPSN_dokad = fGPSE_dokad = fNumerStrefy_dokad = 0;

		fPlatnosc = 0;
		fRabat = 0;

		fFirma = "";
		fWersja = 0;

		fKartaVIP = "";
		fDokad = "";

		fTelefonDoKlienta = "";
		fTelefonDoDyspozytora = "";
	}

	public TZlecenieInfo ZlecenieInfo()
	{
		return fZlecenieInfo;
	}

	public int IdZlecenie()
	{
		return fIdZlecenie;
	}

	public String TrescZleceniaHTML()
	{
		return fTrescZleceniaHTML;
	}

	public int WersjaZlecenia()
	{
		return fWersja;
	}

	public int Status()
	{
		return fStatus;
	}

	public boolean is_STATUS_PRZYJETE()
	{
		return Status() == 0;
	}

	public boolean is_STATUS_ANULOWANE()
	{
		return Status() == 1;
	}

	public boolean is_STATUS_WYKONANE()
	{
		return Status() == 2;
	}

	public boolean is_STATUS_DOJAZD_DO_ZLECENIA()
	{
		return Status() == 17;
	}

	public boolean is_STATUS_NA_MIEJSCU()
	{
		return Status() == 18;
	}

	public boolean is_STATUS_BRAK_KLIENTA()
	{
		return Status() == 19;
	}

	public boolean is_STATUS_KURS_REALIZOWANY()
	{
		return Status() == 20;
	}

	public int StatusAkcja()
	{
		return fStatusAkcja;
	}

	/**
	 * StatusAkcja is a bit mask, so several of these tests can be true at once. The low bits
	 * 0x01–0x08 and the bits from 0x00010000 upward are tested independently.
	 */
	public boolean is_STATUS_AKCJA_DOJAZD_DO_ZLECENIA()
	{
		return (StatusAkcja() & 0x01) > 0;
	}

	public boolean is_STATUS_AKCJA_NA_MIEJSCU()
	{
		return (StatusAkcja() & 0x02) > 0;
	}

	public boolean is_STATUS_AKCJA_BRAK_KLIENTA()
	{
		return (StatusAkcja() & 0x04) > 0;
	}

	public boolean is_STATUS_AKCJA_START_KURSU()
	{
		return (StatusAkcja() & 0x08) > 0;
	}

	public boolean is_STATUS_AKCJA_KONIEC_KURSU()
	{
		return (StatusAkcja() & 0x00010000) > 0;
	}

	public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_100()
	{
		return (StatusAkcja() & 0x00020000) > 0;
	}

	public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_101()
	{
		return (StatusAkcja() & 0x00040000) > 0;
	}

	public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_102()
	{
		return (StatusAkcja() & 0x00080000) > 0;
	}

	public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_103()
	{
		return (StatusAkcja() & 0x00100000) > 0;
	}

	public double StatusZmiana()
	{
		return fStatusZmiana;
	}

	public String StatusPowod()
	{
		return fStatusPowod;
	}

	public int RodzajZlecenia()
	{
		return fRodzajZlecenia;
	}

	public int Flaga()
	{
		return fFlaga;
	}

	public int CenaZaKurs()
	{
		return fCenaZaKurs;
	}

	public int CenaZaKursRodzaj()
	{
		return fCenaZaKursRodzaj;
	}

	public double CzasWykonania()
	{
		return fCzasWykonania;
	}

	public int Platnosc()
	{
		return fPlatnosc;
	}

	public int Rabat()
	{
		return fRabat;
	}

	/**
	 * fKtoreNaIle packs two 4-bit values, each in the range 0–15; for 0x23 this returns 2 and
	 * NaIle_KtoreNaIle returns 3.
	 */
	public int Ktore_KtoreNaIle()
	{
		return (fKtoreNaIle >> 4) & 15;
	}

	public int NaIle_KtoreNaIle()
	{
		return fKtoreNaIle & 15;
	}

	public int Strefa()
	{
		return fStrefa;
	}

	public String Ulica()
	{
		return fUlica;
	}

	public String UlicaNr()
	{
		return fUlicaNr;
	}

	public String UlicaNrM()
	{
		return fUlicaNrM;
	}

	/**
	 * Joins street, number and suffix, with a space before each non-empty part except a suffix
	 * starting with '/'. For example, "Polna", "5", "/3" gives "Polna 5/3", and suffix "A" gives
	 * "Polna 5 A".
	 */
	public String Adres()
	{
		String s = fUlica;
		if (fUlicaNr.length() != 0) s = s + " " + fUlicaNr;
		if (fUlicaNrM.length() != 0)
			if (fUlicaNrM.charAt(0) == '/') s = s + fUlicaNrM;
			else s = s + " " + fUlicaNrM;
		return s;
	}

	public String NazwaMiejsca()
	{
		return fNazwaMiejsca;
	}

	public String Obszar()
	{
		return fObszar;
	}

	public String Klient()
	{
		return fKlient;
	}

	public String Dojazd()
	{
		return fDojazd;
	}

	public String Dokad()
	{
		return fDokad;
	}

	public String Uwagi()
	{
		return fUwagi;
	}

	public String Cechy()
	{
		return fCechy;
	}

	public String FirmaKarta()
	{
		return fFirmaKarta;
	}

	public String Firma()
	{
		return fFirma;
	}

	/**
	 * Coordinates are stored as ints and divided by 10,000,000 here, so 210123456 becomes
	 * 21.0123456.
	 */
	public double GPSE()
	{
		return fGPSE / 10000000.0;
	}

	public int intGPSE()
	{
		return fGPSE;
	}

	public double GPSN()
	{
		return fGPSN / 10000000.0;
	}

	public int intGPSN()
	{
		return fGPSN;
	}

	public double GPSE_dokad()
	{
		return fGPSE_dokad / 10000000.0;
	}

	public int intGPSE_dokad()
	{
		return fGPSE_dokad;
	}

	public int NumerStrefy_dokad()
	{
		return fNumerStrefy_dokad;
	}

	public double GPSN_dokad()
	{
		return fGPSN_dokad / 10000000.0;
	}

	public int intGPSN_dokad()
	{
		return fGPSN_dokad;
	}

	/**
	 * A coordinate of exactly 0 counts as unknown, so both must be non-zero; the non-short-circuit
	 * & gives the same result as &&.
	 */
	public boolean isZnanaPozycja()
	{
		return (intGPSN() != 0) & (intGPSE() != 0);
	}

	public boolean isZnanaPozycja_dokad()
	{
		return (intGPSN_dokad() != 0) && (intGPSE_dokad() != 0);
	}

	public String KartaVIP()
	{
		return fKartaVIP;
	}

	public String TelefonDoKlienta()
	{
		return fTelefonDoKlienta;
	}

	public String TelefonDoDyspozytora()
	{
		return fTelefonDoDyspozytora;
	}

	/**
	 * True only with a non-zero id and status 0, 17, 18, 19 or 20; status 1, status 2 and any
	 * other code give false.
	 */
	public boolean czyZlecenieRealizowane()
	{
		return (fIdZlecenie != 0) && (is_STATUS_PRZYJETE() || is_STATUS_DOJAZD_DO_ZLECENIA() || is_STATUS_BRAK_KLIENTA()
				|| is_STATUS_NA_MIEJSCU() || is_STATUS_KURS_REALIZOWANY());
	}

	/**
	 * While waiting, once elapsed time exceeds the limit, the offer becomes WyslanoTimeOut and the
	 * timer restarts. For a 30 s limit that happens at 30001 ms. Any Wyslano state is reset to
	 * infoBrak on the next tick, so ZlecenieInfo can resend a reply only if the offer message
	 * arrives before then.
	 */
	public void doTimer()
	{
		switch (fZlecenieInfo.Status)
		{
			case infoBrak:
				break;
			case info:
				if (fZlecenieInfo.CzasObslugiMs() > fZlecenieInfo.CzasOczekiwaniaMs)
				{
					fZlecenieInfo.Status = EZlecenieInfoStatus.WyslanoTimeOut;
					fZlecenieInfo.fTimerStart = OPUtils.GetTickCount();
					break;
				}
				break;
			default:
			{
				fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;
				fZlecenieInfo.fTimerStart = 0;
			}
		}
	}

	/**
	 * iAck is not inspected; the result is true only when the acknowledged request was a yes or no
	 * reply.
	 */
	public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq)
	{
		if (iReq instanceof TUs_Zlecenie_Nie_0x63) return true;
		if (iReq instanceof TUs_Zlecenie_Tak_0x62) return true;

		return false;
	}

	/**
	 * An offer for a different id first discards the current offer state, so the new one is taken
	 * as fresh.
	 */
	void ZlecenieInfo(TUs_Zlecenie_Info_0x60 iMessage)
	{
		if ((fZlecenieInfo.Status != EZlecenieInfoStatus.infoBrak) && (fZlecenieInfo.IdZlecenie != iMessage.IdZlecenie_0x10)) fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;

		switch (fZlecenieInfo.Status)
		{
			case infoBrak:
			{
				// The message gives the wait in seconds; 30 becomes 30000 ms.
				fZlecenieInfo.CzasOczekiwaniaMs = iMessage.CzasOczekiwania_0x11 * 1000;// Sec to MiliSecond
				fZlecenieInfo.fTimerStart = OPUtils.GetTickCount();
				fZlecenieInfo.IdZlecenie = iMessage.IdZlecenie_0x10;
				fZlecenieInfo.TrescInfo = iMessage.TrescInfo_0x12;
				fZlecenieInfo.Status = EZlecenieInfoStatus.info;
				fZlecenieInfo.GPSN = iMessage.GpsN_0x21;
				fZlecenieInfo.GPSE = iMessage.GpsE_0x20;
				fZlecenieInfo.Flaga = iMessage.Flaga_0x13;
				doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieInfo));
			}
				break;

			case info:
				// A repeated offer while waiting for the reply changes nothing.
				break;

			case WyslanoTimeOut:
				// The second argument tells the no-replies apart: 1 after a timeout, 0 for a plain
				// no, 2 for Lapka.
				doAskMessage(new TUs_Zlecenie_Nie_0x63(iMessage.IdZlecenie_0x10, 1));
				break;

			case WyslanoNie:
				doAskMessage(new TUs_Zlecenie_Nie_0x63(iMessage.IdZlecenie_0x10, 0));
				break;

			case WyslanoTak:
				doAskMessage(new TUs_Zlecenie_Tak_0x62(iMessage.IdZlecenie_0x10));
				break;

			case WyslanoLapka:
				doAskMessage(new TUs_Zlecenie_Nie_0x63(iMessage.IdZlecenie_0x10, 2));
				break;
		}
	}

	/**
	 * Mask, id and HTML are taken unconditionally before any guarded field, because every Ustaw
	 * call below reads the new fZmiany.
	 */
	void ZlecenieTresc(TUs_Zlecenie_Tresc_0x64 iMessage)
	{
		fCzyZmiana = false;

		fZmiany = iMessage.Zmiany_0x61;
		fIdZlecenie = iMessage.IdZlecenie_0x10;
		fTrescZleceniaHTML = iMessage.TrescZleceniaHTML_0x63;
		// Content for the job being offered ends the offer, so doTimer and ZlecenieInfo stop
		// acting on it.
		if (fIdZlecenie == fZlecenieInfo.IdZlecenie)
		{
			fZlecenieInfo.Status = EZlecenieInfoStatus.infoBrak;
			fZlecenieInfo.IdZlecenie = 0;
		}

		// The first argument is the fZmiany bit guarding the field
		fStatus = Ustaw(0x00000001, fStatus, iMessage.Status_0x11);
		fStatusZmiana = Ustaw(0x00000002, fStatusZmiana, iMessage.StatusZmiana_0x12);
		fStatusPowod = Ustaw(0x00000004, fStatusPowod, iMessage.StatusPowod_0x13);
		fRodzajZlecenia = Ustaw(0x00000008, fRodzajZlecenia, iMessage.RodzajZlecenia_0x14);
		fFlaga = Ustaw(0x00000010, fFlaga, iMessage.Flaga_0x15);
		fCzasWykonania = Ustaw(0x00000020, fCzasWykonania, iMessage.CzasWykonania_0x16);
		fPlatnosc = Ustaw(0x00000040, fPlatnosc, iMessage.Platnosc_0x17);
		fRabat = Ustaw(0x00000080, fRabat, iMessage.Rabat_0x18);
		fKtoreNaIle = Ustaw(0x00000100, fKtoreNaIle, iMessage.KtoreNaIle_0x19);
		fStrefa = Ustaw(0x00010000, fStrefa, iMessage.Strefa_0x20);
		fUlica = Ustaw(0x00020000, fUlica, iMessage.Ulica_0x21);
		fUlicaNr = Ustaw(0x00004000, fUlicaNr, iMessage.UlicaNr_0x2D);
		fUlicaNrM = Ustaw(0x00008000, fUlicaNrM, iMessage.UlicaNrM_0x2E);
		// Both price fields share one guard bit, and the four destination fields share 0x40000000,
		// so each group updates together or not at all.
		fCenaZaKurs = Ustaw(0x20000000, fCenaZaKurs, iMessage.CenaZaKurs_0x2F);
		fCenaZaKursRodzaj = Ustaw(0x20000000, fCenaZaKursRodzaj, iMessage.CenaZaKursRodzaj_0x30);

		fDokad = Ustaw(0x40000000, fDokad, iMessage.Dokad_0x31);
		fGPSN_dokad = Ustaw(0x40000000, fGPSN_dokad, iMessage.GPSN_dokad_0x32);
		fGPSE_dokad = Ustaw(0x40000000, fGPSE_dokad, iMessage.GPSE_dokad_0x33);
		fNumerStrefy_dokad = Ustaw(0x40000000, fNumerStrefy_dokad, iMessage.NumerStrefyDokad_0x36);

		fNazwaMiejsca = Ustaw(0x00040000, fNazwaMiejsca, iMessage.NazwaMiejsca_0x22);
		fObszar = Ustaw(0x00080000, fObszar, iMessage.Obszar_0x23);
		fKlient = Ustaw(0x00100000, fKlient, iMessage.Klient_0x24);
		fDojazd = Ustaw(0x00200000, fDojazd, iMessage.Dojazd_0x25);

		fUwagi = Ustaw(0x00400000, fUwagi, iMessage.Uwagi_0x26);
		fCechy = Ustaw(0x00800000, fCechy, iMessage.Cechy_0x27);
		fFirmaKarta = Ustaw(0x01000000, fFirmaKarta, iMessage.FirmaKarta_0x28);
		fFirma = Ustaw(0x02000000, fFirma, iMessage.Firma_0x29);
		fGPSN = Ustaw(0x04000000, fGPSN, iMessage.GPSN_0x2A);
		fGPSE = Ustaw(0x08000000, fGPSE, iMessage.GPSE_0x2B);
		fKartaVIP = Ustaw(0x10000000, fKartaVIP, iMessage.KartaVIP_0x2C);

		fTelefonDoKlienta = Ustaw(0x00000200, fTelefonDoKlienta, iMessage.TelefonDoKlienta_0x34);
		fTelefonDoDyspozytora = Ustaw(0x00000400, fTelefonDoDyspozytora, iMessage.TelefonDoDyspozytora_0x35);

		// These two fields are not guarded by the mask and do not set fCzyZmiana, so a change here
		// alone raises no change event.
		fStatusAkcja = iMessage.StatusAkcja_0x5F;
		fWersja = iMessage.WersjaZlecenia_0x62;

		// Type 0 always raises ZlecenieNowe. Types 1 and 2 raise ZlecenieZmiana only when a
		// guarded field changed. Any other type raises nothing.
		switch (iMessage.TypObslugi_0x60)
		{
			case 0: // nowe
			{
				doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieNowe));
			}
				break;
			case 1: // edycja
			case 2: // realizowane
			{
				if (fCzyZmiana) doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.ZlecenieZmiana));
			}
				break;
		}
	}

	/**
	 * Empty here; a subclass can override it to deliver the replies built in ZlecenieInfo.
	 */
	protected void doAskMessage(TOPUsMessage iMessage)
	{
	}

	/**
	 * Empty here; receives the events raised by ZlecenieInfo and ZlecenieTresc.
	 */
	protected void doSendToUI(TOPUsMessage iMessage)
	{
	}

	/**
	 * Returns a fresh Ack for the two handled message types and null for any other message.
	 */
	public TOPUsMessage onMess(TOPUsMessage iMessage)
	{
		if (iMessage instanceof TUs_Zlecenie_Info_0x60)
		{
			ZlecenieInfo((TUs_Zlecenie_Info_0x60) iMessage);
			return new TUs_Ack_0x00();
		}

		if (iMessage instanceof TUs_Zlecenie_Tresc_0x64)
		{
			ZlecenieTresc((TUs_Zlecenie_Tresc_0x64) iMessage);
			return new TUs_Ack_0x00();
		}

		return null;
	}

	public void InitAfterConnect()
	{
	}
}
