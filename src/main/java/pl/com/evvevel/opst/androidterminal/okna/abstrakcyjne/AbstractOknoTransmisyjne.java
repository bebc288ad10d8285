/*
 * Base for windows that send a command through _OPST and then show its outcome. ustawDoTransmisji
 * marks a transmission as running, registers three _OPST listeners, hides the content and
 * controls, and starts the fade. The listeners then report an unconfirmed receipt, a confirmed
 * receipt or a command result on the UI thread. A result is stored in the state fields and shown
 * in the success view, and it may turn Tak into a Zadzwon button that dials the returned text. The
 * listeners are removed in onStop and in koniecTransmisji, and a countdown timeout during a
 * transmission counts as an unconfirmed receipt.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.os.Bundle;
import android.widget.RelativeLayout;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractOknoTransmisyjne extends AbstractOknoDialogowe {
	/**
	 * Transmission state: in progress, result received, result text and success. The constructor
	 * clears these fields and onCreate clears them again; ustawDoTransmisji and the receipt
	 * handlers set them.
	 */
	private Boolean _trwaTransmisja;
	private Boolean _przyszedlWynikTransmisji;
	private String _opisWynikuTransmisji; 
	private Boolean _wynikTransmisji; 
	protected RelativeLayout _ramkaRamkiDialogow;
	
	
////////////////// START OF gettery i settery
	public AbstractOknoTransmisyjne() {
		_trwaTransmisja=false;
		_przyszedlWynikTransmisji=false;
		_opisWynikuTransmisji=null;
		_wynikTransmisji=false;
	}
	
	public Boolean get_przyszedlWynikTransmisji() {
		return _przyszedlWynikTransmisji;
	}


	public String get_opisWynikuTransmisji() {
		return _opisWynikuTransmisji;
	}
	
	public Boolean get_wynikTransmisji() {
		return _wynikTransmisji;
	}

////////////////// END OF gettery i settery
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ramkaRamkiDialogow = (RelativeLayout) findViewById(R.id.ramkaRamkiDialogow);
        _trwaTransmisja=false;
        _przyszedlWynikTransmisji=false;
        _opisWynikuTransmisji=null;
        _wynikTransmisji=false;
    }
	
	
    protected void uruchomZdarzeniaOPST() {
		// Each listener passes its work to runOnUiThread, so the views are touched on the UI
		// thread. rozjasnij runs first, and an exception in the handler is printed, not rethrown.
		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(() -> AbstractOknoTransmisyjne.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rozjasnij();
                try {
                    niepotwierdzonyOdbiorRozkazu("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        _OPST.setOnOdbiorRozkazuPotwierdzonyListener(() -> AbstractOknoTransmisyjne.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rozjasnij();
                try {
                    potwierdzonyOdbiorRozkazu("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        _OPST.setWynikRozkazuListener(e -> AbstractOknoTransmisyjne.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rozjasnij();
				try {
					obebranoWynikRozkazu(e.getWynikOperacjiOpis(),e.isWynikOperacji());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));          
	}
	
    protected void wylaczZdarzeniaOPST() {			
		_OPST.setOnOdbiorRozkazuNiepotwierdzonyListener(null);
		_OPST.setOnOdbiorRozkazuPotwierdzonyListener(null);
		_OPST.setWynikRozkazuListener(null);		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The listeners are dropped when the window stops, so _OPST events no longer reach it.
		wylaczZdarzeniaOPST();
	}
	
	
	/**
	 * An unconfirmed command ends the transmission: the in-progress view is hidden, the failure
	 * view is shown, the controls are re-enabled, and zanikDT gets 15.
	 */
	public void niepotwierdzonyOdbiorRozkazu(String iOpis) {		
		_trwaTransmisja=false;
		zanikDT(15);
		
		if (null != _transmisjaWToku) {
			_transmisjaWToku.setVisibility(_trwaTransmisja);
		}
		
		if (null != _transmisjaNieudana) {
			_transmisjaNieudana.setVisibility(true);
		}
		
		wlaczWylaczniki();		
	}
	
	public void potwierdzonyOdbiorRozkazu(String iOpis) {
		if (null != _transmisjaWToku) {
			_transmisjaWToku.potwierdzonyOdbiorRozkazu(iOpis);
		}
	}
	
	public void obebranoWynikRozkazu(String iOpisWyniku,Boolean iWynik) {
		// The fade time grows with the result text: 15 plus one per five characters, e.g. a
		// 23-character text gives 15 + 4 = 19. A null text throws NullPointerException here.
		zanikDT(15 + iOpisWyniku.length()/5);
		obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, true);
	}
	

	
	public void obebranoWynikRozkazu(String iOpisWyniku,Boolean iWynik,Boolean iWlaczWylaczniki) {
		zanikDT(15 + iOpisWyniku.length()/5);	
		obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, iWlaczWylaczniki);
	}
	
	
	
	protected void obslugaObebraniaWynikuRozkazu(String iOpisWyniku,Boolean iWynik, Boolean iWlaczWylaczniki) {
		_trwaTransmisja = false;
		// The result and its text are stored before the view updates, because
		// czyPokazacPrzyciskZadzwon and buttonTakPoWynikuClick read them.
		_przyszedlWynikTransmisji = true;
		_wynikTransmisji = iWynik;
		_opisWynikuTransmisji = iOpisWyniku;
		
		if (null != _transmisjaWToku) {
			_transmisjaWToku.setVisibility(_trwaTransmisja);
		}
		
		if (null != _transmisjaUdana) {
			_transmisjaUdana.setVisibility(_przyszedlWynikTransmisji);
			_transmisjaUdana.odebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
		
		if (iWlaczWylaczniki) {
			wlaczWylaczniki();
		}
		
		if (czyPokazacPrzyciskZadzwon()) {
			ustawPrzyciskTak(R.string.Zadzwon);
			pokazPrzyciskTak();
		}
		
		// Vibration depends on the beep setting, while the jingle plays on each result at the
		// configured message level.
		if (_app.parametry().getDzwiekKomunikatBeepWlaczone()) {
			_app.dlugaWibracja();
		}
		
		_app.play(Jingle.RodzajeJingli.komunikat, _app.parametry_poziom(_app.parametry().getDzwiekKomunikatPoziom()));
	}
	
	protected boolean czyPokazacPrzyciskZadzwon() {
		// Zadzwon applies only to a successful result whose text is a number while the current
		// order has a non-zero id, e.g. a true result with text "12345" on order 7 qualifies.
		return (_OPST.getZlecenie().IdZlecenie()!=0 && _wynikTransmisji && OPUtils.isLiczba(_opisWynikuTransmisji));
	}
	
	
	protected void buttonTakPoWynikuClick() {
		_app.zadzwon(_opisWynikuTransmisji);
	}
	
	
	@Override
	protected void buttonAnulujClick() {
		stopDT();
	}	
	
	protected abstract void ustawCzasZaniku();
	
	
	
	
	protected void wylaczWylaczniki(int iCzasZanikuOkna) {
		ukryjPostep();
		ukryjPrzyciskAnuluj();
        ukryjPrzyciskNie();
        ukryjPrzyciskTak();
        ukryjRamkePrzyciskow();
        // The window fade starts here, so every caller of ustawDoTransmisji also sets how long the
        // window lasts.
        zanikDT(iCzasZanikuOkna);
	}
	
	protected void ustawDoTransmisji(int iCzasZanikuOkna) {
		_trwaTransmisja = true;
		uruchomZdarzeniaOPST();
		ukryjRamkeTresci();
		wylaczWylaczniki(iCzasZanikuOkna);
        pokazStanTransmisji(); 
	}
	
	/**
	 * Reverses the listener and view changes made by ustawDoTransmisji, but not the controls that
	 * wylaczWylaczniki hid.
	 */
	protected void koniecTransmisji() {
		wylaczZdarzeniaOPST();
		ukryjStanTransmisji();
		pokazRamkeTresci();
	}
	
	@Override
	protected boolean timeoutPodczasTransmisji() {
		// While a command is outstanding, the timeout is handled as an unconfirmed receipt and
		// false is returned; with no transmission running, true is returned.
		if (_trwaTransmisja) {
			niepotwierdzonyOdbiorRozkazu("");
			return false;
		} else {
			return true;
		}	
	}
	
}
