/*
 * Alarm centre dialog that lets the base class do the setup and then sets the alarm picture. It
 * overrides wybranoWybieramNIJAK with an empty body, so that choice does nothing.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogOdCentraliAlarmowy;

public class OknoDialogOdCentraliAlarm extends AbstractOknoDialogOdCentraliAlarmowy
 {
   @Override
   protected void wybranoWybieramNIJAK()
    {
    }

   @Override
   protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      ustawObrazek(R.drawable.dialog_alarm);
    }

 }
