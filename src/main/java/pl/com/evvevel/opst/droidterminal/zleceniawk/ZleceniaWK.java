/*
 * Binds a ListView to the order list held by the OPST object and reacts both to incoming events
 * and to the user. A one-second timer counts every order down through the adapter on the UI
 * thread. The row touch listener stores the row a gesture began on in dotknietyKafel, and the
 * list's swipe handler slides that row sideways. A swipe past 55% of the row's width, or a plain
 * tap below API 11, ends in ZgloszonoAkces, which selects the order and sends the accept. OPST
 * events add new orders and record assigned vehicles.
 */
package pl.com.evvevel.opst.droidterminal.zleceniawk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.OnSwipeTouchListener;

public class ZleceniaWK {
   private Pulpit _activity;
   private App app = null;
   private OPST _OPST = null;

   ListView listViewListaWK = null;

   private AdapterListaWK _adapterListyWK;
   private View.OnTouchListener _listenerKafla;
   /**
    * Set by the row listener or a tap, read by the swipe handler, and cleared once the gesture
    * accepts or drifts vertically.
    */
   private View dotknietyKafel;      // Obsługa przesuwania przycisku zleceń Wk

   public ZleceniaWK(final Pulpit activity, OPST iOPST) {
      this._activity = activity;
      this.app = (App) activity.getApplication();
      this._OPST = iOPST;

      // Timer do mrugania zleceń
      Timer timer = _OPST.get_TimerWK();
      // A timer left from an earlier construction is cancelled first so its ticks stop.
      if (timer != null) {
         timer.cancel();
         timer.purge();
      }
      Timer timer1 = new Timer();
      _OPST.set_TimerWK(timer1);
      // First tick after one second, then one every second.
      timer1.schedule(new ListaWkAktualizacja(activity), 1000, 1000);

      // Obsługa przesuwania przycisku zleceń Wk
      this._listenerKafla = new View.OnTouchListener() {
         @Override
         @SuppressLint("ClickableViewAccessibility")
         public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               dotknietyKafel = v;
            }
            // Returning false leaves the event to the list's own handling.
            return false;
         }
      };

      // Inicjacja listy zleceń WK
      this._adapterListyWK = new AdapterListaWK(activity, this._OPST.get_ListaZlecenWK(), this._listenerKafla);

      listViewListaWK = (ListView) activity.findViewById(R.id.listaWK);
      listViewListaWK.setAdapter(this._adapterListyWK);
      listViewListaWK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Below API 11 a plain tap accepts; newer versions use the swipe handler instead.
            if (Build.VERSION.SDK_INT < 11) {
               // Obsługa zwykłego kliknięcia
               dotknietyKafel = view;
               ZgloszonoAkces();
            }
         }
      });
      listViewListaWK.setOnTouchListener(new OnSwipeTouchListener() {
         // Obsługa przesuwania palcem
         private int padding = 0;
         private int initialx = 0;
         private int initialy = 0;
         private int currentx = 0;

         @Override
         @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
         public boolean onTouch(View v, MotionEvent event) {
            // The base class sees every event before the version check.
            super.onTouch(v, event);
            if (Build.VERSION.SDK_INT >= 11) {
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                  padding = 0;
                  initialx = (int) event.getX();
                  initialy = (int) event.getY();
                  currentx = (int) event.getX();
               }
               if (event.getAction() == MotionEvent.ACTION_MOVE){
                  currentx = (int) event.getX();
                  if (dotknietyKafel != null) {
                     // wstrzymaj przemieszczanie się obiektu
                     if (Math.abs(event.getY() - initialy) > dotknietyKafel.getHeight()) {
                        dotknietyKafel.setX(0);
                        dotknietyKafel = null;
                     }
                     padding = currentx - initialx;
                  }
               }
               // Release or cancel resets padding to zero, so the percentage below is 0 and the
               // row is put back in place.
               if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                  padding = 0;
                  initialx = 0;
                  currentx = 0;
                  if (dotknietyKafel != null) {
                     dotknietyKafel.setX(0);
                  }
               }
               if (dotknietyKafel != null) {
                  // Offset as a share of the row width, e.g. with width 400 a 240 drag is 60% and
                  // accepts, 100 is 25% and the row follows the finger, 30 is 7% and it stays put.
                  int proc = Math.abs(padding * 100 / dotknietyKafel.getWidth());
                  if (proc > 55) {
                     // przemieszczanie się obiektu zakończone
                     dotknietyKafel.setX(0);
                     ZgloszonoAkces();
                  } else if (proc > 10) {
                     // pozwól przemieszczać się obiektowi
                     dotknietyKafel.setX(padding);
                  } else {
                     // cofnij się z przemieszczeniem
                     dotknietyKafel.setX(0);
                  }
               }
            }
            // False lets the list go on processing the event, so it can still scroll.
            return false;
         }
      });

      // Nadanie słuchacza dla nowego zlecenia WK
      this._OPST.setNoweZlecenieWKListener(new OPST.OnNoweZlecenieWKListener() {
         @Override
         public void onNoweZlecenieWK(final OPST.NoweZlecenieWK e) {
            // True only for an id not yet on the list, so a repeated event is not signalled again.
            if (_adapterListyWK.NoweZlecenie(e.getIdZlecenie(), e.getCzasOczekiwania(), e.getTrescInfo())) {
               // Jest nowe wywołanie więc jego sygnalizacja
               if (_activity.isZezwolenieNaSygnal(Jingle.RodzajeJingli.wk, true)) {
                  app.RozjasnijEkran();
               }
            }
         }
      });

      // Nadanie słuchacza dla przydziału wozu do zlecenia WK
      this._OPST.setZlecenieWKOtrzymalWozListener(new OPST.OnZlecenieWKOtrzymalWozListener() {
         @Override
         public void onZlecenieWKOtrzymalWoz(final OPST.ZlecenieWKOtrzymalWoz e) {
            // The screen is brightened only when the order was found on the list.
            if (_adapterListyWK.ustawWoz(e.getIdZlecenie(), e.getWoz())) {
               app.RozjasnijEkran();
            }
         }
      });
   }

   // Nastąpił dotyk lista lub swipe zleceń WK
   private void ZgloszonoAkces() {
      app.Play(Jingle.RodzajeJingli.beep);
      app.Wibracja();
      // Nikt nie przejął zlecenia, więc przejmuję
      try {
         // A missing row or a tag that is not a number throws and is printed, so nothing is sent.
         int iId = Integer.valueOf(dotknietyKafel.getTag().toString());
         // The accept goes out only when the order could be selected, that is when it has no
         // vehicle yet.
         if (this._adapterListyWK.wybierz(iId)) {
            _OPST.ZlecenieWKAkcesWyslij(iId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Clearing the row stops later move events of the same gesture from accepting again.
      this.dotknietyKafel = null;
   }

   // Zadanie timera do migania wywołań WK
   private class ListaWkAktualizacja extends TimerTask {
      private Activity activity;

      public ListaWkAktualizacja(Activity iActivity) {
         this.activity = iActivity;
      }

      @Override
      public void run() {
         // The timer runs on its own thread, so the list change and redraw are posted to the UI
         // thread, where Android views must be touched.
         activity.runOnUiThread(new Runnable (){
            @Override
            public void run() {
               if (_adapterListyWK != null) {
                  // Redraw only when aktualizuj reports a removal, a background change or an order
                  // still active.
                  if (_adapterListyWK.aktualizuj()) {
                     // Jest zmiana więc uaktualniam listę zleceń
                     _adapterListyWK.notifyDataSetChanged();
                  }
               }
            }
         });
      }
   }
}
