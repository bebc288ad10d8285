package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaReklamacje;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezaceTest;

/** Complaints on the order being carried out, from the desktop's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReklamacjeTest {

	/**
	 * Created inside the test, so koniec would fail if a test left it unset.
	 */
	PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void reklamacjaZMenuIdzieJako0x38AWynik0x3AWidacWOknie() throws Throwable {
		praca = new PracaTerminala(4711);
		// One complaint, id 12, which the 0x38 must carry in field 0x10.
		praca.serwer.ustawListe("REKLAMACJE", 1, new Object[] { 12, "Klient nie płaci" });
		OknoPulpit pulpit = MojeZleceniaBiezaceTest.zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_ZMIANA, TUs_Zlecenie_Tresc_0x64.C_STATUS_NA_MIEJSCU,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_BRAK_KLIENTA, 30);
		praca.serwer.wyslijDane(praca.nrSeryjny, "REKLAMACJE");
		// the menu holds complaints on the desktop with the order's strip (the full view has its own button)
		pulpit.findViewById(R.id.layout_zlecenie_mini_tresc_ref).performClick();
		// A 2 s pause after tapping the order strip, before the menu is used.
		praca.gospodarz.czekaj(2000, () -> false);
		praca.wybierzZMenu(AkcjaReklamacje.class);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof Reklamacje && ShadowDialog.getLatestDialog().isShowing()));
		Dialog reklamacje = ShadowDialog.getLatestDialog();
		assertTrue(Gospodarz.teksty(reklamacje).contains("Klient nie płaci"));
		ListView lista = reklamacje.findViewById(R.id.layout_reklamacje_lista);
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		PracaTerminala.kliknij(reklamacje.findViewById(R.id.buttonTak));
		// The complaint carries its id 12 in field 0x10 and the order 700 in field 0x13.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream()
				.anyMatch(m -> m._TypKomunikatu() == 0x38 && m.getInt(0x10) == 12 && m.getInt(0x13) == 700)));
		// the 0x3A result shows in the open dialog
		assertTrue(praca.gospodarz.czekaj(10000, () -> reklamacje.isShowing()
				&& Gospodarz.teksty(reklamacje).stream().anyMatch(t -> t.contains("Przyjęto reklamację do zlecenia 700"))));
	}
}
