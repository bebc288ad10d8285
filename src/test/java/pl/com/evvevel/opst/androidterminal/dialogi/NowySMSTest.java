/*
 * Tests the new-message dialog opened from the desktop menu while the server's KOMUNIKATOR list
 * holds two channels. One test sends text to the second channel and checks the 0x5B message's
 * channel id at field 0x10 and its text at field 0x12. It then reopens the message from the
 * archive and checks that the text and channel come back. The other test checks that the send
 * button is visible only when both a car number and text are given.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuArchiwumWiadomosci;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuNowySMS;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorOdTerminala_0x5B;
import pl.com.evvevel.utils.TOPUsMessage;

@RunWith(RobolectricTestRunner.class)
public class NowySMSTest {

	private final PracaTerminala praca;

	public NowySMSTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/** Logged in with the dispatcher channels served, the desktop open, NowySMS opened from the menu. */
	private NowySMS nowySMS() throws Exception {
		// The list is set on the server before naPulpit, so it is in place whenever the program
		// asks for it during or after login.
		praca.serwer.ustawListe("KOMUNIKATOR", 3, new Object[] { -7, "Dyspozytor" }, new Object[] { -8, "Baza" });
		assertTrue(praca.naPulpit("1234"));
		praca.wybierzZMenu(AkcjaMenuNowySMS.class);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof NowySMS && ShadowDialog.getLatestDialog().isShowing()));
		return (NowySMS) ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns the latest message of the given type among those the server got from terminal 4711,
	 * or null if there is none. Each later match overwrites the earlier one, so a resend would be
	 * returned rather than the first send.
	 */
	private TOPUsMessage ostatnie(int typ) {
		TOPUsMessage ostatnie = null;
		for (TOPUsMessage m : praca.serwer.terminal(4711).Odebrane)
			if (m._TypKomunikatu() == typ)
				ostatnie = m;
		return ostatnie;
	}

	@Test
	public void smsDoKanaluDyspozytoraDocieraIJestWArchiwum_WyslijPonownieNiesieTekst() throws Exception {
		NowySMS sms = nowySMS();
		((Spinner) sms.findViewById(R.id.nowySmsWyborAdresata)).setSelection(2);
		((EditText) sms.findViewById(R.id.nowySmsWiadomosc)).setText("Korek na moście");
		// Lets the text change reach the dialog before send is tapped.
		praca.gospodarz.czekaj(300, () -> false);
		PracaTerminala.kliknij(sms.findViewById(R.id.buttonTak));

		assertTrue(praca.gospodarz.czekaj(10000, () -> ostatnie(0x5B) != null));
		// Spinner position 2 is Baza, which the 0x5B message carries as channel -8.
		assertEquals(-8, ostatnie(0x5B).getInt(0x10));
		assertEquals("Korek na moście", ostatnie(0x5B).getString(0x12));
		// the ack "reached the system", then 0x5D: delivered
		assertTrue(praca.gospodarz.czekaj(10000, () -> Gospodarz.teksty(sms).stream().anyMatch(t -> t.contains("Polecenie wykonane"))));
		// Dismissed so that the archive, opened next, is the latest dialog for the checks below.
		sms.dismiss();

		// the archive: the sent message, "Ponów" reopens NowySMS with its text and channel
		praca.wybierzZMenu(AkcjaMenuArchiwumWiadomosci.class);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof ArchiwumWiadomosci && ShadowDialog.getLatestDialog().isShowing()));
		Dialog archiwum = ShadowDialog.getLatestDialog();
		ListView lista = archiwum.findViewById(R.id.layoutArchiwum_lista);
		// Clicking the first row selects the sent message; the confirm button should then read
		// Ponów.
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		praca.gospodarz.czekaj(300, () -> false);
		assertTrue(Gospodarz.teksty(archiwum).contains("Ponów"));
		PracaTerminala.kliknij(archiwum.findViewById(R.id.buttonTak));
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof NowySMS && ShadowDialog.getLatestDialog().isShowing()));
		NowySMS ponownie = (NowySMS) ShadowDialog.getLatestDialog();
		// The reopened dialog's text and selected channel must come from the archived message,
		// matching what was sent to -8.
		assertEquals("Korek na moście", ((EditText) ponownie.findViewById(R.id.nowySmsWiadomosc)).getText().toString());
		assertEquals("Baza", ((Spinner) ponownie.findViewById(R.id.nowySmsWyborAdresata)).getSelectedItem());
	}

	@Test
	public void pustyTekstAlboPustyWozNieDajeWyslac() throws Exception {
		NowySMS sms = nowySMS();
		View wyslij = sms.findViewById(R.id.buttonTak);
		EditText woz = sms.findViewById(R.id.nowySmsAdresat);
		EditText tekst = sms.findViewById(R.id.nowySmsWiadomosc);
		woz.setText("12");
		// A car number alone is not enough: the button stays invisible or gone until text is typed
		// too.
		assertTrue(wyslij.getVisibility() != View.VISIBLE);
		tekst.setText("Jestem pod bramą");
		assertEquals(View.VISIBLE, wyslij.getVisibility());
		// Clearing the car number hides the button again, so visibility follows each change of
		// either field.
		woz.setText("");
		assertTrue(wyslij.getVisibility() != View.VISIBLE);
	}
}
