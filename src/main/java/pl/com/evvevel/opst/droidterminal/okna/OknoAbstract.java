package pl.com.evvevel.opst.droidterminal.okna;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.ui.Przygaszanie;

/**
 * Base for all windows: sets orientation and theme before any content, wakes the screen over the
 * lock screen, and dims it under the dark theme.
 */
public abstract class OknoAbstract extends FragmentActivity{

	/**
	 * Reference to the application object
	 */
	protected App _app=null;
	protected OPST _OPST=null;

	/**
	 * Reference to locale object
	 */
	protected java.util.Locale _locale;
	
	/**
	 * Reference to main View
	 */
	protected View _ramkaGlowna;
	/**
	 * Czy wolno przygaszać ekran (tylko przy ciemnym motywie)
	 */
	private boolean _zezwalanieNaPrzygaszanie;


	private AudioManager audio;

	private Przygaszanie _przygaszanie=null;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);

		_app = (App)this.getApplicationContext();
		_OPST = _app.getOPST();

		// A negative value means no orientation yet; it is detected once and kept in the
		// application, so later windows reuse it.
		if(_app.getOrientacjaEkranu() < 0)
			_app.setOrientacjaEkranu(App.getScreenOrientation(this)); //wykryj i zapisz orientację ekranu jeśli wartość ujemna

		this.setRequestedOrientation(_app.getOrientacjaEkranu()); //ustaw orientację ekranu 

		// -1 means no theme chosen yet. setTheme must run before subclasses call setContentView,
		// or their views would not get the theme.
		if(_app.get_parametryPracy().get_Pulpit_ThemeId()!=-1)//jeśli wczesniej ustawiono motyw
			setTheme(_app.get_parametryPracy().get_Pulpit_ThemeId());//to go ustaw
		else{//w przeciwnym razie
			_app.get_parametryPracy().set_Pulpit_ThemeId(R.style.AppTheme_Jasny);//zapamiętaj jasny motyw
			setTheme(R.style.AppTheme_Jasny);//i go aktywuj
		}

		// Dimming is allowed only with the dark theme.
		_zezwalanieNaPrzygaszanie = _app.get_parametryPracy().get_Pulpit_ThemeId() == R.style.AppTheme_Ciemny;

		audio = (AudioManager)getSystemService(AUDIO_SERVICE);
		_locale = Locale.getDefault();
	}


	@Override
	protected void onResume(){

		super.onResume();

		Window wind = getWindow();
		wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // odblokuj ekran
		wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // pokazuj okno nad ekranem blokady
		wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);// włącz ekran przy przejściu na to okno
		wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //  <- ekran ON

		// _ramkaGlowna is set by the subclass in onCreate; without it no dimmer exists and
		// Rozjasnij and Przygas do nothing. A new dimmer is made on every resume.
		if(_zezwalanieNaPrzygaszanie && _ramkaGlowna!=null){
			_przygaszanie=new Przygaszanie(_ramkaGlowna);
			Przygas();
		}
	} //onResume

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys drive the music stream. Back is swallowed, so a window cannot be left with
		// it. Other keys return false without reaching the base handler.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			handled=true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			handled=true;
			break;
		case KeyEvent.KEYCODE_BACK: 
			// przycisk wstecz jest pochłaniany
			handled=true;
			break;

		} //switch
		return handled; 
	} //onKeyDown



	/**Rozjaśnia ekran jeśli jest przygaszony
	 */
	public void Rozjasnij() {
		if(_przygaszanie!=null)
			_przygaszanie.Rozjasnij();
	} //Rozjasnij



	/**Przygasza ekran jeśli zezwolono na przygaszanie do tego ekranu
	 */
	public void Przygas() {
		if(_przygaszanie!=null)
			_przygaszanie.Przygas();
	} //Przygas


} //OknoAbstract
