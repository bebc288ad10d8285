/*
 * Keeps the terminal's push registration in step with access text sent by the server. The id and a
 * CRC32 of the last applied access text are loaded from stored parameters at construction. A
 * changed, well-formed text triggers a new registration, and the result is written back to
 * storage. Client parameters then report the current id.
 */
package pl.com.evvevel.opst.androidterminal.libs

import java.util.zip.CRC32

import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamClient_0x0E
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametryService
import pl.com.evvevel.opst.stubs.UslugaPush

class TOPPushMessages(
    private val parametryService: ParametryService
) {

    private var _pushId: String = ""
    private var _pushAccessVersion: Long = 0L

    init {
        _pushId = parametryService.parametry.pushMessagesId
        _pushAccessVersion = parametryService.parametry.pushMessagesAccessVersion
    }

    private fun calculatePushAccessVersion(pushAccess: String): Long {
        // Empty text maps to 0, the same value the reset branch stores, so a later empty text is
        // skipped as unchanged.
        if (pushAccess.isEmpty()) return 0L
        val crc32 = CRC32()
        crc32.update(pushAccess.encodeToByteArray())
        return crc32.value
    }

    private fun zarejestrowano(pushAccess: String, pushId: String) {
        _pushAccessVersion = calculatePushAccessVersion(pushAccess)
        _pushId = pushId
        // Persists both values so the init block restores them after a restart.
        parametryService.parametry =
            parametryService.parametry
                .copy(pushMessagesId = pushId, pushMessagesAccessVersion = _pushAccessVersion)
    }

    private fun registerToFirebase(pushAccess: String, key: String) {
        // The push service's stand-in (stubs/) gives the id under which the server reaches this terminal.
        zarejestrowano(pushAccess, UslugaPush.zarejestruj(key))
    }


    fun setParameters(parameters: TUs_ParamServer_0x0C) {
        val pushAccess = parameters.pushMessagesAcess_0x21
        // A CRC32 equal to the stored one skips the rest, so the same text never registers twice.
        if (_pushAccessVersion == calculatePushAccessVersion(pushAccess)) return
        val accessElements = pushAccess.split("\n")
        // Text with fewer than three newline-separated lines, or any blank line among the first
        // three, is ignored and the stored state is left intact.
        if (accessElements.size < 3) return

        if (accessElements[0].trim().isEmpty()) return
        if (accessElements[1].trim().isEmpty()) return
        if (accessElements[2].trim().isEmpty()) return

        // The second line picks the provider and must match exactly, untrimmed, while the third
        // line is the registration key; any other provider clears both the id and the version to
        // zero.
        when (accessElements[1]) {
            "firebase" -> registerToFirebase(pushAccess, accessElements[2])
            else -> zarejestrowano("", "")
        }
    }

    fun getParameters(parameters: TUs_ParamClient_0x0E) {
        parameters.pushId_0x12 = _pushId
    }
}
