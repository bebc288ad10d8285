package pl.com.evvevel.opst.androidterminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * The host's part of a phone under Robolectric, for the start and the tests: it opens the windows
 * the program starts, answers the system's permission requests as a user tapping "allow" would,
 * runs the main looper in step with real time (the program's UDP and HTTP work runs on its own
 * threads) and notes the program's end (App.koniecProgramu calls System.exit).
 */
public class Gospodarz {

	/** Thrown in place of System.exit, so the host sees the program's end. */
	public static class KoniecProgramu extends SecurityException {
		public final int kod;

		KoniecProgramu(int kod) {
			super("System.exit(" + kod + ")");
			this.kod = kod;
		}
	}

	public final App app = (App) RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> okna = new ArrayList<>();
	private static final String C_PROSBA_O_UPRAWNIENIA = "android.content.pm.action.REQUEST_PERMISSIONS";
	private static final String C_PROSBA_NAZWY = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
	private static final String C_PROSBA_WYNIKI = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
	public Integer kodZakonczenia;

	@SuppressWarnings("removal")
	public Gospodarz() {
		// a new process: no receivers left from an earlier run in the local broadcasts
		try {
			Field instancja = LocalBroadcastManager.class.getDeclaredField("mInstance");
			instancja.setAccessible(true);
			instancja.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the phone plays every sound the program asks for (a short one)
		ShadowMediaPlayer.setMediaInfoProvider(zrodlo -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// on a phone the merged manifest's androidx.startup provider starts ProcessLifecycleOwner
		// (App watches it to know whether it is in the foreground)
		androidx.lifecycle.LifecycleDispatcher.init(app);
		androidx.lifecycle.ProcessLifecycleOwner.init$lifecycle_process_release(app);
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				kodZakonczenia = status;
				throw new KoniecProgramu(status);
			}
		});
	}

	/** The end of a run: the program's process ends (its threads stop), as when a phone kills it. */
	@SuppressWarnings("removal")
	public void zakoncz() {
		koniecProcesu();
		System.setSecurityManager(null);
		tloProcesu();
	}

	/** Opens a window of the program with the intent, as the system does. */
	public Activity otworz(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> klasa = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			okna.add(Robolectric.buildActivity(klasa, intent).setup());
		} catch (KoniecProgramu k) {
			kodZakonczenia = k.kod;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return okno();
	}

	/** The window on top: the last one opened that is not finishing. */
	public Activity okno() {
		for (int i = okna.size() - 1; i >= 0; i--)
			if (!okna.get(i).get().isFinishing())
				return okna.get(i).get();
		return null;
	}

	/**
	 * Runs the program until the condition holds, the program ends or the time is up; returns the
	 * condition. Each step opens what the program started and answers permission requests.
	 */
	public boolean czekaj(long ms, BooleanSupplier warunek) {
		long koniec = System.currentTimeMillis() + ms;
		while (kodZakonczenia == null && System.currentTimeMillis() < koniec) {
			// what was seen true is the answer: a second look may meet a file being rewritten
			if (warunek.getAsBoolean())
				return true;
			try {
				krokPetli(50);
				Thread.sleep(20);
			} catch (KoniecProgramu k) {
				kodZakonczenia = k.kod;
			} catch (RuntimeException e) {
				// after System.exit (its exception caught by the program) nothing more runs on a phone
				if (kodZakonczenia == null)
					throw e;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return warunek.getAsBoolean();
	}

	/** Runs the main looper's tasks for the next ms of its clock, one by one, the system's part between them. */
	private void krokPetli(long ms) {
		ShadowLooper petla = shadowOf(Looper.getMainLooper());
		long koniec = SystemClock.uptimeMillis() + ms;
		krokSystemu();
		// after System.exit nothing more runs, even where the program caught the host's exception;
		// each animation frame moves the clock on by itself (Robolectric's vsync), so an endless
		// animation (the services' crawl) keeps the looper busy: the step ends with its time, as on a phone
		while (kodZakonczenia == null && SystemClock.uptimeMillis() <= koniec && (!petla.isIdle() || (petla.getNextScheduledTaskTime().toMillis() > 0 && petla.getNextScheduledTaskTime().toMillis() <= koniec))) {
			petla.runOneTask();
			krokSystemu();
		}
		if (kodZakonczenia == null && SystemClock.uptimeMillis() < koniec)
			petla.idleFor(Duration.ofMillis(koniec - SystemClock.uptimeMillis()));
	}

	private void krokSystemu() {
		Activity okno = okno();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null)
			return;
		if (C_PROSBA_O_UPRAWNIENIA.equals(intent.getAction()) && okno != null) {
			// the system's permission dialog: the user taps "allow" for each permission asked
			String[] uprawnienia = intent.getStringArrayExtra(C_PROSBA_NAZWY);
			shadowOf(app).grantPermissions(uprawnienia);
			int[] zgody = new int[uprawnienia.length];
			Arrays.fill(zgody, PackageManager.PERMISSION_GRANTED);
			shadowOf(okno).receiveResult(intent, Activity.RESULT_OK,
					new Intent().putExtra(C_PROSBA_NAZWY, uprawnienia).putExtra(C_PROSBA_WYNIKI, zgody));
		} else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction()) && okno != null) {
			ShadowSettings.setCanDrawOverlays(true);
			shadowOf(okno).receiveResult(intent, Activity.RESULT_OK, null);
		} else if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName()))
			otworzLubPrzekaz(intent);
	}

	/** The texts a user sees in the window. */
	public static List<String> teksty(Activity okno) {
		List<String> teksty = new ArrayList<>();
		dodajTeksty(okno.getWindow().getDecorView(), teksty);
		return teksty;
	}

	private static void dodajTeksty(View widok, List<String> teksty) {
		if (widok.getVisibility() != View.VISIBLE)
			return;
		if (widok instanceof TextView && ((TextView) widok).getText().length() > 0)
			teksty.add(((TextView) widok).getText().toString());
		if (widok instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) widok).getChildCount(); i++)
				dodajTeksty(((ViewGroup) widok).getChildAt(i), teksty);
	}

	/** Draws the window into a PNG file (needs GraphicsMode NATIVE on the running class). */
	public static void zapiszPng(Activity okno, File plik) throws IOException {
		View widok = okno.getWindow().getDecorView();
		Bitmap obraz = Bitmap.createBitmap(Math.max(1, widok.getWidth()), Math.max(1, widok.getHeight()), Bitmap.Config.ARGB_8888);
		widok.draw(new Canvas(obraz));
		try (FileOutputStream wyjscie = new FileOutputStream(plik)) {
			obraz.compress(Bitmap.CompressFormat.PNG, 100, wyjscie);
		}
	}

	/** As the system does: a SINGLE_TOP intent for the window on top goes to its onNewIntent (paused, then resumed). */
	private void otworzLubPrzekaz(Intent intent) {
		for (int i = okna.size() - 1; i >= 0; i--)
			if (!okna.get(i).get().isFinishing()) {
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
						&& okna.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
					okna.get(i).pause().newIntent(intent).resume();
					return;
				}
				break;
			}
		otworz(intent);
	}

	/** The texts a user sees in the dialog. */
	public static List<String> teksty(android.app.Dialog dialog) {
		List<String> teksty = new ArrayList<>();
		dodajTeksty(dialog.getWindow().getDecorView(), teksty);
		return teksty;
	}

	/** As a phone does when a window started for a result closes: the result goes to the window below it. */
	public void oddajWynik(Activity okno) {
		for (int i = okna.size() - 1; i > 0; i--)
			for (int j = i - 1; okna.get(i).get() == okno && j >= 0; j--)
				if (!okna.get(j).get().isFinishing()) {
					try {
						shadowOf(okna.get(j).get()).receiveResult(okno.getIntent(), shadowOf(okno).getResultCode(), shadowOf(okno).getResultIntent());
					} catch (KoniecProgramu k) {
						kodZakonczenia = k.kod;
					}
					return;
				}
	}

	/** As a phone does with the windows that finished: they are paused, stopped and destroyed. */
	public void zamknijZakonczone() {
		for (ActivityController<? extends Activity> okno : new ArrayList<>(okna))
			if (okno.get().isFinishing() && !okno.get().isDestroyed())
				try {
					okno.pause().stop().destroy();
				} catch (KoniecProgramu k) {
					kodZakonczenia = k.kod;
				}
	}

	/**
	 * The end of the process, as on a phone: a program still running is ended (App.koniecProgramu)
	 * and its windows are destroyed, so none of it runs on into the next test.
	 */
	private void koniecProcesu() {
		// the process's own threads end with it: the exchange list's timer too
		if (app.getOPST() != null && app.getOPST().get_timerWK() != null)
			app.getOPST().get_timerWK().cancel();
		if (kodZakonczenia == null && app.getOPST() != null && app.getOPST().isInitialized())
			try {
				app.koniecProgramu();
			} catch (KoniecProgramu k) {
				kodZakonczenia = k.kod;
			}
		for (int i = okna.size() - 1; i >= 0; i--)
			try {
				okna.get(i).destroy();
			} catch (RuntimeException e) {
				// a window the program had already closed
			}
	}

	/**
	 * The process goes to the background when the test ends: ProcessLifecycleOwner outlives the
	 * test in the sandbox, and the next test's App must find it stopped, as on a phone's start.
	 */
	private static void tloProcesu() {
		try {
			androidx.lifecycle.ProcessLifecycleOwner wlasciciel = (androidx.lifecycle.ProcessLifecycleOwner) androidx.lifecycle.ProcessLifecycleOwner.get();
			for (String pole : new String[] { "startedCounter", "resumedCounter", "pauseSent", "stopSent" }) {
				java.lang.reflect.Field f = androidx.lifecycle.ProcessLifecycleOwner.class.getDeclaredField(pole);
				f.setAccessible(true);
				if (f.getType() == int.class)
					f.setInt(wlasciciel, 0);
				else
					f.setBoolean(wlasciciel, true);
			}
			((androidx.lifecycle.LifecycleRegistry) wlasciciel.getLifecycle()).setCurrentState(androidx.lifecycle.Lifecycle.State.CREATED);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
