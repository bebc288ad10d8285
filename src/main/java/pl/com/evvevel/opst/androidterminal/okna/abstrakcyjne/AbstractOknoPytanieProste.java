/*
 * Base for a yes/no question window built on the transmission window. It fills a content template
 * with a question text and an image, wires Tak and Nie to wybranoTak and wybranoNie, and wires
 * three extra KolorowyPrzycisk buttons inside a confirmation frame to their own abstract
 * callbacks. ustawieniaPoczatkowe builds the views and buttons, while onCreate sets the Tak/Nie
 * labels and takes the question from the intent. Tak first puts the window into transmission mode,
 * hiding the content and buttons, before handing over to the subclass; Nie only restarts the
 * countdown. Subclasses decide the fade timing through ustawCzasZaniku.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public abstract class AbstractOknoPytanieProste extends AbstractOknoTransmisyjne {
	
	/**
	 * Image that ustawObrazek uses when given id 0; ustawieniaPoczatkowe sets it to
	 * dialog_pytanie_proste.
	 */
	private int _obrazek_domyslny; 
	private String _pytanie;
	/**
	 * Frame holding the three extra buttons; it is hidden at setup and toggled by
	 * pokazPotwierdzenieOdpowiedzi and ukryjPotwierdzenieOdpowiedzi.
	 */
	protected View _ramkaPotwierdzeniaOdpowiedzi;
	private KolorowyPrzycisk _przyciskPotwierdzamNIE;
	private KolorowyPrzycisk _przyciskWybieramTAK;
	private KolorowyPrzycisk _przyciskWybieramNIJAK;
	
	
	////abstract
	protected abstract void wybranoTak();
	protected abstract void wybranoNie();
	protected abstract void wybranoWybieramTAK();
	protected abstract void wybranoPotwierdzamNIE();
	protected abstract void wybranoWybieramNIJAK();
	//////////
	
	
	//// START OF gettery i settery
	public void setObrazek_domyslny(int iObrazek) {
		_obrazek_domyslny=iObrazek;
	}
	//// END OF gettery i settery
	
	///////////////START OF zdarzenia///////////////
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
        ustawPrzyciskTak(R.string.Tak);
        ustawPrzyciskNie(R.string.Nie);

    	ukryjPrzyciskAnuluj();
        
        // The question is read from the intent extra "pytanie" only on a fresh start; when the
        // window is recreated with saved state, it is not set here.
        if (savedInstanceState == null) {
        	Bundle extras = getIntent().getExtras(); 
        	if(extras !=null) {
        		_pytanie = extras.getString("pytanie");
        		ustawPytanie(_pytanie);
        	}
        }
        
        
        
    }
	///////////////END OF zdarzenia///////////////

	public void ustaw_przyciskWybieramTAK(int iIdEtykiety) {
		// The button fields are assigned in ustawieniaPoczatkowe, so these three setters throw
		// NullPointerException if they are called before it has run.
		_przyciskWybieramTAK.setNazwa(iIdEtykiety);
	}
	
	public void ustaw_przyciskPotwierdzamNIE(int iIdEtykiety) {
		_przyciskPotwierdzamNIE.setNazwa(iIdEtykiety);
	}
	
	public void ustaw_przyciskWybieramNIJAK(int iIdEtykiety) {
		_przyciskWybieramNIJAK.setNazwa(iIdEtykiety);
	}	
	
	
	/**
	 * Replaces the normal Tak/Nie button frame with the confirmation frame and shows the
	 * exclamation notice.
	 */
	protected void pokazPotwierdzenieOdpowiedzi() {
		_ramkaPotwierdzeniaOdpowiedzi.setVisibility(View.VISIBLE);
		ukryjRamkePrzyciskow();
		pokazPowiadomienieWykrzyknik();
	}
	
	/**
	 * Does not bring back the button frame that pokazPotwierdzenieOdpowiedzi hid; a caller that
	 * needs Tak/Nie again must show that frame itself.
	 */
	protected void ukryjPotwierdzenieOdpowiedzi() {
		_ramkaPotwierdzeniaOdpowiedzi.setVisibility(View.GONE);
		ukryjPowiadomienieWykrzyknik();
	}
	
	protected void ukryjPrzyciskWybieramNIJAK() {
		_przyciskWybieramNIJAK.setVisibility(View.GONE);
	}
	
	protected void pokazPrzyciskWybieramNIJAK() {
		_przyciskWybieramNIJAK.setVisibility(View.VISIBLE);
	}
	
	///////////////START OF implementacja abstrakcyjnych metod klasy AbstractOknoTransmisyjne///////////////
	
	@Override
	protected void tickDT(long iValue) {
		// The countdown value arrives as a long and is narrowed to int for the progress bar.
		_postep.setProgress((int) iValue);		
	}

	@Override
	protected void buttonTakClick() {
		// Once the base class has turned Tak into Zadzwon, Tak dials the number from the result.
		if (get_przyszedlWynikTransmisji() && czyPokazacPrzyciskZadzwon()) {
			buttonTakPoWynikuClick();
			return;
		}
		// Enters transmission mode with a fade time of 15: the in-progress flag is set, the OPST
		// listeners are registered, and the content and buttons are hidden. Only then does the
		// subclass act in wybranoTak.
		ustawDoTransmisji(15);		
		restartDT();
		wybranoTak();	
	}

	 @Override
	protected void buttonNieClick() {
		// Nie does not enter transmission mode; it only restarts the countdown and leaves
		// everything else to wybranoNie.
		restartDT();
		wybranoNie();	
	}
	 
	///////////////END OF implementacja abstrakcyjnych metod klasy AbstractOknoTransmisyjne///////////////
	


	///////////////START OF metody ustawiajace///////////////
	
	protected void ustawKolorPytania(int iKolor) {
		TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.pytanieProstePytanie);	
		pytanie.setTextColor(iKolor);
	}
	
	protected void ustawPytanie(String iPytanie) {
		TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.pytanieProstePytanie);	
		pytanie.setText(iPytanie);
		pytanie.setVisibility(View.VISIBLE);
	}

	protected void ustawPytanieHTML(String iPytanie) {
		TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.pytanieProstePytanie);	
		pytanie.setText(Html.fromHtml(iPytanie));
		pytanie.setVisibility(View.VISIBLE);
	}
	
	protected void ustawPytanie(int idPytanie) {
		TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.pytanieProstePytanie);	
		pytanie.setText(idPytanie);
		pytanie.setVisibility(View.VISIBLE);
	}
	
	protected void ustawObrazek(int idObrazek) {
		ImageView obrazek = (ImageView) findViewById(R.id.layout_pytanie_proste_obrazek);
		// Id 0 means use the stored default, e.g. ustawObrazek(0) after ustawieniaPoczatkowe shows
		// dialog_pytanie_proste.
		if (idObrazek==0) {
			obrazek.setImageResource(_obrazek_domyslny);			
		} else {
			obrazek.setImageResource(idObrazek);
		}
		obrazek.setVisibility(View.VISIBLE);		
	}
	
	
	protected void ustawieniaPoczatkowe() {
		// The template is installed before the lookups below, which expect the views of
		// layout_pytanie_proste.
		ustawSzablonTresci(R.layout.layout_pytanie_proste);
		setObrazek_domyslny(R.drawable.dialog_pytanie_proste);
		ustawObrazek(R.drawable.dialog_pytanie_proste);
		
		_ramkaPotwierdzeniaOdpowiedzi = findViewById(R.id.pytanieProsteRamkaPotwierdzeniaOdpowiedzi);
		_ramkaPotwierdzeniaOdpowiedzi.setVisibility(View.GONE);
		
		_przyciskPotwierdzamNIE = (KolorowyPrzycisk) findViewById(R.id.pytanieProstePotwierdzamNIE);
		_przyciskPotwierdzamNIE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wybranoPotwierdzamNIE();		
			}
		});
		
		
		_przyciskWybieramTAK = (KolorowyPrzycisk) findViewById(R.id.pytanieProsteWybieramTAK);
		_przyciskWybieramTAK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wybranoWybieramTAK();		
			}
		});
		
		_przyciskWybieramNIJAK = (KolorowyPrzycisk) findViewById(R.id.pytanieProsteWybieramNIJAK);
		_przyciskWybieramNIJAK.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				wybranoWybieramNIJAK();
			}
		});
		ukryjTytul();
		// Fade timing comes from the subclass, e.g. the variants that pass zeros or a wait time to
		// ustawCdtInterval.
		ustawCzasZaniku();
		ukryjStanTransmisji();
		pokazRamkePrzyciskow();
		pokazPrzyciskTak();
		pokazPrzyciskNie();
		
		// Anuluj is hidden here as well as in onCreate, so it stays hidden whichever of the two
		// runs last.
		ukryjPrzyciskAnuluj();		
	}
	///////////////END OF metody ustawiajace///////////////
	
	
}
