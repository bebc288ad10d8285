package pl.com.evvevel.opst.androidterminal.dialogi;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Dialog do pobierania aplikacji z Google Play lub inego sklepu
 * Builder do dialogu {@link AlertDialog.Builder}
 **/
public class DialogPobieraniaZeSklepu extends AlertDialog.Builder {

	/**
	 * Boxed flag, unboxed when either button is pressed, so a null value throws
	 * NullPointerException there.
	 */
	private Boolean _zamknijProgram;

	/**
	 * Dialog do pobierania aplikacji z Google Play lub inego sklepu.<br>
	 * Dialog pobiera tytuł i tresc komunikatu z wskazanych zasobów
	 * @param context Kontekst okna, z którego wołany jest dialog.
	 * @param idTitle ID zasobu Tytuł okna dialogowego
	 * @param idMessage ID zasobu Treść okna dialogowego
	 * @param targetApplications Lista aplikacji ze sklepu. Jeśli nie zawiera iPackageName,
	 *                           pobierana jest pierwsza aplikacja z listy
	 * @param iPackageName Nazwa aplikacji do pobrania
	 * @param iZamknijProgram Flaga czy wywołać zakończenie programu po zakończeniu pobrania lub pominięciu
	 */
	public DialogPobieraniaZeSklepu(final Context context, int idTitle, final int idMessage,
									List<String> targetApplications, String iPackageName, Boolean iZamknijProgram) {
		super(context);

		_zamknijProgram = iZamknijProgram;

		setTitle(context.getString(idTitle));
		setMessage(context.getString(idMessage));

		setButtons(context, targetApplications, iPackageName);
	}

	/**
	 * Dialog do pobierania aplikacji z Google Play lub inego sklepu.<br>
	 * Dialog pobiera tytuł i tresc komunikatu z podanych fraz
	 * @param context Kontekst okna, z którego wołany jest dialog.
	 * @param title Tytuł okna dialogowego
	 * @param message Treść okna dialogowego
	 * @param targetApplications Lista aplikacji ze sklepu. Jeśli nie zawiera iPackageName,
	 *                           pobierana jest pierwsza aplikacja z listy
	 * @param iPackageName Nazwa aplikacji do pobrania
	 * @param iZamknijProgram Flaga czy wywołać zakończenie programu po zakończeniu pobrania lub pominięciu
	 */
	public DialogPobieraniaZeSklepu(final Context context, String title, final String message,
									List<String> targetApplications, String iPackageName, Boolean iZamknijProgram) {
		super(context);

		_zamknijProgram = iZamknijProgram;

		setTitle(title);
		setMessage(message);

		setButtons(context, targetApplications, iPackageName);
	}

	private void setButtons(Context context, List<String> targetApplications, String iPackageName) {
		setPositiveButton(context.getString(R.string.Tak), (dialogInterface, i) -> {
			// Falls back to the first listed package when iPackageName is not in the list. For
			// example, ["a","b"] with "c" opens the store page for "a". An empty list throws
			// IndexOutOfBoundsException.
			String packageName = targetApplications.contains(iPackageName) ? iPackageName : targetApplications.get(0);

			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.w(DialogPobieraniaZeSklepu.class.getSimpleName()
						, "Google play is not installed; cannot install " + packageName);
			}

			// The program ends whether or not the store page actually opened.
			if (_zamknijProgram) {
				((App) context.getApplicationContext()).koniecProgramu();
			}
		});

		setNegativeButton(context.getString(R.string.Nie), (dialogInterface, i) -> {
			if (_zamknijProgram) {
				((App) context.getApplicationContext()).koniecProgramu();
			}
		});
		// Not cancelable, so the dialog is left only through Tak or Nie, and the close-program
		// flag is always honoured.
		setCancelable(false);
	}
}
