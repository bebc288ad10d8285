/*
 * Information page that shows vehicle, licence and version data taken from OPST and App. It also
 * offers web links, an e-mail form, the update download and a server choice. Every touch listener
 * here calls RestartDT and Rozjasnij on the host and returns false, so the touch still reaches the
 * view's own click or scroll handling. The casts to OknoDialogoweAbstract need the host activity
 * to be of that type. Picking another server in the spinner calls OPST.Logowanie with its index.
 */
package pl.com.evvevel.opst.droidterminal.fragmenty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.okna.OknoDialogoweAbstract;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.uruchamianie.AdapterListaSerwerow;

public class Fragment_Informacja_OPST extends AbstractFragment {
	private Spinner _serwer;
	private AdapterListaSerwerow _listaSerwerowAdapter;
	private Button _buttonNowaWersjaDoPobrania;
	private TextView _tvPobieranieUaktualnienia;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    _rootView = inflater.inflate(R.layout.informacja_opst, container, false);

		_rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((OknoDialogoweAbstract)_okno).RestartDT();
				_okno.Rozjasnij();

				// Returning false leaves the event unconsumed, so child views and click listeners
				// still receive it.
				return false;
			}
		});

		View layoutLogo = _rootView.findViewById(R.id.layout_informacja_opst_logo);
		layoutLogo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((OknoDialogoweAbstract)_okno).RestartDT();
				_okno.Rozjasnij();

				return false;
			}
		});
		
		ImageButton ibWWW = (ImageButton)_rootView.findViewById(R.id.informacjaButtonWWW);
		ibWWW.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) 
        	{
        		// The address comes from a string resource, and ACTION_VIEW lets the system choose
        		// an app to open it.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.getString(R.string.OPST_www)));
        		startActivity(intent);
        	}
        });
		ibWWW.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_okno.Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();

				return false;
			}
		});	
		
		ImageButton ibFacebook = (ImageButton)_rootView.findViewById(R.id.informacjaButtonFacebook);
		ibFacebook.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) 
        	{
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.getString(R.string.OPST_facebook)));
        		startActivity(intent);
        	}
        });
		ibFacebook.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_okno.Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();

				return false;
			}
		});	
		
		ImageButton ibEmail = (ImageButton)_rootView.findViewById(R.id.informacjaButtonEmail);
		ibEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {_app.getString(R.string.OPST_email) } );
				// The subject is the version, the number in brackets, the firm, the Woz label with
				// the vehicle number, SN= with the serial, and the device name. For example,
				// version V, number 12, firm F, vehicle 7, serial S and device D give "V (12), F,
				// <Woz> 7, SN=S, D".
				intent.putExtra(Intent.EXTRA_SUBJECT, _app.getWersjaProgramuString(true)
					                                        + " ("
					                                        + _app.getNrWersjiProgramu()
					                                        + "), "
					                                        + _OPST.getLicencjaFirma()
						                                    + ", "
						                                    + _app.ResToString(R.string.Woz)
						                                    + " "
						                                    + _OPST.getNrWozu()
						                                    + ", SN="
						                                    + _OPST.getLicencjaSN()
						                                    + ", "
					                                        + _app.getDeviceName());
				intent.putExtra(Intent.EXTRA_TEXT, "");

				// createChooser makes the system offer the list of apps each time rather than go
				// straight to a remembered default.
				startActivity(Intent.createChooser(intent, ""));
			}
		});
		ibEmail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_okno.Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();

				return false;
			}
		});	
		
		_buttonNowaWersjaDoPobrania = (Button)_rootView.findViewById(R.id.informacjaButtonNowaWersjaDoPobrania);
		// Hidden here, and shown only if the download-state check at the end of onCreateView
		// allows it.
		_buttonNowaWersjaDoPobrania.setVisibility(View.GONE);
		_buttonNowaWersjaDoPobrania.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// _tvPobieranieUaktualnienia is assigned further down, but before any click can
				// arrive, so this handler always finds it set.
				_app.Aktualizacja();
				_buttonNowaWersjaDoPobrania.setVisibility(View.GONE);
				_tvPobieranieUaktualnienia.setVisibility(View.VISIBLE);
				
				((OknoDialogoweAbstract)_okno).RestartDT();
			}
		});
		_buttonNowaWersjaDoPobrania.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((OknoDialogoweAbstract)_okno).Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();
				return false;
			}
		});	
		
		_tvPobieranieUaktualnienia = (TextView)_rootView.findViewById(R.id.informacjaTvPobieranieUaktualnienia);

		_serwer = (Spinner)_rootView.findViewById(R.id.informacjaSerwer);

		// Spinner positions are indexes into this list. The same index is compared with
		// get_idAktualnyIPAddress and passed to Logowanie.
		_listaSerwerowAdapter = new AdapterListaSerwerow(_okno, _OPST.get_ipAddresy());
		_serwer.setAdapter(_listaSerwerowAdapter);
		
		// With one address or none there is nothing to choose, so the spinner is hidden. With two
		// or more, it starts on the current address.
		if( _OPST.get_ipAddresy().size() > 1)
		{
			_serwer.setSelection(_OPST.get_idAktualnyIPAddress());
			_serwer.setVisibility(View.VISIBLE);
		}
		else
		{
			_serwer.setVisibility(View.GONE);
		}
		
		_serwer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_okno.Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();
				// Plays the beep once per touch, when the finger lifts, not on every move event.
				if(event.getAction() == MotionEvent.ACTION_UP)
					_app.Play(Jingle.RodzajeJingli.beep);
				return false;
			}
		});

		_serwer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Picking the current address is ignored. This also stops the spinner's own report
				// of its preset selection from starting a new login.
				if(position == _OPST.get_idAktualnyIPAddress())
					return;
				_serwer.setSelection(position);
		        try {
					_OPST.Logowanie(position);
				} catch (Throwable e) {
					e.printStackTrace();
				}
		    }
			
		    public void onNothingSelected(AdapterView<?> parent) {} 
		});

		ScrollView scrollView = (ScrollView)_rootView.findViewById(R.id.layout_informacja_opst_svSegmentInformacji);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				((OknoDialogoweAbstract)_okno).Rozjasnij();
				((OknoDialogoweAbstract)_okno).RestartDT();
				return false;
			}
		});
		
		TextView tvWoz = (TextView)_rootView.findViewById(R.id.informacjaTvWoz);
        tvWoz.setText(_app.ResToString(R.string.Nr_wozu) + ": " + _OPST.getNrWozu());
        
		TextView tvNabywca = (TextView)_rootView.findViewById(R.id.informacjaTvNabywca);
		tvNabywca.setText(_app.ResToString(R.string.Nabywca) + ": " + _OPST.getLicencjaNabywca());

		TextView tvFirma = (TextView)_rootView.findViewById(R.id.informacjaTvFirma);
		tvFirma.setText(_app.ResToString(R.string.Firma) + ": " + _OPST.getLicencjaFirma());

		TextView tvSN = (TextView)_rootView.findViewById(R.id.informacjaTvSN);
		tvSN.setText(_app.ResToString(R.string.SN_licencji) + ": " + _OPST.getLicencjaSN());

		TextView tvWersja = (TextView)_rootView.findViewById(R.id.informacjaTvWersja);
		tvWersja.setText(_app.getWersjaProgramuString(true) + " (" + _app.getNrWersjiProgramu() + ")");

		// While a download is running, the progress text replaces the button. Otherwise the button
		// appears only when the version to download is nonzero, and its label is the resource
		// pattern filled by String.format with that number.
		if(_app.is_Pobieranie_Uaktualnienia())
		{
			_buttonNowaWersjaDoPobrania.setVisibility(View.GONE);
			_tvPobieranieUaktualnienia.setVisibility(View.VISIBLE);
		}
		else
		{
			_tvPobieranieUaktualnienia.setVisibility(View.GONE);
			if(_app.get_parametryPracy().get_VerDoPobrania()!=0) {
				_buttonNowaWersjaDoPobrania.setText(String.format(_app.ResToString(R.string.Pobierz_nowa_wersje), _app.get_parametryPracy().get_VerDoPobrania()));			
				_buttonNowaWersjaDoPobrania.setVisibility(View.VISIBLE);
			} else
				_buttonNowaWersjaDoPobrania.setVisibility(View.GONE);
		}

		return _rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPokazany() {
		((OknoDialogoweAbstract)_okno).RestartDT();
		_okno.Rozjasnij();
	}

	@Override
	protected void onUkryty() {

	}
}
