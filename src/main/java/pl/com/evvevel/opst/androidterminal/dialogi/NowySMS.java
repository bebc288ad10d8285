/*
 * Runs a dialog for composing and sending a text message either to a vehicle, typed as a number,
 * or to one of the communicator channels listed in a spinner. The spinner's first entry stands for
 * "a vehicle" unless the fleet parameters forbid messages between drivers. Spinner choice, the
 * number field and the message field each re-evaluate whether the Send button shows.
 * przygotujDialog must be called before showing: it rebuilds the channel list, presets the
 * recipient and registers delivery listeners, which onStop removes. Speech recognition appends
 * recognised text to the message.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.androidterminal.klawiatura.AbstractKlawiatura;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Komunikator;
import pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy.ZarzadzanieRozpoznawaniemMowyAbstract;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public class NowySMS extends AbstractEdycyjnyZanikajcyDialog {

	public NowySMS(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Nowy_SMS,false, R.layout.layout_nowy_sms);
		_rodzajeAdresatow = new ArrayList<String>();
		_rodzajeAdresatowAdapter = new ArrayAdapter<String>(_context,R.layout.layout_polecenie, _rodzajeAdresatow);

		_nowySmsWyborAdresata = ((Spinner)findViewById(R.id.nowySmsWyborAdresata));  
        _nowySmsWyborAdresata.setAdapter(_rodzajeAdresatowAdapter);
        // Returning false lets the spinner still handle the touch and open its list; the beep
        // fires only on release.
        _nowySmsWyborAdresata.setOnTouchListener((v,event)-> {
        	if (event.getAction() == MotionEvent.ACTION_UP) {	
        		_app.play(Jingle.RodzajeJingli.beep, 10);				
	        }
			stopDT();
			return false;
		});
        _nowySmsWyborAdresata.setOnItemSelectedListener(// nie można skorzystac z lamba, bo conajmniej jeden z interfejesów onItemSelected jest implementowany
        	new  AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					_app.play(Jingle.RodzajeJingli.beep, 10);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}    		
        	});
        _nowySmsWyborAdresata.setOnItemSelectedListener(// nie można skorzystac z lamba, bo conajmniej jeden z interfejesów onItemSelected jest implementowany
			new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// When driver-to-driver messages are allowed, position 0 is the vehicle
						// entry and later positions are channels; otherwise every position is a
						// channel.
						if (!_app.parametryFloty().getZakazSmsMiedzyKierowcami()) {
							if (position == 0) 
								adresatemJestWoz();
							else
								adresatemJestCentrala(position);					
						}
						else
							adresatemJestCentrala(position);
						pokazPrzyciskWyslij();						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}    		
			});

		_nowySmsAdresat = (EditText) findViewById(R.id.nowySmsAdresat);
		ustawParametryNumerycznegoPolaEdycyjnego(_nowySmsAdresat);
		_nowySmsAdresat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The flag keeps a nested afterTextChanged, caused if intTextChange rewrites the
				// field, from running the reformat again.
				if (!_editing) {
					_editing=true;
					intTextChange(_nowySmsAdresat,s,4);	
					pokazPrzyciskWyslij();	
				}
				_editing=false;
				
			}
		});
		
		_zarzadzanieRozpoznawaniemMowy= new ZarzadzanieRozpoznawaniemMowy();
		
		_nowySmsRamkaWiadomosci = (ViewGroup) findViewById(R.id.nowySmsRamkaWiadomosci);
		_nowySmsRozpoznawanieMowy = (ImageButton)findViewById(R.id.nowySmsRozpoznawanieMowy);
		_nowySmsRozpoznawanieMowy_Visible(true);
		_nowySmsRozpoznawanieMowy.setOnClickListener(v ->{

			// Focus moves to the message field first, so recognised text lands there.
			_nowySmsWiadomosc.requestFocus();
			if (_zarzadzanieRozpoznawaniemMowy.get_trwaRozpoznawanie())
				_zarzadzanieRozpoznawaniemMowy.Stop();
			else
				_zarzadzanieRozpoznawaniemMowy.Start();
		});
		_nowySmsWiadomosc = (EditText) findViewById(R.id.nowySmsWiadomosc);
		setOnFocusChangeListener(_nowySmsWiadomosc);
		_nowySmsWiadomosc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				stopDT();
				pokazPrzyciskWyslij();
			}
		});
	}

	private Spinner _nowySmsWyborAdresata;
	private EditText _nowySmsAdresat;
	private ViewGroup _nowySmsRamkaWiadomosci;
	private ImageButton _nowySmsRozpoznawanieMowy;
	private EditText _nowySmsWiadomosc;
	private ArrayList<String> _rodzajeAdresatow;
	private Boolean _nowySmsRozpoznawanieMowy_Visible=true;
    protected int _nowySmsRozpoznawanieMowy_Visibility() {
    	// The button shows only when recognition is available and the flag is set; e.g. flag true
    	// but recognition unavailable gives GONE.
    	return ((_zarzadzanieRozpoznawaniemMowy.isDostepneRozpoznawanieMowy()) & _nowySmsRozpoznawanieMowy_Visible)?View.VISIBLE:View.GONE;
    }
    public void _nowySmsRozpoznawanieMowy_Visible(Boolean iVisible) {
    	_nowySmsRozpoznawanieMowy_Visible = iVisible;
    	_nowySmsRozpoznawanieMowy.setVisibility(_nowySmsRozpoznawanieMowy_Visibility());
	}
	ArrayAdapter<String> _rodzajeAdresatowAdapter;
	private ZarzadzanieRozpoznawaniemMowy _zarzadzanieRozpoznawaniemMowy;
	
	private class ZarzadzanieRozpoznawaniemMowy extends ZarzadzanieRozpoznawaniemMowyAbstract {
	
		public ZarzadzanieRozpoznawaniemMowy() {
			// Wraps the application's recognition service for this dialog.
			super(_app.get_rozpoznawanieMowy(),null,null,null);
		}
		
		@Override
		protected void Wynik(String e) {
			WynikRozpoznawaniaMowy(e);	
		}
		
		@Override
		protected void KoniecRozpoznawania() {
			// Once recognition ends, the button visibility is re-evaluated and the message frame
			// loses the red highlight set by StartBezwgledny.
			_nowySmsRozpoznawanieMowy.setVisibility(_nowySmsRozpoznawanieMowy_Visibility());
			_nowySmsRamkaWiadomosci.setBackgroundColor(_app.getResources().getColor(R.color.przezroczysty));
		}
		
		public void StartBezwgledny() {
			super.Start();
			stopDT();
			_nowySmsRamkaWiadomosci.setBackgroundColor(_app.getResources().getColor(R.color.czerwony));
		}
		
		@Override
		public void Start() {
			Stop();
			if (!get_trwaRozpoznawanie()) 
				StartBezwgledny();
		}
	}
	
	private void WynikRozpoznawaniaMowy(String ss) {
		_app.play(Jingle.RodzajeJingli.beep, 10);
		stopDT();
		// Inserts the recognised text into the message field through the keyboard helper, as if
		// typed.
		AbstractKlawiatura.NacisnietoKlawisz(_nowySmsWiadomosc,ss);
	}
	
	@Override
	protected void buttonTakClick() {
		pokazTytul();
		int woz=0;
		try {
			// A blank or non-numeric vehicle field yields vehicle 0.
			woz = Integer.valueOf(_nowySmsAdresat.getText().toString());
		} catch (NumberFormatException e) {
			woz=0;
		}		
		// ArrayAdapter item ids equal positions, so this is the spinner position. With the vehicle
		// entry present, list [vehicle, A, B] and B selected gives id 2, decremented to channel
		// index 1.
		int iIdxKomunikator = (int)_nowySmsWyborAdresata.getSelectedItemId();
		// pierwsza pozycja listy to wybór wozu, a nie kanał komunikatora
		if (!_app.parametryFloty().getZakazSmsMiedzyKierowcami())
			iIdxKomunikator--;
			
		_OPST.wiadomoscWyslij(iIdxKomunikator, 
				woz,
				_nowySmsWiadomosc.getText().toString());
		// Enters the waiting-for-transmission state; a failure's retry button calls this method
		// again.
		ustawDoTransmisji(15);
	}

	public void przygotujDialog(int iAdresat,String iWiadomosc) {
		// The list is rebuilt before any setSelection below, so the channel positions exist.
		odswiezListeKanalow();
		_nowySmsWiadomosc.setText(iWiadomosc);
		if (_app.parametryFloty().getZakazSmsMiedzyKierowcami()) {
			adresatemJestCentrala(0);
			_nowySmsAdresat.setTag("");
			_nowySmsAdresat.setText("");
		}	else if ((iAdresat>=0) & (iAdresat<4096)) {			
			if (iAdresat >0) {
				_nowySmsAdresat.setText(String.valueOf(iAdresat));
				_nowySmsAdresat.setTag(String.valueOf(iAdresat));
			} else {
				_nowySmsAdresat.setText("");
				_nowySmsAdresat.setTag("");
			}
			adresatemJestWoz();
		} else {
			adresatemJestCentrala(Math.abs(iAdresat));
			_nowySmsAdresat.setTag("");
			_nowySmsAdresat.setText("");
		}
		pokazRamkePrzyciskowEdycyjnych();
		pokazPrzyciskWyslij();
		// The first listener reports the message reaching the system and the second reaching the
		// recipient; both feed obebranoWynikRozkazu and are cleared in onStop.
		_OPST.setSMSDostarczonyDoKomunikatoraListener(e -> {
			if (e.isWynikOperacji())
				obebranoWynikRozkazu(_app.resToString(R.string.SMS_dotarl_do_systemu),true);
			else
				obebranoWynikRozkazu(e.getWynikOperacjiOpis(),false);			
		});
		_OPST.setSMSDostarczonyDoAdresataListener(e -> {
			obebranoWynikRozkazu(e.getWynikOperacjiOpis(),e.isWynikOperacji());
		});
		super.przygotujDialog();
		ukryjTytul();
		if (_nowySmsAdresat.isFocused())
			setEdytowanePoleNumeryczne(_nowySmsAdresat);
		else
			_nowySmsAdresat.requestFocus();
		String s = _nowySmsAdresat.getText().toString();
		// Selects the whole number so typing replaces it.
		_nowySmsAdresat.setSelection(0, s.length());
//		И включаем поиск слов
        _nowySmsRozpoznawanieMowy_Visible(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ustawPrzyciskTak(R.string.Wyslij);
		ukryjPrzyciskNie();
	}
	
	private void adresatemJestWoz() {
		ViewGroup.LayoutParams lp = _nowySmsWyborAdresata.getLayoutParams();
		// Narrowing the spinner leaves room for the vehicle number field beside it.
		lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;
		_nowySmsWyborAdresata.setLayoutParams(lp);
		_nowySmsAdresat.setVisibility(View.VISIBLE);
		// If a vehicle number is already present, focus skips to the message.
		if (_nowySmsAdresat.getText().length()>0)
			_nowySmsWiadomosc.requestFocus();
		else {
			_nowySmsAdresat.requestFocus();
			setEdytowanePoleNumeryczne(_nowySmsAdresat);
		}
		_nowySmsWyborAdresata.setSelection(0);
	}

	private void adresatemJestCentrala(int iKanal) {
		_nowySmsAdresat.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = _nowySmsWyborAdresata.getLayoutParams();
		// With the number field hidden the spinner takes the full width.
		lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
		_nowySmsWyborAdresata.setLayoutParams(lp);
		_nowySmsWiadomosc.requestFocus();
		_nowySmsWyborAdresata.setSelection(iKanal);
	}
	
	private void odswiezListeKanalow() {
		_rodzajeAdresatow.clear();
		if (!_app.parametryFloty().getZakazSmsMiedzyKierowcami())
			_rodzajeAdresatow.add(_app.resToString( R.string.Adresat));
		TDO_Komunikator lk = _OPST.getKomunikator();
		// Channel names follow the optional vehicle entry in communicator record order, which
		// buttonTakClick relies on when mapping positions back to channels.
		for (int i=0;i<lk.RecordCount();i++)
			_rodzajeAdresatow.add(((TDO_Komunikator.TKanal) lk.get(i)).Nazwa);
		_rodzajeAdresatowAdapter.notifyDataSetChanged();
	}

	void pokazPrzyciskWyslij() {
		// Send hides when the message is empty, or when the vehicle field is shown but empty; a
		// hidden vehicle field does not count.
		if ((((_nowySmsAdresat.getText().length()==0) & (_nowySmsAdresat.getVisibility()==View.VISIBLE))) | (_nowySmsWiadomosc.getText().length()==0))
			ukryjPrzyciskTak();
		else	
		  pokazPrzyciskTak();
	}

	@Override
	protected void onStop() {
		super.onStop();
		_OPST.setSMSDostarczonyDoKomunikatoraListener(null);
		_OPST.setSMSDostarczonyDoAdresataListener(null);
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// A retry resends with the dialog's current contents.
		buttonTakClick();
	}

	@Override
	protected void keyEvent_Back() {
		zamknijDialog();
	}
}
