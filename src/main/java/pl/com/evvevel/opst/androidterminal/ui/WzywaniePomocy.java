/*
 * Shows a countdown notice for a help request. Start hides one view, puts a bold message into a
 * TextView and schedules CzyAlarm 5000 ms later on a Handler, while Stop cancels that and restores
 * both views. Two flags track the phases: przedAlarmem marks the pending countdown and
 * wyslanoAlarm marks that it finished. CzyAlarm moves from the first phase to the second and only
 * changes the displayed text.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class WzywaniePomocy {

    private View _DoUkrycia = null;
    private TextView _DoPrezentacji = null;

    private boolean przedAlarmem = false;
    private boolean wyslanoAlarm = false;

    public boolean isPrzedAlarmem() {
        return przedAlarmem;
    }

    public boolean isWyslanoAlarm() {
        return wyslanoAlarm;
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object.
     */
    private final Handler _handlerAlarmu = new Handler();
    private final Runnable _runnableAlarmu = () -> CzyAlarm();

    public WzywaniePomocy(OPST iOPST, View iDoUkrycia, TextView iDoPrezentacji) {
        _DoUkrycia = iDoUkrycia;
        _DoPrezentacji = iDoPrezentacji;
    }

    public void Start(int iKolorTla) {
        // Calls during the countdown or after the alarm phase are ignored until Stop resets both
        // flags.
        if (przedAlarmem || wyslanoAlarm) return;
        if (_DoUkrycia != null)
            _DoUkrycia.setVisibility(View.INVISIBLE);
        if (_DoPrezentacji != null) {
            // Only values above -1 are applied; -1 keeps the current background.
            if (iKolorTla > -1)
                _DoPrezentacji.setBackgroundColor(iKolorTla);

            _DoPrezentacji.setText(Html.fromHtml("<b><big>"
                    + _DoPrezentacji.getContext().getString(R.string.Za_chwile_zostanie_wyslana_prosba_o_pomoc)
                    + "</big></b>"));
            _DoPrezentacji.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        _handlerAlarmu.postDelayed(_runnableAlarmu, 5000);
        przedAlarmem = true;
    }

    public void Stop() {
        _handlerAlarmu.removeCallbacks(_runnableAlarmu);
        przedAlarmem = false;
        wyslanoAlarm = false;
        if (_DoUkrycia != null)
            _DoUkrycia.setVisibility(View.VISIBLE);
        if (_DoPrezentacji != null) {
            _DoPrezentacji.setGravity(Gravity.LEFT);
            _DoPrezentacji.setText("");
        }
    }

    protected void CzyAlarm() {
        // Returns if Stop already ran; when _DoPrezentacji is null the flags are left as they are,
        // so przedAlarmem stays true until Stop.
        if (! przedAlarmem) return;
        _handlerAlarmu.removeCallbacks(_runnableAlarmu);
        if (_DoPrezentacji != null) {
            wyslanoAlarm = true;
            przedAlarmem = false;

            _DoPrezentacji.setText(Html.fromHtml("<b><big>"
                    + _DoPrezentacji.getContext().getString(R.string.Wysylam_prosbe_o_pomoc)
                    + "</big></b>"));
        }
    }

}
