/*
 * Terminal action that passes the application, two fixed colour values and its AkcjaWypisZeStrefy
 * _Opis, _NazwaPozycjiMenu and _NazwaNaPaskuMenu string resources to AbstractAkcjaTerminala.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaWypisZeStrefy extends AbstractAkcjaTerminala {

    public AkcjaWypisZeStrefy(App aApp) {
        super(aApp, Integer.valueOf(0xfff0f0f0), Integer.valueOf(0xff7f3f97), R.string.AkcjaWypisZeStrefy_Opis,
                R.string.AkcjaWypisZeStrefy_NazwaPozycjiMenu, R.string.AkcjaWypisZeStrefy_NazwaNaPaskuMenu);
    }
}
