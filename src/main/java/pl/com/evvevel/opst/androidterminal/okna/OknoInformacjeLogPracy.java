/*
 * Closeable dialog that shows a new work-log fragment under its own header. Yes emails the log
 * through the app's work archive list, and the other button handlers are empty.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_LogPracy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogoweZamknij;

public class OknoInformacjeLogPracy extends AbstractOknoDialogoweZamknij
 {
   @Override
   protected void buttonAnulujClick()
    {
    }

   @Override
   protected void buttonTakClick()
    {
      _app.get_archiwumPracyLista().wyslijLogEmailem(this);
    }

   @Override
   protected void buttonNieClick()
    {
    }

   @Override
   protected void transmisjaNieudanaPrzyciskPonowClick()
    {
    }

   @Override
   protected void ustawieniaPoczatkowe()
    {
      // A new fragment instance is created each time ustawieniaPoczatkowe runs.
      ustawFragmentTresci(new Fragment_LogPracy());
      ustawTytul(R.string.OknoInformacjeLogPracy_Naglowek);
    }

 }
