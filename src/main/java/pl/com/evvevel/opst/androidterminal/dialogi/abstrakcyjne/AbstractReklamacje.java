/*
 * Lists available commands in a single-choice list and either opens an item for editing or sends
 * it at once. Picking a row reveals Tak, labelled Otworz when the item has parameters and Wyslij
 * otherwise. For an item with parameters, Tak closes the dialog and passes its id to
 * otworzEdycjeReklamacji. For any other item, Tak switches to transmission titled with the item's
 * name and calls wyslijReklamacje. Scrolling and selecting restart the countdown, so the dialog
 * stays open while the user browses.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AbstractAdapterListaReklamacji;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public abstract class AbstractReklamacje extends AbstractTransmisyjnyDialog
{
	private TextView _tvStatus;
	private ListView _lista;
	private AbstractAdapterListaReklamacji _adapterListy;
	private String _nazwaWybranejReklamacji;

	public AbstractReklamacje(Context iContext, int iIdDialogu, Integer iIdTytulu, AbstractAdapterListaReklamacji iAdapterListy)
	{
		// The countdown interval of 15 and divider of 1 are fixed here, unlike in the other
		// dialogs, which take them from the caller.
		super(iContext, 		//iContext
				iIdDialogu, 	//iIdDialogu
				iIdTytulu, 		//idTytul
				R.layout.layout_reklamacje, //idTresci,
				15, 			//iCdt_interval,
				1);				//iCdt_divider

		_tvStatus = (TextView) findViewById(R.id.layout_reklamacje_TvStatus);
		// Stays hidden unless aktualizacjaListy finds the list empty.
		_tvStatus.setVisibility(View.GONE);

		_adapterListy = iAdapterListy;

		_lista = (ListView) findViewById(R.id.layout_reklamacje_lista);
		_lista.setTextFilterEnabled(true);
		_lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Each change of scroll state restarts the countdown; onScroll itself does nothing.
		_lista.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1)
			{
				restartDT();
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
			{
				
			}
		});

		_lista.setOnItemClickListener((parent, view, position, id) -> 
		{
			_app.play(Jingle.RodzajeJingli.beep, 10);
			_lista.setItemChecked(position, true);
			_adapterListy.notifyDataSetChanged();

			// The label tells the user whether Tak will open an editor or send immediately.
			if (_adapterListy.getItem(position).isParametry())
			{
				ustawPrzyciskTak(R.string.Otworz);
			}	
			else
			{
				ustawPrzyciskTak(R.string.Wyslij);
			}

			pokazPrzyciskTak();
			restartDT();
		});
	}
	
	/**
	 * Rebinds the adapter after the update so rows are rebuilt. When no rows remain, the list is
	 * replaced by the "no commands" status text.
	 */
	protected void aktualizacjaListy(TDO_Polecenia iPolecenia, List<Integer> iListaWykluczen)
	{
		_adapterListy.aktualizacjaListy(iPolecenia, iListaWykluczen);
		_lista.setAdapter(null);
		_lista.setAdapter(_adapterListy);
		_adapterListy.notifyDataSetChanged();

		if (_adapterListy.isEmpty())
		{
			_lista.setVisibility(View.GONE);
			_tvStatus.setText(R.string.AbstractReklamacje_Brak_dostepnych_polecen);
			_tvStatus.setVisibility(View.VISIBLE);
		}
		else
		{
			_lista.setVisibility(View.VISIBLE);
			_tvStatus.setText(R.string.AbstractReklamacje_Brak_dostepnych_polecen);
			_tvStatus.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ustawTytul(null);
		ustawPrzyciskTak(R.string.Wyslij);
		ukryjPrzyciskNie();
	}

	@Override
	public void przygotujDialog()
	{
		super.przygotujDialog();

		ustawTytul(-1);
		wlaczWylaczniki();
		// Tak stays hidden until the row-click listener shows it.
		ukryjPrzyciskTak();
	}

	@Override
	protected void buttonTakClick()
	{
		if (get_przyszedlWynikTransmisji())
		{
			buttonTakPoWynikuClick();
		}
		else
		{
			// A position of -1 means no row is checked, so the tap is ignored.
			if (_lista.getCheckedItemPosition() > -1)
			{
				if (_adapterListy.getItem(_lista.getCheckedItemPosition()).isParametry())
				{
					// The countdown is stopped and the dialog dismissed before the editor opens,
					// so it cannot time out behind the editor. The name is stored for
					// get_nazwaWybranejReklamacji.
					stopDT();
					dismiss();
					_nazwaWybranejReklamacji = _adapterListy.getItem(_lista.getCheckedItemPosition()).getNazwa();
					otworzEdycjeReklamacji(_adapterListy.getItem(_lista.getCheckedItemPosition()).getId());
				}
				else
				{
					_nazwaWybranejReklamacji = _adapterListy.getItem(_lista.getCheckedItemPosition()).getNazwa();
					przygotujOknoIWyslijReklamacje(_adapterListy.getItem(_lista.getCheckedItemPosition()).getId());
				}
			}
		}
	}

	/**
	 * Transmission setup registers the result listeners before wyslijReklamacje sends.
	 */
	protected void przygotujOknoIWyslijReklamacje(int iId)
	{
		ustawDoTransmisji(15);
		ustawTytul(_nazwaWybranejReklamacji);
		wyslijReklamacje(iId);
	}

	protected abstract void wyslijReklamacje(int iId);
	
	protected abstract void otworzEdycjeReklamacji(int iId);

	/**
	 * Intentionally empty, since Nie is hidden in onCreate.
	 */
	@Override
	protected void buttonNieClick()
	{
	}
	
	public String get_nazwaWybranejReklamacji() {
		return _nazwaWybranejReklamacji;
	}
}
