/*
 * Base for question dialogs built on layout_pytanie_proste. The constructor sets the image and the
 * question text and wires the two confirmation-frame buttons to abstract handlers. A Tak click
 * switches to transmission with 15, restarts DT and calls wybranoTak. A Nie click restarts DT and
 * calls wybranoNie. The confirmation frame and the question with its buttons are shown
 * alternately, and DT ticks drive the progress bar.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

/**
 * Abstrakcyjna klasa dialogów pytających, zawierających przyciski TAK i NIE
 * oraz ramkę potwierdzenia odpowiedzi.
 */
abstract public class AbstractPytanieProste extends AbstractTransmisyjnyDialog {

	/**
	 * Buttons of the confirmation frame, wired to wybranoPotwierdzamNIE and wybranoWybieramTAK.
	 */
	private KolorowyPrzycisk _przyciskPotwierdzamNIE;
	private KolorowyPrzycisk _przyciskWybieramTAK;
	
	protected View _ramkaPotwierdzeniaOdpowiedzi;
	protected ImageView _obrazek;
	protected TextView _pytanie;

	/**
	 * Tekst pytania w postaci łancucha
	 */
	protected String _sPytanie;

	/**
	 * Uniwersalna klasa dialogów pytających
	 */
	public AbstractPytanieProste(Context iContext, int iIdDialogu, int idTytul, int idPytanie, int idObrazek, long iCdt_interval, long iCdt_divider) {
		super(iContext, iIdDialogu, idTytul, R.layout.layout_pytanie_proste, iCdt_interval, iCdt_divider);
		{
			_obrazek = findViewById(R.id.layout_pytanie_proste_obrazek);
			ustawObrazek(idObrazek);
		}
		_pytanie = findViewById(R.id.pytanieProstePytanie);
		// Ids of 0 or below give an empty question. Otherwise the text is also kept as a String in
		// `_sPytanie`.
		if (idPytanie > 0) {
			_pytanie.setText(idPytanie);
			_sPytanie = _app.resToString(idPytanie);
		} else {
			_pytanie.setText("");
			_sPytanie = "";
		}
		_ramkaPotwierdzeniaOdpowiedzi = findViewById(R.id.pytanieProsteRamkaPotwierdzeniaOdpowiedzi);
		// Hiding the frame at construction also shows the question and the base buttons.
		ukryjPotwierdzenieOdpowiedzi();
		_przyciskPotwierdzamNIE = findViewById(R.id.pytanieProstePotwierdzamNIE);
		_przyciskPotwierdzamNIE.setOnClickListener(v -> {
			wybranoPotwierdzamNIE();
		});
		_przyciskWybieramTAK = findViewById(R.id.pytanieProsteWybieramTAK);
		_przyciskWybieramTAK.setOnClickListener(v -> {
			wybranoWybieramTAK();
		});
	}
	
	/**
	 * Subclass hooks: the first two run after the Nie and Tak clicks, the last two after the
	 * confirmation buttons.
	 */
	abstract protected void wybranoNie();

	abstract protected void wybranoTak();
	
	abstract protected void wybranoPotwierdzamNIE();
	
	abstract protected void wybranoWybieramTAK();

	protected void pokazPotwierdzenieOdpowiedzi() {
		// The exact opposite of ukryjPotwierdzenieOdpowiedzi, so exactly one of the two views is
		// visible after either call.
		_ramkaPotwierdzeniaOdpowiedzi.setVisibility(View.VISIBLE);
		_pytanie.setVisibility(View.GONE);
		ukryjRamkePrzyciskow();
		pokazPowiadomienieWykrzyknik();
	}
	
	protected void ukryjPotwierdzenieOdpowiedzi() {
		_ramkaPotwierdzeniaOdpowiedzi.setVisibility(View.GONE);
		_pytanie.setVisibility(View.VISIBLE);
		pokazRamkePrzyciskow();
		ukryjPowiadomienieWykrzyknik();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels are set after super.onCreate, and Anuluj is hidden because these dialogs offer
		// only Tak and Nie.
		ustawPrzyciskTak(R.string.Tak);
		ustawPrzyciskNie(R.string.Nie);
		ukryjPrzyciskAnuluj();
	}

	/**
	 * Tick DT - aktualizacja paska postępu
	 */
	@Override
	protected void tickDT(long iValue) {
		// DT values are cast to int for the progress bar.
		_postep.setProgress((int) iValue);
	}

	/**
	 * Kliknięto TAK
	 */
	@Override
	protected void buttonTakClick() {
		// Once the base class has turned Tak into Zadzwon, Tak dials the number from the result.
		if (get_przyszedlWynikTransmisji() && czyPokazacPrzyciskZadzwon()) {
			buttonTakPoWynikuClick();
			return;
		}
		// Transmission view first, then DT restart, so wybranoTak runs with the transmission state
		// already shown.
		ustawDoTransmisji(15);
		restartDT();
		wybranoTak();
	}

	/**
	 * Kliknięto NIE
	 */
	@Override
	protected void buttonNieClick() {
		restartDT();
		wybranoNie();
	}

	@Override
	public void przygotujDialog() {
		// Every preparation returns to the question view with Tak and Nie visible and Anuluj
		// hidden, whatever the previous use left behind.
		super.przygotujDialog();
		_pytanie.setVisibility(View.VISIBLE);
		_obrazek.setVisibility(View.VISIBLE);
		ukryjPotwierdzenieOdpowiedzi();
		usunStanTransmisji();
		pokazRamkePrzyciskow();
		pokazPrzyciskTak();
		pokazPrzyciskNie();
		ukryjPrzyciskAnuluj();
	}

	/**
	 * Ustawianie koloru pytania
	 * 
	 * @param iKolor
	 *            : kolor
	 */
	protected void ustawKolorPytania(int iKolor) {
		_pytanie.setTextColor(iKolor);
	}

	/**
	 * Ustawianie tekstu pytania
	 * 
	 * @param iPytanie
	 *            : tekst pytania
	 */
	protected void ustawPytanie(String iPytanie) {
		_pytanie.setText(iPytanie);
	}

	/**
	 * Ustawianie obrazka w dialogu
	 * 
	 * @param idObrazek
	 *            : ikonka
	 */
	protected void ustawObrazek(int idObrazek) {
		// 0 selects the default question image.
		if (idObrazek == 0) {
			_obrazek.setImageResource(R.drawable.dialog_pytanie_proste);
		} else {
			_obrazek.setImageResource(idObrazek);
		}
	}
}
