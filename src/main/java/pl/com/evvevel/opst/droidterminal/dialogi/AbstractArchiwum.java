/*
 * Base dialog for browsing an archive through a ListView bound to a supplied adapter, with a
 * scrollable pane for the chosen item's text. A click stores the item, then asks the subclass for
 * its text via podajTresc, then calls listaOnItemClick, so both hooks can read get_archiwalium.
 * PrzygotujDialog resets the dialog before it is shown: it collapses the pane, clears the expanded
 * item, rebinds the adapter, and swaps the list for the _data view when the adapter is empty.
 * Touching the text, scrolling and clicking all call RestartDT.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;

public abstract class AbstractArchiwum extends AbstractDialog {
	private View _kontener;
	private TextView _data;
	private ScrollView _widokTresci;
	private TextView _tresc;
	protected ListAdapter _adapterListy;
	private ListView _lista;
	/**
	 * _archiwalium is the last clicked item. _zaznaczoneArchiwalium is the item whose text is
	 * expanded, and is null while the pane is collapsed.
	 */
	private Object _archiwalium = null;
	private Object _zaznaczoneArchiwalium = null;

	public AbstractArchiwum(Context iContext, int iIdDialogu, int idTytul, int layoutTresc,
			ListAdapter iAdapterListy) {
		super(iContext, iIdDialogu, idTytul, layoutTresc,
				30L, 0L);
		_adapterListy = iAdapterListy;
		_data = (TextView)findViewById(R.id.layoutArchiwum_data);
		_kontener = findViewById(R.id.layoutArchiwum_kontener);
		_widokTresci = (ScrollView)findViewById(R.id.layoutArchiwum_widokTresci);
		_widokTresci.setVisibility(View.GONE);
		_tresc = (TextView)findViewById(R.id.layoutArchiwum_tresc);
		_tresc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RestartDT();
				// Returning false does not consume the touch, so scrolling the text keeps working
				// while RestartDT still runs.
				return false;
			}
		});
		_lista = (ListView)findViewById(R.id.layoutArchiwum_lista);
		_lista.setTextFilterEnabled(true);
		_lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_lista.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RestartDT();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The item must be stored first, because podajTresc and listaOnItemClick both read
				// it through get_archiwalium.
				_archiwalium = _adapterListy.getItem(arg2);
				_tresc.setText(podajTresc());
				listaOnItemClick();
				RestartDT();
				// a second click on the selected item collapses its content
				if(_zaznaczoneArchiwalium != null && _zaznaczoneArchiwalium.equals(_archiwalium)) {
					_zaznaczoneArchiwalium = null;
					// Example: the first click on row 2 checks it and shows the pane. A second
					// click on the same item, matched by equals, unchecks it and hides the pane.
					_lista.setItemChecked(arg2, false);
					_widokTresci.setVisibility(View.GONE);
				} else {
					_zaznaczoneArchiwalium = _archiwalium;
					_lista.setItemChecked(arg2, true);
					_widokTresci.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	protected abstract void listaOnItemClick();

	@Override
	protected void buttonTakClick() {
	}

	@Override
	protected void buttonNieClick() {
	}

	@Override
	protected void buttonAnulujClick() {
	}
	protected abstract Spanned podajTresc();

	public Object get_archiwalium() {
		return _archiwalium;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UkryjPrzyciskTak();
		UkryjPrzyciskNie();
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		_widokTresci.setVisibility(View.GONE);
		_zaznaczoneArchiwalium = null;
		WlaczWylaczniki();
		UkryjPrzyciskTak();
		UkryjPrzyciskNie();
		// Setting the adapter to null first makes the ListView rebind even though the adapter
		// instance is the same, so the rows reflect its current data.
		_lista.setAdapter(null);
		_lista.setAdapter(_adapterListy);
		// With an empty adapter, the _data view replaces the list container.
		if(_adapterListy.isEmpty()){
			_kontener.setVisibility(View.GONE);
			_data.setVisibility(View.VISIBLE);
		} else {
			_data.setVisibility(View.GONE);
			_kontener.setVisibility(View.VISIBLE);
		}
	}
}
