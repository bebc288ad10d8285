/*
 * Shows a list of on/off features (cechy) received through _OPST and sends back only the ones the
 * user changed. onCreate registers a callback for received features and sends the first request
 * with version 0 and an empty change map. Each reply goes to pokazCechy, which rebuilds the list
 * of headers and switches and resets change tracking. Switch toggles keep _cechyZmienione equal to
 * the features whose state differs from the received one, and confirm is enabled only while that
 * map is non-empty. Confirm and retry both resend the version with the changes.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_Wynik_0x55;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoTransmisyjne;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.xTerminalNaglowekMenu;
import pl.com.evvevel.opst.androidterminal.ui.xTerminalSwitch;

public class OknoUstawieniaTaxi extends AbstractOknoTransmisyjne {

	/**
	 * Feature Id to new state, holding only switches set away from their received value; sent with
	 * each request.
	 */
	HashMap<Integer, Boolean> _cechyZmienione;
	/**
	 * Feature Id to received state, cleared on every reply and refilled only from a non-empty one;
	 * the reference for deciding whether a toggle is a change.
	 */
	HashMap<Integer, Boolean> _cechyOdebrane;
	/**
	 * Version from the last non-empty reply, sent back with each request; stays 0 until such a
	 * reply arrives.
	 */
	int _wersjaCech;

	LinearLayout _tabelka;
	View _status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_app.get_archiwumPracyLista().dodajWpis_TYP_KOD( "OknoUstawieniaTaxi.onCreate", "", "" );

		_tabelka = ( LinearLayout ) findViewById( R.id.activity_ustawienia_wozu_lista_tabelka );
		_status = findViewById( R.id.activity_ustawienia_wozu_brak_ustawien );

		_cechyZmienione = new HashMap<Integer, Boolean>();
		_cechyOdebrane = new HashMap<Integer, Boolean>();

        _OPST.setOnCechyWozuOdbraneListener( (wersja, cechy) -> {
            pokazCechy( wersja, cechy );
        });

		ustawIPobierzCechy();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener before super.onDestroy keeps later replies from calling pokazCechy
		// on a destroyed window.
		_OPST.setOnCechyWozuOdbraneListener( null );
		super.onDestroy();
	}

	@Override
	protected void buttonTakClick() {
		ustawIPobierzCechy();
	}

	@Override
	protected void buttonNieClick() {

	}

	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
		_app.get_archiwumPracyLista().dodajWpis_TYP_KOD(
				"OknoUstawieniaTaxi.obebranoWynikRozkazu",
				iOpisWyniku + ", " + iWynik, "" );

		// Only a successful result ends the transmission and restores the buttons; a failed one is
		// just logged here.
		if( iWynik ) {
			super.obebranoWynikRozkazu( iOpisWyniku, iWynik );
			koniecTransmisji();
		}
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		ustawIPobierzCechy();
	}

	@Override
	protected void ustawieniaPoczatkowe() {
		ustawTytul( R.string.OknoUstawieniaTaxi_Naglowek );
		ustawSzablonTresci( R.layout.activity_ustawienia_taxi );
		ustawPrzyciskTak( R.string.OknoUstawieniaTaxi_Przycisk_TAK );
		pokazPrzyciskTak();
		ukryjPrzyciskNie();
		pokazPrzyciskAnuluj();
		pokazRamkePrzyciskow();
	}

	@Override
	protected void ustawCzasZaniku() {
		ustawCdtInterval( 15, 1 );
		pokazPostep( 15 );
		restartDT();
	}

	@Override
	protected void koniecTransmisji() {
		super.koniecTransmisji();

		// Stops the timer restarted when the request was sent, then brings back the confirm and
		// cancel buttons.
		stopDT();

		pokazPrzyciskTak();
		ukryjPrzyciskNie();
		pokazPrzyciskAnuluj();
		pokazRamkePrzyciskow();
	}

	private void ustawIPobierzCechy() {
		_app
				.get_archiwumPracyLista()
				.dodajWpis_TYP_UI(
						_app.getString( R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_taxi_wyslij ),
						"_wersjaCech: " + _wersjaCech + ", cechy zmienione: " + _cechyZmienione.toString() );
		ustawDoTransmisji( 15 );
		restartDT();
		// Sends the current version and only the changed features; on the first call these are 0
		// and an empty map.
		_OPST.ustawIPobierzCechy( _wersjaCech, _cechyZmienione );
	}

	private void pokazCechy(final int wersja, final TUs_UstawIPobierzCechy_Wynik_0x55.TCechy cechy) {
		// Both maps are cleared and confirm disabled on every reply, even an empty one, so earlier
		// unsent toggles are dropped.
		_cechyOdebrane.clear();
		_cechyZmienione.clear();
		wylaczPrzyciskTak();
		cechy.First();
		// With no records the list is hidden and the empty-state view shown; _wersjaCech and the
		// old rows are left unchanged.
		if( cechy.RecordCount() < 1 ) {
			_tabelka.setVisibility( View.GONE );
			_status.setVisibility( View.VISIBLE );
		} else {
			_status.setVisibility( View.GONE );
			_tabelka.setVisibility( View.VISIBLE );
			_tabelka.removeAllViews();

			_wersjaCech = wersja;
			// Records are numbered from 1, so setRecNo( i ) walks 1..RecordCount() inclusive.
			for( int i = 1; i <= cechy.RecordCount(); i++ ) {
				cechy.setRecNo( i );
				View v = null;
				// cecha o Id 0 jest naglowkiem sekcji
				if( cechy.Id_0x00 == 0 ) {
					v = new xTerminalNaglowekMenu( _app );
					// The first row gets no separator, so a list that starts with a header has no
					// line above it.
					if( i == 1 ) {
						(( xTerminalNaglowekMenu ) v).setSeparator( false );
					} else {
						(( xTerminalNaglowekMenu ) v).setSeparator( true );
					}
					(( xTerminalNaglowekMenu ) v).setNazwa( cechy.Nazwa_0x01 );
				} else {
					// Only real features (Id not 0) are recorded and get a switch; the tag carries
					// the Id for the listener.
					_cechyOdebrane.put( cechy.Id_0x00, cechy.Wartosc_0x02 );
					v = new xTerminalSwitch( _app );
					v.setTag( cechy.Id_0x00 );
					(( xTerminalSwitch ) v).setText( cechy.Nazwa_0x01 );
					(( xTerminalSwitch ) v).setChecked( cechy.Wartosc_0x02 );
					// ustawiony bit 0 flagi blokuje zmiane cechy
					v.setEnabled(( cechy.Flaga_0x03 & 0b00000001 ) == 0 );
                    (( xTerminalSwitch ) v).setOnCheckedChangeListener( (buttonView, isChecked) -> {
                        if (isChecked) {
                            _app.play(Jingle.RodzajeJingli.beep, 10);
                        }
                        // Example: Id 7 received as true; unchecking stores 7 to false and enables
                        // confirm, and checking it again matches the received value, removes 7
                        // and, with the map now empty, disables confirm.
                        if (_cechyOdebrane.get(buttonView.getTag()) != isChecked) {
                            _cechyZmienione.put((Integer) buttonView.getTag(), isChecked);
                        } else {
                            _cechyZmienione.remove(buttonView.getTag());
                        }
                        if (_cechyZmienione.size() > 0) {
                            wlaczPrzyciskTak();
                        } else {
                            wylaczPrzyciskTak();
                        }
                    });
				}
				_tabelka.addView( v );
			}
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD(
					"OknoUstawieniaTaxi.pokazCechy",
					"wersja: " + wersja + ", cechy: " + _cechyOdebrane.toString(),
					"" );
		}
	}
}
