/*
 * Wires the menu bar of the Pulpit screen. Each of its five buttons brightens the bar on touch. On
 * click, each brightens it, plays a beep through App and opens one Pulpit action. Dimming is
 * optional and lives in one Przygaszanie object that all handlers share; when that object is
 * absent, Rozjasnij and Przygas do nothing. The bar is dimmed once at the end of construction, so
 * it starts dimmed and each touch brightens it again.
 */
package pl.com.evvevel.opst.droidterminal.pulpit;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.Przygaszanie;

public class PasekMenu {
	private Przygaszanie _przygaszanie=null;
	
	public PasekMenu(final Pulpit iPulpit, boolean iPrzygaszanie) {
		final App app=(App) iPulpit.getApplication();
		
		ImageButton przyciskStanWozu = (ImageButton)iPulpit.findViewById(R.id.przyciskStanWozu);
		// Returning false leaves the touch unconsumed, so the click listener below still fires
		// after the bar is brightened.
		przyciskStanWozu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});
		przyciskStanWozu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rozjasnij();
				app.Play(Jingle.RodzajeJingli.beep);
				iPulpit.showDyspozycyjnosc();
			}
		});
		
		ImageButton przyciskNowySMS = (ImageButton)iPulpit.findViewById(R.id.przyciskNowySMS);
		przyciskNowySMS.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});
		
		przyciskNowySMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rozjasnij();
				app.Play(Jingle.RodzajeJingli.beep);
				iPulpit.showNowySMS();
			}
		});

		ImageButton przyciskPolecenie = (ImageButton)iPulpit.findViewById(R.id.przyciskPolecenie);
		przyciskPolecenie.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});
		
		przyciskPolecenie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rozjasnij();
				app.Play(Jingle.RodzajeJingli.beep);
				iPulpit.showPoleceniaSpecjalne();
			}
		});
		
		ImageButton przyciskZadzwon = (ImageButton)iPulpit.findViewById(R.id.przyciskZadzwon);
		// An empty radio-centre phone number hides the call button entirely; its listeners are
		// still attached but cannot be reached while the button is GONE.
		if (app.getOPST().getTelefonRadiocentrali().length()==0) przyciskZadzwon.setVisibility(View.GONE);
		przyciskZadzwon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});
		
		przyciskZadzwon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rozjasnij();
				app.Play(Jingle.RodzajeJingli.beep);
				iPulpit.ZadzwonDoRadiocentrali();
			}
		});
		
		Button przyciskMenu = (Button)iPulpit.findViewById(R.id.przyciskMenu);
		przyciskMenu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});
		
		przyciskMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Rozjasnij();
				app.Play(Jingle.RodzajeJingli.beep);
				iPulpit.showMenuGlowne();
			}
		});

		// Przygaszanie is built only when iPrzygaszanie is true, and only after every listener
		// exists; the listeners read the field when they run, so they still see it even though
		// they were created first.
		if (iPrzygaszanie) _przygaszanie=new Przygaszanie(iPulpit.findViewById(R.id.layout_pasek_menu_ref));
		// Starts the bar dimmed; with dimming off this call does nothing.
		Przygas();
	}
	
	public void Rozjasnij() {
		if (_przygaszanie!=null) _przygaszanie.Rozjasnij();
	}
	
	public void Przygas() {
		if (_przygaszanie!=null) _przygaszanie.Przygas();		
	}
}
