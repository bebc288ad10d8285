package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.utils.OPUtils;

/** Start of work: the dispatcher sets the car "not working", the driver taps "Pracuje" (0x3C status 0). */
@RunWith(RobolectricTestRunner.class)
public class OknoStatusuNiePracujeTest {

	private PracaTerminala praca;

	@Before
	public void start() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));
		// dyspozytor: ekran startowy gdy wóz w domu, potem status "nie pracuje"
		TUs_ParamServer_0x0C parametry = new TUs_ParamServer_0x0C();
		parametry.setInt(0x11, TUs_ParamServer_0x0C.CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU | TUs_ParamServer_0x0C.CB_PARAMFLAGA_EKRAN_STARTOWY_GDY_WOZ_W_DOMU);
		parametry.setInt(0x12, 30);
		praca.serwer.push(4711, parametry);
		praca.serwer.terminal(4711).WozStatus = TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE;
		TUs_WozStatus_0x44 status = new TUs_WozStatus_0x44();
		status.setInt(0x10, TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE);
		status.setOleDateTime(0x12, OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT"))));
		praca.serwer.push(4711, status);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoStatusuNiePracuje));
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void pracujeWysylaStatusIOtwieraPulpit() {
		View pracuje = praca.gospodarz.okno().findViewById(R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> pracuje.isShown() && pracuje.isEnabled()));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).contains("Pracuje"));
		pracuje.performClick();

		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}

	@Test
	public void bezOdpowiedziKierowcyKoniecProgramu() {
		praca.gospodarz.czekaj(60000, () -> false);
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}
}
