/*
 * Serializable value holding two integer minimums and a text, each defaulting to zero or empty.
 */
package pl.com.evvevel.opst.androidterminal.libs

import kotlinx.serialization.Serializable

@Serializable
data class AktualizacjaOpcje(
    val minSdkVersion: Int = 0,
    val minFreeMemory: Int = 0,
    val info: String = ""
)
