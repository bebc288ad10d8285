/*
 * Shows an information dialog with two swipeable pages: a general information page and an events
 * page, with a title strip above them. The base dialog class inflates this screen's layout into
 * its content frame during super.onCreate, via ustawieniaPoczatkowe, so the pager views exist once
 * that call returns. Touching the pager or the title strip calls Rozjasnij, which brightens a
 * dimmed screen. The 15-second countdown closes the dialog unless a touch or button action
 * intervenes.
 */
package pl.com.evvevel.opst.droidterminal.okna;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.fragmenty.Fragment_Informacja_OPST;
import pl.com.evvevel.opst.droidterminal.fragmenty.Fragment_Informacja_Zdarzenia;

public class Informacja extends OknoDialogoweAbstract{

	// Adapter stron z zakładkami informacji
    SectionsPagerAdapter _sectionsPagerAdapter;

    ViewPager _viewPager;
    
    int _previousSelectedPage=-1;

    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		
        // Insertion order of the LinkedHashMap fixes the page order. If both uppercased titles
        // were equal, the second put would replace the first, leaving one page.
        Map<String, Fragment> screens = new LinkedHashMap<String, Fragment>();
        screens.put(((String)_app.getText(R.string.OPST)).toUpperCase(_locale), new Fragment_Informacja_OPST());
        screens.put(((String)_app.getText(R.string.zdarzenia)).toUpperCase(_locale), new Fragment_Informacja_Zdarzenia());

        _sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), screens);

        _viewPager = (ViewPager)findViewById(R.id.informacja_viewpager);
        // A limit of 2 covers every page away from the current one, so neither fragment is
        // destroyed while swiping.
        _viewPager.setOffscreenPageLimit(2);
        _viewPager.setAdapter(_sectionsPagerAdapter);
        // Returning false lets the pager still receive the touch and handle swipes.
        _viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			} //onTouch
		});
        
        TitlePageIndicator _viewpagerIndicator = (TitlePageIndicator) findViewById(R.id.informacja_viewpagerindicator);
        _viewpagerIndicator.setViewPager(_viewPager);
        _viewpagerIndicator.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			} //onTouch
		});
        
	} //onCreate



	/**
     * Adapter zarządzający zawartością strony
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
    	
    	private Map<String, Fragment> _screens;
    	
		public SectionsPagerAdapter(FragmentManager fm, Map<String, Fragment> screens) {
			super(fm);
			_screens = screens;
		} //SectionsPagerAdapter

		@Override
		public Fragment getItem(int position) {
			// Index 0 is the first page inserted, the information fragment; index 1 is the events
			// fragment. Both this method and getPageTitle rely on the map's iteration order.
			return _screens.values().toArray(new Fragment[_screens.size()])[position];
		} //getItem

		@Override
		public int getCount() {
			return _screens.size();
		} //getCount

		@Override
		public CharSequence getPageTitle(int position) {
			return _screens.keySet().toArray(new String[_screens.size()])[position];
		} //getPageTitle
    } //SectionsPagerAdapter



	@Override
	protected void ustawieniaPoczatkowe() {
		// An id of 0 fails the greater-than-zero check in UstawTytul, so the title is hidden.
		UstawTytul(0);
		ustawSzablonTresci(R.layout.activity_informacja);
		// A divider of 0 makes the divider equal the interval, giving one 15-second tick. The
		// default Timeout returns true, so the dialog then closes.
		UstawCdtInterval(15,0);
		UkryjPrzyciskNie();
		UkryjPrzyciskTak();
	} //ustawieniaPoczatkowe



	/**
	 * Only Cancel stays visible. After this empty handler runs, the base class plays a beep and
	 * closes the dialog.
	 */
	@Override
	protected void buttonAnulujClick() {
		
	} //buttonAnulujClick



	@Override
	protected void buttonTakClick() {
		
	} //buttonTakClick



	@Override
	protected void buttonNieClick() {
		
	} //buttonNieClick
	
	
	
	
} //Informacja
