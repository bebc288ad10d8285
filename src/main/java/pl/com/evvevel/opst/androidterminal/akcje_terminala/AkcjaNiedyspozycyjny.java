/*
 * Terminal action that passes the application, two fixed colour values and its
 * AkcjaNiedyspozycyjny _Opis, _NazwaPozycjiMenu and _NazwaNaPaskuMenu string resources to
 * AbstractAkcjaTerminala.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaNiedyspozycyjny extends AbstractAkcjaTerminala {

    public AkcjaNiedyspozycyjny(App aApp) {
        super(aApp, Integer.valueOf(0xfff0f0f0), Integer.valueOf(0xff0050a4), R.string.AkcjaNiedyspozycyjny_Opis,
                R.string.AkcjaNiedyspozycyjny_NazwaPozycjiMenu, R.string.AkcjaNiedyspozycyjny_NazwaNaPaskuMenu);
    }
}
