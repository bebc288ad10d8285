/*
 * Shows the events held in _OPST's event archive. createView binds a list adapter directly to the
 * archive's list and starts with the status text invisible. When the fragment is shown and events
 * are possible, onPokazany stops the window's DT timer, shows a progress view, registers a result
 * listener and an event listener on _OPST, and then starts the delayed enabling of event download.
 * When the fragment is hidden or destroyed, the delayed start is stopped, a disable request is
 * sent and both listeners are cleared, so _OPST keeps no reference to this fragment.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumZdarzen;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneWlaczeniePobieraniaZdarzen;

/**
 * Fragment prezentuje zdarzenia z SO. Jest dziedzicem AbstractFragment.
 *
 */
public class Fragment_Zdarzenia extends AbstractFragment {
	/**
	 * Created in createView, started in onPokazany and stopped in both onUkryty and onDestroy.
	 */
	private OpoznioneWlaczeniePobieraniaZdarzen _opoznioneWlaczeniePobieraniaZdarzen;
	ListView _listViewListaZdarzen = null;
	private TextView _tvZdarzeniaStatus;
	private View _transmisjaPostep;
	private AdapterListaArchiwumZdarzen _adapterListyArchiwumZdarzen;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater
				.inflate(R.layout.layout_zdarzenia, container, false);

		_opoznioneWlaczeniePobieraniaZdarzen = new OpoznioneWlaczeniePobieraniaZdarzen(_OPST);
		// The adapter wraps the archive list itself, so notifyDataSetChanged after an event shows
		// entries that were added to that list.
		_adapterListyArchiwumZdarzen = new AdapterListaArchiwumZdarzen(_okno,
				_OPST.get_archiwumZdarzenLista().get_Lista());
		_tvZdarzeniaStatus = (TextView)rootView.findViewById(R.id.layout_informacja_zdarzenia_TvStatus);
		_tvZdarzeniaStatus.setVisibility(View.INVISIBLE);
		_transmisjaPostep = rootView.findViewById(R.id.layout_informacja_zdarzenia_transmisjaPostep);

		_listViewListaZdarzen =  (ListView)rootView.findViewById(R.id.layout_informacja_zdarzenia_LvZdarzenia);

		_listViewListaZdarzen.setAdapter(_adapterListyArchiwumZdarzen);
		// Taps on items do nothing; only the touch listener below reacts, by brightening the
		// window.
		_listViewListaZdarzen
				.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
											 });

		_listViewListaZdarzen.setOnTouchListener((View.OnTouchListener) (v, event) -> {
			_okno.rozjasnij();
			return false;
		});

		return rootView;
	}

	@Override
	public void onPokazany() {
		_app.get_archiwumPracyLista()
			.dodajWpis_TYP_UI(
					_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Zdarzenia),
					"");

		// If events cannot be enabled, no listeners are registered and both views are simply
		// shown, with DT restarted rather than stopped.
		if (_OPST.isJakieZdarzeniaSaMozliwe_WydanieZlecenia()) {
			((AbstractOknoDialogowe) _okno).stopDT();
			_okno.rozjasnij();

			_tvZdarzeniaStatus.setVisibility(View.GONE);
			_listViewListaZdarzen.setVisibility(View.GONE);

			pokazPostepTransmisji();

			// The result decides among three states: success with an empty archive shows a waiting
			// message, success with entries shows the list, and failure shows an "unavailable"
			// message instead of the list.
			_OPST.setWynikWlaczenieZdarzenListener(result -> {
				ukryjPostepTransmisji();
				if (result.isWynikOperacji()) {
					if (_OPST.get_archiwumZdarzenLista().get_Lista().isEmpty()) {
						_listViewListaZdarzen.setVisibility(View.GONE);
						_tvZdarzeniaStatus.setText(R.string.Oczekiwanie_na_pierwsze_zdarzenie);
						_tvZdarzeniaStatus.setVisibility(View.VISIBLE);
					} else {
						_listViewListaZdarzen.setVisibility(View.VISIBLE);
						_tvZdarzeniaStatus.setVisibility(View.GONE);
					}
				} else {
					_tvZdarzeniaStatus.setText(R.string.Prezentacja_zdarzen_jest_niedostepna);
					_tvZdarzeniaStatus.setVisibility(View.VISIBLE);
					_listViewListaZdarzen.setVisibility(View.GONE);
				}
			});

			// Each incoming event reveals the list, refreshes the adapter, brightens the window
			// and plays the event jingle at the configured volume level.
			_OPST.setZdarzeniaOPSTListener(zdarzenie -> {
				_listViewListaZdarzen.setVisibility(View.VISIBLE);
				_tvZdarzeniaStatus.setVisibility(View.GONE);
				_adapterListyArchiwumZdarzen.notifyDataSetChanged();
				_okno.rozjasnij();

				_app.play(Jingle.RodzajeJingli.zdarzenie, _app.parametry_poziom(_app.parametry().getDzwiekZdarzeniaPoziom()) );
			});

			// Both listeners are set before Start, so any result or event produced after it has a
			// receiver.
			_opoznioneWlaczeniePobieraniaZdarzen.Start();

		} else {
			((AbstractOknoDialogowe) _okno).restartDT();
			ukryjPostepTransmisji();

			_tvZdarzeniaStatus.setVisibility(View.VISIBLE);

			_listViewListaZdarzen.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onUkryty() {
		// Teardown mirrors onPokazany. Both views end up GONE, so the next onPokazany chooses
		// visibility again from scratch.
		_opoznioneWlaczeniePobieraniaZdarzen.Stop();

		_OPST.wylaczPobieranieZdarzenWyslij();
		_OPST.setWynikWlaczenieZdarzenListener(null);
		_OPST.setZdarzeniaOPSTListener(null);

		_listViewListaZdarzen.setVisibility(View.GONE);
		_tvZdarzeniaStatus.setVisibility(View.GONE);
	}

	@Override
	protected void onDestrukcja() {
	}

	@Override
	public void onDestroy() {
		// Repeats the onUkryty teardown. It relies on createView having created
		// _opoznioneWlaczeniePobieraniaZdarzen, otherwise Stop throws NullPointerException.
		_opoznioneWlaczeniePobieraniaZdarzen.Stop();

		_OPST.wylaczPobieranieZdarzenWyslij();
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
