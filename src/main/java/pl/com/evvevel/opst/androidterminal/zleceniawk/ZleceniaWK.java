/*
 * Drives an on-screen list of orders taken from _OPST.get_ListaZlecenWK through AdapterListaWK. A
 * once-a-second timer refreshes it, and two _OPST listeners add orders or set their vehicle. A
 * touch listener handed to the adapter records the view that got ACTION_DOWN in _dotknietyKafel;
 * the list's own touch handler then slides that view sideways. A drag past 55% of its width, or a
 * plain item click on SDK versions below 11, calls zgloszonoAkces, which reads the order id from
 * the view's tag and sends acceptance if the adapter allows it.
 */
package pl.com.evvevel.opst.androidterminal.zleceniawk;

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

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaWK;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;

public class ZleceniaWK {

	private App _app = null;
	private OPST _OPST = null;
	private OknoPulpit _activity;
	ListView _listViewListaWK = null;
	private AdapterListaWK _adapterListyWK;
	private View.OnTouchListener _listenerKafla;
	private View _dotknietyKafel;

	public ZleceniaWK(OknoPulpit pulpit, OPST ot) {
		_activity = pulpit;
		_app = (App) _activity.getApplication();
		_OPST = ot;
		// Lista WK
		Timer listaWKTimer = _OPST.get_TimerWK();
		// Any timer already stored in _OPST is cancelled before a new one is stored, so recreating
		// this object does not leave two refresh tasks running.
		if (listaWKTimer != null) {
			listaWKTimer.cancel();
			listaWKTimer.purge();
		}
		listaWKTimer = new Timer();
		_OPST.set_TimerWK(listaWKTimer);
		// The task runs on the timer's thread, so it posts the list update to the UI thread.
		listaWKTimer.schedule(new ListaWkAktualizacja(_activity), 1000, 1000);

		_listenerKafla = new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					_dotknietyKafel = v;
				return false;
			}
		};

		_adapterListyWK = new AdapterListaWK(_activity, _OPST.get_ListaZlecenWK(), _listenerKafla);

		_listViewListaWK = (ListView) _activity.findViewById(R.id.listaWK);
		_listViewListaWK.setAdapter(_adapterListyWK);
		_listViewListaWK.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Only on SDK versions below 11 does a plain item click accept the order; other
				// versions use the swipe below.
				if (Build.VERSION.SDK_INT < 11) { // manualsze wykrywanie potwierdzenia
					// akceptacji
					_dotknietyKafel = view;
					zgloszonoAkces();
				}
			}
		});
		_listViewListaWK.setOnTouchListener(new OnSwipeTouchListener() {
			private int padding = 0, initialx = 0, initialy = 0, currentx = 0;

			@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				super.onTouch(v, event);

				if (Build.VERSION.SDK_INT < 11) // manualsze wykrywanie potwierdzenia
					// akceptacji
					return false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					padding = 0;
					initialx = (int) event.getX();
					initialy = (int) event.getY();
					currentx = (int) event.getX();
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					currentx = (int) event.getX();
					if (_dotknietyKafel != null) {
						// A vertical move of more than one row height from the start snaps the row
						// back and drops it, so scrolling the list is not taken as a swipe.
						if (Math.abs(event.getY() - initialy) > _dotknietyKafel.getHeight()) {
							_dotknietyKafel.setX(0);
							_dotknietyKafel = null;
						}
						padding = currentx - initialx;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					padding = 0;
					initialx = 0;
					currentx = 0;
					if (_dotknietyKafel != null)
						_dotknietyKafel.setX(0);
				}

				if (_dotknietyKafel != null) {
					// Drag as a whole percentage of row width: on a 300-pixel row, 180 pixels
					// gives 60 and accepts, 60 gives 20 and the row follows the finger, 20 gives 6
					// and it stays at 0.
					int respond = Math.abs(padding * 100 / _dotknietyKafel.getWidth());
					if (respond > 55) {
						_dotknietyKafel.setX(0);
						zgloszonoAkces();
					} else if (respond > 10)
						_dotknietyKafel.setX(padding);
					else
						_dotknietyKafel.setX(0);
				}
				return false;
			}
		});
		_OPST.setNoweZlecenieWKListener(new OPST.OnNoweZlecenieWKListener() {
			@Override
			public void onNoweZlecenieWK(OPST.NoweZlecenieWK nwk) {
				// When the adapter reports the order as added but isZezwolenieNaSygnal returns
				// false, the screen is not brightened; in every other case it is.
				if (_adapterListyWK.NoweZlecenie(nwk.getIdZlecenie(), nwk.getCzasOczekiwania(), nwk.isAkcesowalne(), nwk.isWidocznyCzasOczekiwania(), nwk.getTrescInfo()))
					if (!_activity.isZezwolenieNaSygnal(Jingle.RodzajeJingli.wk, true))
						return;
				_app.rozjasnijEkran();
			}
		});
		_OPST.setZlecenieWKOtrzymalWozListener(new OPST.OnZlecenieWKOtrzymalWozListener() {
			@Override
			public void onZlecenieWKOtrzymalWoz(OPST.ZlecenieWKOtrzymalWoz zlecenieZWozem) {
				if (_adapterListyWK.ustawWoz(zlecenieZWozem.getIdZlecenie(), zlecenieZWozem.getWoz()))
					_app.rozjasnijEkran();
			}
		});
	}

	private void zgloszonoAkces() {
		// The beep sounds before the id is checked, so it plays even if parsing fails or the
		// adapter refuses.
		_app.play(Jingle.RodzajeJingli.beep);
		try {
			// The tag must hold the order id as text; a non-numeric tag or a null view or tag ends
			// in the catch, which only prints the trace.
			int idZlecenie = Integer.valueOf(_dotknietyKafel.getTag().toString());
			if (_adapterListyWK.wybierz(idZlecenie))
				_OPST.zlecenieWKAkcesWyslij(idZlecenie);
		} catch (Exception e) {
			e.printStackTrace();
		}
		_dotknietyKafel = null;
	}

	// Aktualizacja listy//
	private class ListaWkAktualizacja extends TimerTask {
		private Activity activity;

		public ListaWkAktualizacja(Activity _a) {
			this.activity = _a;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_adapterListyWK != null) {
						// The list is redrawn only when aktualizuj returns true.
						if (!_adapterListyWK.aktualizuj())
							return;
						_adapterListyWK.notifyDataSetChanged();
					}
				}
			});
		}
	}

	public void ukryj() {
		_listViewListaWK.setVisibility(View.INVISIBLE);
	}

	public void pokaz() {
		_listViewListaWK.setVisibility(View.VISIBLE);
	}
}
