package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractTransmisyjnyDialog;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

/**
 * Dialog "Koniec pracy": zgłoszenie przerwy lub statusu "nie pracuje" albo wyłączenie terminala
 */
public class KoniecPracy extends AbstractTransmisyjnyDialog {

	// 1 - zgłoszenie przerwy, 2 - zgłoszenie statusu "w domu"
	int _wykonywanePolecenie = 0;

	/**
	 * Konstruktor.
	 *
	 * @param iContext      kontekst okna, z którego wywoływany jest dialog
	 * @param iIdDialogu    id dialogu
	 */
	public KoniecPracy(Context iContext, int iIdDialogu){
		super(iContext,iIdDialogu, -1, R.layout.activity_wylaczenie_terminala, 15, 1);

		/** PRZERWA
		 ******************************************************************************
		 */
		Button przyciskNiedyspozycyjny = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny);

		// A zero network parameter removes the break button from the layout entirely.
		if (_app.parametrySieci().getParametry_ogolne().getOkno_wylaczenie_terminala_przycisk_przerwa()  != 0) {

			przyciskNiedyspozycyjny.setVisibility(View.VISIBLE);
			przyciskNiedyspozycyjny.setText(String.format(_app.resToString(R.string.Zglos_status_s_i_wylacz_terminal), _app.resToString(R.string.Przerwa)));
			przyciskNiedyspozycyjny.setOnClickListener(v -> {
				_app.play(Jingle.RodzajeJingli.beep, 10);
				zglosPrzerwe();
				// Remembered so that Ponów after a failed transmission repeats the same report.
				_wykonywanePolecenie = 1;
			});

		}
		else {
			przyciskNiedyspozycyjny.setVisibility(View.GONE);
		}
		/******************************************************************************
		 * KONIEC PRZERWY
		 */

		/** W DOMU
		 ******************************************************************************
		 */
		Button przyciskWDomu = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_w_domu);

		przyciskWDomu.setText(String.format(_app.resToString(R.string.Zglos_status_s_i_wylacz_terminal), _app.resToString(R.string.Nie_pracuje)));
		przyciskWDomu.setOnClickListener(v -> {
			_app.play(Jingle.RodzajeJingli.beep, 10);
			_wykonywanePolecenie = 2;
			zglosStatus_W_DOMU();
		});
		/******************************************************************************
		 * KONIEC W DOMU
		 */

		/** WYŁĄCZ
		 ******************************************************************************
		 */
		Button przyciskWylacz = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_wylacz);
		// Wyłącz sends nothing to the dispatch centre. It only archives and ends the program.
		przyciskWylacz.setOnClickListener(v -> {
			_app.play(Jingle.RodzajeJingli.beep, 10);
			wylaczTerminal();
		});
		/******************************************************************************
		 * KONIEC WYŁĄCZ
		 */
	}

	/**
	 * @see AbstractDialog#przygotujDialog()
	 */
	@Override
	public void przygotujDialog() {
		super.przygotujDialog();

		ustawTytul(-1);

		// The dialog is reused: the button states follow the car's state on every showing.
		Button przyciskNiedyspozycyjny = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny);
		//Jeśli jestem w strefie, nie jestem kursem ani dojeżdżającym i wóz pracuje
		if (_OPST.getNrStrefyWlasnej() > 0 &&
				!_OPST.isKursem_Lub_Dojezdzajacy() && _OPST.isWozPracuje()) {
			// Break is allowed only inside an own zone (number > 0), when not on a course or
			// approaching, and while the car is working.
			przyciskNiedyspozycyjny.setEnabled(true);
		}
		else {
			przyciskNiedyspozycyjny.setEnabled(false);
		}

		Button przyciskWDomu = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_w_domu);
		// Status codes 1, 3 and 4 disable "w domu". Every other value, including unexpected ones,
		// enables it.
		switch (_OPST.getStatusWozu()) {
			case 1:
			case 3:
			case 4:
				przyciskWDomu.setEnabled(false);
				break;
			default:
				przyciskWDomu.setEnabled(true);
			}

		ustawCdtInterval(15, 0);

		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		pokazPrzyciskAnuluj();
	}

	/**
	 * @see AbstractTransmisyjnyDialog#obebranoWynikRozkazu(String, Boolean)
	 */
	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
		//Po udanym zgłoszeniu statusu terminal jest wyłączany
		if (iWynik) {
			// Only a successful report ends the program.
			wylaczTerminal();
		}
		else {
			//Powrót do trybu pracy
			_app.set_trybPracy_Praca();
			super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
	}

	@Override
	protected void buttonTakClick() {}

	@Override
	protected void buttonNieClick() {}

	/**
	 * @see AbstractDialog#transmisjaNieudanaPrzyciskPonowClick()
	 */
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// 0 means no report was made yet, so retry does nothing.
		switch (_wykonywanePolecenie) {
			case 1:
				zglosPrzerwe();
				break;
			case 2:
				zglosStatus_W_DOMU();
				break;
		}
	}

	@Override
	protected void keyEvent_Back() {
		//Klawisz wstecz chowa dialog, nawet w trakcie transmisji
		zamknijDialog();
	}

	/****************************************************************************************************
	 * 		PRIVATE
	 ********************************************************************************************************
	 */

	private void zglosPrzerwe(){
		//Dodaj wpis do archiwum
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Koniec_pracy_przerwa), "");

		//Zmień na tryb wylaczania
		_app.set_trybPracy_Wylaczanie();

		//Ustawienia dla transmisji
		ustawDoTransmisji(15);

		restartDT();

		//Wyślij status centrali
		_OPST.przerwaWyslij();
	}

	private void zglosStatus_W_DOMU(){
		//Dodaj wpis do archiwum
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Koniec_pracy_dom), "");

		//Zmień na tryb wylaczania
		_app.set_trybPracy_Wylaczanie();

		//Ustawienia dla transmisji
		ustawDoTransmisji(15);

		restartDT();

		//Wyślij status centrali
		_OPST.status_W_DOMU_Wyslij();
	}

	private void wylaczTerminal(){
		//Dodaj wpis do archiwum
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Koniec_pracy_wylacz), "");

		//Zmień na tryb wylaczania
		_app.set_trybPracy_Wylaczanie();

		// The dialog is closed before the program is ended.
		zamknijDialog();
		if(_app != null) _app.koniecProgramu();
	}
}
