/*
 * Shows four swipeable information pages (events, work log, OPST, terminal) in a ViewPager with a
 * title indicator, inside the base dialog frame. Only Cancel is shown. Touches on the pager or the
 * indicator call rozjasnij and let the event pass on. The Yes handler emails the work log only
 * while the log page is the current one.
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
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_LogPracy;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_OPST;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Terminal;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Zdarzenia;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;

//informacje o zdarzeniach, logu pracy, OPST i terminalu
public class OknoInformacja extends AbstractOknoDialogowe
 {
   Map<String, AbstractFragment> _screens;
   AdapterWidokowFragmentow      _sectionsPagerAdapter;
   ViewPager                     _viewPager;

   @Override
   protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      // LinkedHashMap keeps insertion order, so the pages appear in the order they are put here.
      // The keys are the lowercased localized titles, so two equal titles would leave only one
      // page.
      _screens = new LinkedHashMap<String, AbstractFragment>();
      Bundle b = new Bundle();
      // Only the events fragment, the first page, gets the pokazanyInicjalnie flag set to true.
      b.putBoolean("pokazanyInicjalnie", true);
      AbstractFragment zd = new Fragment_Zdarzenia();
      zd.setArguments(b);
      _screens.put(((String) _app.getText(R.string.zdarzenia)).toLowerCase(_locale), zd);
      _screens.put(((String) _app.getText(R.string.Fragment_LogPracy_Log_pracy)).toLowerCase(_locale), new Fragment_LogPracy());
      _screens.put(((String) _app.getText(R.string.OPST)).toLowerCase(_locale), new Fragment_OPST());
      _screens.put(((String) _app.getText(R.string.Terminal)).toLowerCase(_locale), new Fragment_Terminal());
      _sectionsPagerAdapter = new AdapterWidokowFragmentow(getSupportFragmentManager(), _screens);
      _viewPager = (ViewPager) findViewById(R.id.informacja_viewpager);
      // Keeps up to two pages on each side of the current one alive. With four pages, all four
      // stay loaded while the second or third page is shown.
      _viewPager.setOffscreenPageLimit(2);
      _viewPager.setAdapter(_sectionsPagerAdapter);
      _viewPager.setOnTouchListener((v, event) -> {
        rozjasnij();
        // Returning false leaves the touch unconsumed, so swiping still works.
        return false;
      });
      TitlePageIndicator _viewpagerIndicator = (TitlePageIndicator) findViewById(R.id.informacja_viewpagerindicator);
      _viewpagerIndicator.setViewPager(_viewPager);
      _viewpagerIndicator.setOnTouchListener((v, event) -> {
        rozjasnij();
        return false;
      });
    }

   @Override
   protected void ustawieniaPoczatkowe()
    {
      ustawTytul(0);
      ustawSzablonTresci(R.layout.activity_informacja);
      ustawCdtInterval(15L, 0L);
      ukryjPrzyciskNie();
      ukryjPrzyciskTak();
      pokazPrzyciskAnuluj();
    }

   @Override
   protected void buttonAnulujClick()
    {
    }

   @Override
   protected void buttonTakClick()
    {
      // Checks the fragment type of the current page, so the email goes out only from the work-log
      // page.
      if (_sectionsPagerAdapter.getItem(_viewPager.getCurrentItem()) instanceof Fragment_LogPracy)
        {
          _app.get_archiwumPracyLista().wyslijLogEmailem(this);
        }
    }

   @Override
   protected void buttonNieClick()
    {
    }

   @Override
   protected void transmisjaNieudanaPrzyciskPonowClick()
    {
    }

 }
