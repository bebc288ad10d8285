/*
 * Queues spoken messages for Android TextToSpeech and plays them one at a time. Ordinary types
 * play in arrival order, while alarm and UI-triggered types interrupt the current speech and jump
 * to the front. The list head is normally the utterance being spoken: the engine's onDone callback
 * removes it and starts the next one, and onError clears the whole list. Engine readiness is
 * recorded in _stan_tts by the asynchronous init callback. Only the UI-triggered path checks it,
 * and it reports problems to the work archive and a notification. Mutating methods are
 * synchronized because engine callbacks may arrive on another thread.
 */
package pl.com.evvevel.opst.androidterminal.syntezamowy;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.utils.OPUtils;

public class SyntezaMowy {
    private static final String _TYP_WYPOWIEDZI_WIADOMOSC_OGOLNA = "_TYP_WYPOWIEDZI_WIADOMOSC_OGOLNA";
    private static final String _TYP_WYPOWIEDZI_WIADOMOSC_DO_WOZU = "_TYP_WYPOWIEDZI_WIADOMOSC_DO_WOZU";
    private static final String _TYP_WYPOWIEDZI_STATUS = "_TYP_WYPOWIEDZI_STATUS";
    private static final String _TYP_WYPOWIEDZI_TERMINAL = "_TYP_WYPOWIEDZI_TERMINAL";
    private static final String _TYP_WYPOWIEDZI_WZBUDZONA_UI = "_TYP_WYPOWIEDZI_WZBUDZONA_UI";
    private static final String _TYP_WYPOWIEDZI_ALARMOWY = "_TYP_WYPOWIEDZI_ALARMOWY";

    public interface OnKoniecWzbudzonaUIListener{
        void onKoniecWzbudzonaUIListener();
    }

    private static final int _STAN_TTS_OK = 0;
    private static final int _STAN_TTS_NIEZNANY = 1;
    private static final int _STAN_TTS_BRAK_SYNTEZATORA = 2;
    private static final int _STAN_TTS_BRAK_JEZYKA = 3;

    private static class Wypowiedz {
        private final String _tresc;
        private final String _typWypowiedzi;
        private final int _poziomGlosnosci;

        Wypowiedz(String tresc, String typWypowiedzi, int poziomGlosnosci) {
            _tresc = tresc;
            _typWypowiedzi = typWypowiedzi;
            _poziomGlosnosci = poziomGlosnosci;
        }
    }

    private OnKoniecWzbudzonaUIListener _koniecWzbudzonaUIListener = null;
    private final App _app;
    private TextToSpeech _tts;
    /**
     * True from a successful speak until done, error or stop. While it is set, ordinary utterances
     * are appended and wait instead of starting.
     */
    private boolean _trwa_mowa;
    /**
     * Starts as unknown and is set only by the init callback, so it stays unknown if init reports
     * ERROR.
     */
    private int _stan_tts;
    /**
     * Set when a UI-triggered utterance has started. The next done or error callback clears it and
     * fires the stored listener once.
     */
    private boolean _trwa_twWzbudzonaUI;
    private final ArrayList<SyntezaMowy.Wypowiedz> _listaWypowiedzi;

    public SyntezaMowy (App app, Locale jezyk){
        _app = app;
        _trwa_mowa = false;
        _stan_tts = _STAN_TTS_NIEZNANY;
        _trwa_twWzbudzonaUI = false;
        _listaWypowiedzi = new ArrayList<> ();

        /**
         * - po inicjalizacji TTS ustaw język i zapamiętaj stan syntezatora
         **/
        _tts = new TextToSpeech (_app.getApplicationContext (), status -> {
            if (status != TextToSpeech.ERROR) {
                int wynikJezyka = _tts.setLanguage (jezyk);
                // The engine count is checked before the language result, so a device with no
                // engines is reported as missing a synthesizer whatever setLanguage returned.
                if (_tts.getEngines().size () == 0) {
                    _stan_tts = _STAN_TTS_BRAK_SYNTEZATORA;
                } else if (wynikJezyka == TextToSpeech.LANG_MISSING_DATA ||
                        wynikJezyka == TextToSpeech.LANG_NOT_SUPPORTED) {
                    _stan_tts = _STAN_TTS_BRAK_JEZYKA;
                } else {
                    _stan_tts = _STAN_TTS_OK;
                }
            }
        });

        // Routes engine progress back into this instance; StartMowy does nothing.
        _tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                StartMowy(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                KoniecMowy(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                BladMowy(utteranceId);
            }
        });
    }

    /**
     * - wypowiedź zakończyła się błędem; powiadom o końcu wzbudzonej
     * wypowiedzi UI i wyczyść całą listę wypowiedzi
     **/
    protected synchronized void BladMowy(String utteranceId) {
        if (_trwa_twWzbudzonaUI) {
            _trwa_twWzbudzonaUI = false;
            if (_koniecWzbudzonaUIListener!=null)
                _koniecWzbudzonaUIListener.onKoniecWzbudzonaUIListener ();
        }
        _trwa_mowa = false;
        _listaWypowiedzi.clear();
    }

    /**
     * - wypowiedź się zakończyła; usuń ją z listy wypowiedzi i rozpocznij
     * kolejną z czoła listy, jeśli jest
     **/
    protected synchronized void KoniecMowy(String utteranceId) {
        if (_trwa_twWzbudzonaUI) {
            _trwa_twWzbudzonaUI = false;
            if (_koniecWzbudzonaUIListener!=null)
                _koniecWzbudzonaUIListener.onKoniecWzbudzonaUIListener ();
        }
        // The finished head is removed first so that get(0) is the next waiting item. The flag is
        // reset so that start can set it again only if speak succeeds.
        usunBiezacaWypowiedz();
        _trwa_mowa = false;
        if (_listaWypowiedzi.size() > 0)
            start(_listaWypowiedzi.get(0));
    }

    @SuppressWarnings("EmptyMethod")
    protected void StartMowy(String utteranceId) {
    }

    /**
     * - rozpocznij podaną wypowiedź
     **/
    private boolean start(Wypowiedz wypowiedz) {
        if (wypowiedz!=null) {
            return start(wypowiedz._tresc, wypowiedz._typWypowiedzi, wypowiedz._poziomGlosnosci);
        }
        return false;
    }

    /**
     * Returns true and marks speech as running only when speak returns SUCCESS. The list is left
     * to the callers. The volume level is converted to a float by OPUtils, and the type string
     * serves as the utterance id.
     */
    private boolean start(String tresc, String typWypowiedzi, int poziomGlosnosci) {
        /**
         * - jeśli wypowiedź jest pusta to nie przemawiaj
         **/
        if (OPUtils.isEmpty(tresc))
            return false;

        Bundle bundle = new Bundle();
        bundle.putFloat (TextToSpeech.Engine.KEY_PARAM_VOLUME, OPUtils.poziomGlosnosciIntToFloat (poziomGlosnosci));
        // QUEUE_FLUSH drops anything the engine still holds, so _listaWypowiedzi is the only real
        // queue.
        int zwrocony_kod = _tts.speak (tresc + ". ", TextToSpeech.QUEUE_FLUSH, bundle, typWypowiedzi);
        if (zwrocony_kod == TextToSpeech.SUCCESS) {
            _trwa_mowa = true;
        } else {
            return false;
        }
        return true;
    }

    public synchronized void stop(){
        if (_tts != null){
            _tts.stop ();
            // The head is removed only if something was being spoken. Stopping does not fire the
            // UI listener; that waits for a later done or error callback.
            if (_trwa_mowa) {

                /**
                 * - usuń przerwaną wypowiedź z listy wypowiedzi
                 **/
                usunBiezacaWypowiedz();
                _trwa_mowa = false;
            }
        }
    }

    public boolean powiedzStatus(String tresc, int poziomGlosnosci) {
        return dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_STATUS, poziomGlosnosci);
    }

    public boolean powiedzWiadomoscDoWozu(String tresc, int poziomGlosnosci) {
        return dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_WIADOMOSC_DO_WOZU, poziomGlosnosci);
    }

    public boolean powiedzWiadomoscOgolna(String tresc, int poziomGlosnosci) {
        return dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_WIADOMOSC_OGOLNA, poziomGlosnosci);
    }

    public boolean powiedzTerminal(String tresc, int poziomGlosnosci) {
        return dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_TERMINAL, poziomGlosnosci);
    }

    public boolean powiedzAlarmowy(String tresc, int poziomGlosnosci) {
        return dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_ALARMOWY, poziomGlosnosci);
    }

    /**
     * Applies the same gates as dodajWypowiedz, then refuses unless the engine state is OK,
     * logging the reason and showing a notification. The listener is stored only when the
     * utterance actually started.
     */
    public synchronized boolean powiedzWzbudzonaUI(String tresc, int poziomGlosnosci, OnKoniecWzbudzonaUIListener koniecWzbudzonaUIListener) {

        /**
         * - jeśli mowa jest wyłączona to nie przemawiaj
         **/
        if (!_app.parametry ().getMowaWlaczona())
            return false;

        /**
         * - jeśli nie jest wybrany polski to nie przemawiaj
         **/
        if (!_app.isJezykPolski())
            return false;

        /**
         * - jeśli poziom głośności jest niższy niż 1 to nie przemawiaj
         **/
        if (poziomGlosnosci < 1)
            return false;

        /**
         * - jeśli stan TTS jest nieznany - zapisz to i powiadom użytkownika
         **/
        if (_stan_tts == _STAN_TTS_NIEZNANY){
            _app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("SyntezaMowy.powiedzWzbudzonaUI",_app.resToString (R.string.SyntezaMowy_STAN_TTS_NIEZNANY));
            _app.startOknoPowiadomieniaShow (R.string.SyntezaMowy_STAN_TTS_NIEZNANY, 0);
            return false;
        }

        /**
         * - jeśli na telefonie brak syntezy mowy - zapisz to i powiadom
         * użytkownika
         **/
        if (_stan_tts == _STAN_TTS_BRAK_SYNTEZATORA){
            _app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("SyntezaMowy.powiedzWzbudzonaUI",_app.resToString (R.string.SyntezaMowy_STAN_TTS_BRAK_SYNTEZATORA));
            _app.startOknoPowiadomieniaShow (R.string.SyntezaMowy_STAN_TTS_BRAK_SYNTEZATORA, 0);
            return false;
        }

        /**
         * - jeśli na telefonie brak zainstalowanego języka dla syntezy mowy -
         * zapisz to i powiadom użytkownika
         **/
        if (_stan_tts == _STAN_TTS_BRAK_JEZYKA){
            _app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("SyntezaMowy.powiedzWzbudzonaUI",_app.resToString (R.string.SyntezaMowy_STAN_TTS_BRAK_JEZYKA));
            _app.startOknoPowiadomieniaShow (R.string.SyntezaMowy_STAN_TTS_BRAK_JEZYKA, 0);
            return false;
        }

        _trwa_twWzbudzonaUI = dodajWypowiedz (tresc, _TYP_WYPOWIEDZI_WZBUDZONA_UI, poziomGlosnosci);

        if (_trwa_twWzbudzonaUI)
            _koniecWzbudzonaUIListener = koniecWzbudzonaUIListener;

        return _trwa_twWzbudzonaUI;
    }

    /**
     * Gates are speech enabled and Polish selected, then a level of at least 1. The request is
     * logged before the level check, so a level-0 request is archived but not spoken.
     */
    private synchronized boolean dodajWypowiedz(String tresc, String typWypowiedzi, int poziomGlosnosci) {

        /**
         * - jeśli mowa jest wyłączona to nie przemawiaj
         **/
        if (!_app.parametry ().getMowaWlaczona())
            return false;

        /**
         * - jeśli nie jest wybrany polski to nie przemawiaj
         **/
        if (!_app.isJezykPolski ())
            return false;

        _app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("SyntezaMowy.dodajWypowiedz", tresc+", "+typWypowiedzi+", "+poziomGlosnosci,"");

        /**
         * - jeśli poziom głośności jest niższy niż 1 to nie przemawiaj
         **/
        if (poziomGlosnosci < 1)
            return false;

        // Alarm and UI types stop the current speech (which drops its head entry), insert at the
        // front and speak at once. For example, [A speaking, B] plus alarm X gives [B], then [X,
        // B], and X is spoken; when X is done, B starts.
        switch (typWypowiedzi){
            case _TYP_WYPOWIEDZI_ALARMOWY:
            case _TYP_WYPOWIEDZI_WZBUDZONA_UI:
                //zatrzymaj i przemawiaj
                stop ();
                /**
                 * - dodaj wypowiedź na początek listy wypowiedzi
                 **/
                _listaWypowiedzi.add (0, new Wypowiedz (tresc, typWypowiedzi, poziomGlosnosci));

                //mów nową wypowiedź
                if (start (tresc, typWypowiedzi, poziomGlosnosci))
                    return true;
                // Speak failed, so the entry just inserted at the front is removed again.
                usunBiezacaWypowiedz();
                return false;

            default:
                /**
                 * - dodaj wypowiedź na koniec listy wypowiedzi; mów od razu,
                 * jeśli synteza właśnie nic nie mówi
                 **/
                _listaWypowiedzi.add (new Wypowiedz (tresc, typWypowiedzi, poziomGlosnosci));

                // Returns true while the utterance only waits in the list behind the one being
                // spoken.
                if (_trwa_mowa)
                    return true;
                if (start (tresc, typWypowiedzi, poziomGlosnosci))
                    return true;
                // Speak failed, so the entry just appended at the end is removed again.
                _listaWypowiedzi.remove (_listaWypowiedzi.size () - 1);
                return false;
        }
    }

    /**
     * Removes the list head. On an empty list, remove(0) throws IndexOutOfBoundsException, which
     * is caught and logged, so a done callback after the list was cleared does not fail.
     */
    private void usunBiezacaWypowiedz() {
        try {
            _listaWypowiedzi.remove(0);
        }catch (Exception e){
            Log.d ("SyntezaMowy", e.getMessage ());
        }
    }

}
