/*
 * Builds the speech settings screen the same way as the sound one: inflate the layout, make each
 * touch on the slider view call _okno.rozjasnij, then bind switches and speech-level seek bars in
 * startUI. Each seek bar is registered with an index from 0 to 8 and a string resource id, and
 * onSeekBarProgressChanged resolves the id it receives through _app.resToString and has the speech
 * synthesizer say that text at the chosen level.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;

public class Fragment_UstawieniaMowy extends AbstractFragmentUstawienia {

    @Override
    protected View getSzablon(LayoutInflater inflater, ViewGroup container) {
        // inflater - (ref "LayoutInflater")
        // ze wzorca (layout) tworzy obiekt (widget) na plaszczyzne
        View szablonWidoku = inflater.inflate(R.layout.ustawienia_mowa, container, false);
        View suwak = szablonWidoku.findViewById(R.id.ustawienia_mowa_suwak);
        // Returns false so the slider still handles the touch itself; the callback only triggers
        // rozjasnij on the window.
        suwak.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            return false;
        });
        return szablonWidoku;
    }

    @Override
    protected void startUI(View widok) {
        ustawSeekBar(widok, R.id.ustawienia_mowa_tresc_zlecenia_poziom, 0, R.string.Fragment_UstawieniaMowy_Tresc_zlecenia);
        ustawSwitch(widok, R.id.ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie, -1, 0);
        // Only this switch names a related view, the ustawienia_mowa_ramka_zdarzen frame; the
        // other two switches pass -1 in that place.
        ustawSwitch(widok, R.id.ustawienia_mowa_wlaczona, R.id.ustawienia_mowa_ramka_zdarzen, 1);

        ustawSeekBar(widok, R.id.ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom, 1, R.string.Fragment_UstawieniaMowy_Wiadomosc_ogolna_terminal_na_wierzchu);
        ustawSeekBar(widok, R.id.ustawienia_mowa_SMS_ogolne_pod_spodem_poziom, 2, R.string.Fragment_UstawieniaMowy_Wiadomosc_ogolna_terminal_w_tle);
        ustawSeekBar(widok, R.id.ustawienia_mowa_SMS_moje_na_wierzchu_poziom, 3, R.string.Fragment_UstawieniaMowy_Wiadomosc_do_mnie_terminal_na_wierzchu);
        ustawSeekBar(widok, R.id.ustawienia_mowa_SMS_moje_pod_spodem_poziom, 4, R.string.Fragment_UstawieniaMowy_Wiadomosc_do_mnie_terminal_w_tle);

        ustawSeekBar(widok, R.id.ustawienia_mowa_gielda_na_wierzchu_poziom, 5, R.string.Fragment_UstawieniaMowy_Nowe_zlecenie_na_gieldzie_terminal_na_wierzchu);
        // The gielda switch sits between its two seek bars, with index 2, mirroring the layout of
        // the sound screen.
        ustawSwitch(widok, R.id.ustawienia_mowa_gielda_pod_biezacym_zleceniem, -1, 2);
        ustawSeekBar(widok, R.id.ustawienia_mowa_gielda_pod_spodem_poziom, 6, R.string.Fragment_UstawieniaMowy_Nowe_zlecenie_na_gieldzie_terminal_w_tle);

        ustawSeekBar(widok, R.id.ustawienia_mowa_moj_status_na_wierzchu_poziom, 7, R.string.Fragment_UstawieniaMowy_Moj_status_terminal_na_wierzchu);
        ustawSeekBar(widok, R.id.ustawienia_mowa_moj_status_pod_spodem_poziom, 8, R.string.Fragment_UstawieniaMowy_Moj_status_terminal_w_tle);
    }

    @Override
    public void onSeekBarProgressChanged(int textID, int progress) {
        StringBuilder tekst = new StringBuilder();
        tekst.append(_app.resToString(textID));
        // The slider's progress value goes straight through as the speaking level, and null is
        // given as the third argument.
        _app.get_syntezaMowy().powiedzWzbudzonaUI(tekst.toString(), progress, null);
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
