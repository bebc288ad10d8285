/*
 * Logs the terminal in to the desktop, picks the SOS accident action from its menu and confirms
 * the question in OknoSOSWypadek. It then reads the Robolectric shadows to check that a multipart
 * SMS starting with "SOS Accident." went to the number the local HTTP server put in the network
 * parameters, and that an ACTION_CALL intent was started for the same number. The server's address
 * reaches the terminal through the system property opst.adres_www.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ShadowModulSms;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuSOSWypadek;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** SOS accident from the desktop's menu: the SMS and the call go to the network parameters' number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowModulSms.class)
public class OknoSOSWypadekTest {

	/**
	 * Local HTTP server that supplies the network parameters; it is started inside the test, not
	 * at construction.
	 */
	final SerwerHttpStandIn http = new SerwerHttpStandIn();
	PracaTerminala praca;

	@After
	public void koniec() {
		// Ends the terminal, stops the server, then clears the address property so it does not
		// carry over into other tests running in the same JVM.
		praca.zakoncz();
		http.stop();
		System.clearProperty("opst.adres_www");
	}

	@Test
	public void sosZMenuWysylaSmsIDzwoniNaNumerZParametrowSieci() throws Exception {
		http.start();
		http.ustawParametrySieci("{\"parametry_ogolne\": {\"sosWypadekTelefon\": \"600100200\"}}");
		// The address is set before PracaTerminala is created, so it is already in place when the
		// terminal starts.
		System.setProperty("opst.adres_www", http.getAdres());
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		praca.wybierzZMenu(AkcjaMenuSOSWypadek.class);
		// The window may not be on screen right after the menu choice, so the test polls for it
		// for up to 5000 instead of checking once.
		assertTrue(praca.gospodarz.czekaj(5000, () -> praca.gospodarz.okno() instanceof OknoSOSWypadek));
		OknoSOSWypadek sos = (OknoSOSWypadek) praca.gospodarz.okno();
		assertTrue(Gospodarz.teksty(sos).contains(sos.getString(R.string.OknoSOSWypadek_Pytanie)));
		View tak = sos.findViewById(R.id.buttonTak);
		// The Yes button can be hidden or disabled at first, so the click waits until it is both
		// shown and enabled.
		assertTrue(praca.gospodarz.czekaj(10000, () -> tak.isShown() && tak.isEnabled()));
		tak.performClick();
		// The SMS is read back as a multipart message, so its parts are joined before the prefix
		// check.
		ShadowSmsManager.TextMultipartParams sms = shadowOf(praca.gospodarz.app.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams();
		assertEquals("600100200", sms.getDestinationAddress());
		assertTrue(String.join("", sms.getParts()).startsWith("SOS Accident."));
		// The call is checked through the next activity the application started, which must carry
		// the tel: URI built from the same number.
		Intent telefon = shadowOf(praca.gospodarz.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, telefon.getAction());
		assertEquals("tel:600100200", telefon.getDataString());
	}
}
