/*
 * A button that, when made visible with a positive delay, stays disabled until the
 * OpoznioneWyzwolenieZdarzenia object calls back into pokazPrzycisk, which shows and re-enables
 * it. setVisibility prepares that object and starts it. setEnabled records the caller's own choice
 * in _staleDisabled, so the delayed re-enable never overrides a button disabled on purpose.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonOpozniony extends AppCompatButton {
    OpoznioneWyzwolenieZdarzenia _opoznionePokazaniePrzycisku;
    private boolean _staleDisabled = false;
    /**
     * Read only when the delay object is first built, so it must be set before the first
     * setVisibility call.
     */
    private long _sekundyOpoznienia = 0;

    public ButtonOpozniony(Context context) {
        super(context);
    }

    public ButtonOpozniony(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonOpozniony(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public long get_sekundyOpoznienia() {
        return _sekundyOpoznienia;
    }

    public void set_sekundyOpoznienia(long _sekundyOpoznienia) {
        this._sekundyOpoznienia = _sekundyOpoznienia;
    }

    private void inicjacja() {
        if (_opoznionePokazaniePrzycisku == null) {
            _opoznionePokazaniePrzycisku = new OpoznioneWyzwolenieZdarzenia(_sekundyOpoznienia);
            _opoznionePokazaniePrzycisku.setWyzwolenieZdarzeniaListener(() -> {
                pokazPrzycisk();
            });
        } else {
            _opoznionePokazaniePrzycisku.Stop();
        }
    }

    private void pokazPrzycisk() {
        super.setVisibility(VISIBLE);
        if (!_staleDisabled) super.setEnabled(true);
    }

    @Override
    public void setVisibility(int visibility) {
        inicjacja();
        super.setVisibility(visibility);
        // widoczny przycisk staje się aktywny dopiero po upływie opóźnienia
        if (visibility==VISIBLE
                && !_staleDisabled
                && _sekundyOpoznienia > 0) {
            // Calls super rather than this.setEnabled, so _staleDisabled stays false and
            // pokazPrzycisk can enable the button later.
            super.setEnabled(false);
            if (_opoznionePokazaniePrzycisku != null)
                _opoznionePokazaniePrzycisku.Start();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _staleDisabled = !enabled;
    }
}
