package pl.com.evvevel.opst.androidterminal.gps

import kotlin.math.abs
import kotlin.math.pow

import pl.com.evvevel.opst.androidterminal.libs.TOPSTClient
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.utils.TOPGps

@Suppress("unused")
class TxGps {

    var positionAvg = GisPoint()
        private set
    private var positionGPS = GisPoint()
    private var _lastGpsOk = false
    private var _counterToOK = 0


    /** Czy poprzedni pomiar GPS by≈Ç dobry czy nie */
    val isGpsOk: Boolean
        get(){
            return _lastGpsOk
        }

    /** Sprawdza czy pomiar GPS jest jego tylko losowym wskazaniem maksymalne 5 pomiarow jest odrzucanych, bo mogl blad przejsc */
    private fun sprawdzCiagloscPomiaru(iGpsOK: Boolean, iAccuracy: Double) {

        var gspOK = iGpsOK

        /*jesli byl zly pomiar i nastepuje dobry pomiar to kontrola czy faktycznie powinien byc to dobry*/
        if (!_lastGpsOk && iGpsOK) {
            // Going from bad to good also needs accuracy of 30 or less; otherwise the sample still
            // counts as bad.
            gspOK = iAccuracy <= 30.0
        }

        /*sprawdza aby byla uwzgledniana zmiana z ok na nie ok (albo nie ok na ok) min 3 sekundy*/
        if (gspOK != _lastGpsOk) {

            if(_counterToOK == 0) {
                // The counter is armed only when a change starts. It is decremented in the same
                // call, so a switch needs 5 calls in a row to become good and 3 to become bad.
                _counterToOK = if (gspOK) 5 else 3
            }

            if(_counterToOK > 0){
                _counterToOK--
            }

            if(_counterToOK == 0 ) {
                _lastGpsOk = gspOK

                /*Przed dobrym pomiarem nie bylo sygnalu, to pozycja bieczaca jest od razu wskazywana tak bez przejsc*/
                if(_lastGpsOk){
                    if(positionGPS.isValid) {
                        // After the switch to good, the raw fix is taken directly, with speed 0.
                        positionAvg = GisPoint(x = positionGPS.x,
                                               y = positionGPS.y,
                                               stoi = true,
                                               fixTime = positionGPS.fixTime)
                    }
                }
            }
        }else{
            // A sample that matches the current state resets the count, so the run must be
            // unbroken.
            _counterToOK = 0
        }
    }

    /*Oblicza pozycje usredniona*/
    private fun oblicz(iPosition: GisPoint, iAccuracy: Double, iSeconds: Int) {

        val vDistance = iPosition.distance(positionAvg)
        // This is 3.6 × distance / seconds; for example, 10 over 1 s gives 36.
        val vSpeedOryg = 36 * vDistance / (10 * iSeconds)

        var vSpeed = vSpeedOryg

        /*od 10 metrow dokladnosci zaczyna redukcja predkosci, ponizej 60 metrow wspolczynnik f(x) = -1.98 x + 119.8 */
        if (iAccuracy > 10) {

            var vAcc: Double = 1.0
            if (iAccuracy < 60.0) {
                // Accuracy 10 gives 100%, 35 gives 50.5%, and just under 60 gives 1%. From 60 up,
                // vAcc stays 1.0, so the factor is also 1%.
                vAcc = -1.98 * iAccuracy + 119.8
            }

            vAcc = vAcc / 100.0
            vSpeed *= vAcc
        }

        if (vDistance < 2.0 * iAccuracy ) {
            // Movement within twice the accuracy is damped by the square of the ratio; for
            // example, accuracy 10 and distance 10 give ×0.25.
            val k: Double = vDistance / (2 * iAccuracy)
            val pot = 2.0
            vSpeed *= k.pow(pot)
        }

        /*jesli przyspieszenie jest zbyt duze to sie ogranicza */
        if(vSpeed > positionAvg.speed){
            // The speed limit follows a·t³ from the current speed; from standstill it reaches
            // a·15³ = 100 after 15 s.
            val a = 40.0 / 1350.0
            val x0 = (positionAvg.speed / a).pow((1.0 / 3.0))
            val limit = a * (x0 + iSeconds.toDouble()).pow(3.0)
            if (vSpeed > limit){
                vSpeed = limit
            }
        }

        /*jesli roznica predkosci jest mniejsza niz 0.1 km/h to wskazuje oryginal*/
        if(abs(vSpeedOryg - vSpeed) < 0.1){
            positionAvg = GisPoint(x = iPosition.x,
                                   y = iPosition.y,
                                   speed = vSpeedOryg,
                                   stoi = vSpeedOryg <= C_STOI,
                                   fixTime = iPosition.fixTime)
        }else {
            // vSpeedOryg is nonzero here, because a zero raw speed keeps vSpeed at zero and takes
            // the branch above.
            val fraction = vSpeed / vSpeedOryg

            val newX = positionAvg.x + (iPosition.x - positionAvg.x) * fraction
            val newY = positionAvg.y + (iPosition.y - positionAvg.y) * fraction
            positionAvg = GisPoint(x = newX,
                                   y = newY,
                                   speed = vSpeed,
                                   stoi = vSpeed <= C_STOI,
                                   fixTime = iPosition.fixTime)
        }
    }

    /*Przetwarza pomiar GPS i przelicza pozycje usredniona*/
    private fun preprocess(iGps: TOPGps) {

        positionGPS = GisPoint(   iGps.GGpsE(),
                iGps.GGpsN(),
                iGps.GPredkosc().toDouble(),
                iGps.GPredkosc() <= C_STOI,
                iGps.GUTCFixTime())

        val vGpsOk =  iGps.czyPomiarGPSJestOk()
        sprawdzCiagloscPomiaru(vGpsOk, iGps.GAccuracy())

        // While the GPS is not good, positionAvg stays frozen.
        if (_lastGpsOk)
        {
            if (positionGPS.isValid)
            {
                // The same fix time means this sample was already processed.
                if (positionAvg.fixTime == positionGPS.fixTime){
                    /*oczekiwanie i nie powielanie tego samego*/
                    return
                }

                /*min 1 sek to jeden pomiar*/
                var dT = ((positionGPS.fixTime - positionAvg.fixTime) / 1000).toInt()
                // Whole seconds are truncated, and the minimum of 1 keeps oblicz from dividing by
                // zero.
                if (dT < 1) {
                    dT = 1
                }

                oblicz(positionGPS, iGps.GAccuracy(), dT)
            }
        }
    }

    val zlecenie = TxGpsZlecenie()
    val stanWObszarach = TxGpsStanWObszarach()
    val dystansChwilowy = TxGpsDystansChwilowy()
    val wozRuszyl = TxGpsWozRuszyl()
    val drogomierz = TxGpsDrogomierz()

    fun oblicz(opstClient: TOPSTClient, iGps: TOPGps, iObszary: TDO_Obszary ): Boolean {

        preprocess(iGps)

        if(!positionGPS.isValid){
            return false
        }

        var czyZmiana = false
        // Every calculator runs regardless of the others. Only wozRuszyl gets the raw fix; the
        // rest get the averaged one.
        if(zlecenie.oblicz(iGps)){
            czyZmiana = true
        }

        if (stanWObszarach.oblicz(positionAvg, iGps.GAccuracy(), _lastGpsOk, iObszary)){
            czyZmiana = true
        }

        if(dystansChwilowy.oblicz(positionAvg, _lastGpsOk)){
            czyZmiana = true
        }

        if(wozRuszyl.oblicz(positionGPS, _lastGpsOk)){
            czyZmiana = true
        }

        if(drogomierz.oblicz(opstClient, positionAvg, iGps.GAccuracy(), _lastGpsOk)){
            czyZmiana = true
        }

        return czyZmiana
    }

    fun ustawParametry(iParametry: TUs_ParamServer_0x0C) {
        stanWObszarach.ustawParametry(iParametry)
        zlecenie.ustawParametry(iParametry)
        dystansChwilowy.ustawParametry(iParametry)
        wozRuszyl.ustawParametry(iParametry)
        drogomierz.ustawParametry(iParametry)
    }
}

/**
 * Compile-time constant: callers inline its value, so they must be recompiled after changing it.
 */
const val C_STOI=5.0
