/*
 * Builds the sound settings screen: getSzablon inflates the layout and makes each touch on the
 * slider view call _okno.rozjasnij, then startUI binds switches and level seek bars through the
 * inherited ustawSwitch and ustawSeekBar helpers. Each seek bar is registered with a running index
 * and a Jingle.RodzajeJingli ordinal, and onSeekBarProgressChanged hands the id and level it
 * receives to _app.play.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public class Fragment_UstawieniaDzwiekow extends AbstractFragmentUstawienia {

    @Override
    protected View getSzablon(LayoutInflater inflater, ViewGroup container) {
        View szablonWidoku = inflater.inflate(R.layout.ustawienia_dzwieki, container, false);
        View suwak = szablonWidoku.findViewById(R.id.ustawienia_dzwieki_suwak);
        // Returning false leaves the touch unconsumed, so the slider still receives and handles
        // it; the callback only adds the rozjasnij call on each touch.
        suwak.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            return false;
        });
        return szablonWidoku;
    }

    @Override
    protected void startUI(View widok) {
        // Only the second switch is given a related view, the ustawienia_dzwieki_ramka_zdarzen
        // frame; the beep and gielda switches pass -1 in that place, and 3, 4 and 5 are their
        // indexes.
        ustawSwitch(widok, R.id.ustawienia_dzwieki_beep_wlaczone, -1, 3);
        ustawSwitch(widok, R.id.ustawienia_dzwieki_wlaczone, R.id.ustawienia_dzwieki_ramka_zdarzen, 4);

        // Each jingle kind gets two seek bars with consecutive indexes running from 9 to 26, and
        // both bars of a pair pass the same ordinal.
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom, 9, Jingle.RodzajeJingli.wiadomosc.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom, 10, Jingle.RodzajeJingli.wiadomosc.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom, 11, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_SMS_moje_pod_spodem_poziom, 12, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal());

        // Listed in reverse order, yet 13 still goes to the na_wierzchu bar and 14 to pod_spodem,
        // as in the other pairs; the brak_lacznosci pair below does the same with 21 and 22.
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom, 14, Jingle.RodzajeJingli.noweZlecenie.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom, 13, Jingle.RodzajeJingli.noweZlecenie.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_gielda_na_wierzchu_poziom, 15, Jingle.RodzajeJingli.wk.ordinal());
        ustawSwitch(widok, R.id.ustawienia_dzwieki_gielda_pod_biezacym_zleceniem, -1, 5);
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_gielda_pod_spodem_poziom, 16, Jingle.RodzajeJingli.wk.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom, 17, Jingle.RodzajeJingli.pierwszyWstrefie.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom, 18, Jingle.RodzajeJingli.pierwszyWstrefie.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom, 19, Jingle.RodzajeJingli.usunietyZeStrefy.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom, 20, Jingle.RodzajeJingli.usunietyZeStrefy.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom, 22, Jingle.RodzajeJingli.utrataLacznosci.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom, 21, Jingle.RodzajeJingli.utrataLacznosci.ordinal());

        ustawSeekBar(widok, R.id.ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom, 23, Jingle.RodzajeJingli.zdarzenie.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_zdarzenie_pod_spodem_poziom, 24, Jingle.RodzajeJingli.zdarzenie.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_komunikat_na_wierzchu_poziom, 25, Jingle.RodzajeJingli.komunikat.ordinal());
        ustawSeekBar(widok, R.id.ustawienia_dzwieki_komunikat_pod_spodem_poziom, 26, Jingle.RodzajeJingli.komunikat.ordinal());
    }

    @Override
    public void onSeekBarProgressChanged(int seekBarID, int progress) {
        // The id and level are passed on unchanged, with no range check or mapping here.
        _app.play(seekBarID, progress);
    }

    /**
     * The destroy, show and hide hooks do nothing for this screen.
     */
    @Override
    protected void onDestrukcja() {

    }

    @Override
    public void onPokazany() {

    }

    @Override
    protected void onUkryty() {

    }
}
