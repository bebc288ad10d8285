package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuPolecenia;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.utils.TOPUsMessage;

@RunWith(RobolectricTestRunner.class)
public class PoleceniaTest {

	/**
	 * Created in the constructor; JUnit builds a new test instance for each test method, so each
	 * test has its own harness.
	 */
	private final PracaTerminala praca;

	public PoleceniaTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/** The server's special commands; the desktop's menu opens them; the entry at pozycja is chosen. */
	private Dialog wybierz(int pozycja, Class<?> nastepny) throws Exception {
		if (praca.gospodarz.okno() == null) {
			// Sets id 5 without parameters and id 7 with three parameters, each given as index,
			// type, label and default; the combo's default holds its choices separated by "|".
			praca.serwer.ustawListe("POLECENIA", 4,
					new Object[] { 5, "Zjazd do bazy" },
					new Object[] { 7, "Tankowanie", new Object[][] {
							{ 0, TDO_Polecenia.C_TYP_INT, "Litry", "40" },
							{ 1, TDO_Polecenia.C_TYP_STRING, "Stacja", "" },
							{ 2, TDO_Polecenia.C_TYP_COMBO, "Paliwo", "ON|LPG|PB95" } } });
			assertTrue(praca.naPulpit("1234"));
		}
		praca.wybierzZMenu(AkcjaMenuPolecenia.class);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof Polecenia && ShadowDialog.getLatestDialog().isShowing()));
		Dialog polecenia = ShadowDialog.getLatestDialog();
		assertTrue(Gospodarz.teksty(polecenia).containsAll(java.util.List.of("Zjazd do bazy", "Tankowanie")));
		ListView lista = polecenia.findViewById(R.id.layout_reklamacje_lista);
		// Clicks the adapter's view at pozycja, so 0 picks "Zjazd do bazy" and 1 picks
		// "Tankowanie", as in the list set above.
		lista.performItemClick(lista.getAdapter().getView(pozycja, null, lista), pozycja, pozycja);
		PracaTerminala.kliknij(polecenia.findViewById(R.id.buttonTak));
		// A command without parameters keeps Polecenia as the latest dialog, while one with
		// parameters opens ReklamacjaZparametrami.
		assertTrue(praca.gospodarz.czekaj(5000, () -> nastepny.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}

	private TOPUsMessage polecenie(int id) {
		// Gives the first 0x39 whose field 0x10 holds the command id, or null while none has
		// arrived, so it works as a wait condition.
		return praca.serwer.terminal(4711).Odebrane.stream().filter(m -> m._TypKomunikatu() == 0x39 && m.getInt(0x10) == id).findFirst().orElse(null);
	}

	@Test
	public void polecenieSpecjalneIdzieJako0x39AWynikWidacWOknie() throws Exception {
		Dialog polecenia = wybierz(0, Polecenia.class);
		assertTrue(praca.gospodarz.czekaj(10000, () -> polecenie(5) != null));
		assertEquals(4, polecenie(5).getInt(0x11));
		assertTrue(praca.gospodarz.czekaj(10000, () -> Gospodarz.teksty(polecenia).stream().anyMatch(t -> t.contains("Zjazd do bazy - przyjęte"))));
	}

	@Test
	public void polecenieZParametramiPoleNaKazdyParametrIchWartosciIdaDoSerwera() throws Exception {
		Dialog formularz = wybierz(1, ReklamacjaZparametrami.class);
		LinearLayout pola = formularz.findViewById(R.id.reklamacjaZparametramiParametry);
		// Each of the three parameters gets its own child view, in parameter order.
		assertEquals(3, pola.getChildCount());
		assertEquals("40", ((EditText) pola.getChildAt(0)).getText().toString());
		((EditText) pola.getChildAt(1)).setText("Orlen Wolska");
		((Spinner) pola.getChildAt(2)).setSelection(1);
		// The condition is never true, so this is a 300 ms pause between selecting in the spinner
		// and tapping Yes.
		praca.gospodarz.czekaj(300, () -> false);
		PracaTerminala.kliknij(formularz.findViewById(R.id.buttonTak));

		assertTrue(praca.gospodarz.czekaj(10000, () -> polecenie(7) != null));
		// Parameter i goes in struct 32 + i as UTF-8 text; the combo sends its selected index "1"
		// and not the label "LPG".
		assertEquals("40", new String(polecenie(7).getStruct(32), StandardCharsets.UTF_8));
		assertEquals("Orlen Wolska", new String(polecenie(7).getStruct(33), StandardCharsets.UTF_8));
		assertEquals("1", new String(polecenie(7).getStruct(34), StandardCharsets.UTF_8));
		assertTrue(praca.gospodarz.czekaj(10000, () -> Gospodarz.teksty(formularz).stream()
				.anyMatch(t -> t.contains("Tankowanie: Litry=40, Stacja=Orlen Wolska, Paliwo=1 - przyjęte"))));
		// the result has the height of its text, within the window
		View wynik = formularz.findViewById(R.id.reklamacja_z_parametrami_wynik_polecenia);
		// The result view must have been laid out with a height above 0 and below that of the
		// whole dialog window.
		assertTrue(praca.gospodarz.czekaj(5000, () -> wynik.getHeight() > 0 && wynik.getHeight() < formularz.getWindow().getDecorView().getHeight()));
	}
}
