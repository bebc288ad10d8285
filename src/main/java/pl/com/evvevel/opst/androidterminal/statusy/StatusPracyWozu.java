/*
 * Work status type. It adds nothing to `Status` and passes every constructor argument through
 * unchanged, including separate light and dark theme colors.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozu extends Status {

	public StatusPracyWozu(App app, int kolorCzcionkiStylJasny, int kolorTlaStylJasny, int kolorCzcionkiStylCiemny, int kolorTlaStylCiemny, int opisId, int opisMapaId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId, boolean widocznyNaPaskuStatusowym) {
		super(app, kolorCzcionkiStylJasny, kolorTlaStylJasny, kolorCzcionkiStylCiemny, kolorTlaStylCiemny, opisId, opisMapaId, nazwaPelnaId, nazwaNaPaskuStatusowymId, widocznyNaPaskuStatusowym);
	}

}
