/*
 * Dialog for the order archive, built on AbstractArchiwum. It gets each order's text from
 * ZlecenieBiezace.PodajPelnaTresc and offers a Tak button labelled Platnosc. The button is shown
 * only for orders whose Status is not 1, and only when _OPST reports a cashless complaint id above
 * -1. Pressing it dismisses the dialog and reports code 23 with that id and the selected order.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.text.Spanned;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.AdapterListaArchiwumZlecen;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.pulpit.ZlecenieBiezace;

public class ArchiwumZlecen extends AbstractArchiwum {

	public ArchiwumZlecen(Context iContext, int iIdDialogu, AdapterListaArchiwumZlecen iAdapterListy) {
		super(iContext, iIdDialogu, R.string.zlecenia, R.layout.layout_archiwum, iAdapterListy);
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Platnosc);
		// The id is read again on every prepare. The default of -1 keeps Tak hidden until a valid
		// id is known.
		_idReklamacjiBezgotowka = _OPST.IdReklamacjiBezgotowka();
	}

	int _idReklamacjiBezgotowka = -1;

	@Override
	protected Spanned podajTresc() {
		return ZlecenieBiezace.PodajPelnaTresc(_app, ((ArchiwaliumZlecenie)get_archiwalium()), true);
	}

	@Override
	protected void listaOnItemClick() {
		// Example: an order with Status 1 always hides Tak, and so does an id of -1.
		if(((ArchiwaliumZlecenie)get_archiwalium()).Status != 1 && _idReklamacjiBezgotowka > -1)
			PokazPrzyciskTak();
		else
			UkryjPrzyciskTak();
	}

	@Override
	protected void buttonTakClick() {
		if (mDialogRezultat != null) {
			StopDT();
			dismiss();
			mDialogRezultat.finish(23, _idReklamacjiBezgotowka, "", get_archiwalium());
		}
	}



}
