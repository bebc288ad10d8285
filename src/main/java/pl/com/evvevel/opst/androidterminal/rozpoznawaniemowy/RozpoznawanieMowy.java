/*
 * Wraps Android's SpeechRecognizer so that callers get results and progress through four optional
 * single-method listeners instead of a full RecognitionListener. The constructor builds the
 * recognizer and a free-form recognition intent, then installs one listener that forwards results,
 * end of speech, end of recognition and a loudness level rescaled to 0–100. Start and Stop toggle
 * _trwaRozpoznawanie, which the callbacks also clear when a session ends, so Start is ignored
 * while a session is running.
 */
package pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class RozpoznawanieMowy {
    private SpeechRecognizer _speechRecognizer;
    private Intent _speechRecognizerIntent;
    /**
     * Set once in the constructor from isRecognitionAvailable; nothing later refreshes it.
     */
    private Boolean _dostepneRozpoznawanieMowy;
    private OnWynikListener wynikListener = null;
    private OnZmianaRMSListener zmianaRMSListener = null;
    private OnKoniecRozpoznawaniaListener koniecRozpoznawaniaListener = null;
    private OnKoniecMowyListener koniecMowyListener = null;
    /**
     * Bounds of the observed RMS range in dB. They only ever widen, so the range starts at 10 and
     * can never shrink to zero.
     */
    private float minRMS = -2f;
    private float maxRMS = 8f;
    /**
     * True from Start until onResults, onError or Stop; Start checks it so that startListening is
     * not called a second time.
     */
    private Boolean _trwaRozpoznawanie = false;

    public interface OnWynikListener {
        void onWynik(String wynik);
    }

    public interface OnZmianaRMSListener {
        void onZmianaRMS(double wartosc);
    }

    public interface OnKoniecRozpoznawaniaListener {
        void onKoniecRozpoznawania(int kod);
    }

    public interface OnKoniecMowyListener {
        void onKoniecMowy();
    }

    public void setWynikListener(OnWynikListener lWynik) {
        this.wynikListener = lWynik;
    }

    public void setZmianaRMSListener(OnZmianaRMSListener lZmianaRMS) {
        this.zmianaRMSListener = lZmianaRMS;
    }

    public void setKoniecRozpoznawaniaListener(OnKoniecRozpoznawaniaListener lKoniecRozpoznawania) {
        this.koniecRozpoznawaniaListener = lKoniecRozpoznawania;
    }

    public void setKoniecMowyListener(OnKoniecMowyListener lKoniecMowy) {
        this.koniecMowyListener = lKoniecMowy;
    }

    public Boolean get_trwaRozpoznawanie() {
        return _trwaRozpoznawanie;
    }

    public Boolean isDostepneRozpoznawanieMowy() {
        return _dostepneRozpoznawanieMowy;
    }

    public RozpoznawanieMowy(Context context) {
        _speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        _speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        _speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        _speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        _dostepneRozpoznawanieMowy = SpeechRecognizer.isRecognitionAvailable(context);

        _speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onRmsChanged(float rmsdB) {
                // zakres RMS rozszerza się o skrajne zaobserwowane wartości
                if (rmsdB < minRMS)
                    minRMS = rmsdB;
                if (rmsdB > maxRMS)
                    maxRMS = rmsdB;

                if (zmianaRMSListener != null) {
                    float zakres = maxRMS - minRMS;
                    // Position of the level within the observed range, as a percentage. With the
                    // initial bounds -2..8, a level of 3 gives (3+2)/10*100 = 50, while a level of
                    // 10 first widens maxRMS to 10 and then gives 100.
                    float procent = (rmsdB - minRMS) / zakres * 100f;

                    // The fraction is dropped before the value is passed on, so listeners get
                    // whole percentages from 0 to 100.
                    zmianaRMSListener.onZmianaRMS((int)procent);
                }
            }

            @Override
            public void onResults(Bundle results) {
                // The flag is cleared before the listeners run, so a listener may call Start again
                // from its callback.
                _trwaRozpoznawanie = false;
                ArrayList<String> result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // Only the first candidate in the list is passed on; a missing or empty list skips
                // the result callback but still reports the end.
                if (wynikListener != null && result != null && !result.isEmpty())
                    wynikListener.onWynik(result.get(0));

                if (koniecRozpoznawaniaListener != null)
                    koniecRozpoznawaniaListener.onKoniecRozpoznawania(0);
            }
            @Override
            public void onReadyForSpeech(Bundle params) {
            }
            @Override
            public void onPartialResults(Bundle partialResults) {

            }
            @Override
            public void onEvent(int eventType, Bundle params) {

            }
            @Override
            public void onError(int error) {
                // Any recognizer error ends the session with code -1, against 0 after results, so
                // the end listener can tell the two apart.
                _trwaRozpoznawanie = false;
                if (koniecRozpoznawaniaListener != null)
                    koniecRozpoznawaniaListener.onKoniecRozpoznawania(-1);
            }
            @Override
            public void onEndOfSpeech() {
                if (koniecMowyListener != null)
                    koniecMowyListener.onKoniecMowy();
            }
            @Override
            public void onBufferReceived(byte[] buffer) {

            }
            @Override
            public void onBeginningOfSpeech() {

            }
        });
    }

    public void Start() {
        if (_trwaRozpoznawanie)
            return;

        _trwaRozpoznawanie = true;
        _speechRecognizer.startListening(_speechRecognizerIntent);
    }

    public boolean Stop() {
        // When no session is running nothing is cancelled and false is returned, so callers can
        // tell whether Stop had any effect.
        if (!_trwaRozpoznawanie)
            return false;

        _speechRecognizer.cancel();
        _trwaRozpoznawanie = false;

        return true;
    }
}
