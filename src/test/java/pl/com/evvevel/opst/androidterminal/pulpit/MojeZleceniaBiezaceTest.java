/*
 * Tests the current order on the desktop. zlecenie logs in and uses wyslijZlecenie to push order
 * 700 from the server, then waits for the full view or the strip; both helpers are static and
 * public, so other test classes can use them. The first test checks the full view, the strip with
 * time left and colour, and the spoken text logged in the work archive. The second sends pending
 * order 801 as data set ZO, opens it from the strip and presses No, expecting the handling dialog.
 * The third asks for the pending-order dialog with none pending.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumPracy;
import pl.com.evvevel.opst.androidterminal.dialogi.ObslugaZlecenia;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieDoWykonania;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPStreamWriter;

/** The current order (0x64) on the desktop: the strip, the full view, the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MojeZleceniaBiezaceTest {

	PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/**
	 * Logs in and has the dispatcher send order 700 with the given status and next-step flags.
	 */
	public static OknoPulpit zlecenie(PracaTerminala iPraca, int iTyp, int iStatus, int iAkcje, int iZaMinut) throws Exception {
		assertTrue(iPraca.naPulpit("1234"));
		wyslijZlecenie(iPraca, 700, iTyp, iStatus, iAkcje, iZaMinut);
		OknoPulpit vPulpit = (OknoPulpit) iPraca.gospodarz.okno();
		// The id must be 700, and either view may be shown, so callers check which one they need.
		assertTrue(iPraca.gospodarz.czekaj(15000, () -> iPraca.opst().getZlecenie().IdZlecenie() == 700
				&& (vPulpit.findViewById(R.id.zlecenieTrescPelnaMapa).isShown() || vPulpit.findViewById(R.id.layout_moje_zlecenia_mini_ref).isShown())));
		return vPulpit;
	}

	/** The dispatcher sends order iIdZlecenie (Marszałkowska 10, client Kowalski), due in iZaMinut minutes. */
	public static void wyslijZlecenie(PracaTerminala iPraca, int iIdZlecenie, int iTyp, int iStatus, int iAkcje, int iZaMinut) {
		TUs_Zlecenie_Tresc_0x64 v = new TUs_Zlecenie_Tresc_0x64();
		v.setInt(0x10, iIdZlecenie);
		v.setInt(0x11, iStatus);
		v.setString(0x21, "Marszałkowska");
		v.setString(0x2D, "10");
		v.setString(0x24, "Kowalski");
		// The deadline is now in GMT plus iZaMinut minutes, converted to an OLE date; with 30 it
		// is half an hour ahead.
		GregorianCalendar vTermin = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		vTermin.add(GregorianCalendar.MINUTE, iZaMinut);
		v.setOleDateTime(0x16, OPUtils.DateToOleDateTime(vTermin));
		v.setInt(0x5F, iAkcje);
		v.setInt(0x60, iTyp);
		v.setInt(0x62, 1);
		// Pushed to the terminal's own number rather than a fixed 4711, so the helper works for
		// any PracaTerminala.
		iPraca.serwer.push(iPraca.nrSeryjny, v);
	}

	static String tekst(OknoPulpit iPulpit, int iId) {
		return ((TextView) iPulpit.findViewById(iId)).getText().toString();
	}

	@Test
	public void noweZleceniePokazujePelnaTrescPasekIMowe() throws Exception {
		// The checks below compare Polish texts, so the default locale is set before the terminal
		// is built.
		Locale.setDefault(new Locale("pl", "PL"));
		praca = new PracaTerminala(4711);
		OknoPulpit pulpit = zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		// the full view with the "content changed" banner, the bottom bar for the order
		assertTrue(pulpit.findViewById(R.id.zlecenieTrescPelnaMapa).isShown());
		assertTrue(pulpit.findViewById(R.id.zlecenieTrescPelnaZmienionaTresc).isShown());
		assertTrue(tekst(pulpit, R.id.zlecenieTrescPelnaTresc).contains("Marszałkowska 10"));
		assertTrue(tekst(pulpit, R.id.zlecenieTrescPelnaTresc).contains("Kowalski"));
		assertTrue(Gospodarz.teksty(pulpit).contains("Obsługa zlecenia"));
		// the strip: address, time left, colour before the deadline
		pulpit.findViewById(R.id.layout_zlecenie_mini_tresc_ref).performClick();
		assertTrue(pulpit.findViewById(R.id.layout_moje_zlecenia_mini_ref).isShown());
		assertEquals("Marszałkowska 10", tekst(pulpit, R.id.zlecenieMiniAdres));
		// With the order due in 30 minutes, the time left reads 30:xx, or 29:xx once a few seconds
		// pass, so either minute is accepted.
		assertTrue(tekst(pulpit, R.id.zlecenieMiniTermin).matches("(29|30):\\d\\d"));
		// The ok background is the one expected while the deadline is still ahead.
		assertEquals(shadowOf(pulpit.findViewById(R.id.layout_zlecenie_mini_tresc_ref).getBackground()).getCreatedFromResId(),
				R.drawable.przycisk_zlecenie_mini_ok_background);
		// read aloud: the order's spoken form goes to the speech synthesis (its own issue)
		pulpit.findViewById(R.id.widok_zlecenie_mini_przycisk_czytaj).performClick();
		// The entry at index 1 of the work archive must carry the speech label for the order text,
		// with the address first and the deadline after it.
		ArchiwaliumPracy wpis = praca.gospodarz.app.get_archiwumPracyLista().get_Lista().get(1);
		assertEquals(pulpit.getString(R.string.Archiwum_Pracy_Etykieta_UI_Synteza_mowy_tresc_zlecenia), wpis.EtykietaZdarzenia);
		assertTrue(wpis.TrescZdarzenia.startsWith("Adres: Marszałkowska 10. Termin: "));
	}

	@Test
	public void oczekujaceZlecenieZPaskaIJegoObsluga() throws Throwable {
		praca = new PracaTerminala(4711);
		OknoPulpit pulpit = zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		// Builds one record in section 1: int field 0 holds 801 and string field 7 the address the
		// dialog must show later.
		TOPStreamWriter w = new TOPStreamWriter();
		w.BeginSection(1);
		w.NewRecord();
		w.setInt(0, 801);
		w.setString(7, "Puławska 5");
		w.EndSection();
		// Stored on the server as data set ZO, then sent to this terminal.
		praca.serwer.ustawDane("ZO", 1, w.getStreamCopy());
		praca.serwer.wyslijDane(praca.nrSeryjny, "ZO");
		pulpit.findViewById(R.id.layout_zlecenie_mini_tresc_ref).performClick();
		View przycisk = pulpit.findViewById(R.id.widok_moje_zlecenia_mini_przycisk_zlecenie_do_realizacji);
		assertTrue(praca.gospodarz.czekaj(10000, przycisk::isShown));
		// the button takes its own height: the order's address stays in the strip
		assertTrue(praca.gospodarz.czekaj(5000, () -> pulpit.findViewById(R.id.zlecenieMiniAdres).getHeight() > 0));
		// The click goes to the inner frame view of the coloured button.
		przycisk.findViewById(R.id.przycisk_kolorowy_ramka).performClick();
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof ZlecenieDoWykonania && ShadowDialog.getLatestDialog().isShowing()));
		Dialog doWykonania = ShadowDialog.getLatestDialog();
		TextView tresc = doWykonania.findViewById(R.id.zlecenieTrescPelnaTresc);
		assertTrue(tresc.isShown() && tresc.getText().toString().contains("Puławska 5"));
		View nie = doWykonania.findViewById(R.id.buttonNie);
		assertTrue(praca.gospodarz.czekaj(10000, () -> nie.isShown() && nie.isEnabled()));
		// No on the pending-order dialog must lead to the handling dialog, whose title, with case
		// ignored, is the pending order's address.
		nie.performClick();
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof ObslugaZlecenia && ShadowDialog.getLatestDialog().isShowing()));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ramkaDialogowTytul)).getText().toString().equalsIgnoreCase("Puławska 5"));
	}

	@Test
	public void bezOczekujacychZlecenOknoZleceniaDoWykonaniaSieZamyka() throws Exception {
		praca = new PracaTerminala(4711);
		OknoPulpit pulpit = zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		// Called with no pending order sent. After two seconds the dialog must not be showing, and
		// the null exit code shows the program did not end.
		pulpit.showZlecenieDoWykonania();
		// The condition never holds, so this only lets up to 2 s pass.
		praca.gospodarz.czekaj(2000, () -> false);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ZlecenieDoWykonania && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, praca.gospodarz.kodZakonczenia);
	}
}
