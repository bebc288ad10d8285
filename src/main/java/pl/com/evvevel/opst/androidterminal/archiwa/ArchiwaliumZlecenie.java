/*
 * Holds an archived copy of one order as plain public fields, passing its Status to the
 * AbstractArchiwalium constructor. The copy is built either from a full TOPSTZlecenie, read
 * through its accessors, or from a list entry TDO_Zlecenia.TZlecenie, which supplies only a few
 * fields. The is_ methods then interpret the copied numbers: Flaga and StatusAkcja as independent
 * bit flags, and RodzajZlecenia and the inherited Status as exact codes.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Zlecenia;

//**************************************************************************************************
public class ArchiwaliumZlecenie extends AbstractArchiwalium {
    /**
     * Not filled by the TOPSTZlecenie constructor, so it stays null there; the list-entry
     * constructor sets it to an empty string.
     */
    public String   NIP;
    public int      IdZlecenie;             // Id zlecenia
    public String   TrescZleceniaHTML;      // treść zlecenia
    public double   StatusZmiana;           // data ostatniej zmiany statusu zlecenia
    public String   StatusPowod;            // powód ostatniej zmiany statusu zlecenia
    public int      RodzajZlecenia;         // 1 - stałe, 2 - terminowe, 3 - zakupy lub przesyłki
    public int      Flaga;                  // Flaga w zleceniu
    /**
     * Copied unchanged from the source order; nothing in this class combines NaIle_KtoreNaIle with
     * Ktore_KtoreNaIle.
     */
    public int      NaIle_KtoreNaIle;       // na ile i ktore na ile
    public int      Ktore_KtoreNaIle;
    public int      CenaZaKurs;             // cena zaplanowana przez dyspozytora
    public int      CenaZaKursRodzaj;
    public int      StatusAkcja;

    public double   CzasWykonania;
    public int      Strefa;
    public String   Ulica;
    public String   UlicaNr;
    public String   UlicaNrM;
    public String   NazwaMiejsca;
    public String   Obszar;
    public String   Klient;
    public String   Dojazd;
    public String   Uwagi;
    public String   Cechy;
    public String   FirmaKarta;
    public int      Platnosc;
    public int      Rabat;
    /**
     * The pickup point is kept in two forms, int and double; the list-entry constructor fills only
     * the int pair, so GPSE and GPSN stay 0.0 there.
     */
    public int      intGPSE;
    public int      intGPSN;
    public double   GPSE;
    public double   GPSN;
    public String   Firma;
    public int      Wersja;
    public String   KartaVIP;
    public String   Dokad;
    /**
     * Destination coordinates are set only by the TOPSTZlecenie constructor; an order built from a
     * list entry keeps them at 0.
     */
    public int      intGPSE_dokad;
    public int      intGPSN_dokad;
    public double   GPSE_dokad;
    public double   GPSN_dokad;
    public String   TelefonDoKlienta;
    public String   TelefonDoDyspozytora;

    //--------------------------------------------------------------------------------------------
    public ArchiwaliumZlecenie(App iApp, TOPSTZlecenie iTrescZlecenia) {
        // Java requires the super call first, so Status reaches the base class before any field
        // here is filled.
        super(iApp, iTrescZlecenia.Status());

        // The fields below are copied one to one from the matching accessors, except Wersja, which
        // comes from WersjaZlecenia().
        IdZlecenie          = iTrescZlecenia.IdZlecenie();              // Id zlecenia
        TrescZleceniaHTML   = iTrescZlecenia.TrescZleceniaHTML();       // treść zlecenia
        StatusZmiana        = iTrescZlecenia.StatusZmiana();            // data ostatniej zmiany statusu zlecenia
        StatusPowod         = iTrescZlecenia.StatusPowod();             // powód ostatniej zmiany statusu zlecenia
        RodzajZlecenia      = iTrescZlecenia.RodzajZlecenia();          // 1 - stałe, 2 - terminowe, 3 - zakupy lub przesyłki
        Flaga               = iTrescZlecenia.Flaga();                   // Flaga w zleceniu
        NaIle_KtoreNaIle    = iTrescZlecenia.NaIle_KtoreNaIle();        // na ile i ktore na ile
        Ktore_KtoreNaIle    = iTrescZlecenia.Ktore_KtoreNaIle();
        CenaZaKurs          = iTrescZlecenia.CenaZaKurs();              // cena zaplanowana przez dyspozytora
        CenaZaKursRodzaj    = iTrescZlecenia.CenaZaKursRodzaj();

        StatusAkcja         = iTrescZlecenia.StatusAkcja();

        CzasWykonania       = iTrescZlecenia.CzasWykonania();
        Strefa              = iTrescZlecenia.Strefa();
        Ulica               = iTrescZlecenia.Ulica();                   // ulica
        UlicaNr             = iTrescZlecenia.UlicaNr();                 // numer domu
        UlicaNrM            = iTrescZlecenia.UlicaNrM();                // numer lokalu
        NazwaMiejsca        = iTrescZlecenia.NazwaMiejsca();            // NazwaMiejsca
        Obszar              = iTrescZlecenia.Obszar();                  // obszar
        Klient              = iTrescZlecenia.Klient();                  // klient
        Dojazd              = iTrescZlecenia.Dojazd();                  // Dojazd
        Uwagi               = iTrescZlecenia.Uwagi();                   // UWAGI
        Cechy               = iTrescZlecenia.Cechy();                   // cechy
        FirmaKarta          = iTrescZlecenia.FirmaKarta();              // Firma kart
        Platnosc            = iTrescZlecenia.Platnosc();                // Rodzaj płatności
        Rabat               = iTrescZlecenia.Rabat();                   // Rabat
        intGPSE             = iTrescZlecenia.intGPSE();                 // miejsce GPS (int)
        intGPSN             = iTrescZlecenia.intGPSN();                 // miejsce GPS (int)
        GPSE                = iTrescZlecenia.GPSE();                    // miejsce GPS (double)
        GPSN                = iTrescZlecenia.GPSN();                    // miejsce GPS (double)
        Firma               = iTrescZlecenia.Firma();                   // Firma zlecenia
        Wersja              = iTrescZlecenia.WersjaZlecenia();          // wersja zlecenia
        KartaVIP            = iTrescZlecenia.KartaVIP();                // karta VIP
        Dokad               = iTrescZlecenia.Dokad();                   // adres dokąd
        intGPSE_dokad       = iTrescZlecenia.intGPSE_dokad();
        intGPSN_dokad       = iTrescZlecenia.intGPSN_dokad();
        GPSE_dokad          = iTrescZlecenia.GPSE_dokad();
        GPSN_dokad          = iTrescZlecenia.GPSN_dokad();
        TelefonDoKlienta    = iTrescZlecenia.TelefonDoKlienta();        // Telefon do klienta
        TelefonDoDyspozytora = iTrescZlecenia.TelefonDoDyspozytora();   // Telefon do dyspozytora
    }

    //--------------------------------------------------------------------------------------------
    public ArchiwaliumZlecenie(App iApp, TDO_Zlecenia.TZlecenie iTrescZlecenia) {
        super(iApp, iTrescZlecenia.Status);

        IdZlecenie      = iTrescZlecenia.IdZlecenie;
        CzasWykonania   = iTrescZlecenia.Data;
        Strefa          = iTrescZlecenia.Strefa;
        // The whole address text goes into Ulica, while number, flat and place name are blanked
        // below.
        Ulica           = iTrescZlecenia.Adres;
        Cechy           = iTrescZlecenia.Cechy;
        intGPSE         = iTrescZlecenia.Gpse;
        intGPSN         = iTrescZlecenia.Gpsn;
        // the list holds no other texts; empty ones, as the content and speech builders read them
        NIP = TrescZleceniaHTML = StatusPowod = UlicaNr = UlicaNrM = NazwaMiejsca = Obszar = Klient = Dojazd = Uwagi = "";
        // Together with the chain above, this covers every String field not copied from the entry,
        // so only Ulica and Cechy can hold whatever the entry carried.
        FirmaKarta = Firma = KartaVIP = Dokad = TelefonDoKlienta = TelefonDoDyspozytora = "";
    }

    //--------------------------------------------------------------------------------------------
    public boolean is_Na_juz()            {return ((Flaga & 16) != 0);}
    public boolean is_Pilne()             {return ((Flaga & 4) != 0);}
    public boolean                 is_Nakaz() { return ((Flaga & 1) != 0);}
    public boolean                 is_Czasowka() { return ((Flaga & 8) != 0);}

    /**
     * Exact comparisons, so a RodzajZlecenia outside 1..3 (including 0 from the list-entry
     * constructor) makes all three return false.
     */
    public boolean is_Stale()              {return (RodzajZlecenia == 1);}
    public boolean is_Terminowe()          {return (RodzajZlecenia == 2);}
    public boolean is_Zakupy()             {return (RodzajZlecenia == 3);}

    /**
     * Status is inherited from AbstractArchiwalium and set through the super call. Codes between 3
     * and 16 have no predicate in this class.
     */
    public boolean is_STATUS_PRZYJETE()             {return (Status == 0);}        // 0 - zlecenie przyjęte
    public boolean is_STATUS_ANULOWANE()            {return (Status == 1);}        // 1 - zlecenie anulowane
    public boolean is_STATUS_WYKONANE()             {return (Status == 2);}        // 2 - zlecenie wykonane

    public boolean is_STATUS_DOJAZD_DO_ZLECENIA()   {return (Status == 17);}        // 17 - dojazd do zlecenia
    public boolean is_STATUS_NA_MIEJSCU()           {return (Status == 18);}        // 18 - na miejscu
    public boolean is_STATUS_BRAK_KLIENTA()         {return (Status == 19);}        // 19 - brak klienta
    public boolean is_STATUS_KURS_REALIZOWANY()     {return (Status == 20);}        // 20 - kurs realizowany

    /**
     * StatusAkcja is a bit set: bits 0–3 are the ride steps, and bits 16–20 are the end of the
     * ride and its four tags. Every mask is below bit 31, so "> 0" behaves as "!= 0". Example:
     * 0x00030000 makes KONIEC_KURSU and TAG_REKLAMACJI_100 true.
     */
    public boolean is_STATUS_AKCJA_DOJAZD_DO_ZLECENIA()     {return ((StatusAkcja & 0x00000001) > 0);}
    public boolean is_STATUS_AKCJA_NA_MIEJSCU()             {return ((StatusAkcja & 0x00000002) > 0);}
    public boolean is_STATUS_AKCJA_BRAK_KLIENTA()           {return ((StatusAkcja & 0x00000004) > 0);}
    public boolean is_STATUS_AKCJA_START_KURSU()            {return ((StatusAkcja & 0x00000008) > 0);}
    public boolean is_STATUS_AKCJA_KONIEC_KURSU()           {return ((StatusAkcja & 0x00010000) > 0);}
    /**
     * The tag bits are tested on their own; a tag bit reads true even when the KONIEC_KURSU bit is
     * clear.
     */
    public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_100()    {
                                                                return ((StatusAkcja & 0x00020000) > 0);}
    public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_101()    {
                                                                return ((StatusAkcja & 0x00040000) > 0);}
    public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_102()    {
                                                                return ((StatusAkcja & 0x00080000) > 0);}
    public boolean is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_103()    {
                                                                return ((StatusAkcja & 0x00100000) > 0);}
}
