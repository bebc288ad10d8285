package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoBladProgramu;

/**
 * Handler of uncaught exceptions, installed by App: the error goes to the work log, and
 * OknoBladProgramu shows it in a new process with the extras it reads (email, emailTitle, blad).
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final App _app;

	public ExceptionHandler(App iApp) {
		_app = iApp;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stos = new StringWriter();
		exception.printStackTrace(new PrintWriter(stos));
		String blad = stos.toString();
		_app.get_archiwumPracyLista().dodajWpis_TYP_EXCEPTION_UNHANDLED(exception.toString(), blad);

		Intent intent = new Intent(_app, OknoBladProgramu.class);
		intent.putExtra("email", _app.getString(R.string.OPST_email));
		intent.putExtra("emailTitle", _app.WozInfo());
		intent.putExtra("blad", blad);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		_app.startActivity(intent);

		// The thread that threw is gone; the process ends so the window starts clean.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
