/*
 * Immutable update-check result: a Boolean flag plus two strings that default to empty.
 */
package pl.com.evvevel.opst.androidterminal.libs

data class AktualizacjaInfo(
    val jestNowaWersja: Boolean,
    val wersja: String = "",
    val informacjeONowejWersji: String = ""
)
