/*
 * Runs a vehicle terminal's session with a server over a TOPUdpClient link. Open stamps saved data
 * with a CRC of the chosen server address, reloads cached lists from private files and opens the
 * link. ProcessMessages must then be called repeatedly to pump the link, the helper timers, GPS
 * area tracking and work-state telemetry. Every outgoing message takes one send path that records
 * a work-state event and attaches the current GPS fix. Incoming messages are answered in
 * OPSTRecvMessage, which logs in on each connect, applies server parameters, gates central
 * messages through a boolean expression and hands the rest to helper objects in a fixed order.
 * Acknowledgements pass through OPSTRecvAckMessage, and subclasses get what is left through the
 * RecvMessage and RecvAckMessage hooks.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.gps.GPS_Droid;
import pl.com.evvevel.opst.androidterminal.gps.TxGps;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Komunikator;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Parametry;
import pl.com.evvevel.opst.androidterminal.mess.TDO_PodgladStref;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Wozy;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Zlecenia;
import pl.com.evvevel.opst.androidterminal.mess.TUsMessGPS;
import pl.com.evvevel.opst.androidterminal.mess.TUsMess_Ack;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Dane_0x75;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Dane_Req_0x74;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Drogomierz_Pakiet_0x76;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_0x6B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_Przerwij_0x6C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_FormularzOdCentrali_0x46;
import pl.com.evvevel.opst.androidterminal.mess.TUs_FormularzOdCentrali_Przerwij_0x47;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Funkcja_Wynik_0x53;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorDoTerminala_0x5C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorPotwierdzenieDostarczenia_0x5D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_0x40;
import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_Wynik_0x41;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Niedyspozycyjnosc_0x36;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Niedyspozycyjnosc_Wynik_0x37;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamClient_0x0E;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamClient_Ack_0x0F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_Ack_0x0D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PodgladStref_Info_0x51;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_0x39;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_Wynik_0x3B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PozycjaGPS_0x43;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PozycjaGPS_Ustaw_0x42;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PrzejdzNaReklamacyjny_0x6A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Przerwa_Koniec_0x34;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Przerwa_Koniec_Wynik_0x35;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_0x38;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_Wynik_0x3A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reset_0x3F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Serwis_0x3D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TekstOdCentrali_0x69;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TestLacznosciZTerminalem_0x6E;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Trasa_Wynik_0x4D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_0x54;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_Wynik_0x55;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WypiszZeStrefy_0x32;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WypiszZeStrefy_Wynik_0x33;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijSMS_0x6F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijStatus_0x3C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WywolajWoz_WynikWywolania_0x4B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WywolajWoz_Wywolywany_0x4A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_Wynik_0x31;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zdarzenia_0x73;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Info_0x60;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Nie_0x63;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Pobierz_Tresc_0x4F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tak_0x62;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Info_0x66;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_OtrzymalWoz_0x68;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Tak_0x67;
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

public abstract class TOPSTClient {
    /**
     * Result codes. The values are not contiguous (0 to 4, 11, 12, 50 to 68, 100, 150 to 159), so
     * code that tests them must compare exact values, not ranges.
     */
    public static final int  US_KOM_OK                               =   0;      // OK
    public static final int  US_KOM_NEGATYWNY                        =   1;      // NEGATYWNY
    public static final int  US_KOM_UWAGA                            =   2;      // UWAGA
    public static final int  US_KOM_INFO                             =   3;      // INFO
    public static final int  US_KOM_OTWORZ_URI                       =   4;
    public static final int  US_KOM_NEGATYWNY_SPROBUJ_JESZCZE_RAZ    =  11;      // NEGATYWNY! SPROB JESZCZE RAZ!
    public static final int  US_KOM_UWAGA_SPROBUJ_JESZCZE_RAZ        =  12;      // UWAGA! SPROB JESZCZE RAZ!
    public static final int  US_KOM_BRAK_WOZU                        =  53;     // KOM_BRAK_WOZU
    public static final int  US_KOM_WOZ_ZAWIESZONY                   =  54;     // Woz zawieszony
    public static final int  US_KOM_WOZ_ZABLOKOWANY_DO_ZLECENIA      =  55;     // Woz zablokowany do realizacji zlecenia
    public static final int  US_KOM_NIEPRAWIDLOWA_STREFA             =  56;     // Podana strefa nie istnieje
    public static final int  US_KOM_ODMOWA_ZAPISU                    =  57;
    public static final int  US_KOM_ZLAMANY_LICZNIK                  =  58;     // Zlamany licznik
    public static final int  US_KOM_ZLA_POZYCJA_GPS                  =  59;
    public static final int  US_KOM_NIEZNANA_POZYCJA_GPS             =  60;
    public static final int  US_KOM_POLECENIE_NIEOBSLUGIWANE         =  61;
    public static final int  US_KOM_POLECENIE_PRZYJETE_CZEKAJ        =  62;
    public static final int  US_KOM_BRAK_ZLECENIA                    =  63;   // Nie ma do Ciebie zlecenia
    public static final int  US_KOM_ZLECENIE_W_TRAKCIE_REKLAMACJI    =  64;   // Nie mozna przyjac zlecenia gdy woz w trakcie realizacji reklamacji
    public static final int  US_KOM_POLECENIE_JUZ_PRZYJETE           =  65;
    public static final int  US_KOM_ZA_CZESTO_PYTASZ                 =  66;
    public static final int  US_KOM_NIE_DOSTARCZONO_KOMUNIKATU_DO_WOZU = 67;
    public static final int  US_KOM_ZLA_WERSJA_LISTY                 =  68;   // Zla wersja listy
    public static final int  US_KOM_OKRES_PRZERWY_DOBIEGA_KONCA      = 158;   // Okres przerwy dobiega konca
    public static final int  US_KOM_PRZYPOMNIENIE_O_ZGLOSZENIU_DYSPOZYCYJNOSCI  = 159;
    public static final int  US_KOM_NIE_JESTES_JUZ_PIERWSZY          = 151;   // Nie jestes juz pierwszy
    public static final int  US_KOM_PIERWSZY_W_STREFIE               = 150;   // Jestes pierwszy w strefie
    public static final int  US_KOM_WYPISANO_PO_ZLAMANIU_LICZNIKA    = 153; // Jeśli wypisze cię wystawka po zlamaniu licznika
    public static final int  US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS     = 154; // jeśli cię wypisze wystawka po zlamaniu pozycji gps
    public static final int  US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS_PRZY_ZLECENIU = 155; // jeśli cię wypisze wystawka podczas zlecenia po zlamaniu pozycji gps
    public static final int  US_KOM_WYPISANY_PO_BRAKU_GPS_PRZY_ZLECENIU  = 156;   // Podczas zlecenia wypisze wystawka po braku lokalizacji gps
    public static final int  US_KOM_WYKRYTO_BRAK_GPS_PRZY_ZLECENIU   = 157;  // Wykryto brak lokalizacji gps podczas zlecenia
    public static final int  US_KOM_WYPISANY_PRZEZ_SYSTEM            = 152;
    public static final int  US_KOM_MODUL_WYLACZONY                  =  50;     // Modul wylaczony
    public static final int  US_KOM_ZLY_KANAL_PRACY                  =  52;     // Zly kanal pracy
    public static final int  US_KOM_TERMINAL_NIEOBSLUGIWANY          =  51;
    public static final int  US_KOM_ZA_NISKA_WERSJA                  =100;
    /**
     * Protocol version this terminal announces in the login message and returns from
     * WersjaProtokolu(). The version the server reports at login is kept separately in
     * fSerwer_WersjaProtokolu.
     */
    static final int C_WERSJA_PROTOKOLU = 8;
    
    /**
     * Language code copied into each client-parameter message built in ProcessMessages. Whether a
     * change causes a resend depends on TUs_ParamClient_0x0E.isSame.
     */
    public String Jezyk;
    /**
     * Cached lists. Obszary, Parametry, Polecenia, Reklamacje and Komunikator are reassigned to a
     * new object on every update in fDane and saved to private files, so a reference a caller
     * holds goes stale. Wozy, Zlecenia, Terminowe and ZleceniaOczekujace stay in memory. They are
     * passed to Merge when the incoming version is above 1 and replaced otherwise.
     */
    public TDO_Obszary	 Obszary	= new TDO_Obszary();
    public TDO_Parametry Parametry	= new TDO_Parametry();
    public TDO_Wozy	     Wozy		= new TDO_Wozy();
    public TDO_Zlecenia	 Zlecenia	= new TDO_Zlecenia();
    public TDO_Zlecenia	 Terminowe	= new TDO_Zlecenia();
    public TDO_Zlecenia	 ZleceniaOczekujace	= new TDO_Zlecenia();
    public TDO_Polecenia Polecenia	= new TDO_Polecenia();
    public TDO_Polecenia Reklamacje	= new TDO_Polecenia();
    public TDO_Komunikator Komunikator = new TDO_Komunikator();
    public TxGps xGPS = new TxGps();
    /**
     * Set by Open and cleared by Close. A non-null value marks the client as open, and every
     * work-state event recording is skipped while it is null.
     */
    public TOPStanPracy StanPracy      = null;
    /**
     * Must be assigned before ProcessMessages runs, because the one-second pass calls
     * Gps.forceRefresh on it directly. Open also hands it to StanPracy.
     */
    public GPS_Droid Gps    = null;
    /**
     * Terminal identifier. It is sent as text in the login message, and Open prefixes it with
     * "opst." to form the link identifier from which the link password is derived.
     */
    public int		Identyfikator	= 0;
    /**
     * Password sent in the login message. It is separate from the link password that Open computes
     * for fClient.
     */
    public String	Haslo			= "";
    public String	Urzadzenie		= "";
    public int	Mapa				= 0;
    /**
     * Both values are reported to the server in the login message, and WersjaProgramu also goes
     * into each telemetry snapshot.
     */
    public int	WersjaProgramu      = 100;
    public int	TypUrzadzenia       = 290380;
    /**
     * Android context used for the private files. It must be set before afterCreate or Open, since
     * every file read and write goes through openFileInput or openFileOutput on it.
     */
    public Context OPSTContext      = null;
    /**
     * Readable trace of the last data request, overwritten by each of the data request methods.
     */
    public String	Test_Dane		= "";
    public TOPSms xSMS              = null;
    public TOPPushMessages xPush    = null;
    TOPSTWozStatus fWozStatus = new TOPSTWozStatus();
    /**
     * Boolean-expression evaluator that decides whether central texts, dialogs, forms, 0x6A
     * messages and WK offers are accepted. doFunc first lets the base class try a function code
     * and answers only the codes listed below; for any other code it returns false. Codes 10, 12,
     * 32, 64, 96 and 99 read the live zone from fWozStatus and the GPS state from Gps, while codes
     * 97 and 98 are always true.
     */
    TOPWyrazenieBool fWB = new TOPWyrazenieBool()
    {
        @Override
        protected boolean doFunc(int iTyp, refBool iWynik, byte[] iParametry) throws Exception
        {
            if (super.doFunc(iTyp, iWynik, iParametry)) 
                return true;
            switch (iTyp)
            {
                // True when the vehicle has a nonzero zone number. Code 12 is true when the
                // location status reaches 10, the same threshold that code 99 uses.
                case 10: iWynik.value = (fWozStatus.NrStrefy() != 0); return true;
                case 12: iWynik.value = (Gps.statusLokalizacji() >= 10); return true; 
                case 96: 
                    iWynik.value = false;
                    // The parameters are a list of zone numbers, one unsigned byte each, and the
                    // result is true when any of them equals the current zone. For example, bytes
                    // {3, -56} match zone 200 because toInt turns -56 into 200.
                    for (byte b : iParametry)
                    if (toInt(b) == fWozStatus.NrStrefy())
                    {
                        iWynik.value = true;
                        break;
                    }
                    return true;
                case 97:
                case 98:
                    iWynik.value = true;
                    return true;
                // Distance test against the WK order position in Zlecenie_GpsE and Zlecenie_GpsN,
                // which OPSTRecvMessage sets just before evaluating. If either coordinate is
                // exactly 0.0 the test passes. If the refreshed location status is below 10 it
                // fails. Otherwise the parameters are read as a long limit at offset 0, and the
                // test fails only when TOPGps.Dystans exceeds that limit.
                case 99: // usluga gps
                    {
                        iWynik.value = true;
                        if (Zlecenie_GpsE == 0.0) return true;
                        if (Zlecenie_GpsN == 0.0) return true;
                        Gps.Refresh();
                        if (Gps.statusLokalizacji() < 10)
                        {
                            iWynik.value = false;
                            return true;
                        }
                        OPBytes o = new OPBytes();
                        o.setBytes(iParametry);
                        long lOdleglosc = o.getLong(0);
                        double vOdleglosc = TOPGps.Dystans(Zlecenie_GpsN, Zlecenie_GpsE, Gps.GpsN(), Gps.GpsE());
                        if (vOdleglosc > lOdleglosc)
                            iWynik.value = false;
                    }
                    return true;
                // Same zone-list membership test as code 96.
                case 32:
                case 64: 
                    iWynik.value = false;
                    for (byte b : iParametry)
                    if (toInt(b) == fWozStatus.NrStrefy())
                    {
                        iWynik.value = true;
                        break;
                    }
                    return true;
            }
            return false;
        }
    };
    /**
     * Vehicle identity from the last successful login. Open resets all three so that old values
     * are not reported before the next login answer.
     */
    int         fNumerWozu = 0;
    int         fNumerWywolawczy = 0;
    String      fWozFlota = "";
    /**
     * Server-controlled switches, decoded from ParamFlaga_0x11 in the TUs_ParamServer_0x0C
     * handler. The defaults shown here apply until that message is accepted.
     */
    boolean     fObslugaKart = false;
    boolean     fWymaganyGPS = false;
    boolean     fGdyBrakGpsToOstrzegaj = false;
    boolean     fWymaganePrzekroczenieDystansu = true;
    boolean     fWymaganaLokalizacjaGoogle = false;
    boolean     fWysylajPozycjexGPS = false;
    boolean     fEkranStartowyGdyWozWDomu = false;
    /**
     * True only between a successful login acknowledgement and the next connect event, which
     * clears it. ProcessMessages sends status, positions and client parameters only while this is
     * true and the link reports statConnected.
     */
    boolean     fZalogowany             = false;
    /**
     * Telemetry settings from the server parameters, in seconds. Snapshots are collected every
     * fxTrafficZbierajCoSek seconds, and fxTrafficWysylajCoSek is handed to StanPracy multiplied
     * by 1000. A collection period of 100 or more turns collection off.
     */
    String      fxTrafficURL            = "";
    int         fxTrafficWysylajCoSek   = 60;
    int         fxTrafficZbierajCoSek   = 5;
    /**
     * Periodic GPS send period in milliseconds. 0 means no periodic sending, and a negative value
     * (-1 from command 0x42) also stops DodajGPS from attaching any position.
     */
    int         fGPSWysylajCo           = 0;
    /**
     * Tick counts of the last one-second GPS pass and of the last telemetry snapshot. A value of 0
     * makes the next pass run at once.
     */
    long        fDgpsTimer              = 0;
    long        fStanPracyTimer         = 0;
    /**
     * Values last written by DodajGPS, compared on its next call to detect a change. The initial
     * -10 for the distance seconds and a zero timer make the first call count as a change.
     */
    int         fGpsStatusLokalizacji               ;
    int         fGpsStatusWObszarze_old = -1;
    int         fGpsOstatniDystansChwilowyWSek_old  = -10;
    long        fGPSTimer                           ;
    double      fGPSN_old                           ;
    double      fGPSE_old
                                                    ;
    String      fObszarGlowny                       = "";
    String      fKraj                               = "";
    /**
     * Protocol version the server reports at login. Server parameters are applied only when it is
     * at least 3, so parameters arriving before the first successful login are ignored.
     */
    int         fSerwer_WersjaProtokolu = 0;
    /**
     * Index into _ipAddresy of the server that Open connects to. PobierzAdresyOPSTZRejestru resets
     * it to 0; the setter stores any value, and Open and get_Aktualny_adres_i_port index the list
     * with it directly.
     */
    private int                   _idAktualnyIPAddress = 0;
    private ArrayList<TOPIpAdres> _ipAddresy           = null;
    /**
     * CRC32 of the current address:port text, written as the owner word of every saved file. Reads
     * that check the owner discard files whose owner differs, so lists cached for one server are
     * not loaded while connected to another.
     */
    int         IPAdresCrc = 0;

    boolean fWyswietlajSumeWozow = false;
    boolean fWyswietlajSumeZlecen = false;
    boolean fPokazujWozyNaMapie = false;
    /**
     * Bit mask from the server parameters; bit 1 is also exposed on its own through
     * isJakieZdarzeniaSaMozliwe_WydanieZlecenia.
     */
    int     fJakieZdarzeniaSaMozliwe = 0;
    boolean fJakieZdarzeniaSaMozliwe_WydanieZlecenia = false;
    /**
     * Request tag, incremented before each data request so that every request carries a new value.
     */
    int     fTest_DaneTag = 1;
    /**
     * The last client parameters the server accepted with result 0, plus a flag that keeps only
     * one parameter message in flight. Both are reset on every connect, so the parameters are sent
     * again after a reconnect.
     */
    TUs_ParamClient_0x0E _oldClientParams = null;
    boolean _sendingClientParams = false;

    /**
     * Field initializers, including fWk and fWB, run before this body, so fWk already exists when
     * the evaluator is attached to it.
     */
    public TOPSTClient()
    {
        fWk.WyrazenieBool = fWB;
    }
    /**
     * Kept out of the constructor because OPSTContext is still null during construction, so call
     * it after setting the context. The local file is read without an owner check, so it loads
     * whatever server address is in use.
     */
    public void afterCreate()
    {
        OdczytajZPliku("lokalne.ds","LOKALNE",false);
    }
    /**
     * Widens a byte as unsigned: -1 becomes 255 and 10 stays 10.
     */
    int toInt(byte iValue)
    {
        return ((int)iValue) & 0xFF;
    }

    /**
     * Writes a 12-byte header (owner CRC, version, data length) followed by the data, replacing
     * any earlier file of that name because MODE_PRIVATE does not append. A null array is stored
     * as length 0 with no body. Any I/O failure is printed and swallowed, so callers cannot tell
     * whether the file was written.
     */
    public void ZapisDoPliku(String iPath, int iWersja, byte[] Dane)
    {
        OPBytes o = new OPBytes(4*3);
        o.setInt(0, IPAdresCrc);
        o.setInt(4, iWersja);
        if (Dane == null)
            o.setInt(8, 0);
        else
            o.setInt(8, Dane.length);
        try (FileOutputStream outputStream = OPSTContext.openFileOutput(iPath, Context.MODE_PRIVATE)) {
            outputStream.write(o.getBytes());
            if (Dane != null)
                outputStream.write(Dane);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the stored body only when the owner word matches the current IPAdresCrc. A missing
     * file, an owner mismatch, a length of 0 or any exception all give null. The stored version is
     * read but not returned.
     */
    public byte[]  OdczytajBytesZPliku(String iPath)
    {
        OPBytes o = new OPBytes(4*3);
        try
        {
            FileInputStream inputstream = OPSTContext.openFileInput(iPath);
            inputstream.read(o.getBytes());
            int vOwner = o.getInt(0);
            if (vOwner != IPAdresCrc)
            {
                inputstream.close();
                return null;
            }

            int vWersja = o.getInt(4);
            int vSize = o.getInt(8);
            byte[] vDane = null;
            if (vSize > 0)
            {
                vDane = new byte[vSize];
                inputstream.read(vDane);
            }
            inputstream.close();
            return vDane;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Loads a saved list and replays it through fDane as a Typ 1 transfer with tag -123456789, the
     * value fDane checks so that it does not write the same data back. When sprawdzajOwner is
     * false the owner word is ignored. When it is true, a file with a different owner is closed
     * and nothing is delivered, so the in-memory list stays as it was.
     */
    void OdczytajZPliku(String iPath, String Obiekt, boolean sprawdzajOwner)
    {
        OPBytes o = new OPBytes(4*3);
        try
        {
            FileInputStream inputstream = OPSTContext.openFileInput(iPath);
            inputstream.read(o.getBytes());
            int vOwner = o.getInt(0);
            int vWersja = o.getInt(4);
            int vSize = o.getInt(8);
            if (sprawdzajOwner && (vOwner != IPAdresCrc)) {
                inputstream.close();
            }
            else
            {
                byte[] vDane = null;
                if (vSize > 0) {
                    vDane = new byte[vSize];
                    inputstream.read(vDane);
                }
                inputstream.close();
                fDane.doKoniecOdbieraniaDanych(-123456789, 1, Obiekt, vWersja, vDane);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for Typ 100 transfers, reached only through fDane. The default accepts and ignores them
     * by returning 0.
     */
    protected int doDane_KoniecOdbierania(int Tag, int Typ, String Obiekt, int Wersja, byte[] Dane)
    {
        return 0;
    }

    public int get_idAktualnyIPAddress()
    {
        return _idAktualnyIPAddress;
    }

    public void set_idAktualnyIPAddress(int idAktualnyIPAddress)
    {
        this._idAktualnyIPAddress = idAktualnyIPAddress;
    }

    public ArrayList<TOPIpAdres> get_ipAddresy()
    {
        return _ipAddresy;
    }

    public TOPUdpSecStat Statystyka()
    {
       return fClient.Statystyka();     
    }
    /**
     * Passes the manager to the link, and does nothing when fClient is null.
     */
    public void setConnectivityManager(ConnectivityManager iManager)
    {
        if (fClient != null)
            fClient.Connectivity = iManager;
    }
    public int   Serwer_WersjaProtokolu()
    {
        return fSerwer_WersjaProtokolu;
    }
    /**
     * Returns null when no link object exists, so callers must allow for that.
     */
    public EOPUdpClientStatus Status()
    {
        if (fClient != null)
            return fClient.Status(); 
        else
            return null;
    }
    /**
     * Fills the given object with the link's current counters. The telemetry pass uses it once per
     * snapshot.
     */
    public void getStat(TOPUdpSecStat iStat)
    {
        fClient.getStat(iStat);
    } 
    public boolean Zalogowany()
    {
        return fZalogowany;
    }
    public TOPSTWk WK()
    {
        return fWk;
    }
    public TOPSTPodgladStref PodgladStref()
    {
        return fPodgladStref;
    }
    public TOPSTZlecenie Zlecenie()
    {
        return fZlecenie;
    }
    public TOPSTSerwisy Serwisy()
    {
        return fSerwisy;
    }
    public boolean ObslugaKart()
    {
        return fObslugaKart;
    }
    public boolean WymaganyGPS()
    {
        return fWymaganyGPS;
    }
    public boolean GdyBrakGpsToOstrzegaj()
    {
        return fGdyBrakGpsToOstrzegaj;
    }
    public boolean EkranStartowyGdyWozWDomu()
    {
        return fEkranStartowyGdyWozWDomu;
    }
    public boolean WymaganyGoogleLocationService()
    {
        return fWymaganaLokalizacjaGoogle;
    }
    public boolean WymaganePrzekroczenieDystansu()
    {
        return fWymaganePrzekroczenieDystansu;
    }
    public boolean WyswietlajSumeWozow()
    {
        return fWyswietlajSumeWozow;
    }
    public boolean WyswietlajSumeZlecen()
    {
        return fWyswietlajSumeZlecen;
    }
    public boolean isPokazujWozyNaMapie()
    {
        return fPokazujWozyNaMapie;
    }
    public int JakieZdarzeniaSaMozliwe()
    {
        return  fJakieZdarzeniaSaMozliwe;
    }
    public boolean isJakieZdarzeniaSaMozliwe_WydanieZlecenia()
    {
        return fJakieZdarzeniaSaMozliwe_WydanieZlecenia;
    }

    public int NumerWozu()
    {
        return fNumerWozu;
    }
    public int NumerWywolawczy()
    {
        return fNumerWywolawczy;
    }
    public String WozFlota()
    {
        return fWozFlota;
    }
    public int   WersjaProtokolu()
    {
        return C_WERSJA_PROTOKOLU;
    } 
    public TOPSTWozStatus WozStatus()
    {
        return fWozStatus;
    }
    public String ObszarGlowny()
    {
        return fObszarGlowny;
    }
    public String  Kraj()
    {
        return fKraj;
    }
    /**
     * Whether the link has received the server time. It decides the login mode flag and whether
     * telemetry carries CzasSystemowy or 0.
     */
    public boolean  CzyOdebranyCzasSystemowy()
    {
        return fClient.isTimeSys();
    }
    public double    CzasSystemowy()
    {
        return fClient.TimeSys();
    }    
    /**
     * Effective periodic GPS period in milliseconds, where 0 or below means no periodic sending.
     */
    int _GPSWysylajCo()
    {
        // W okolicy zlecenia uzywamy okresu z parametrow zlecenia, ograniczonego okresem od serwera
        int    v = fGPSWysylajCo;
        // A negative period means sending is switched off, and it is returned unchanged so the
        // order-vicinity rule cannot turn it back on.
        if (v < 0)
            return v;
        // Near the order, the order's own period (seconds, converted to ms) is used, but never
        // longer than a positive server period. For example, a server period of 30000 ms with an
        // order period of 10 s gives 10000, 30000 with 60 s gives 30000, and 0 with 10 s gives
        // 10000.
        if (xGPS.getZlecenie().getWOkolicy())
        {
            int m = xGPS.getZlecenie().getParametry().getZlecenieWOkolicyGpsCoSek()*1000;
            if ((m > v) && (v > 0))
                m = v; 
            v = m;
        }
        return v;
    }
    /**
     * Fills the GPS fields only of a TUsMessGPS, and only when the GPS is open and periodic
     * sending is not switched off; other messages pass untouched. Unless iDodajZawsze is set, the
     * fields are filled only when something changed or more than 40000 ms passed since the last
     * fill, so frequent messages do not repeat an unchanged fix. Each fill resets fGPSTimer, which
     * also delays the next periodic position message.
     */
    void DodajGPS(TOPUsMessage iMessage, boolean iDodajZawsze)
    {
        if ((Gps != null) && (iMessage instanceof TUsMessGPS) && (fGPSWysylajCo >= 0) && (Gps.Opened()))
        {
            TUsMessGPS vMess = (TUsMessGPS)iMessage;
            boolean    vZmiana = false; 
            int    vSec          = xGPS.getDystansChwilowy().ostatniDystansChwilowyOkWSek();
            double vGpsE         = Gps.GpsE();
            double vGpsN         = Gps.GpsN();
            int    vGpsAccuracy  = (int)Gps.Accuracy();
            int    vGpsPredkosc  = Gps.Predkosc();
            int    vGpsAzymut    = Gps.Azymut();
            int    vGpsStatusLokalizacji = Gps.statusLokalizacji();

            // A location status of 5 or below reports accuracy 1000 and zero speed and azimuth,
            // while the coordinates are still sent.
            if (vGpsStatusLokalizacji <= 5)
            {
               vGpsAccuracy = 1000;
               vGpsPredkosc = 0;
               vGpsAzymut   = 0;
            }
            if (fGpsOstatniDystansChwilowyWSek_old != vSec)
                vZmiana = true;
            if (fGpsStatusLokalizacji != vGpsStatusLokalizacji)
                vZmiana = true;
            if ((fGPSE_old != vGpsE) || (fGPSN_old != vGpsN))
                vZmiana = true;
            // A zero timer, as after a connect or after command 0x42 operation 0, forces a fill.
            if ((fGPSTimer == 0) || (OPUtils.GetTickCountSince(fGPSTimer) > 40000))
                vZmiana = true;
            if (vZmiana || iDodajZawsze)
            {
                fGPSE_old = vGpsE;
                fGPSN_old = vGpsN;
                fGpsStatusLokalizacji = vGpsStatusLokalizacji;
                fGPSTimer = OPUtils.GetTickCount();
                fGpsOstatniDystansChwilowyWSek_old = vSec;
                vMess.GpsN = vGpsN;
                vMess.GpsE = vGpsE;
                vMess.Predkosc = vGpsPredkosc;
                vMess.Azymut   = vGpsAzymut;
                vMess.DystansOK = xGPS.getDystansChwilowy().isOk();
                vMess.Accuracy = vGpsAccuracy;
                vMess.OstatniDystansOKwSek  = vSec;
                vMess.GPSTime = Gps.GGpsTime();
                // Flag bits: 4 when getWozJedzie is true, 8 when TypLokalizacji is not 2, 0x10 for
                // getWPoblizu, 0x20 for getWOkolicy, and 0x40 when getGPSEnabled is false. For
                // example, a moving vehicle with GPS disabled and location type 2 gets 0x44.
                int v = 0;
                if (xGPS.getWozRuszyl().getWozJedzie())         v |= 4;
                if (Gps.TypLokalizacji() != 2)                   v |= 8;
                if (xGPS.getZlecenie().getWPoblizu())          v |= 0x10;
                if (xGPS.getZlecenie().getWOkolicy())             v |= 0x20;
                if (!Gps.getGPSEnabled())                      v |= 0x40;
                vMess.Flaga = v;
                vMess.GStrefa = xGPS.getStanWObszarach().jakaStrefa();
                vMess.GPodStrefa = xGPS.getStanWObszarach().jakaPodstrefa();
                vMess.GPostoj = xGPS.getStanWObszarach().jakiPostoj();
                vMess.FlagaTaryfy = xGPS.getStanWObszarach().jakieFlagaTaryfy();

                // The averaged position is attached only when server flag bit 1024 has enabled it.
                if (fWysylajPozycjexGPS)
                {
                    vMess.AvgGpsE = xGPS.getPositionAvg().getX();
                    vMess.AvgGpsN = xGPS.getPositionAvg().getY();
                }
            }
        }
    }
    /**
     * Records a work-state event bit for certain outgoing requests before they are sent. A 0x63
     * with Powod_0x11 equal to 0 records 256, and any other reason records 512. Does nothing while
     * the client is closed.
     */
    void ObsluzZdarzenie(TOPUsMessage iMessage)
    {
        if (StanPracy != null)
        {
            if (iMessage instanceof TUs_Zlecenie_Tak_0x62)          StanPracy.setZdarzenie(128);
            if (iMessage instanceof TUs_Zlecenie_Nie_0x63)          
            {
                if (((TUs_Zlecenie_Nie_0x63)iMessage).Powod_0x11 == 0)
                     StanPracy.setZdarzenie(256);
                else StanPracy.setZdarzenie(512);
            }
            if (iMessage instanceof TUs_Zlecenie_WK_Tak_0x67)       StanPracy.setZdarzenie(1024);
            if (iMessage instanceof TUs_Reklamacja_0x38)            StanPracy.setZdarzenie(2048);
            if (iMessage instanceof TUs_PolecenieSpecjalne_0x39)    StanPracy.setZdarzenie(4096);
        } 
    }
    /**
     * All three send paths run the same two steps before handing the message to the link: record
     * the event, then attach GPS. The helper objects send through AskMessageAndNil, so their
     * messages get both steps as well.
     */
    public void AskMessageAndNil(TOPUsMessage iMessage)
    {
        ObsluzZdarzenie(iMessage);
        DodajGPS(iMessage, false);
        fClient.AskMessageAndNil(iMessage);
    }     
    public void   SendMessageAndNil(TOPUsMessage iMessage)
    {
        ObsluzZdarzenie(iMessage);
        DodajGPS(iMessage, false);
        fClient.SendMessageAndNil(iMessage);
    }
    public void   SendNowMessageAndNil(TOPUsMessage iMessage)
    {
        ObsluzZdarzenie(iMessage);
        DodajGPS(iMessage, false);
        fClient.SendNowMessageAndNil(iMessage);
    }
    /**
     * Delivers a locally generated message to the subclass hook as if it came from the server,
     * never as an ask, and discards the hook's return value.
     */
    protected void SendToUI(TOPUsMessage iMessage)
    {
        RecvMessage(iMessage, false);
    }
    /**
     * Requests the OBSZARY list on pipe 10 as a Typ 1 transfer. fDane completes the answer, saves
     * it to obszary.ds and replaces Obszary.
     */
    public void PobierzObszary()
    {
        fTest_DaneTag++;
        TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
        vMess._Potok      = 10;
        vMess.Typ_0x10     = 1;
        vMess.ParamStr_0x11      = "OBSZARY";
        vMess.Tag_0x12 = fTest_DaneTag;
        Test_Dane = String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
        AskMessageAndNil(vMess);                                                             
    }
    /**
     * Requests vehicles within promien_km around the given integer coordinates, with the current
     * Wozy.WersjaListy first in the parameter text. For example, version 5, coordinates 21000000
     * and 52000000 and radius 10 give "WA,5,21000000,52000000,10". fDane merges the answer into
     * Wozy when its version is above 1 and replaces Wozy otherwise.
     */
    public void Dane_getWozy(int   gpse_int, int   gpsn_int, int   promien_km)
    {
        fTest_DaneTag++;
        TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
        vMess._Potok      = 11;
        vMess.Typ_0x10      = 1;
        vMess.ParamStr_0x11 = String.format("WA,%d,%d,%d,%d",Wozy.WersjaListy, gpse_int, gpsn_int,promien_km);
        vMess.Tag_0x12 = fTest_DaneTag;
        Test_Dane = String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
        AskMessageAndNil(vMess);                                                      
    }
    /**
     * Same request as Dane_getWozy but for the ZA list on pipe 12, answered into Zlecenia.
     */
    public void Dane_getZlecenia(int   gpse_int, int   gpsn_int, int   promien_km)
    {
        fTest_DaneTag++;
        TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
        vMess._Potok      = 12;
        vMess.Typ_0x10      = 1;
        vMess.ParamStr_0x11 = String.format("ZA,%d,%d,%d,%d",Zlecenia.WersjaListy, gpse_int, gpsn_int,promien_km);
        vMess.Tag_0x12 = fTest_DaneTag;
        Test_Dane = String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
        AskMessageAndNil(vMess);                                                      
    }
    /**
     * Requests the ZT list with only its current version; the answer replaces Terminowe or is
     * merged into it.
     */
    public void Dane_getTerminowe()
    {
        fTest_DaneTag++;
        TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
        vMess._Potok      = 13;
        vMess.Typ_0x10      = 1;
        vMess.ParamStr_0x11 = String.format("ZT,%d",Terminowe.WersjaListy);
        vMess.Tag_0x12 = fTest_DaneTag;
        Test_Dane = String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
        AskMessageAndNil(vMess);
    }
    /**
     * Requests the ZO list with its current version on pipe 13, the same pipe as
     * Dane_getTerminowe. fDane tells the answers apart by the object name ZO.
     */
    public void Dane_getZleceniaOczekujace()
    {
        fTest_DaneTag++;
        TUs_Dane_Req_0x74 vMess = new TUs_Dane_Req_0x74();
        vMess._Potok      = 13;
        vMess.Typ_0x10      = 1;
        vMess.ParamStr_0x11 = String.format("ZO,%d",ZleceniaOczekujace.WersjaListy);
        vMess.Tag_0x12 = fTest_DaneTag;
        Test_Dane = String.format("send %s t:%d",vMess.ParamStr_0x11,vMess.Tag_0x12);
        AskMessageAndNil(vMess);
    }
    /**
     * Builds the server list from text such as "host1:4000;host2". Spaces are removed, the text is
     * split into entries on ';' and each entry on ':'. A missing port defaults to 30000 (host2
     * above), extra ':' parts are ignored, and an empty entry gives an empty address. A
     * non-numeric port throws NumberFormatException out of this method. It must run before Open,
     * which reads the list directly, and it returns the current index to 0.
     */
    public void PobierzAdresyOPSTZRejestru(String iGPRS_Serwer /* (adres1:port1);(adres2:port2);(..)*/)
    {
        _ipAddresy           = new ArrayList<TOPIpAdres>();
        _idAktualnyIPAddress = 0;
        iGPRS_Serwer = iGPRS_Serwer.replaceAll(" ","");
        String[] ipAddresy   = iGPRS_Serwer.split(";");

        if (ipAddresy.length > 0)
        {
            for (String s: ipAddresy)
            {
                String[] sa = s.split(":");
                String  vAddr = "127.0.0.1";
                int     vPort = 30000;
                switch (sa.length)
                {
                case 0:
                    break;
                case 1:
                    vAddr = sa[0];
                    break;
                case 2:
                default:
                    vAddr = sa[0];
                    vPort = Integer.parseInt(sa[1]);
                    break; 
                }
                _ipAddresy.add(new TOPIpAdres(vAddr, vPort, 0));
            }
        }
    }
    /**
     * Throws if the list has not been built yet or the index is outside it.
     */
    public String get_Aktualny_adres_i_port()
    {
        return _ipAddresy.get(_idAktualnyIPAddress).get_adres_i_port();
    }
    /**
     * Does nothing when the client is already open. The address CRC must be computed before the
     * five OdczytajZPliku calls, because they compare each file's owner word against it. Lists not
     * restored from file keep their previous contents.
     */
    public  void Open() throws Throwable
    {
        if (StanPracy != null)
            return;

        byte[] bytes  = get_Aktualny_adres_i_port().getBytes(StandardCharsets.UTF_8);
        IPAdresCrc = (int)OPUtils.ObliczCrc32(bytes, 0, bytes.length);
        xGPS.getDrogomierz().odczytajDane(this);

        OdczytajZPliku("komunikator.ds","KOMUNIKATOR",true);
        OdczytajZPliku("reklamacje.ds" ,"REKLAMACJE" ,true);
        OdczytajZPliku("polecenia.ds"  ,"POLECENIA"  ,true);
        OdczytajZPliku("obszary.ds"	   ,"OBSZARY"    ,true);
        OdczytajZPliku("parametry.ds"  ,"PARAMETRY"  ,true);

        fNumerWozu = 0;
        fNumerWywolawczy = 0;
        fWozFlota = "";
        
        this.fClient.IPAddress   = _ipAddresy.get(_idAktualnyIPAddress).get_adres();
        this.fClient.IPPort      = _ipAddresy.get(_idAktualnyIPAddress).get_port();
        this.fClient.KluczSystemowy = 285955872L;
        // The link identifier is "opst." plus the numeric Identyfikator, for example "opst.7" for
        // 7. Its password is the decimal CRC32 of that text followed by the text itself.
        this.fClient.Identyfikator  = "opst."+Identyfikator;
        byte[] vBytes = fClient.Identyfikator.getBytes(StandardCharsets.UTF_8);
        long vCrc = OPUtils.ObliczCrc32(vBytes, 0, vBytes.length);
        fClient.Haslo            = String.format("%d%s",vCrc,fClient.Identyfikator);
        fClient.Open();

        // StanPracy is created only after the link is opened. Being non-null marks the client open
        // for both Open and Close.
        StanPracy = new TOPStanPracy();
        StanPracy.GPS = Gps;
        StanPracy.OPSTContext = OPSTContext;
        StanPracy.start();
    }
    /**
     * Closes the link before StanPracy, and clearing StanPracy lets a later Open run again. Does
     * nothing when the client is not open.
     */
    public void Close()
    {
        if (StanPracy == null)
            return;
        fClient.Close();
        StanPracy.Close();
        StanPracy   = null;
    }

    /**
     * Tells area tracking which zone the vehicle is normally registered in (0, 0 when it is not)
     * and the active order's position (0, 0 when IdZlecenie is 0). It then returns xGPS.oblicz,
     * which ProcessMessages treats as a request to report the position at once.
     */
    Boolean ObsluzPolozenieWObszarze()
    {
        if (fWozStatus.czyZapisanyNormalnie())
        {   // W obszarach nie liczchimy poza strefą
            xGPS.getStanWObszarach().ustawZapisanyDoStrefy(fWozStatus.NrStrefy(), fWozStatus.NrPodStrefy());
        } else
        {
            xGPS.getStanWObszarach().ustawZapisanyDoStrefy(0, 0);
        }
        double  vGPSN = 0;
        double  vGPSE = 0;
        if (Zlecenie().IdZlecenie() != 0)
        {
            vGPSN = Zlecenie().GPSN();
            vGPSE = Zlecenie().GPSE();
        }
        xGPS.getZlecenie().ustawGPSZlecenia(vGPSN, vGPSE);
        return xGPS.oblicz(this,Gps, Obszary);
    }

    /**
     * Pump to be called repeatedly. It runs the link first, then every helper's timer, then, at
     * most once per second, the GPS and telemetry pass, and finally the logged-in sends. It
     * returns early only when fClient is null.
     */
    public void  ProcessMessages()
    {
        if (fClient == null)
            return;
        fClient.ProcessMessages();
        fDane.doTimer();
        fWk.doTimer();
        fSerwisy.doTimer();
        fZlecenie.doTimer();
        fPodgladStref.doTimer();
        fWozStatus.doTimer();
        xGPS.getDrogomierz().doTimer(this);
        // co 1000ms
        if ((fDgpsTimer == 0) || ((OPUtils.GetTickCountSince(fDgpsTimer)) >= 1000))
        {
            fDgpsTimer = OPUtils.GetTickCount();
            Gps.forceRefresh();
            if (ObsluzPolozenieWObszarze())
            {
                // Backdating the timer by 100 s makes the next DodajGPS see more than 40 s elapsed
                // and lets the periodic send below fire for any period under 100 s. Zeroing the
                // telemetry timer takes a snapshot in this same pass.
                fGPSTimer = OPUtils.GetTickCount() - 100000; // od razu wysylamy pozycje!
                fStanPracyTimer = 0;
            }
            if (fxTrafficZbierajCoSek >= 100)
            {
                // With a collection period of 100 s or more, the timer is held at now, so the
                // check below cannot reach the period, and the work state is cleared on each pass
                // instead.
                fStanPracyTimer = OPUtils.GetTickCount();
                // wyczyscmy
                StanPracy.Clear();
            }          
            if ((fStanPracyTimer == 0) || ((OPUtils.GetTickCountSince(fStanPracyTimer)) >= fxTrafficZbierajCoSek*1000))
            {
                // Uses the one-second pass time so that snapshots line up with those passes; for
                // example, a 5 s period gives a snapshot about every fifth pass.
                fStanPracyTimer = fDgpsTimer;
                if (StanPracy != null)
                {
                    TOPUdpSecStat iStat = new TOPUdpSecStat();
                    getStat(iStat);

                    StanPracy.Url = fxTrafficURL;
                    StanPracy.Timer_WysylajCoMS = fxTrafficWysylajCoSek*1000;
                    StanPracy._SysTimeDet = fxTrafficZbierajCoSek;
                    StanPracy._Sys_IdSystem = _IdOPST;
                    StanPracy._Sys_Woz = fNumerWozu;
                    StanPracy._Sys_NrSeryjny = Identyfikator;
                    StanPracy._Sys_ProgVer = WersjaProgramu;
                    StanPracy._Praca_IdZlecenie = Zlecenie().IdZlecenie();
                    StanPracy._Praca_Zlecenie_GPSE = Zlecenie().intGPSE();
                    StanPracy._Praca_Zlecenie_GPSN = Zlecenie().intGPSN();
                    StanPracy._Praca_Zlecenie_Do_GPSE = 0;
                    StanPracy._Praca_Zlecenie_Do_GPSN = 0;
                    StanPracy._Praca_Strefa = WozStatus().NrStrefy();
                    StanPracy._Praca_PodStrefa = WozStatus().NrPodStrefy();

                    StanPracy._Praca_PromienPracy = WozStatus().PromienPracy();
                    StanPracy._Praca_PromienPracyWK = WozStatus().PromienPracyWK();
                    // Maps WozStatus, and for status 0 also StrefaStatus, onto the state codes
                    // listed below. For example, WozStatus 0 with StrefaStatus 6 gives 5,
                    // WozStatus 5 gives 1, WozStatus 7 gives 2, and any unlisted value gives 0.
                    int v = 0;
                    //    0..niezalogowany
                    //    1..w kolejce DP / duzy postoj
                    //    2..w kolejce (gotowy do jazdy)
                    //    3..niedyspozycja
                    //    4..przerwa planowana
                    //    5..przerwa dluga
                    //    6..przerwa n/ przydzielanie
                    //    7..w kolejce DPI
                    //    8..w kolejce WK
                    switch (WozStatus().WozStatus())
                    {
                    case 0:
                        v = 0;
                        switch (WozStatus().StrefaStatus())
                        {
                        case 5:
                            v = 4;
                            break;
                        case 6:
                            v = 5;
                            break;
                        case 7:
                            v = 7;
                            break;
                        case 8:
                            v = 8;
                            break;
                        default:
                            break;
                        }
                        break;
                    case 1:
                        v = 3;
                        break;
                    case 2:
                    case 5:
                        v = 1;
                        break;
                    case 3:
                    case 4:
                        v = 6;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        v = 2;
                        break;
                    default:
                        v = 0;
                        break;
                    }
                    StanPracy._Praca_StanWoz = v;
                    StanPracy._Praca_GStrefa = xGPS.getStanWObszarach().jakaStrefa();
                    StanPracy._Praca_GPodstrefa = xGPS.getStanWObszarach().jakaPodstrefa();
                    StanPracy._Praca_GPostoj = xGPS.getStanWObszarach().jakiPostoj();

                    // Area flag bits: 1 for getDystansChwilowy().isOk, 2 for getWPoblizu, 4 for
                    // getWOkolicy, 8 for getStoi, 0x10 for isGpsOk, 0x20 for
                    // czyGpsZostalZsynchronizowany and 0x40 for getWozJedzie.
                    v = 0;
                    if (xGPS.getDystansChwilowy().isOk())               v |= 1;
                    if (xGPS.getZlecenie().getWPoblizu())               v |= 2;
                    if (xGPS.getZlecenie().getWOkolicy())               v |= 4;
                    if (xGPS.getPositionAvg().getStoi())                v |= 8;
                    if (xGPS.isGpsOk())                                 v |= 0x10;
                    if (Gps.czyGpsZostalZsynchronizowany())             v |= 0x20;
                    if (xGPS.getWozRuszyl().getWozJedzie())             v |= 0x40;

                    StanPracy._Praca_GObszarFlaga = v;
                    StanPracy._Praca_Connected = (fClient.Status() == EOPUdpClientStatus.statConnected);
                    StanPracy._Praca_Zalogowany = fZalogowany;

                    // The link counters are cumulative, so lost, received and sent are reported as
                    // the change since the previous snapshot, and the new totals are stored. For
                    // example, 120 lost last time and 125 now report 5. Reconnect and the delay
                    // figures are passed as they are.
                    StanPracy._UdpSec_Reconnect = iStat.Reconnect;
                    StanPracy._UdpSec_Lost = (int)(iStat.PakietyZgubione - fStanPracy_Old_UdpSec_Lost);
                    fStanPracy_Old_UdpSec_Lost = iStat.PakietyZgubione;
                    StanPracy._UdpSec_Received = (int)(iStat.DaneOdebrane - fStanPracy_Old_UdpSec_Received);
                    fStanPracy_Old_UdpSec_Received = iStat.DaneOdebrane;
                    StanPracy._UdpSec_Sended = (int)(iStat.DaneWyslane - fStanPracy_Old_UdpSec_Sended);
                    fStanPracy_Old_UdpSec_Sended = iStat.DaneWyslane;

                    StanPracy._UdpSec_Min = iStat.OpoznienieMin;
                    StanPracy._UdpSec_Avg = iStat.OpoznienieAvg;
                    StanPracy._UdpSec_Max = iStat.OpoznienieMax;

                    StanPracy._Praca_AvgGpsE = xGPS.getPositionAvg().getX();
                    StanPracy._Praca_AvgGpsN = xGPS.getPositionAvg().getY();
                    StanPracy._Praca_AvgSpeed = (int)xGPS.getPositionAvg().getSpeed();

                    StanPracy._Praca_GStrefa_Margines = xGPS.getStanWObszarach().marginesDlaStrefa();
                    StanPracy._Praca_GPodstrefa_Margines = xGPS.getStanWObszarach().marginesDlaPodstrefa();
                    StanPracy._Praca_GPostoj_Margines = xGPS.getStanWObszarach().marginesDlaPostoj();

                    if (CzyOdebranyCzasSystemowy())
                        StanPracy._Praca_TimeSys = CzasSystemowy();
                    else
                        StanPracy._Praca_TimeSys = 0;

                    // Hands the snapshot over only after every field above has been set.
                    StanPracy.Refresh();
                }
            }
        }              
        // Jesli jestesmy zalogowani...
        if ((fZalogowany) && (fClient.Status() == EOPUdpClientStatus.statConnected))
        {
            // Wysylajmy ZDARZENIA
            if ((StanPracy != null) && (StanPracy._Wyslane_Counter != fStanPracy_OldWyslaneTimer))
            {
                // Sends status 32 once each time the sent counter of StanPracy changes, keeping
                // the last seen value so the same count is not reported twice.
                fStanPracy_OldWyslaneTimer = StanPracy._Wyslane_Counter;
                SendMessageAndNil(new TUs_WyslijStatus_0x3C(32));
            }
            // //// //// //// //// //// //// ////
            //  wysyłanie pozycji GPS
            // //// //// //// //// //// //// ////
            int vGPSWysylajCo = _GPSWysylajCo();
            // A zero fGPSTimer blocks periodic sending until DodajGPS fills a message or a
            // one-second pass backdates the timer. The position is sent only if DodajGPS actually
            // produced a fix, as czyIstniejeGPS reports.
            if ((Gps != null) && (Gps.Opened()) && (fGPSTimer != 0) && ((vGPSWysylajCo) > 0))
            {
                if (OPUtils.GetTickCountSince(fGPSTimer) > vGPSWysylajCo)
                {
                    TUs_PozycjaGPS_0x43 vMess = new TUs_PozycjaGPS_0x43();
                    DodajGPS(vMess, true);
                    if (vMess.czyIstniejeGPS())
                        AskMessageAndNil(vMess);
                }
            }
            // //// //// //// //// //// //// ////
            //  Wysylanie parametrów MP
            // //// //// //// //// //// //// ////
            if (!_sendingClientParams)
            {
                // Builds fresh client parameters on every pump and sends them only when they
                // differ from the last ones the server accepted; the flag holds back further
                // messages until OPSTRecvAckMessage clears it. If the server rejects them,
                // _oldClientParams stays as it was, so the same parameters are sent again on a
                // later pump.
                TUs_ParamClient_0x0E vMess = new TUs_ParamClient_0x0E();
                if (xSMS != null)xSMS.getParameters(vMess);
                if (xPush != null)xPush.getParameters(vMess);
                vMess.lang_0x13 = Jezyk;
                if (!vMess.isSame(_oldClientParams))
                {
                    _sendingClientParams = true;
                    AskMessageAndNil(vMess);
                }
            }

        }            
    }
    // ////////////////////////////////////////////
    // /// sluchanie OPSTa
    // ////////////////////////////////////////////
    private int fStanPracy_OldWyslaneTimer = 0;
    /**
     * Cumulative link counters from the previous telemetry snapshot, used to report the difference
     * for each snapshot.
     */
    private long fStanPracy_Old_UdpSec_Lost = 0;
    private long fStanPracy_Old_UdpSec_Sended = 0;
    private long fStanPracy_Old_UdpSec_Received= 0;
    /**
     * Link to the server: received messages go to OPSTRecvMessage and acknowledgements go to
     * OPSTRecvAckMessage. doCreateMessage turns a message type number into its class. Each number
     * is the decimal form of the class's hex suffix, such as 66 for 0x42 and 117 for 0x75, and
     * other numbers are left to the base class.
     */
    TOPUdpClient fClient=new TOPUdpClient()
    {
        @Override
        protected TOPUsMessage RecvMessage(TOPUsMessage iMessage, boolean isAsk)
        {
            return OPSTRecvMessage(iMessage, isAsk);
        }
        @Override
        protected void RecvAckMessage(TOPUsMessage iAckMessage, TOPUsMessage iReqMessage)
        {
            OPSTRecvAckMessage(iAckMessage, iReqMessage);
        }
        @Override
        protected TOPUsMessage doCreateMessage(int iTyp)
        {
            switch (iTyp)
            {
                case 0:return new TUs_Ack_0x00();
                case 66: return new TUs_PozycjaGPS_Ustaw_0x42();
                case 83: return new TUs_Funkcja_Wynik_0x53();
                case 71: return new TUs_FormularzOdCentrali_Przerwij_0x47();
                case 107: return  new TUs_DialogOdCentrali_0x6B();
                case 108: return new TUs_DialogOdCentrali_Przerwij_0x6C();
                case 70: return new TUs_FormularzOdCentrali_0x46();
                case 106: return new TUs_PrzejdzNaReklamacyjny_0x6A();
                case 92: return new TUs_KomunikatorDoTerminala_0x5C();
                case 93: return new TUs_KomunikatorPotwierdzenieDostarczenia_0x5D();
                case 110:return new TUs_TestLacznosciZTerminalem_0x6E();
                case 111: return new TUs_WyslijSMS_0x6F();
                case 49: return new TUs_ZapiszDoStrefy_Wynik_0x31();
                case 51: return new TUs_WypiszZeStrefy_Wynik_0x33();
                case 58: return new TUs_Reklamacja_Wynik_0x3A();
                case 59: return new TUs_PolecenieSpecjalne_Wynik_0x3B();
                case 55: return new TUs_Niedyspozycyjnosc_Wynik_0x37();
                case 53: return new TUs_Przerwa_Koniec_Wynik_0x35();
                case 65: return new TUs_LogowanieTerminala_Wynik_0x41();
                case 63: return new TUs_Reset_0x3F();
                case 61: return new TUs_Serwis_0x3D();
                case 15: return new TUs_ParamClient_Ack_0x0F();
                case 12: return new TUs_ParamServer_0x0C(); 
                case 117: return new TUs_Dane_0x75();
                case 79:return new TUs_Zlecenie_Pobierz_Tresc_0x4F();
                case 96: return new TUs_Zlecenie_Info_0x60();
                case 100: return new TUs_Zlecenie_Tresc_0x64();
                case 102: return new TUs_Zlecenie_WK_Info_0x66();
                case 104: return new TUs_Zlecenie_WK_OtrzymalWoz_0x68();
                case 77: return new TUs_Trasa_Wynik_0x4D();
                case 68: return new TUs_WozStatus_0x44();
                case 69: return new TUs_WozStrefa_0x45();
                case 115: return new TUs_Zdarzenia_0x73();
                case 74: return new TUs_WywolajWoz_Wywolywany_0x4A();
                case 75: return new TUs_WywolajWoz_WynikWywolania_0x4B();
                case 105: return new TUs_TekstOdCentrali_0x69();
                case 84:return new TUs_UstawIPobierzCechy_0x54();
                case 85:return new TUs_UstawIPobierzCechy_Wynik_0x55();
                case 81: return new TUs_PodgladStref_Info_0x51();
            }
            return super.doCreateMessage(iTyp);
        }
    };
    /**
     * All four helpers are wired the same way. Their requests go through AskMessageAndNil, so they
     * get event recording and GPS, and their UI notices go through SendToUI. The constructor also
     * gives fWk the expression evaluator.
     */
    TOPSTWk fWk = new TOPSTWk() 
    {
        protected void doAskMessage(TOPUsMessage iMessage)
        {
            AskMessageAndNil(iMessage);
        }
        protected void doSendToUI(TOPUsMessage iMessage)
        {
            SendToUI(iMessage);
        }
    };
    TOPSTSerwisy fSerwisy = new TOPSTSerwisy() 
    {
        protected void doAskMessage(TOPUsMessage iMessage)
        {
            AskMessageAndNil(iMessage);
        }
        protected void doSendToUI(TOPUsMessage iMessage)
        {
            SendToUI(iMessage);
        }
    };
    TOPSTZlecenie fZlecenie = new TOPSTZlecenie() 
    {
        protected void doAskMessage(TOPUsMessage iMessage)
        {
            AskMessageAndNil(iMessage);
        }
        protected void doSendToUI(TOPUsMessage iMessage)
        {
            SendToUI(iMessage);
        }
    };
    TOPSTPodgladStref fPodgladStref = new TOPSTPodgladStref() 
    {
        protected void doAskMessage(TOPUsMessage iMessage)
        {
            AskMessageAndNil(iMessage);
        }
        protected void doSendToUI(TOPUsMessage iMessage)
        {
            SendToUI(iMessage);
        }
    };
    /**
     * Completes data transfers. For Typ 0 it handles only PSTREF, returns the result of
     * PodgladStref_V4 and announces a change when that result is 0. For Typ 1 it rebuilds one list
     * from the bytes, stamped with the given version, and a null body gives an empty list carrying
     * only the version. Typ 100 goes to doDane_KoniecOdbierania. Unmatched objects, and exceptions
     * (which are printed), return 0.
     */
    TOPSTDane fDane = new TOPSTDane()
    {
        public int doKoniecOdbieraniaDanych(int Tag, int Typ, String Obiekt, int Wersja, byte[] Dane)
        {
            try
            {
            if (Typ == 0)
            {
                if (Obiekt.equalsIgnoreCase("PSTREF"))
                {
                    TOPStreamReader r = new TOPStreamReader();
                    if (Dane != null)
                        r.setStream(Dane, false);
                    TDO_PodgladStref o = new TDO_PodgladStref();
                    if (Dane != null)
                        o.fromStream(r);
                    int v = fPodgladStref.PodgladStref_V4(o,Wersja);
                    if (v == 0)
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPodgladStref), false);
                    return v;
                   }
            } else 
            if (Typ == 1)
            {
                TOPStreamReader r = new TOPStreamReader();
                if (Dane != null) r.setStream(Dane, false);

                // Each persisted list is swapped in as a new object and its change event is raised
                // last, so listeners reading the field get the new list.
                if (Obiekt.equalsIgnoreCase("KOMUNIKATOR"))
                {
                    TDO_Komunikator o = new TDO_Komunikator();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    Komunikator = o;
                    // dane odczytane z pliku (Tag -123456789) nie sa ponownie zapisywane
                    if (Tag != -123456789)
                    ZapisDoPliku("komunikator.ds",Wersja,Dane);
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaKomunikatorLista), false);
                    return 0;
                } else
                if (Obiekt.equalsIgnoreCase("REKLAMACJE"))
                {
                    TDO_Polecenia o = new TDO_Polecenia();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    Reklamacje = o;
                    // dane odczytane z pliku (Tag -123456789) nie sa ponownie zapisywane
                    if (Tag != -123456789)
                    ZapisDoPliku("reklamacje.ds",Wersja,Dane);
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaReaklamacjeLista), false);
                    return 0;
                } else
                if (Obiekt.equalsIgnoreCase("POLECENIA"))
                {
                    TDO_Polecenia o = new TDO_Polecenia();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    Polecenia = o;
                    // dane odczytane z pliku (Tag -123456789) nie sa ponownie zapisywane
                    if (Tag != -123456789)
                    ZapisDoPliku("polecenia.ds",Wersja,Dane);
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPoleceniaLista), false);
                    return 0;
                } else
                if (Obiekt.equalsIgnoreCase("OBSZARY"))
                {
                    TDO_Obszary o = new TDO_Obszary();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    Obszary = o;
                    // dane odczytane z pliku (Tag -123456789) nie sa ponownie zapisywane
                    if (Tag != -123456789)
                    ZapisDoPliku("obszary.ds",Wersja,Dane);
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaObszaryLista), false);
                    return 0;
                } else
                if (Obiekt.equalsIgnoreCase("PARAMETRY"))
                {
                    TDO_Parametry o = new TDO_Parametry();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    if (Tag != -123456789)
                    ZapisDoPliku("parametry.ds",Wersja,Dane);
                    Parametry = o;
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaParametryLista), false);
                    return 0;
                }
                else
                if (Obiekt.equalsIgnoreCase("WA"))
                 {
                     TDO_Wozy o = new TDO_Wozy();
                     o.WersjaListy = Wersja;
                     if (Dane != null)
                         o.fromStream(r);
                     // For WA, ZA, ZT and ZO, a version above 1 is merged into the list already
                     // held, and 1 or below replaces it; for example, version 7 merges and version
                     // 1 starts over.
                     if (o.WersjaListy > 1)
                        Wozy.Merge(o);
                     else
                        Wozy = o;
                     RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaWozyLista), false);
                     return 0;
                 } else
                if (Obiekt.equalsIgnoreCase("ZA"))
                 {
                     TDO_Zlecenia o = new TDO_Zlecenia();
                     o.WersjaListy = Wersja;
                     if (Dane != null)
                        o.fromStream(r);
                     if (o.WersjaListy > 1)
                        Zlecenia.Merge(o);
                     else
                        Zlecenia = o;
                     RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaZleceniaLista), false);
                     return 0;
                 } else
                if (Obiekt.equalsIgnoreCase("ZT"))
                {
                    TDO_Zlecenia o = new TDO_Zlecenia();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    if (o.WersjaListy > 1)
                        Terminowe.Merge(o);
                    else
                        Terminowe = o;
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaTerminoweLista), false);
                    return 0;
                } else
                if (Obiekt.equalsIgnoreCase("ZO"))
                {
                    TDO_Zlecenia o = new TDO_Zlecenia();
                    o.WersjaListy = Wersja;
                    if (Dane != null)
                        o.fromStream(r);
                    if (o.WersjaListy > 1)
                        ZleceniaOczekujace.Merge(o);
                    else
                        ZleceniaOczekujace = o;
                    RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaZleceniaOczekujace), false);
                    return 0;
                }
            } else
            if (Typ == 100)
            {
                return doDane_KoniecOdbierania(Tag, Typ, Obiekt, Wersja, Dane);
            }
            }
            catch (Throwable e)
            {
              e.printStackTrace();
            }
            return 0;
        }
    };
    /**
     * Server-side identifier from the login answer, copied into each telemetry snapshot. It is 0
     * until a login succeeds.
     */
    int _IdOPST = 0;
    /**
     * Handles every message from the link and returns the reply to give it, or null for none. A
     * connect event resets the session and starts login. Several types are acknowledged here
     * directly, and gated central messages are answered with 1 when their expression is false. The
     * rest go to the helpers, where the first reply wins, and finally to the subclass hook.
     */
    TOPUsMessage OPSTRecvMessage(TOPUsMessage iMessage, boolean isAsk)
    {
        boolean vPolaczony = (iMessage instanceof TOPUsConnected);
        if (vPolaczony)
        {
            // On each connect, periodic GPS stops until the next fill, and login and
            // client-parameter state are cleared so both are redone. Area tracking is switched off
            // until the next zone message, and fDane is cleared.
            fGPSTimer = 0;
            fZalogowany = false;
            _oldClientParams    = null;
            _sendingClientParams= false;
            xGPS.getStanWObszarach().setSystemWlaczony(false);
            fDane.Clear();
            TUs_LogowanieTerminala_0x40 vMess = new TUs_LogowanieTerminala_0x40();
            vMess.Identyfikator_0x11 = String.valueOf(Identyfikator);
            vMess.Haslo_0x13         = Haslo;
            vMess.Konto_0x12         = "";
            vMess.RodzajProgramu_0x21 = TypUrzadzenia;
            vMess.WersjaProtokolu_0x23 = C_WERSJA_PROTOKOLU;
            vMess.WersjaProgramu_0x22 = WersjaProgramu;
            vMess.Urzadzenie_0x20    = Urzadzenie;

            // The login reports the version of each cached list and of the current order, taken
            // from what Open or earlier transfers loaded.
            vMess.WersjaListyPolecen_0x51    = Polecenia.WersjaListy;
            vMess.WersjaListyReklamacji_0x50 = Reklamacje.WersjaListy;
            vMess.WersjaListyKomunikator_0x52= Komunikator.WersjaListy;
            vMess.WersjaZlecenia_0x53        = fZlecenie.WersjaZlecenia();
            vMess.WersjaParametry_0x54       = Parametry.WersjaListy;
            // Mode 1 is requested while the server time has not been received yet.
            if (!CzyOdebranyCzasSystemowy())
                vMess.Tryb_0x10 = 1;
            AskMessageAndNil(vMess);

            RecvMessage(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.connected), false);
            return null;
        }
        if (StanPracy != null)
        {
            // Some incoming order messages also record events: 0x60 records 16, and 0x64 records
            // 134217728 when TypObslugi_0x60 is 0 and 64 otherwise.
            if (iMessage instanceof TUs_Zlecenie_Info_0x60)
            {
                StanPracy.setZdarzenie(16);
            }
            if (iMessage instanceof TUs_Zlecenie_Tresc_0x64)
            {
                TUs_Zlecenie_Tresc_0x64 v = (TUs_Zlecenie_Tresc_0x64)iMessage;
                if (v.TypObslugi_0x60 == 0) StanPracy.setZdarzenie(134217728);
                else StanPracy.setZdarzenie(64);
            }
        } 
        if (iMessage instanceof TUs_ParamServer_0x0C)
        {
            // The parameters are applied only after a login reported server protocol 3 or above,
            // but the acknowledgement with GPS attached is returned in every case.
            if (fSerwer_WersjaProtokolu >= 3)
            {
                TUs_ParamServer_0x0C vMess = (TUs_ParamServer_0x0C)iMessage;
                fGPSWysylajCo = (vMess.GPS_PodawajCoSek_0x12*1000);
                // Flag bits: 1 sets fObslugaKart, 2 fWymaganyGPS, 4
                // fWymaganePrzekroczenieDystansu, 32 fWymaganaLokalizacjaGoogle, 64
                // fGdyBrakGpsToOstrzegaj, 0x80 fEkranStartowyGdyWozWDomu, 256 fPokazujWozyNaMapie,
                // 512 network position and 1024 fWysylajPozycjexGPS. Bits 8 and 16 are inverted:
                // when set, fWyswietlajSumeWozow and fWyswietlajSumeZlecen become false.
                fObslugaKart = ((vMess.ParamFlaga_0x11 & 1) != 0);
                fWymaganyGPS = ((vMess.ParamFlaga_0x11 & 2) != 0);
                fGdyBrakGpsToOstrzegaj = ((vMess.ParamFlaga_0x11 & 64) != 0);
                fEkranStartowyGdyWozWDomu = ((vMess.ParamFlaga_0x11 & 0x80) != 0);
                fWymaganePrzekroczenieDystansu = ((vMess.ParamFlaga_0x11 & 4) != 0);
                fWyswietlajSumeWozow = ((vMess.ParamFlaga_0x11 & 8) == 0);
                fWyswietlajSumeZlecen = ((vMess.ParamFlaga_0x11 & 16) == 0);
                fPokazujWozyNaMapie = ((vMess.ParamFlaga_0x11 & 256) != 0);
                fWymaganaLokalizacjaGoogle = ((vMess.ParamFlaga_0x11 & 32) != 0);
                fWysylajPozycjexGPS = ((vMess.ParamFlaga_0x11 & 1024) != 0); // czy dolaczac usrednioną pozycje xGPS
                if (Gps != null)
                    Gps.setUseNetworkPosition(((vMess.ParamFlaga_0x11 & 512) != 0)); // czy uzywac pozycji z sieci
                xGPS.ustawParametry(vMess);
                if (xSMS != null)xSMS.setParameters(vMess);
                if (xPush != null) xPush.setParameters(vMess);
                fxTrafficURL = vMess.xTrafficURL_0x15;
                fxTrafficWysylajCoSek = vMess.xTrafficWysylajCo_0x16;
                fxTrafficZbierajCoSek = vMess.xTrafficZbierajCo_0x16;
                fJakieZdarzeniaSaMozliwe  = vMess.JakieZdarzeniaSaMozliwe_0x1D;
                fJakieZdarzeniaSaMozliwe_WydanieZlecenia = (fJakieZdarzeniaSaMozliwe & 1)!=0;
                // Area version 0 empties Obszary through fDane with tag 0, so the empty list is
                // also saved. A version that differs from the list held triggers a fresh request.
                if (vMess.WersjaObszar_0x14 == 0)
                    fDane.doKoniecOdbieraniaDanych(0, 1, "OBSZARY", 0, null);
                else
                if (Obszary.WersjaListy != vMess.WersjaObszar_0x14)
                    PobierzObszary();
                RecvMessage(iMessage, false);
            }
            TUs_ParamServer_Ack_0x0D v = new TUs_ParamServer_Ack_0x0D();
            DodajGPS(v, false);
            return v;                             
 
        } else
        if (iMessage instanceof TUs_WyslijSMS_0x6F)
        {
            TUs_Ack_0x00 ack = new TUs_Ack_0x00();
            TUs_WyslijSMS_0x6F   vMess = (TUs_WyslijSMS_0x6F)iMessage;
            // The SMS result becomes the acknowledgement result; without an SMS handler the result
            // is -4.
            if (xSMS != null)
                ack.WynikOperacji_0x02 = xSMS.sendSMS(vMess.Typ_0x10 == 1, vMess.Telefon_0x11, vMess.Wiadomosc_0x12);
            else
                ack.WynikOperacji_0x02 = -4;
            return ack;
        }  
        else
        if (iMessage instanceof TUs_Zdarzenia_0x73)
        {
                RecvMessage(iMessage, false);
            TUs_Ack_0x00 v = new TUs_Ack_0x00();
            DodajGPS(v, false);
            return v;                             
         }
        if (iMessage instanceof TUs_Reset_0x3F)
        {
            // Turns off automatic reconnecting on the link before passing the reset to the
            // subclass.
            fClient.AutoReconnect = false;
                RecvMessage(iMessage, false);
            TUs_Ack_0x00 v = new TUs_Ack_0x00();
            DodajGPS(v, false);
            return v;
        }
        else
        if (iMessage instanceof TUs_PozycjaGPS_Ustaw_0x42)
        {
            TUs_PozycjaGPS_Ustaw_0x42 vMess = (TUs_PozycjaGPS_Ustaw_0x42)iMessage;
            // Operation 0 zeroes the timer, which stops periodic sending and makes the next
            // GPS-carrying message include a fix. Operation 1 sets -1, which stops periodic
            // sending and all GPS in DodajGPS. Operation 3 sets Okres_0x11 seconds, so 20 gives
            // 20000 ms. Any other value sets 0, meaning no periodic sending.
            switch (vMess.TypOperacji_0x10)
            {
            case  0: fGPSTimer    = 0; break; // wyslij teraz/zatrzymaj
            case  1: fGPSWysylajCo= -1; break; // ustaw wyłączony
            case  3: fGPSWysylajCo= vMess.Okres_0x11 * 1000; break; // zmien czas wysylania;      
            default:
                fGPSWysylajCo= 0; break;
            }

            TUs_Ack_0x00 v = new TUs_Ack_0x00();
            DodajGPS(v, false);
            return v;                             
        }
        else
        if (iMessage instanceof  TUs_Dane_0x75)
        {
            // The data handler's result is returned as the acknowledgement result.
            int v = fDane.onMess((TUs_Dane_0x75)iMessage);
            return new TUs_Ack_0x00(v);
        }
        else
        if (iMessage instanceof TUs_Zlecenie_WK_Info_0x66)
        {
            // WK offer gating. The order position is set on the evaluator first so that code 99
            // can measure distance. Opcje_0x15 1 skips the test; otherwise a false expression is
            // rejected with 1 unless Opcje is 100, which becomes 1 instead, and a passing 100
            // becomes 0. For example, Opcje 100 with a failing expression becomes 1 and records
            // 262144, and with a passing one becomes 0 and records 32. The message then goes on to
            // the helpers below.
            TUs_Zlecenie_WK_Info_0x66 vMess = (TUs_Zlecenie_WK_Info_0x66)iMessage;
            fWB.Clear();
            fWB.Zlecenie_GpsE = TOPGps.IntToGps(vMess.GpsE_0x20);
            fWB.Zlecenie_GpsN = TOPGps.IntToGps(vMess.GpsN_0x21);
            if ((vMess.Opcje_0x15 != 1) && (!fWB.Oblicz(vMess.WyrazenieBool_0x13)))
            {
                if (vMess.Opcje_0x15 != 100)
                    return new TUs_Ack_0x00(1);
                vMess.Opcje_0x15 = 1;
            }
            if (vMess.Opcje_0x15 == 100) vMess.Opcje_0x15 = 0;
            if ((int)(vMess.Flaga_0x16 & 1) == 0)
            {    // bez flagi 1 nie przekazujemy pozycji zlecenia
                 vMess.GpsE_0x20 = 0;
                 vMess.GpsN_0x21 = 0;
            }
            if (StanPracy != null)
            {
                if (vMess.Opcje_0x15 == 0) StanPracy.setZdarzenie(32);
                                       else StanPracy.setZdarzenie(262144);
            }
         }

        //-- Serwisy
        TOPUsMessage vAck = null;
        // Helpers are tried in this order and the first non-null reply is returned, so a message
        // that one helper answers never reaches the later ones or the subclass.
        vAck = fSerwisy.onMess(iMessage); if (vAck != null) return vAck;
        vAck = fZlecenie.onMess(iMessage); if (vAck != null) return vAck;
        vAck = fPodgladStref.onMess(iMessage); if (vAck != null) return vAck;
        vAck = fWozStatus.onMess(iMessage); 
        if (vAck != null)
        {
            // A vehicle-status reply also sets the link check period: 10000 while the vehicle has
            // a zone and 30000 otherwise. A zone message also recomputes the area position and
            // switches area tracking back on, which a connect had switched off.
            if (fWozStatus.NrStrefy() != 0)
                 fClient.setSprawdzajLacznoscCo(10000);
            else fClient.setSprawdzajLacznoscCo(30000);
            if (iMessage instanceof TUs_WozStrefa_0x45)
            {
                ObsluzPolozenieWObszarze();
                xGPS.getStanWObszarach().setSystemWlaczony(true);
            }
            return vAck;
        }
        // Texts, dialogs, forms and 0x6A messages reach the subclass only when their expression
        // holds; otherwise the answer is result 1.
        if (iMessage instanceof TUs_TekstOdCentrali_0x69)
        {
            TUs_TekstOdCentrali_0x69 vMess = (TUs_TekstOdCentrali_0x69)iMessage;
            fWB.Clear();
            if (!fWB.Oblicz(vMess.WyrazenieBool_0x13)) return new TUs_Ack_0x00(1);
            RecvMessage(vMess, false);
            return new TUs_Ack_0x00();
        } else
        if (iMessage instanceof TUs_DialogOdCentrali_0x6B)
        {
            TUs_DialogOdCentrali_0x6B vMess = (TUs_DialogOdCentrali_0x6B)iMessage;
            fWB.Clear();
            if (!fWB.Oblicz(vMess.WyrazenieBool_0x15)) return new TUs_Ack_0x00(1);
            RecvMessage(vMess, false);
            return new TUs_Ack_0x00();
        } else
        if (iMessage instanceof TUs_FormularzOdCentrali_0x46)
        {
            TUs_FormularzOdCentrali_0x46 vMess = (TUs_FormularzOdCentrali_0x46)iMessage;
            fWB.Clear();
            if (!fWB.Oblicz(vMess.WyrazenieBool_0x14)) return new TUs_Ack_0x00(1);
            RecvMessage(vMess, false);
            return new TUs_Ack_0x00();
        } else 
        if (iMessage instanceof TUs_KomunikatorDoTerminala_0x5C)
        {
            TUs_KomunikatorDoTerminala_0x5C vMess = (TUs_KomunikatorDoTerminala_0x5C)iMessage;
            // An empty sender name is replaced by the sender number as text when that number is
            // positive.
            if ((vMess.NazwaNadawcy_0x13.length() == 0) && (vMess.Nadawca_0x10 > 0))
                vMess.NazwaNadawcy_0x13 = String.format("%d",vMess.Nadawca_0x10);
            RecvMessage(vMess, false);
            return new TUs_Ack_0x00();
        } else
        if (iMessage instanceof TUs_PrzejdzNaReklamacyjny_0x6A)
        {
            TUs_PrzejdzNaReklamacyjny_0x6A vMess = (TUs_PrzejdzNaReklamacyjny_0x6A)iMessage;
            fWB.Clear();
            if (!fWB.Oblicz(vMess.WyrazenieBool_0x11)) return new TUs_Ack_0x00(1);
            RecvMessage(iMessage, false);
            return new TUs_Ack_0x00(); 
        } else
        if (iMessage instanceof TUs_TestLacznosciZTerminalem_0x6E)
        {
            // Connection tests are answered here and not passed on.
            return new TUs_Ack_0x00();          
        }
        // Anything not handled above is answered by the subclass hook with the original ask flag.
        return RecvMessage(iMessage, isAsk);
    }
    
    /**
     * Distributes acknowledgements. The Drogomierz handler sees each one first; its exceptions are
     * printed and ignored, and it consumes the ack only for a 0x76 packet. Next fWk, fSerwisy,
     * fPodgladStref and the vehicle status may each consume it. Login, GPS-position and
     * client-parameter replies get their own handling, other successful results record work-state
     * events, and the remaining acks reach the subclass hook.
     */
    void OPSTRecvAckMessage(TOPUsMessage iAckMessage, TOPUsMessage iReqMessage)
    {
        try {
            if (xGPS.getDrogomierz().onAck(iAckMessage, iReqMessage) && (iReqMessage instanceof TUs_Drogomierz_Pakiet_0x76)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fWk.onAck(iAckMessage, iReqMessage)) return;
        if (fSerwisy.onAck(iAckMessage, iReqMessage)) return;
        if (fPodgladStref.onAck(iAckMessage, iReqMessage)) return;
        if (WozStatus().onAck(iAckMessage, iReqMessage)) return;
        
        if (iReqMessage instanceof TUs_LogowanieTerminala_0x40)
        {
            // A null ack leaves the session not logged in, but it is still passed on to the
            // subclass.
            if (iAckMessage != null) 
            {
                TUs_LogowanieTerminala_Wynik_0x41 vMess = (TUs_LogowanieTerminala_Wynik_0x41)iAckMessage;
                if (vMess.WynikOperacji_0x02 == 0)
                {
                    // On success the vehicle identity, server protocol version and region are
                    // stored. fZalogowany enables the logged-in sends in ProcessMessages, and each
                    // helper is initialised again for the new session.
                    fNumerWozu = vMess.NumerWozu_0x11;                            
                    fNumerWywolawczy = vMess.NumerWywolawczy_0x10;
                    fWozFlota = vMess.WozFlota_0x14;
                    fZalogowany = true;                            

                    fSerwer_WersjaProtokolu = vMess.WersjaProtokolu_0x12;
                    fObszarGlowny = vMess.ObszarGlowny_0x20;
                    fKraj         = vMess.Kraj_0x21;

                    fSerwisy.InitAfterConnect();
                    fWk.InitAfterConnect();
                    fZlecenie.InitAfterConnect();
                    fPodgladStref.InitAfterConnect();
                    fWozStatus.InitAfterConnect();
                    
                    _IdOPST = vMess.IdOPST_0x13;

                    if (StanPracy != null)
                        StanPracy.setZdarzenie(16384);
                }
            }
            RecvAckMessage(iAckMessage, iReqMessage);
            return;
        }
        else 
        if ((iReqMessage instanceof TUs_PozycjaGPS_0x43))
        {
            // Position acknowledgements stop here and never reach the subclass.
            return;
        }
        else
        if (iReqMessage instanceof TUs_ParamClient_0x0E)
        {
            // Clears the in-flight flag whatever the outcome; only result 0 records these
            // parameters as accepted.
            _sendingClientParams = false;
            if ((iAckMessage != null) && (((TUsMess_Ack)iAckMessage).WynikOperacji_0x02 == 0))
                _oldClientParams = (TUs_ParamClient_0x0E)iReqMessage;
            return;
        }
        else
        if ((iAckMessage != null) && (StanPracy != null) && (iAckMessage instanceof TUsMess_Ack))
        {
          // Events are recorded only for result 0. For example, a 0x30 with Jako_0x11 2 records
          // 131072, and a 0x3C status value that is not in the list records nothing.
          if (((TUsMess_Ack)iAckMessage).WynikOperacji_0x02 == 0)
          {
              if (iReqMessage instanceof TUs_ZapiszDoStrefy_0x30)
              {
                  TUs_ZapiszDoStrefy_0x30 vTs = (TUs_ZapiszDoStrefy_0x30)iReqMessage;
                  switch (vTs.Jako_0x11)
                  {
                     case 1:  StanPracy.setZdarzenie(65536); break;                   
                     case 2:  StanPracy.setZdarzenie(131072); break;                   
                     case 3:  StanPracy.setZdarzenie(268435456); break;                   
                     default: StanPracy.setZdarzenie(1); break;                   
                  } 
              } 
              if (iReqMessage instanceof TUs_WyslijStatus_0x3C)
              {
                  TUs_WyslijStatus_0x3C vTs = (TUs_WyslijStatus_0x3C)iReqMessage;
                  switch (vTs.Status_0x10)
                  {
                  case 0  : StanPracy.setZdarzenie(524288); break;
                  case 1  : StanPracy.setZdarzenie(1048576); break;
                  case 2  : StanPracy.setZdarzenie(16777216); break;
                  case 3  : StanPracy.setZdarzenie(2097152); break;
                  case 4  : StanPracy.setZdarzenie(33554432); break;
                  case 5  : StanPracy.setZdarzenie(4194304); break;
                  case 6  : StanPracy.setZdarzenie(8388608); break;
                  case 16 : StanPracy.setZdarzenie(67108864); break;
                  }
              }
              if (iReqMessage instanceof TUs_WypiszZeStrefy_0x32)
              {
                  StanPracy.setZdarzenie(2);
              }
              if (iReqMessage instanceof TUs_Niedyspozycyjnosc_0x36)
              {
                  StanPracy.setZdarzenie(8);
              }
              if (iReqMessage instanceof TUs_Przerwa_Koniec_0x34)
              {
                  StanPracy.setZdarzenie(4);
              } 
          }
        } 
        // Every ack not returned early above reaches the subclass, including the ones that
        // recorded events.
        RecvAckMessage(iAckMessage, iReqMessage);
    }

    /**
     * Subclass hook for messages this class does not handle; its return value becomes the reply
     * that OPSTRecvMessage returns. The default returns null.
     */
    protected TOPUsMessage RecvMessage(TOPUsMessage iMessage, boolean isAsk)
    {
        return null;
    }
    /**
     * Subclass hook for acknowledgements; the default ignores them.
     */
    protected void RecvAckMessage(TOPUsMessage iAckMessage, TOPUsMessage iReqMessage)
    {
    }
}
