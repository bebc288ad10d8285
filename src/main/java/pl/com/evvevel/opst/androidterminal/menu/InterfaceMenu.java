/*
 * Package-private contract that AbstractMenu implements for opening, closing, brightening and
 * filling a menu with actions.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;

interface InterfaceMenu
{
    void otworzMenu();
    void zamknijMenu();
    void rozjasnij();
    void wyczyscMenu();
    void dodajAkcje(AbstractAkcjaTerminala akcja);
    Boolean isOtwarteMenu();
}
