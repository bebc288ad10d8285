/*
 * Shows a web page in a dialog window. The title, address, fallback text, fallback mode and which
 * of the yes, no and close buttons to show come from the starting Intent's extras. onCreate checks
 * the address with a blocking HEAD request through checkIfURLExists and then either loads it in
 * the WebView or runs akcjaAwaryjna. akcjaAwaryjna either shows a fallback panel with a refresh
 * button or closes the dialog with RESULT_CANCELED. The WebView client reloads the first finished
 * page once with the default cache mode and only then reveals the content, and a load error also
 * leads to akcjaAwaryjna.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.utils.OPUtils;

public class OknoWWW extends AbstractOknoDialogowe {

	String _tytul;
	String _adres_www;
	Boolean _przycisk_tak;
	Boolean _przycisk_nie;
	Boolean _przycisk_zamknij;

	String _tekst_awaryjny;
	int _akcja_awaryjna;

	WebView _activity_WWW_WebView;
	View _activity_WWW_Panel_awaryjny;
	TextView _activity_WWW_Tekst_awaryjny;
	Button _activity_WWW_przycisk_Odswiez;

	private Boolean _cachePrzeladowany = false;

	/**
	 * Defaults used when no extras are read: no yes or no button, close button shown, and fallback
	 * action 0, which makes akcjaAwaryjna close the dialog.
	 */
	public OknoWWW() {
		_akcja_awaryjna = 0;
		_przycisk_tak = false;
		_przycisk_nie = false;
		_przycisk_zamknij = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content frame stays hidden and the transmission state shown until the page finishes
		// loading or the fallback runs.
		ukryjRamkeTresci();
		pokazStanTransmisji();

		_activity_WWW_WebView = ( WebView ) findViewById( R.id.activity_WWW_WebView );
		_activity_WWW_WebView.setVisibility( View.VISIBLE );
		_activity_WWW_WebView.setWebViewClient( new OknoWWWViewClient() );
		_activity_WWW_WebView.getSettings().setJavaScriptEnabled( true );

		_activity_WWW_WebView.setOnTouchListener( (v, event) -> {
            rozjasnij();
            return false;
        });

		_activity_WWW_Panel_awaryjny = findViewById( R.id.activity_WWW_Panel_awaryjny );
		_activity_WWW_Panel_awaryjny.setVisibility( View.GONE );

		_activity_WWW_Tekst_awaryjny = ( TextView ) findViewById( R.id.activity_WWW_Tekst_awaryjny );
		_activity_WWW_Tekst_awaryjny.setVisibility( View.VISIBLE );
		_activity_WWW_Tekst_awaryjny.setOnTouchListener( (v, event) -> {
            rozjasnij();
            return false;
        });

		_activity_WWW_przycisk_Odswiez = ( Button ) findViewById( R.id.activity_WWW_przycisk_Odswiez );
		_activity_WWW_przycisk_Odswiez.setVisibility( View.VISIBLE );
		// Refresh rechecks the address; if it answers, the page is reloaded and the fallback panel
		// is swapped back for the WebView, otherwise akcjaAwaryjna runs again.
		_activity_WWW_przycisk_Odswiez.setOnClickListener( (v) -> {
            if( OknoWWW.checkIfURLExists( _adres_www ) ) {
                _activity_WWW_WebView.loadUrl( _adres_www );
                _activity_WWW_WebView.setVisibility( View.VISIBLE );
                _activity_WWW_Panel_awaryjny.setVisibility( View.GONE );
            } else {
                akcjaAwaryjna();
            }
        });
		_activity_WWW_przycisk_Odswiez.setOnTouchListener( (v, event) -> {
            rozjasnij();
            return false;
        });

		// Extras are read only on a fresh start. When restored from saved state the fields keep
		// the constructor defaults, so _adres_www is null and the address check below fails.
		if( savedInstanceState == null ) {
			Bundle extras = getIntent().getExtras();
			if( extras != null ) {
				_tytul = extras.getString( "tytul" );
				_adres_www = extras.getString( "adres_www" );
				_tekst_awaryjny = extras.getString( "tekst_awaryjny" );
				// Bundle getters return 0 or false for a missing key, so extras without
				// przycisk_zamknij hide the close button despite the constructor default.
				_akcja_awaryjna = extras.getInt( "akcja_awaryjna" );
				_przycisk_tak = extras.getBoolean( "przycisk_tak" );
				_przycisk_nie = extras.getBoolean( "przycisk_nie" );
				_przycisk_zamknij = extras.getBoolean( "przycisk_zamknij" );
			}
		}

		_app
				.get_archiwumPracyLista()
				.dodajWpis_TYP_KOD(
						"OknoWWW.onCreate",
						"Extras: "
								+ ( OPUtils.isEmpty( _tytul ) ? "" : _tytul + ", " ) + _adres_www
								+ ", pTak-" + _przycisk_tak.toString() + ", pNie-" + _przycisk_nie.toString()
								+ ", pZamknij-" + _przycisk_zamknij.toString() );

		if( OPUtils.isEmpty( _tytul ) ) {
			ukryjTytul();
		} else {
			ustawTytul( _tytul );
		}

		_activity_WWW_Tekst_awaryjny.setText( _tekst_awaryjny );
		// checkIfURLExists blocks onCreate for up to its connect and read timeouts before the page
		// load starts.
		if( checkIfURLExists( _adres_www ) ) {
			_activity_WWW_WebView.loadUrl( _adres_www );
		} else {
			ukryjStanTransmisji();
			pokazRamkeTresci();
			akcjaAwaryjna();
		}

		if( _przycisk_tak ) {
			pokazPrzyciskTak();
		} else {
			ukryjPrzyciskTak();
		}

		if( _przycisk_nie ) {
			pokazPrzyciskNie();
		} else {
			ukryjPrzyciskNie();
		}

		if( _przycisk_zamknij ) {
			pokazPrzyciskAnuluj();
		} else {
			ukryjPrzyciskAnuluj();
		}
	}

	/**
	 * Controls when the page is revealed: content appears only after the second onPageFinished,
	 * and any reported load error switches to the fallback.
	 */
	private class OknoWWWViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// po pierwszym zaladowaniu strona jest jednorazowo przeladowywana z domyslnym trybem cache
			if( _cachePrzeladowany ) {
				ukryjStanTransmisji();
				pokazRamkeTresci();
			} else {
				// Example: the first finish, with _cachePrzeladowany false, sets LOAD_DEFAULT,
				// reloads and sets the flag; the reload's finish then hides the transmission state
				// and shows the content. The flag is never reset, so later pages in this window
				// are shown on their first finish.
				_activity_WWW_WebView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
				_activity_WWW_WebView.reload();
				_cachePrzeladowany = true;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError( view, errorCode, description, failingUrl );
			ukryjStanTransmisji();
			pokazRamkeTresci();
			akcjaAwaryjna();
		}

	}

	private void akcjaAwaryjna() {
		// Any positive _akcja_awaryjna keeps the window open with the fallback text and refresh
		// button; 0 or a negative value returns RESULT_CANCELED and closes.
		if( _akcja_awaryjna > 0 ) {
			_activity_WWW_WebView.setVisibility( View.GONE );
			_activity_WWW_Panel_awaryjny.setVisibility( View.VISIBLE );
		} else {
			setResult( RESULT_CANCELED, getIntent() );
			zamknijDialog();
		}
	}

	/**
	 * Shared by all calls: the worker thread writes the answer here and the caller reads it after
	 * join.
	 */
	static Boolean _exists = false;

	public static boolean checkIfURLExists(final String targetUrl) {

        // The request runs on a separate thread, but join makes the caller wait for it, so the
        // method returns synchronously; the two timeouts bound the connect and read steps.
        Thread t = new Thread( () -> {
            try {
                // Both settings are process-wide: keep-alive is turned off, and HttpURLConnection
                // stops following redirects for every later connection, so a 301 or 302 arrives
                // here as the response code.
                System.setProperty( "http.keepAlive", "false" );
                HttpURLConnection.setFollowRedirects( false );
                HttpURLConnection httpUrlConn;

                httpUrlConn = ( HttpURLConnection ) new URL( targetUrl ).openConnection();
                httpUrlConn.setRequestProperty( "Accept-Encoding", "" );
                httpUrlConn.setRequestMethod( "HEAD" );
                httpUrlConn.setConnectTimeout( 500 );
                httpUrlConn.setReadTimeout( 1000 );

                int i = httpUrlConn.getResponseCode();
                // Only 200, 302 and 301 count as existing. Every other code and any exception,
                // including a null or malformed address or a timeout, gives false.
                _exists = i == HttpURLConnection.HTTP_OK || i == HttpURLConnection.HTTP_MOVED_TEMP
                        || i == HttpURLConnection.HTTP_MOVED_PERM;
            } catch( Exception ex ) {
                ex.printStackTrace();
                System.out.println( "Removing the URL: " + targetUrl );
                _exists = false;
            }
        } );
        t.start();

		try{
			t.join();
			return _exists;
		} catch( InterruptedException e ){
			return false;
		}

	}

	/**
	 * Entries are labelled with the title, when present, and the address, so presses on different
	 * pages can be told apart.
	 */
	private void zapiszDoArchiwum(String komunikat) {
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(
				"OknoWWW " + ( OPUtils.isEmpty( _tytul ) ? "" : _tytul + ", " ) + _adres_www,
				komunikat );
	}

	@Override
	protected void buttonAnulujClick() {
		zapiszDoArchiwum(_app.resToString( R.string.Anuluj ));
	}

	@Override
	protected void buttonTakClick() {
		zapiszDoArchiwum(_app.resToString( R.string.Tak ));

		Intent intent = getIntent();
		// Yes closes through zamknijDialog with RESULT_CANCELED, while No sets RESULT_OK and calls
		// finish directly.
		setResult( RESULT_CANCELED, intent );
		zamknijDialog();
	}

	@Override
	protected void buttonNieClick() {
		zapiszDoArchiwum(_app.resToString( R.string.Nie ));

		Intent intent = getIntent();
		setResult( RESULT_OK, intent );
		finish();
	}

	@Override
	protected void ustawieniaPoczatkowe() {
		ustawTytul(R.string.OP_System_Taxi  );
		ustawSzablonTresci( R.layout.activity_www );
		stopDT();
		// Both buttons get their labels here but start hidden; onCreate shows them according to
		// the extras.
		ustawPrzyciskTak( R.string.Tak );
		ustawPrzyciskNie( R.string.Nie );
		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {

	}

}
