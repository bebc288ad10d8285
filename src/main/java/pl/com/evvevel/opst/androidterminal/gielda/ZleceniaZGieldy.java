/*
 * Manages the list of exchange orders on the desktop window. The constructor replaces any timer
 * that _OPST already holds with a new one that, once per second, refreshes the adapter on the UI
 * thread and publishes the count of acceptable orders. A tile records itself as _dotknietyKafel on
 * ACTION_DOWN. The list's touch listener then slides that tile with a horizontal drag and, past
 * 55% of its width, sends an acceptance through zgloszonoAkces. Clicking an item selects the order
 * for the details view. Two _OPST listeners add new orders, with sound and speech, and mark orders
 * that a car has taken.
 */
package pl.com.evvevel.opst.androidterminal.gielda;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaGieldy;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;

public class ZleceniaZGieldy {
	/**
	 * Tile under the finger: set on touch-down and on item click, and cleared after an acceptance
	 * or when vertical movement exceeds the tile's height.
	 */
	private View _dotknietyKafel;
	private AdapterListaGieldy _adapterListyWK;
	ZlecenieZGieldy _zlecenieAkcesowane = null;

	private OknoPulpit _okno;
	private App _app;
	private OPST _OPST;
	ListView _listViewListaWK;

	Timer _timer;

	public ZleceniaZGieldy(OknoPulpit activity, OPST iOPST) {
		_okno = activity;
		_app = (App) activity.getApplication();
		_OPST = iOPST;

		// Cancelling the timer stored in _OPST stops any earlier instance's update task, so only
		// one update task per _OPST keeps running.
		_timer = _OPST.get_timerWK();
		if (_timer != null) {
			_timer.cancel();
			_timer.purge();
		}
		_timer = new Timer();
		_OPST.set_timerWK(_timer);
		// First run immediately, then every 1000 ms.
		_timer.schedule(new ListaGieldyAktualizacja(activity), 0, 1000);

		// Must be assigned before the adapter is built, because the adapter receives it; it
		// returns false so the list still gets the event.
		_listenerKafla = (v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_dotknietyKafel = v;
			}
			return false;
		};

		_adapterListyWK = new AdapterListaGieldy(_app, activity,
				_OPST.get_ListaZlecenWK(), _listenerKafla);

		_listViewListaWK = (ListView) activity.findViewById(R.id.listaWK);
		_listViewListaWK.setAdapter(_adapterListyWK);

		_listViewListaWK
				.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
					_dotknietyKafel = view;

					// Tile tags must hold a numeric string; parseInt here is not wrapped in try,
					// so a non-numeric tag throws.
					_zlecenieAkcesowane = _adapterListyWK.podajZlecenie(Integer
							.parseInt(_dotknietyKafel.getTag()
									.toString()));

					_app.get_archiwumPracyLista()
							.dodajWpis_TYP_UI(
									_app.resToString(R.string.Archiwum_Pracy_Etykieta_UI_ZLECENIE_Z_GIELDY_Wybrane_do_pokazania),
									_zlecenieAkcesowane.getInfo());

					// Only orders with the active background open the details view; informational,
					// accepted or expired ones are logged but not shown.
					if (_zlecenieAkcesowane.isAktywne()) {
						_okno.showZlecenieZGieldy();
					}

				});

		_listViewListaWK.setOnTouchListener(new OnSwipeTouchListener() {
			private int padding = 0, initialx = 0, initialy = 0, currentx = 0;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// The result of super.onTouch is ignored; this method always returns false.
				super.onTouch(v, ev);

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					padding = 0;
					initialx = (int) ev.getX();
					initialy = (int) ev.getY();
					currentx = (int) ev.getX();
				}

				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					currentx = (int) ev.getX();

					// A vertical drift larger than the tile's height counts as scrolling, so the
					// tile snaps back and is released.
					if (_dotknietyKafel != null) {
						if (Math.abs(ev.getY() - initialy) > _dotknietyKafel
								.getHeight()) {
							_dotknietyKafel.setX(0);
							_dotknietyKafel = null;
						}

						padding = currentx - initialx;
					}
				}

				// Resetting padding to 0 makes the check below put the tile back at x = 0.
				if (ev.getAction() == MotionEvent.ACTION_UP
						|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
					padding = 0;
					initialx = 0;
					currentx = 0;

					if (_dotknietyKafel != null) {
						_dotknietyKafel.setX(0);
					}
				}

				if (_dotknietyKafel != null) {
					// proc is the drag as an integer percentage of the tile width, in either
					// direction. Example with width 400: padding 240 gives 60, so the acceptance
					// is sent; padding 100 gives 25, so the tile moves 100 px; padding 30 gives 7,
					// so the tile stays at 0.
					int proc = Math.abs((padding * 100 / _dotknietyKafel
							.getWidth()));

					if (proc > 55) {
						_dotknietyKafel.setX(0);
						zgloszonoAkces();
					} else if (proc > 10) {
						_dotknietyKafel.setX(padding);
					} else {
						_dotknietyKafel.setX(0);
					}
				}

				return false;
			}
		});

		_OPST.setNoweZlecenieWKListener((noweZlecenieGieldy) -> {
			// Sound and speech apply only to new acceptable orders. While order details are
			// visible, each of them plays only if its own parameter allows it.
			if (_adapterListyWK.noweZlecenie(noweZlecenieGieldy)) {
				if (noweZlecenieGieldy.isAkcesowalne()) {

					boolean _widacSzczegolyZlecenia = _okno
							.isSzczegolyZleceniaWidoczne();

					if (!_widacSzczegolyZlecenia
							|| _app.parametry()
									.getDzwiekGieldaPodBiezacymZleceniem()) {
						_app.play(Jingle.RodzajeJingli.wk,
								_app.parametry_poziom(_app.parametry()
										.getDzwiekGieldaPoziom()));
					}

					if (!_widacSzczegolyZlecenia
							|| _app.parametry()
									.getMowaGieldaPodBiezacymZleceniem()) {
						_app.get_syntezaMowy().powiedzTerminal(
								_app.getString(R.string.Gielda)
										+ ": "
										+ noweZlecenieGieldy
												.get_RozszerzoneInfo(),
								_app.parametry_poziom(_app.parametry()
										.getMowaGieldaPoziom()));
					}
				}
			}

			// The screen is brightened for every new-order message, even when noweZlecenie returns
			// false.
			_app.rozjasnijEkran();
		});

		_OPST.setZlecenieWKOtrzymalWozListener((zlecenieGieldyOtrzymalWoz) -> {
			// The screen is brightened only when ustawWoz returns true.
			if (_adapterListyWK.ustawWoz(
					zlecenieGieldyOtrzymalWoz.getIdZlecenie(),
					zlecenieGieldyOtrzymalWoz.getFlotaWozu(),
					zlecenieGieldyOtrzymalWoz.getWoz())) {
				_app.rozjasnijEkran();
			}
		});
	}

	public ZlecenieZGieldy get_zlecenieAkcesowane() {
		return _zlecenieAkcesowane;
	}

	/**
	 * The tile is cleared at the end whatever happens, so one swipe sends at most one acceptance;
	 * parse or send errors are only printed.
	 */
	private void zgloszonoAkces() {
		_app.play(Jingle.RodzajeJingli.beep, 10);

		try {
			int iId = Integer.parseInt(_dotknietyKafel.getTag().toString());

			if (wybierz(iId)) {
				_OPST.zlecenieWKAkcesWyslij(iId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		_dotknietyKafel = null;
	}

	/**
	 * Clearing _zlecenieAkcesowane first means a swipe never leaves a previously clicked order as
	 * the current one.
	 */
	public boolean wybierz(int iId) {
		_zlecenieAkcesowane = null;

		return _adapterListyWK.wybierz(iId);
	}

	public void ukryj() {
		_listViewListaWK.setVisibility(View.INVISIBLE);
	}

	public void pokaz() {
		_listViewListaWK.setVisibility(View.VISIBLE);
	}

	private class ListaGieldyAktualizacja extends TimerTask {

		private Activity activity;

		public ListaGieldyAktualizacja(Activity iActivity) {
			this.activity = iActivity;
		}

		// w wątku tła
		public void run() {

			// spowoduje wykonanie w wątku UI
			activity.runOnUiThread(() -> {
					// The timer is scheduled before _adapterListyWK is assigned, so this check
					// covers a tick that runs first.
					if (_adapterListyWK != null) {
					// When aktualizuj returns false there is neither a redraw nor a count update.
					if (!_adapterListyWK.aktualizuj()) {
						return;
					}

					_adapterListyWK.notifyDataSetChanged();


					// The app is notified only when the setter returns true for the new count of
					// acceptable orders.
					if ((_app.getBiezacyStan().get_stanLiczbaZlecenNaGieldzie()
							.set_liczbaZlecenNaGieldzie(_adapterListyWK
									.getCountAkcesowalne()))) {
						_app.liczbaZlecenNaGieldzieOdswiezona();
					}
				}
			});
		}

	}

    private View.OnTouchListener _listenerKafla;
}
