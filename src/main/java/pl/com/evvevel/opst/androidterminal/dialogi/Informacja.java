/*
 * Shows an information dialog with three swipeable pages (events, OPST, terminal), each a fragment
 * titled by a lowercased string resource. The constructor fills an insertion-ordered map, and the
 * nested adapter reads page order and titles from that map. Before each showing, przygotujDialog
 * leaves only the Cancel button visible.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.fragmenty.AbstractFragment;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_OPST;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Terminal;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Zdarzenia;

/**
 * Ogólny dialog z informacjami
 */
public class Informacja extends AbstractDialog {

	ViewPager _viewPager;
	SectionsPagerAdapter _sectionsPagerAdapter;
	Map<String, AbstractFragment> _screens = new LinkedHashMap<String, AbstractFragment>();

	/**
	 * Dialog z informacjami o programie
	 *
	 * @param iContext      kontekst okna, z którego wywoływany jest dialog
	 * @param iIdDialogu    id dialogu
	 */
	public Informacja(Context iContext, int iIdDialogu){
		super(iContext,iIdDialogu, -1, R.layout.activity_informacja, 15, 0);

		Bundle b = new Bundle();
		// Only the events fragment gets this flag; the other two pages are created without
		// arguments.
		b.putBoolean("pokazanyInicjalnie", true);

		AbstractFragment zd = new Fragment_Zdarzenia();
		zd.setArguments(b);
		// LinkedHashMap keeps insertion order, so the pages run events, OPST, Terminal; two titles
		// that lowercase to the same text would share one key and leave only one page.
		_screens.put(((String)_app.getText(R.string.zdarzenia)).toLowerCase(_locale), zd);

		_screens.put(((String)_app.getText(R.string.OPST)).toLowerCase(_locale), new Fragment_OPST());
		_screens.put(((String)_app.getText(R.string.Terminal)).toLowerCase(_locale), new Fragment_Terminal());

		// The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
		_sectionsPagerAdapter = new SectionsPagerAdapter(((FragmentActivity)iContext).getSupportFragmentManager(), _screens);

		_viewPager = (ViewPager) findViewById(R.id.informacja_viewpager);
		// With three pages and a limit of 2, every page stays within reach of the current one, so
		// none is destroyed while swiping.
		_viewPager.setOffscreenPageLimit(2);
		_viewPager.setAdapter(_sectionsPagerAdapter);
		// Returning false leaves the touch unconsumed, so the pager's own swipe handling still
		// runs.
		_viewPager.setOnTouchListener((v, event) -> false);

		TitlePageIndicator _viewpagerIndicator = (TitlePageIndicator) findViewById(R.id.informacja_viewpagerindicator);
		_viewpagerIndicator.setViewPager(_viewPager);

		_viewpagerIndicator.setOnTouchListener((v, event) -> false);
	}

	/**
	 * @see AbstractDialog#przygotujDialog()
	 */
	@Override
	public void przygotujDialog() {
		super.przygotujDialog();

		// Resets the timer settings on every showing, not only at construction.
		ustawCdtInterval(15, 0);

		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		pokazPrzyciskAnuluj();
	}

	@Override
	protected void buttonTakClick() {}

	@Override
	protected void buttonNieClick() {}

	@Override
	protected void buttonAnulujClick() {}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {}

	@Override
	protected void keyEvent_Back() {}

	public static class SectionsPagerAdapter extends FragmentPagerAdapter {
		private Map<String, AbstractFragment> _screens;

		public SectionsPagerAdapter(FragmentManager fm, Map<String, AbstractFragment> screens) {
			super(fm);
			this._screens = screens;
		}

		@Override
		public AbstractFragment getItem(int position) {
			// Uses the same map order as getPageTitle, so position 1 gives the OPST fragment and
			// its title.
			return _screens.values().toArray(new AbstractFragment[_screens.size()])[position];
		}

		@Override
		public int getCount() {
			return _screens.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _screens.keySet().toArray(new String[_screens.size()])[position];
		}

	}
}
