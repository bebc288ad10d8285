/*
 * Wraps the desktop's text services. The constructor creates one SerwisyTekstowe with the same
 * window, OPST source and dimming flag, and every method forwards to the same-named method on it,
 * so the rules for start, stop, hold and update order are those of SerwisyTekstowe.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class Serwisy {
    private SerwisyTekstowe _serwisyTekstowe;

    public Serwisy(OknoPulpit iActivity, OPST iOPST, boolean iPrzygaszanie) {
        _serwisyTekstowe = new SerwisyTekstowe(iActivity, iOPST, iPrzygaszanie);
    }

    public void stopChwilowo() {
        _serwisyTekstowe.stopChwilowo();
    }

    public void stop() {
        _serwisyTekstowe.stop();
    }

    public void startPoChwilowymZatrzymaniu() {
        _serwisyTekstowe.startPoChwilowymZatrzymaniu();
    }

    public void start() {
        _serwisyTekstowe.start();
    }

    public void aktualizacjaSerwisuTekstowego(int iIdxSerwisu) {
        _serwisyTekstowe.aktualizacjaSerwisuTekstowego(iIdxSerwisu);
    }

    public void ukryj() {
        _serwisyTekstowe.ukryj();
    }

    public void pokaz() {
        _serwisyTekstowe.pokaz();
    }
}
