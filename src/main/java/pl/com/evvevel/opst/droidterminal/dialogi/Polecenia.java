package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.reklamacje.AdapterListaPolecen;

/**
 * Special-command list built on the complaints list dialog: choosing an entry sends that command
 * by id, while the edit action closes with result code 11 and the id.
 */
public class Polecenia extends AbstractReklamacje{
	
	public Polecenia(final Context iContext,final int iIdDialogu){
		super(iContext,iIdDialogu,
				R.string.Polecenie_specjalne,
				new AdapterListaPolecen(iContext));
	}
	
	@Override
	protected void WyslijReklamacje(final int iId){
		_OPST.PolecenieSpecjalneWyslij(iId);
	}
	@Override
	protected void OtworzEdycjeReklamacji(final int iId){
		if(mDialogRezultat!=null) mDialogRezultat.finish(11,iId,"",null);
	}
	@Override
	public void PrzygotujDialog(){
		super.PrzygotujDialog();
		// The base preparation runs first, then the list is reloaded from the current commands.
		aktualizacjaListy(_OPST.getPolecenia());
	}
}
