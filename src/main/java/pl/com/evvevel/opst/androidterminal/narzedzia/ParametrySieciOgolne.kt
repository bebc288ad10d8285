/*
 * Holds general settings as an immutable serializable record of integer flags, one phone string
 * and one Boolean, each with a default.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable

/**
 * When decoding, properties absent from the input take these defaults: most are 0, but can is 1
 * and zakazReklamyTaksometru is true.
 */
@Serializable
data class ParametrySieciOgolne(
    val can: Int = 1,

    val zrodloMapy: Int = 0,

    val alarm_dotykowy: Int = 0,

    val symulacja_GPS: Int = 0,

    val dlugi_klik_przyciskow_dolnych_dialogu: Int = 0,

    val okno_wylaczenie_terminala_przycisk_przerwa: Int = 0,

    val zakaz_wylaczenie_przewijania_serwisow_tekstowych: Int = 0,

    val maxVersionCode: Int = 0,

    val sosWypadekTelefon: String = "",
    val zakazReklamyTaksometru: Boolean = true
) {
    /**
     * Empty, but gives extension members a place to attach to the class name itself.
     */
    companion object
}
