package pl.com.evvevel.opst.androidterminal;

import android.app.Dialog;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwer;
import pl.com.evvevel.opst.androidterminal.libs.TOPUrzRejestr;
import pl.com.evvevel.opst.androidterminal.system.OPST;

/**
 * For the job tests: the program started from its launcher (Gospodarz) with the dispatch server's
 * stand-in, beginning behind the licence check. The registry is pointed at a local socket that
 * never answers and closed as soon as the program has asked it, and the test then does what the
 * program does after a positive registry answer (OPST.pobierzParametryOPSTZRejestru and
 * OPST.urzadzenieJestUprawnione): the dispatch client gets the serial number and the stand-in's
 * address, and the authorised path goes on to the login dialog. No registry answers yes.
 */
public class PracaTerminala {

	public final Gospodarz gospodarz;
	public final TOPSTSerwer serwer = new TOPSTSerwer();
	public final int nrSeryjny;
	private final DatagramSocket cichyRejestr;

	public PracaTerminala(int nrSeryjny) throws Exception {
		this.nrSeryjny = nrSeryjny;
		serwer.start(0);
		cichyRejestr = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		System.setProperty("opst.rejestr.adres", "127.0.0.1");
		System.setProperty("opst.rejestr.port", String.valueOf(cichyRejestr.getLocalPort()));
		gospodarz = new Gospodarz();
	}

	public OPST opst() {
		return gospodarz.app.getOPST();
	}

	/** Starts the program and brings it behind the licence check, up to the login dialog. */
	public Logowanie doLogowania() throws Exception {
		gospodarz.otworz(gospodarz.app.getPackageManager().getLaunchIntentForPackage(gospodarz.app.getPackageName()));
		if (!gospodarz.czekaj(30000, () -> opst().isInitialized()))
			throw new AssertionError("OPST nie wystartował");
		Field rejestr = OPST.class.getDeclaredField("_UrzRejestr");
		rejestr.setAccessible(true);
		((TOPUrzRejestr) rejestr.get(opst())).Close();
		opst()._OPSTClient.Identyfikator = nrSeryjny;
		opst()._OPSTClient.PobierzAdresyOPSTZRejestru("127.0.0.1:" + serwer.getPort());
		Method uprawniony = OPST.class.getDeclaredMethod("urzadzenieJestUprawnione");
		uprawniony.setAccessible(true);
		uprawniony.invoke(opst());
		if (!gospodarz.czekaj(30000, () -> ShadowDialog.getLatestDialog() instanceof Logowanie && ShadowDialog.getLatestDialog().isShowing()))
			throw new AssertionError("brak okna logowania, okno: " + gospodarz.okno());
		return (Logowanie) ShadowDialog.getLatestDialog();
	}

	/** Types the PIN into the login dialog, as a driver does, and runs until the program is logged in. */
	public boolean zaloguj(String pin) throws Exception {
		Dialog logowanie = doLogowania();
		((EditText) logowanie.findViewById(R.id.logowaniePIN)).setText(pin);
		return gospodarz.czekaj(30000, () -> opst().isZalogowany());
	}

	/** Logs in with the PIN and runs until the desktop (OknoPulpit) is open. */
	public boolean naPulpit(String pin) throws Exception {
		return zaloguj(pin) && gospodarz.czekaj(30000, () -> gospodarz.okno() instanceof pl.com.evvevel.opst.androidterminal.okna.OknoPulpit);
	}

	public void zakoncz() {
		gospodarz.zakoncz();
		serwer.stop();
		cichyRejestr.close();
		System.clearProperty("opst.rejestr.adres");
		System.clearProperty("opst.rejestr.port");
	}

	/** On the desktop (OknoPulpit) the driver opens the main menu and taps the item with this name. */
	public void zMenu(int idNazwy) {
		wybierzZMenu(a -> Integer.valueOf(idNazwy).equals(a.get_nazwaPozycjiMenuId()), "nazwa " + idNazwy);
	}

	/** Opens the desktop's menu, as its menu button does, and taps the item of this action. */
	public void wybierzZMenu(Class<?> iAkcja) {
		wybierzZMenu(iAkcja::isInstance, iAkcja.getSimpleName());
	}

	private void wybierzZMenu(java.util.function.Predicate<pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala> iPozycja, String iOpis) {
		pl.com.evvevel.opst.androidterminal.okna.OknoPulpit pulpit = (pl.com.evvevel.opst.androidterminal.okna.OknoPulpit) gospodarz.okno();
		pulpit.showMenuGlowne();
		gospodarz.czekaj(500, () -> false);
		android.widget.ListView lista = pulpit.findViewById(R.id.menu_lista_akcji);
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			if (iPozycja.test((pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala) lista.getAdapter().getItem(i))) {
				lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
				return;
			}
		throw new AssertionError("brak w menu: " + iOpis);
	}

	/** Taps a button, or holds it where the network parameters ask for a long press. */
	public static void kliknij(android.view.View przycisk) {
		if (!przycisk.performClick())
			przycisk.performLongClick();
	}
}
