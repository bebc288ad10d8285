/*
 * Sound settings screen: it inflates the sound-settings layout and binds switches and seek bars to
 * fields of the application's parameter object. Each control starts from a value read through
 * _app.parametry(). On change, a lambda writes a modified copy of the whole parameter object back
 * through _app.parametryService.parametry. Most sound kinds have three levels (naWierzchu,
 * podSpodem, podTelefonem), each with its own seek bar that changes just that level. Seek-bar
 * movement is also routed to onSeekBarProgressChanged, which plays a sound at the chosen level.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.ui.Jingle

/**
 * Overrides the hooks of AbstractFragmentUstawienia. Only getSzablon, startUI and
 * onSeekBarProgressChanged do any work here.
 */
class FragmentUstawieniaDzwiekow : AbstractFragmentUstawienia() {

    /**
     * Nothing is refreshed when the screen is shown; the controls get their starting values once,
     * in startUI.
     */
    override fun onPokazany() {
    }

    /**
     * No state needs saving on hide, because every change is already written to parametryService
     * as it happens.
     */
    override fun onUkryty() {
    }

    /**
     * Forwards both values unchanged to _app.play, so each progress step can be heard right away.
     * In the setup below, the integers passed alongside the seek bars are Jingle.RodzajeJingli
     * ordinals.
     */
    override fun onSeekBarProgressChanged(parametr: Int, progress: Int) {
        _app.play(parametr, progress)
    }

    /**
     * Holds no resources or listeners of its own that need releasing.
     */
    override fun onDestrukcja() {
    }

    /**
     * Builds the screen's view tree; startUI then receives a root view on which it looks up the
     * controls by id.
     */
    override fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View {
        // attachToRoot is false, so the view is returned without being added to container;
        // container only supplies the layout parameters.
        val v = inflater.inflate(R.layout.ustawienia_dzwieki, container, false)
        // Looked up as a plain View because only a touch listener is attached, not seek-bar
        // behaviour.
        val suwak = v.findViewById<View>(R.id.ustawienia_dzwieki_suwak)
        // dotknięcie suwaka rozjaśnia ekran, zdarzenie nie jest przechwytywane
        suwak.setOnTouchListener { _, _ ->
            _okno.rozjasnij()
            // Returning true here would consume the touch, and the control would stop reacting to
            // drags. With false, the screen brightens and the control still moves.
            false
        }
        return v
    }

    /**
     * Every lambda below reads _app.parametryService.parametry again at the moment of change, not
     * the value from setup time. A change to one field therefore keeps any earlier changes to
     * other fields.
     */
    override fun startUI(rootView: View) {
        //Włączone/wyłączone

        ustawSwitch(rootView, R.id.ustawienia_dzwieki_beep_wlaczone, -1, _app.parametry().dzwiekBeepWlaczone) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekBeepWlaczone = it) }
        // Only this switch is given a second view id (the events frame), unlike the other
        // switches, which pass -1.
        ustawSwitch(rootView, R.id.ustawienia_dzwieki_wlaczone, R.id.ustawienia_dzwieki_ramka_zdarzen, _app.parametry().dzwiekWlaczone) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekWlaczone = it) }

        // Each ordinal comes from the declaration order of Jingle.RodzajeJingli, so reordering
        // that enum changes which integer is passed for every control.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_ogolny_na_wierzchu_poziom, Jingle.RodzajeJingli.wiadomosc.ordinal, _app.parametry().dzwiekSmsOgolnePoziom.naWierzchu) {
            // The nested level object is copied with one field changed. For example, moving this
            // seek bar to 70 sets naWierzchu to 70, while podSpodem and podTelefonem keep their
            // current values.
            val dzwiek = _app.parametryService.parametry.dzwiekSmsOgolnePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsOgolnePoziom = dzwiek.copy(naWierzchu = it))
        }
        // Same general SMS sound and jingle kind as above; this bar changes only the podSpodem
        // level.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_ogolny_pod_spodem_poziom, Jingle.RodzajeJingli.wiadomosc.ordinal, _app.parametry().dzwiekSmsOgolnePoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekSmsOgolnePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsOgolnePoziom = dzwiek.copy(podSpodem = it))
        }
        // Third level of the general SMS sound, podTelefonem, again with the wiadomosc jingle
        // kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_ogolny_pod_telefonem_poziom, Jingle.RodzajeJingli.wiadomosc.ordinal, _app.parametry().dzwiekSmsOgolnePoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekSmsOgolnePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsOgolnePoziom = dzwiek.copy(podTelefonem = it))
        }

        // The own-SMS group uses the wiadomoscDoWozu jingle kind, unlike the general SMS group,
        // which uses wiadomosc.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_moj_na_wierzchu_poziom, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal, _app.parametry().dzwiekSmsMojePoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekSmsMojePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsMojePoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_moj_pod_spodem_poziom, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal, _app.parametry().dzwiekSmsMojePoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekSmsMojePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsMojePoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_SMS_moj_pod_telefonem_poziom, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal, _app.parametry().dzwiekSmsMojePoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekSmsMojePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekSmsMojePoziom = dzwiek.copy(podTelefonem = it))
        }

        // The new-order sound has a single level stored directly as an integer, so no nested copy
        // is needed.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_nowe_zlecenie_poziom, Jingle.RodzajeJingli.noweZlecenie.ordinal, _app.parametry().dzwiekNoweZleceniePoziom) {
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekNoweZleceniePoziom = it)
        }
        // The field name dzwiekNoweZlecenieBeepWloczone differs in spelling from the other
        // *BeepWlaczone fields. It must match the parameter class exactly for copy to compile.
        ustawSwitch(rootView, R.id.ustawienia_dzwieki_nowe_zlecenie_beep_wlaczone, -1, _app.parametry().dzwiekNoweZlecenieBeepWloczone) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekNoweZlecenieBeepWloczone = it) }

        // The exchange group uses the wk jingle kind for all three of its levels.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_gielda_na_wierzchu_poziom, Jingle.RodzajeJingli.wk.ordinal, _app.parametry().dzwiekGieldaPoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekGieldaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekGieldaPoziom = dzwiek.copy(naWierzchu = it))
        }
        // This switch sits between the naWierzchu and podSpodem bars of the exchange group. It
        // stores its own boolean field, not part of dzwiekGieldaPoziom.
        ustawSwitch(rootView, R.id.ustawienia_dzwieki_gielda_pod_biezacym_zleceniem, -1, _app.parametry().dzwiekGieldaPodBiezacymZleceniem) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekGieldaPodBiezacymZleceniem = it) }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_gielda_pod_spodem_poziom, Jingle.RodzajeJingli.wk.ordinal, _app.parametry().dzwiekGieldaPoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekGieldaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekGieldaPoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_gielda_pod_telefonem_poziom, Jingle.RodzajeJingli.wk.ordinal, _app.parametry().dzwiekGieldaPoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekGieldaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekGieldaPoziom = dzwiek.copy(podTelefonem = it))
        }

        // First-in-zone sound: three levels, all using the pierwszyWstrefie jingle kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom, Jingle.RodzajeJingli.pierwszyWstrefie.ordinal, _app.parametry().dzwiekPierwszyWStrefiePoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekPierwszyWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekPierwszyWStrefiePoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom, Jingle.RodzajeJingli.pierwszyWstrefie.ordinal, _app.parametry().dzwiekPierwszyWStrefiePoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekPierwszyWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekPierwszyWStrefiePoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_pierwszy_w_strefie_pod_telefonem_poziom, Jingle.RodzajeJingli.pierwszyWstrefie.ordinal, _app.parametry().dzwiekPierwszyWStrefiePoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekPierwszyWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekPierwszyWStrefiePoziom = dzwiek.copy(podTelefonem = it))
        }

        // Removed-from-zone sound: three levels, using the usunietyZeStrefy jingle kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom, Jingle.RodzajeJingli.usunietyZeStrefy.ordinal, _app.parametry().dzwiekUsunietyZeStrefyPoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekUsunietyZeStrefyPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekUsunietyZeStrefyPoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom, Jingle.RodzajeJingli.usunietyZeStrefy.ordinal, _app.parametry().dzwiekUsunietyZeStrefyPoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekUsunietyZeStrefyPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekUsunietyZeStrefyPoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_usuniety_ze_strefy_pod_telefonem_poziom, Jingle.RodzajeJingli.usunietyZeStrefy.ordinal, _app.parametry().dzwiekUsunietyZeStrefyPoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekUsunietyZeStrefyPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekUsunietyZeStrefyPoziom = dzwiek.copy(podTelefonem = it))
        }

        // The position-change levels are stored in dzwiekZmianaPozycjiWozuWStrefiePoziom but use
        // the zmianaStatusuWozWStrefie jingle kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zmiana_pozycji_na_wierzchu_poziom, Jingle.RodzajeJingli.zmianaStatusuWozWStrefie.ordinal, _app.parametry().dzwiekZmianaPozycjiWozuWStrefiePoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekZmianaPozycjiWozuWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZmianaPozycjiWozuWStrefiePoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zmiana_pozycji_pod_spodem_poziom, Jingle.RodzajeJingli.zmianaStatusuWozWStrefie.ordinal, _app.parametry().dzwiekZmianaPozycjiWozuWStrefiePoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekZmianaPozycjiWozuWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZmianaPozycjiWozuWStrefiePoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zmiana_pozycji_pod_telefonem_poziom, Jingle.RodzajeJingli.zmianaStatusuWozWStrefie.ordinal, _app.parametry().dzwiekZmianaPozycjiWozuWStrefiePoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekZmianaPozycjiWozuWStrefiePoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZmianaPozycjiWozuWStrefiePoziom = dzwiek.copy(podTelefonem = it))
        }

        // Lost-connection sound: three levels, using the utrataLacznosci jingle kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom, Jingle.RodzajeJingli.utrataLacznosci.ordinal, _app.parametry().dzwiekBrakLacznosciPoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekBrakLacznosciPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekBrakLacznosciPoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom, Jingle.RodzajeJingli.utrataLacznosci.ordinal, _app.parametry().dzwiekBrakLacznosciPoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekBrakLacznosciPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekBrakLacznosciPoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_brak_lacznosci_pod_telefonem_poziom, Jingle.RodzajeJingli.utrataLacznosci.ordinal, _app.parametry().dzwiekBrakLacznosciPoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekBrakLacznosciPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekBrakLacznosciPoziom = dzwiek.copy(podTelefonem = it))
        }

        // Event sound: three levels, using the zdarzenie jingle kind.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom, Jingle.RodzajeJingli.zdarzenie.ordinal, _app.parametry().dzwiekZdarzeniaPoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekZdarzeniaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZdarzeniaPoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zdarzenie_pod_spodem_poziom, Jingle.RodzajeJingli.zdarzenie.ordinal, _app.parametry().dzwiekZdarzeniaPoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekZdarzeniaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZdarzeniaPoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_zdarzenie_pod_telefonem_poziom, Jingle.RodzajeJingli.zdarzenie.ordinal, _app.parametry().dzwiekZdarzeniaPoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekZdarzeniaPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekZdarzeniaPoziom = dzwiek.copy(podTelefonem = it))
        }

        // The message (komunikat) group has a beep switch plus three level bars, all using the
        // komunikat jingle kind.
        ustawSwitch(rootView, R.id.ustawienia_dzwieki_komunikat_beep_wlaczone, -1, _app.parametry().dzwiekKomunikatBeepWlaczone) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekKomunikatBeepWlaczone = it) }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_komunikat_na_wierzchu_poziom, Jingle.RodzajeJingli.komunikat.ordinal, _app.parametry().dzwiekKomunikatPoziom.naWierzchu) {
            val dzwiek = _app.parametryService.parametry.dzwiekKomunikatPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekKomunikatPoziom = dzwiek.copy(naWierzchu = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_komunikat_pod_spodem_poziom, Jingle.RodzajeJingli.komunikat.ordinal, _app.parametry().dzwiekKomunikatPoziom.podSpodem) {
            val dzwiek = _app.parametryService.parametry.dzwiekKomunikatPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekKomunikatPoziom = dzwiek.copy(podSpodem = it))
        }
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_komunikat_pod_telefonem_poziom, Jingle.RodzajeJingli.komunikat.ordinal, _app.parametry().dzwiekKomunikatPoziom.podTelefonem) {
            val dzwiek = _app.parametryService.parametry.dzwiekKomunikatPoziom
            _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekKomunikatPoziom = dzwiek.copy(podTelefonem = it))
        }

        // Dialog beep switch, with no related view id (-1).
        ustawSwitch(rootView, R.id.ustawienia_dzwieki_dialog_beep_wlaczone, -1, _app.parametry().dzwiekDialogBeepWlaczone) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekDialogBeepWlaczone = it) }
        // The dialog level is a single integer, like the new-order level. It passes the same
        // jingle ordinal as the own-SMS bars, wiadomoscDoWozu.
        ustawSeekBar(rootView, R.id.ustawienia_dzwieki_dialog_poziom, Jingle.RodzajeJingli.wiadomoscDoWozu.ordinal, _app.parametry().dzwiekDialogPoziom) { _app.parametryService.parametry = _app.parametryService.parametry.copy(dzwiekDialogPoziom = it) }
    }
}
