/*
 * A terminal action that carries a type, defaulting to BRAK_TYPU until a subclass or package code
 * assigns _typAkcji.
 */
package pl.com.evvevel.opst.androidterminal.system;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcja;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.TypyAkcjiTerminala;

public class AkcjaOPST extends AbstractAkcja {
    protected TypyAkcjiTerminala _typAkcji = TypyAkcjiTerminala.BRAK_TYPU;

    public TypyAkcjiTerminala get_typAkcji() {
        return _typAkcji;
    }
}
