package pl.com.evvevel.opst.androidterminal.gps

import kotlin.math.roundToInt
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.utils.OPUtils
import pl.com.evvevel.utils.TOPGps

class TxGpsStanWObszarach() {
    /**
     * Holds an area id and the position of its record in the list, so getObszar usually avoids a
     * scan; _indexObszar -1 means the last search found nothing and stays so until the id or the
     * list version changes.
     */
    data class IdObszar(var fIdObszar: Int, private val fTypObszaru: Int, private val indexDlaWskazanegoObszaru: Int = -1) {
        private var _indexObszar: Int = 0
        private var _wersjaListy: Int = 0
        /**
         * Setting a different id drops the cached index and version, so the next getObszar
         * searches again; setting the same id keeps them.
         */
        var idObszar: Int
                get() = fIdObszar
                set(value) {
                    if (value != fIdObszar) {
                        fIdObszar = value
                        _indexObszar = 0
                        _wersjaListy = 0
                    }
            }

        /**
         * Id 0 means "no area", as opposed to -1 in TStan.idObszar, which means not yet worked
         * out.
         */
        fun zero()
        {
            fIdObszar = 0
            _indexObszar = 0
            _wersjaListy = 0
        }
        fun getObszar(iObszary: TDO_Obszary): TDO_Obszary.TGeo? {
            if (fIdObszar == 0) {  //Nie ma obszaru (jest zero)
                return null
            }
            // A new list version can move or remove records, so the cached index is no longer
            // valid.
            if (iObszary.WersjaListy != _wersjaListy) {
                _wersjaListy = iObszary.WersjaListy //lista sie zmienila szukamy ponownie
                _indexObszar = 0
            }
            if (_indexObszar < 0) {
                return null
            }
            // A positive cached index is returned while its record still has the id. Index 0
            // doubles as "not searched yet", so a match at record 0 is searched for again on every
            // call.
            if ((_indexObszar > 0) && ((iObszary.get(_indexObszar) as TDO_Obszary.TGeo).Id == fIdObszar)) {
                return (iObszary.get(_indexObszar) as TDO_Obszary.TGeo)
            }
            // With a fixed index the record at that position is returned without checking its Typ
            // or Id.
            if (indexDlaWskazanegoObszaru >= 0) {
                _indexObszar = indexDlaWskazanegoObszaru
                return (iObszary.get(_indexObszar) as TDO_Obszary.TGeo)
            }
            for (i in 0 until iObszary.RecordCount()) {
                val obszar = (iObszary.get(i) as TDO_Obszary.TGeo)
                if ((obszar.Typ == fTypObszaru) && (obszar.Id == fIdObszar)) {
                    _indexObszar = i
                    return obszar
                }
            }
            // Remembers the failed search, so later calls return null at once until the id or the
            // list version changes.
            _indexObszar = -1
            return null
        }

    }

    /**
     * x and y are GpsToInt_opst values, and speed and accuracy feed the margin formulas.
     */
    data class DaneGPS(val x: Int, val y: Int, val czyStoi: Boolean, val speed: Double, val accuracy: Double, val gpsOk: Boolean)

    /**
     * Tracks one type of area; it starts at -1 (undetermined), becomes 0 for none or an Id once a
     * fix is checked, and reads its margins from the outer parametry.
     */
    inner class TStan(iTyp: Int, private val indexDlaWskazanegoObszaru: Int = -1) {
        val idObszar = IdObszar(-1, iTyp, indexDlaWskazanegoObszaru)
        /**
         * Minimum time between two checks: 1000, 2000, 3000 or 5000 ms depending on the last
         * result.
         */
        private var _sprawdzObszarZaMS : Long =  0
        /**
         * Distance from the fix to the nearest border point of the current area, or -1 when it is
         * unknown.
         */
        private var _obszarOdleglosc : Int =  -1
        private var _oldIdObszar : Int = 0
        private var _lastTimer : Long =  0
        /**
         * A candidate area that contains the fix but where the fix was too close to its border to
         * be accepted.
         */
        private val _workIdObszar = IdObszar(0, iTyp, indexDlaWskazanegoObszaru)
        /**
         * The area registered by ustawZapisanyDoStrefy; while marginesReczny is above 0 it is kept
         * even slightly outside its border.
         */
        val zapisanyDoObszaru = IdObszar(0, iTyp, indexDlaWskazanegoObszaru)
        var typ = iTyp
        var margines = 0
        var marginesReczny = 0

        fun sprawdzStanNajszybciejJakToMozliwe() {
            //Po zmianie zapisu strefy zmienia sie caly uklad i nalezy go potraktowac jak nowy
            _lastTimer = 0   //Zeby sprawdzil od razu
        }

        //Interpolacja liniowa miedzy (x1,y1) a (x2,y2); poza zakresem x zwraca wartosc brzegowa
        private fun funkcjaLiniowa(x1: Double, y1: Double, x2: Double, y2: Double, y0: Double): Double
        {
            if (y0<=x1) {
                return y1
            }
            if (y0>=x2) {
                return y2
            }
            // Example funkcjaLiniowa(5.0, 1.0, 20.0, 0.2, 12.5): a = -0.8/15 ≈ -0.0533, b ≈
            // 1.2667, result 0.6; x1 must differ from x2.
            val a = (y2 - y1)/(x2 - x1)
            val b = y1 - a*x1
            return a*y0 + b
        }

        /**
         * With iNowyObszur false, a fix of accuracy 10 at speed 0 gives 10*1 + 5 = 15 with default
         * parameters. With it true the margin is 0, except for the cases below.
         */
        private fun getMarginesWMetrach(daneGps: DaneGPS, iNowyObszur: Boolean) : Int {
            var vMargines = 0.0
            val vDynamiczyMargines : Double
            if (iNowyObszur) {
                vDynamiczyMargines = 0.0
            }
            else { vDynamiczyMargines = daneGps.accuracy * funkcjaLiniowa(5.0, 1.0, 20.0, 0.2, daneGps.speed) }
            if (!iNowyObszur) {
                vMargines = funkcjaLiniowa(6.0, parametry.margines_gdyStoi_WMetrach.toDouble(), 10.0, 2.0, daneGps.speed)
            }
            // For types 0 and 1 with a registered area, this value replaces the one above; it is
            // not added to it. It goes from 20 at speed 5 or below down to 8 at speed 20 or above,
            // using the default parameters.
            if ( (typ<=1) && (zapisanyDoObszaru.idObszar>0)) {
                vMargines = funkcjaLiniowa(5.0, this@TxGpsStanWObszarach.parametry.marginesGdyZapisay_gdyStoi_WMetrach.toDouble() , 20.0,
                        this@TxGpsStanWObszarach.parametry.marginesGdyZapisany_gdyJedzie_WMetrach.toDouble(), daneGps.speed)
            }
            return (vMargines+vDynamiczyMargines).roundToInt()
        }

        /**
         * Returns true only when idObszar differs from its value at the previous call. The first
         * call always returns true, because idObszar starts at -1 and _oldIdObszar at 0.
         */
        internal fun oblicz(daneGps: DaneGPS, iObszary: TDO_Obszary) : Boolean {
            // A poor fix keeps the current id but clears the distance and forces a check at the
            // next good fix.
            if ((!daneGps.gpsOk) || (daneGps.accuracy >= 30)) {
                _obszarOdleglosc = -1
                _lastTimer = 0   //Zeby sprawdzil od razu
                _sprawdzObszarZaMS = 1000
            }
            else {
                obliczEx(daneGps, iObszary)
            }
            val vRes = (idObszar.idObszar!=_oldIdObszar)
            _oldIdObszar = idObszar.idObszar
            return vRes
        }

        /**
         * Accepts a containing area only if the fix lies at least the entry margin from its
         * border; otherwise the area is kept as _workIdObszar and the current id stays as it was.
         */
        private fun sprawdzWarunkiWObszarze(daneGps : DaneGPS, obszar : TDO_Obszary.TGeo?) {
            var vOdlegloscDoGranicy : Int
            // Null means no area of this type contains the fix, so the state drops to 0 and
            // everything cached is cleared.
            if (obszar == null) {
                idObszar.zero()
                _workIdObszar.zero()
                _obszarOdleglosc = 0
                margines = 0
                return
            }
            margines = getMarginesWMetrach(daneGps, true)
            vOdlegloscDoGranicy = getObszarOdleglosc(daneGps, obszar)
            if (vOdlegloscDoGranicy>=margines) {
                //Jestesmy dostatecznie daleko od granicy obszaru
                idObszar.idObszar = obszar.Id
                _obszarOdleglosc = vOdlegloscDoGranicy
                _workIdObszar.zero()
                return
            }
            //Jestesmy za blisko granicy (oznaczamy i przy nastepnym sprawdzeniu sprawdzimy ponownie)
            _workIdObszar.idObszar = obszar.Id
            return
        }

        /**
         * Returns true when the fix is inside the registered area, or outside it by less than
         * marginesReczny; in that case the area becomes current and its distance is 0 when inside.
         */
        private fun czyJestWObszarzeZapisu(daneGps: DaneGPS, obszar: TDO_Obszary.TGeo): Boolean {
            var vOdlegloscDoGranicy = 0
            val vOk = if (marginesReczny == 0) { //Taryfy w ktore nie zapisywano sa zerowane i juz sa nieaktywne
                false
            } else {
                if (obszar.isInside(daneGps.x, daneGps.y)) {
                    true
                }  //W strefie napewno
                else {
                    vOdlegloscDoGranicy =
                        getObszarOdleglosc(daneGps, obszar); (vOdlegloscDoGranicy < marginesReczny)
                }
            }
            if (vOk) {
                //Czyli jestesmy w tym obszarze napewno (chocby dystans byl duzy)
                idObszar.idObszar = obszar.Id  //W tym obszarze
                _obszarOdleglosc = vOdlegloscDoGranicy
                _workIdObszar.zero()  //Nie sprawdzamy
                margines =
                    parametry.marginesGdyZapisay_gdyStoi_WMetrach
            }
            return vOk
        }

        /**
         * Distance from the fix to the nearest point of the area, passed to Dystans as y/x pairs
         * and truncated to Int; the margins it is compared with are set in metres.
         */
        private fun getObszarOdleglosc(daneGps: DaneGPS, iObszar: TDO_Obszary.TGeo) : Int {
            val vPoint = iObszar.NablizszyPkt(daneGps.x, daneGps.y)
            return TOPGps.Dystans(TOPGps.IntToGps_opst(daneGps.y), TOPGps.IntToGps_opst(daneGps.x), TOPGps.IntToGps_opst(vPoint.Y.toInt()), TOPGps.IntToGps_opst(vPoint.X.toInt())).toInt()
        }

        /**
         * Checks run in this order: the registered area, then the current area, then the
         * candidate, then the fixed index, then a full scan. The first step that decides the state
         * returns.
         */
        private fun obliczEx(daneGps: DaneGPS, iObszary: TDO_Obszary) {
            val vRCount = iObszary.RecordCount()
            _obszarOdleglosc = -1
            var vObszar : TDO_Obszary.TGeo? = null
            // With an empty list no area can match, so the state is 0 and checks repeat each
            // second.
            if (vRCount == 0) {
                idObszar.zero()
                _workIdObszar.zero()
                _lastTimer = 0   //Zeby sprawdzil od razu
                _sprawdzObszarZaMS = 1000  // i sprawdzal co sekunde
                return    //Nie bawimy sie w to
            }
            // A _lastTimer of 0 forces a check at once; otherwise the check waits until
            // _sprawdzObszarZaMS has passed.
            if ((_lastTimer == 0L) || (OPUtils.GetTickCountSince(_lastTimer) >= _sprawdzObszarZaMS)) {
                _lastTimer = OPUtils.GetTickCount()
                //Najpierw sprawdzamy, czy jestesmy w ostatnio zapisanym obszarze
                if ((marginesReczny>0) && (zapisanyDoObszaru.idObszar > 0) && (zapisanyDoObszaru.idObszar != idObszar.idObszar)) {
                    // Tried only while the manual margin is active and the registered area is not
                    // already current.
                    vObszar = zapisanyDoObszaru.getObszar(iObszary)
                    if (vObszar != null) {
                        if (czyJestWObszarzeZapisu(daneGps, vObszar)) {
                            //Jest w ostatnio zapisanym
                            return
                        }
                    }
                    //Nie jestesmy, wiec teraz idziemy w normalne sprawdzanie
                }
                if (idObszar.idObszar > 0) {
                    vObszar = idObszar.getObszar(iObszary)  //Wskazujemy aktualny obszar
                    if (vObszar != null) {
                        _obszarOdleglosc = getObszarOdleglosc(daneGps, vObszar)
                        margines =
                            if ((marginesReczny > 0) && (idObszar.idObszar == zapisanyDoObszaru.idObszar)) {
                                marginesReczny
                            } else getMarginesWMetrach(daneGps, false)
                        // Inside the current area: the margin is 0 and the next check is delayed
                        // more the farther the fix is from the border, e.g. more than 1000 gives
                        // 5000 ms.
                        if (vObszar.isInside(daneGps.x, daneGps.y)) {
                            //Jest w naszym obszarze
                            _workIdObszar.idObszar = 0
                            margines = 0
                            // Once the fix is more than 2 inside the registered area, the extra
                            // manual margin is switched off.
                            if ((idObszar.idObszar == zapisanyDoObszaru.idObszar) &&
                                (_obszarOdleglosc>2)) {
                                //Jestesmy w zapisanym obszarze dalej od granicy - margines reczny juz niepotrzebny
                                marginesReczny = 0
                            }
                            _sprawdzObszarZaMS = 1000
                            if (_obszarOdleglosc > 1000)  _sprawdzObszarZaMS = 5000
                            else if (_obszarOdleglosc > 500)  _sprawdzObszarZaMS = 2000
                            return
                        }
                        // Slightly outside the current area but within the margin: the area is
                        // kept, so small GPS jumps at the border do not change it.
                        if (_obszarOdleglosc<=margines) {
                            //Nie ma potwierdzenia, ze jestesmy w innym obszarze, ale chyba jestesmy w poprzednio odczytanym
                            return
                        }
                    }
                }
                _sprawdzObszarZaMS = 1000
                //Sprawdzmy w obszarze ktory chcemy ale nie wiemy czy na pewno w nim jestesmy
                if ((_workIdObszar.idObszar > 0) && (_workIdObszar.idObszar != idObszar.idObszar) && (_workIdObszar.idObszar != zapisanyDoObszaru.idObszar)) {
                    // Entry is confirmed by sprawdzWarunkiWObszarze only if the candidate contains
                    // the fix; otherwise the scan below skips its id.
                    vObszar = _workIdObszar.getObszar(iObszary)
                    if (vObszar != null) {
                        if (vObszar.isInside(daneGps.x, daneGps.y)) {
                            sprawdzWarunkiWObszarze(daneGps, vObszar)
                            return
                        }
                    }
                }
                // A TStan with a fixed index checks only that record and ends with its Id or 0.
                if (indexDlaWskazanegoObszaru >= 0)
                {
                    vObszar = iObszary.get(indexDlaWskazanegoObszaru) as TDO_Obszary.TGeo
                    if (vObszar.isInside(daneGps.x, daneGps.y)) {
                        sprawdzWarunkiWObszarze(daneGps, vObszar)
                    }
                    else {
                        sprawdzWarunkiWObszarze(daneGps, null)
                    }
                    return
                }
                //Sprawdzamy
                for (i in 0 until vRCount) {
                    // The current area, the candidate and, while the manual margin lasts, the
                    // registered area are skipped, because the steps above have already handled
                    // them; the first other area of this type that contains the fix wins.
                    vObszar = (iObszary.get(i) as TDO_Obszary.TGeo)
                    if ((vObszar.Typ == typ) && (vObszar.Id != idObszar.idObszar) && (vObszar.Id != _workIdObszar.idObszar)) {
                        if ( (marginesReczny<=0) || (vObszar.Id != zapisanyDoObszaru.idObszar))
                            if (vObszar.isInside(daneGps.x, daneGps.y)) {
                             sprawdzWarunkiWObszarze(daneGps, vObszar)
                            return
                            }
                    }
                }
                // No area of this type contains the fix, so the state becomes 0 and the next check
                // waits 3000 ms.
                sprawdzWarunkiWObszarze(daneGps, null)
                _sprawdzObszarZaMS = 3000
            }
        }
    }

    /**
     * Default margins used until ustawParametry copies the server values in.
     */
    private data class Parametry(var margines_gdyStoi_WMetrach: Int = 5, //0x18
                                 var marginesGdyZapisay_gdyStoi_WMetrach: Int = 20,  // 0x19,
                                 var marginesGdyZapisany_gdyJedzie_WMetrach: Int = 8,  // 0x1E
                                 var marginesZapisuRecznego_WMetrach: Int = 20  // 0x1F
                                 )

    private var _wersjaObszary: Int = 0

    /**
     * stany[0], stany[1] and stany[2] track types 0, 1 and 2; the getters below read them by these
     * indexes.
     */
    private val stany = arrayOf(TStan( 0), TStan( 1), TStan( 2))

    /**
     * One TStan for each type-10 record, rebuilt each time WersjaListy changes.
     */
    private var taryfy = listOf<TStan>()

    /**
     * While false, the jaka* getters and jakieFlagaTaryfy return -1 whatever the computed state
     * is.
     */
    var systemWlaczony: Boolean = false

    private val parametry = Parametry()

    /**
     * Only stany[0] and stany[1] take a registered area. The manual margin is set only when the id
     * changes, so passing the same id again does not restore a margin that has already been
     * switched off.
     */
    fun ustawZapisanyDoStrefy(iStrefa: Int, iPodstrefa: Int) {
        val strefaStan = stany[0]
        if (strefaStan.zapisanyDoObszaru.idObszar != iStrefa) {
            //Czyli strefa jest inna od zapisanej we wspolnym
            strefaStan.zapisanyDoObszaru.idObszar = iStrefa
            strefaStan.marginesReczny = if (iStrefa>0) { parametry.marginesZapisuRecznego_WMetrach } else 0
            strefaStan.sprawdzStanNajszybciejJakToMozliwe()
        }
        val podstrefaStan = stany[1]
        if (podstrefaStan.zapisanyDoObszaru.idObszar != iPodstrefa) {
            podstrefaStan.zapisanyDoObszaru.idObszar = iPodstrefa
            podstrefaStan.marginesReczny = if (iPodstrefa>0) { parametry.marginesZapisuRecznego_WMetrach } else 0
            podstrefaStan.sprawdzStanNajszybciejJakToMozliwe()
        }
    }

    /**
     * Every state is computed on each call, not only until the first change is found, and true is
     * returned if any one of them changed.
     */
    fun oblicz(iPosition: GisPoint, iAccuracy: Double, iGpsOk: Boolean, iObszary: TDO_Obszary): Boolean {
        var vRes = false
        val vgps = DaneGPS(TOPGps.GpsToInt_opst(iPosition.x), TOPGps.GpsToInt_opst(iPosition.y), iPosition.stoi, iPosition.speed, iAccuracy, iGpsOk)
        // The new TStan objects start at -1, so jakieFlagaTaryfy returns -1 until each of them has
        // had a good fix.
        if (_wersjaObszary != iObszary.WersjaListy) {
            _wersjaObszary = iObszary.WersjaListy
            //Odswiez Taryfy
            val lista = mutableListOf<TStan>()
            for (i in 0 until iObszary.RecordCount()) {
                val obszar = (iObszary.get(i) as TDO_Obszary.TGeo)
                if (obszar.Typ == 10) {
                    lista.add(TStan(10, i))
                }
            }
            taryfy = lista
        }

        for (stan in stany) {
            if (stan.oblicz(vgps, iObszary)) {
                vRes = true
            }
        }
        for (stan in taryfy) {
            if (stan.oblicz(vgps, iObszary)) {
                vRes = true
            }
        }
        return vRes
    }

    /**
     * Values already in a TStan's marginesReczny are not changed; the new manual margin applies
     * from the next ustawZapisanyDoStrefy change.
     */
    fun ustawParametry(iParametry:  TUs_ParamServer_0x0C)
    {
        parametry.margines_gdyStoi_WMetrach = iParametry.StanWObszarach_Margines_GdyStoi_WMetrach_0x18
        parametry.marginesGdyZapisay_gdyStoi_WMetrach = iParametry.StanWObszarach_MarginesGdyZapisany_GdyStoi_WMetrach_0x19
        parametry.marginesGdyZapisany_gdyJedzie_WMetrach = iParametry.StanWObszarach_MarginesGdyZapisany_GdyJedzie_WMetrach_0x1E
        parametry.marginesZapisuRecznego_WMetrach = iParametry.StanWObszarach_MarginesZapisuRecznego_WMetrach_0x1F
        // A manual margin of 0 falls back to the margin used for a registered area when stopped.
        if (parametry.marginesZapisuRecznego_WMetrach == 0) parametry.marginesZapisuRecznego_WMetrach = parametry.marginesGdyZapisay_gdyStoi_WMetrach
    }


    /**
     * Returns -1 when the system is off or the zone is not yet worked out, 0 for none, otherwise
     * the area Id.
     */
    fun jakaStrefa() : Int {
        return if (systemWlaczony) stany[0].idObszar.idObszar else -1
    }

    fun jakaPodstrefa() : Int {
        return if (systemWlaczony) stany[1].idObszar.idObszar else -1
    }

    fun jakiPostoj() : Int {
        return if (systemWlaczony) stany[2].idObszar.idObszar else -1
    }

    /**
     * Returns -1 while any tariff state is still undetermined.
     */
    fun jakieFlagaTaryfy()  : Int {
        if (!systemWlaczony) return -1
        if (taryfy.any { it.idObszar.idObszar<0 }) {  //Stan ktorejs taryfy jest jeszcze nieustalony
            return -1
        }
        var flagaTaryfy = 0
        // Sets bit Id-1 for each tariff area that holds the fix; for example, Ids 1 and 3 give
        // 0b101 = 5.
        taryfy.filter{it.idObszar.idObszar>0}.forEach { flagaTaryfy = flagaTaryfy or (1 shl (it.idObszar.idObszar-1))}
        return flagaTaryfy
    }

    /**
     * The last margin computed for stany[0], which is 0 while the fix is inside its current area.
     */
    fun marginesDlaStrefa() : Int {
        return stany[0].margines
    }

    fun marginesDlaPodstrefa() : Int {
        return stany[1].margines
    }

    fun marginesDlaPostoj() : Int {
        return stany[2].margines
    }


}
