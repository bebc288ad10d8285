/*
 * Shuts the terminal down from a screen with three buttons: report a break and then shut down,
 * report the W_DOMU status and then shut down, or shut down at once. The two reporting buttons
 * start a transmission and record which command they sent in _wykonywanePolecenie. When the
 * command result arrives, success shuts the terminal down and failure goes to the base class. The
 * retry handler re-sends whichever command was recorded.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoTransmisyjne;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public class OknoWylaczenieTerminala extends AbstractOknoTransmisyjne {
	/**
	 * 0 means nothing has been sent, 1 means a break was reported and 2 means W_DOMU was sent;
	 * only 1 and 2 are re-sent on retry.
	 */
	int _wykonywanePolecenie = 0;
	
	@Override
	protected void ustawieniaPoczatkowe(){
		ustawTytul(0);
		ustawSzablonTresci(R.layout.activity_wylaczenie_terminala);
		
		ustawCdtInterval(15L, 0L);
		
		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		pokazPrzyciskAnuluj();
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button przyciskPrzerwa = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny);
		// The break button appears only when the network parameter allows it. It is enabled only
		// when the own zone number is above 0, getZapisanyDojezdzajacy is false and
		// getDyspozycyjny is true.
		if(_OPST.get_parametrySieci().parametryOgolne_okno_wylaczenie_terminala_przycisk_przerwa()){
			przyciskPrzerwa.setVisibility(View.VISIBLE);
			przyciskPrzerwa.setText(String.format(
					_app.resToString(R.string.Zglos_status_s_i_wylacz_terminal),
					_app.resToString(R.string.Przerwa)));
			przyciskPrzerwa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_app.play(Jingle.RodzajeJingli.beep);
					zglosPrzerwe();
					_wykonywanePolecenie = 1;
				}
			});
			if((_OPST.getNrStrefyWlasnej() > 0) &&
				(!(_OPST.getZapisanyDojezdzajacy())) &&
				( _OPST.getDyspozycyjny())) {
				przyciskPrzerwa.setEnabled(true);
			} else {
				przyciskPrzerwa.setEnabled(false);
			}
		} else {
			przyciskPrzerwa.setVisibility(View.GONE);
		}
		
		Button przyciskWDomu = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_w_domu);
		// Vehicle statuses 1, 3 and 4 disable this button; any other status, including 0, enables
		// it.
		switch (_OPST.getStatusWozu()) {
			case 1:
				przyciskWDomu.setEnabled(false);
				break;
				
			case 3:
				przyciskWDomu.setEnabled(false);
				break;
	
			case 4:
				przyciskWDomu.setEnabled(false);
				break;
	
			default:
				przyciskWDomu.setEnabled(true);
				break;
		}
		przyciskWDomu.setText(String.format(_app.resToString(R.string.Zglos_status_s_i_wylacz_terminal),
				_app.resToString(R.string.Nie_pracuje)));
		przyciskWDomu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_app.play(Jingle.RodzajeJingli.beep);
				_wykonywanePolecenie = 2;
				zglosStatus_W_DOMU();
			}
		});


		Button przyciskWylacz = (Button) _ramkaTresci.findViewById(R.id.wylaczenie_terminala_przycisk_wylacz);
		przyciskWylacz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_app.play(Jingle.RodzajeJingli.beep);
				wylaczTerminal();
			}
		});
		
	}



	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// For example, after the W_DOMU button the value is 2, so W_DOMU is sent again; when the
		// value is 0, nothing is sent.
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
	protected void buttonTakClick() {
	}
	
	@Override
	protected void buttonNieClick() {
	}
	
	@Override
	protected void buttonAnulujClick() {
		// No command is sent here; only a cancelled result is set with the incoming intent.
		setResult(RESULT_CANCELED,getIntent());
	}	
	
	private void zglosPrzerwe(){
		// Each report sets transmission with 15 and restarts before sending, matching the 15 given
		// to ustawCdtInterval.
		ustawDoTransmisji(15);
		restartDT();
		_OPST.przerwaWyslij();
	}
	
	private void zglosStatus_W_DOMU(){
			ustawDoTransmisji(15);
			restartDT();
			_OPST.status_W_DOMU_Wyslij();
	}

	@Override
	public void obebranoWynikRozkazu(String rozkaz, Boolean wynik) {
		// Any successful command result shuts the terminal down, whichever button sent it.
		if(wynik){
			wylaczTerminal();
		}else{
			super.obebranoWynikRozkazu(rozkaz, wynik);
		}
	}
	
	private void wylaczTerminal(){
		// The OK result is set before the dialog closes, and program shutdown runs only when _app
		// is present.
		setResult(RESULT_OK,getIntent());
		zamknijDialog();
		if (_app != null) {
			_app.koniecProgramu();
		}
	}
	
}
