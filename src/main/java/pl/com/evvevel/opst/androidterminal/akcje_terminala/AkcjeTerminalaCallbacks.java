/*
 * Declares one callback, wykonajAkcje, that receives an AbstractAkcja; each implementer decides
 * what happens to it.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

public interface AkcjeTerminalaCallbacks {

	public void wykonajAkcje(AbstractAkcja iAkcja);

}
