/*
 * Menu-only action that passes null colours and no menu bar name to AbstractAkcjaTerminala. It
 * sets alignment 0 and no border, and records whether the item is a header.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AbstractAkcjaMenu extends AbstractAkcjaTerminala{
    private boolean _naglowek;

    public boolean is_naglowek() { return _naglowek; }

    public AbstractAkcjaMenu(App app, Integer opisId, Integer nazwaPozycjiMenuId, boolean naglowek ) {
        super(app, null, null, opisId , nazwaPozycjiMenuId, null, false);
        set_wyrownaniePozycjiMenu(0);
        set_obwodkaWokolPozycjiMenu(false);
        _naglowek= naglowek;

    }

}
