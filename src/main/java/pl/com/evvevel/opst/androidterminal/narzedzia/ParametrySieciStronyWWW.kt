/*
 * Plain data record for kotlinx.serialization, in which every field defaults to an empty string or
 * zero. Because of these defaults, decoding accepts input that leaves out any field, and a
 * no-argument constructor exists.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable

@Serializable
data class ParametrySieciStronyWWW(
    val tytul: String = "",
    val przymus_uruchamiania: Int = 0,
    val activity: Int = 0,
    val adres_www: String = "",
    val tekst_awaryjny: String = "",
    val akcja_awaryjna: Int = 0,
    val przycisk_tak: Int = 0,
    val przycisk_nie: Int = 0,
    val przycisk_zamknij: Int = 0
)
