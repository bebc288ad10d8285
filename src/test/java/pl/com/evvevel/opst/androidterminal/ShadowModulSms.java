package pl.com.evvevel.opst.androidterminal;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS module for the host: SmsManager divides a message into parts as a phone does
 * (GSM 7-bit text: 160 characters, 153 a part when longer; other text: 70, 67 a part). Robolectric's
 * own divideMessage asks the telephony service, which the host lacks ("Sms is not supported").
 * Sending stays Robolectric's (recorded). Named by the tests that send an SMS (@Config shadows).
 */
@Implements(SmsManager.class)
public class ShadowModulSms extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		boolean gsm = text.chars().allMatch(c -> c < 128);
		int jedna = gsm ? 160 : 70, czesc = gsm ? 153 : 67;
		ArrayList<String> czesci = new ArrayList<>();
		if (text.length() <= jedna)
			czesci.add(text);
		else
			for (int i = 0; i < text.length(); i += czesc)
				czesci.add(text.substring(i, Math.min(text.length(), i + czesc)));
		return czesci;
	}
}
