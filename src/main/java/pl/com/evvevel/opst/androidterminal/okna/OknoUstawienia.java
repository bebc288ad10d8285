/*
 * Shows a dialog window with two swipeable settings pages, speech first and sounds second, in a
 * ViewPager with a title indicator bound to it. onCreate builds an ordered map from lower-cased
 * localized page title to fragment and hands it to the pager adapter. ustawieniaPoczatkowe sets
 * the layout and leaves only the cancel button visible.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.AbstractFragment;
import pl.com.evvevel.opst.androidterminal.fragmenty.AdapterWidokowFragmentow;
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaDzwiekow;
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaMowy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;

public class OknoUstawienia extends AbstractOknoDialogowe {

	AdapterWidokowFragmentow _sectionsPagerAdapter;
	ViewPager _viewPager;
	Map<String, AbstractFragment> _screens;

	@Override
	protected void buttonAnulujClick() {

	}

	@Override
	protected void buttonTakClick() {

	}

	@Override
	protected void buttonNieClick() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// LinkedHashMap keeps insertion order, so speech stays the first page. If both localized
		// titles lower-case to the same string, the second put replaces the first and only one
		// page remains.
		_screens = new LinkedHashMap<>();

		// Only the speech fragment receives pokazanyInicjalnie set to true; the sounds fragment
		// gets no arguments.
		Bundle argumenty = new Bundle();
		argumenty.putBoolean("pokazanyInicjalnie", true);
		AbstractFragment fragmentMowy = new FragmentUstawieniaMowy();
		fragmentMowy.setArguments(argumenty);
		_screens.put(((String) _app.getText( R.string.Fragment_UstawieniaMowy_Mowa )).toLowerCase( _locale ), fragmentMowy);
		_screens.put(((String) _app.getText( R.string.Fragment_UstawieniaDzwiekow_Dzwieki )).toLowerCase( _locale ), new FragmentUstawieniaDzwiekow());
		_sectionsPagerAdapter = new AdapterWidokowFragmentow( getSupportFragmentManager(), _screens );

		_viewPager = ( ViewPager ) findViewById( R.id.ustawienia_viewpager );
		// A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
		// away from it.
		_viewPager.setOffscreenPageLimit( 2 );
		_viewPager.setAdapter( _sectionsPagerAdapter );

		// Returning false leaves the touch unconsumed so swiping still works, while rozjasnij runs
		// on every touch of the pager or indicator.
		_viewPager.setOnTouchListener( (v, event) -> {
			rozjasnij();
			return false;
        });

        TitlePageIndicator _viewpagerIndicator = ( TitlePageIndicator ) findViewById( R.id.ustawienia_viewpagerindicator );
        _viewpagerIndicator.setViewPager( _viewPager );
        _viewpagerIndicator.setOnTouchListener( (v, event) -> {
            rozjasnij();
            return false;
        });
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {

	}

	@Override
	protected void ustawieniaPoczatkowe() {
		ustawTytul( 0 );
		ustawSzablonTresci( R.layout.activity_ustawienia );
		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		pokazPrzyciskAnuluj();
	}

}
