/*
 * Defines a status whose two colours, three text resources and final true flag are fixed and
 * passed straight to AbstractStatus; it adds no behaviour of its own.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import android.graphics.Color;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

// Status przerwy w pracy WOZ'u

public class StatusPracyWozuPrzerwa extends AbstractStatus {
	public StatusPracyWozuPrzerwa(App _a) {
		super(_a, Color.rgb(240, 240, 240), Color.rgb(0, 80, 164), R.string.StatusPracyWozuPrzerwa_Opis, R.string.StatusPracyWozuPrzerwa_NazwaPelna,
				R.string.StatusPracyWozuPrzerwa_NazwaNaPaskuStatusowym, true);
	}
}
