/*
 * Two-value enum; valueOf and name lookups must match the lowercase constant names exactly.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

enum class SortowanieStrefTyp { numerStrefy, numeruStrefyGlownej }
