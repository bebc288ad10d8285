/*
 * Connects a terminal to a server over the UDP client held in fClient, logs the terminal in after
 * each new connection, and keeps the lists the server sends: areas, parameters, cars, orders,
 * commands, complaints and messenger entries. Incoming messages pass from fClient to
 * OPSTRecvMessage, which handles connection, parameter, GPS-control and list messages itself and
 * hands the rest in turn to fSerwisy, fZlecenie, fPodgladStref and fWozStatus; replies to requests
 * come back through OPSTRecvAckMessage. Outgoing messages go through the three send methods, which
 * record work events in StanPracy and fill in GPS fields first. The caller sets the address list
 * with PobierzAdresyOPSTZRejestru, sets OPSTContext and Gps, calls Open, then calls
 * ProcessMessages repeatedly, and ends with Close. Subclasses receive events and unhandled
 * messages by overriding RecvMessage, RecvAckMessage and doDane_KoniecOdbierania.
 */
package pl.com.evvevel.opst.droid.libs;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TDO_Komunikator;
import pl.com.evvevel.opst.droid.mess.TDO_Obszary;
import pl.com.evvevel.opst.droid.mess.TDO_Parametry;
import pl.com.evvevel.opst.droid.mess.TDO_Polecenia;
import pl.com.evvevel.opst.droid.mess.TDO_Wozy;
import pl.com.evvevel.opst.droid.mess.TDO_Zlecenia;
import pl.com.evvevel.opst.droid.mess.TUsMessGPS;
import pl.com.evvevel.opst.droid.mess.TUsMess_Ack;
import pl.com.evvevel.opst.droid.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.droid.mess.TUs_Dane_0x75;
import pl.com.evvevel.opst.droid.mess.TUs_Dane_Req_0x74;
import pl.com.evvevel.opst.droid.mess.TUs_DialogOdCentrali_0x6B;
import pl.com.evvevel.opst.droid.mess.TUs_DialogOdCentrali_Przerwij_0x6C;
import pl.com.evvevel.opst.droid.mess.TUs_Dyspozycyjnosc_0x34;
import pl.com.evvevel.opst.droid.mess.TUs_Dyspozycyjnosc_Wynik_0x35;
import pl.com.evvevel.opst.droid.mess.TUs_KomunikatorDoTerminala_0x5C;
import pl.com.evvevel.opst.droid.mess.TUs_KomunikatorPotwierdzenieDostarczenia_0x5D;
import pl.com.evvevel.opst.droid.mess.TUs_LogowanieTerminala_0x40;
import pl.com.evvevel.opst.droid.mess.TUs_LogowanieTerminala_Wynik_0x41;
import pl.com.evvevel.opst.droid.mess.TUs_Niedyspozycyjnosc_0x36;
import pl.com.evvevel.opst.droid.mess.TUs_Niedyspozycyjnosc_Wynik_0x37;
import pl.com.evvevel.opst.droid.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.droid.mess.TUs_ParamServer_Ack_0x0D;
import pl.com.evvevel.opst.droid.mess.TUs_PodgladStref_Info_0x51;
import pl.com.evvevel.opst.droid.mess.TUs_PolecenieSpecjalne_0x39;
import pl.com.evvevel.opst.droid.mess.TUs_PolecenieSpecjalne_Wynik_0x3B;
import pl.com.evvevel.opst.droid.mess.TUs_PozycjaGPS_0x43;
import pl.com.evvevel.opst.droid.mess.TUs_PozycjaGPS_Ustaw_0x42;
import pl.com.evvevel.opst.droid.mess.TUs_PrzejdzNaReklamacyjny_0x6A;
import pl.com.evvevel.opst.droid.mess.TUs_Reklamacja_0x38;
import pl.com.evvevel.opst.droid.mess.TUs_Reklamacja_Wynik_0x3A;
import pl.com.evvevel.opst.droid.mess.TUs_Reset_0x3F;
import pl.com.evvevel.opst.droid.mess.TUs_Serwis_0x3D;
import pl.com.evvevel.opst.droid.mess.TUs_TekstOdCentrali_0x69;
import pl.com.evvevel.opst.droid.mess.TUs_TestLacznosciZTerminalem_0x6E;
import pl.com.evvevel.opst.droid.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.droid.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.opst.droid.mess.TUs_WypiszZeStrefy_0x32;
import pl.com.evvevel.opst.droid.mess.TUs_WypiszZeStrefy_Wynik_0x33;
import pl.com.evvevel.opst.droid.mess.TUs_WyslijStatus_0x3C;
import pl.com.evvevel.opst.droid.mess.TUs_WywolajWoz_WynikWywolania_0x4B;
import pl.com.evvevel.opst.droid.mess.TUs_WywolajWoz_Wywolywany_0x4A;
import pl.com.evvevel.opst.droid.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.droid.mess.TUs_ZapiszDoStrefy_Wynik_0x31;
import pl.com.evvevel.opst.droid.mess.TUs_Zdarzenia_0x73;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Info_0x60;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Nie_0x63;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Tak_0x62;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_WK_Info_0x66;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_WK_OtrzymalWoz_0x68;
import pl.com.evvevel.opst.droid.mess.TUs_Zlecenie_WK_Tak_0x67;
import pl.com.evvevel.opst.droid.mess.Told_Us_Lista;
import pl.com.evvevel.opst.droid.mess.Told_Us_ListaKomunikator_0x57;
import pl.com.evvevel.opst.droid.mess.Told_Us_ListaPolecen_0x59;
import pl.com.evvevel.opst.droid.mess.Told_Us_ListaReklamacji_0x58;
import pl.com.evvevel.utils.EOPUdpClientStatus;
import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPUdpClient;
import pl.com.evvevel.utils.TOPUdpSecStat;
import pl.com.evvevel.utils.TOPUsConnected;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.TOPWyrazenieBool;

public class TOPSTClient
{
	/**
	 * Protocol version this client reports in its login message; the server's own version comes
	 * back in the login result and is kept separately in fSerwer_WersjaProtokolu.
	 */
	static final int C_WERSJA_PROTOKOLU=3;

	/**
	 * Public numeric result codes that callers can compare against result fields of server
	 * replies.
	 */
	public static final int US_KOM_BRAK_WOZU = 53;
	public static final int US_KOM_BRAK_ZLECENIA = 63;
	public static final int US_KOM_INFO = 3;
	public static final int US_KOM_MODUL_WYLACZONY = 50;
	public static final int US_KOM_NEGATYWNY = 1;
	public static final int US_KOM_NIEPRAWIDLOWA_STREFA = 56;
	public static final int US_KOM_NIEZNANA_POZYCJA_GPS = 60;
	public static final int US_KOM_NIE_DOSTARCZONO_KOMUNIKATU_DO_WOZU = 67;
	public static final int US_KOM_NIE_JESTES_JUZ_PIERWSZY = 151;
	public static final int US_KOM_ODMOWA_ZAPISU = 57;
	public static final int US_KOM_OK = 0;
	public static final int US_KOM_OKRES_PRZERWY_DOBIEGA_KONCA = 158;
	public static final int US_KOM_PIERWSZY_W_STREFIE = 150;
	public static final int US_KOM_POLECENIE_JUZ_PRZYJETE = 65;
	public static final int US_KOM_POLECENIE_NIEOBSLUGIWANE = 61;
	public static final int US_KOM_POLECENIE_PRZYJETE_CZEKAJ = 62;
	public static final int US_KOM_PRZYPOMNIENIE_O_ZGLOSZENIU_DYSPOZYCYJNOSCI = 159;
	public static final int US_KOM_TERMINAL_NIEOBSLUGIWANY = 51;
	public static final int US_KOM_UWAGA = 2;
	public static final int US_KOM_WOZ_ZABLOKOWANY_DO_ZLECENIA = 55;
	public static final int US_KOM_WOZ_ZAWIESZONY = 54;
	public static final int US_KOM_WYKRYTO_BRAK_GPS_PRZY_ZLECENIU = 157;
	public static final int US_KOM_WYPISANO_PO_ZLAMANIU_LICZNIKA = 153;
	public static final int US_KOM_WYPISANY_PO_BRAKU_GPS_PRZY_ZLECENIU = 156;
	public static final int US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS = 154;
	public static final int US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS_PRZY_ZLECENIU = 155;
	public static final int US_KOM_WYPISANY_PRZEZ_SYSTEM = 152;
	public static final int US_KOM_ZA_CZESTO_PYTASZ = 66;
	public static final int US_KOM_ZA_NISKA_WERSJA = 100;
	public static final int US_KOM_ZLAMANY_LICZNIK = 58;
	public static final int US_KOM_ZLA_POZYCJA_GPS = 59;
	public static final int US_KOM_ZLA_WERSJA_LISTY = 68;
	public static final int US_KOM_ZLECENIE_W_TRAKCIE_REKLAMACJI = 64;
	public static final int US_KOM_ZLY_KANAL_PRACY = 52;
	
	/**
	 * Widens a signed byte to 0..255, so byte 0xC8 (-56 as a Java byte) becomes 200; fWB uses it
	 * to compare parameter bytes with a zone number.
	 */
	int toInt(byte iValue) { return 0x000000FF & iValue; }

	/**
	 * Field initializers run before this body, so fWk and fWB already exist here; the WK helper
	 * then evaluates its expressions with this client's evaluator, which knows the car's zone and
	 * GPS state.
	 */
	public TOPSTClient()
	{
		fWk.WyrazenieBool = fWB;
	}
	
    /**
     * The public lists are swapped for new objects whenever a new version arrives, so code that
     * kept a reference to the old object keeps seeing the old contents.
     */
    public TDO_Obszary Obszary = new TDO_Obszary();
    
    public TDO_Parametry Parametry = new TDO_Parametry();
    
    public TDO_Wozy Wozy = new TDO_Wozy();

    public TDO_Zlecenia Zlecenia = new TDO_Zlecenia();	

    public TDO_Polecenia Polecenia = new TDO_Polecenia();

    public TDO_Polecenia Reklamacje = new TDO_Polecenia();
    
    public TDO_Komunikator Komunikator = new TDO_Komunikator();

    public TOPStanWObszarach StanNaObszarach = new TOPStanWObszarach();
    
    /**
     * Collects data transfers; doKoniecOdbieraniaDanych runs once a transfer completes, and
     * OdczytajZPliku also calls it with Tag -123456789 to rebuild a list from its cache file. Typ
     * 1 carries a list named by Obiekt, Typ 100 goes to the doDane_KoniecOdbierania hook, and
     * other types are ignored.
     */
    TOPSTDane fDane = new TOPSTDane()
    {
    	@Override
    	public void doKoniecOdbieraniaDanych(final int Tag,final int Typ,final String Obiekt,final int Wersja,final byte[]Dane)
    	{
    		// Any exception while parsing ends the call silently; because each list is assigned
    		// only after fromStream returns, a failed parse leaves the previous list in place and
    		// sends no change event.
    		try {	 		
		    	
    		switch (Typ) {
	    			case 0:
	    				break;
	    				
		    		// For Typ 1, Obiekt is compared without regard to case, and a name matching no
		    		// branch changes nothing.
		    		case 1: //zwykle parametry
		    			
		    			// The reader gets a stream only when there is data; with a null payload
		    			// fromStream is skipped and the new list stays empty but still carries the
		    			// given version.
		    			final TOPStreamReader r = new TOPStreamReader();
		    			if (Dane !=null) r.setStream(Dane,false);
		    			
		    			if(Obiekt.equalsIgnoreCase("KOMUNIKATOR"))
		    			{ 
		    				TDO_Komunikator lista = new TDO_Komunikator();
		    				lista.WersjaListy=Wersja;
		    				if (Dane !=null) lista.fromStream(r);

		    				Komunikator = lista;
		    				
		    				// Tag -123456789 marks a replay from the cache file, so the data that
		    				// was just read is not written back; any other tag saves the payload
		    				// with its version.
		    				if (Tag!=-123456789) ZapisDoPliku("komunikator.ds",Wersja,Dane);
		    								    				
		    				// After the list is swapped, the UI is told through RecvMessage with
		    				// an event naming the list that changed.
		    				RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaKomunikatorLista),false);
		    			}	else 
		    				    			
		    			if(Obiekt.equalsIgnoreCase("REKLAMACJE"))   
			    		{
			    			TDO_Polecenia lista = new TDO_Polecenia();    			
			    			lista.WersjaListy=Wersja;
			    			if (Dane !=null) lista.fromStream(r);
			    			
			    			Reklamacje = lista;
			    						    		
				    		if (Tag!=-123456789) ZapisDoPliku("reklamacje.ds",Wersja,Dane);
				    		
			    			RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaReaklamacjeLista), false);
				    	}	else 
	    				    			
				       	if(Obiekt.equalsIgnoreCase("POLECENIA"))
				       	{ 
				       		TDO_Polecenia lista = new TDO_Polecenia();
				       		lista.WersjaListy=Wersja;
				       		if (Dane !=null) lista.fromStream(r);

				       		Polecenia = lista;
				       		
				       		if (Tag!=-123456789) ZapisDoPliku("polecenia.ds",Wersja,Dane);
				       		
				       		RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPoleceniaLista), false); 
			    		} else
			    		if(Obiekt.equalsIgnoreCase("OBSZARY"))
			    		{ 
			    			TDO_Obszary lista = new TDO_Obszary();    			
			    			lista.WersjaListy=Wersja;
			    			if (Dane !=null) lista.fromStream(r);
			    			
			    			Obszary = lista;
			    			
			    			if (Tag!=-123456789) ZapisDoPliku("obszary.ds",Wersja,Dane);
			    			
			    			RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaObszaryLista), false);    
		    			}
			    		else
		    			if(Obiekt.equalsIgnoreCase("PARAMETRY"))
		    			{ 
		    				TDO_Parametry lista = new TDO_Parametry();
		    				lista.WersjaListy=Wersja;
		    				if (Dane !=null) lista.fromStream(r);
		    				
		    				// Parameters are written to the cache before the list is assigned; the
		    				// two steps do not depend on each other.
		    				if (Tag!=-123456789) ZapisDoPliku("parametry.ds",Wersja,Dane);
		    				
		    				Parametry = lista;
		    				
		    				RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaParametryLista), false);
		    			}
		    			else
		    			if(Obiekt.equalsIgnoreCase("WOZY"))   			
			    		{ 
			    			TDO_Wozy lista = new TDO_Wozy();
			    			lista.WersjaListy=Wersja;
			    			if (Dane !=null) lista.fromStream(r);
			    			// Cars and orders are not cached to file; a version above 1 is passed
			    			// to Merge on the current list, while 0 or 1 replaces the list.
			    			// Example: Wersja 1 gives a fresh list, Wersja 5 is merged into the
			    			// existing one.
			    			if(lista.WersjaListy >1)
			    				Wozy.Merge(lista);
			    			else 
			    				Wozy = lista;
			    			RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaWozyLista), false);				
		    			}  
		    			else
		    			if(Obiekt.equalsIgnoreCase("ZLECENIA"))  
		    			{
		    				TDO_Zlecenia lista = new TDO_Zlecenia();	
			    			lista.WersjaListy=Wersja;
			    			if (Dane !=null) lista.fromStream(r);
			    			if(lista.WersjaListy >1)
			    				Zlecenia.Merge(lista);
			    			else 
			    				Zlecenia = lista;
			    			RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaZleceniaLista), false);	    				
				    	}

		    			
		    			break;
		    			
		    		// Typ 100 transfers are not parsed here; they go to the overridable hook with
		    		// all their arguments.
		    		case 100:
		    			doDane_KoniecOdbierania(Tag,Typ,Obiekt,Wersja,Dane);
		    			
		    			break;
		    			
		    		default:
		    			

		    			break;		    			
		    			
		    	}
    		} catch (Throwable E) { 
    		}
    	}
    };
    
    /**
     * Hook for finished Typ 100 transfers; empty by default, meant to be overridden.
     */
    protected  void doDane_KoniecOdbierania(int Tag,int Typ,String Obiekt,int Wersja,byte[] Dane){};

	/**
	 * Index into _ipAddresy of the address Open connects to and computes the cache owner CRC from;
	 * PobierzAdresyOPSTZRejestru resets it to 0.
	 */
	private int _idAktualnyIPAddress;

    /**
     * Устанавливает ID выбранного IP адреса
     * @param idAktualnyIPAddress ID выбранного IP адреса
     */
    public void set_idAktualnyIPAddress(final int idAktualnyIPAddress)
    {
    	// No range check here; Open calls ArrayList.get with this index, which throws
    	// IndexOutOfBoundsException if it is outside the list.
    	_idAktualnyIPAddress = idAktualnyIPAddress;
    }

	/**
	 * Возвращает ID выбранного IP адреса
	 * @return ID выбранного IP адреса
	 */
    public int get_idAktualnyIPAddress()
    {
    	return _idAktualnyIPAddress;
    }

    /**
     * Список IP адресов
     */
    private ArrayList<TOPIpAdres> _ipAddresy;

    /**
     * Возвращает список IP адресов
     * @return Список IP адресов
     */
    public ArrayList<TOPIpAdres> get_ipAddresy()
    {
    	// Returns the live list, which stays null until PobierzAdresyOPSTZRejestru has run.
    	return _ipAddresy;		
    }

	public void setConnectivityManager(ConnectivityManager iManager)
	{
	   // fClient is created with the object, so the manager is always passed on.
	   if (fClient!=null) fClient.Connectivity=iManager;	
	}
    
    /**
     * Server protocol version from a successful login result; below 3 the work parameters are read
     * from the login result, from 3 up they come in TUs_ParamServer_0x0C, which is ignored while
     * this is still 0.
     */
    int fSerwer_WersjaProtokolu=0;
    public int Serwer_WersjaProtokolu() { return fSerwer_WersjaProtokolu; }
    int  fSerwer_IdOPST=0;
    public int Serwer_IdOPST() { return fSerwer_IdOPST; }

    /**
     * Status and statistics are read directly from the UDP client.
     */
    public EOPUdpClientStatus Status() { return fClient.Status(); }
    public void getStat(TOPUdpSecStat iStat) { fClient.getStat(iStat); }

    /**
     * Set true only by a successful login result and cleared on every new connection;
     * ProcessMessages sends status and periodic GPS only while it is true.
     */
    boolean fZalogowany=false;
    public boolean Zalogowany() { return fZalogowany; }
    
    public TOPSTWk WK() { return fWk; }
    public TOPSTPodgladStref PodgladStref() { return fPodgladStref; }
    public TOPSTZlecenie Zlecenie() { return fZlecenie; }
    public TOPSTSerwisy Serwisy() { return fSerwisy; }
    
    /**
     * These flags are filled from the bits of the server's parameter flag, either in the login
     * result or in TUs_ParamServer_0x0C: bit 1 here, bit 2 for fWymaganyGPS, bit 4 for the
     * distance requirement, bit 32 for the location service.
     */
    boolean fObslugaKart=false;
    public boolean ObslugaKart() { return fObslugaKart; }

    boolean fWymaganyGPS=false;
	public boolean WymaganyGPS() { return fWymaganyGPS; }

    /**
     * Starts true until the server's flag bit 4 says otherwise.
     */
    boolean fWymaganePrzekroczenieDystansu=true;
    public boolean WymaganePrzekroczenieDystansu() { return fWymaganePrzekroczenieDystansu; }

    boolean fWymaganaLokalizacjaGoogle=false;    
    public boolean WymaganyGoogleLocationService() { return fWymaganaLokalizacjaGoogle; }

    /**
     * Traffic settings from TUs_ParamServer_0x0C; send period in seconds is turned into
     * milliseconds for StanPracy, and the collect period sets how often ProcessMessages samples
     * statistics.
     */
    String fxTrafficURL="";
	
	int fxTrafficWysylajCoSek=60;
	int fxTrafficZbierajCoSek=5;	
	
	/**
	 * Stored inverted: a set flag bit 8 or 16 turns the sum display off.
	 */
	boolean fWyswietlajSumeWozow=false;
	boolean fWyswietlajSumeZlecen=false;
	
    public boolean WyswietlajSumeWozow() { return fWyswietlajSumeWozow; }
    public boolean WyswietlajSumeZlecen() { return fWyswietlajSumeZlecen; }
    
	int fJakieZdarzeniaSaMozliwe=0;
    public int JakieZdarzeniaSaMozliwe() { return fJakieZdarzeniaSaMozliwe; }
    
    /**
     * Derived from bit 1 of fJakieZdarzeniaSaMozliwe.
     */
    boolean fJakieZdarzeniaSaMozliwe_WydanieZlecenia=false;
    public boolean isJakieZdarzeniaSaMozliwe_WydanieZlecenia() { return fJakieZdarzeniaSaMozliwe_WydanieZlecenia; }
    
	/**
	 * Car and call numbers come from a successful login result and are reset to 0 by Open.
	 */
	int fNumerWozu=0;
    public int NumerWozu() { return fNumerWozu; };
    
	int fNumerWywolawczy=0;
    public int NumerWywolawczy() { return fNumerWywolawczy; };

    public int WersjaProtokolu() { return C_WERSJA_PROTOKOLU; }
    
	/**
	 * Tracks the car's status; its zone number drives fWB, ObsluzPolozenieWObszarze and the link
	 * check interval chosen in OPSTRecvMessage.
	 */
	TOPSTWozStatus fWozStatus = new TOPSTWozStatus();
	
    public TOPSTWozStatus WozStatus() { return fWozStatus; }
    
	String fObszarGlowny="";
	public String ObszarGlowny() { return fObszarGlowny; }

	String fKraj="";	
	public String Kraj() { return fKraj; }

    public boolean CzyOdebranyCzasSystemowy() { return fClient.isTimeSys(); }
    public double CzasSystemowy() { return fClient.TimeSys(); }
	
    /**
     * Set by the caller before Open; Open hands the same object to StanPracy.
     */
    public TOPGps Gps=null;
    /**
     * GPS send period in milliseconds: -1 stops DodajGPS from filling any fields, 0 stops periodic
     * sending, a positive value is the periodic interval.
     */
    int fGPSWysylajCo=0;
    
    int fGpsStatusLokalizacji=0;
    int fGpsStatusWObszarze_old=-1;
    /**
     * Starts at -10, which DystansChwilowyOkInSec never returns while timing is unknown (-1) or OK
     * (0), so the first DodajGPS call counts as a change.
     */
    int fGpsOstatniDystansChwilowy_old=-10;
 
    /**
     * Tick of the last GPS fill in DodajGPS; 0 forces the next fill, and setting it to now minus
     * 100000 makes both the 40000 ms check and any send interval pass at once. Periodic sending in
     * ProcessMessages waits while it is 0.
     */
    long fGPSTimer=0;
    
    double fGPSE_old;
    double fGPSN_old;
    
    /**
     * Effective GPS period: near an order the shorter of the normal period and the nearby period
     * is used, and the nearby period alone applies when the normal one is 0. Example: 60000 ms
     * normally and ZlecenieWOkolicy_GpsCoSek 10 gives 10000; normal 0 and 10 gives 10000; a
     * negative normal period is returned unchanged; a nearby period of 0 gives 0, which stops
     * periodic sending.
     */
    int _GPSWysylajCo()
    {
       int vWysylajCo=fGPSWysylajCo;
       if(vWysylajCo>=0)
          if(StanNaObszarach.WOkolicyZlecenia)
          {
             int vCzas=StanNaObszarach.ZlecenieWOkolicy_GpsCoSek*1000;
                          
             if(vCzas>vWysylajCo && vWysylajCo>0)
                vCzas=vWysylajCo;
              
             vWysylajCo=vCzas;
          }
       return vWysylajCo;
    }
   
    
    /**
     * Fills GPS fields only for TUsMessGPS messages, with an open Gps and sending not disabled,
     * and only when the position, location status or distance timing changed or more than 40000 ms
     * passed since the last fill; otherwise the message keeps its own defaults, which is why
     * callers check czyIstniejeGPS before sending.
     */
    void DodajGPS(TOPUsMessage iMessage)
    {
       if(Gps!=null)
          if(iMessage instanceof TUsMessGPS)
          if(fGPSWysylajCo>=0)
          if( Gps.Opened())
              {
                  TUsMessGPS vMess=(TUsMessGPS)iMessage;
                   
                  boolean vZmiana=false;
                  Gps.Refresh();                  
                  int vSec=DystansChwilowyOkInSec();
                    
                  double vGpsE=0;
                  double vGpsN=0;
                  int vGpsAccuracy=0;
                  int vGpsPredkosc=0; 
                  int vGpsAzymut=0;
                  int vGpsStatusLokalizacji=0;
                  
                  // With location type 0 the position, accuracy, speed and heading are sent as
                  // zeros.
                  if(Gps.TypLokalizacji()!=0)
                  {                    
                  	vGpsE=Gps.GpsE();
                  	vGpsN=Gps.GpsN();
                  	vGpsAccuracy=(int)Gps.Accuracy();                    
                     vGpsPredkosc=Gps.Predkosc();
                     vGpsAzymut=Gps.Azymut();
                     vGpsStatusLokalizacji=Gps.StatusLokalizacji();
                  }

                  if(fGpsOstatniDystansChwilowy_old!=vSec) vZmiana=true; 
                  if(fGpsStatusLokalizacji!=vGpsStatusLokalizacji) vZmiana=true;
                  if(fGPSE_old!=vGpsE || fGPSN_old!=vGpsN) vZmiana=true;  
                  if(fGPSTimer==0)  vZmiana=true;
                  else if(OPUtils.GetTickCountSince(fGPSTimer)>40000) vZmiana=true;
               
                  if(vZmiana)
                  {
                     // The sent values are remembered so the next call can detect a change.
                     fGPSE_old=vGpsE;
                     fGPSN_old=vGpsN;                 
                     fGpsStatusLokalizacji=vGpsStatusLokalizacji; 
                     fGPSTimer=OPUtils.GetTickCount();
                     fGpsOstatniDystansChwilowy_old=vSec;
               
                     vMess.GpsN=vGpsN;
                     vMess.GpsE=vGpsE; 
                     vMess.Predkosc=vGpsPredkosc;
                     vMess.Azymut=vGpsAzymut;
                     vMess.DystansOK=DystansChwilowyOK;
                     vMess.Accuracy=vGpsAccuracy;   
                     vMess.OstatniDystansOKwSek=vSec;
                
                		vMess.GPSTime = Gps.GGpsTime();
                
                  // Flag bits: 1, 2 and 4 when areas 2, 3 and 4 are set, 8 for location type 1, 16
                  // when near the order, 32 when in its vicinity. Example: area 2 set and in the
                  // vicinity gives 1|32 = 33.
                  int vFlaga=0;               
                  if(StanNaObszarach.Stany[2].IdObszar>0)  vFlaga=vFlaga|1;                
                  if(StanNaObszarach.Stany[3].IdObszar>0) vFlaga=vFlaga|2;                 
                  if(StanNaObszarach.Stany[4].IdObszar>0) vFlaga=vFlaga|4;
                             
                  if(Gps.TypLokalizacji()==1)
                     vFlaga=vFlaga|8;
                        
                             
                  if(StanNaObszarach.WPoblizuZlecenia) vFlaga=vFlaga|16;
                  if(StanNaObszarach.WOkolicyZlecenia) vFlaga=vFlaga|32;
                       
                  vMess.Flaga=vFlaga;
                   
                  // Areas 0 and 1 are sent as the GPS zone and sub-zone.
                  vMess.GStrefa=StanNaObszarach.Stany[0].IdObszar;
                  vMess.GPodStrefa=StanNaObszarach.Stany[1].IdObszar;
                  }  		  			
              }		
    }

    /**
     * Records a work event in StanPracy for outgoing order, complaint and special-command
     * messages; a refusal with reason 0 gives 256 and any other reason 512. Nothing is recorded
     * while StanPracy is null, that is before Open or after Close.
     */
    void ObsluzZdarzenie(TOPUsMessage iMessage)
    {
    	if(StanPracy!=null)
    	{
    			if(iMessage instanceof TUs_Zlecenie_Tak_0x62) StanPracy.setZdarzenie(128);
    			if(iMessage instanceof TUs_Zlecenie_Nie_0x63)
    				if (((TUs_Zlecenie_Nie_0x63)iMessage).Powod_0x11 == 0)
    					StanPracy.setZdarzenie(256);
    				else 
    					StanPracy.setZdarzenie(512);
    			if(iMessage instanceof TUs_Zlecenie_WK_Tak_0x67) StanPracy.setZdarzenie(1024);
    			if(iMessage instanceof TUs_Reklamacja_0x38) StanPracy.setZdarzenie(2048);
    			if(iMessage instanceof TUs_PolecenieSpecjalne_0x39) StanPracy.setZdarzenie(4096);
    		
    	}
    }
    

    /**
     * All three send paths record the event and fill GPS before passing the message to the
     * matching fClient call, so the helpers and ProcessMessages share the same pre-steps.
     */
    public void AskMessageAndNil(TOPUsMessage iMessage)
    {
    	ObsluzZdarzenie(iMessage);
       DodajGPS(iMessage);
       fClient.AskMessageAndNil(iMessage);    
    }

    public void SendMessageAndNil(TOPUsMessage iMessage) {
    	ObsluzZdarzenie(iMessage);
       DodajGPS(iMessage);
       fClient.SendMessageAndNil(iMessage); 	
    }

    
    public void SendNowMessageAndNil(TOPUsMessage iMessage) {
    	ObsluzZdarzenie(iMessage);
       DodajGPS(iMessage);
       fClient.SendNowMessageAndNil(iMessage); 	
    }

    
    /**
     * Sends a message to the UI through the overridable RecvMessage; its return value is dropped.
     */
    protected void SendToUI(TOPUsMessage iMessage)
    {
    	 RecvMessage(iMessage,false);  
    }
    	
    /**
     * Each helper is an anonymous subclass bound to this client: its requests go out through
     * AskMessageAndNil, so they get event recording and GPS, and its UI notices go through
     * SendToUI.
     */
    TOPSTWk fWk = new TOPSTWk()
    {
        protected void doAskMessage(TOPUsMessage iMessage) { TOPSTClient.this.AskMessageAndNil(iMessage); }
        protected void doSendToUI(TOPUsMessage iMessage) { TOPSTClient.this.SendToUI(iMessage); }
    };

    TOPSTSerwisy fSerwisy = new TOPSTSerwisy()
    {
        protected void doAskMessage(TOPUsMessage iMessage) { TOPSTClient.this.AskMessageAndNil(iMessage); }
        protected void doSendToUI(TOPUsMessage iMessage) { TOPSTClient.this.SendToUI(iMessage); }
    };

    TOPSTZlecenie fZlecenie = new TOPSTZlecenie()
    {
        protected void doAskMessage(TOPUsMessage iMessage) { TOPSTClient.this.AskMessageAndNil(iMessage); }
        protected void doSendToUI(TOPUsMessage iMessage) { TOPSTClient.this.SendToUI(iMessage); }
    };

    TOPSTPodgladStref fPodgladStref = new TOPSTPodgladStref()
    {
        protected void doAskMessage(TOPUsMessage iMessage) { TOPSTClient.this.AskMessageAndNil(iMessage); }
        protected void doSendToUI(TOPUsMessage iMessage) { TOPSTClient.this.SendToUI(iMessage); }
    };
    
    /**
     * Receives from the UDP layer: incoming messages go to OPSTRecvMessage, replies to
     * OPSTRecvAckMessage, and doCreateMessage builds the message object for each type code.
     */
    TOPUdpClient fClient=new TOPUdpClient()
    {
      	protected TOPUsMessage RecvMessage(TOPUsMessage iMessage,boolean isAsk)	{
         
            return TOPSTClient.this.OPSTRecvMessage(iMessage,isAsk); 
         
       }   

        protected void RecvAckMessage(TOPUsMessage iAckMessage,TOPUsMessage iReqMessage) {
         
            TOPSTClient.this.OPSTRecvAckMessage(iAckMessage,iReqMessage); 
         
       }

        // Each decimal type code equals the hex suffix of the class it creates, for example 49 is
        // 0x31 and 117 is 0x75; codes not listed are left to the base client.
        protected TOPUsMessage doCreateMessage(int iTyp)
        {
        	TOPUsMessage vMess=null;
        	
           switch (iTyp) {
           case 0: vMess= new TUs_Ack_0x00(); break;
           case 12: vMess= new TUs_ParamServer_0x0C(); break; 
           case 49: vMess= new TUs_ZapiszDoStrefy_Wynik_0x31(); break;  
           
           case 51: vMess= new TUs_WypiszZeStrefy_Wynik_0x33(); break; 
           case 53: vMess= new TUs_Dyspozycyjnosc_Wynik_0x35(); break;  
           case 55: vMess= new TUs_Niedyspozycyjnosc_Wynik_0x37(); break;  
           case 58: vMess= new TUs_Reklamacja_Wynik_0x3A(); break; 
           case 59: vMess= new TUs_PolecenieSpecjalne_Wynik_0x3B(); break;  
           case 61: vMess= new TUs_Serwis_0x3D(); break;  
           case 63: vMess= new TUs_Reset_0x3F(); break;  
           case 65: vMess= new TUs_LogowanieTerminala_Wynik_0x41(); break;  

           case 66: vMess= new TUs_PozycjaGPS_Ustaw_0x42(); break;           
           case 68: vMess= new TUs_WozStatus_0x44(); break;           
           case 69: vMess= new TUs_WozStrefa_0x45(); break;

           case 74: vMess= new TUs_WywolajWoz_Wywolywany_0x4A(); break;  
           case 75: vMess= new TUs_WywolajWoz_WynikWywolania_0x4B(); break;  
           case 81: vMess= new TUs_PodgladStref_Info_0x51(); break;  
           case 87: vMess= new Told_Us_ListaKomunikator_0x57(); break;  
           case 88: vMess= new Told_Us_ListaReklamacji_0x58(); break;  
           case 89: vMess= new Told_Us_ListaPolecen_0x59(); break;  
           case 92: vMess= new TUs_KomunikatorDoTerminala_0x5C(); break;  
           case 93: vMess= new TUs_KomunikatorPotwierdzenieDostarczenia_0x5D(); break;                  
           case 96: vMess= new TUs_Zlecenie_Info_0x60(); break;           
           case 100: vMess= new TUs_Zlecenie_Tresc_0x64(); break;           
           case 102: vMess= new TUs_Zlecenie_WK_Info_0x66(); break;           
           case 104: vMess= new TUs_Zlecenie_WK_OtrzymalWoz_0x68(); break;  
           case 105: vMess= new TUs_TekstOdCentrali_0x69(); break;  
           case 106: vMess= new TUs_PrzejdzNaReklamacyjny_0x6A(); break;
           case 107: vMess= new TUs_DialogOdCentrali_0x6B(); break; 
           case 108: vMess= new TUs_DialogOdCentrali_Przerwij_0x6C(); break; 
           case 110: vMess= new TUs_TestLacznosciZTerminalem_0x6E(); break;
           case 115: vMess= new TUs_Zdarzenia_0x73(); break;                                         
           case 117: vMess= new TUs_Dane_0x75(); break;  

           default:	vMess=super.doCreateMessage(iTyp);   break;
           }
           
           return vMess;
        }

   };

    
	 /**
	  * Evaluates server-sent boolean expressions; doFunc returns true when it handled function
	  * code iTyp and wrote iWynik, and false so the caller treats the code as unknown. Codes the
	  * base class handles are not looked at here.
	  */
	 TOPWyrazenieBool fWB = new TOPWyrazenieBool()
	   {
     	
     	protected boolean doFunc(int iTyp,refBool iWynik,byte[] iParametry) throws Exception 
     	{ 
        	boolean vRes= super.doFunc(iTyp, iWynik, iParametry);  
        	if(vRes) return true;
        		
     			switch (iTyp) {
     					case 10: //jest w strefie
     						// Code 10 is true while the car is in any zone, meaning a non-zero
     						// zone number.
     						iWynik.value=(fWozStatus.NrStrefy()!=0);
     						break;

     					case 12: 
     						// Code 12 is true when the GPS location status is at least 10.
     						Gps.Refresh();
     						iWynik.value=Gps.StatusLokalizacji()>=10;
     						
     						break;
     						
     					// Codes 32, 64 and 96 are true when any parameter byte, read as 0..255,
     					// equals the car's zone; for parameters {3, 200} and zone 200 the result
     					// is true.
     					case 32: //strefa nalezy 
     					case 64: 
     					case 96: 
     						iWynik.value=false;                                    
     						for(int i=0;i<iParametry.length;i++)
                       if(toInt(iParametry[i])==fWozStatus.NrStrefy())
                       {
                          iWynik.value=true;
                          break;
                       }
     						break;
     		
                    case 97: 
                    case 98: 
                    
                       // Codes 97 and 98 always give true.
                       iWynik.value=true;
     						break;
     						
                    case 99: 
                    
                       // Code 99 gives true when the order has no coordinates, false when the
                       // location status is below 10, otherwise false only when the distance to
                       // the order exceeds the long read from parameter offset 0.
                       iWynik.value=true;
     						if( (Zlecenie_GpsE==0) || (Zlecenie_GpsN==0)) return true;
     					
     						Gps.Refresh();                                 
     								
            				if (!(Gps.StatusLokalizacji() >=10))	{
            		   		iWynik.value=false;
                				return true;
            				}
                             
                			OPBytes vBytes=new OPBytes();
                			vBytes.setBytes(iParametry);                  
                			long vMaxDystans = vBytes.getLong(0);
                				
     						double vDystans=TOPGps.Dystans(Zlecenie_GpsN,Zlecenie_GpsE,Gps.GpsN(),Gps.GpsE());
                			
                			// false, gdy pojazd jest dalej od zlecenia niz podany dystans
                			if(vDystans>vMaxDystans) {
                					iWynik.value=false;
                			}
                    
                			break;
     							

     					
     				default:
     					
     					// Unknown codes report false so the caller can treat them as unhandled.
     					return false;
     			} 
     													  
        	return true;
     	}     	
   };
      
	/**
	 * Non-null exactly between Open and Close; Open and Close use it as the open flag.
	 */
	public TOPStanPracy StanPracy=null;

    /**
     * CRC32 of the chosen address-and-port string, written in every cache file header so caches
     * saved for another server are ignored on load.
     */
    int IPAdresCrc=0;

    /**
     * Identifier and Haslo go into the login message; Open also builds the UDP client's identifier
     * and password from the identifier.
     */
    public int Identyfikator=0;
    public String Haslo="";
    public String Urzadzenie="";
    
    public int Mapa=0;
    
    /**
     * Program version and device type are sent in the login message.
     */
    public int WersjaProgramu=100;
    public int TypUrzadzenia=290380;
    
    /**
     * Needed for the cache files; when it is null, the read and write helpers throw inside their
     * try blocks, print the stack trace and skip caching.
     */
    public Context OPSTContext = null;
    
    
    /**
     * Cache file layout: a 12-byte header of owner CRC at 0, version at 4 and payload length at 8,
     * then the payload. A null payload writes length 0, and MODE_PRIVATE replaces any earlier
     * file, so a 500-byte payload gives a 512-byte file.
     */
    void ZapisDoPliku(String iPath,int iWersja,byte[] Dane) 
    {
         OPBytes vNaglowek=new OPBytes(12);
         vNaglowek.setInt(0, this.IPAdresCrc);
         vNaglowek.setInt(4, iWersja); 
         if(Dane==null)
         {
            vNaglowek.setInt(8, 0);
         }else
         {
            vNaglowek.setInt(8, Dane.length);
         }

         try 
         {
            FileOutputStream outputStream=  OPSTContext.openFileOutput(iPath, Context.MODE_PRIVATE);
            outputStream.write(vNaglowek.getBytes());
            
            if(Dane!=null) outputStream.write(Dane);
            outputStream.close();

         }catch( Exception e)
         {
            e.printStackTrace();
         }
   }

    /**
     * Reads the header and replays the payload only when its owner CRC matches the current
     * address, passing Tag -123456789 so fDane rebuilds the list without saving it again; a
     * missing file ends in the caught exception.
     */
    void OdczytajZPliku(String iPath,String Obiekt) 
    {  
       OPBytes vNaglowek=new OPBytes(12);
       try {          

          FileInputStream inputstream =OPSTContext.openFileInput(iPath);
          inputstream.read(vNaglowek.getBytes());
          int vOwner=vNaglowek.getInt(0);
          int vWersja=vNaglowek.getInt(4);         
          int vSize=vNaglowek.getInt(8);

          if(vOwner==this.IPAdresCrc)
          {
             
             byte[] vDane=null;
             if(vSize>0)
             {
                vDane=new byte[vSize];
                inputstream.read(vDane);
   
             }
             inputstream.close();
             fDane.doKoniecOdbieraniaDanych(-123456789,1,Obiekt,vWersja,vDane);
          }else
          {
             inputstream.close();
          }   
              
       }catch( Exception e)
       {
           e.printStackTrace();
       }

    }
    
    /**
     * Ring of 120 per-second distance samples, each stored times ten as an int; the sum over the
     * ring gives the recent distance.
     */
    int fDgpsSize=120;
    int fDgpsDist[]=new int[fDgpsSize];
    
    /**
     * The last four accepted positions, written in a ring that moves backwards.
     */
    int fDgpsAvgSize=4;
    double fDgpsAvgE[]=new double[fDgpsAvgSize];    
    double fDgpsAvgN[]=new double[fDgpsAvgSize];
    
    /**
     * Counts accepted readings to skip before distances are measured; after any bad sample it goes
     * back to 10, so readings 1 to 10 only count down, reading 11 stores a starting point, and
     * reading 12 gives the first distance.
     */
    int fDgpsNieczulosc=10;
    int fDgpsCursor=0;
    int fDgpsCursorAvg=0;
    double fDgpsN_old=0;
    double fDgpsE_old=0;
    long fDgpsTimer=0;
    long fStanPracyTimer=0;

    long fDgpsLastOkTimer=0;

    /**
     * Recent distance compared with DystansChwilowyLimit; the limit starts at 100 and the server
     * can change it, with a minimum of 10 when the distance is required.
     */
    public int DystansChwilowy=0;
	public boolean DystansChwilowyOK= false;
	public int DystansChwilowyLimit= 100;	
    
    /**
     * Test helper that marks the distance as reached now.
     */
    public void Test_setDystansChwilowyOK() { fDgpsLastOkTimer=OPUtils.GetTickCount(); DystansChwilowyOK=true; }
 
   public String Test_Dane="";
	int fTest_DaneTag=1;   
   

   /**
    * Asks the server for the OBSZARY list with a new tag; the answer arrives through fDane and is
    * also cached. Test_Dane keeps a text such as "send OBSZARY t:2".
    */
   public void PobierzObszary()
   {
      fTest_DaneTag++;
      
     	TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
   		vMess.Typ_0x10=1; 
   		vMess.ParamStr_0x11="OBSZARY";   				
   		vMess.Tag_0x12=fTest_DaneTag;
   				
	  	Test_Dane =  String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
		AskMessageAndNil(vMess);                     
   }
   
   /**
    * Same request for WOZY; version-above-1 answers are merged into the car list in fDane.
    */
   public void Test_getWozy()
   {
      fTest_DaneTag++;
      
     	TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
   		vMess.Typ_0x10=1; 
   		vMess.ParamStr_0x11="WOZY";   				
   		vMess.Tag_0x12=fTest_DaneTag;
   				
	  	Test_Dane =  String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
		AskMessageAndNil(vMess);                     
   }
   
   /**
    * Same request for ZLECENIA, handled like WOZY.
    */
   public void Test_getZlecenia()
   {
      fTest_DaneTag++;
      
     	TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
   		vMess.Typ_0x10=1; 
   		vMess.ParamStr_0x11="ZLECENIA";   				
   		vMess.Tag_0x12=fTest_DaneTag;
   				
	  	Test_Dane =  String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
		AskMessageAndNil(vMess);                     
   }   
   
	/**
	 * Returns 0 while the distance is reached, -1 if it never was, otherwise the seconds since it
	 * was last reached; last reached 75500 ms ago gives 75.
	 */
	public int DystansChwilowyOkInSec()
	{
		return(!DystansChwilowyOK) ? ((fDgpsLastOkTimer==0) ? -1 : OPUtils.GetTickCountSince(fDgpsLastOkTimer)/1000) : 0;	
	}     
   
	
	
 /**
  * Runs at most once per second from ProcessMessages; the cursor moves backwards, so slot i+1
  * holds the sample taken one second before slot i. The current slot is zeroed first, so a second
  * without a usable reading adds nothing.
  */
 void ObsluzDystansChwilowy()
    {
       
       int idx=fDgpsCursor;
       fDgpsCursor--;

       if(fDgpsCursor<0)
          fDgpsCursor=fDgpsSize-1;
 
          fDgpsDist[idx]=0;
          double vE = 0;
          double vN = 0;
          
          boolean vOk=false;
          
	      if(Gps!=null)
	       if( Gps.Opened())
	       { 
	          Gps.Refresh();
	          // A reading counts only when Gps accepts it and both coordinates are non-zero;
	          // otherwise vOk stays false and the skip count and starting point are reset below.
	          if(Gps.czyPomiarGPSJestAkceptowalny())
	          {
	             vE=Gps.GGpsE();
	             vN=Gps.GGpsN();
	             if( (vE==0) || (vN==0)){}
	             else
	             {

	  				if(fDgpsCursorAvg<=0) fDgpsCursorAvg=fDgpsAvgSize;
					fDgpsCursorAvg--;  
					
					fDgpsAvgE[fDgpsCursorAvg]=vE;
					fDgpsAvgN[fDgpsCursorAvg]=vN;
		
				
           	  		if(fDgpsNieczulosc==0)
           	  		{
				       if(fDgpsN_old!=0 && fDgpsE_old!=0)
				       {
                      	   // The distance from the previous point is stored times ten and cut to
                      	   // an int, so 3.47 becomes 34.
                      	   fDgpsDist[idx]=(int)(TOPGps.Dystans(vN,vE,fDgpsN_old,fDgpsE_old)*10);
				       }
				          fDgpsN_old=vN;
				          fDgpsE_old=vE;
           	  		}
   	  		  
   	  		    if(fDgpsNieczulosc>0) fDgpsNieczulosc--;
   	  		    
   	  		    vOk=true;
	             }
			 }
          }

	       
	      if(!vOk)
	      {
	         fDgpsNieczulosc=10;
	         fDgpsE_old=0;
	         fDgpsN_old=0;
	      }
	      
	      int iDystansChwilowy=0;
	    
	      // Samples under 25 are dropped as jitter, and a sample more than twice the one before it
	      // is replaced by that earlier one. Example: 30 after 10 counts as 10, 18 counts as 0.
	      for(int i=0;i<fDgpsSize;i++)
	      {
	         int vDist=fDgpsDist[i];
	         
	         if(vDist<25) vDist=0;
	         else
	         {
	            int vNext=fDgpsDist[(i+1)%fDgpsSize];	
	            if(vDist>vNext*2) 
	            {
	            	vDist=vNext;
	            }
	         }
	         
	         iDystansChwilowy+=vDist;
	      }	      
	      
		  boolean vLast = DystansChwilowyOK;

	      // The sum is divided back by ten, so a total of 1234 gives 123; reaching the limit sets
	      // DystansChwilowyOK and renews its timestamp.
	      DystansChwilowy=iDystansChwilowy/10; 
	      
	    
	      DystansChwilowyOK = (DystansChwilowy >=  DystansChwilowyLimit);
	      
	      if(DystansChwilowyOK) fDgpsLastOkTimer= OPUtils.GetTickCount();
	      
	      // A change in the OK state pushes the GPS timer back so the next GPS fill and send
	      // happen at once.
	      if (vLast!=DystansChwilowyOK) fGPSTimer= OPUtils.GetTickCount()-100000; //выставляем время чтоб отправить сообщение
	          
    }

 
  public void PobierzAdresyOPSTZRejestru(String iGPRS_Serwer)
 {
     _ipAddresy = new ArrayList<TOPIpAdres>();
     _idAktualnyIPAddress = 0;

	String vRejGPRS=iGPRS_Serwer.replaceAll(" ", "");
    
	String[] vGO2 = vRejGPRS.split(";");
	String vGO3[];
	
	String vAdr="127.0.0.1";
	int vPort=30000;
			
	
	if(vGO2.length>0) 
	{		        
		   
			for(int ii=0;ii<vGO2.length;ii++)    
			{
				vGO3=vGO2[ii].split(":");
				
				vPort=30000;
				vAdr="127.0.0.1";

            switch (vGO3.length) {
						case 0:
                     break;
							
						case 1:
							vAdr=vGO3[0];                     
                     break;
							
						default:
							vAdr=vGO3[0];
							vPort=Integer.parseInt(vGO3[1]);			                     	
                     break;
						}
				_ipAddresy.add(new TOPIpAdres(vAdr, vPort, 0));
			  }
		}
		
	}

	
  /**
   * Does nothing if already open; PobierzAdresyOPSTZRejestru must have run first. The caches are
   * loaded before fClient.Open, so the login sent on connection carries the stored list versions.
   */
  public void Open() throws Throwable
  {
  		if (StanPracy!=null) return;

    
        byte[] bytes =_ipAddresy.get(_idAktualnyIPAddress).get_adres_i_port().getBytes("UTF-8");
        
        IPAdresCrc = (int) OPUtils.ObliczCrc32(bytes, 0, bytes.length);
      
      OdczytajZPliku("komunikator.ds","KOMUNIKATOR");
      OdczytajZPliku("reklamacje.ds","REKLAMACJE");
      OdczytajZPliku("polecenia.ds","POLECENIA");
    	OdczytajZPliku("obszary.ds","OBSZARY");		      
    	OdczytajZPliku("parametry.ds","PARAMETRY");	
       
        // The distance ring is cleared so samples from an earlier session do not count.
        for (int i=0;i<fDgpsSize;i++) fDgpsDist[i]=0; 

                    fNumerWozu=0;
                    fNumerWywolawczy=0;
                                
                 fClient.IPAddress=_ipAddresy.get(_idAktualnyIPAddress).get_adres();  		
                 fClient.IPPort=_ipAddresy.get(_idAktualnyIPAddress).get_port();	

                 	// A fixed system key is passed to the UDP client.
                 	fClient.KluczSystemowy=285955872L;
                 	fClient.Identyfikator="opst."+Identyfikator;                 		
                 	
                 	byte[] vIdBytes = fClient.Identyfikator.getBytes("UTF8");
                  long vCrc=OPUtils.ObliczCrc32(vIdBytes,0,vIdBytes.length);
                  // The password is the decimal CRC32 of the identifier followed by the
                  // identifier; identifier 15 gives "opst.15" and a password of that CRC followed
                  // by "opst.15".
                  fClient.Haslo=String.format("%d%s", vCrc,fClient.Identyfikator);
                             
                  fClient.Open();
      
                 // StanPracy is created after the client opens and shares the same Gps and
                 // Context.
                 StanPracy = new TOPStanPracy();
                 StanPracy.GPS = Gps;
                 StanPracy.OPSTContext = OPSTContext;
                  
                  StanPracy.start();
            
  }
 
  /**
   * Does nothing when not open; closes the client before StanPracy and clears StanPracy so Open
   * can run again.
   */
  public void Close()
  {
		if (StanPracy==null) return;
		
	  fClient.Close();

	  StanPracy.Close();

	  StanPracy=null;
  }
   			
   /**
    * Copies the car's zone and sub-zone into StanNaObszarach, sets the order position (0,0 when
    * there is no current order) and recomputes area state from Gps and Obszary.
    */
   void ObsluzPolozenieWObszarze()
	{      
   	
   	StanNaObszarach.ZapisanyDoStrefy[0] = fWozStatus.NrStrefy();
		StanNaObszarach.ZapisanyDoStrefy[1] = fWozStatus.NrPodStrefy(); 
		
		double vGpsN=0;	
		double vGpsE=0;
			
		if(Zlecenie().IdZlecenie()!=0)
	   {
		   	vGpsN=Zlecenie().GPSN();   
		   	vGpsE=Zlecenie().GPSE();    
	  	}
			
	  	StanNaObszarach.ustawGPSZlecenia(vGpsN,vGpsE);
		
	  	if(StanNaObszarach.Oblicz(Gps,Obszary))
	  	{
	  	// проставляет время так, чтобы позиция была отправлена немедленно
	  		fGPSTimer=OPUtils.GetTickCount()-100000;
  		 }
   		   		   				                
   }
   
    /**
     * Totals from the previous statistics sample; each report sends only the difference, so 57
     * lost packets now after 50 before reports 7.
     */
    private int fStanPracy_OldWyslaneTimer = 0;
    private long fStanPracy_Old_UdpSec_Lost=0;
    private long fStanPracy_Old_UdpSec_Sended=0;    
    private long fStanPracy_Old_UdpSec_Received=0;
    
  //------------ для общения с Units ------------------  
  Told_OPSTListaPolecen fPolecenia = null;
  /**
   * Assemblers for chunked lists; null means no transfer in progress, and a new connection drops
   * any half-received list.
   */
  Told_OPSTListaPolecen fReklamacje = null;
  Told_OPSTListaPolecen fKomunikator = null;
  
  /**
   * Must be called repeatedly: fClient handles traffic first, then helper timers run, then once
   * per second the distance and area state are updated and statistics are sampled, and finally,
   * while logged in and connected, status and periodic GPS messages are sent.
   */
  public void ProcessMessages()
  {
	if(fClient!=null) 
	{
    	fClient.ProcessMessages();
    	
    	fDane.doTimer();
    	
    	fWk.doTimer();
    	fSerwisy.doTimer();
    	fZlecenie.doTimer();
    	fPodgladStref.doTimer();
    	
    	fWozStatus.doTimer();
    
    if(fDgpsTimer==0 || OPUtils.GetTickCountSince(fDgpsTimer)>=1000)
    {
       fDgpsTimer=OPUtils.GetTickCount();
       ObsluzDystansChwilowy();
       
       ObsluzPolozenieWObszarze(); 
             
       // A collect period of 100 seconds or more keeps resetting the sampling timer every second,
       // so the sampling block below never runs and StanPracy is cleared instead.
       if(fxTrafficZbierajCoSek>=100)
       {
       	fStanPracyTimer = OPUtils.GetTickCount();
       	StanPracy.Clear();
       }

       // Samples when the timer is unset or the collect period has passed; 5 seconds by default.
       if(fStanPracyTimer == 0 ||  OPUtils.GetTickCountSince(fStanPracyTimer)>=fxTrafficZbierajCoSek*1000)
        {
           fStanPracyTimer = OPUtils.GetTickCount();
           if(StanPracy!=null)
           {
              TOPUdpSecStat iStat = new TOPUdpSecStat();
 		
              getStat(iStat);
              
              StanPracy.Url = fxTrafficURL;
              StanPracy.Timer_WysylajCoMS = fxTrafficWysylajCoSek*1000;
              StanPracy._SysTimeDet=fxTrafficZbierajCoSek;
              StanPracy._Sys_IdSystem=fSerwer_IdOPST;

                      StanPracy._Sys_Woz=this.fNumerWozu;
                      StanPracy._Sys_NrSeryjny=Identyfikator;
                      StanPracy._Sys_ProgVer=WersjaProgramu;

                     StanPracy._Praca_IdZlecenie = Zlecenie().IdZlecenie();
                     
                     StanPracy._Praca_Strefa =  WozStatus().NrStrefy();
                     StanPracy._Praca_PodStrefa =  WozStatus().NrPodStrefy();
                                          
                     StanPracy._Praca_GStrefa=StanNaObszarach.Stany[0].IdObszar;
                     StanPracy._Praca_GPodstrefa=StanNaObszarach.Stany[1].IdObszar;		                     

                     // These report flags differ from the ones in DodajGPS: 1 for reached
                     // distance, 2 for near the order, 4, 8 and 16 for areas 2, 3 and 4.
                     int vFlaga=0;
                     
                     if(DystansChwilowyOK) vFlaga = vFlaga | 1;
                     
                     if(StanNaObszarach.WPoblizuZlecenia) vFlaga=vFlaga |2;
                     
                     if(StanNaObszarach.Stany[2].IdObszar>0) vFlaga=vFlaga |4;
                     if(StanNaObszarach.Stany[3].IdObszar>0) vFlaga=vFlaga |8;
                     if(StanNaObszarach.Stany[4].IdObszar>0) vFlaga=vFlaga |16;
                     
                     StanPracy._Praca_GObszarFlaga = vFlaga; 

                     StanPracy._Praca_Connected = (this.Status()==EOPUdpClientStatus.statConnected);
                     
                     StanPracy._Praca_Zalogowany = fZalogowany;

                      StanPracy._UdpSec_Reconnect=iStat.Reconnect;
                     StanPracy._UdpSec_Lost=(int)(iStat.PakietyZgubione-fStanPracy_Old_UdpSec_Lost);
                     fStanPracy_Old_UdpSec_Lost=iStat.PakietyZgubione;
                      StanPracy._UdpSec_Received=(int)(iStat.DaneOdebrane-fStanPracy_Old_UdpSec_Received);
                     fStanPracy_Old_UdpSec_Received=iStat.DaneOdebrane;
                     StanPracy._UdpSec_Sended=(int)(iStat.DaneWyslane-fStanPracy_Old_UdpSec_Sended);
                     fStanPracy_Old_UdpSec_Sended=iStat.DaneWyslane;                                           
                                              
                      StanPracy._UdpSec_Min=iStat.OpoznienieMin;
                      StanPracy._UdpSec_Avg=iStat.OpoznienieAvg;                     
                      StanPracy._UdpSec_Max=iStat.OpoznienieMax;

                     // System time is reported as 0 until the client has received it.
                     if(CzyOdebranyCzasSystemowy())
                        StanPracy._Praca_TimeSys=CzasSystemowy();
                      else
                        StanPracy._Praca_TimeSys=0;

              StanPracy.Refresh();
              }
          }
       }
                 

           // Each change of StanPracy's send counter triggers exactly one status message.
           if(fZalogowany)
           if(fClient.Status()==EOPUdpClientStatus.statConnected)
          {
        	if(StanPracy!=null)
             if(StanPracy._Wyslane_Counter!=fStanPracy_OldWyslaneTimer)
             {
             	fStanPracy_OldWyslaneTimer=StanPracy._Wyslane_Counter;
              SendMessageAndNil(new TUs_WyslijStatus_0x3C(32));
             }
             
              
             // Periodic GPS uses the effective period; DodajGPS may leave the fields unset, so the
             // message is asked only when it holds a position.
             int vGPSWysylajCo=_GPSWysylajCo();
            if(Gps!=null)    
             if(Gps.Opened())
             if(fGPSTimer!=0)
             if(vGPSWysylajCo>0)
             if(OPUtils.GetTickCountSince(fGPSTimer)>vGPSWysylajCo)
             {
                TUs_PozycjaGPS_0x43 vMess = new TUs_PozycjaGPS_0x43();
                DodajGPS(vMess);

                if(vMess.czyIstniejeGPS())
                   AskMessageAndNil(vMess);
             }
           }
           
           
      }
  }
  
  // Полученные от Units исходящие сообщения
  TOPUsMessage OPSTRecvMessage(TOPUsMessage iMessage, boolean isAsk) {
      // Whatever is in vAck at the end is returned to fClient as the result of its RecvMessage;
      // null when no branch produced one.
      TOPUsMessage vAck=null;
      
      // A new connection resets login and GPS timing, drops half-received lists and data
      // transfers, then asks for login with the current list and order versions; Tryb_0x10 is 1
      // while system time has not been received.
      if (iMessage instanceof TOPUsConnected) {
         fGPSTimer = 0;    
         
        
         fZalogowany = false;     
         
         fReklamacje=null;
         fPolecenia=null;
         fKomunikator=null;
                  
         fDane.Clear();
                  
    	 	TUs_LogowanieTerminala_0x40 vMess = new TUs_LogowanieTerminala_0x40();
    	 			
    	 			vMess.Identyfikator_0x11=String.valueOf(Identyfikator);
    	 		
    	 			vMess.Haslo_0x13=Haslo;
    	 			vMess.Konto_0x12="";
    	 			vMess.RodzajProgramu_0x21=TypUrzadzenia;
    	 			vMess.WersjaProtokolu_0x23=this.WersjaProtokolu();
    	 			vMess.WersjaProgramu_0x22=WersjaProgramu;
    	 			vMess.Urzadzenie_0x20=Urzadzenie;
    	 			
    	 		 			vMess.WersjaListyPolecen_0x51= Polecenia.WersjaListy;
    	 			vMess.WersjaListyReklamacji_0x50= Reklamacje.WersjaListy;
    	 			vMess.WersjaListyKomunikator_0x52= Komunikator.WersjaListy;
    	 					
    	 			vMess.WersjaZlecenia_0x53=fZlecenie.WersjaZlecenia();
    	 			vMess.WersjaParametry_0x54=Parametry.WersjaListy;                     
    	 			
    	 			if(!CzyOdebranyCzasSystemowy()) vMess.Tryb_0x10=1;
    	 			
            AskMessageAndNil(vMess);
            

            RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.connected),false);
               
      } else { 
      		
         // Incoming order messages are recorded as events 16, 32 and 64.
         if(StanPracy!=null) {
               if(iMessage instanceof TUs_Zlecenie_Info_0x60)     	StanPracy.setZdarzenie(16);
               if(iMessage instanceof TUs_Zlecenie_WK_Info_0x66)  	StanPracy.setZdarzenie(32);
               if(iMessage instanceof TUs_Zlecenie_Tresc_0x64)   	StanPracy.setZdarzenie(64);
         	}
         
          // Server parameters are applied only once the server's protocol version is 3 or more,
          // but the message is always answered with an acknowledgment carrying GPS.
          if(iMessage instanceof TUs_ParamServer_0x0C) {  
		          if (fSerwer_WersjaProtokolu>=3) { 
		              
                TUs_ParamServer_0x0C vMess = (TUs_ParamServer_0x0C)iMessage; 
               
                // The server sends the GPS period in seconds; 20 becomes 20000 ms.
                fGPSWysylajCo=vMess.GPS_PodawajCoSek_0x12*1000;  
                
                  fObslugaKart =  ((vMess.ParamFlaga_0x11 & 1)!=0);               
                  fWymaganyGPS =  ((vMess.ParamFlaga_0x11 & 2)!=0);
                  fWymaganePrzekroczenieDystansu =  ((vMess.ParamFlaga_0x11 & 4)!=0);
                  fWyswietlajSumeWozow =  !((vMess.ParamFlaga_0x11 & 8)!=0); 
                  fWyswietlajSumeZlecen =  !((vMess.ParamFlaga_0x11 & 16)!=0); 
                  fWymaganaLokalizacjaGoogle =  ((vMess.ParamFlaga_0x11 & 32)!=0);                  

                  DystansChwilowyLimit = vMess.DystansDoPrzekroczenia_0x13;

               // With the distance required, limits of 10 or below are raised to 10, so 5 becomes
               // 10.
               if(fWymaganePrzekroczenieDystansu && DystansChwilowyLimit<=10) DystansChwilowyLimit=10;                                
                 
                  fxTrafficURL =  vMess.xTrafficURL_0x15;
                  fxTrafficWysylajCoSek = vMess.xTrafficWysylajCo_0x16;
                  fxTrafficZbierajCoSek = vMess.xTrafficZbierajCo_0x16;

                  StanNaObszarach.MarginesWMetrach = vMess.StanWObszarach_Margines_WMetrach_0x18;
                  StanNaObszarach.MarginesWMetrachGdyZapisany = vMess.StanWObszarach_MarginesGdyZapisany_WMetrach_0x19;
                  StanNaObszarach.NieczuloscWSek = vMess.StanWObszarach_CzasNieszulosci_WSek_0x17;
                                       
                  StanNaObszarach.ZlecenieWPoblizuWMetrach = vMess.StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A;
                  StanNaObszarach.ZlecenieWOkolicyWMetrach = vMess.StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B;
                  StanNaObszarach.ZlecenieWOkolicy_GpsCoSek = vMess.StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C;
                
                  fJakieZdarzeniaSaMozliwe = vMess.JakieZdarzeniaSaMozliwe_0x1D; 
                    
                  fJakieZdarzeniaSaMozliwe_WydanieZlecenia = (fJakieZdarzeniaSaMozliwe & 1)!=0; 

              // Area version 0 yields an empty area list through fDane with Tag 0, so the empty
              // list is also cached; a version different from the one held requests the full list,
              // and a matching version changes nothing.
              if(vMess.WersjaObszar_0x14==0)
              {
              	fDane.doKoniecOdbieraniaDanych(0,1,"OBSZARY",0,null);   	
              }else
              if(Obszary.WersjaListy!=vMess.WersjaObszar_0x14)
              {
              	PobierzObszary();
              }
                      

                RecvMessage(iMessage,false); 
		          }
             
             
            vAck= new TUs_ParamServer_Ack_0x0D();
             DodajGPS(vAck);
             
             }else            
          if(iMessage instanceof TUs_Zdarzenia_0x73) {  
             RecvMessage(iMessage,false);
             
            vAck= new TUs_Ack_0x00();
             DodajGPS(vAck);             
          }else   
          if(iMessage instanceof TUs_PozycjaGPS_Ustaw_0x42) {
          	// Operation 0 forces the next GPS fill, 1 disables GPS fields, 3 sets the period from
          	// seconds (15 becomes 15000), and any other value sets 0, which stops periodic
          	// sending.
          	TUs_PozycjaGPS_Ustaw_0x42 vMess = (TUs_PozycjaGPS_Ustaw_0x42)iMessage;

            switch (vMess.TypOperacji_0x10) {
					case 0:
						fGPSTimer = 0;
						break;
						

					case 1:
						fGPSWysylajCo=-1;	
						break;
				

					case 3:
						fGPSWysylajCo=vMess.Okres_0x11*1000;  
						break;
						

					default:
						fGPSWysylajCo= 0;  
						break;
					}
            
            vAck= new TUs_Ack_0x00();
            DodajGPS(vAck);           
          } else
          if(iMessage instanceof Told_Us_Lista) {  

          	// Lists arriving in chunks are fed to a per-list assembler created on the first chunk;
          	// when onMess reports completion the list is converted, the assembler reset and
          	// dropped, the public list replaced and the UI told. Any chunk for which onMess
          	// returns false is answered with result 1, and an unknown list type with 254.
          	Told_Us_Lista vMess = (Told_Us_Lista)iMessage;
             boolean vres=false;
             TOPSTZdarzenie.EZdarzenie vZdarzenie = TOPSTZdarzenie.EZdarzenie.zmianaKomunikatorLista;
            
            if(iMessage instanceof Told_Us_ListaPolecen_0x59) {
            	if(fPolecenia==null) fPolecenia=new Told_OPSTListaPolecen();
            	
            	vres=fPolecenia.onMess(vMess);
            	vZdarzenie = TOPSTZdarzenie.EZdarzenie.zmianaPoleceniaLista;
            	if(vres) { TDO_Polecenia o = new TDO_Polecenia(); fPolecenia.ConvertTo_TDO_Polecenia(o); fPolecenia.Init(); Polecenia=o; fPolecenia=null; }
              } else           	
              if(iMessage instanceof Told_Us_ListaReklamacji_0x58) { 
               if(fReklamacje==null) fReklamacje=new Told_OPSTListaPolecen();            	
               vres=fReklamacje.onMess(vMess);
              	vZdarzenie = TOPSTZdarzenie.EZdarzenie.zmianaReaklamacjeLista;
               if(vres) { TDO_Polecenia o = new TDO_Polecenia(); fReklamacje.ConvertTo_TDO_Polecenia(o); fReklamacje.Init(); Reklamacje=o; fReklamacje=null; }
                } else           	
              if(iMessage instanceof Told_Us_ListaKomunikator_0x57) {
                if(fKomunikator==null) fKomunikator=new Told_OPSTListaPolecen();            	
                vres=fKomunikator.onMess(vMess);
               	vZdarzenie = TOPSTZdarzenie.EZdarzenie.zmianaKomunikatorLista;
                if(vres) { TDO_Komunikator o = new TDO_Komunikator(); fKomunikator.ConvertTo_TDO_Komunikator(o); fKomunikator.Init(); Komunikator=o; fKomunikator=null; }
                 } else {
              		vAck= new TUs_Ack_0x00(254);
              		
              		return vAck;  	
            }          
             if(!vres) {   vAck= new TUs_Ack_0x00(1);  } 
             else {
            	 RecvMessage(new TOPSTZdarzenie(vZdarzenie),false);
             	 vAck= new TUs_Ack_0x00(); 
               }            
          }      else
             if(iMessage instanceof TUs_Dane_0x75) {  
                // Data chunks go to fDane; its result picks acknowledgment 0 or 1.
                if(fDane.onMess((TUs_Dane_0x75)iMessage)) vAck= new TUs_Ack_0x00();
                else vAck= new TUs_Ack_0x00(1);
             }
             else {
            // Order messages carrying an expression are checked first with the order's position
            // loaded into fWB; if the expression is false the reply is result 1 and the message
            // never reaches the helpers.
            if (iMessage instanceof TUs_Zlecenie_WK_Info_0x66) {
                TUs_Zlecenie_WK_Info_0x66 vMess=(TUs_Zlecenie_WK_Info_0x66)iMessage;
        		fWB.Clear();
                fWB.Zlecenie_GpsE= TOPGps.IntToGps(vMess.GpsE_0x20);
                fWB.Zlecenie_GpsN= TOPGps.IntToGps(vMess.GpsN_0x21);
                 	  
                if (!fWB.Oblicz(vMess.WyrazenieBool_0x13)) {                   
                        
          	        vAck= new TUs_Ack_0x00(1);
          	        return vAck;
                }

            }
                         
            // Helpers are asked in order and the first non-null acknowledgment wins; a message
            // handled by fWozStatus also sets the link check to 10000 ms while in a zone and 30000
            // ms otherwise.
            vAck= fSerwisy.onMess(iMessage); //обработка сообщений сервис
              if (vAck==null) { 
                  vAck=fZlecenie.onMess(iMessage); //обработка зленение
              if (vAck==null) {
                  vAck=fPodgladStref.onMess(iMessage); //обработка Obserwuj/Pokaz Strefy
              if (vAck==null) {
                  vAck=fWozStatus.onMess(iMessage); //обработка сообщений Status wozu
                  if (vAck!=null) {
                	  if(fWozStatus.NrStrefy()!=0)
                		  fClient.setSprawdzajLacznoscCo(10000);
                	  else
                		  fClient.setSprawdzajLacznoscCo(30000);
                  } else {
                	  // Text, dialog and complaint-mode messages reach the UI only when their
                	  // expression is true; otherwise result 1 is returned.
                	  if(iMessage instanceof TUs_TekstOdCentrali_0x69) {
                	     TUs_TekstOdCentrali_0x69 vMess=(TUs_TekstOdCentrali_0x69)iMessage;                	     
                		 fWB.Clear();

                		 
                		 if(!fWB.Oblicz(vMess.WyrazenieBool_0x13))
                			 vAck= new TUs_Ack_0x00(1); 
                		 else {
                       RecvMessage(vMess,false);
                       vAck= new TUs_Ack_0x00();
                		 }
                	  }else
                		  if(iMessage instanceof TUs_DialogOdCentrali_0x6B) {
                	     TUs_DialogOdCentrali_0x6B vMess=(TUs_DialogOdCentrali_0x6B)iMessage;                	     
                		 fWB.Clear();

                		 
                		 if(!fWB.Oblicz(vMess.WyrazenieBool_0x15))
                			 vAck= new TUs_Ack_0x00(1); 
                		 else {
                       RecvMessage(vMess,false);
                       vAck= new TUs_Ack_0x00();
              		 }
                	  }else  if(iMessage instanceof TUs_KomunikatorDoTerminala_0x5C) {                	 
                		  TUs_KomunikatorDoTerminala_0x5C vMess=(TUs_KomunikatorDoTerminala_0x5C)iMessage;          
                      
                		  // An empty sender name is replaced by the sender number, so sender 17
                		  // shows as "17".
                		  if ((vMess.NazwaNadawcy_0x13.length()==0) && (vMess.Nadawca_0x10>0)) vMess.NazwaNadawcy_0x13=String.format("%d",vMess.Nadawca_0x10);
                          
                           RecvMessage(vMess,false);                     
                           vAck= new TUs_Ack_0x00();                        
                      } else
                	    if(iMessage instanceof TUs_PrzejdzNaReklamacyjny_0x6A) {  
                	    	TUs_PrzejdzNaReklamacyjny_0x6A vMess=(TUs_PrzejdzNaReklamacyjny_0x6A)iMessage;
                	    	
                	    	if(!fWB.Oblicz(vMess.WyrazenieBool_0x11))
                     			 vAck= new TUs_Ack_0x00(1); 
                        	 else {
                           RecvMessage(iMessage,false);
                           vAck= new TUs_Ack_0x00();
                     		 }
                        } else
                	      if(iMessage instanceof TUs_TestLacznosciZTerminalem_0x6E) {
                	    	  
                		        // Link tests are only acknowledged, not passed on.
                		        vAck = new TUs_Ack_0x00();
                		  } else 
                	  
                   vAck= RecvMessage(iMessage,isAsk); //обработка остальных сообщений
              }
              }
            }
            }
            }
      }
      return vAck;
  }

  // Полученные ответы от Units на исходящие сообщения
  void OPSTRecvAckMessage(final TOPUsMessage iAckMessage,final TOPUsMessage iReqMessage) {

           // Helpers get the reply first and the first that returns true consumes it. A login
           // result with WynikOperacji 0 stores the car data and server version, takes the work
           // parameters from it when the server version is below 3, reinitialises the helpers and
           // records event 16384; the reply is then passed on even when it is null.
           if(fWk.onAck(iAckMessage,iReqMessage)) return;
                      
           if(fSerwisy.onAck(iAckMessage,iReqMessage)) return;
           if(fPodgladStref.onAck(iAckMessage,iReqMessage)) return;
           if(WozStatus().onAck(iAckMessage,iReqMessage)) return;
           
           if(iReqMessage instanceof TUs_LogowanieTerminala_0x40) {
           		
         if(iAckMessage != null) {
           TUs_LogowanieTerminala_Wynik_0x41 vMess = ((TUs_LogowanieTerminala_Wynik_0x41)iAckMessage);  
           if(vMess.WynikOperacji_0x02 == 0)
           {  
              fNumerWozu=vMess.NumerWozu_0x11;              
              fNumerWywolawczy=vMess.NumerWywolawczy_0x10;    
              
              fZalogowany = true;    

              fSerwer_WersjaProtokolu=vMess.WersjaProtokolu_0x12;
              fSerwer_IdOPST=vMess.IdOPST_0x13;
              
              fObszarGlowny=vMess.ObszarGlowny_0x20;
              fKraj=vMess.Kraj_0x21;
              
              if (fSerwer_WersjaProtokolu<3) 
       	      {
         	 		fGPSWysylajCo=vMess.GPSPodawajCo_0x30;
         	 		
                  	fObslugaKart =  ((vMess.ParamFlaga_0x22 & 1)!=0);               
                  	fWymaganyGPS =  ((vMess.ParamFlaga_0x22 & 2)!=0);
                  	fWymaganePrzekroczenieDystansu =  ((vMess.ParamFlaga_0x22 & 4)!=0);
                  	fWyswietlajSumeWozow =  !((vMess.ParamFlaga_0x22 & 8)!=0); 
                  	fWyswietlajSumeZlecen =  !((vMess.ParamFlaga_0x22 & 16)!=0); 
                  	fWymaganaLokalizacjaGoogle =  ((vMess.ParamFlaga_0x22 & 32)!=0);                  

                  	DystansChwilowyLimit = vMess.DystansDoPrzekroczenia_0x31;
                  	
                  	if(fWymaganePrzekroczenieDystansu && DystansChwilowyLimit<=10) DystansChwilowyLimit=10; 
       	      }

              fSerwisy.InitAfterConnect();              
              fWk.InitAfterConnect();
              fZlecenie.InitAfterConnect();
              fPodgladStref.InitAfterConnect();
              fWozStatus.InitAfterConnect();
              
              if(StanPracy!=null)
              StanPracy.setZdarzenie(16384);                                          
           }     
         }  
         
                      	           
           RecvAckMessage(iAckMessage,iReqMessage);
           
       }else	
           if(!(iReqMessage instanceof TUs_PozycjaGPS_0x43))
           { 
           	if(iAckMessage!=null)
           			if(StanPracy!=null)
           				if(iAckMessage instanceof TUsMess_Ack)
           					if(((TUsMess_Ack)iAckMessage).WynikOperacji_0x02 == 0)
                              	{
                             		if (iReqMessage instanceof TUs_ZapiszDoStrefy_0x30)
                             			StanPracy.setZdarzenie(1);
                             		
                             		if (iReqMessage instanceof TUs_WypiszZeStrefy_0x32)
                             			StanPracy.setZdarzenie(2);
                             		
                             		if (iReqMessage instanceof TUs_Niedyspozycyjnosc_0x36)
                                  StanPracy.setZdarzenie(8); 
                             		
                             		
                             		if (iReqMessage instanceof TUs_Dyspozycyjnosc_0x34)
                             			StanPracy.setZdarzenie(4);
                              	}
                              RecvAckMessage(iAckMessage,iReqMessage); 
                                                              
              
            }	            
  }  
  

  
  /**
   * Override point for the UI: receives events, forwarded messages and unhandled messages; its
   * return value becomes the acknowledgment for the unhandled ones, and the default null means
   * none.
   */
  protected TOPUsMessage RecvMessage(TOPUsMessage iMessage, boolean isAsk)
  {
  	return null;
  }

  /**
   * Override point for replies the client did not consume; empty by default.
   */
  protected void RecvAckMessage(TOPUsMessage iAckMessage, TOPUsMessage iReqMessage)
  {
	   
  }

}
