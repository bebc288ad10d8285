/*
 * Three-value enum where declaration order sets the ordinals: STREFA 0, MINI_STREFA 1, MAPA 2.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

enum class WidokStrefyTyp { STREFA, MINI_STREFA, MAPA }
