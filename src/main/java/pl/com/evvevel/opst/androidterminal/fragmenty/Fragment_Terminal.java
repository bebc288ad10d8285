/*
 * Builds the terminal information screen: a spinner of the IP addresses held by _OPST, plus text
 * rows for fleet, car number, licence buyer, licence firm, licence serial number and program
 * version, and a button that opens a download page. Touching the root view, the spinner or the
 * scroll view calls restartDT and rozjasnij on the window. Each of these listeners returns false,
 * so the touch still reaches the view. Choosing a spinner position other than the current one
 * calls _OPST.logowanie with that position. onPokazany logs the screen into the work archive and
 * performs the same restartDT/rozjasnij pair.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaSieci;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;

public class Fragment_Terminal extends AbstractFragment {

	/** Lista sieci IP do wyboru, gdy jest ich kilka. */
	private Spinner _siec;

	/** Adapter dla zawartości _siec. */
	private AdapterListaSieci _listaSieciAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater
				.inflate(R.layout.layout_informacja_terminal, container, false);

		// The cast assumes the host window is an AbstractOknoDialogowe and throws
		// ClassCastException otherwise; the same cast is repeated in every listener here and in
		// onPokazany.
		rootView.setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> {
			((AbstractOknoDialogowe) _okno).restartDT(); _okno.rozjasnij();
			return false;
				}

			);

		_siec = (Spinner) rootView.findViewById(R.id.informacjaSiec);
		// The adapter and the size check below both read _OPST.get_ipAddresy(), so the spinner
		// positions are indexes into that list.
		_listaSieciAdapter = new AdapterListaSieci(_okno,
				_OPST.get_ipAddresy());
		_siec.setAdapter(_listaSieciAdapter);

		// With zero or one address there is nothing to choose, so the spinner is hidden; with two
		// or more, the current index is preselected and must be a valid position in the list.
		if (_OPST.get_ipAddresy().size() > 1) {
			_siec.setSelection(_OPST.get_idAktualnyIPAddress());
			_siec.setVisibility(View.VISIBLE);
		} else {
			_siec.setVisibility(View.GONE);
		}

		_siec.setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> {
			_okno.rozjasnij();
			((AbstractOknoDialogowe) _okno).restartDT();
			// The beep plays only on ACTION_UP, so one tap gives one sound instead of one per down
			// or move event.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				_app.play(Jingle.RodzajeJingli.beep, 10);
			}
			return false;
		});

		_siec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				_siec.setSelection(position);
				// The spinner reports its first (current) selection too; only another server logs in.
				if (position == _OPST.get_idAktualnyIPAddress())
					return;

				// Anything thrown by logowanie, including Errors, is caught and only printed, and
				// the spinner keeps the newly chosen position.
				try {
					_OPST.logowanie(position);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		ScrollView sc = (ScrollView) rootView
				.findViewById(R.id.layout_informacja_opst_svSegmentInformacji);

		sc.setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> {
			_okno.rozjasnij();
			((AbstractOknoDialogowe) _okno).restartDT();
			return false;
		});

		TextView et = (TextView) rootView.findViewById(R.id.informacjaTvFlota);
		// An empty fleet value is shown as "-", e.g. "<label>: -".
		et.setText(String.format("%s: %s",
				_app.resToString(R.string.Fragment_Terminal_Flota),
				(OPUtils.isEmpty(_OPST.getFlota())) ? "-" : _OPST
						.getFlota()));

		et = (TextView) rootView.findViewById(R.id.informacjaTvWoz);
		// %d needs getNrWozu to return an integer type; a String would throw
		// IllegalFormatConversionException.
		et.setText(String.format("%s: %d",
				_app.resToString(R.string.Fragment_Terminal_Nr_wozu),
				_OPST.getNrWozu()));

		et = (TextView) rootView.findViewById(R.id.informacjaTvNabywca);
		et.setText(String.format("%s: %s",
				_app.resToString(R.string.Fragment_Terminal_Nabywca),
				_OPST.getLicencjaNabywca()));

		et = (TextView) rootView.findViewById(R.id.informacjaTvFirma);
		et.setText(String.format("%s: %s",
				_app.resToString(R.string.Fragment_Terminal_Firma),
				_OPST.getLicencjaFirma()));

		et = (TextView) rootView.findViewById(R.id.informacjaTvSN);
		et.setText(String.format("%s: %s",
				_app.resToString(R.string.Fragment_Terminal_SN_licencji),
				_OPST.getLicencjaSN()));

		et = (TextView) rootView.findViewById(R.id.informacjaTvWersja);
		et.setText(_app.getWersjaProgramuString());

		et = (TextView) rootView.findViewById(R.id.informacjaNrWersji);
		et.setText(String.format("(%s)", _app.getNrWersjiProgramu()));

		KolorowyPrzycisk iwt = (KolorowyPrzycisk) rootView.findViewById(R.id.layout_informacja_terminal_Przycisk_inne_wersje_terminala);

		// Opens the URL from a string resource in whichever app handles ACTION_VIEW; startActivity
		// requires the fragment to be attached.
		iwt.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.resToString(R.string.xTerminal_strona_pobierania)));
			startActivity(intent);
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPokazany() {
		// The archive entry has an empty detail string; only the label marks which screen was
		// shown.
		_app.get_archiwumPracyLista()
				.dodajWpis_TYP_UI(
						_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Terminal),
						"");

		((AbstractOknoDialogowe) _okno).restartDT();
		_okno.rozjasnij();
	}

	@Override
	protected void onUkryty() {
	}

	@Override
	protected void onDestrukcja() {
	}
}
