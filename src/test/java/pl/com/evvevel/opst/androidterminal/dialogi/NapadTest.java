/*
 * Checks the alarm chosen from the desktop menu: a countdown during which Anuluj is offered, then
 * a 0x3C status message with 16 at field 0x10. The server first rejects every 0x3C, so the dialog
 * offers a retry. Once the rejection is cleared, the retry sends a second alarm.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuNapad;

@RunWith(RobolectricTestRunner.class)
public class NapadTest {

	private final PracaTerminala praca;

	public NapadTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	private long alarmy() {
		// Counts alarms among everything the server received from terminal 4711; only 0x3C
		// messages whose field 0x10 is 16 count, so other status messages are ignored.
		return praca.serwer.terminal(4711).Odebrane.stream().filter(m -> m._TypKomunikatu() == 0x3C && m.getInt(0x10) == 16).count();
	}

	@Test
	public void napadOdliczaWysylaStatus16_NieudanyMoznaPonowic() throws Exception {
		assertTrue(praca.naPulpit("1234"));
		// Set before the menu action, so the very first alarm is refused.
		praca.serwer.Odrzucane.add(0x3C);
		praca.wybierzZMenu(AkcjaMenuNapad.class);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof Napad && ShadowDialog.getLatestDialog().isShowing()));
		Napad napad = (Napad) ShadowDialog.getLatestDialog();
		assertTrue(Gospodarz.teksty(napad).contains("Anuluj"));
		assertEquals(0, alarmy());

		// after the countdown the alarm goes; the server does not take it: the retry button
		View ponow = napad.findViewById(R.id.transmisja_nieudana_przycisk_ponow);
		// 20 s covers the countdown and the refused send; by then exactly one alarm must have
		// reached the server.
		assertTrue(praca.gospodarz.czekaj(20000, ponow::isShown));
		assertEquals(1, alarmy());

		praca.serwer.Odrzucane.clear();
		// The tap goes to the button's przycisk_kolorowy_ramka view; kliknij uses a long press
		// when a plain click is not handled.
		PracaTerminala.kliknij(ponow.findViewById(R.id.przycisk_kolorowy_ramka));
		assertTrue(praca.gospodarz.czekaj(30000, () -> alarmy() == 2));
	}
}
