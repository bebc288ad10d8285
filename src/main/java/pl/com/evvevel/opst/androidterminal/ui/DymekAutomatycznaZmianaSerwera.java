/*
 * Long, centred toast that shows the server-unavailable icon twice and an uppercased login label
 * above the current server number in bold.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class DymekAutomatycznaZmianaSerwera extends DymekAbstract {

	public DymekAutomatycznaZmianaSerwera(App app, Activity activity) {
		super(app, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	@Override
	protected void wypelnijSzablonDymka() {
		// Runs from the superclass constructor, so only _app, which is set there before show, may
		// be used here.
		LayoutInflater inflater = LayoutInflater.from(_app.getApplicationContext());
		View layout = inflater.inflate(R.layout.layout_dymek_informacyjny, null);
		TextView tekst = (TextView) layout.findViewById(R.id.layout_dymek_tekst);
		ImageView ikona_1 = (ImageView) layout.findViewById(R.id.layout_dymek_ikona_1);
		ImageView ikona_2 = (ImageView) layout.findViewById(R.id.layout_dymek_ikona_2);

		final OPST o = _app.getOPST();
		ikona_1.setImageResource(R.drawable.serwer_niedostepny);
		ikona_2.setImageResource(R.drawable.serwer_niedostepny);
		// get_idAktualnyIPAddress is shown plus one, so index 0 appears as "1".
		ustawTekstDymka(tekst, String.valueOf(o.get_idAktualnyIPAddress() + 1));
		setView(layout);
	}

	private void ustawTekstDymka(TextView tv, String s) {
		// Both parts are case-converted with the default locale before sformatujTekstDymka wraps
		// the second one in bold.
		tv.setText(sformatujTekstDymka(_app.resToString(R.string.Logowanie).toUpperCase(Locale.getDefault()), s.toLowerCase(Locale.getDefault())));
	}

}
