/*
 * Base class for dialogs that send an order and wait for its outcome. ustawDoTransmisji marks a
 * transmission as running, hides the title, content and buttons, registers three listeners on
 * _OPST and starts the fade countdown. Each listener switches to the UI thread and routes to
 * niepotwierdzonyOdbiorRozkazu, potwierdzonyOdbiorRozkazu or obebranoWynikRozkazu. The result path
 * stores the outcome, updates the transmission views, may offer a Zadzwon button, and signals with
 * a sound. onStop removes the listeners, and przygotujDialog resets the state flags so a reused
 * dialog starts clean.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractTransmisyjnyDialog extends AbstractDialog
{
	/**
	 * Becomes true only in obslugaObebraniaWynikuRozkazu and is reset by przygotujDialog.
	 * Subclasses check it to decide what Tak does.
	 */
	private Boolean _przyszedlWynikTransmisji;
	private Boolean _wynikTransmisji;

	public Boolean get_wynikTransmisji() {
		return _wynikTransmisji;
	}

	private String _opisWynikuTransmisji;
	
	protected RelativeLayout _ramkaRamkiDialogow;

	public Boolean get_przyszedlWynikTransmisji() {
		return _przyszedlWynikTransmisji;
	}

	public String get_opisWynikuTransmisji() {
		return _opisWynikuTransmisji;
	}

	/**
	 * True from ustawDoTransmisji until a failure or a result arrives; timeoutPodczasTransmisji
	 * reads it.
	 */
	private Boolean _trwaTransmisja;

	public AbstractTransmisyjnyDialog(Context iContext,
			int iIdDialogu,
			int idTytul,
			int layoutTresc,
			long iCdt_interval,
			long iCdt_divider) {
		super(iContext, // iContext
				iIdDialogu, // iIdDialogu
				idTytul, // idTytul
				layoutTresc, // idTresci,
				iCdt_interval, // iCdt_interval,
				iCdt_divider); // iCdt_divider

		_trwaTransmisja = false;
		_przyszedlWynikTransmisji = false;
		_opisWynikuTransmisji = null;
		_wynikTransmisji = false; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_ramkaRamkiDialogow = (RelativeLayout) findViewById(R.id.ramkaRamkiDialogow);
	}

	@Override
	public void przygotujDialog()
	{
		super.przygotujDialog();
		
		_trwaTransmisja = false;
		_przyszedlWynikTransmisji = false;
		_opisWynikuTransmisji = null;
		_wynikTransmisji = false;
	}

	/**
	 * Each call replaces any listeners set earlier. Handlers run on the window's UI thread because
	 * they touch views. Exceptions are printed instead of propagating out of the Runnable.
	 */
	protected void uruchomZdarzeniaOPST()
	{
		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(() ->
		{
			((AbstractOkno) _context).runOnUiThread(() ->
				{
					_app.rozjasnijEkran();
					
					try
					{
						niepotwierdzonyOdbiorRozkazu(""); 
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				});
		});
		
		_OPST.setOnOdbiorRozkazuPotwierdzonyListener(() ->
		{
			((AbstractOkno) _context).runOnUiThread(() ->
				{
					_app.rozjasnijEkran();
					
					try
					{
						potwierdzonyOdbiorRozkazu(""); 
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				});
		});
		
		_OPST.setWynikRozkazuListener((e) ->
		{
			((AbstractOkno) _context).runOnUiThread(() ->
				{
					_app.rozjasnijEkran();
					
					try
					{
						obebranoWynikRozkazu(e.getWynikOperacjiOpis(), e.isWynikOperacji());
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				});
		});
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Clearing the listeners stops _OPST calling back into a dialog that is no longer visible.
		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(null);
		_OPST.setOnOdbiorRozkazuPotwierdzonyListener(null);
		_OPST.setWynikRozkazuListener(null);
	}

	/**
	 * Marks the attempt as failed: the window fades after 15, the in-progress view gives way to
	 * the failure view, and the controls return.
	 */
	public void niepotwierdzonyOdbiorRozkazu(String iOpis)
	{
		_trwaTransmisja = false;

		zanikDT(15);
		if (_transmisjaWToku != null)
		{
			_transmisjaWToku.setVisibility(false);
		}
		if (_transmisjaNieudana != null)
		{
			_transmisjaNieudana.setVisibility(true);
		}

		wlaczWylaczniki();
	}

	public void potwierdzonyOdbiorRozkazu(String iOpis)
	{
		if (_transmisjaWToku != null)
		{
			_transmisjaWToku.potwierdzonyOdbiorRozkazu(iOpis);
		}
	}

	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik)
	{
		// The fade time grows with the description length in integer division. A 40-character text
		// gives 15 + 8 = 23, and a 4-character text gives 15.
		zanikDT(15 + iOpisWyniku.length() / 5);
		obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, true);
	}

	/**
	 * Lets callers keep the controls disabled after a result by passing false.
	 */
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik, Boolean iWlaczWylaczniki)
	{
		zanikDT(15 + iOpisWyniku.length() / 5);
		obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, iWlaczWylaczniki);
	}

	protected void obslugaObebraniaWynikuRozkazu(String iOpisWyniku, Boolean iWynik, Boolean iWlaczWylaczniki)
	{
		_app
				.get_archiwumPracyLista()
				.dodajWpis_TYP_KOD("AbstractTransmisyjnyDialog.obslugaObebraniaWynikuRozkazu", iOpisWyniku + ", " + iWynik + ", " + iWlaczWylaczniki, "");

		_trwaTransmisja = false;
		// Stored so czyPokazacPrzyciskZadzwon and buttonTakPoWynikuClick can act on the result
		// later.
		_przyszedlWynikTransmisji = true;
		_wynikTransmisji = iWynik;
		_opisWynikuTransmisji = iOpisWyniku;

		if (_transmisjaWToku != null)
		{
			_transmisjaWToku.setVisibility(false);
		}

		if (_transmisjaUdana != null)
		{
			_transmisjaUdana.setVisibility(true);
			_transmisjaUdana.odebranoWynikRozkazu(iOpisWyniku, iWynik);
			// The dialog title is copied to the success view only when the result is positive.
			if (iWynik)
			{
				_transmisjaUdana.ustawTytul(_tytul);
			}
		}

		if (iWlaczWylaczniki)
		{
			wlaczWylaczniki();
		}

		if (czyPokazacPrzyciskZadzwon())
		{
			ustawPrzyciskTak(R.string.Zadzwon);
			pokazPrzyciskTak();
		}

		// Vibration depends on the beep setting, but the sound always plays at the configured
		// level.
		if (_app.parametry().getDzwiekKomunikatBeepWlaczone())
		{
			_app.dlugaWibracja();
		}

		_app.play(Jingle.RodzajeJingli.komunikat, _app.parametry_poziom(_app.parametry().getDzwiekKomunikatPoziom()));
	}

	/**
	 * Offers calling only when an order exists, the result is positive, and the description passes
	 * OPUtils.isLiczba. For example, a true result with "123456789" turns Tak into Zadzwon, which
	 * dials that text.
	 */
	protected boolean czyPokazacPrzyciskZadzwon()
	{
		return
		_OPST.getZlecenie().IdZlecenie() != 0 &&
				_wynikTransmisji &&
				OPUtils.isLiczba(_opisWynikuTransmisji);
	}

	protected void buttonTakPoWynikuClick()
	{
		_app.zadzwon(_opisWynikuTransmisji);
	}

	@Override
	protected void buttonAnulujClick()
	{
		stopDT();
	}

	/**
	 * Hides every control and the progress bar, then starts the fade with the given time.
	 */
	protected void wylaczWylaczniki(int iCzasZanikuOkna)
	{
		ukryjPostep();
		ukryjPrzyciskAnuluj();
		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		ukryjRamkePrzyciskow();
		
		zanikDT(iCzasZanikuOkna);
	}

	protected void ustawDoTransmisji(int iCzasZanikuOkna)
	{
		// Set before the listeners register, so a timeout during the send is treated as a failed
		// transmission.
		_trwaTransmisja = true;

		ukryjTytul();
		uruchomZdarzeniaOPST();
		ukryjRamkeTresci();

		wylaczWylaczniki(iCzasZanikuOkna);

		pokazStanTransmisji();
	}

	@Override
	protected boolean timeoutPodczasTransmisji()
	{
		// While a transmission is running, the timeout is reported as a failure here and false is
		// returned. When idle, true is returned.
		if (_trwaTransmisja)
		{
			niepotwierdzonyOdbiorRozkazu("");
			return false;
		}
		else
		{
			return true;
		}
	}

}
