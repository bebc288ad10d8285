/*
 * Shows a question sent by the centre, read from _OPST.getBiezacyDialog(). Its text becomes the
 * question and its wait time drives the countdown and progress. Its answer type (0 OK, 1 yes/no, 2
 * list choice) decides which buttons and whether the answer list show. Answers go back through the
 * matching _OPST send method, and the _odpowiedziano flag set on answering lets timeout() skip the
 * timeout report.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoPytanieZlozone;

/**
 * 
 * dialog z centrali
 */
public class OknoDialogOdCentrali extends AbstractOknoPytanieZlozone
 {

   @Override
   protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      set_opoznieniePrzyciskTak();
      set_opoznieniePrzyciskNie();
      set_opoznieniePrzyciskAnuluj();
      _app.rozjasnijEkran();
      // 0x6C: the dispatcher withdraws the question
      _OPST.setDialogPrzerwanyListener(this::zamknijDialog);
      // inicjalizacja dialogu
      ustawTytul(R.string.Centrala);
      ustawPytanie(_OPST.getBiezacyDialog().getTekst());

      // onCreate shows progress only for a nonzero wait time; a wait time of 0 skips this call.
      if (_OPST.getBiezacyDialog().getCzasOczekiwania() != 0)
        {
          pokazPostep(_OPST.getBiezacyDialog().getCzasOczekiwania());
        }

      // typ odpowiedzi: 0 - OK, 1 - tak/nie, 2 - wybór z listy
      switch (_OPST.getBiezacyDialog().getTypOdpowiedzi())
        {
          // Types 0 and 2 relabel Yes as Send; 0 and 1 enable the Yes the base class disabled for
          // the list.
          case 0:
            ustawPrzyciskTak(R.string.Wyslij);
            wlaczPrzyciskTak();
            ukryjPrzyciskNie();
            ukryjPrzyciskAnuluj();
            ukryjWyborOdpowiedzi();
            break;

          case 1:
            ukryjPrzyciskAnuluj();
            ustawPrzyciskTak(R.string.Tak);
            ustawPrzyciskNie(R.string.Nie);
            wlaczPrzyciskTak();
            pokazPrzyciskNie();
            wlaczPrzyciskNie();
            ukryjWyborOdpowiedzi();
            break;

          case 2:
            ustawPrzyciskTak(R.string.Wyslij);
            pokazPrzyciskTak();
            ukryjPrzyciskAnuluj();
            ukryjPrzyciskNie();
            pokazWyborOdpowiedzi();
            break;
        }
    }

   @Override
   protected void ustawieniaPoczatkowe()
    {
      super.ustawieniaPoczatkowe();
      ustawCzasZaniku();
    }

   @Override
   protected void ustawCzasZaniku()
    {
      // ustawieniaPoczatkowe calls this after the base setup, so the interval set last in that
      // method comes from the current dialog's wait time.
      ustawCdtInterval(_OPST.getBiezacyDialog().getCzasOczekiwania(), 1L);
      pokazPostep(_OPST.getBiezacyDialog().getCzasOczekiwania());
      restartDT();
    }

   /**
    * Set by either answer, so timeout() sends no timeout report after an answer has gone out.
    */
   private boolean _odpowiedziano;

   @Override
   protected void wybranoTak()
    {
      _odpowiedziano = true;
      if (_OPST.getBiezacyDialog().getTypOdpowiedzi() == 2)
        {
          // For type 2 the reply is the string id of the item checked in the answer list.
          _OPST.dialogWyborWyslij(_adapterRodzajeOdpowiedzi.getItem(_dialogOdCentraliListaOdpowiedziDoWyboru.getCheckedItemPosition())
              .getSringId());
        }
      else if (_OPST.getBiezacyDialog().getTypOdpowiedzi() == 0)
        {
          _OPST.dialogOKWyslij();
        }
      else
        {
          // Type 1, and any type other than 0 or 2, replies with Yes.
          _OPST.dialogTakWyslij();
        }
    }

   @Override
   protected void wybranoNie()
    {
      _odpowiedziano = true;
      _OPST.dialogNieWyslij();
    }

   @Override
   protected boolean timeout()
    {
      // The timeout is reported to the centre before the dialog closes, unless an answer went.
      if (!_odpowiedziano)
        _OPST.dialogTimeoutWyslij();
      zamknijDialog();
      return true;
    }

   @Override
   protected void transmisjaNieudanaPrzyciskPonowClick()
    {
      // A retry after a failed transmission goes through the Yes click path, whatever answer was
      // given before.
      buttonTakClick();
    }

 }
