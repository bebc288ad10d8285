/*
 * Holds a list of OPST actions and a list of terminal action managers, both private and null on
 * construction.
 */
package pl.com.evvevel.opst.androidterminal.system;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.ListaManagerowAkcjiTerminala;

public class ManagerAkcjiOPST {
    @SuppressWarnings("FieldCanBeLocal")
    private ListaAkcjiOPST _listaAkcjiOPST = null;
    @SuppressWarnings("FieldCanBeLocal")
    private ListaManagerowAkcjiTerminala _listaMangerowAkcjiTerminala = null;
}
