/*
 * Pushes an order offer (message 0x60) to a logged-in desktop and checks the window's timer,
 * vibration and buttons, and the answers the server records: 0x62 to accept, and 0x63 to refuse
 * with a reason code in field 0x11. zaloguj logs in before each test, and oferta sends the offer
 * with the flag bits given and waits for OknoNoweZlecenie. kliknij taps a ready button, and
 * odebrane returns the first recorded message of a type. fCzasOczekiwania sets the offer's waiting
 * time and must be changed before oferta is called.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Info_0x60;
import pl.com.evvevel.utils.TOPUsMessage;

/** The order offer (0x60) as the driver gets it on the desktop, and the answers it sends. */
@RunWith(RobolectricTestRunner.class)
public class OknoNoweZlecenieTest {

	PracaTerminala praca;
	/**
	 * Default 20, which becomes the progress bar's maximum; brakReakcjiWysyla0x63ZPowodem1 lowers
	 * it to 3.
	 */
	int fCzasOczekiwania = 20;

	@Before
	public void zaloguj() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	OknoNoweZlecenie oferta(int iFlaga) {
		TUs_Zlecenie_Info_0x60 vOferta = new TUs_Zlecenie_Info_0x60();
		// Order id 501 in field 0x10 comes back in field 0x10 of the answers.
		vOferta.setInt(0x10, 501);
		vOferta.setInt(0x11, fCzasOczekiwania);
		vOferta.setString(0x12, "Marszałkowska 10");
		// Flag bits change which buttons show; 0 leaves the default Tak and Nie.
		vOferta.setInt(0x13, iFlaga);
		praca.serwer.push(praca.nrSeryjny, vOferta);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoNoweZlecenie));
		return (OknoNoweZlecenie) praca.gospodarz.okno();
	}

	TOPUsMessage odebrane(int iTyp) {
		// The wait's result is ignored; if nothing of the type arrived within 15 s, the next line
		// returns null.
		praca.gospodarz.czekaj(15000, () -> praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream().anyMatch(m -> m._TypKomunikatu() == iTyp));
		// Only the first match: a later message of the same type is never seen.
		return praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream().filter(m -> m._TypKomunikatu() == iTyp).findFirst().orElse(null);
	}

	void kliknij(View iPrzycisk) {
		assertTrue(praca.gospodarz.czekaj(10000, () -> iPrzycisk.isShown() && iPrzycisk.isEnabled()));
		iPrzycisk.performClick();
	}

	@Test
	public void przyjecieOfertyWysyla0x62IPokazujeSukces() throws Exception {
		OknoNoweZlecenie okno = oferta(0);
		assertTrue(Gospodarz.teksty(okno).get(0).contains("Marszałkowska 10"));
		ProgressBar postep = okno.findViewById(R.id.ramkaDialogowPasekPostepu);
		// The bar's maximum equals the waiting time sent in field 0x11, here 20.
		assertEquals(20, postep.getMax());
		Vibrator wibrator = (Vibrator) okno.getSystemService(Context.VIBRATOR_SERVICE);
		// The offer's arrival vibrates the phone for 1000 ms.
		assertTrue(praca.gospodarz.czekaj(5000, () -> shadowOf(wibrator).getMilliseconds() == 1000));

		kliknij(okno.findViewById(R.id.buttonTak));
		assertEquals(501, odebrane(0x62).getInt(0x10));
		// After acceptance, the window shows the success text and then finishes.
		assertTrue(praca.gospodarz.czekaj(5000, () -> Gospodarz.teksty(okno).toString().contains("Polecenie wykonane")));
		assertTrue(praca.gospodarz.czekaj(10000, okno::isFinishing));
	}

	@Test
	public void odmowaPoPotwierdzeniuWysyla0x63ZPowodem0() throws Exception {
		OknoNoweZlecenie okno = oferta(0);
		// Nie only opens a confirmation step. Without flags the łapka choice stays hidden, and the
		// confirming button sends reason 0.
		kliknij(okno.findViewById(R.id.buttonNie));
		assertFalse(okno.findViewById(R.id.pytanieProsteWybieramNIJAK).isShown());
		kliknij(okno.findViewById(R.id.pytanieProstePotwierdzamNIE).findViewById(R.id.przycisk_kolorowy_ramka));
		TOPUsMessage vNie = odebrane(0x63);
		assertEquals(501, vNie.getInt(0x10));
		assertEquals(0, vNie.getInt(0x11));
	}

	@Test
	public void flaga0x40PokazujeLapkeWysylajacaPowod2() throws Exception {
		// With CB_FLAGA_POKAZ_PRZYCISK_LAPKA the confirmation step also offers the łapka choice,
		// which refuses with reason 2.
		OknoNoweZlecenie okno = oferta(TUs_Zlecenie_Info_0x60.CB_FLAGA_POKAZ_PRZYCISK_LAPKA);
		kliknij(okno.findViewById(R.id.buttonNie));
		kliknij(okno.findViewById(R.id.pytanieProsteWybieramNIJAK).findViewById(R.id.przycisk_kolorowy_ramka));
		assertEquals(2, odebrane(0x63).getInt(0x11));
	}

	@Test
	public void flaga0x20UkrywaPrzyciskNie() throws Exception {
		OknoNoweZlecenie okno = oferta(TUs_Zlecenie_Info_0x60.CB_FLAGA_UKRYJ_PRZYCIK_NIE);
		View tak = okno.findViewById(R.id.buttonTak);
		// Waits for Tak to be ready first, so that Nie's absence is not checked before the buttons
		// appear.
		assertTrue(praca.gospodarz.czekaj(10000, () -> tak.isShown() && tak.isEnabled()));
		assertFalse(okno.findViewById(R.id.buttonNie).isShown());
	}

	@Test
	public void brakReakcjiWysyla0x63ZPowodem1() throws Exception {
		// A 3 s offer left untouched: the window refuses by itself with reason 1, well inside
		// odebrane's 15 s wait.
		fCzasOczekiwania = 3;
		oferta(0);
		assertEquals(1, odebrane(0x63).getInt(0x11));
	}
}
