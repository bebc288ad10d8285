/*
 * Runs a two-stage help-request display on a pair of views. Start hides one view, shows a warning
 * text and schedules CzyAlarm five seconds later on a Handler. CzyAlarm then switches to the
 * sending message and marks the alarm as sent. Stop cancels the pending check, clears both flags
 * and restores the views. While a request is pending or already sent, the flags keep Start from
 * rescheduling.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;

public class WzywaniePomocy {
	private View _DoUkrycia = null;
	private TextView _DoPrezentacji = null;
	private boolean przedAlarmem = false;
	private boolean wyslanoAlarm = false;
    /**
     * The Handler is created with no Looper argument, so it posts to the looper of the thread that
     * constructs this object.
     */
    final private Handler _handlerAlarmu = new Handler();

    final private Runnable _runnableAlarmu = new Runnable() {
		public void run() {
			CzyAlarm();
		}
	};
	
	public WzywaniePomocy(OPST iOPST, View iDoUkrycia, TextView iDoPrezentacji) {
		super();
		_DoUkrycia = iDoUkrycia;
		_DoPrezentacji = iDoPrezentacji;
	}
	
	public boolean isPrzedAlarmem() {
		return przedAlarmem;
	}
	
	public boolean isWyslanoAlarm() {
		return wyslanoAlarm;
	}
	
	public void Start(int iKolorTla) {
		if ((!przedAlarmem)&&(!wyslanoAlarm)) {
			if (_DoUkrycia!=null) _DoUkrycia.setVisibility( View.INVISIBLE );
			if (_DoPrezentacji!=null) {
				if (iKolorTla>-1)
					_DoPrezentacji.setBackgroundColor(iKolorTla);
				_DoPrezentacji.setText(Html.fromHtml("<b><big>"+_DoPrezentacji.getContext().getString(R.string.Za_chwile_zostanie_wyslana_prosba_o_pomoc)+"</big></b>"));
				_DoPrezentacji.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			_handlerAlarmu.postDelayed(_runnableAlarmu, 5000);
			przedAlarmem = true;
		}
	}
	
	public void Stop() {
		_handlerAlarmu.removeCallbacks(_runnableAlarmu);		
		przedAlarmem = false;
		wyslanoAlarm = false;
		if (_DoUkrycia!=null) _DoUkrycia.setVisibility( View.VISIBLE );
		if (_DoPrezentacji!=null) {
			_DoPrezentacji.setGravity(Gravity.LEFT);
			_DoPrezentacji.setText("");
		}
	}
	
	protected void CzyAlarm() {
		if (przedAlarmem) {
			_handlerAlarmu.removeCallbacks(_runnableAlarmu);
			// Without a presentation view the state stays pending, so isWyslanoAlarm remains false
			// until Stop.
			if (_DoPrezentacji!=null) {
				wyslanoAlarm = true;
				przedAlarmem = false;
				_DoPrezentacji.setText(Html.fromHtml("<b><big>"+_DoPrezentacji.getContext().getString(R.string.Wysylam_prosbe_o_pomoc)+"</big></b>"));
			}
		}
	}	
}
