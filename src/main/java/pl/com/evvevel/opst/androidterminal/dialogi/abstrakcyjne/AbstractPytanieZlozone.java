/*
 * Shows a question, an image and a single-choice list of answers, then sends the user's choice as
 * a transmission. The constructor builds the views with an empty answer list. przygotujDialog
 * fills the list from the current dialog's correct answers and relabels Tak as Wyslij. Wyslij
 * stays disabled until a row is tapped, and Nie and Anuluj are hidden. Tak and Nie both switch the
 * window into transmission with a fade time of 15 and restart the countdown. They then hand off to
 * the subclass through wybranoTak or wybranoNie.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AbstractAdapterListaReklamacji;
import pl.com.evvevel.opst.androidterminal.reklamacje.AbstractListaReklamacji;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractPytanieZlozone extends AbstractTransmisyjnyDialog {
	
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_OK = 0;
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_TAK_NIE = 1;
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_LISTA = 2;
	
	/**
	 * Only passes the answer strings on to AbstractListaReklamacji, so answers reuse the
	 * complaint-list model.
	 */
	public static class ListaRodzajowOdpowiedzi extends AbstractListaReklamacji {

		private static final long serialVersionUID = -7953237342880246976L;

		public ListaRodzajowOdpowiedzi(String[] iPolecenia) {
			super(iPolecenia);
		}
	}
	
	/**
	 * Non-static inner class, so each instance is bound to its dialog; it adds nothing to the base
	 * adapter.
	 */
	public class AdapterRodzajeOdpowiedzi extends AbstractAdapterListaReklamacji {

		public AdapterRodzajeOdpowiedzi(Context iContext, ListaRodzajowOdpowiedzi iLista) {
			super(iContext, iLista);
		}
	}

	public AdapterRodzajeOdpowiedzi _adapterRodzajeOdpowiedzi;
	public ListaRodzajowOdpowiedzi _listaRodzajowOdpowiedzi;
	protected TextView _pytanie;
	protected ListView _dialogOdCentraliListaOdpowiedziDoWyboru;
	protected ImageView _obrazek;
	

	public AbstractPytanieZlozone(Context iContext, int iIdDialogu, int idTytul, int idPytanie, int idObrazek,
			long iCdt_interval, long iCdt_divider) {
		
		super(iContext, 		//iContext
				iIdDialogu, 	//iIdDialogu
				idTytul, 		//idTytul
				R.layout.layout_pytanie_zlozone, //idTresci,
				iCdt_interval,	//iCdt_interval,
				iCdt_divider);	//iCdt_divider

		// Must run here because przygotujDialog later makes _obrazek visible; without this call
		// that field would still be null.
		ustawObrazek(idObrazek);
		
		_pytanie = (TextView) findViewById(R.id.pytanieProstePytanie);
		_pytanie.setText(idPytanie);
		
		// Starts with a null array; real rows arrive only through aktualizacjaListy.
		_adapterRodzajeOdpowiedzi = new AdapterRodzajeOdpowiedzi(_context, new ListaRodzajowOdpowiedzi(null));
		_dialogOdCentraliListaOdpowiedziDoWyboru = (ListView) findViewById(R.id.dialogOdCentraliListaOdpowiedziDoWyboru);
		_dialogOdCentraliListaOdpowiedziDoWyboru.setTextFilterEnabled(true);
		_dialogOdCentraliListaOdpowiedziDoWyboru.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A tap plays a beep and enables the previously disabled Tak button. It then marks the row
		// checked and refreshes the adapter so the checked state is redrawn.
		_dialogOdCentraliListaOdpowiedziDoWyboru.setOnItemClickListener((parent, view, position, id) -> 
		{
			_app.play(Jingle.RodzajeJingli.beep, 10);
			wlaczPrzyciskTak();
			_dialogOdCentraliListaOdpowiedziDoWyboru.setItemChecked(position, true);
			_adapterRodzajeOdpowiedzi.notifyDataSetChanged();
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These labels hold only until przygotujDialog relabels Tak as Wyslij and hides Nie.
		ustawPrzyciskTak(R.string.Tak);
		ustawPrzyciskNie(R.string.Nie);
		ukryjPrzyciskAnuluj();
	}
	
	@Override
	protected void tickDT(long iValue)
	{
		// The countdown tick value goes straight into the progress bar, narrowed to int.
		_postep.setProgress((int) iValue);
	}

	@Override
	protected void buttonTakClick()
	{
		// Once the base class has turned Tak into Zadzwon, Tak dials the number from the result.
		if (get_przyszedlWynikTransmisji() && czyPokazacPrzyciskZadzwon())
		{
			buttonTakPoWynikuClick();
			return;
		}
		// Transmission is set up before the subclass sends. ustawDoTransmisji registers the result
		// listeners, so a reply cannot arrive before anything is listening for it.
		ustawDoTransmisji(15);
		restartDT();

		wybranoTak();
	}

	@Override
	protected void buttonNieClick()
	{
		ustawDoTransmisji(15);
		restartDT();

		wybranoNie();
	}
	
	@Override
	public void przygotujDialog()
	{
		super.przygotujDialog();
		
		_pytanie.setVisibility(View.VISIBLE);
		_obrazek.setVisibility(View.VISIBLE);
		
		// An empty or missing answer string leaves the list as it was. Otherwise "A\nB" becomes
		// two rows, A and B.
		if (!OPUtils.isEmpty(_OPST.getBiezacyDialog().getPrawidloweOdpowiedzi()))
		{
			aktualizacjaListy(_OPST.getBiezacyDialog().getPrawidloweOdpowiedzi().split("\n")); 
		}

		usunStanTransmisji();
		pokazTytul();
		pokazRamkePrzyciskow();

		// Tak is shown but disabled; only the row-click listener enables it.
		ustawPrzyciskTak(R.string.Wyslij);
		pokazPrzyciskTak();
		wylaczPrzyciskTak();
		ukryjPrzyciskNie();
		ukryjPrzyciskAnuluj();
	}
	
	/**
	 * Assigning null and then the adapter again forces the ListView to rebind and rebuild every
	 * row with the new items.
	 */
	protected void aktualizacjaListy(String[] iPolecenia) {
		
		_adapterRodzajeOdpowiedzi.aktualizacjaListy(iPolecenia);
	
		_dialogOdCentraliListaOdpowiedziDoWyboru.setAdapter(null);
		_dialogOdCentraliListaOdpowiedziDoWyboru.setAdapter(_adapterRodzajeOdpowiedzi);
		_adapterRodzajeOdpowiedzi.notifyDataSetChanged();		
	}
	
	protected void ukryjWyborOdpowiedzi() 
	{
		_dialogOdCentraliListaOdpowiedziDoWyboru.setVisibility(View.GONE);		
	}
	
	protected void pokazWyborOdpowiedzi() 
	{
		_dialogOdCentraliListaOdpowiedziDoWyboru.setVisibility(View.VISIBLE);		
	}

	protected abstract void wybranoTak();
	
	protected abstract void wybranoNie();
	
	/**
	 * Looks the view up again before setting the text, so it works even if _pytanie was never
	 * assigned.
	 */
	protected void ustawPytanie(String iPytanie)
	{
		_pytanie = (TextView) findViewById(R.id.pytanieProstePytanie);
		_pytanie.setText(iPytanie);
	}
	
	/**
	 * An id of 0 selects the default question image; any other value is used as a drawable
	 * resource id.
	 */
	protected void ustawObrazek(int idObrazek)
	{
		_obrazek = (ImageView) findViewById(R.id.layout_pytanie_proste_obrazek);
		if(idObrazek == 0) {
			_obrazek.setImageResource(R.drawable.dialog_pytanie_proste);
		}
		else {
			_obrazek.setImageResource(idObrazek);
		}
	}
}
