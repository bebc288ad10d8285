/*
 * Base for archive dialogs: a single-choice list backed by the subclass's ListAdapter. Tapping a
 * row selects it and shows its detail text from podajTresc below the list. Tapping the selected
 * row again clears the selection and hides the detail. przygotujDialog resets the selection and
 * re-attaches the adapter, and it shows an empty-state view instead of the list when the adapter
 * has no items. Touching the detail text or scrolling the list restarts the base countdown, and
 * only the ANULUJ button stays visible.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;

public abstract class AbstractArchiwum extends AbstractDialog
{
	private ListView					_lista;
	private final TextView				_data;
	private final View 					_kontener;
	private final TextView				_tresc;
	private final ScrollView			_widokTresci;
	/**
	 * Holds the row tapped last; _zaznaczoneArchiwalium is the selected row, null when nothing is
	 * selected, and is what get_archiwalium returns.
	 */
	private Object						_archiwalium = null;
	private Object						_zaznaczoneArchiwalium = null;
	protected ListAdapter				_adapterListy;			 

	//------------------------------------------------------------------------------------------------------------------------
	public Object get_archiwalium()
	{
		return _zaznaczoneArchiwalium;
	}
	//------------------------------------------------------------------------------------------------------------------------
	public AbstractArchiwum(Context iContext, int iIdDialogu, int idTytul, ListAdapter iAdapterListy)
	{
		// A divider of 0 makes AbstractDialog use the interval as the tick period, so the
		// countdown is one 30-second period.
		super(iContext, iIdDialogu , idTytul, R.layout.layout_archiwum, 30, 0);

		this.findViewById(R.id.layoutArchiwum_filtry).setVisibility(View.GONE);
		
		_adapterListy = iAdapterListy;

		_data = findViewById(R.id.layoutArchiwum_data);

		_kontener = findViewById(R.id.layoutArchiwum_kontener);

		_widokTresci = findViewById(R.id.layoutArchiwum_widokTresci);
		_widokTresci.setVisibility(View.GONE);
		_tresc = findViewById(R.id.layoutArchiwum_tresc);
		
		// Returning false leaves the touch unconsumed, so the text still scrolls and reacts as
		// usual.
		_tresc.setOnTouchListener((v, event) -> { restartDT(); return false; });		

		_lista = findViewById(R.id.layoutArchiwum_lista);

		_lista.setTextFilterEnabled(true);
		_lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_lista.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override public void onScrollStateChanged(AbsListView arg0, int arg1) { restartDT(); }
			@Override public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {	}
		});

		_lista.setOnItemClickListener((parent, view, position, id) ->
		{
			_archiwalium = _adapterListy.getItem(position);
			restartDT();

			_lista.clearChoices();
						
			// The selection is compared with equals, so tapping an item equal to the selected one
			// deselects it.
			if(_zaznaczoneArchiwalium != null && _zaznaczoneArchiwalium.equals(_archiwalium))
			{
				_zaznaczoneArchiwalium = null;
				_lista.setItemChecked(position, false);
				_widokTresci.setVisibility(View.GONE);
			}
			else
			{
				_zaznaczoneArchiwalium = _archiwalium;
				_lista.setItemChecked(position, true);
				_lista.smoothScrollToPositionFromTop(position, 0, 500);
				_widokTresci.setVisibility(View.VISIBLE);
				// podajTresc runs after _zaznaczoneArchiwalium is set, so it can read the new
				// selection through get_archiwalium.
				_tresc.setText(podajTresc());
				_widokTresci.fullScroll(View.FOCUS_UP);
			}

			// Called both on select and on deselect; a subclass can tell them apart by whether
			// get_archiwalium is null.
			listaOnItemClick();
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Done after super.onCreate, which is where AbstractDialog binds the bottom buttons.
		ukryjPrzyciskTak();
		ukryjPrzyciskNie();
	}

	//----------------------------------------------------------------------------------------------------------
	@Override
	public void przygotujDialog()
	{
		super.przygotujDialog();
		
		_widokTresci.setVisibility(View.GONE);
		_zaznaczoneArchiwalium = null;
		
		wlaczWylaczniki();

		ukryjPrzyciskTak();
		ukryjPrzyciskNie();
		
		// Setting null first forces the list to rebuild its rows and drop checked state left from
		// a previous showing, which matches the cleared selection.
		_lista.setAdapter(null);
		_lista.setAdapter(_adapterListy);
		
		if(_adapterListy.isEmpty())
		{
			_kontener.setVisibility(View.GONE);
			_data.setVisibility(View.VISIBLE);
		}
		else
		{
			_data.setVisibility(View.GONE);
			_kontener.setVisibility(View.VISIBLE);
		}
	}
	//------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void buttonAnulujClick(){ }

	@Override
	protected void buttonTakClick(){ }

	@Override
	protected void buttonNieClick(){ }

	//------------------------------------------------------------------------------------------------------------------------
	protected abstract Spanned podajTresc();
	protected abstract void listaOnItemClick();
}
//--------------------------------------------------------------------------------------------------------------------
