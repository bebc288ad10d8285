package pl.com.evvevel.opst.androidterminal.gielda;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieZGieldyDialog;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Info_0x66;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_OtrzymalWoz_0x68;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezaceTest;

/** The order exchange on the desktop: subscription, offers in the list, accepting one, the car that got it. */
@RunWith(RobolectricTestRunner.class)
public class ZleceniaZGieldyTest {

	PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/**
	 * True once any received message has type iTyp and field 0x10 equal to iId, for example (0x67,
	 * 901) after the offer is accepted.
	 */
	boolean odebral(int iTyp, int iId) {
		return praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream().anyMatch(m -> m._TypKomunikatu() == iTyp && m.getInt(0x10) == iId);
	}

	@Test
	public void ofertaZGieldyPrzyjetaIOtrzymanaStajeSieBiezacymZleceniem() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		OknoPulpit pulpit = (OknoPulpit) praca.gospodarz.okno();
		// after login the terminal subscribes to the exchange (0x65 with 0: on)
		assertTrue(praca.gospodarz.czekaj(5000, () -> odebral(0x65, 0)));

		// The offer's id 901 is in field 0x10 and its description in field 0x12; the acceptance
		// and the car message refer to the same id.
		TUs_Zlecenie_WK_Info_0x66 vOferta = new TUs_Zlecenie_WK_Info_0x66();
		vOferta.setInt(0x10, 901);
		vOferta.setInt(0x11, 10);
		vOferta.setString(0x12, "Mokotów - Wola");
		vOferta.setInt(0x14, 30);
		praca.serwer.push(praca.nrSeryjny, vOferta);
		ListView lista = pulpit.findViewById(R.id.listaWK);
		assertTrue(praca.gospodarz.czekaj(10000, () -> lista.getChildCount() == 1));
		View wiersz = lista.getChildAt(0);
		assertTrue(((TextView) wiersz.findViewById(R.id.zlecenie_z_gieldy_Info)).getText().toString().contains("Mokotów - Wola"));
		// the row counts down
		ProgressBar czas = wiersz.findViewById(R.id.zlecenie_z_gieldy_CzasPrezentacji);
		int vPoczatek = czas.getProgress();
		// The row is looked up again on each poll rather than through the view held above, and the
		// progress only has to change from its first value.
		assertTrue(praca.gospodarz.czekaj(5000, () -> lista.getChildAt(0).<ProgressBar>findViewById(R.id.zlecenie_z_gieldy_CzasPrezentacji).getProgress() != vPoczatek));

		// tapping the row opens its dialog; accepting sends 0x67
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof ZlecenieZGieldyDialog && ShadowDialog.getLatestDialog().isShowing()));
		View tak = ShadowDialog.getLatestDialog().findViewById(R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tak.isShown() && tak.isEnabled()));
		tak.performClick();
		assertTrue(praca.gospodarz.czekaj(10000, () -> odebral(0x67, 901)));

		// this car got it: the row names it, and the order's content follows
		int vWoz = praca.serwer.terminal(praca.nrSeryjny).NumerWozu;
		TUs_Zlecenie_WK_OtrzymalWoz_0x68 vOtrzymal = new TUs_Zlecenie_WK_OtrzymalWoz_0x68();
		vOtrzymal.setInt(0x10, 901);
		vOtrzymal.setInt(0x11, vWoz);
		praca.serwer.push(praca.nrSeryjny, vOtrzymal);
		assertTrue(praca.gospodarz.czekaj(10000, () -> lista.getChildCount() == 1 && ((TextView) lista.getChildAt(0)
				.findViewById(R.id.zlecenie_z_gieldy_Wykonujacy)).getText().toString().trim().equals(String.valueOf(vWoz))));
		// The order's content for 901 follows, and the desktop's full order view with its map
		// shows it as the current order.
		MojeZleceniaBiezaceTest.wyslijZlecenie(praca, 901, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 10);
		assertTrue(praca.gospodarz.czekaj(10000, () -> pulpit.findViewById(R.id.zlecenieTrescPelnaMapa).isShown()));
	}
}
