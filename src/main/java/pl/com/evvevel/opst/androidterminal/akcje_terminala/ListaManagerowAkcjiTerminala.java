/*
 * Names an ArrayList of AbstractMenuManager that adds no members and declares no serialVersionUID.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.menu.AbstractMenuManager;

public class ListaManagerowAkcjiTerminala extends ArrayList<AbstractMenuManager> {

}
