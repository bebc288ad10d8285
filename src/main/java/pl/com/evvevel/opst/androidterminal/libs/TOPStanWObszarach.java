package pl.com.evvevel.opst.androidterminal.libs;

import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary.TGeo;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary.TPoint;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;

/**
 * Tracks which area the terminal is in for each area type, and how near it is to the order's
 * point. Dwell counts and distance margins keep GPS jitter at a border from flipping the area.
 */
public class TOPStanWObszarach {

    public TStan[] Stany;
    //Timer do pomiarów czasu oprogramowania
    public long Timer = 0;
    public int[] ZapisanyDoStrefy = {0, 0};//Tablica z id-kami obszarów (stref) ktore pracownik zarezerwowal/zapisal (0,1) dla typów (stref odbioru i dostawy)
    public int MarginesWMetrach = 50;//Powrót terminala z obszaru na inny (lub powrót do "bez obszaru") jest kontrolowany i odroczony do chwili, kiedy  NabliższyPunkt jest dalej niż margines
    public int MarginesWMetrachGdyZapisany = 100;//Powrót terminala z obszaru do którego jest zapisany (a dostęp jest odbierany) jest kontrolowany i odroczony do chwili, kiedy  NabliższyPunkt jest dalej niż margines * 2
    public int NieczuloscWSek = 10;//terminal opuszcza/wchodzi do obszaru (strefy) dopiero po makymalnie NieczuloscWSek + 1 sek
    public int ZlecenieWPoblizuWMetrach = 100;//Jeśli przemieszczę się ZlecenieWPoblizuWMetrach lub bliz do zlecenia, to pojawi się komunikat "Zlecenie w pobliżu ...
    public int ZlecenieWOkolicyWMetrach = 500;//Jeśli przemieszczę się ZlecenieWOkolicyWMetrach lub bliz do zlecenia, to pojawi się komunikat "Zlecenie w okolicy"
    public int ZlecenieWOkolicy_GpsCoSek = 30;//Częstotliwość konsultacji z GPS celem oszacowania odległosci do zlecenia, jeżeli jesteśmy w okroności zlecenia
    public boolean WPoblizuZlecenia = false;//jestem w poblizu zlecenia ? (ref "TParametry.ZlecenieWPoblizuWMetrach")
    public boolean WOkolicyZlecenia = false;//jestem w okolicy zlecenia ? (ref "TParametry.ZlecenieWOkolicyWMetrach")
    public int OdlegloscDoZlecenia = 0;//aktualna odległość (linia prosta) do zlecenia przez terminal, jednostka [m], ustawiana w 'Oblicz()'
    double fZlecenie_GpsE = 0, fZlecenie_GpsN = 0;//współrzędne geo do zlecenia przez terminal
    int _work_zlecenieCzas = 0;//bufor (ref "WPoblizuZlecenia")
    boolean _old_WPoblizuZlecenia = false;//stare wartości  (ref "WPoblizuZlecenia")
    int _work_zlecenieCzas2 = 0;//bufor (ref "WOkolicyZlecenia")
    boolean _old_WOkolicyZlecenia = false;//bufor (ref "WOkolicyZlecenia")
    int NieczuloscWSekGdyNieWObszarze;

    public TOPStanWObszarach() {
        Stany = new TStan[5];
        Stany[0] = new TStan(0);
        Stany[1] = new TStan(1);
        Stany[2] = new TStan(2);
        Stany[3] = new TStan(3);
        Stany[4] = new TStan(4);
    }

    /**
     * Only a changed point resets the flags and counters. The _old_ flags are kept, so the next
     * Oblicz reports a change if either flag was set.
     */
    public void ustawGPSZlecenia(double Zlecenie_GpsN, double Zlecenie_GpsE) {
        if ((Zlecenie_GpsN != fZlecenie_GpsN) || (Zlecenie_GpsE != fZlecenie_GpsE)) {
            fZlecenie_GpsE = Zlecenie_GpsE;
            fZlecenie_GpsN = Zlecenie_GpsN;
            WPoblizuZlecenia = false;
            _work_zlecenieCzas = 0;
            WOkolicyZlecenia = false;
            _work_zlecenieCzas2 = 0;

        }
    }

    //Szukanie obszaru o Id (zrpbione dla wydajności, żeby przy tym samym Id do nie szukać od nowa po kolekcji)
    TGeo getObszar(TDO_Obszary DO_Obszary, TStan stan, int Id) {
        //Stan - strefa
        //Id - do szukania
        //Wynik:
        //TDO_Obszary.TGeo lub null
        int i, c;
        TGeo w;
        // A new list version may reorder entries, so the cached index is dropped. Id must be > 0,
        // since 0 is the empty-cache value.
        if (DO_Obszary.WersjaListy != stan._WersjaListy) {
            stan._IdObszar = 0;
            stan._WersjaListy = DO_Obszary.WersjaListy;
        }
        if (stan._IdObszar == Id) {
            return DO_Obszary.get(stan._IdxObszar);
        } else {
            c = DO_Obszary.RecordCount();
            for (i = 0; i < c; i++) {
                w = DO_Obszary.get(i);
                if ((w.Typ == stan.Typ) && (w.Id == Id)) {
                    stan._IdObszar = Id;
                    stan._IdxObszar = i;
                    return w;
                }
            }
        }
        return null;//nie znalazlem obszaru

    }


    /**
     * Id is the area the terminal is inside now, 0 for none. With NieczuloscWSek at 10, the first
     * call records a candidate and the 12th consecutive call commits it.
     */
    private void _obsluzWObszarze(TStan stan, int Id) {
        //Id - aktualnie terminal pracuje w obszarze o Id
        int margines = getMarginesWMetrach(stan, stan.IdObszar);

        // Dropping the held area needs more than NieczuloscWSekGdyNieWObszarze evaluations outside
        // and a distance beyond the margin. -1 then means nothing is committed yet.
        if ((stan.IdObszar > 0) && (stan.NieObszarCzas > NieczuloscWSekGdyNieWObszarze) && (stan.ObszarOdleglosc > margines)) {
            stan.IdObszar = -1;
            stan.ObszarOdleglosc = 0;
            stan.NieObszarCzas = 0;//jeszcze nie jestem w obszarze, więc topka
        }


        if (stan.workIdObszar == Id) {
            //jestem w obszarze który rozpatruję
            stan.workCzas++;
            if (stan.workCzas > NieczuloscWSek) {
                //jestem w obszarze dłużej niż NieczuloscWSek
                if (stan.IdObszar > 0) {//jestem w obszarze
                    // A new candidate only replaces a held area once the terminal is beyond that
                    // area's margin. workCzas keeps growing meanwhile, so the switch comes on the
                    // first evaluation past the margin.
                    if (stan.ObszarOdleglosc > margines) {
                        //czy Gps jest poza obszarem
                        //powrót z obszaru
                        stan.IdObszar = Id;
                        stan.ObszarOdleglosc = 0;
                        stan.workIdObszar = 0;
                        stan.workCzas = 0;
                        stan.NieObszarCzas = 0;
                    }
                }
                else {//nie jestem w obszarze
                    stan.IdObszar = Id;
                    stan.ObszarOdleglosc = 0;
                    stan.workIdObszar = 0;
                    stan.workCzas = 0;
                    stan.NieObszarCzas = 0;
                }
            }
        } else {//zresetuj w nik jezeli wychodzi mi Id z puki co nie ma

            stan.workIdObszar = Id;
            stan.workCzas = 0;

        }
    }

    private int getMarginesWMetrach(TStan stan, int Id) {
        int res = MarginesWMetrach;
        // ZapisanyDoStrefy has entries only for types 0 and 1, so Typ <= 1 guards the index. Id >
        // 0 keeps an unset 0 entry from matching.
        if ((stan.Typ <= 1) && (Id > 0)) {
            if (Id == ZapisanyDoStrefy[stan.Typ]) {
                res = MarginesWMetrachGdyZapisany;
            }
        }
        return res;
    }

    private boolean _Oblicz(boolean StanGPSGood, TDO_Obszary DO_Obszary, TStan stan, int Xi, int Yi, TOPGps Gps) {
        //Gps - pobrany z GPS pomiar geolokalizacji

        boolean f = false;
        if (StanGPSGood) {
            _Oblicz2(DO_Obszary, stan, Xi, Yi, Gps);
        } else {
            // Without a usable fix the held area is kept but the counters restart. _LastTimer = 0
            // makes the next good fix evaluate at once.
            stan.workCzas = 0;
            stan.NieObszarCzas = 0;
            stan.ObszarOdleglosc = -1;//nie licze, brak GPS
            stan._LastTimer = 0;
            stan._detTimer = 1000;
        }
        if (stan.IdObszar != stan._OldIdObszar) {
            f = true;
        }
        stan._OldIdObszar = stan.IdObszar;

        return f;

    }

    private void _Oblicz2(TDO_Obszary DO_Obszary, TStan stan, int Xi, int Yi, TOPGps Gps) {
        int i, c;
        TGeo o;
        TPoint z;
        int MinOdleglosc;
        //Gps - pobrany z GPS pomiar geolokalizacji

        c = DO_Obszary.RecordCount();
        if (c == 0) {//jezeli nie ma obszarow to nie licze
            stan.ObszarOdleglosc = -1;
            stan.IdObszar = 0;
            stan.NieObszarCzas = 0;
            stan.workCzas = 0;
            stan.workIdObszar = 0;
            stan._LastTimer = 0;
            stan._detTimer = 1000;
            return;
        }

        // There is at most one evaluation per _detTimer ticks; calls in between change nothing.
        if ((stan._LastTimer == 0) || (OPUtils.GetTickCountSince(stan._LastTimer) >= stan._detTimer)) {
            stan._LastTimer = OPUtils.GetTickCount();
            stan.ObszarOdleglosc = -1;

            //odświerz MinOdleglosc

            if (stan.IdObszar > 0) {
                o = getObszar(DO_Obszary, stan, stan.IdObszar);

                if (o != null) {//dla pewności
                    z = o.NablizszyPkt(Xi, Yi);//z - zwraca empty lub punkt nabliższy do tera)
                    // X carries east and Y north, and Dystans takes north before east.
                    MinOdleglosc = (int) TOPGps.Dystans(Gps.GpsN(), Gps.GpsE(), TOPGps.IntToGps_opst((int) z.Y), TOPGps.IntToGps_opst((int) z.X));//odległość w [m] do zwróconego punktu
                    stan.ObszarOdleglosc = MinOdleglosc;

                    // Nothing else is searched while inside the held area, so an overlapping area
                    // cannot take over.
                    if (o.isInside(Xi, Yi)) {
                        stan.workCzas = 0;
                        stan.workIdObszar = 0;
                        //jestem w starym obszarze

                        stan.NieObszarCzas = 0;
                        // Deeper inside, checks are sparser: over 1000 m gives 5000 ticks, over
                        // 500 m gives 2000.
                        if (MinOdleglosc > 1000) stan._detTimer = 5000;
                        else if (MinOdleglosc > 500) stan._detTimer = 2000;
                        else stan._detTimer = 1000;
                        return;//jestem w starym obszarze
                    }
                    if (stan.ObszarOdleglosc > getMarginesWMetrach(stan, stan.IdObszar)) {

                        stan.NieObszarCzas += 1; //zliczam czas

                    } else {
                        stan.NieObszarCzas = 1;
                    }
                } else {
                    stan.IdObszar = -1;
                    stan.ObszarOdleglosc = 0;
                    stan.NieObszarCzas = 0;
                }
            }
            stan._detTimer = 1000;
            //1) najpier sprawdź czy przypadkiem nie jestem dalej o ten sam obszar
            if ((stan.workIdObszar > 0) && (stan.workIdObszar != stan.IdObszar)) {
                o = getObszar(DO_Obszary, stan, stan.workIdObszar);
                if ((o != null) && (o.isInside(Xi, Yi))) {
                    _obsluzWObszarze(stan, o.Id);
                    return;
                }
            }
            //2) nadal nic nie mam, to ide po całej liscie
            for (i = 0; i < c; i++) {
                o = DO_Obszary.get(i);
                if ((o.Typ == stan.Typ) && (o.Id != stan.IdObszar) && (o.Id != stan.workIdObszar)) {//nowy
                    if (o.isInside(Xi, Yi)) {
                        _obsluzWObszarze(stan, o.Id);
                        return;
                    }
                }
            }
            //3) nadal nic nie zrobiłem więc jestem poza obszarem
            _obsluzWObszarze(stan, 0);
            // Outside every area, evaluations are 3000 ticks apart, so each dwell count there
            // lasts three times as long.
            stan._detTimer = 3000;
        }
    }

    public boolean Oblicz(TOPGps Gps, TDO_Obszary DO_Obszary) {
        // true - cos sie zmienilo
        int x, y;//mapGPS
        boolean a = false, b = false;
        boolean gpsOk;
        long _timer = OPUtils.GetTickCount();
        // This is twice NieczuloscWSek, at least 15: 10 gives 20, 5 gives 15.
        NieczuloscWSekGdyNieWObszarze = NieczuloscWSek * 2;
        if (NieczuloscWSekGdyNieWObszarze < 15)
            NieczuloscWSekGdyNieWObszarze = 15;
        try {
            gpsOk = Gps.czyPomiarGPSJestAkceptowalny();
            // This stays 0 when the fix is unacceptable or a coordinate of the order point is
            // exactly 0. The flags then keep their values.
            OdlegloscDoZlecenia = 0;

            if (gpsOk && (fZlecenie_GpsE != 0) && (fZlecenie_GpsN != 0)) {
                //Ile mam metrow do klienta/punktu na zleceniu
                OdlegloscDoZlecenia = (int) TOPGps.Dystans(Gps.GGpsN(), Gps.GGpsE(), fZlecenie_GpsN, fZlecenie_GpsE);
                a = OdlegloscDoZlecenia <= ZlecenieWPoblizuWMetrach;//jestem w poblizu zlecenia
                b = OdlegloscDoZlecenia <= ZlecenieWOkolicyWMetrach;//jestem w okolicy zlecenia
                // A flag flips only when more than 3 consecutive calls disagree with it, i.e. on
                // the 4th. One agreeing call resets the count.
                if (a == WPoblizuZlecenia) {
                    _work_zlecenieCzas = 0;
                } else {
                    _work_zlecenieCzas++;
                }
                if (_work_zlecenieCzas > 3) {
                    WPoblizuZlecenia = a;
                }
                if (b == WOkolicyZlecenia) {
                    _work_zlecenieCzas2 = 0;
                } else {
                    _work_zlecenieCzas2++;
                }
                if (_work_zlecenieCzas2 > 3) {
                    WOkolicyZlecenia = b;
                }

            }

            a = (_old_WPoblizuZlecenia != WPoblizuZlecenia) || (_old_WOkolicyZlecenia != WOkolicyZlecenia);
            _old_WPoblizuZlecenia = WPoblizuZlecenia;
            _old_WOkolicyZlecenia = WOkolicyZlecenia;


            x = TOPGps.GpsToInt_opst(Gps.GpsE());
            y = TOPGps.GpsToInt_opst(Gps.GpsN());

            // The call stands before || so short-circuiting never skips a type; every state must
            // update on every call.
            a = _Oblicz(gpsOk, DO_Obszary, Stany[0], x, y, Gps) || a;
            b = _Oblicz(gpsOk, DO_Obszary, Stany[1], x, y, Gps);
            a = b || a;
            b = _Oblicz(gpsOk, DO_Obszary, Stany[2], x, y, Gps);
            a = b || a;
            b = _Oblicz(gpsOk, DO_Obszary, Stany[3], x, y, Gps);
            a = b || a;
            b = _Oblicz(gpsOk, DO_Obszary, Stany[4], x, y, Gps);
            a = b || a;

            return a;
        } finally {
            Timer = OPUtils.GetTickCount() - _timer;
        }
    }

    public class TStan {
        /**
         * -1 means nothing committed yet or just left, 0 means outside every area or an empty
         * list, and > 0 is an area Id.
         */
        public int IdObszar = -1;//Pracuje w obszarze o Id - 0 to neutralnie nie w obszarze...
        public int ObszarOdleglosc = -1;//odległość do IdObszar,
        public int NieObszarCzas = 0;//czas konieczny do wyjścia z Id (licze zawsze, choćby mie było ZapisanyDoStrefy)
        public int workIdObszar = 0;//Id obszaru roboczy, wejdę w niego dopiero po workCzas
        public int workCzas = 0;//czas po którym uznam że jestem w strefie workIdObszar
        public long _detTimer;
        int _WersjaListy = 0;
        int _IdObszar = 0;
        int _IdxObszar = 0;
        int Typ = 0;
        int _OldIdObszar = -1;
        long _LastTimer = 0;

        public TStan(int aTyp) {
            Typ = aTyp;
        }
    }

}
