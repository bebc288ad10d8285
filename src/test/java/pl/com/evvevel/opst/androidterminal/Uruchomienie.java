package pl.com.evvevel.opst.androidterminal;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.com.evvevel.opst.androidterminal.libs.TOPUrzRejestrSerwer;

/**
 * The start (not a test; `mvn test` does not run it, README says how): the program as a phone
 * starts it, from its launcher, with the device registry's stand-in on 127.0.0.1. Prints each
 * window shown with its texts and writes a PNG of it to app/target/okna/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Uruchomienie {

	@Test
	public void start() throws Exception {
		TOPUrzRejestrSerwer rejestr = new TOPUrzRejestrSerwer();
		rejestr.start(0);
		System.setProperty("opst.rejestr.adres", "127.0.0.1");
		System.setProperty("opst.rejestr.port", String.valueOf(rejestr.getPort()));
		Gospodarz gospodarz = new Gospodarz();
		File katalog = new File("target/okna");
		katalog.mkdirs();
		try {
			Intent start = gospodarz.app.getPackageManager().getLaunchIntentForPackage(gospodarz.app.getPackageName());
			Activity pokazane = gospodarz.otworz(start);
			int nr = 0;
			while (pokazane != null) {
				File png = new File(katalog, (++nr) + "-" + pokazane.getClass().getSimpleName() + ".png");
				gospodarz.czekaj(1000, () -> false);
				Gospodarz.zapiszPng(pokazane, png);
				System.out.println("Okno: " + pokazane.getClass().getSimpleName() + " " + Gospodarz.teksty(pokazane) + " -> " + png);
				Activity poprzednie = pokazane;
				gospodarz.czekaj(120000, () -> gospodarz.okno() != poprzednie);
				pokazane = gospodarz.kodZakonczenia == null ? gospodarz.okno() : null;
			}
			System.out.println("Program zakończony: " + (gospodarz.kodZakonczenia == null ? "brak okna" : "System.exit(" + gospodarz.kodZakonczenia + ")"));
		} finally {
			gospodarz.zakoncz();
			rejestr.stop();
		}
	}
}
