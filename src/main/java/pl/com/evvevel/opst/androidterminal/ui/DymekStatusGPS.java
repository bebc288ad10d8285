/*
 * Long, centred toast that shows the missing-GPS icon on both sides, with the uppercased GPS label
 * above the lowercased missing-GPS text in bold.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class DymekStatusGPS extends DymekAbstract {

	public DymekStatusGPS(App app) {
		super(app, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	@Override
	protected void wypelnijSzablonDymka() {
		LayoutInflater inflater = LayoutInflater.from(_app.getApplicationContext());
		// Inflated without a parent and handed to the toast through setView; this method runs from
		// the superclass constructor, which calls show.
		View layout = inflater.inflate(R.layout.layout_dymek_informacyjny, null);
		TextView tekst = (TextView) layout.findViewById(R.id.layout_dymek_tekst);
		ImageView ikona_1 = (ImageView) layout.findViewById(R.id.layout_dymek_ikona_1);
		ImageView ikona_2 = (ImageView) layout.findViewById(R.id.layout_dymek_ikona_2);

		ikona_1.setImageResource(R.drawable.gps_brak);
		ikona_2.setImageResource(R.drawable.gps_brak);
		ustawTekstDymka(tekst, _app.resToString(R.string.GPS_brak));
		setView(layout);
	}

	private void ustawTekstDymka(TextView tv, String s){
		// The label is uppercased and the message lowercased with the default locale.
		tv.setText(sformatujTekstDymka(_app.resToString(R.string.GPS).toUpperCase(Locale.getDefault()), s.toLowerCase(Locale.getDefault())));
	}

}
