/*
 * Builds the speech settings screen and keeps its controls in step with the parameters held by
 * parametryService. getSzablon inflates the layout and hooks the slider's touch events; startUI
 * then binds each seek bar and switch, seeding it from _app.parametry() and giving it a callback.
 * Each callback stores a copy of the whole parameters object that differs in one field, or one
 * field of a nested group. onSeekBarProgressChanged sends a resource string and the new progress
 * to _app._syntezaMowy.powiedzWzbudzonaUI. The show, hide and destroy hooks do nothing.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import pl.com.evvevel.opst.androidterminal.R

/**
 * Leans on AbstractFragmentUstawienia for _app, _okno, ustawSeekBar and ustawSwitch, and for
 * deciding when getSzablon, startUI and the other overrides run.
 */
class FragmentUstawieniaMowy : AbstractFragmentUstawienia() {
    override fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View {
        // Passing container with attachToRoot false gives the view layout params from the parent
        // without adding it there; the caller receives the unattached view.
        val v = inflater.inflate(R.layout.ustawienia_mowa, container, false)

        val suwak: View = v.findViewById<View>(R.id.ustawienia_mowa_suwak)
        // The listener returns false, so Android does not treat the touch as consumed and the view
        // still gets the event itself. Each touch also calls _okno.rozjasnij() first.
        suwak.setOnTouchListener { view, motionEvent ->
            _okno.rozjasnij()
            false
        }

        return v
    }

    /**
     * parametr goes through resToString, so it must be a string resource id.
     */
    override fun onSeekBarProgressChanged(parametr: Int, progress: Int) {
        _app._syntezaMowy.powiedzWzbudzonaUI(_app.resToString(parametr), progress, null)
    }

    override fun startUI(rootView: View) {
        // Each control gets the value read from _app.parametry() when startUI runs. Its callback
        // keeps no copy of the parameters; it reads the service's current object again on every
        // change.
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_tresc_zlecenia_poziom,
            R.string.Fragment_UstawieniaMowy_Tresc_zlecenia,
            _app.parametry().mowaTrescZleceniaPoziom
        ) { item ->
            _app.parametryService.apply {
                // Inside apply, parametry resolves to parametryService's property. The read and
                // the write both go through the service, so earlier edits from other controls
                // survive. For example, with mowaWlaczona already set to false, moving this bar to
                // 4 stores a copy with mowaTrescZleceniaPoziom = 4 and mowaWlaczona still false.
                parametry = parametry.let { it.copy(mowaTrescZleceniaPoziom = item) }
            }
        }
        // Passes -1 as the third argument, where the main speech switch below passes
        // R.id.ustawienia_mowa_ramka_zdarzen.
        ustawSwitch(
            rootView,
            R.id.ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie,
            -1,
            _app.parametry().mowaTrescZleceniaAutomatyczniOdtwarzane
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaTrescZleceniaAutomatyczniOdtwarzane = item) }
            }
        }
        // Only this switch is given a second view id, R.id.ustawienia_mowa_ramka_zdarzen, along
        // with its own.
        ustawSwitch(
            rootView,
            R.id.ustawienia_mowa_wlaczona,
            R.id.ustawienia_mowa_ramka_zdarzen,
            _app.parametry().mowaWlaczona
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaWlaczona = item) }
            }
        }
        // Each message group has three levels: naWierzchu, podSpodem and podTelefonem. Each level
        // has its own bar and its own string, and each bar writes only its own level.
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_ogolna_terminal_na_wierzchu,
            _app.parametry().mowaSmsOgolnePoziom.naWierzchu
        ) { item ->
            _app.parametryService.apply {
                // The nested copy replaces one level and keeps the other two. If
                // mowaSmsOgolnePoziom was (naWierzchu 3, podSpodem 1, podTelefonem 0), moving this
                // bar to 5 stores (5, 1, 0).
                parametry = parametry.let { it.copy(mowaSmsOgolnePoziom = it.mowaSmsOgolnePoziom.copy(naWierzchu = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_ogolne_pod_spodem_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_ogolna_terminal_w_tle,
            _app.parametry().mowaSmsOgolnePoziom.podSpodem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaSmsOgolnePoziom = it.mowaSmsOgolnePoziom.copy(podSpodem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_ogolne_pod_telefonem_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_ogolna_terminal_pod_telefonem,
            _app.parametry().mowaSmsOgolnePoziom.podTelefonem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaSmsOgolnePoziom = it.mowaSmsOgolnePoziom.copy(podTelefonem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_moje_na_wierzchu_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_do_mnie_terminal_na_wierzchu,
            _app.parametry().mowaSmsMojePoziom.naWierzchu
        ) { item ->
            _app.parametryService.apply {
                // The same pattern as the general message levels, applied to mowaSmsMojePoziom.
                parametry = parametry.let { it.copy(mowaSmsMojePoziom = it.mowaSmsMojePoziom.copy(naWierzchu = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_moje_pod_spodem_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_do_mnie_terminal_w_tle,
            _app.parametry().mowaSmsMojePoziom.podSpodem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaSmsMojePoziom = it.mowaSmsMojePoziom.copy(podSpodem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_SMS_moje_pod_telefonem_poziom,
            R.string.Fragment_UstawieniaMowy_Wiadomosc_do_mnie_terminal_pod_telefonem,
            _app.parametry().mowaSmsMojePoziom.podTelefonem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaSmsMojePoziom = it.mowaSmsMojePoziom.copy(podTelefonem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_gielda_na_wierzchu_poziom,
            R.string.Fragment_UstawieniaMowy_Nowe_zlecenie_na_gieldzie_terminal_na_wierzchu,
            _app.parametry().mowaGieldaPoziom.naWierzchu
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaGieldaPoziom = it.mowaGieldaPoziom.copy(naWierzchu = item)) }
            }
        }
        // A top-level boolean, not part of mowaGieldaPoziom. The item replaces
        // mowaGieldaPodBiezacymZleceniem directly, with no nested copy.
        ustawSwitch(
            rootView,
            R.id.ustawienia_mowa_gielda_pod_biezacym_zleceniem,
            -1,
            _app.parametry().mowaGieldaPodBiezacymZleceniem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaGieldaPodBiezacymZleceniem = item) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_gielda_pod_spodem_poziom,
            R.string.Fragment_UstawieniaMowy_Nowe_zlecenie_na_gieldzie_terminal_w_tle,
            _app.parametry().mowaGieldaPoziom.podSpodem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaGieldaPoziom = it.mowaGieldaPoziom.copy(podSpodem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_gielda_pod_telefonem_poziom,
            R.string.Fragment_UstawieniaMowy_Nowe_zlecenie_na_gieldzie_terminal_pod_telefonem,
            _app.parametry().mowaGieldaPoziom.podTelefonem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaGieldaPoziom = it.mowaGieldaPoziom.copy(podTelefonem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_moj_status_na_wierzchu_poziom,
            R.string.Fragment_UstawieniaMowy_Moj_status_terminal_na_wierzchu,
            _app.parametry().mowaMojStatusPoziom.naWierzchu
        ) { item ->
            _app.parametryService.apply {
                // The last group, mowaMojStatusPoziom, follows the same three-level pattern.
                parametry = parametry.let { it.copy(mowaMojStatusPoziom = it.mowaMojStatusPoziom.copy(naWierzchu = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_moj_status_pod_spodem_poziom,
            R.string.Fragment_UstawieniaMowy_Moj_status_terminal_w_tle,
            _app.parametry().mowaMojStatusPoziom.podSpodem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaMojStatusPoziom = it.mowaMojStatusPoziom.copy(podSpodem = item)) }
            }
        }
        ustawSeekBar(
            rootView,
            R.id.ustawienia_mowa_moj_status_pod_telefonem_poziom,
            R.string.Fragment_UstawieniaMowy_Moj_status_terminal_pod_telefonem,
            _app.parametry().mowaMojStatusPoziom.podTelefonem
        ) { item ->
            _app.parametryService.apply {
                parametry = parametry.let { it.copy(mowaMojStatusPoziom = it.mowaMojStatusPoziom.copy(podTelefonem = item)) }
            }
        }
    }

    /**
     * The override is empty, so showing the fragment does not rebind or refresh the controls.
     * Their values come only from startUI.
     */
    override fun onPokazany() {
    }

    override fun onUkryty() {
    }

    /**
     * The override is empty, so destruction releases nothing here. The touch listener and the
     * callbacks stay with their views.
     */
    override fun onDestrukcja() {

    }
}
