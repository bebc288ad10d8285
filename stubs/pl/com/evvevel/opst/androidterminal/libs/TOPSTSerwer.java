package pl.com.evvevel.opst.androidterminal.libs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Dane_0x75;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Drogomierz_Pakiet_0x76;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Funkcja_0x52;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Funkcja_Wynik_0x53;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorPotwierdzenieDostarczenia_0x5D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_Wynik_0x41;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Niedyspozycyjnosc_Wynik_0x37;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamClient_Ack_0x0F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PodgladStref_Info_0x51;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Przerwa_Koniec_Wynik_0x35;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_0x54;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_Wynik_0x55;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WypiszZeStrefy_Wynik_0x33;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijStatus_0x3C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_Wynik_0x31;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zdarzenia_0x73;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUdpSerwer;
import pl.com.evvevel.utils.TOPUsMessage;

/**
 * Stand-in (stubs/) for the dispatch centre's server that TOPSTClient talks to over UDP. It answers
 * each request of the terminal with the reply the terminal waits for, worked out from what the
 * terminals told it: logged-in cars, zone queues, car status, orders, features, the lists a test
 * handed it. push(...) sends what a dispatcher would send. Start: new TOPSTSerwer().start(0), then
 * point TOPSTClient at 127.0.0.1:getPort().
 */
public class TOPSTSerwer extends TOPUdpSerwer
{
	/** The system key TOPSTClient.Open gives the UDP client. */
	public static final long C_KLUCZ_SYSTEMOWY = 285955872L;
	static final int C_WERSJA_PROTOKOLU = 8;

	/** What the server knows of one terminal (by its identifier "opst.<serial>"). */
	public static class TTerminal
	{
		public TSesja Sesja;
		public String Pin = "";
		public int NumerWozu;
		public boolean Zalogowany;
		public int Strefa;
		public int StrefaStatus = TOPSTWozStatus.C_STREFASTATUS_DYSPOZYCYJNY;
		public int WozStatus = TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE;
		/** The order being carried out, as last sent to the terminal (null: none). */
		public TOPUsMessage Zlecenie;
		public String Telefon = "";
		public final Map<Integer, Boolean> Cechy = new HashMap<>();
		public int WersjaCech;
		/** The driver's verification: status and deadline (0x45's 0x23, 0x24), the photo uid function 7 gave. */
		public int WeryfikacjaStatus;
		public double WeryfikacjaMozliwaDo;
		public String UidFotoKierowcy;
		/** The push id the terminal's 0x0E carried; its answers to the server's requests, by request type (the last one). */
		public String PushId = "";
		public final Map<Integer, TOPUsMessage> Odpowiedzi = new java.util.concurrent.ConcurrentHashMap<>();
		/** The language tag of the terminal's last client parameters (0x0E). */
		public String Jezyk = "";
		/** Every request the terminal sent, in order of arrival. */
		public final List<TOPUsMessage> Odebrane = new java.util.concurrent.CopyOnWriteArrayList<>();
	}

	public final Map<String, TTerminal> Terminale = new HashMap<>();
	/** Zone number -> cars signed in, in queue order. */
	public final Map<Integer, List<TTerminal>> Kolejki = new LinkedHashMap<>();
	/** Services (0x3D) and exchange orders (0x66) the dispatcher gave out, for the terminals that ask. */
	final Map<Integer, TOPUsMessage> fSerwisy = new LinkedHashMap<>();
	final Map<Integer, TOPUsMessage> fZleceniaWK = new LinkedHashMap<>();
	/** Lists served by 0x74/0x75: name -> {version, data}. */
	final Map<String, Object[]> fDane = new HashMap<>();
	/** Actions the fleet allows every car besides the zone ones (TOPSTWozStatus.CB_AKCJE_*, e.g. order statuses). */
	public int AkcjeFloty;
	static final String[] C_CECHY = { "", "Klimatyzacja", "Fotelik dla dziecka", "Przewóz zwierząt", "Płatność kartą" };
	int fNastepnyWoz = 1;
	/** A terminal whose program version (0x40's 0x22) is lower is refused with US_KOM_ZA_NISKA_WERSJA. */
	public volatile int NajnizszaWersjaProgramu;
	/** Where the driver's photo goes (function 6's answer); empty: the function is not served. */
	public volatile String AdresFotoKierowcy = "";
	/** The push access the login's 0x0C gives (0x21): "name\nservice\nkey". */
	public volatile String DostepPush = "";
	/** Message types the server rejects (REJ), as one that cannot take them now. */
	public final java.util.Set<Integer> Odrzucane = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public TOPSTSerwer()
	{
		super(C_KLUCZ_SYSTEMOWY);
	}

	public synchronized TTerminal terminal(int iNrSeryjny)
	{
		return Terminale.get("opst." + iNrSeryjny);
	}

	/** Sends a dispatcher's message (a request, odd number) to the terminal with this serial number. */
	public synchronized void push(int iNrSeryjny, TOPUsMessage iMess)
	{
		TTerminal t = terminal(iNrSeryjny);
		if ((t == null) || (t.Sesja == null))
			throw new IllegalStateException("Terminal " + iNrSeryjny + " nie jest połączony");
		zapamietaj(t, iMess);
		push(t.Sesja, iMess);
	}

	/** Sets a list that 0x74 asks for (REKLAMACJE, POLECENIA, KOMUNIKATOR, ...). */
	public synchronized void ustawDane(String iObiekt, int iWersja, byte[] iDane)
	{
		fDane.put(iObiekt.toUpperCase(), new Object[] { iWersja, iDane });
	}

	/** Sends a list set by ustawDane to the terminal, as the server does when the list changes (type 1, as 0x74 lists). */
	public synchronized void wyslijDane(int iNrSeryjny, String iObiekt)
	{
		dane(terminal(iNrSeryjny), 1, iObiekt, 0);
	}

	/** What the dispatcher sends is also what the server then knows. */
	void zapamietaj(TTerminal t, TOPUsMessage iMess)
	{
		switch (iMess._TypKomunikatu())
		{
		case 0x64:
			t.Zlecenie = kopia(iMess);
			break;
		case 0x3D:
			fSerwisy.put(iMess.getInt(0x10), iMess);
			break;
		case 0x66:
			fZleceniaWK.put(iMess.getInt(0x10), iMess);
			break;
		case 0x68:
			fZleceniaWK.remove(iMess.getInt(0x10));
			break;
		case 0x3F:
			t.Zalogowany = false;
			wypisz(t);
			break;
		}
	}

	@Override
	protected void doConnected(TSesja iSesja)
	{
		TTerminal t = Terminale.get(iSesja.Identyfikator);
		if (t == null)
			Terminale.put(iSesja.Identyfikator, t = new TTerminal());
		t.Sesja = iSesja;
		t.Zalogowany = false;
	}

	@Override
	protected TOPUsMessage doRecvMessage(TSesja iSesja, TOPUsMessage m)
	{
		TTerminal t = Terminale.get(iSesja.Identyfikator);
		t.Odebrane.add(m);
		if (Odrzucane.contains(m._TypKomunikatu()))
			return null;
		if (m._TypKomunikatu() == 0x40)
			return zaloguj(t, m);
		if (!t.Zalogowany)
			return new TUs_Ack_0x00(TOPSTClient.US_KOM_NEGATYWNY);
		switch (m._TypKomunikatu())
		{
		case 0x0E:
			t.PushId = m.getString(0x12);
			t.Jezyk = m.getString(0x13);
			return new TUs_ParamClient_Ack_0x0F();
		case 0x30:
			if (m.getInt(0x11) == TUs_ZapiszDoStrefy_0x30.C_JAKO_DYSPOZYCYJNY)
				return dyspozycyjny(t, m.getInt(0x12));
			return zapiszDoStrefy(t, (m.getInt(0x10) == 0) ? strefaZPozycji(t) : m.getInt(0x10), m.getInt(0x11));
		case 0x32:
			if (t.Strefa == 0)
				return wynik(new TUs_WypiszZeStrefy_Wynik_0x33(), TOPSTClient.US_KOM_NEGATYWNY);
			wypisz(t);
			push(t.Sesja, wozStrefa(t));
			return new TUs_WypiszZeStrefy_Wynik_0x33();
		case 0x34:
			t.WozStatus = TOPSTWozStatus.C_WOZSTATUS_PRACUJE;
			push(t.Sesja, wozStatus(t));
			push(t.Sesja, wozStrefa(t));
			return new TUs_Przerwa_Koniec_Wynik_0x35();
		case 0x36: // a break keeps the car's place in its zone (the terminal ends it from there)
			t.WozStatus = TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY;
			push(t.Sesja, wozStatus(t));
			push(t.Sesja, wozStrefa(t));
			return new TUs_Niedyspozycyjnosc_Wynik_0x37();
		case 0x3C:
			return status(t, m.getInt(0x10), m.getInt(0x11));
		case 0x38:
			return reklamacja(t, m);
		case 0x39:
			push(t.Sesja, wynikPolecenia(m));
			return new TUs_Ack_0x00();
		case 0x62:
		case 0x63:
		case 0x67:
		case 0x6D:
			return new TUs_Ack_0x00();
		case 0x72:
			return strumienZdarzen(t, m.getInt(0x10));
		case 0x5B:
			TUs_KomunikatorPotwierdzenieDostarczenia_0x5D vDostarczono = new TUs_KomunikatorPotwierdzenieDostarczenia_0x5D();
			vDostarczono.setInt(0x10, m.getInt(0x10));
			vDostarczono.setInt(0x11, m.getInt(0x11));
			push(t.Sesja, vDostarczono);
			return new TUs_Ack_0x00();
		case 0x52:
			return funkcja(t, m);
		case 0x54:
			return cechy(t, m);
		case 0x50:
			podgladWlaczony(t, m.getInt(0x11) == 0);
			if (m.getInt(0x11) == 0)
				push(t.Sesja, podgladStref());
			return new TUs_Ack_0x00();
		case 0x3E:
			if (m.getInt(0x10) == 0)
				for (TOPUsMessage v : fSerwisy.values())
					push(t.Sesja, kopia(v));
			return new TUs_Ack_0x00();
		case 0x65:
			if (m.getInt(0x10) == 0)
				for (TOPUsMessage v : fZleceniaWK.values())
					push(t.Sesja, kopia(v));
			return new TUs_Ack_0x00();
		case 0x74:
			if (m.getString(0x11).toUpperCase().startsWith("WA,"))
				wozyWPromieniu(m.getString(0x11));
			dane(t, m.getInt(0x10), m.getString(0x11), m.getInt(0x12));
			return new TUs_Ack_0x00();
		case 0x43: // pozycje i drogomierz: przyjete
		case 0x76:
			return przyjmijGps(t, m);
		}
		return null;
	}

	TOPUsMessage zaloguj(TTerminal t, TOPUsMessage m)
	{
		TUs_LogowanieTerminala_Wynik_0x41 vOdp = new TUs_LogowanieTerminala_Wynik_0x41();
		String vPin = m.getString(0x13);
		if (!t.Sesja.Identyfikator.equals("opst." + m.getString(0x11)))
			return wynik(vOdp, TOPSTClient.US_KOM_TERMINAL_NIEOBSLUGIWANY);
		// pierwszy PIN terminala zostaje jego PIN-em (zmienia go funkcja 0x52/5)
		if (vPin.isEmpty() || (!t.Pin.isEmpty() && !t.Pin.equals(vPin)))
		{
			vOdp.WynikOperacjiTxt_0x03 = "Nieprawidłowy PIN";
			return wynik(vOdp, TOPSTClient.US_KOM_NEGATYWNY);
		}
		if (m.getInt(0x22) < NajnizszaWersjaProgramu)
			return wynik(vOdp, TOPSTClient.US_KOM_ZA_NISKA_WERSJA);
		t.Pin = vPin;
		if (t.NumerWozu == 0)
			t.NumerWozu = fNastepnyWoz++;
		if (t.WozStatus == TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE)
			t.WozStatus = TOPSTWozStatus.C_WOZSTATUS_PRACUJE;
		t.Zalogowany = true;
		vOdp.setInt(0x10, t.NumerWozu);
		vOdp.setInt(0x11, t.NumerWozu);
		vOdp.setInt(0x12, Math.min(m.getInt(0x23), C_WERSJA_PROTOKOLU));
		vOdp.setInt(0x13, 1);
		vOdp.setString(0x14, "TAXI");
		vOdp.setString(0x21, "PL");

		TUs_ParamServer_0x0C vParam = new TUs_ParamServer_0x0C();
		vParam.setInt(0x11, TUs_ParamServer_0x0C.CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU
				| (PokazujWozyNaMapie ? TUs_ParamServer_0x0C.CB_PARAMFLAGA_POKAZUJ_WOZY_NA_MAPIE : 0));
		vParam.setInt(0x14, fDane.containsKey("OBSZARY") ? (Integer) fDane.get("OBSZARY")[0] : 0);
		vParam.setInt(0x12, 30);
		vParam.setInt(0x1D, TUs_ParamServer_0x0C.CB_JAKIEZDARZENIASAMOZLIWE_WYDANIE_ZLECENIA);
		vParam.setString(0x21, DostepPush);
		push(t.Sesja, vParam);
		push(t.Sesja, wozStatus(t));
		push(t.Sesja, wozStrefa(t));
		wyslijListy(t, m);
		return vOdp;
	}

	TOPUsMessage zapiszDoStrefy(TTerminal t, int iStrefa, int iJako)
	{
		TUs_ZapiszDoStrefy_Wynik_0x31 vOdp = new TUs_ZapiszDoStrefy_Wynik_0x31();
		if ((iStrefa <= 0) || (iStrefa > 255))
			return wynik(vOdp, TOPSTClient.US_KOM_NIEPRAWIDLOWA_STREFA);
		if (t.WozStatus != TOPSTWozStatus.C_WOZSTATUS_PRACUJE)
			return wynik(vOdp, TOPSTClient.US_KOM_ODMOWA_ZAPISU);
		if (t.Strefa != iStrefa)
		{
			wypisz(t);
			t.Strefa = iStrefa;
			Kolejki.computeIfAbsent(iStrefa, k -> new ArrayList<>()).add(t);
		}
		// TUs_ZapiszDoStrefy_0x30.C_JAKO_* -> TOPSTWozStatus.C_STREFASTATUS_*
		final int[] C_STATUS_JAKO = { 0, 5, 6, 8, 7 };
		t.StrefaStatus = ((iJako >= 0) && (iJako < C_STATUS_JAKO.length)) ? C_STATUS_JAKO[iJako] : 0;
		vOdp.setInt(0x10, iStrefa);
		vOdp.setInt(0x11, pozycja(t));
		push(t.Sesja, wozStrefa(t));
		rozeslijPodgladStref();
		return vOdp;
	}

	/** Takes the car out of its zone; the cars behind it hear their new places. */
	void wypisz(TTerminal t)
	{
		List<TTerminal> vKolejka = Kolejki.get(t.Strefa);
		t.Strefa = 0;
		t.StrefaStatus = TOPSTWozStatus.C_STREFASTATUS_DYSPOZYCYJNY;
		if (vKolejka == null)
			return;
		int i = vKolejka.indexOf(t);
		vKolejka.remove(t);
		for (; (i >= 0) && (i < vKolejka.size()); i++)
			if (vKolejka.get(i).Zalogowany)
				push(vKolejka.get(i).Sesja, wozStrefa(vKolejka.get(i)));
		rozeslijPodgladStref();
	}

	int pozycja(TTerminal t)
	{
		List<TTerminal> vKolejka = Kolejki.get(t.Strefa);
		return (vKolejka == null) ? 0 : vKolejka.indexOf(t) + 1;
	}

	TOPUsMessage status(TTerminal t, int iStatus, int iIdZlecenie)
	{
		switch (iStatus)
		{
		case TUs_WyslijStatus_0x3C.C_POCZATEK_PRACY:
			t.WozStatus = TOPSTWozStatus.C_WOZSTATUS_PRACUJE;
			push(t.Sesja, wozStatus(t));
			break;
		case TUs_WyslijStatus_0x3C.C_KONIEC_PRACY:
			t.WozStatus = TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE;
			wypisz(t);
			push(t.Sesja, wozStatus(t));
			push(t.Sesja, wozStrefa(t));
			break;
		case TUs_WyslijStatus_0x3C.C_ROZPOCZECIE_REALIZACJI_ZLECENIA:
			if (iIdZlecenie == -1)
				return kursZLapki(t);
		case TUs_WyslijStatus_0x3C.C_NA_MIEJSCU_ZLECENIA:
		case TUs_WyslijStatus_0x3C.C_BRAK_KLIENTA:
		case TUs_WyslijStatus_0x3C.C_POCZATEK_KURSU:
		case TUs_WyslijStatus_0x3C.C_KONIEC_KURSU:
			int vIdZlecenie = (t.Zlecenie == null) ? 0 : t.Zlecenie.getInt(0x10);
			if ((vIdZlecenie == 0) || ((iIdZlecenie != 0) && (iIdZlecenie != vIdZlecenie)))
				return new TUs_Ack_0x00(TOPSTClient.US_KOM_BRAK_ZLECENIA);
			push(t.Sesja, zlecenieStatus(t, iStatus));
			break;
		}
		return new TUs_Ack_0x00();
	}

	/** The order after a status of the driver: its new status and the steps that may follow. */
	TOPUsMessage zlecenieStatus(TTerminal t, int iStatus)
	{
		int vStatus, vAkcje;
		switch (iStatus)
		{
		case TUs_WyslijStatus_0x3C.C_ROZPOCZECIE_REALIZACJI_ZLECENIA:
			vStatus = TUs_Zlecenie_Tresc_0x64.C_STATUS_DOJAZD_DO_ZLECENIA;
			vAkcje = TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_NA_MIEJSCU | TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_START_KURSU;
			break;
		case TUs_WyslijStatus_0x3C.C_NA_MIEJSCU_ZLECENIA:
			vStatus = TUs_Zlecenie_Tresc_0x64.C_STATUS_NA_MIEJSCU;
			vAkcje = TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_BRAK_KLIENTA | TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_START_KURSU;
			break;
		case TUs_WyslijStatus_0x3C.C_BRAK_KLIENTA:
			vStatus = TUs_Zlecenie_Tresc_0x64.C_STATUS_BRAK_KLIENTA;
			vAkcje = 0;
			break;
		case TUs_WyslijStatus_0x3C.C_POCZATEK_KURSU:
			vStatus = TUs_Zlecenie_Tresc_0x64.C_STATUS_KURS_REALIZOWANY;
			vAkcje = TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_KONIEC_KURSU;
			break;
		default:
			vStatus = TUs_Zlecenie_Tresc_0x64.C_STATUS_WYKONANE;
			vAkcje = 0;
			break;
		}
		// the whole content again (no field left out: Zmiany 0), with the new status
		TOPUsMessage vMess = kopia(t.Zlecenie);
		vMess.setInt(0x11, vStatus);
		vMess.setOleDateTime(0x12, teraz());
		vMess.setInt(0x5F, vAkcje);
		vMess.setInt(0x60, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_ZMIANA);
		vMess.setInt(0x61, 0);
		vMess.setInt(0x62, vMess.getInt(0x62) + 1);
		t.Zlecenie = ((vStatus == TUs_Zlecenie_Tresc_0x64.C_STATUS_WYKONANE) || (vStatus == TUs_Zlecenie_Tresc_0x64.C_STATUS_BRAK_KLIENTA))
				? null : kopia(vMess);
		return vMess;
	}

	TOPUsMessage funkcja(TTerminal t, TOPUsMessage m)
	{
		TUs_Funkcja_Wynik_0x53 vOdp = new TUs_Funkcja_Wynik_0x53();
		switch (m.getInt(0x10))
		{
		case TUs_Funkcja_0x52.C_FUNKCJA_POKAZ_TELEFONY_:
			vOdp.setString(0x30, t.Telefon);
			break;
		case TUs_Funkcja_0x52.C_FUNKCJA_ZMIEN_TELEFON_:
			t.Telefon = m.getString(0x30);
			vOdp.setString(0x30, t.Telefon);
			break;
		case TUs_Funkcja_0x52.C_FUNKCJA_ZMIEN_PIN:
			if (m.getString(0x30).isEmpty())
				return wynik(vOdp, TOPSTClient.US_KOM_NEGATYWNY);
			t.Pin = m.getString(0x30);
			break;
		case 6: // the driver-photo upload address
			if (AdresFotoKierowcy.isEmpty())
				return wynik(vOdp, TOPSTClient.US_KOM_POLECENIE_NIEOBSLUGIWANE);
			vOdp.setString(0x30, AdresFotoKierowcy);
			break;
		case 7: // the uploaded photo's uid (empty: the driver left the window)
			t.UidFotoKierowcy = m.getString(0x30);
			vOdp.setString(0x30, t.UidFotoKierowcy);
			break;
		default:
			return wynik(vOdp, TOPSTClient.US_KOM_POLECENIE_NIEOBSLUGIWANE);
		}
		return vOdp;
	}

	/** 0x54 sets the car's features by id; 0x55 gives all of them back with their names. */
	TOPUsMessage cechy(TTerminal t, TOPUsMessage m)
	{
		TUs_UstawIPobierzCechy_0x54.TCechy vZad = ((TUs_UstawIPobierzCechy_0x54) m).Cechy_0x11;
		for (vZad.First(); !vZad.Eof(); vZad.Next())
			if ((vZad.Id_0x00 > 0) && (vZad.Id_0x00 < C_CECHY.length))
			{
				t.Cechy.put(vZad.Id_0x00, vZad.Wartosc_0x02);
				t.WersjaCech++;
			}
		TUs_UstawIPobierzCechy_Wynik_0x55 vOdp = new TUs_UstawIPobierzCechy_Wynik_0x55();
		vOdp.Wersja_0x10 = t.WersjaCech;
		TUs_UstawIPobierzCechy_Wynik_0x55.TCechy c = vOdp.Cechy_0x11;
		for (int i = 1; i < C_CECHY.length; i++)
		{
			c.AddNew();
			c.Id_0x00 = i;
			c.Nazwa_0x01 = C_CECHY[i];
			c.Wartosc_0x02 = t.Cechy.getOrDefault(i, false);
			c.Post();
		}
		return vOdp;
	}

	/** Terminals whose event stream (0x72) is on. */
	public final java.util.Set<TTerminal> ZdarzeniaWlaczone = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/** How many of the next 0x72 requests go unanswered (REJ), as from a server that lost them. */
	public int BezOdpowiedziNaZdarzenia;

	/** 0x72: flag 0 switches the terminal's event stream off, any other on. */
	TOPUsMessage strumienZdarzen(TTerminal t, int iFlaga)
	{
		if (BezOdpowiedziNaZdarzenia > 0)
		{
			BezOdpowiedziNaZdarzenia--;
			return null;
		}
		if (iFlaga == 0)
			ZdarzeniaWlaczone.remove(t);
		else
			ZdarzeniaWlaczone.add(t);
		return new TUs_Ack_0x00();
	}

	/** An event (0x73, one row) sent to every terminal whose event stream is on; returns how many got it. */
	public synchronized int zdarzenie(int iTyp, int iStrefa, int iWoz, String iTekst)
	{
		int vIle = 0;
		for (TTerminal t : ZdarzeniaWlaczone)
			if (t.Zalogowany && (t.Sesja != null))
			{
				TUs_Zdarzenia_0x73 vMess = new TUs_Zdarzenia_0x73()
				{
					@Override
					protected void do_toStreamWstawSekcje(pl.com.evvevel.utils.TOPStreamWriter iStream) throws Throwable
					{
						super.do_toStreamWstawSekcje(iStream);
						Zdarzenia_0x30.toStream(iStream);
					}
				};
				TUs_Zdarzenia_0x73.TDb e = vMess.Zdarzenia_0x30;
				e.AddNew();
				e.setOleDateTime(0, teraz());
				e.setInt(1, iTyp);
				e.setInt(2, iStrefa);
				e.setInt(3, iWoz);
				e.setString(6, "TAXI");
				e.setString(16, iTekst);
				e.setString(17, "");
				e.Post();
				push(t.Sesja, vMess);
				vIle++;
			}
		return vIle;
	}

	@Override
	protected TOPUsMessage doCreateMessage(int iTyp)
	{
		if (iTyp == 0x76)
			return new TUs_Drogomierz_Pakiet_0x76();
		return (iTyp == 0x54) ? new TUs_UstawIPobierzCechy_0x54() : super.doCreateMessage(iTyp);
	}

	void dane(TTerminal t, int iTyp, String iParam, int iTag)
	{
		String vObiekt = iParam.split(",")[0].toUpperCase();
		Object[] v = fDane.get(vObiekt);
		byte[] vDane = (v == null) ? new byte[0] : (byte[]) v[1];
		int vPakiet = 3000;
		int vLiczba = Math.max(1, (vDane.length + vPakiet - 1) / vPakiet);
		for (int i = 0; i < vLiczba; i++)
		{
			TUs_Dane_0x75 vMess = new TUs_Dane_0x75();
			vMess.setInt(0x10, iTag);
			vMess.setInt(0x11, iTyp);
			vMess.setString(0x12, vObiekt);
			vMess.setInt(0x13, (v == null) ? 0 : (Integer) v[0]);
			vMess.setInt(0x14, i + 1);
			vMess.setInt(0x15, vLiczba);
			byte[] vCzesc = new byte[Math.min(vPakiet, vDane.length - i * vPakiet)];
			System.arraycopy(vDane, i * vPakiet, vCzesc, 0, vCzesc.length);
			vMess.setStruct(0x20, vCzesc);
			push(t.Sesja, vMess);
		}
	}

	/** Full zone view (version 0): per zone its number, car count and cars in queue order. */
	TOPUsMessage podgladStref()
	{
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		for (Map.Entry<Integer, List<TTerminal>> e : Kolejki.entrySet())
		{
			List<TTerminal> vWozy = e.getValue();
			o.write(e.getKey());
			if (vWozy.isEmpty())
			{
				o.write(1 << 5); // strefa pusta
				continue;
			}
			o.write(Math.min(ZleceniaWStrefach.getOrDefault(e.getKey(), 0), 31)); // zlecenia do wydania w strefie
			o.write(Math.min(vWozy.size(), 255));
			int vIle = Math.min(vWozy.size(), 255);
			if (vIle < 15)
				o.write((vIle << 4) | 3); // kopiuj: cala lista
			else
			{
				o.write(0xF0 | 3);
				o.write(vIle);
			}
			for (int i = 0; i < vIle; i++)
			{
				o.write((vWozy.get(i).NumerWozu >> 8) & 0x0F);
				o.write(vWozy.get(i).NumerWozu & 0xFF);
			}
		}
		TUs_PodgladStref_Info_0x51 vMess = new TUs_PodgladStref_Info_0x51();
		vMess.setStruct(0x11, o.toByteArray());
		return vMess;
	}

	TOPUsMessage wozStatus(TTerminal t)
	{
		TUs_WozStatus_0x44 vMess = new TUs_WozStatus_0x44();
		vMess.setInt(0x10, t.WozStatus);
		vMess.setOleDateTime(0x12, teraz());
		return vMess;
	}

	TOPUsMessage wozStrefa(TTerminal t)
	{
		TUs_WozStrefa_0x45 vMess = new TUs_WozStrefa_0x45();
		vMess.setInt(0x10, t.Strefa);
		vMess.setInt(0x11, pozycja(t));
		vMess.setInt(0x12, t.StrefaStatus);
		vMess.setInt(0x23, t.WeryfikacjaStatus);
		vMess.setOleDateTime(0x24, t.WeryfikacjaMozliwaDo);
		vMess.setInt(0x16, akcje(t) | AkcjeFloty);
		return vMess;
	}

	static TOPUsMessage wynik(TOPUsMessage iOdp, int iWynik)
	{
		((pl.com.evvevel.opst.androidterminal.mess.TUsMess_Ack) iOdp).WynikOperacji_0x02 = iWynik;
		return iOdp;
	}

	/** Terminals that asked for the zone view (0x50 REQ); a MONITOR request ends it. */
	final java.util.Set<TTerminal> fPodglad = new java.util.HashSet<>();

	void podgladWlaczony(TTerminal t, boolean iWlaczony)
	{
		if (iWlaczony)
			fPodglad.add(t);
		else
			fPodglad.remove(t);
	}

	/** After a change in the zone queues (also one a test made in Kolejki), each terminal watching the zones gets the view again. */
	public void rozeslijPodgladStref()
	{
		for (TTerminal v : fPodglad)
			if (v.Zalogowany && (v.Sesja != null))
				push(v.Sesja, podgladStref());
	}

	/** Action bits the centre's settings add to those the car's state allows (e.g. CB_AKCJE_CZY_KURS_Z_LAPKI_GDY_WYPIS). */
	public int AkcjeDodatkowe;
	/** Car numbers that reported a street hail (status 2 with order -1), in order. */
	public final List<Integer> KursyZLapki = new ArrayList<>();

	/**
	 * What the driver may do now. Bits 0x01 to 0x20 forbid their action when set, 0x40 and above
	 * allow theirs: on a break only its end; in a zone no end of break; out of one no sign-out.
	 */
	int akcje(TTerminal t)
	{
		if (t.WozStatus == TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY)
			return TOPSTWozStatus.CB_AKCJE_ZAPIS_DO_STREFY | TOPSTWozStatus.CB_AKCJE_WYPIS | TOPSTWozStatus.CB_AKCJE_KURSEM_DO
					| TOPSTWozStatus.CB_AKCJE_DOJAZD | TOPSTWozStatus.CB_AKCJE_PRZERWA;
		int vAkcje = TOPSTWozStatus.CB_AKCJE_KONIEC_PRZERWY | TOPSTWozStatus.CB_AKCJE_DYSPOZYCYJNY | TOPSTWozStatus.CB_AKCJE_KURS_Z_LAPKI
				| TOPSTWozStatus.CB_AKCJE_SLUPEK | AkcjeDodatkowe;
		return (t.Strefa != 0) ? vAkcje : vAkcje | TOPSTWozStatus.CB_AKCJE_WYPIS;
	}

	/** A street hail: the car leaves its zone with a passenger taken from the street. */
	TOPUsMessage kursZLapki(TTerminal t)
	{
		KursyZLapki.add(t.NumerWozu);
		wypisz(t);
		push(t.Sesja, wozStrefa(t));
		return new TUs_Ack_0x00();
	}

	/** Car number -> working radius in metres of the cars available out of a zone (dyspozycyjny). */
	public final Map<Integer, Integer> PromienPracy = new HashMap<>();

	/** Available for orders within the radius, in no zone's queue. */
	TOPUsMessage dyspozycyjny(TTerminal t, int iPromien)
	{
		TUs_ZapiszDoStrefy_Wynik_0x31 vOdp = new TUs_ZapiszDoStrefy_Wynik_0x31();
		if (t.WozStatus != TOPSTWozStatus.C_WOZSTATUS_PRACUJE)
			return wynik(vOdp, TOPSTClient.US_KOM_ODMOWA_ZAPISU);
		wypisz(t);
		t.StrefaStatus = TOPSTWozStatus.C_STREFASTATUS_DYSPOZYCYJNY;
		PromienPracy.put(t.NumerWozu, iPromien);
		push(t.Sesja, wozStrefa(t));
		return vOdp;
	}

	static double teraz()
	{
		return OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")));
	}

	/** Complaints and settlements (0x38) the terminals sent, in order. */
	public final List<TOPUsMessage> Reklamacje = new java.util.concurrent.CopyOnWriteArrayList<>();

	/**
	 * 0x38: taken (Ack), then the result 0x3A for the complaint and tag asked, positive, its text
	 * naming the order and the parameter values (0x20 on) as they came.
	 */
	TOPUsMessage reklamacja(TTerminal t, TOPUsMessage m)
	{
		Reklamacje.add(m);
		StringBuilder vTekst = new StringBuilder("Przyjęto reklamację do zlecenia " + m.getInt(0x13) + ":");
		for (int i = 0x20; m.getStruct(i) != null; i++)
			vTekst.append(i == 0x20 ? " " : ", ").append(new String(m.getStruct(i), java.nio.charset.StandardCharsets.UTF_8));
		TOPUsMessage vWynik = new pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_Wynik_0x3A();
		vWynik.setInt(0x10, m.getInt(0x10));
		vWynik.setInt(0x11, m.getInt(0x12));
		vWynik.setString(0x12, vTekst.toString());
		vWynik.setInt(0x13, 0);
		vWynik.setString(0x14, "Centrala");
		push(t.Sesja, vWynik);
		return new TUs_Ack_0x00();
	}

	/** The dispatcher sets the driver's verification status and deadline; they go out with the car's zone state. */
	public synchronized void ustawWeryfikacje(int iNrSeryjny, int iStatus, double iMozliwaDo)
	{
		TTerminal t = terminal(iNrSeryjny);
		t.WeryfikacjaStatus = iStatus;
		t.WeryfikacjaMozliwaDo = iMozliwaDo;
		push(iNrSeryjny, wozStrefa(t));
	}

	/** The server's requests the terminals answered, in order (type of each: _TypKomunikatu()). */
	public final List<TOPUsMessage> Potwierdzone = new java.util.concurrent.CopyOnWriteArrayList<>();

	@Override
	protected void doRecvAck(TSesja iSesja, TOPUsMessage iAck, TOPUsMessage iReq)
	{
		Terminale.get(iSesja.Identyfikator).Odpowiedzi.put(iReq._TypKomunikatu(), iAck);
		Potwierdzone.add(iReq);
	}

	/** The lists whose version the terminal gave at login (0x50..0x52) differs from the server's. */
	void wyslijListy(TTerminal t, TOPUsMessage m)
	{
		String[] vListy = { "REKLAMACJE", "POLECENIA", "KOMUNIKATOR" };
		for (int i = 0; i < vListy.length; i++)
		{
			Object[] v = fDane.get(vListy[i]);
			if ((v != null) && ((Integer) v[0] != m.getInt(0x50 + i)))
				dane(t, 1, vListy[i], 0);
		}
	}

	/**
	 * Sets a list as the terminal reads it (TDO_Komunikator, TDO_Polecenia): a section of
	 * records, each record's values by their index (0, 1, ...); an Object[][] value is a nested
	 * section (a command's parameters).
	 */
	public void ustawListe(String iObiekt, int iWersja, Object[]... iRekordy)
	{
		try
		{
			pl.com.evvevel.utils.TOPStreamWriter w = new pl.com.evvevel.utils.TOPStreamWriter();
			zapiszSekcje(w, iRekordy);
			ustawDane(iObiekt, iWersja, w.getStreamCopy());
		}
		catch (Throwable e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void zapiszSekcje(pl.com.evvevel.utils.TOPStreamWriter w, Object[][] iRekordy) throws Throwable
	{
		w.BeginSection(0);
		for (Object[] vRekord : iRekordy)
		{
			w.NewRecord();
			for (int i = 0; i < vRekord.length; i++)
				if (vRekord[i] instanceof Integer)
					w.setInt(i, (Integer) vRekord[i]);
				else if (vRekord[i] instanceof String)
					w.setString(i, (String) vRekord[i]);
				else
					zapiszSekcje(w, (Object[][]) vRekord[i]);
		}
		w.EndSection();
	}

	/**
	 * The result of a special command (0x39 -> 0x3B): the entry's name from the served list with the
	 * parameter values the terminal sent; an id not on the list is refused.
	 */
	synchronized TOPUsMessage wynikPolecenia(TOPUsMessage m)
	{
		TOPUsMessage vWynik = new pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_Wynik_0x3B();
		vWynik.setInt(0x10, m.getInt(0x10));
		vWynik.setInt(0x11, m.getInt(0x12));
		pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia vLista = new pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia();
		Object[] v = fDane.get("POLECENIA");
		try
		{
			pl.com.evvevel.utils.TOPStreamReader r = new pl.com.evvevel.utils.TOPStreamReader();
			r.setStream((byte[]) v[1], false);
			vLista.fromStream(r);
		}
		catch (Throwable e)
		{
			vLista = new pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia();
		}
		for (int i = 0; i < vLista.RecordCount(); i++)
			if (vLista.get(i).Id == m.getInt(0x10))
			{
				StringBuilder vTekst = new StringBuilder(vLista.get(i).Nazwa);
				for (int j = 0; j < vLista.get(i).RecordCount(); j++)
				{
					byte[] vWartosc = m.getStruct(vLista.get(i).get(j).MessageIdValue());
					vTekst.append(j == 0 ? ": " : ", ").append(vLista.get(i).get(j).Nazwa).append("=")
							.append((vWartosc == null) ? "" : new String(vWartosc, java.nio.charset.StandardCharsets.UTF_8));
				}
				vWynik.setString(0x12, vTekst.append(" - przyjęte").toString());
				vWynik.setInt(0x13, 0);
				return vWynik;
			}
		vWynik.setString(0x12, "Nieznane polecenie " + m.getInt(0x10));
		vWynik.setInt(0x13, 1);
		return vWynik;
	}

	/** Positions (0x43) and odometer packets (0x76) the terminals sent, in order of arrival. */
	public final List<TOPUsMessage> PozycjeIDrogomierz = Collections.synchronizedList(new ArrayList<>());

	TOPUsMessage przyjmijGps(TTerminal t, TOPUsMessage m)
	{
		PozycjeIDrogomierz.add(m);
		return new TUs_Ack_0x00();
	}

	/** Zone number -> orders waiting to be handed out there (in the zone view, 0x51). */
	public final Map<Integer, Integer> ZleceniaWStrefach = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * The zone (type 0 in ustawObszar) whose area holds the last position the terminal sent (the GPS
	 * block, value 4, of its latest request that has one: the 0x30 itself or an earlier one); 0: no
	 * position or in no zone.
	 */
	synchronized int strefaZPozycji(TTerminal t)
	{
		double[] vPozycja = null;
		for (int i = t.Odebrane.size() - 1; (vPozycja == null) && (i >= 0); i--)
			vPozycja = pozycjaGps(t.Odebrane.get(i));
		if (vPozycja != null)
			for (Map.Entry<Integer, Object[]> e : fObszary.entrySet())
			{
				double[][] w = (double[][]) e.getValue()[2];
				boolean vWewnatrz = false; // promien: ile krawedzi przecina rownoleznik punktu na wschod od niego
				for (int i = 0, j = w.length - 1; i < w.length; j = i++)
					if (((w[i][0] > vPozycja[0]) != (w[j][0] > vPozycja[0]))
							&& (vPozycja[1] < w[j][1] + (w[i][1] - w[j][1]) * (vPozycja[0] - w[j][0]) / (w[i][0] - w[j][0])))
						vWewnatrz = !vWewnatrz;
				if (vWewnatrz && ((Integer) e.getValue()[0] == 0))
					return e.getKey();
			}
		return 0;
	}

	/** Latitude, longitude (bytes 1 and 5, 1e-7 degree) and speed (byte 10) of a request's GPS block, or null. */
	static double[] pozycjaGps(TOPUsMessage m)
	{
		byte[] b = m.getStruct(4);
		if ((b == null) || (b.length < 9))
			return null;
		pl.com.evvevel.utils.OPBytes p = new pl.com.evvevel.utils.OPBytes(32);
		p.setData(0, b);
		if ((p.getInt(1) == 0) || (p.getInt(5) == 0))
			return null;
		return new double[] { p.getInt(1) / 1e7, p.getInt(5) / 1e7, (b.length > 10) ? p.getByte(10) : 0 };
	}

	/** 0x0C (0x11) tells the terminals at login to show the fleet's cars on the map (they then ask for WA). */
	public volatile boolean PokazujWozyNaMapie;
	/** Zone areas served as OBSZARY, by id: {type (0 zone, 1 sub-zone), name, vertices {lat, lon} in degrees}. */
	final Map<Integer, Object[]> fObszary = new LinkedHashMap<>();
	/** Cars of the fleet that are no terminal here, by number: {lat, lon} in degrees; a test sets them. */
	public final Map<Integer, double[]> Wozy = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Sets a zone area (TDO_Obszary: 0 type, 1 name, 2 id, 16..19 its box, a section of its vertices
	 * X = east, Y = north in 1/3600000 degree); each change raises the list's version, which 0x0C
	 * (0x14) tells the terminals at login.
	 */
	public synchronized void ustawObszar(int iTyp, int iId, String iNazwa, double[]... iPunkty)
	{
		fObszary.put(iId, new Object[] { iTyp, iNazwa, iPunkty });
		try
		{
			pl.com.evvevel.utils.TOPStreamWriter w = new pl.com.evvevel.utils.TOPStreamWriter();
			w.BeginSection(0);
			for (Map.Entry<Integer, Object[]> e : fObszary.entrySet())
			{
				double[][] vPunkty = (double[][]) e.getValue()[2];
				int[] vX = new int[vPunkty.length], vY = new int[vPunkty.length];
				for (int i = 0; i < vPunkty.length; i++)
				{
					vY[i] = pl.com.evvevel.utils.TOPGps.GpsToInt_opst(vPunkty[i][0]);
					vX[i] = pl.com.evvevel.utils.TOPGps.GpsToInt_opst(vPunkty[i][1]);
				}
				w.NewRecord();
				w.setInt(0, (Integer) e.getValue()[0]);
				w.setString(1, (String) e.getValue()[1]);
				w.setInt(2, e.getKey());
				w.setInt(16, java.util.Arrays.stream(vX).min().getAsInt());
				w.setInt(17, java.util.Arrays.stream(vY).min().getAsInt());
				w.setInt(18, java.util.Arrays.stream(vX).max().getAsInt());
				w.setInt(19, java.util.Arrays.stream(vY).max().getAsInt());
				w.BeginSection(0);
				for (int i = 0; i < vPunkty.length; i++)
				{
					w.NewRecord();
					w.setInt(0, vX[i]);
					w.setInt(1, vY[i]);
				}
				w.EndSection();
			}
			w.EndSection();
			Object[] v = fDane.get("OBSZARY");
			ustawDane("OBSZARY", (v == null) ? 1 : (Integer) v[0] + 1, w.getStreamCopy());
		}
		catch (Throwable e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * WA,version,east,north,km (1e-7 degree): the cars within km of that point as a full list
	 * (version 1, TDO_Wozy: 0 number, 1 east, 2 north, 3 status, 5 speed): the working terminals at
	 * the last position their messages carried (struct 4, TUsMessGPS) and the cars set in Wozy.
	 */
	synchronized void wozyWPromieniu(String iParam)
	{
		String[] p = iParam.split(",");
		double vN = pl.com.evvevel.utils.TOPGps.IntToGps(Integer.parseInt(p[3].trim()));
		double vE = pl.com.evvevel.utils.TOPGps.IntToGps(Integer.parseInt(p[2].trim()));
		double vPromien = Integer.parseInt(p[4].trim()) * 1000.0;
		Map<Integer, double[]> vWozy = new java.util.TreeMap<>(Wozy);
		for (TTerminal t : Terminale.values())
		{
			if (!t.Zalogowany || (t.WozStatus == TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE))
				continue;
			for (int i = t.Odebrane.size() - 1; i >= 0; i--)
			{
				double[] vGps = pozycjaGps(t.Odebrane.get(i));
				if (vGps == null)
					continue;
				int vStatus = (t.WozStatus == TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY) ? 3 : (t.Strefa != 0) ? 1 : 0;
				vWozy.put(t.NumerWozu, new double[] { vGps[0], vGps[1], vGps[2], vStatus | ((t.Zlecenie != null) ? 128 : 0) });
				break;
			}
		}
		try
		{
			pl.com.evvevel.utils.TOPStreamWriter w = new pl.com.evvevel.utils.TOPStreamWriter();
			w.BeginSection(0);
			for (Map.Entry<Integer, double[]> e : vWozy.entrySet())
			{
				double[] v = e.getValue();
				if (pl.com.evvevel.utils.TOPGps.Dystans(vN, vE, v[0], v[1]) > vPromien)
					continue;
				w.NewRecord();
				w.setInt(0, e.getKey());
				w.setInt(1, pl.com.evvevel.utils.TOPGps.GpsToInt(v[1]));
				w.setInt(2, pl.com.evvevel.utils.TOPGps.GpsToInt(v[0]));
				w.setInt(3, (v.length > 3) ? (int) v[3] : 0);
				w.setInt(5, (v.length > 2) ? (int) v[2] : 0);
			}
			w.EndSection();
			ustawDane("WA", 1, w.getStreamCopy());
		}
		catch (Throwable e)
		{
			throw new IllegalStateException(e);
		}
	}
}
