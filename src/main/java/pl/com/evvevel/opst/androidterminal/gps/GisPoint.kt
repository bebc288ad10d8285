package pl.com.evvevel.opst.androidterminal.gps

import pl.com.evvevel.utils.TOPGps

/** Stan punktu na mapie GIS */
data class GisPoint(val x: Double = 0.0,
                    val y: Double = 0.0,
                    val speed: Double = 0.0,
                    val stoi: Boolean = false,
                    val fixTime: Long = 0) {

    /** Pozycja X i Y nie zeruja sie */
    val isValid: Boolean
        get() = !(this.x == 0.toDouble() || this.y == 0.toDouble())

    /** Oblicza dystans do punktu iTo */
    fun distance(iTo: GisPoint): Double {
        // Arguments go as y then x for both points; swapping them would mix the axes.
        return TOPGps.Dystans(y, x, iTo.y, iTo.x)
    }
}
