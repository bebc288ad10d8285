/*
 * Base for a question window in which the user picks one answer from a list before sending.
 * onCreate installs the layout_pytanie_zlozone template, hides the image, and fills a
 * single-choice ListView from the current dialog's allowed answers, one per line. The Tak button
 * is relabelled Wyslij and stays disabled until a row is tapped. Pressing it enters transmission
 * mode and calls wybranoTak, and Nie does the same with wybranoNie. The list can be refilled later
 * through aktualizacjaListy.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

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

public abstract class AbstractOknoPytanieZlozone extends AbstractOknoTransmisyjne {
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_OK = 0;
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_TAK_NIE = 1;
	public static final int TYP_ODPOWIEDZI_DO_CENTRALI_LISTA = 2;
	
	/**
	 * Shared by the item-click listener and aktualizacjaListy; onCreate creates it with a list
	 * built from null, and aktualizacjaListy fills it later.
	 */
	public AdapterRodzajeOdpowiedzi _adapterRodzajeOdpowiedzi;
	public ListaRodzajowOdpowiedzi _listaRodzajowOdpowiedzi;
	protected ListView _dialogOdCentraliListaOdpowiedziDoWyboru;
	protected TextView _pytanie;
	protected ImageView _obrazek;
	
	/**
	 * Holds the answer lines; it is built from a string array like the one aktualizacjaListy
	 * receives.
	 */
	public static class ListaRodzajowOdpowiedzi extends AbstractListaReklamacji {
		private static final long serialVersionUID = -7953237342880246976L;

		public ListaRodzajowOdpowiedzi(String[] iPolecenia) {
			super(iPolecenia);
		}

	}
	
	public class AdapterRodzajeOdpowiedzi extends AbstractAdapterListaReklamacji {

		public AdapterRodzajeOdpowiedzi(Context iContext,
				ListaRodzajowOdpowiedzi iLista) {
			super(iContext, iLista);
		}
		
	}
	
	////abstract
	protected abstract void wybranoTak();
	protected abstract void wybranoNie();
	//////////
	
	
	///////////////START OF zdarzenia///////////////
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ustawSzablonTresci(R.layout.layout_pytanie_zlozone);
        
        _pytanie = (TextView) findViewById(R.id.pytanieProstePytanie);	
        _pytanie.setVisibility(View.VISIBLE);
        
		// Called with 0 so that _obrazek is assigned, with the default drawable, before it is
		// hidden; without this call the next line would dereference null.
		ustawObrazek(0);
		_obrazek.setVisibility(View.GONE);
		
		_adapterRodzajeOdpowiedzi = new AdapterRodzajeOdpowiedzi(this,new ListaRodzajowOdpowiedzi(null));
		
        _dialogOdCentraliListaOdpowiedziDoWyboru = (ListView) findViewById(R.id.dialogOdCentraliListaOdpowiedziDoWyboru);
        _dialogOdCentraliListaOdpowiedziDoWyboru.setTextFilterEnabled(true);
        _dialogOdCentraliListaOdpowiedziDoWyboru.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Tapping a row is the only place in this class that enables Tak, which
        // ustawieniaPoczatkowe disables. The row is marked checked and the adapter is told to
        // redraw.
        _dialogOdCentraliListaOdpowiedziDoWyboru.setOnItemClickListener((parent,view, position, id) -> {
			_app.play(Jingle.RodzajeJingli.beep,10);
			wlaczPrzyciskTak();
			
			_dialogOdCentraliListaOdpowiedziDoWyboru.setItemChecked(position, true);
			_adapterRodzajeOdpowiedzi.notifyDataSetChanged();
        });
        
        // The allowed answers come as one string with one answer per line, e.g. "A\nB\nC" gives
        // three rows; an empty value leaves the list as first created.
        if (!OPUtils.isEmpty(_OPST.getBiezacyDialog().getPrawidloweOdpowiedzi())) {
			aktualizacjaListy(_OPST.getBiezacyDialog().getPrawidloweOdpowiedzi().split(("\n")));
		}
    }
	///////////////END OF zdarzenia///////////////

	
	///////////////START OF implementacja abstrakcyjnych metod klasy AbstractOknoTransmisyjne///////////////
	@Override
	protected void tickDT(long iValue) {
		_postep.setProgress((int) iValue);		
	}

	@Override
	protected void buttonTakClick() {
		// Once the base class has turned Tak into Zadzwon, Tak dials the number from the result.
		if (get_przyszedlWynikTransmisji() && czyPokazacPrzyciskZadzwon()) {
			buttonTakPoWynikuClick();
			return;
		}
		// Unlike the simple-question window, this does not call restartDT; the fade is set only
		// through the zanikDT(15) inside ustawDoTransmisji.
		ustawDoTransmisji(15);		
		wybranoTak();
	}

	@Override
	protected void buttonNieClick() {
		// Nie also enters transmission mode, so both buttons hide the content and controls and
		// register the OPST listeners before the subclass callback runs.
		ustawDoTransmisji(15);		
		wybranoNie();
	}
	
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
	}
	
	///////////////END OF implementacja abstrakcyjnych metod klasy AbstractOknoTransmisyjne///////////////
	

	///////////////START OF metody ustawiajace///////////////
	
	@Override
	protected void ustawieniaPoczatkowe() {
		ukryjStanTransmisji();
		pokazTytul();
		pokazRamkePrzyciskow();
		// Tak is labelled Wyslij and shown but disabled until a list row is picked; Nie and Anuluj
		// are hidden.
		ustawPrzyciskTak(R.string.Wyslij);
		pokazPrzyciskTak();
		wylaczPrzyciskTak();
        ukryjPrzyciskNie();
        ukryjPrzyciskAnuluj();
	}
	
	
	///////////////START OF aktualizacja listy///////////////
	protected void aktualizacjaListy(String[] iPolecenia) {
		_adapterRodzajeOdpowiedzi.aktualizacjaListy(iPolecenia);
		// Detaching and reattaching the adapter makes the ListView rebuild its rows from the
		// updated data instead of reusing the old ones.
		_dialogOdCentraliListaOdpowiedziDoWyboru.setAdapter(null);
		_dialogOdCentraliListaOdpowiedziDoWyboru.setAdapter(_adapterRodzajeOdpowiedzi);	
		_adapterRodzajeOdpowiedzi.notifyDataSetChanged();
	}
	///////////////END OF aktualizacja listy///////////////
	
	
	protected void ukryjWyborOdpowiedzi() {
		_dialogOdCentraliListaOdpowiedziDoWyboru.setVisibility(ListView.GONE);	
	}
	
	
	protected void pokazWyborOdpowiedzi() {
		_dialogOdCentraliListaOdpowiedziDoWyboru.setVisibility(ListView.VISIBLE);		
	}
	
	protected void ustawPytanie(String iPytanie) {
		// Looks the view up again on each call and, unlike the simple version, leaves its
		// visibility unchanged.
		_pytanie = (TextView) findViewById(R.id.pytanieProstePytanie);	
		_pytanie.setText(iPytanie);		
	}
	
	/**
	 * Reassigns _obrazek but never changes its visibility, so an image hidden in onCreate stays
	 * hidden after this call; 0 selects dialog_pytanie_proste.
	 */
	protected void ustawObrazek(int idObrazek) {
		_obrazek = (ImageView) findViewById(R.id.layout_pytanie_proste_obrazek);
		if (idObrazek==0) {
			_obrazek.setImageResource(R.drawable.dialog_pytanie_proste);
		} else {
			_obrazek.setImageResource(idObrazek);
		}	
	}
	

	///////////////END OF metody ustawiajace///////////////
	
}
