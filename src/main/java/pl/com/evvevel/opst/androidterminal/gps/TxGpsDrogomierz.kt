/*
 * Records a route from GPS fixes and delivers it to the OPST server in packets, keeping a copy in
 * a file. Acknowledged status messages passed to onAck drive the state: naMiejscu, start and stop
 * switch the current packet between arrival, passenger and finished, and stop moves it to a queue
 * of finished packets. oblicz runs per GPS fix, adding distance and appending a timestamped record
 * to the current packet. doTimer sends queued and current packets, and onAck deletes the records
 * the server confirmed and drops emptied finished packets. Most changes to packets and queue
 * happen under a lock on the instance.
 */
package pl.com.evvevel.opst.androidterminal.gps

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import pl.com.evvevel.opst.androidterminal.libs.TOPSTClient
import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00
import pl.com.evvevel.opst.androidterminal.mess.TUs_Drogomierz_Pakiet_0x76
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijStatus_0x3C
import pl.com.evvevel.utils.OPUtils
import pl.com.evvevel.utils.TOPStreamReader
import pl.com.evvevel.utils.TOPStreamWriter
import pl.com.evvevel.utils.TOPUsMessage

class TxGpsDrogomierz {
    /**
     * True from naMiejscu until start, stop or a reset; while set without czyZKlientem, oblicz
     * marks records with flag 2.
     */
    var czyNaMiejscu = false
        private set
    /**
     * True from start until stop or a reset; while set, naMiejscu and start return without
     * changing anything.
     */
    var czyZKlientem = false
        private
    set
    /**
     * Sum of counted GPS steps since the last naMiejscu, start, stop or reset, in the units of
     * GisPoint.distance.
     */
    var dystansCalkowity = 0.0
        private
    set
    /**
     * Order id of the current packet; the methods below treat 0 as no route in progress.
     */
    val idZlecenie: Int
        get() {
            return this._daneDrogomierz.IdZlecenie_0x10
        }

    private var _licznik500 = 0.0
    private var _daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
    /**
     * Finished packets from stop, kept until every record is confirmed by the server.
     */
    private var _daneDrogomierzWysylane: MutableList<TUs_Drogomierz_Pakiet_0x76> = arrayListOf() // Lista danych gotowych do wysylania
    /**
     * Point the next step is measured from; it moves only when a step is counted.
     */
    private var _oldPosition = GisPoint()
    /**
     * Set on any change not yet written to the file; cleared by the save in oblicz.
     */
    private var _zmianaDanych = false
    /**
     * Set on a state change and handed out once as the result of oblicz.
     */
    private var _zmianaDlaOPST = false
    /**
     * Tick of the last file save; 0 means never.
     */
    private var _ostatniZapisNaDysku = 0L
    /**
     * Tick of the last send round; 0 means never.
     */
    private var _ostatniaWysylka = 0L
    private var parametry = Parametry()

    private data class Parametry(
        var wysylajCoSekund: Int = 10
    )

    @Throws(Exception::class)
    fun naMiejscu(idZlecenie: Int) {
        synchronized(this) {
            if (idZlecenie <= 0)
                throw Exception("IdZlecenie musi być >0")
            if (this.idZlecenie != 0 && idZlecenie != this.idZlecenie)
                throw Exception("Drogomierz już działa")
            if (this.czyZKlientem)
                return
            if (this.czyNaMiejscu)
                return
            this.czyNaMiejscu = true
            this.czyZKlientem = false
            this.dystansCalkowity = 0.0
            this._licznik500 = 0.0
            this._daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
            this._daneDrogomierz.IdZlecenie_0x10 = idZlecenie
            _zmianaDlaOPST = true
            _zmianaDanych = true
        }
    }

    @Throws(Exception::class)
    fun start(idZlecenie: Int) {
        synchronized(this) {
            if (idZlecenie <= 0)
                throw Exception("IdZlecenie musi być >0")
            if (this.idZlecenie != 0 && idZlecenie != this.idZlecenie)
                throw Exception("Drogomierz już działa")
            if (this.czyZKlientem)
                return
            this.czyNaMiejscu = false
            this.czyZKlientem = true
            this.dystansCalkowity = 0.0
            this._licznik500 = 0.0
            if (this.idZlecenie == 0) {
                this._daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
                this._daneDrogomierz.IdZlecenie_0x10 = idZlecenie
            }
            _zmianaDlaOPST = true
            _zmianaDanych = true
        }
    }

    @Throws(Exception::class)
    fun stop(idZlecenie: Int) {
        synchronized(this) {
            if (idZlecenie <= 0)
                throw Exception("IdZlecenie musi być >0")
            if (this.idZlecenie == 0)
                throw Exception("Drogomierz nie był włączony")
            if (idZlecenie != this.idZlecenie)
                throw Exception("Próba STOP na złym zleceniu")
            // A packet with no records is dropped by the cleanup in onAck. One blank record keeps
            // the final packet queued until it is acknowledged, also when the records in flight
            // are acknowledged before the final packet went out.
            this._daneDrogomierz.czyKoniec = true
            with(_daneDrogomierz.Dane_0x30) {
                if (RecordCount() == 0 || _daneDrogomierz.czyWTrakcieWysylki) {
                    AddNew()
                    Post()
                }
            }
            _daneDrogomierzWysylane.add(_daneDrogomierz)
            this._daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
            this.czyNaMiejscu = false
            this.czyZKlientem = false
            this.dystansCalkowity = 0.0
            this._licznik500 = 0.0
            _zmianaDlaOPST = true
            _zmianaDanych = true
        }
    }

    /**
     * Drops the current packet and every queued, unconfirmed packet.
     */
    fun kasujWszystkiTrasy() {
        synchronized(this) {
            this._daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
            _daneDrogomierzWysylane.clear()
            this.czyNaMiejscu = false
            this.czyZKlientem = false
            this.dystansCalkowity = 0.0
            this._licznik500 = 0.0
            _zmianaDlaOPST = true
            _zmianaDanych = true
        }
    }

    /**
     * Discards the current packet when it has this id, else the first queued packet with it.
     */
    fun kasujTrase(idZlecenie: Int) {
        synchronized(this) {
            if (this.idZlecenie == idZlecenie) {
                this._daneDrogomierz = TUs_Drogomierz_Pakiet_0x76()
                this.czyNaMiejscu = false
                this.czyZKlientem = false
                this.dystansCalkowity = 0.0
                this._licznik500 = 0.0
                _zmianaDlaOPST = true
                _zmianaDanych = true
            } else {
                // Kasuj trase z listy trasy juz wyslanej
                for (dane in _daneDrogomierzWysylane)
                    if (dane.IdZlecenie_0x10 == idZlecenie) {
                        _daneDrogomierzWysylane.remove(dane);
                        // Leaving the loop right after removal is required, since continuing over
                        // the just-modified ArrayList would throw ConcurrentModificationException.
                        break;
                    }
            }
        }
    }

    // timeOut = 20000L setp:= 500L
    fun czekajAzTrasaZostanieWyslanaDoOPST(
        idZlecenie: Int,
        timeOut: Long = 20000L,
        wynik: (Boolean) -> Unit
    ) {
        // Polls every 500 ms on the main dispatcher and reports true once the order is neither
        // current nor queued, and false after timeOut ms; the default 20000 allows about 40 polls.
        val scope = MainScope()
        scope.launch {
            val time = OPUtils.GetTickCount()
            while (true) {
                synchronized(this@TxGpsDrogomierz) {
                    if (_daneDrogomierz.IdZlecenie_0x10 != idZlecenie) {
                        var zostalaWyslana = true;
                        for (dane in _daneDrogomierzWysylane)
                            if (dane.IdZlecenie_0x10 == idZlecenie) {
                                zostalaWyslana = false
                                break;
                            }
                        if (zostalaWyslana) {
                            wynik(true);
                            return@launch
                        }
                    }
                }
                if (OPUtils.GetTickCount() - time > timeOut) {
                    wynik(false);
                    break;
                }
                delay(500);
            }
        }
    }

    /**
     * Skips packets already in flight and packets with order id 0. A packet with 45 records goes
     * out as a copy of records 1 to 20; once those are confirmed and deleted, later rounds send
     * the next 20 and then the last 5.
     */
    private fun wyslijDoOPST(opstClient: TOPSTClient, dane: TUs_Drogomierz_Pakiet_0x76) {
        if (dane.czyWTrakcieWysylki)
            return
        if (dane.IdZlecenie_0x10 == 0)
            return
        // Asked, not sent: onAck clears the in-flight flag only when the reply (or its absence) comes.
        if (dane.Dane_0x30.RecordCount() < 20)
            opstClient.AskMessageAndNil(dane)
        else {
            val nowyPakiet = TUs_Drogomierz_Pakiet_0x76()
            // The copy carries czyKoniec false.
            nowyPakiet.czyKoniec = false
            nowyPakiet.IdZlecenie_0x10 = dane.IdZlecenie_0x10
            val tDaneSrc = dane.Dane_0x30
            val tDaneNowy = nowyPakiet.Dane_0x30
            for (rec in 1..Math.min(20, tDaneSrc.RecordCount())) {
                tDaneSrc.setRecNo(rec)
                tDaneNowy.AddNew()
                tDaneNowy.Data_0x00 = tDaneSrc.Data_0x00
                tDaneNowy.GpsE_0x01 = tDaneSrc.GpsE_0x01
                tDaneNowy.GpsN_0x02 = tDaneSrc.GpsN_0x02
                tDaneNowy.Predkosc_0x03 = tDaneSrc.Predkosc_0x03
                tDaneNowy.Flaga_0x04 = tDaneSrc.Flaga_0x04
                tDaneNowy.Post()
            }
            opstClient.AskMessageAndNil(nowyPakiet) // 1..20
        }
        // The flag goes on the original, because replies are matched to it by order id.
        dane.czyWTrakcieWysylki = true
    }

    /**
     * The first call sends at once; after that, with wysylajCoSekund 10, a round runs only once
     * 10000 ms have passed. The stamp moves before sending, whatever the result.
     */
    fun doTimer(opstClient: TOPSTClient) {
        // co parametry.wysylajCoSekund
        if (_ostatniaWysylka != 0L && OPUtils.GetTickCountSince(_ostatniaWysylka) < parametry.wysylajCoSekund * 1000L)
            return
        _ostatniaWysylka = OPUtils.GetTickCount()
        synchronized(this) {
            for (dane in _daneDrogomierzWysylane)
                wyslijDoOPST(opstClient, dane)
            wyslijDoOPST(opstClient, _daneDrogomierz)
        }
    }

    /**
     * Matches a reply to a packet by order id, only while that packet is in flight, and clears the
     * flag. A failed reply keeps all records for the next round; a successful one deletes the
     * confirmed records. Returns false when the reply does not belong to this packet.
     */
    private fun sprawdzWynikWysylki(
        dane: TUs_Drogomierz_Pakiet_0x76,
        daneZOpst: TUs_Drogomierz_Pakiet_0x76,
        iOk: Boolean
    ): Boolean {
        if (dane.IdZlecenie_0x10 != daneZOpst.IdZlecenie_0x10)
            return false
        if (!dane.czyWTrakcieWysylki)
            return false //Już wysłane
        dane.czyWTrakcieWysylki = false
        if (!iOk) //w przypadku błędu - NACK , nie usuwaj danych
            return true
        val tDaneZOpst = daneZOpst.Dane_0x30
        val tDane = dane.Dane_0x30
        // Usuwanie odebranych wiadomosci
        for (rec in 1..tDaneZOpst.RecordCount()) {
            if (tDane.RecordCount() != 0) {
                tDaneZOpst.setRecNo(rec)
                for (recN in 1..tDane.RecordCount()) {
                    tDane.setRecNo(recN)
                    // Records match by timestamp, one deletion per confirmed record: reply times
                    // 100 and 101 against stored 100, 100, 101 delete one 100 and the 101, leaving
                    // one 100.
                    if (tDane.Data_0x00 == tDaneZOpst.Data_0x00) {
                        tDane.Delete()
                        _zmianaDanych = true
                        break
                    }
                }
            }
        }
        return true
    }

    @Throws(Exception::class)
    fun onAck(iAck: TOPUsMessage?, iReq: TOPUsMessage): Boolean {
        if (iReq is TUs_WyslijStatus_0x3C) {
            if (iAck is TUs_Ack_0x00) {
                // The street hail (order id -1) has no route to record.
                if (iAck.WynikOperacji_0x02 == 0 && iReq.IdZlecenie_0x11 > 0)
                    when (iReq.Status_0x10) {
                        2 -> start(iReq.IdZlecenie_0x11)
                        3 -> naMiejscu(iReq.IdZlecenie_0x11)
                        6 -> stop(iReq.IdZlecenie_0x11)
                    }
            }
            return true
        } else if (iReq is TUs_Drogomierz_Pakiet_0x76) {
            // A null reply counts as failure, so the records stay.
            val iOk = iAck != null
            synchronized(this) {
                for (dane in _daneDrogomierzWysylane)
                    sprawdzWynikWysylki(dane, iReq, iOk)
                // Queued packets that are empty and not in flight are removed by rebuilding the
                // list.
                if (_daneDrogomierzWysylane.any{
                        it.Dane_0x30.RecordCount() == 0 &&
                                !it.czyWTrakcieWysylki})
                {
                    _zmianaDanych = true
                    _daneDrogomierzWysylane = _daneDrogomierzWysylane.filter{
                        !(it.Dane_0x30.RecordCount() <= 0 && !it.czyWTrakcieWysylki)}.toMutableList()
                }
                // The current packet is checked last and stays even when emptied.
                sprawdzWynikWysylki(this._daneDrogomierz, iReq, iOk)
            }
            return true
        }
        return false
    }

    fun ustawParametry(iParametry: TUs_ParamServer_0x0C) {
        // Resets the send interval to the default of 10 seconds.
        parametry = Parametry();
    }

    @Throws(Exception::class)
    private fun zapiszDane(opstClient: TOPSTClient) {
        val w = TOPStreamWriter()
        synchronized(this) {
            this._daneDrogomierz.toStream(w)
            for (dane in _daneDrogomierzWysylane)
                dane.toStream(w)
        }
        val bytes: ByteArray = w.stream
        opstClient.ZapisDoPliku("drogomierz.ds", 0, bytes)
    }

    /**
     * Clears all state first, so a missing file leaves the tracker idle.
     */
    fun odczytajDane(opstClient: TOPSTClient) {
        this.kasujWszystkiTrasy()
        val bytes = opstClient.OdczytajBytesZPliku("drogomierz.ds")
            ?: return
        val r = TOPStreamReader()
        r.setStream(bytes, false)
        try {
            var idx = 0
            // The loop ends only when fromStream throws; packets read before that remain, and an
            // empty file leaves the tracker idle.
            while (true) {
                val dane = TUs_Drogomierz_Pakiet_0x76()
                dane.fromStream(r)
                if (idx == 0) // 0 - aktualnie cyfrowany
                    this._daneDrogomierz = dane
                else
                    _daneDrogomierzWysylane.add(dane)
                idx++
            }
        } catch (e: Exception) {
            val stackTrace = e.stackTrace
            println(stackTrace)
        }
    }

    @Throws(Exception::class)
    fun oblicz(opstClient: TOPSTClient, iGisPoint: GisPoint, iAccuracy : Double, iGpsOk: Boolean): Boolean {
        if(!iGpsOk)
            return false
        if(!_oldPosition.isValid) {
            // Pierwsza odczytana pozycja
            _oldPosition = iGisPoint
            return false
        }
        val dystans = iGisPoint.distance(_oldPosition)
        if (dystans > MIN_ODLEGLOSC_DO_LICZENIA_DYSTANSU)
        {
            // blokada dystansu przy słabej dokładności położenia
            if(iAccuracy <= MIN_DOKLADNOSC_GPS_DO_LICZENIA_DYSTANSU) {
                this.dystansCalkowity += dystans
                _oldPosition = iGisPoint
            }
        }

        // Before server time arrives, no record is added and the change flag stays for a later
        // call.
        if (!opstClient.CzyOdebranyCzasSystemowy())
            return false

        var zmiana = false
        synchronized(this) {
            zmiana = _zmianaDlaOPST
            _zmianaDlaOPST = false
            // Records are appended only while an order is open, at the place as well as with a
            // passenger.
            if (this.idZlecenie != 0) {
                with(_daneDrogomierz.Dane_0x30) {
                    val dat = OPUtils.OleDateTimeToDate(opstClient.CzasSystemowy())

                    // The server wall-clock time is read as Warsaw time to get Unix seconds; the
                    // millisecond field left from the current time is dropped by the division by
                    // 1000.
                    val n = GregorianCalendar(TimeZone.getTimeZone("Europe/Warsaw"))
                    n.set(
                        dat.get(Calendar.YEAR),
                        dat.get(Calendar.MONTH),
                        dat.get(Calendar.DAY_OF_MONTH),
                        dat.get(Calendar.HOUR_OF_DAY),
                        dat.get(Calendar.MINUTE),
                        dat.get(Calendar.SECOND)
                    );

                    AddNew();
                    Data_0x00 = (n.timeInMillis / 1000).toInt()
                    GpsE_0x01 = iGisPoint.x
                    GpsN_0x02 = iGisPoint.y
                    Predkosc_0x03 = iGisPoint.speed.toInt()
                    // Flag 2 marks records taken at the place before the passenger boards.
                    Flaga_0x04 = if (czyNaMiejscu && !czyZKlientem) 2 else 0
                    Post()
                    _zmianaDanych = true
                }
            }
        }

        // Saves at most every 5000 ms; a skipped save keeps the flag set, and a failing save
        // throws before it is cleared.
        if (_zmianaDanych)
            // 5 sekund (5000 milisekund)
            if (_ostatniZapisNaDysku == 0L || OPUtils.GetTickCountSince(_ostatniZapisNaDysku) > 5000) {
                zapiszDane(opstClient)
                _ostatniZapisNaDysku = OPUtils.GetTickCount()
                _zmianaDanych = false
            }
        return zmiana
    }
}

/**
 * A fix with accuracy above this adds no distance.
 */
private val MIN_DOKLADNOSC_GPS_DO_LICZENIA_DYSTANSU = 18.0
/**
 * A step of this length or less adds no distance.
 */
private val MIN_ODLEGLOSC_DO_LICZENIA_DYSTANSU = 25.0
