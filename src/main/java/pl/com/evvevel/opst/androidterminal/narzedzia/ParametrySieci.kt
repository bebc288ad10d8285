/*
 * Holds network configuration read with kotlinx.serialization: web pages, general settings and
 * fleet parameters, each defaulting to empty when absent. parametryFloty caches the last fleet it
 * looked up.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable

@Serializable
data class ParametrySieci(
    val strony_www: List<ParametrySieciStronyWWW> = emptyList(),
    val parametry_ogolne: ParametrySieciOgolne = ParametrySieciOgolne(),
    val floty: List<ParametryFlota> = emptyList(),
) {
    // Parameters of the last requested fleet, looked up again when another fleet is asked for
    private var _flota: ParametryFlota? = null

    /**
     * Any nonzero value counts as enabled, e.g. 2 gives true and 0 gives false.
     */
    fun dlugiCklikPrzyciskowDolnychDialogu(): Boolean = parametry_ogolne.dlugi_klik_przyciskow_dolnych_dialogu != 0


    /**
     * A name with no matching entry yields a default ParametryFlota instead of null.
     */
    fun parametryFloty(flota: String): ParametryFlota {

        if (_flota == null) {
            _flota = floty.find { it.flota == flota }
            if (_flota == null)
                _flota = ParametryFlota()
        }
        if(_flota != null) {
            // A name that differs from the cached entry's name forces a new search, which replaces
            // the cache.
            if(_flota!!.flota != flota) {
                _flota = floty.find { it.flota == flota }
                if (_flota == null)
                    _flota = ParametryFlota()
            }
        }

        return _flota!!
    }
}
