/*
 * Closeable dialog that shows a new OPST fragment under the OPST header. All four button hooks
 * here have empty bodies.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_OPST;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogoweZamknij;

public class OknoInformacjeOPST extends AbstractOknoDialogoweZamknij
 {

   @Override
   protected void buttonAnulujClick()
    {
    }

   @Override
   protected void buttonTakClick()
    {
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
      ustawFragmentTresci(new Fragment_OPST());
      ustawTytul(R.string.OknoInformacjeOPST_Naglowek);
    }

 }
