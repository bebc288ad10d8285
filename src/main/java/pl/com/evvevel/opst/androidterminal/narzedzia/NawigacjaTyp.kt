/*
 * Enumerates four fixed navigation choices, whose order follows their declaration.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

enum class NawigacjaTyp {
    Google,
    Waze,
    NaviExpert,
    AutoMapa
}
