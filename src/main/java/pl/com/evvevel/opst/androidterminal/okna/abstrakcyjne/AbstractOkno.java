package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Przygaszanie;

/**
 * Base activity for terminal windows. It locks the orientation, applies the theme, keeps the
 * screen lit over the lock screen and sends the volume keys to the music stream.
 */
abstract public class AbstractOkno extends FragmentActivity {
	protected Boolean _zamykanieOkna=false;
	
	protected App _app=null;
	protected OPST _OPST=null;
	protected Locale _locale;
	private boolean _wTle;
	protected View _ramkaGlowna;
	private Przygaszanie _przygaszanie=null;
	private boolean _zezwalanieNaPrzygaszanie;
	private boolean _zoomed=false;
	
	public boolean is_wTle() {
		return _wTle;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    // Enabled before super.onCreate and before any content is set. System bar insets are then
	    // applied per view by ustawZakladkiWokolOkna.
	    EdgeToEdge.enable(this);

		super.onCreate(savedInstanceState);
		
		_app=(App)getApplicationContext();
		_OPST=_app.getOPST();
				
		//blokada auto orientacji
		if (_app.getOrientacjaEkranu()<0) _app.setOrientacjaEkranu(App.getScreenOrientation(this));		
		// A negative stored orientation means none was recorded yet. The first window stores its
		// current one, so every later window is locked to the same orientation.
		setRequestedOrientation(_app.getOrientacjaEkranu());		
				
		//ustawianie motywu		
		setTheme(_app.parametry().themeId());
		
		//czy przygaszać ekran?
		_zezwalanieNaPrzygaszanie=_app.parametry().getCiemnyMotyw();
		
		//pobieranie kolorów motywu
        TypedArray a = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);

        //ustawianie koloru dolnej części ekranu (żeby kolor się zgadzał z motywem)
        getWindow().setNavigationBarColor(a.getColor(16, 0x00000000));              

        // The TypedArray must be recycled once read; nothing is read from it after this point.
        a.recycle();  
        
        //ustawianie flag widoczności UI systemu
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			  getWindow().getDecorView().setSystemUiVisibility(0x80000010);
		}
			
		//zmienne systemowe
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		//pobieramy obecny locale
		_locale=Locale.getDefault();
		
		
    }
	
	protected void onResume() {
        super.onResume();
 
        // _wTle is false between onResume and onPause and true otherwise; is_wTle reports it.
        _wTle=false;
        
        Window wind=this.getWindow();
		//zdjęcie blokady ekranu
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        //zezwolenie na pokazanie okna nad lockscreenem
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        //zezwolenie na zapalenie ekranu
    	wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	    	
    	// These flags are added again on every resume. They show the window over the lock screen,
    	// turn the screen on and keep it on.
    	wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    //przygaszanie ekranu, jeśli dozwolone
		if ((_zezwalanieNaPrzygaszanie) && (_ramkaGlowna != null)) {
			// Dimming needs _ramkaGlowna, which subclasses set in onCreate. Without it
			// _przygaszanie stays null and przygas/rozjasnij do nothing. A new Przygaszanie is
			// made on each resume.
			_przygaszanie=new Przygaszanie(_ramkaGlowna);
			przygas();
		}
	}

	private AudioManager audio; 
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		// Only the volume and back keys are reported as handled. Back is swallowed, so it never
		// closes the window. Every other key returns false.
		boolean wynik=false;
		
		switch (keyCode) 
		{ 
			case KeyEvent.KEYCODE_VOLUME_UP: 
				// Always adjusts the music stream and shows the system volume panel, whatever
				// stream is currently playing.
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,	AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI); 
				wynik=true; 
				break; 
			case KeyEvent.KEYCODE_VOLUME_DOWN: 
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				wynik=true; 
				break; 
			case KeyEvent.KEYCODE_BACK:
				wynik=true;
				break;
				
				
		} 
		
		return wynik; 
	} 	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {        
        super.onWindowFocusChanged(hasFocus); 
    }
	
	/**
	 * Ustawia zakładki wokół okna (wysokość notificationbara i ikon)
	 * 
	 * @param ramkaRamkiDialogow widok, którego marginesy są dopasowywane do pasków systemowych
	 */
	public static void ustawZakladkiWokolOkna(View ramkaRamkiDialogow) {        
    	// On every inset change the view's margins are replaced by the system bar insets.
    	// Returning CONSUMED means children receive no insets. The cast requires the parent to
    	// supply MarginLayoutParams.
    	ViewCompat.setOnApplyWindowInsetsListener(ramkaRamkiDialogow, (v, windowInsets) -> {
    	    Insets systemBars = windowInsets.getInsets(
    	        WindowInsetsCompat.Type.systemBars()
    	    );

    	    //obsługa do v, żeby obsługiwało zmianę wielkości za pomocą expandNotification
			//mlp do insetów, żeby obsługiwały wielkość z ekranem
    	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    	    mlp.topMargin = systemBars.top+0;
    	    mlp.leftMargin = systemBars.left+0;
    	    mlp.bottomMargin = systemBars.bottom+0;
    	    mlp.rightMargin = systemBars.right+0;
    	    
    	    v.setLayoutParams(mlp);
    	    
    	    return WindowInsetsCompat.CONSUMED;
    	});       
    }
	
	private void hideSystemUI() {
		// Enables regular immersive mode.
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
		    View.SYSTEM_UI_FLAG_IMMERSIVE
		            // Set the content to appear under the system bars so that the
		            // content doesn't resize when the system bars hide and show.
		            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		            // Hide the nav bar
		            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	private void showSystemUI() {
		// Shows the system bars by removing all the flags
		// except for the ones that make the content appear under the system bars.
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		 
		);
	}
	
	/**
	 * Rozjaśnia ekran za odpowiednim parametrem
	 */
	public void rozjasnij() { 
		if (_przygaszanie==null) return;
		_przygaszanie.rozjasnij();	
	}
	
	/**
	 * Przygasza ekran za odpowiednim parametrem
	 */
	public void przygas() { 
		if (_przygaszanie==null) return;
		_przygaszanie.przygas();	
	}

	/**
	 * Zamyka okna i kończy program
	 */
	public void koniecProgramu() {
		// Closes every activity in this task before the application is told to end.
		finishAffinity();
		_zamykanieOkna=true;
		_app.koniecProgramu();
	}
	
	/**
	 * Zamyka okna i restartuje program
	 */	
	public void restartProgramu() {
		finishAffinity();
		_zamykanieOkna=true;
		_app.restart(0);
    }
	
	@Override
	protected void onPause() {		
		super.onPause();
		_wTle=true;
	}
	
	public boolean isZoomed() {
		return _zoomed;
	}
	
	/**
	 * zoomIn and zoomOut only flip the flag that isZoomed reports; no view changes.
	 */
	public void zoomIn() {
		_zoomed=true;
		
		//TODO zamienić na wiele widoków
	}

	public void zoomOut() {
		_zoomed=false;
		
		//TODO zamienić na wiele widoków
	}
	
}
