/*
 * A plain ArrayList of AkcjaOPST actions, adding no behavior of its own.
 */
package pl.com.evvevel.opst.androidterminal.system;

import java.util.ArrayList;

public class ListaAkcjiOPST extends ArrayList<AkcjaOPST> {

}
