/*
 * Shows the archive of events in a list and, when the page becomes visible, switches the device
 * into event fetching. onCreateView binds the adapter to the event list held by _OPST. onPokazany
 * registers a result listener and an event listener on _OPST before starting the delayed enabling
 * of fetching. The result listener shows the list, a waiting message or an unavailability message.
 * onUkryty and onDestroy stop the delayed start, send the switch-off and clear both listeners, so
 * callbacks stop touching these views once the page is gone.
 */
package pl.com.evvevel.opst.droidterminal.fragmenty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import pl.com.evvevel.opst.droid.mess.TUs_Zdarzenia_0x73;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.AdapterListaArchiwumZdarzen;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZdarzenie;
import pl.com.evvevel.opst.droidterminal.okna.OknoDialogoweAbstract;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.OpoznioneWlaczeniePobieraniaZdarzen;

public class Fragment_Informacja_Zdarzenia extends AbstractFragment {

	private AdapterListaArchiwumZdarzen _adapterListyArchiwumZdarzen;
	private OpoznioneWlaczeniePobieraniaZdarzen _opoznioneWlaczeniePobieraniaZdarzen;
	private View _transmisjaPostep;
	private TextView _tvZdarzeniaStatus;

	ListView _listViewListaZdarzen = null;

	public Fragment_Informacja_Zdarzenia() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.informacja_zdarzenia, container, false);
		_opoznioneWlaczeniePobieraniaZdarzen = new OpoznioneWlaczeniePobieraniaZdarzen(_OPST) ;
		// The adapter wraps the same list object that _OPST holds, so events added there become
		// visible after notifyDataSetChanged.
		_adapterListyArchiwumZdarzen = new AdapterListaArchiwumZdarzen(_okno, _OPST.get_archiwumZdarzenLista().get_Lista());

		_tvZdarzeniaStatus = (TextView) _rootView.findViewById(R.id.layout_informacja_zdarzenia_TvStatus);
		// INVISIBLE keeps the status line's space in the layout until onPokazany decides what to
		// show.
		_tvZdarzeniaStatus.setVisibility(View.INVISIBLE);
		_transmisjaPostep = _rootView.findViewById(R.id.layout_informacja_zdarzenia_transmisjaPostep);

		_listViewListaZdarzen = (ListView)_rootView.findViewById(R.id.layout_informacja_zdarzenia_LvZdarzenia);
		_listViewListaZdarzen.setAdapter(_adapterListyArchiwumZdarzen);
		_listViewListaZdarzen.setOnItemClickListener(new AdapterView.OnItemClickListener()	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)	{
				// The item is read by position from _OPST's list, not from the adapter, which
				// works only while both point at the same list.
				_adapterListyArchiwumZdarzen.set_zaznaczoneZdarzenie((ArchiwaliumZdarzenie) _OPST.get_archiwumZdarzenLista().get_Lista().get(position));
				_adapterListyArchiwumZdarzen.notifyDataSetChanged();
				_app.Play(Jingle.RodzajeJingli.beep);
				_app.Wibracja();
			}
		});
		// Any touch on the list brightens the window; returning false leaves the event unconsumed,
		// so scrolling and item clicks still work.
		_listViewListaZdarzen.setOnTouchListener(new View.OnTouchListener()   {
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				_okno.Rozjasnij();
				return false;
			}
		});

		return _rootView;

	}

	@Override
	protected void onPokazany() {
		// With events possible, the list and status are hidden and only the progress view shows
		// until the switch-on result arrives.
		if (_OPST.isJakieZdarzeniaSaMozliwe_WydanieZlecenia()) {
			((OknoDialogoweAbstract) _okno).StopDT();
			_okno.Rozjasnij();

			_tvZdarzeniaStatus.setVisibility(View.GONE);
			_listViewListaZdarzen.setVisibility(View.GONE);
			pokazPostepTransmisji();

			// Registered before Start() so a result reported by the delayed switch-on has a
			// receiver.
			_OPST.setWynikWlaczenieZdarzenListener(new OPST.OnWynikRozkazuListener() {
				@Override
				public void onWynikRozkazu(OPST.WynikOperacjiOPST e) {
					ukryjPostepTransmisji();
					if (e.isWynikOperacji()) {
						// A successful switch-on with an empty archive means no event has come
						// yet, so a waiting text replaces the empty list.
						if (_OPST.get_archiwumZdarzenLista().get_Lista().isEmpty()) {
							// komunikat oczekiwania
							_listViewListaZdarzen.setVisibility(View.GONE);
							_tvZdarzeniaStatus.setText(R.string.Oczekiwanie_na_pierwsze_zdarzenie);
							_tvZdarzeniaStatus.setVisibility(View.VISIBLE);
						} else {
							_listViewListaZdarzen.setVisibility(View.VISIBLE);
							_tvZdarzeniaStatus.setVisibility(View.GONE);
						}
					} else {
						// komunikat niedostępności
						_tvZdarzeniaStatus.setText(R.string.Prezentacja_zdarzen_jest_niedostepna);
						_tvZdarzeniaStatus.setVisibility(View.VISIBLE);
						_listViewListaZdarzen.setVisibility(View.GONE);
					}
				}
			});

			// Each incoming event reveals the list, hides any waiting text, refreshes rows, plays
			// the event jingle and brightens the window.
			_OPST.setZdarzeniaOPSTListener(new OPST.OnZdarzeniaOPSTListener() {
				@Override
				public void onZdarzeniaOPSTListener(TUs_Zdarzenia_0x73.TDb e) {
					// pokazanie listy zdarzeń po otrzymaniu zdarzenia
					_listViewListaZdarzen.setVisibility(View.VISIBLE);
					_tvZdarzeniaStatus.setVisibility(View.GONE);

					_adapterListyArchiwumZdarzen.notifyDataSetChanged();
					_app.Play(Jingle.RodzajeJingli.zdarzenie);
					_okno.Rozjasnij();
				}
			});
			_opoznioneWlaczeniePobieraniaZdarzen.Start();
		} else {
			((OknoDialogoweAbstract) _okno).RestartDT();
			ukryjPostepTransmisji();
			_tvZdarzeniaStatus.setVisibility(View.VISIBLE);
			_listViewListaZdarzen.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onUkryty() {
		// The delayed start is stopped before the switch-off is sent, so a pending start cannot
		// re-enable fetching after the page is hidden.
		_opoznioneWlaczeniePobieraniaZdarzen.Stop();
		_OPST.WylaczPobieranieZdarzenWyslij();
		_OPST.setWynikWlaczenieZdarzenListener(null);
		_OPST.setZdarzeniaOPSTListener(null);
		_listViewListaZdarzen.setVisibility(View.GONE);
		_tvZdarzeniaStatus.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// The same teardown as onUkryty, since the fragment can be destroyed without having been
		// hidden first.
		_opoznioneWlaczeniePobieraniaZdarzen.Stop();
		_OPST.WylaczPobieranieZdarzenWyslij();
		_OPST.setZdarzeniaOPSTListener(null);
		_OPST.setWynikWlaczenieZdarzenListener(null);
		super.onDestroy();
	}

	private void ukryjPostepTransmisji() {
		_transmisjaPostep.setVisibility(View.GONE);
	}

	private void pokazPostepTransmisji() {
		_transmisjaPostep.setVisibility(View.VISIBLE);
	}

}
