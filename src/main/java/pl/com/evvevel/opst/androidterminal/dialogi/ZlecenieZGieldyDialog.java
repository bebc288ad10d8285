package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractZgloszenieDoZlecenia;
import pl.com.evvevel.opst.androidterminal.gielda.ZleceniaZGieldy;
import pl.com.evvevel.opst.androidterminal.gielda.ZlecenieZGieldy;

public class ZlecenieZGieldyDialog extends AbstractZgloszenieDoZlecenia {
	ZleceniaZGieldy _zleceniaZGieldy;
	ZlecenieZGieldy _zlecenie;
	
	public ZlecenieZGieldyDialog(Context context, int iIdDialogu) {
		super(context, iIdDialogu,R.string.Zlecenie_z_gieldy_dialog,R.drawable.dialog_zlecenie_z_gieldy);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		set_opoznieniePrzyciskTak();
		ustawPrzyciskTak(R.string.Zlecenie_z_gieldy_dialog_Akces);
	}

	@Override
	protected void wybranoTak() 
	{
		// The accept is sent only when wybierz succeeds for this id, and the dialog closes in
		// either case. An exception is logged and closes the dialog.
		try
		{
			int iId=_zlecenie.getIdZlecenie();
			if(_zleceniaZGieldy.wybierz(iId))
				_OPST.zlecenieWKAkcesWyslij(iId);
			zamknijDialog();
		}catch (Exception e){
			e.printStackTrace();
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ZlecenieZGieldyDialog.wybranoTak", "Exception: "+e.toString());
			zamknijDialog();
		}
	}

	@Override
	protected void wybranoNie() {}

	@Override
	protected void wybranoPotwierdzamNIE() {}

	@Override
	protected void wybranoWybieramTAK() {}

	/**
	 * Retry repeats the whole accept, including wybierz.
	 */
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {wybranoTak();}
	
	@Override
	protected void keyEvent_Back() {}

	public void przygotujDialog(final ZleceniaZGieldy iZleceniaZGieldy){
		try
		{
			_zlecenie=iZleceniaZGieldy.get_zlecenieAkcesowane();
			// With an active presentation time under 3 the dialog closes once shown (showDialog shows
			// it after this preparation) and is not set up.
			if(_zlecenie.getCzasPrezentacjiAktywnej()<3) {
				getWindow().getDecorView().post(this::zamknijDialog);
				return;
			}
			super.przygotujDialog(_zlecenie.getCzasPrezentacjiAktywnej(),_zlecenie.getInfo(),_zlecenie.get_info2());
			// Assigned only after the base setup succeeds. Any exception is logged and closes the
			// dialog.
			_zleceniaZGieldy=iZleceniaZGieldy;
			pokazPrzyciskTak();
			ukryjPrzyciskNie();
			pokazPrzyciskAnuluj();
			pokazTytul();
		}catch (Exception e) {
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ZlecenieZGieldyDialog.przygotujDialog", "Exception: "+e.toString());
			zamknijDialog();
		}
	}
}
