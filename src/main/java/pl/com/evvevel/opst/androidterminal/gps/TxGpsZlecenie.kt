/*
 * Decides whether the current GPS position lies near (wPoblizu) or around (wOkolicy) the order
 * target set by ustawGPSZlecenia, using the two radii from ustawParametry. Each oblicz call with
 * location status at least 10 measures the distance to the target. Each flag flips only after the
 * raw result has disagreed with it on more than three consecutive calls. oblicz returns true when
 * either flag differs from its value at the end of the previous call.
 */
package pl.com.evvevel.opst.androidterminal.gps

import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.utils.OPUtils
import pl.com.evvevel.utils.TOPGps

class TxGpsZlecenie {
    data class Parametry(
        var zlecenieWPoblizuWMetrach: Int=100,
        var zlecenieWOkolicyWMetrach: Int=500,
        var zlecenieWOkolicyGpsCoSek: Int=2
    )
    val parametry=Parametry()

    var wPoblizu=false
        private set
    var wOkolicy = false
        private set

    private var _workZlecenieCzas=0   //w iteracjach oblicz z rozbieżnym wPoblizu
    private var _workZlecenieCzas2=0  //w iteracjach oblicz z rozbieżnym wOkolicy
    private var _oldWPoblizuZlecenia=false
    private var _oldWOkolicyZlecenia=false
    /**
     * Tick of the last good fix. After more than 10 s without one it is reset to 0, and the next
     * bad call then clears both flags.
     */
    private var _ostatniPoprawnyGpsTimer=0L
    private var _odleglosc=0

    private var _zlecenieGpsE=0.0
    private var _zlecenieGpsN=0.0

    fun oblicz(iGps: TOPGps):Boolean {
        val vGpsOk=iGps.statusLokalizacji()>=10
        if (vGpsOk) {
            _ostatniPoprawnyGpsTimer=OPUtils.GetTickCount()
        } else {
            // Flags are cleared only when no good fix was seen or the 10 s window has already
            // expired, so short GPS gaps keep them.
            if (_ostatniPoprawnyGpsTimer==0L) {
                _odleglosc=0
                wPoblizu=false
                wOkolicy =false
            } else {
                if (OPUtils.GetTickCountSince(_ostatniPoprawnyGpsTimer)>10*1000) _ostatniPoprawnyGpsTimer=0L
            }
        } //if vGpsOk

        if (vGpsOk) {
            _odleglosc=0
            // A zero in either coordinate means no target, so the distance stays 0 and the flags
            // stay unchanged.
            if (_zlecenieGpsE!=0.0 && _zlecenieGpsN!=0.0) {
                // Result is truncated to whole metres.
                _odleglosc=TOPGps.Dystans(iGps.GGpsN(), iGps.GGpsE(), _zlecenieGpsN, _zlecenieGpsE).toInt()
                val vWPoblizu=_odleglosc <= parametry.zlecenieWPoblizuWMetrach
                val vWOkolicy =_odleglosc <= parametry.zlecenieWOkolicyWMetrach

                //opóźnienie zmiany wPoblizu
                if (vWPoblizu==wPoblizu) {
                    _workZlecenieCzas=0
                } else {
                    _workZlecenieCzas++
                }
                // Needs four disagreeing calls in a row, e.g. wPoblizu false and 80 m against a
                // 100 m radius: the counter reaches 4 on the fourth call and the flag becomes
                // true.
                if (_workZlecenieCzas>3) wPoblizu=vWPoblizu

                //opóźnienie zmiany wOkolicy
                if (vWOkolicy ==wOkolicy) {
                    _workZlecenieCzas2=0
                } else {
                    _workZlecenieCzas2++
                }
                if (_workZlecenieCzas2>3) wOkolicy =vWOkolicy
            } //if
        } //if vGpsOk

        //return
        var czyZmiana=false
        // Compares against the previous call's result, so a reset made by ustawGPSZlecenia between
        // calls is also reported.
        if (_oldWPoblizuZlecenia!=wPoblizu) czyZmiana=true
        if (_oldWOkolicyZlecenia!=wOkolicy) czyZmiana=true
        _oldWPoblizuZlecenia=wPoblizu
        _oldWOkolicyZlecenia=wOkolicy
        return czyZmiana
    } //oblicz

    fun ustawGPSZlecenia(iGPSN:Double, iGPSE:Double) {
        // Repeating the same target keeps the flags and counters. A new target clears both, and
        // they rebuild over four calls.
        if (iGPSN==_zlecenieGpsN && iGPSE==_zlecenieGpsE) return
        _zlecenieGpsE=iGPSE
        _zlecenieGpsN=iGPSN
        wPoblizu=false    //bo zmienił się cel namiarów
        _workZlecenieCzas=0
        wOkolicy = false   //bo zmienił się cel namiarów
        _workZlecenieCzas2=0
    } //ustawGPSZlecenia

    fun ustawParametry(iParametry: TUs_ParamServer_0x0C) {
        parametry.zlecenieWPoblizuWMetrach=iParametry.StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A
        parametry.zlecenieWOkolicyWMetrach=iParametry.StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B
        parametry.zlecenieWOkolicyGpsCoSek=iParametry.StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C
    } //ustawParametry

} //class
