/*
 * Drives the car-settings window end to end. It logs in to the desktop, opens the window from the
 * menu and waits until the server's features are listed. It then flips one switch and confirms.
 * The test passes only once the server records feature 1 as true, and the window shows the switch
 * on with the confirm button disabled again.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;

/** The car's features from the menu: 0x54 reads and sets them, 0x55 answers with all of them. */
@RunWith(RobolectricTestRunner.class)
public class OknoUstawieniaTaxiTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void cechaWozuUstawionaNaSerwerze() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		Gospodarz gospodarz = praca.gospodarz;
		praca.zMenu(R.string.AkcjaMenuUstawieniaWozu_NazwaPozycjiMenu);
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoUstawieniaTaxi));
		OknoUstawieniaTaxi okno = (OknoUstawieniaTaxi) gospodarz.okno();
		assertTrue(gospodarz.czekaj(10000, () -> Gospodarz.teksty(okno).contains("Klimatyzacja")));

		// Tag 1 is the same key that the server check below reads from Cechy.
		Switch klimatyzacja = okno.findViewById(R.id.activity_ustawienia_wozu_lista_tabelka).findViewWithTag(1);
		klimatyzacja.performClick();
		// Changing a switch must enable the confirm button before anything is sent.
		assertTrue(okno.findViewById(R.id.buttonTak).isEnabled());
		okno.findViewById(R.id.buttonTak).performClick();
		assertTrue(gospodarz.czekaj(10000, () -> Boolean.TRUE.equals(praca.serwer.terminal(4711).Cechy.get(1))));
		// The switch is looked up again by its tag rather than reusing klimatyzacja, so the check
		// still holds if the list was filled anew from the server's answer.
		assertTrue(gospodarz.czekaj(10000, () -> !okno.findViewById(R.id.buttonTak).isEnabled()
				&& ((Switch) okno.findViewById(R.id.activity_ustawienia_wozu_lista_tabelka).findViewWithTag(1)).isChecked()));
	}
}
