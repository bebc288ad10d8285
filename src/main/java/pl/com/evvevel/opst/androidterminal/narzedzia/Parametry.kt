/*
 * Holds the terminal's user settings (theme, language, navigation, zone view and sorting, map
 * type, and the speech and sound levels and switches) as one immutable value that
 * kotlinx.serialization can encode and decode. Every property has a default, so a no-argument
 * instance is a complete settings set. Because the properties are read-only, changing a setting
 * means building a new instance, for example with the generated copy. themeId turns the stored
 * theme flag into a style resource.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable
import pl.com.evvevel.opst.androidterminal.R

/**
 * Since every constructor parameter has a default, a decoded input may omit any field and that
 * field takes its default here. ParametryDzwiekPoziom must itself be serializable for this class
 * to compile.
 */
@Serializable
data class Parametry(
    val opstId: Int = 0,
    val ciemnyMotyw: Boolean = false,
    val jezyk: String = "",
    val nawigacja: NawigacjaTyp = NawigacjaTyp.Google,
    val strefyTypWidoku: WidokStrefyTyp = WidokStrefyTyp.STREFA,
    val strefyScaleFactor: Double = 1.0,
    val miniStrefyScaleFactor: Double = 1.0,
    val sortowanieStref: SortowanieStrefTyp = SortowanieStrefTyp.numerStrefy,
    val widacSerwisyTekstowe: Boolean = true,
    val klawiaturaNumerycznaAutomatyczneRozpoznawanieMowy: Boolean = false,
    val typMapy: Int = 0,
    val mowaTrescZleceniaPoziom: Int = 10,
    val mowaTrescZleceniaAutomatyczniOdtwarzane: Boolean = true,
    val mowaWlaczona: Boolean = true,
    val mowaSmsOgolnePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val mowaSmsMojePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val mowaGieldaPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val mowaGieldaPodBiezacymZleceniem: Boolean = false,
    val mowaMojStatusPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekWlaczone: Boolean = true,
    val dzwiekBeepWlaczone: Boolean = true,
    val dzwiekNoweZlecenieBeepWloczone: Boolean = true,
    val dzwiekNoweZleceniePoziom: Int = 10,
    val dzwiekSmsOgolnePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekSmsMojePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekGieldaPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekGieldaPodBiezacymZleceniem: Boolean = true,
    val dzwiekPierwszyWStrefiePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekUsunietyZeStrefyPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekZmianaPozycjiWozuWStrefiePoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekBrakLacznosciPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekZdarzeniaPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekKomunikatBeepWlaczone: Boolean = true,
    val dzwiekKomunikatPoziom: ParametryDzwiekPoziom = ParametryDzwiekPoziom(),
    val dzwiekDialogBeepWlaczone: Boolean = true,
    val dzwiekDialogPoziom: Int = 10,
    val pushMessagesId: String = "",
    val pushMessagesAccessVersion: Long = 0
) {
    // Resolved on each call, never stored: true selects xTerminal_Temat_Ciemny, and false (the
    // default) selects xTerminal_Temat_Jasny.
    fun themeId() = if (ciemnyMotyw)  R.style.xTerminal_Temat_Ciemny else R.style.xTerminal_Temat_Jasny
}
