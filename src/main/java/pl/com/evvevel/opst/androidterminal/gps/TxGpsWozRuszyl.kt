package pl.com.evvevel.opst.androidterminal.gps

import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C

class TxGpsWozRuszyl {
    private data class Parametry(var wymaganyDystans:Int=50)
    private val parametry = Parametry()
    private var _oldPosition=GisPoint()
    private var _oldPositionStoi=GisPoint()

    var wozJedzie=false

    fun ustawParametry(iParametry: TUs_ParamServer_0x0C) {
        parametry.wymaganyDystans=iParametry.StanWObszarach_DystansDlaWozRuszyl_WMetrach_0x20
        // A zero from the server means the default of 50 m.
        if (parametry.wymaganyDystans==0) parametry.wymaganyDystans = 50
    } //ustawParametry

    fun oblicz(gisPoint: GisPoint, gpsOk:Boolean): Boolean {
        val loc=wozJedzie

        // Dropping the reference makes the next valid fix start detection over.
        if (!gpsOk) {
            _oldPosition= GisPoint()
            wozJedzie=false
            return wozJedzie!=loc
        }//if

        if (!_oldPosition.isValid) {
            _oldPosition=gisPoint
            wozJedzie=false
            return wozJedzie!=loc
        } //if

        if (gisPoint.stoi) {
            if (!_oldPositionStoi.isValid) _oldPositionStoi=gisPoint

            // Whole seconds since the first stationary fix of this stop, truncated.
            val dT=((gisPoint.fixTime-_oldPositionStoi.fixTime)/1000).toInt()

            //z jadącego minimum po 8 sekundach jesteśmy pewni, że to stoi, a nie tylko chwilowe opóźnienie w locations provider ?
            if (dT<=8 && wozJedzie) {
                _oldPosition=gisPoint
                return wozJedzie!=loc
            }

            //ze stojącego po ponad 30 sekundach stania przesuwamy punkty odniesienia na bieżącą pozycję
            if (dT>30 && !wozJedzie) {
                _oldPosition=gisPoint
                _oldPositionStoi=gisPoint
                return wozJedzie!=loc
            }
        } //if

        // While moving and not stationary, the state stays true without measuring distance.
        if (!wozJedzie || gisPoint.stoi) {
            val dystans=gisPoint.distance(_oldPosition)
            wozJedzie = dystans>parametry.wymaganyDystans
        } //if

        // While moving, the reference follows every fix, and the stop anchor is cleared.
        if (wozJedzie) {
            _oldPosition=gisPoint
            _oldPositionStoi= GisPoint()
        } //if

        return wozJedzie!=loc
    } //oblicz
} //class WozRuszyl
