/*
 * Base for settings screens. It inflates the subclass's layout and calls startUI on it. Its
 * helpers bind a Switch, SeekBar or radio button to a start value and a save callback named zapis.
 * Each control's touch listener calls _okno.rozjasnij() and returns false, so the control still
 * gets the touch. Each change saves first and then plays a short beep. Seek bar changes also go to
 * onSeekBarProgressChanged with a parameter id chosen by the caller.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Switch

import pl.com.evvevel.opst.androidterminal.ui.Jingle
import pl.com.evvevel.opst.androidterminal.ui.xTerminalRadioButton

abstract class AbstractFragmentUstawienia : AbstractFragment() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = getSzablon(inflater, container)
        // Touches anywhere on the background call rozjasnij too; returning false leaves the event
        // unconsumed.
        rootView.setOnTouchListener { v, event ->
            _okno.rozjasnij()
            false
        }

        // startUI runs only after getSzablon returns, so subclasses can use views they looked up
        // in getSzablon.
        startUI(rootView)

        return rootView
    }

    protected abstract fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View

    protected abstract fun startUI(rootView: View)

    // Maksymalna wartość suwaków w ustawieniach
    protected val C_SEEK_BAR_MAX = 10

    /**
     * A v_id of zero or less means there is no dependent view; otherwise that view is visible only
     * while the switch is on.
     */
    protected fun ustawSwitch(rootView: View, sw_id : Int, v_id : Int, value: Boolean, zapis : (Boolean) -> Unit) {
        val sw = rootView.findViewById(sw_id) as Switch
        val v = if (v_id>0) rootView.findViewById<View>(v_id) else null
        // The start value is set before the change listener exists, so it neither saves nor beeps.
        sw.isChecked = value
        if (v != null) v.visibility = if (sw.isChecked) View.VISIBLE else View.GONE
        sw.setOnTouchListener { v, event ->
            _okno.rozjasnij()
            false
        }
        sw.setOnCheckedChangeListener { _, isChecked ->
            zapis(isChecked)
            _app.play(Jingle.RodzajeJingli.beep, 10)
            if (v != null) v.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    protected fun ustawSeekBar(rootView: View, sbId : Int, parametrOnProgressId : Int, value: Int, zapis : (Int) -> Unit) {
        val sb = rootView.findViewById(sbId) as SeekBar
        sb.max = C_SEEK_BAR_MAX
        // Progress is set before the listener is attached; SeekBar clamps values outside 0..max.
        sb.progress = value
        sb.setOnTouchListener { v, event ->
            _okno.rozjasnij()
            false
        }
        sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so every progress change is forwarded and saved.
                onSeekBarProgressChanged(parametrOnProgressId, progress)
                zapis(progress)
                _app.play(Jingle.RodzajeJingli.beep, 10)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * With a null rb nothing happens; with a null rg the listeners are still set but the button is
     * never added or checked.
     */
    protected fun dodajRadioButton(idx: Int, rb: xTerminalRadioButton?, rg: RadioGroup?, checked: Boolean, zapis: (Boolean) -> Unit) {
        if (rb != null) {
            rb.setOnTouchListener { v, event ->
                _okno.rozjasnij()
                false
            }
            rb.setOnCheckedChangeListener { _, isChecked ->
                zapis(isChecked)
                if (isChecked) {
                    // Clears the group, then checks this button again, so it ends up checked
                    // within its group.
                    rg?.clearCheck()
                    rb.isChecked = true
                }
                _app.play(Jingle.RodzajeJingli.beep, 10)
            }
            rg?.addView(rb, idx)
            if (checked && rg != null) {
                // The button was inserted at idx, so getChildAt(idx) returns it when idx is in
                // range.
                val childAt = rg.getChildAt(idx)
                if (childAt != null) {
                    // Checking through the group fires the listener above, so the start selection
                    // also calls zapis(true) and beeps.
                    rg.check(childAt.id)
                }
            }
        }
    }

    protected abstract fun onSeekBarProgressChanged(parametr: Int, progress: Int)

}
