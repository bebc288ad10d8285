package pl.com.evvevel.opst.droidterminal.dialogi;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;

public class DialogPobieraniaZeSklepu extends AlertDialog.Builder {
	/**
	 * Both click handlers unbox this flag, so callers must pass true or false rather than null.
	 */
	private Boolean _zamknijProgram;

	public DialogPobieraniaZeSklepu(final Context context,
			final int idTitle, final int idMessage, final List<String> targetApplications, final String iPackageName,
			Boolean iZamknijProgram) {
		super(context);
		_zamknijProgram = iZamknijProgram;
		setTitle(context.getString(idTitle));
		setMessage(context.getString(idMessage));
		SetButtons(context, targetApplications, iPackageName);
	}

	public DialogPobieraniaZeSklepu(final Context context, final String title,
			final String message, final List<String> targetApplications, final String iPackageName, Boolean iZamknijProgram) {
		super(context);
		_zamknijProgram = iZamknijProgram;
		setTitle(title);
		setMessage(message);
		SetButtons(context, targetApplications, iPackageName);
	}

	private void SetButtons(final Context context,
			final List<String> targetApplications, final String iPackageName) {
		setPositiveButton(context.getString(R.string.Tak),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface,
							final int which) {
						// Example: with targetApplications [a, b], iPackageName b links to b,
						// while iPackageName c falls back to a; an empty list makes get(0) throw,
						// so callers need at least one entry.
						String packageName = targetApplications
								.contains(iPackageName) ? iPackageName
								: targetApplications.get(0);
						Uri uri = Uri.parse("market://details?id="
								+ packageName);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.w(DialogPobieraniaZeSklepu.class
									.getSimpleName(),
									"Google Play is not installed; cannot install "
											+ packageName);
						}
						// Runs whether startActivity succeeded or threw, so the program ends even
						// when the store could not be opened.
						if (_zamknijProgram) ((App)context.getApplicationContext()).KoniecProgramu();
					}
				});
		setNegativeButton(context.getString(R.string.Nie),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (_zamknijProgram) ((App)context.getApplicationContext()).KoniecProgramu();
					}
				});
		// Back presses and outside touches cannot dismiss the dialog, so one of the two buttons
		// always decides.
		setCancelable(false);
	}

}
