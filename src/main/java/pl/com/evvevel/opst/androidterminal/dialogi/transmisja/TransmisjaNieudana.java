/*
 * A failed-transmission panel that adds a retry button to the base frame and header. The click is
 * forwarded to the listener set through setOnZalogowanoListener, and nothing happens while none is
 * set.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.transmisja;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public class TransmisjaNieudana extends Transmisja{

    public interface OnPrzyciskPonowClickListener {
        void onPrzyciskPonowClick();
    }
    private OnPrzyciskPonowClickListener przyciskPonowClickListener=null;
    KolorowyPrzycisk _iPrzyciskPonow;

    public TransmisjaNieudana(Context iContext, View iRamka, TextView iNaglowek, KolorowyPrzycisk iPrzyciskPonow) {
        super(iContext, iRamka, iNaglowek);
        _iPrzyciskPonow = iPrzyciskPonow;
        _iPrzyciskPonow.setOnClickListener(v -> {
            if(przyciskPonowClickListener!=null) {
                przyciskPonowClickListener.onPrzyciskPonowClick();
            }
        });
    }

    /**
     * Registers the retry-click listener. A later call replaces the earlier one, and null turns
     * the forwarding off.
     */
    public void setOnZalogowanoListener(OnPrzyciskPonowClickListener l) { przyciskPonowClickListener=l; }
}
