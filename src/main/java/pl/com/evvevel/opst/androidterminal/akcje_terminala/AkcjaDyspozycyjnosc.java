/*
 * Terminal action that passes the application, two fixed colour values and its AkcjaDyspozycyjnosc
 * _Opis, _NazwaPozycjiMenu and _NazwaNaPaskuMenu string resources to AbstractAkcjaTerminala.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaDyspozycyjnosc extends AbstractAkcjaTerminala {

    public AkcjaDyspozycyjnosc(App aApp) {
        super(aApp, Integer.valueOf(0xfff0f0f0), Integer.valueOf(0xff404041), R.string.AkcjaDyspozycyjnosc_Opis,
                R.string.AkcjaDyspozycyjnosc_NazwaPozycjiMenu, R.string.AkcjaDyspozycyjnosc_NazwaNaPaskuMenu);
    }
}
