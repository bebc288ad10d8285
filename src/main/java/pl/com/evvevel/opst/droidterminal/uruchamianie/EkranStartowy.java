/*
 * Startup activity that shows the version, UID and screen size, then waits for _OPST to report
 * whether the device is authorized. If it is, the activity detaches its listeners and checks the
 * network parameters. It then opens every web page whose launch mode is 2, shows login dialog 1,
 * opens the pages whose launch mode is 1, and finally starts Pulpit.
 * _idOtwartejPrzymusowoStronyWWW is the cursor over those pages, and it persists between
 * onActivityResult calls. If the device is not authorized, a message box appears after a 2-second
 * delay and its button ends the program.
 */
package pl.com.evvevel.opst.droidterminal.uruchamianie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.okna.OknoAbstract;
import pl.com.evvevel.opst.droidterminal.okna.OknoWWW;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;

public class EkranStartowy extends OknoAbstract {
	private AbstractDialog dialog;
	TextView sn;
	/**
	 * -1 means no page has been opened yet, or the last walk found none left. The value is also
	 * used as the request code for OknoWWW.
	 */
	private int _idOtwartejPrzymusowoStronyWWW = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ekran_startowy);

		TextView wersja = (TextView) findViewById(R.id.ekranStartowyWersja);
		// Each info field is filled only if the layout contains that view.
		if (wersja != null)
			wersja.setText(_app.getWersjaProgramuString(false) + " ("
					+ _app.getNrWersjiProgramu() + ")");

		TextView uid = (TextView) findViewById(R.id.ekranStartowyUID);
		if (uid != null)
			uid.setText("UID: " + _app.getDeviceId_2());

		TextView rozdzielczosc = (TextView) findViewById(R.id.ekranStartowyRozdzielczosc);
		if (rozdzielczosc != null)
			rozdzielczosc.setText(GetScreenResolution());

		_OPST
				.setZmianaStatusuUrzRejestrListener(new OPST.OnZmianaStatusuUrzRejestrListener() {
					@Override
					public void onZmianaStatusuUrzRejestr() {
						TextView status = (TextView) findViewById(R.id.ekranStartowyStatus);
						if (status != null)
							status.setText(_OPST.getRejestrStatus());
					}
				});

		sn = (TextView) findViewById(R.id.ekranStartowySN);
		_OPST
				.setUrzadzenieJestUprawnioneListener(new OPST.OnUrzadzenieJestUprawnioneListener() {
					@Override
					public void onUrzadzenieJestUprawnione() {
						UrzadzenieJestUprawnione();
					}
				});

		_OPST
				.setUrzadzenieNieJestUprawnioneListener(new OPST.OnUrzadzenieNieJestUprawnioneListener() {
					@Override
					public void onUrzadzenieNieJestUprawnione() {
						// The timer ticks every 1000 ms with an empty handler, so it only delays
						// the not-authorized handling by 2000 ms.
						new CountDownTimer(2000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}

							@Override
							public void onFinish() {
								UrzadzenieNieJestUprawnione();
							}
						}.start();
					}
				});

		// StartApp runs only when _OPST is not yet initialized, which is what later triggers the
		// listeners registered above.
		if (!_OPST.isInitialized())
			_app.StartApp();
	}

	private String GetScreenResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;

		return width + "x" + height;
	}

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen; it ends the whole program.
		KoniecProgramu();
	}

	private void UrzadzenieJestUprawnione() {
		if (sn != null) {
			sn.setText(_OPST.getLicencjaSN() + " - "
					+ _app.ResToString(R.string.Uprawniony).toLowerCase(_locale));
		}

		// All three handlers set in onCreate are unregistered before the startup flow continues.
		_OPST.setZmianaStatusuUrzRejestrListener(null);
		_OPST.setUrzadzenieJestUprawnioneListener(null);
		_OPST.setUrzadzenieNieJestUprawnioneListener(null);
		((RelativeLayout) findViewById(R.id.EkranStartowy))
				.setVisibility(RelativeLayout.INVISIBLE);
		StartObslugiParametrowSieci();
	}

	private void UrzadzenieNieJestUprawnione() {
		if (sn != null) {
			sn.setTextColor(_app.getResources().getColor(R.color.color_alarm_foreground));
			sn.setText(_OPST.getLicencjaSN() + " - "
					+ _app.ResToString(R.string.Nieuprawniony).toLowerCase(_locale));
		}
		showUrzadzenieNieJestUprawnioneMessageBox();
	}

	private void showUrzadzenieNieJestUprawnioneMessageBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"SN=" + _OPST.getLicencjaSN() + " - "
						+ _app.ResToString(R.string.Urzadzenie_nie_jest_uprawnione)
								.toLowerCase(_locale)
						+ ". "
						+ _app.ResToString(R.string.Nalezy_skontaktowac_sie_z_serwisem)
						+ ".")
				.setTitle(R.string.app_name)
				.setPositiveButton(R.string.Zamknij, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						KoniecProgramu();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 produces a dialog, the Logowanie one; any other id returns null, so no
		// listeners are attached.
		switch (id) {
			case 1:
				dialog = new Logowanie(this, id);
				break;
			default:
				dialog = null;
		}
		if (dialog != null) {
			// Cancelling the login dialog ends the program.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					KoniecProgramu();
				}
			});
		}

		if (dialog != null)
			dialog.setDialogRezultat(new AbstractDialog.OnDialogRezultat() {
				@Override
				public void finish(int dialogRezultat) {
					dialog = null;
					// Only result 0 with a confirmed login continues, to the pages with launch
					// mode 1. The cursor is -1 at this point, so the walk restarts from what
					// nastepnaStronaWWW returns for -1. Any other result ends the program.
					if (dialogRezultat == 0 && _OPST.isZalogowany()) {
						UruchomKolejneOknoWWWPoZalogowaniu();
					} else {
						KoniecProgramu();
					}
				}

				@Override
				public void finish(int dialogRezultat, int parametr1, String tekstDialogu,
						Object parametr2) {
					// The extended overloads ignore their extra arguments and use only the result
					// code.
					finish(dialogRezultat);
				}

				@Override
				public void finish(int dialogRezultat, int parametr1, String tekstDialogu,
						Object parametr2, int parametr3) {
					finish(dialogRezultat);
				}
			});
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((AbstractDialog) dialog).PrzygotujDialog();
	}

	private void StartPulpit() {
		// The activity is hidden and finished after Pulpit starts, so the startup screen does not
		// remain behind it.
		setVisible(false);
		Intent intent = new Intent();
		intent.setClass(this, Pulpit.class);
		startActivity(intent);
		finish();
	}

	private void StartObslugiParametrowSieci() {
		// When getCan is false the program ends without showing any page or the login dialog.
		if (!_OPST.get_parametrySieci().getCan()) {
			KoniecProgramu();
		} else {
			UruchomKolejneOknoWWWPrzedZalogowaniem();
		}
	}

	private void UruchomKolejneOknoWWWPrzedZalogowaniem() {
		UruchomKolejneOknoWWW(2);
	}

	private void UruchomKolejneOknoWWWPoZalogowaniu() {
		UruchomKolejneOknoWWW(1);
	}

	private void UruchomKolejneOknoWWW(int iPrzymusUruchamiania) {
		// skip to the next web page with the requested launch mode, -1 when none is left
		do {
			_idOtwartejPrzymusowoStronyWWW = _OPST.get_parametrySieci()
					.nastepnaStronaWWW(_idOtwartejPrzymusowoStronyWWW);
		} while (_OPST.get_parametrySieci()
				.przymusUruchamianiaStronaWWW(_idOtwartejPrzymusowoStronyWWW) != iPrzymusUruchamiania
				&& _idOtwartejPrzymusowoStronyWWW != -1);
		// No page is left for this mode, so the flow moves on to Pulpit or to login.
		if (_idOtwartejPrzymusowoStronyWWW == -1) {
			UruchomAplikacje(iPrzymusUruchamiania);
		} else {
			// Pages marked as activity pages open in OknoWWW and wait for its result. Other pages
			// are handed to an external viewer.
			if (_OPST.get_parametrySieci().activityStronaWWW(_idOtwartejPrzymusowoStronyWWW)) {
				Intent intent = new Intent();
				intent.setClass(this, OknoWWW.class);
				intent.putExtra("tytul",
						_OPST.get_parametrySieci().tytulStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("adres_www", _OPST.get_parametrySieci()
						.adres_wwwStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("tekst_awaryjny", _OPST.get_parametrySieci()
						.tekst_awaryjnyStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("tekst_awaryjny", _OPST.get_parametrySieci()
						.tekst_awaryjnyStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("akcja_awaryjna",
						_OPST.get_parametrySieci()
								.akcja_awaryjnaUruchamianiaStronaWWW(
										_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("przycisk_tak", _OPST.get_parametrySieci()
						.przycisk_takStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("przycisk_nie", _OPST.get_parametrySieci()
						.przycisk_nieStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				intent.putExtra("przycisk_zamknij",
						_OPST.get_parametrySieci()
								.przycisk_zamknijStronaWWW(_idOtwartejPrzymusowoStronyWWW));
				// The page id is used as the request code, which is how onActivityResult
				// recognises this page.
				startActivityForResult(intent, _idOtwartejPrzymusowoStronyWWW);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(_OPST.get_parametrySieci()
								.adres_wwwStronaWWW(_idOtwartejPrzymusowoStronyWWW)));
				startActivity(intent);
				// The external viewer is not waited for; the walk goes straight on to the next
				// page of the same mode.
				UruchomKolejneOknoWWW(iPrzymusUruchamiania);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is handled only when it belongs to the page that is currently open.
		if (requestCode == _idOtwartejPrzymusowoStronyWWW) {
			// A non-OK result continues the walk, in the mode that matches the current login
			// state. RESULT_OK ends the program.
			if (resultCode != RESULT_OK) {
				if (_OPST.isZalogowany()) {
					UruchomKolejneOknoWWWPoZalogowaniu();
				} else {
					UruchomKolejneOknoWWWPrzedZalogowaniem();
				}
			} else {
				KoniecProgramu();
			}
		}
	}

	private void UruchomAplikacje(int iPrzymusUruchamiania) {
		// The launch-mode argument is not used here; the choice depends only on the login state.
		if (_OPST.isZalogowany()) {
			StartPulpit();
		} else {
			StartLogowanie();
		}
	}

	private void StartLogowanie() {
		// The first call creates the dialog through onCreateDialog case 1. onPrepareDialog runs on
		// every call.
		showDialog(1);
	}

	private void KoniecProgramu() {
		// Both this activity and the application are shut down.
		finish();
		_app.KoniecProgramu();
	}
}
