/*
 * Lists complaint types for one order and acts on the user's choice. A direct complaint is logged
 * and sent through _OPST with the order's id, and its id is kept for retry. A complaint that needs
 * editing goes back through the result callback with code 21 for cashless ids and 12 otherwise.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaReklamacji;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractReklamacje;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;

public class Reklamacje extends AbstractReklamacje
{
	private ArchiwaliumZlecenie _zlecenie;

	public Reklamacje(final Context iContext, int iIdDialogu)
	{
		super(iContext, iIdDialogu, -1, new AdapterListaReklamacji(iContext));
	}

	public ArchiwaliumZlecenie get_zlecenie()
	{
		return _zlecenie;
	}

	/**
	 * Id of the last complaint sent; the retry button sends it again.
	 */
	int _id_wyslanej_reklamacji;

	@Override
	protected void wyslijReklamacje(int iIdReklamacji)
	{
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Reklamacja), iIdReklamacji + ": " + get_nazwaWybranejReklamacji());
		_id_wyslanej_reklamacji = iIdReklamacji;
		// Without an order there is nothing to attach the complaint to, so this is logged and the
		// dialog closes.
		if(_zlecenie != null)
		{
			_OPST.reklamacjaWyslij(_zlecenie.IdZlecenie, iIdReklamacji);
		}
		else
		{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("Reklamacje.wyslijReklamacje", "_zlecenie == null");
			zamknijDialog();
		}
	}

	@Override
	protected void otworzEdycjeReklamacji(int iId)
	{
		if(_dialogRezultat != null)
		{
			if(_OPST.isIdReklamacjiBezgotowka(iId))
				_dialogRezultat.finish(21, iId, "", _zlecenie);
			else
				_dialogRezultat.finish(12, iId, "", _zlecenie);
		}
	}

	public void przygotujDialog(final ArchiwaliumZlecenie zlecenie)
	{
		super.przygotujDialog();
		_zlecenie = zlecenie;
		aktualizacjaListy(_OPST.getReklamacje(), _app.parametryFloty().getPominReklamacje());
		ustawTytul(MojeZleceniaBiezace.podajAdresWJednejLinii(_zlecenie));
		pokazTytul();
		// With dialog id 29, complaint -2 is sent at once after the list is filled, in
		// transmission state 15.
		if(_idDialogu == 29)
		{
			ustawDoTransmisji(15);//transmisja w toku
			wyslijReklamacje(-2);
		}
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick()
	{
		przygotujOknoIWyslijReklamacje(_id_wyslanej_reklamacji);
	}

	@Override
	protected void keyEvent_Back()
	{
		zamknijDialog();
	}
}
