package pl.com.evvevel.opst.androidterminal.fragmenty;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Map;

public class AdapterWidokowFragmentow extends FragmentPagerAdapter
{
    //parametry
    private Map<String, AbstractFragment> _screens;

    public AdapterWidokowFragmentow(FragmentManager fm, Map<String, AbstractFragment> screens) {
        super(fm);

        this._screens= screens;
    }

    /**
     * Positions follow the map's iteration order, so the map needs a stable order for pages and
     * titles to line up. A position outside 0..size-1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public AbstractFragment getItem(int position) {
        //Metoda powinna zwrócić fragment z danej pozycji określonej przez argument

        return (AbstractFragment) _screens.values().toArray(new AbstractFragment[_screens.size()])[position];

    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return _screens.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Keys are read in the same order as the values in getItem, so each title matches its
        // page.
        return (String)_screens.keySet().toArray(new String[_screens.size()])[position];
    }

}
