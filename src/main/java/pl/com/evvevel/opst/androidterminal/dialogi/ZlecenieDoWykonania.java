/*
 * Shows a waiting order to be carried out, with its title visible and a transparent header. The
 * only active button is No, labelled for complaints. It closes the dialog and returns the order
 * with code 28. Back and Yes do nothing, so that button is the only way out.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.content.res.TypedArray;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractZlecenie;

public class ZlecenieDoWykonania extends AbstractZlecenie {
	
	public ZlecenieDoWykonania(Context iContext,int iIdDialogu) {
		super(iContext,iIdDialogu);
		ustawTytul(R.string.Zlecenie_do_wykonania);
		pokazTytul();
		TypedArray attribut = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
		int iCzcionka = attribut.getColor(12, 0x00000000);
		attribut.recycle();
		// The colour read from the theme attributes, transparent when absent, becomes the header
		// text colour.
		ustawNaglowek(_app.getResources().getColor(R.color.przezroczysty),iCzcionka);
	}
	
	@Override
	protected void buttonTakClick() {}

	@Override
	protected void buttonNieClick() 
	{
		// The dialog is closed before the order is handed back to the result receiver.
		zamknijDialog();
		_dialogRezultat.finish(28, get_zlecenie());
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {}

	@Override
	protected void keyEvent_Back() {}
	
	@Override
	public void przygotujDialog(ArchiwaliumZlecenie iZlecenie){
		super.przygotujDialog(iZlecenie);
		pokazPrzyciskNie();
		ustawPrzyciskNie(R.string.Zlecenie_do_wykonania_reklamacje);
	}
	
	public void przygotujDialog(int idxZlecenia){
		// With no waiting order at this index there is nothing to show: the dialog closes once
		// shown (showDialog shows it after this preparation).
		if (idxZlecenia >= _OPST.getZleceniaOczekujace().RecordCount()) {
			getWindow().getDecorView().post(this::zamknijDialog);
			return;
		}
		// The waiting order at this index is wrapped as an ArchiwaliumZlecenie and prepared
		// through the overload above.
		przygotujDialog(new ArchiwaliumZlecenie(_app,_OPST.getZleceniaOczekujace().get(idxZlecenia)));
		pokazPrzyciskNie();
		ustawPrzyciskNie(R.string.Zlecenie_do_wykonania_reklamacje);
	}
	
	
	
}
