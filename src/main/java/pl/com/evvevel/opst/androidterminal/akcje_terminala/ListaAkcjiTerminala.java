/*
 * Names an ArrayList of AbstractAkcjaTerminala that adds nothing beyond a fixed serialVersionUID.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import java.util.ArrayList;

public class ListaAkcjiTerminala extends ArrayList<AbstractAkcjaTerminala> {

	private static final long serialVersionUID = 5571350442896530760L;

}
