/*
 * Base dialog where the user picks a complaint from an AbstractAdapterListaReklamacji. Picking a
 * row checks it and labels the central Tak button Otworz for complaints with parameters, or Wyslij
 * for the others. buttonTakClick either dismisses the dialog and calls OtworzEdycjeReklamacji, or
 * shows the transmission state and calls WyslijReklamacje; both receive the complaint id. Once a
 * transmission result has arrived, Tak goes to buttonTakPoWynikuClick instead. aktualizacjaListy
 * passes new TDO_Polecenia to the adapter and rebinds the list.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import pl.com.evvevel.opst.droid.mess.TDO_Polecenia;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractTransmisyjnyDialog;
import pl.com.evvevel.opst.droidterminal.reklamacje.AbstractAdapterListaReklamacji;
import pl.com.evvevel.opst.droidterminal.reklamacje.Reklamacja;
import pl.com.evvevel.opst.droidterminal.ui.Coyote;

public abstract class AbstractReklamacje extends AbstractTransmisyjnyDialog {
	private AbstractAdapterListaReklamacji adapterListy;
	private ListView lista;
	/**
	 * Java runs this initializer right after the super constructor call and before the rest of the
	 * constructor body. The button therefore exists by the time the constructor hides it and
	 * attaches its listener.
	 */
	protected Button przyciskCoyote = (Button) findViewById(R.id.reklamacjePrzyciskCoyote);


	public AbstractReklamacje(Context iContext, int iIdDialogu, int iIdTytulu,
			AbstractAdapterListaReklamacji iAdapterListy) {
		super(iContext, iIdDialogu, iIdTytulu, R.layout.layout_reklamacje,
				15L,
				1L);

		przyciskCoyote.setVisibility(View.GONE);
		przyciskCoyote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's context is cast to Activity for Coyote, so a context that is not an
				// Activity throws ClassCastException here.
				Coyote iCoyote = new Coyote((Activity)context);
				iCoyote.Uruchom_iCoyote();
			}
		});

		adapterListy = iAdapterListy;
		lista = (ListView)findViewById(R.id.reklamacjeListaReklamacji);
		lista.setTextFilterEnabled(true);
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RestartDT();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The label follows the clicked complaint, so switching rows switches between
				// Otworz and Wyslij before the row is checked.
				if(((Reklamacja)adapterListy.getItem(arg2)).isParametry())
					UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Otworz);
				else
					UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Wyslij);
				PokazPrzyciskTak();
				RestartDT();
				lista.setItemChecked(arg2, true);
			}
		});
	}

	abstract protected void WyslijReklamacje(int iIdReklamacji);

	abstract protected void OtworzEdycjeReklamacji(int iIdReklamacji);

	protected void aktualizacjaListy(TDO_Polecenia iPolecenia) {
		adapterListy.aktualizacjaListy(iPolecenia);
		// Clearing the adapter before setting it again forces a full rebind of the same adapter
		// instance.
		lista.setAdapter(null);
		lista.setAdapter(adapterListy);
		adapterListy.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Wyslij);
		UkryjPrzyciskNie();
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		WlaczWylaczniki();
		// Tak stays hidden until a row is picked, even though onCreate already labelled it Wyslij.
		UkryjPrzyciskTak();
	}

	@Override
	protected void buttonTakClick() {
		// The arrived-result check comes first, so after a send Tak no longer acts on the checked
		// row.
		if (get_przyszedlWynikTransmisji())
			buttonTakPoWynikuClick();
		else if (lista.getCheckedItemPosition() > -1) {
			Reklamacja reklamacja = adapterListy.getItem(lista
					.getCheckedItemPosition());
			// complaints with parameters open an editor, the rest are sent at once
			if(reklamacja.isParametry()) {
				// The timer is stopped and the dialog dismissed before the editor for the
				// complaint is opened.
				StopDT();
				dismiss();
				OtworzEdycjeReklamacji(adapterListy.getItem(lista.getCheckedItemPosition()).getId());
			} else {
				// Before sending, the content frame is hidden, WylaczWylaczniki(20) is called and
				// the transmission state is shown.
				UkryjRamkeTresci();
				WylaczWylaczniki(20);
				PokazStanTransmisji();
				WyslijReklamacje(adapterListy.getItem(lista
						.getCheckedItemPosition()).getId());
			}
		}
	}

	@Override
	protected void buttonNieClick() {
	}

}
