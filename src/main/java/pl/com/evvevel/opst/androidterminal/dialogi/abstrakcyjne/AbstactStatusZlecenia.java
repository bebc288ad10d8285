/*
 * Base for status dialogs about one ArchiwaliumZlecenie. przygotujDialog(zlecenie) runs the parent
 * preparation, hides the title and keeps the ArchiwaliumZlecenie for subclasses through
 * get_zlecenie. A successful command result first shortens the countdown and then hands the result
 * on.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;

//------------------------------------------------------------------------------------------------------------------------
public abstract class AbstactStatusZlecenia extends AbstractProsteNiePytanieProste
{
	/**
	 * Null until przygotujDialog(zlecenie) runs, and replaced on each preparation.
	 */
	private ArchiwaliumZlecenie	_zlecenie;

	//------------------------------------------------------------------------------------------------------------------------
	public ArchiwaliumZlecenie get_zlecenie() { return _zlecenie; }

	//------------------------------------------------------------------------------------------------------------------------
	public AbstactStatusZlecenia(Context iContext, int iIdDialogu, int idTytul, int idPytanie, int idObrazek)
	{
		super(iContext, iIdDialogu, idTytul, idPytanie, idObrazek, 15, 1);
	}

	//------------------------------------------------------------------------------------------------------------------------
	public void przygotujDialog(final ArchiwaliumZlecenie zlecenie)
	{
		super.przygotujDialog();
		// Hiding has to come after the parent preparation, because AbstractDialog.przygotujDialog
		// shows the title again through pokazTytul.
		ukryjTytul();
		_zlecenie = zlecenie;
	}

	//------------------------------------------------------------------------------------------------------------------------
	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik)
	{
		if(iWynik)
		{
			// Restarts the countdown as one 2-second period; when it ends, the dialog closes if
			// both timeout hooks return true.
			zanikDT(2);
			obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, true);
		}
		else super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
	}

	@Override
	protected void wybranoPotwierdzamNIE()
	{
	}
	
	@Override
	protected void wybranoWybieramTAK()
	{
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick()
	{
		// A retry after a failed transmission repeats the TAK action.
		buttonTakClick();
	}

	@Override
	protected void keyEvent_Back()
	{
		// Back closes the dialog directly instead of going through buttonAnulujClick_super.
		zamknijDialog();
		
	}
}
//------------------------------------------------------------------------------------------------------------------------
