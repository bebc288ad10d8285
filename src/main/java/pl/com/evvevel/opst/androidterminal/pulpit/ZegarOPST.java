/*
 * Runs a once-a-second clock in the activity that shows OPST's current time as hours only, hiding
 * the seconds and minutes views. The clock task reposts itself on the main-thread handler until
 * the activity finishes or is recreated. StatusOPST swaps the clock for a server-unavailable view
 * that shows the current server number.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

public class ZegarOPST {
	
	private App _app;
	private OPST _OPST;
	private TextView id_serwera;
	private View statusOPST, layoutZegar;
	
	private Handler fHandler;
	private Runnable fUpdateTimeTask;
	
	public ZegarOPST(Activity view) {
		// The application context must be an App, or the cast fails.
		_app = (App)(view.getBaseContext().getApplicationContext());
		_OPST = _app.getOPST();
		
		TextView textViewGodzina = (TextView)view.findViewById(R.id.textViewGodzina);
		TextView textViewSekundnik;
		TextView textViewMinuty;
		textViewGodzina.setVisibility(View.VISIBLE);
		textViewSekundnik = (TextView)view.findViewById(R.id.textViewSekundnik);
		textViewSekundnik.setVisibility(View.GONE);
		textViewMinuty = (TextView)view.findViewById(R.id.textViewMinuty);
		textViewMinuty.setVisibility(View.GONE);
		
		statusOPST = view.findViewById(R.id.layout_zegar_serwer_niedostepny);
		id_serwera = (TextView)view.findViewById(R.id.layout_zegar_id_serwera);
		layoutZegar = view.findViewById(R.id.layout_zegar_zegar);
		
		fHandler = new Handler();
		fUpdateTimeTask = new Runnable() {
	        public void run() {
	        	// Any failure while reading or formatting the time leaves the previous text, and
	        	// the loop keeps running.
	        	try {
					textViewGodzina.setText(_app.get_Czas(OPUtils.TerminToDate(_OPST.getCzas())));
				} catch (Exception e) {}
	            // Reposts itself every second until the activity is finishing or being recreated.
	            if (view.isFinishing() || view.isChangingConfigurations()) {
	            	return;
	            }
	            fHandler.postDelayed(this, 1000);
	        }
	    };
	    fHandler.removeCallbacks(fUpdateTimeTask);
	    // The first tick runs after 50 ms; after that it runs every 1000 ms.
	    fHandler.postDelayed(fUpdateTimeTask, 50);
		
	}
	
	public void StatusOPST(boolean iOK) {
		if (iOK) {
			statusOPST.setVisibility(View.INVISIBLE);
			layoutZegar.setVisibility(View.VISIBLE);
		} else {
			layoutZegar.setVisibility(View.INVISIBLE);
			// Shows the zero-based server index plus one, so index 0 displays as 1.
			id_serwera.setText(String.valueOf(_OPST.get_idAktualnyIPAddress()+1));
			statusOPST.setVisibility(View.VISIBLE);
		}
	}

}
