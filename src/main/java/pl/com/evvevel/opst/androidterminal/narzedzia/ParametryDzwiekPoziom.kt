/*
 * Holds three serializable integer sound levels, each defaulting to 10 when absent from input.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import kotlinx.serialization.Serializable

@Serializable
data class ParametryDzwiekPoziom(
    val naWierzchu: Int = 10,
    val podSpodem: Int = 10,
    val podTelefonem: Int = 10,
)
