/*
 * Sends SMS through the platform SmsManager and trades flag bits with parameter messages: server
 * flags enable sending, and client flags report whether SEND_SMS is granted.
 */
package pl.com.evvevel.opst.androidterminal.libs

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SmsManager

import androidx.core.content.ContextCompat

import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamClient_0x0E
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C

class TOPSms(val context: Context) {
    private var _canSendSMS = false
    val canSendSMS: Boolean get() = _canSendSMS

    fun havePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context, android.Manifest.permission.SEND_SMS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns 0 when sent, -1 without permission, and -2 if getting the manager or sending throws.
     */
    fun sendSMS(multiSMS: Boolean, phoneNo: String, message: String): Int {
        if (!havePermission()) return -1
        try {
            val smsManager =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) context.getSystemService(
                    SmsManager::class.java
                )!!
                else SmsManager.getDefault()!!

            // divideMessage splits long text into parts; single mode sends only the first part.
            val messages = smsManager.divideMessage(message)
            if (multiSMS) smsManager.sendMultipartTextMessage(phoneNo, null, messages, null, null)
            else smsManager.sendTextMessage(phoneNo, null, messages[0], null, null)
        } catch (e: Exception) {
            return -2
        }
        return 0
    }

    fun setParameters(parameters: TUs_ParamServer_0x0C) {
        // Bit 0x800 enables sending: 0x801 gives true, and 0x001 gives false.
        _canSendSMS = (0x800 and parameters.ParamFlaga_0x11) != 0
    }

    fun getParameters(parameters: TUs_ParamClient_0x0E) {
        // Only ORs in bit 0 and keeps the other bits, so it never clears a bit that is already
        // set.
        parameters.ParamFlaga_0x11 =
            parameters.ParamFlaga_0x11 or if (havePermission()) 1 else 0
    }
}
