/*
 * Before each test, terminal 4711 logs in. The server then pushes a 0x6F order for a multipart
 * SMS, and wyslijSms reads the result code from field 0x02 of the terminal's answer. The codes
 * checked are 0 when sent through SmsManager, -1 when SEND_SMS is denied, -2 for an empty number
 * and -4 when the client has no xSMS. ShadowModulSms is installed for every test.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.ShadowModulSms;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijSMS_0x6F;
import pl.com.evvevel.utils.TOPUsMessage;

/** An SMS the server orders (0x6F): TOPSms sends it through SmsManager and the answer's result code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowModulSms.class)
public class TOPSmsTest {

	private PracaTerminala praca;

	@Before
	public void start() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void smsWyslanyWynik0() {
		assertEquals(0, wyslijSms("+48600100200"));
		ShadowSmsManager.TextMultipartParams sms = shadowOf(praca.gospodarz.app.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams();
		assertEquals("+48600100200", sms.getDestinationAddress());
		// Joined back together, the parts must give the whole text.
		assertEquals("Klient czeka przy wejściu B", String.join("", sms.getParts()));
	}

	@Test
	public void bezUprawnieniaWynikMinus1() {
		// Permission is taken away after login but before the order arrives.
		shadowOf(praca.gospodarz.app).denyPermissions(Manifest.permission.SEND_SMS);
		assertEquals(-1, wyslijSms("+48600100200"));
	}

	@Test
	public void bladWysylkiWynikMinus2() {
		// An empty number makes the send fail.
		assertEquals(-2, wyslijSms(""));
	}

	@Test
	public void bezModuluSmsWynikMinus4() {
		// With no SMS module the terminal still answers the order, with its own code.
		praca.opst()._OPSTClient.xSMS = null; // a terminal without the SMS module
		assertEquals(-4, wyslijSms("+48600100200"));
	}

	/** The server orders the SMS; returns the result code of the terminal's answer. */
	private int wyslijSms(String telefon) {
		TUs_WyslijSMS_0x6F sms = new TUs_WyslijSMS_0x6F();
		// Field 0x10 holds the sending type, 0x11 the number and 0x12 the text.
		sms.setInt(0x10, TUs_WyslijSMS_0x6F.TYP_MULTIPART);
		sms.setString(0x11, telefon);
		sms.setString(0x12, "Klient czeka przy wejściu B");
		praca.serwer.push(4711, sms);
		// Answers are kept by message type, so each test sends only one 0x6F order and waits up to
		// 15 s for its answer.
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.serwer.terminal(4711).Odpowiedzi.containsKey(0x6F)));
		TOPUsMessage odpowiedz = praca.serwer.terminal(4711).Odpowiedzi.get(0x6F);
		return odpowiedz.getInt(0x02);
	}
}
