/*
 * Tracks how far the vehicle has moved over the last 120 calls to oblicz, summing per-step
 * distances kept in decimetres in a ring buffer, and sets isOk while that sum reaches the
 * configured threshold. ustawParametry loads the threshold and the requirement flag. oblicz must
 * run once per GPS fix. doPokonania and ostatniDystansChwilowyOkWSek only read the state that
 * oblicz leaves.
 */
package pl.com.evvevel.opst.androidterminal.gps

import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.utils.OPUtils

class TxGpsDystansChwilowy {
    data class Parametry(
        var dystansChwilowyDoPrzekroczenia: Int=200,
        var wymaganePrzekroczenieDystansu: Boolean=false
    ) //Parametry

    val parametry= Parametry()

    private var _dystansChwilowy=0      //Dystans chwilowy [m]
    private var _dystansChwilowyTime=0L //Czas ostatniego OK
    /**
     * Ring buffer where each oblicz call overwrites one slot, so the sum always covers the latest
     * 120 calls.
     */
    private val _tablica=IntArray(120)  //dystansy [0.1m] z ostatnich 120 pomiarów
    private var _tablicaIdx=0
    private var _gisPointOld=GisPoint()

    var isOk=false
        private set

    /**
     * Metres still missing to reach the threshold, or 0 when not required or already reached, e.g.
     * threshold 200 and current 150 gives 50.
     */
    fun doPokonania():Int {
        var result=0
        if (parametry.wymaganePrzekroczenieDystansu) {
            result=parametry.dystansChwilowyDoPrzekroczenia-_dystansChwilowy
            if (result<0) result=0
        }
        return result
    }//doPokonania

    /**
     * Gives 0 while ok, -1 if never ok, otherwise whole seconds since the last ok call.
     */
    fun ostatniDystansChwilowyOkWSek():Int =
        if (isOk) 0 else if (_dystansChwilowyTime==0L) -1 else OPUtils.GetTickCountSince(_dystansChwilowyTime)/1000

    fun ustawParametry(iParametry: TUs_ParamServer_0x0C) {
        parametry.dystansChwilowyDoPrzekroczenia=iParametry.DystansDoPrzekroczenia_0x13
        parametry.wymaganePrzekroczenieDystansu= (iParametry.ParamFlaga_0x11 and 0x04) != 0
        // While the requirement is on, the threshold never drops below 10 m.
        if (parametry.wymaganePrzekroczenieDystansu && parametry.dystansChwilowyDoPrzekroczenia<=10) parametry.dystansChwilowyDoPrzekroczenia=10
    }

    ///Czy zmienił się stan isOk?
    fun oblicz(iGisPoint: GisPoint, iGpsOk: Boolean):Boolean {
        var result=false

        //czyste wyzerowanie
        _tablica[_tablicaIdx]=0

        // The slot was already zeroed, so a step rejected here counts as zero distance.
        if (iGpsOk && !iGisPoint.stoi && _gisPointOld.isValid) {
            val d: Double=iGisPoint.distance(_gisPointOld)
            val dint=(d*10).toInt() //[0.1m]

            // Steps of 2.5 m or less are ignored as jitter, e.g. 2.4 m gives 24 and is not stored.
            if (dint>25) {
                _tablica[_tablicaIdx]=dint
            } //if
        } //if

        _gisPointOld=iGisPoint
        _tablicaIdx++
        if (_tablicaIdx>=_tablica.size) _tablicaIdx=0
        // Integer division truncates, e.g. a sum of 1999 gives 199 m.
        _dystansChwilowy=_tablica.sum()/10

        val loc=isOk
        isOk= _dystansChwilowy>=parametry.dystansChwilowyDoPrzekroczenia
        // Refreshed on every ok call, so the age above counts from the last ok call, not the
        // first.
        if (isOk) _dystansChwilowyTime=OPUtils.GetTickCount()
        if (isOk!=loc) result=true

        return result
    } //oblicz
} //class TxGpsDystansChwilowy
