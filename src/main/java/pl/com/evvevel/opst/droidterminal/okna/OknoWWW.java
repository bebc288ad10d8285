/*
 * Shows a web page in a dialog window whose address, title, fallback text, fallback mode and
 * button flags come from the starting Intent's extras. The address is first probed with a blocking
 * HEAD request. If that fails, or the WebView reports an error, the window either shows a fallback
 * panel with a refresh button or closes with RESULT_CANCELED. The page is reloaded once after its
 * first load, and only then is the content frame revealed.
 */
package pl.com.evvevel.opst.droidterminal.okna;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;

@SuppressLint("SetJavaScriptEnabled")
public class OknoWWW extends OknoDialogoweAbstract {

	/**
	 * Tak and Nie are placed and hidden here; onCreate shows them again according to the extras.
	 */
	@Override
	protected void ustawieniaPoczatkowe()
	{
		
		UstawTytul(R.string.OP_System_Taxi);
		
		ustawSzablonTresci(R.layout.activity_www);
		
		StopDT();
		
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.lewy, R.string.Tak);
		UstawPrzyciskNie(AbstractDialog.PolozeniePrzycisku.prawy, R.string.Nie);

		UkryjPrzyciskNie();
		UkryjPrzyciskTak();
		
	};
	
	WebView _activity_WWW_WebView;
	View _activity_WWW_Panel_awaryjny;
	TextView _activity_WWW_Tekst_awaryjny;
	Button _activity_WWW_przycisk_Odswiez;
	
	/**
	 * Set on the first onPageFinished so that the forced reload happens only once.
	 */
	private Boolean _cachePrzeladowany=false;
	
	String _tytul,_adres_www,_tekst_awaryjny;
	/**
	 * Zero, which is also what getInt gives for a missing extra, makes a failed load close the
	 * window; a positive value shows the fallback panel instead.
	 */
	int _akcja_awaryjna =0;
	/**
	 * These defaults hold only when there are no extras; with extras present, a missing key reads
	 * as false, which hides the close button.
	 */
	Boolean _przycisk_tak=false,_przycisk_nie=false,_przycisk_zamknij=true;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UkryjRamkeTresci();
		
		PokazStanTransmisji();
		
		_activity_WWW_WebView =  (WebView)findViewById(R.id.activity_WWW_WebView);
		
			_activity_WWW_WebView.setVisibility(View.VISIBLE);
			
			_activity_WWW_WebView.setWebViewClient(new OknoWWWViewClient ());;
			_activity_WWW_WebView.getSettings().setJavaScriptEnabled(true);
	
			// Returning false leaves the touch unconsumed, so the view still scrolls and clicks
			// normally after Rozjasnij.
			_activity_WWW_WebView.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			    	Rozjasnij();
			        return false;
			    }
			});
			
		_activity_WWW_Panel_awaryjny = findViewById(R.id.activity_WWW_Panel_awaryjny);
		
			_activity_WWW_Panel_awaryjny.setVisibility(View.GONE);
		
		_activity_WWW_Tekst_awaryjny = (TextView) findViewById(R.id.activity_WWW_Tekst_awaryjny);
		
			_activity_WWW_Tekst_awaryjny.setVisibility(View.VISIBLE);
			
			_activity_WWW_Tekst_awaryjny.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			    	Rozjasnij();
			        return false;
			    }
			});
			
		_activity_WWW_przycisk_Odswiez = (Button) findViewById(R.id.activity_WWW_przycisk_Odswiez);
		
		_activity_WWW_przycisk_Odswiez.setVisibility(View.VISIBLE);
		
			_activity_WWW_przycisk_Odswiez.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if (checkIfURLExists( _adres_www))
					{
						_activity_WWW_WebView.loadUrl(_adres_www);
						_activity_WWW_WebView.setVisibility(View.VISIBLE);
						_activity_WWW_Panel_awaryjny.setVisibility(View.GONE);
					}
					else
					{
						akcjaAwaryjna();
					}
					
				}
		       
		    });
			
			_activity_WWW_przycisk_Odswiez.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			    	Rozjasnij();
			        return false;
			    }
			});
			
			// After recreation from saved state the extras are skipped, so _adres_www stays null
			// and the probe below fails.
			if (savedInstanceState == null) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					_tytul = extras.getString("tytul");
					_adres_www = extras.getString("adres_www");
					_tekst_awaryjny = extras.getString("tekst_awaryjny");
					_akcja_awaryjna = extras.getInt("akcja_awaryjna");
					_przycisk_tak = extras.getBoolean("przycisk_tak");
					_przycisk_nie = extras.getBoolean("przycisk_nie");
					_przycisk_zamknij = extras.getBoolean("przycisk_zamknij");
					
				}
			}
			
			UstawTytul(_tytul);
			_activity_WWW_Tekst_awaryjny.setText(_tekst_awaryjny);
			if (checkIfURLExists( _adres_www))
			{

				_activity_WWW_WebView.loadUrl(_adres_www);
				
			}
			else
			{
				akcjaAwaryjna();
			}
			
			if (_przycisk_tak)
			{
				PokazPrzyciskTak();
			}
			else
			{
				UkryjPrzyciskTak();
			}
			if (_przycisk_nie)
			{
				PokazPrzyciskNie();
			}
			else
			{
				UkryjPrzyciskNie();
			}
			
			if (_przycisk_zamknij)
			{
				PokazPrzyciskAnuluj();
			}
			else
			{
				UkryjPrzyciskAnuluj();
			}
						
	}
	
	private class OknoWWWViewClient extends WebViewClient  {
	        
			@Override
	        public void onPageFinished(WebView view, String url) {
	            if (_cachePrzeladowany)
	            {
		            UsunStanTransmisji();
		            PokazRamkeTresci();
	            }
	            else
	            {
	            	// The reload fires onPageFinished again, and that call takes the other branch.
	            	_activity_WWW_WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);         
	            	_activity_WWW_WebView.reload();
	            	_cachePrzeladowany=true;
	            }
	        }
	        
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	            // Errors end the transfer indicator before akcjaAwaryjna chooses between the panel
	            // and closing.
	            super.onReceivedError(view, errorCode, description, failingUrl);
	            UsunStanTransmisji();
	            PokazRamkeTresci();
	            akcjaAwaryjna();
	        }
	    }
	
	private void akcjaAwaryjna()
	{
		if (_akcja_awaryjna>0)
		{
			_activity_WWW_WebView.setVisibility(View.GONE);
			_activity_WWW_Panel_awaryjny.setVisibility(View.VISIBLE);
		}
		else
		{
			setResult(RESULT_CANCELED,getIntent());
			ZamknijDialog();
		}
	}

	/**
	 * Written by the probe thread and read only after join, which orders the write before the
	 * read.
	 */
	static Boolean _exists;
	public static boolean checkIfURLExists(final String targetUrl) { 
	    // The request runs off the main thread because Android refuses network calls there, yet
	    // join still makes the caller wait, up to about the 500 ms connect plus 1000 ms read
	    // timeouts.
	    Thread t = new Thread(new Runnable() {
	        public void run() {
	            try {
	            	// Both settings are process-wide; since redirects are not followed, a 301 or
	            	// 302 is seen here instead of its target.
	            	System.setProperty("http.keepAlive", "false");
	                HttpURLConnection.setFollowRedirects(false);
	                
	                final HttpURLConnection httpUrlConn = (HttpURLConnection) 
	                new URL(targetUrl).openConnection();
	                httpUrlConn.setRequestProperty("Accept-Encoding", "");
	                httpUrlConn.setRequestMethod("HEAD");
	                httpUrlConn.setConnectTimeout(500);
	                httpUrlConn.setReadTimeout(1000);
	                int i = httpUrlConn.getResponseCode();
	               // 200, 301 and 302 count as reachable; 404 or 500, for example, give false.
	               _exists = ((i==HttpURLConnection.HTTP_OK) || (i==HttpURLConnection.HTTP_MOVED_TEMP) || (i==HttpURLConnection.HTTP_MOVED_PERM));
	            } catch (Exception e) {
	                e.printStackTrace();
	                final String s= "Removing the URL: " + targetUrl;
	                System.out.println(s);
	                // Any failure, such as a timeout or an address that cannot be parsed, counts
	                // as unreachable.
	                _exists = false;
	            }
	        }
	    });
	    t.start();
	    try {
	        t.join();
	        return _exists;
	    } catch (InterruptedException e) {
	       return false; //could not check
	    }
	}

	@Override
	protected void buttonAnulujClick() {}

	@Override
	protected void buttonTakClick() {

		final Intent intent = getIntent();
		// Tak answers the caller with RESULT_CANCELED and the starting Intent.
		setResult(RESULT_CANCELED,intent);
		ZamknijDialog();
		
	}

	@Override
	protected void buttonNieClick() {
		
		final Intent intent = getIntent();
		// Nie answers with RESULT_OK and closes with finish instead of ZamknijDialog.
		setResult(RESULT_OK,intent);
		finish();

	}

}
