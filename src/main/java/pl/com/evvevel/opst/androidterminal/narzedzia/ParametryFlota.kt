/*
 * Holds one immutable set of settings: a String, two Int lists and nine Boolean flags, copied with
 * copy() rather than changed.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional when decoding;
 * absent keys become an empty String or list, or false.
 */
@Serializable
data class ParametryFlota(
    val flota: String = "",
    val pominPolecenia: List<Int> = emptyList(),
    val pominReklamacje: List<Int> = emptyList(),
    val zakazZdarzen: Boolean = false,
    val zakazSerwisuZlecenDoWydania: Boolean = false,
    val zakazLiczbyZlecen: Boolean = false,
    val zakazSlupka: Boolean = false,
    val zakazPolecenSpecjalnych: Boolean = false,
    val zakazStref: Boolean = false,
    val zakazPrzyciskuStatus: Boolean = false,
    val zakazTaksometru: Boolean = false,
    val zakazSmsMiedzyKierowcami: Boolean = false
)
