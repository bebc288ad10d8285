/*
 * Builds a terminal action with null for every value after the app, so it carries no integers,
 * strings or icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaPusta extends AbstractAkcjaTerminala {
	public AkcjaPusta(App app) {
		super(app, null, null, null, null, null);
	}
}
