/*
 * Base for dialogs that send a command through the shared OPST object and show how its delivery is
 * going. PrzygotujDialog resets the stored result and registers three OPST listeners, which
 * forward to NiepotwierdzonyOdbiorRozkazu, PotwierdzonyOdbiorRozkazu and ObebranoWynikRozkazu.
 * onStop sets all three listeners back to null. A subclass calls UstawDoTransmisji to hide the
 * content and buttons and build a Transmisja panel in ramkaTransmisji, and the handlers then
 * update that panel. A result is kept for the getters and can bring up the Tak button labelled
 * R.string.Zadzwon, and buttonTakPoWynikuClick passes the result description to _app.Zadzwon.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractTransmisyjnyDialog extends AbstractDialog
{
	/**
	 * Null until PokazStanTransmisji runs, so the handlers below skip the panel update when no
	 * transmission view has been built.
	 */
	private Transmisja transmisja;
	protected RelativeLayout ramkaRamkiDialogow;
	/**
	 * Result state: reset in PrzygotujDialog, set only by ObebranoWynikRozkazu, and read by
	 * czyPokazacPrzyciskZadzwon, buttonTakPoWynikuClick and the getters.
	 */
	private Boolean _przyszedlWynikTransmisji = false;
	private String _opisWynikuTransmisji = null;
	private Boolean _wynikTransmisji = false;

	public Boolean get_przyszedlWynikTransmisji() {
		return _przyszedlWynikTransmisji;
	}
	public String get_opisWynikuTransmisji() {
		return _opisWynikuTransmisji;
	}
	public Boolean get_wynikTransmisji() {
		return _wynikTransmisji;
	}

	public AbstractTransmisyjnyDialog(Context iContext, int iIdDialogu,	int idTytul, int layoutTresc, long iCdt_interval, long iCdt_divider)
	{
		super(iContext, iIdDialogu, idTytul, layoutTresc, iCdt_interval, iCdt_divider);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ramkaRamkiDialogow = (RelativeLayout)findViewById(R.id.ramkaRamkiDialogow);
	}
	@Override
	public void PrzygotujDialog()
	{
		super.PrzygotujDialog();

		// These are cleared before the listeners are registered, so a result from an earlier run
		// of this dialog is not reported as current.
		_przyszedlWynikTransmisji = false;
		_opisWynikuTransmisji = null;
		_wynikTransmisji = false;

		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(new OPST.OnOdbiorRozkazuNiepotwierdzonyListener() {
			@Override
			public void onOdbiorRozkazuNiepotwierdzony() {
				// Each listener catches and prints any exception, so a failure in the dialog's
				// handling does not propagate back to the OPST code that raised the event.
				try {
					NiepotwierdzonyOdbiorRozkazu("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		_OPST.setOnOdbiorRozkazuPotwierdzonyListener(new OPST.OnOdbiorRozkazuPotwierdzonyListener() {
			@Override
			public void onOdbiorRozkazuPotwierdzony() {
				try {
					PotwierdzonyOdbiorRozkazu("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		_OPST.setWynikRozkazuListener(new OPST.OnWynikRozkazuListener() {
			@Override
			public void onWynikRozkazu(OPST.WynikOperacjiOPST e) {
				try {
					ObebranoWynikRozkazu(e.getWynikOperacjiOpis(), e.isWynikOperacji());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Unregistering here means events that arrive after the dialog stops no longer call into
		// it.
		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(null);
    	_OPST.setOnOdbiorRozkazuPotwierdzonyListener(null);
    	_OPST.setWynikRozkazuListener(null);
	}
	protected void PokazStanTransmisji()
	{
		// A new panel is built on every call. Its constructor empties ramkaTransmisji first, so an
		// earlier panel is replaced rather than stacked.
		transmisja = new Transmisja(context, ramkaTransmisji);
		transmisja.setVisibility(true);
	}
	public void NiepotwierdzonyOdbiorRozkazu(String iOpis)
	{
		// The timeout uses integer division of the text length. The listeners pass an empty
		// string, which gives 0 / 5 + 3 = 3, and a 12-character text gives 2 + 3 = 5.
		ZanikDT(iOpis.length() / 5 + 3);

		if(transmisja!=null)
			transmisja.NiepotwierdzonyOdbiorRozkazu(iOpis);
				
		WlaczWylaczniki();
	}
	public void PotwierdzonyOdbiorRozkazu(String iOpis)
	{
		if(transmisja!=null)
			transmisja.PotwierdzonyOdbiorRozkazu(iOpis);
	}
	public void ObebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik)
	{
		_przyszedlWynikTransmisji = true;
		_wynikTransmisji = iWynik;
		_opisWynikuTransmisji = iOpisWyniku;

		// This allows longer than after an unconfirmed receipt: a 20-character description gives
		// 20 / 5 + 15 = 19.
		ZanikDT(iOpisWyniku.length() / 5 + 15);
		
		if(transmisja!=null)
			transmisja.ObebranoWynikRozkazu(iOpisWyniku, iWynik);
			
		WlaczWylaczniki();

		if(czyPokazacPrzyciskZadzwon()) {
			UstawPrzyciskTak(PolozeniePrzycisku.centralny, R.string.Zadzwon);
			PokazPrzyciskTak();
		}

		_app.Play(Jingle.RodzajeJingli.komunikat);
	}
	protected boolean czyPokazacPrzyciskZadzwon()
	{
		// True only when all three hold: _OPST.getZlecenie().IdZlecenie() is nonzero, the result
		// was successful, and OPUtils.isLiczba accepts the description.
		return (_OPST.getZlecenie().IdZlecenie()!=0 && _wynikTransmisji && OPUtils.isLiczba(_opisWynikuTransmisji));
	}
	protected void buttonTakPoWynikuClick()
	{
		_app.Zadzwon(_opisWynikuTransmisji);
	}
	@Override
	protected void buttonAnulujClick()
	{
		StopDT();
	}
	protected void WylaczWylaczniki(int iCzasZanikuOkna)
	{
		UkryjPostep();
		UkryjPrzyciskAnuluj();
		UkryjPrzyciskNie();
		UkryjPrzyciskTak();
		UkryjRamkePrzyciskow();
		
		ZanikDT(iCzasZanikuOkna);
	}
	/**
	 * Order matters here: the content and all controls are hidden first, and only then is the
	 * transmission panel built and shown in their place.
	 */
	protected void UstawDoTransmisji(int iCzasZanikuOkna)
	{
		UkryjRamkeTresci();
		WylaczWylaczniki(iCzasZanikuOkna);
		PokazStanTransmisji();
	}
}
