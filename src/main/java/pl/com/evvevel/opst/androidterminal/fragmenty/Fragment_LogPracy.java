/*
 * Shows the work-log archive as a filterable list with a detail pane below it. Tapping an entry
 * highlights it and fills the pane with its type, label, text, memory and GPS description, and
 * tapping the same entry again clears the selection. Three check boxes build a filter string for
 * the adapter's filter, and each filter change first drops the selection. onPokazany logs a UI
 * entry, calls stopDT on the window, and shows either the list or the status text. onUkryty hides
 * the yes button, status, list and pane.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumPracy;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumPracy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public class Fragment_LogPracy extends AbstractFragment {
    CheckBox _filtr1;
    CheckBox _filtr2;
    CheckBox _filtr3;

    ListView _lista = null;
    private AdapterListaArchiwumPracy _adapterListyArchiwumPracy;
    private TextView _tvLogPracyStatus;

    ArchiwaliumPracy _archiwalium = null;
    ArchiwaliumPracy _zaznaczoneArchiwalium = null;
    int _pozycjaZaznaczonegoArchiwalium = -1;

    private TextView _tresc;
    private ScrollView _widokTresci;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_archiwum, container, false);

        _adapterListyArchiwumPracy = new AdapterListaArchiwumPracy(_app, _app.get_archiwumPracyLista().get_Lista());

        final View filtry = rootView.findViewById(R.id.layoutArchiwum_filtry);
        filtry.setVisibility(View.VISIBLE);

        _filtr1 = (CheckBox) rootView.findViewById(R.id.layoutArchiwum_filtr1);
        _filtr1.setVisibility(View.VISIBLE);
        _filtr1.setText(R.string.Archiwum_Pracy_Filtr_UI);
        // Each listener passes its own new state plus the other two boxes' current states, so
        // every change re-filters on all three; the lambdas only read _filtr2 and _filtr3 when
        // they fire, after all boxes are assigned.
        _filtr1.setOnCheckedChangeListener((buttonView, isChecked) -> filtruj(isChecked, _filtr2.isChecked(), _filtr3.isChecked()));

        _filtr2 = (CheckBox) rootView.findViewById(R.id.layoutArchiwum_filtr2);
        _filtr2.setVisibility(View.VISIBLE);
        _filtr2.setText(R.string.Archiwum_Pracy_Filtr_Bledy);
        _filtr2.setOnCheckedChangeListener((buttonView, isChecked) -> filtruj(_filtr1.isChecked(), isChecked, _filtr3.isChecked()));

        _filtr3 = (CheckBox) rootView.findViewById(R.id.layoutArchiwum_filtr3);
        _filtr3.setVisibility(View.VISIBLE);
        _filtr3.setText(R.string.Archiwum_Pracy_Filtr_Kod);
        _filtr3.setOnCheckedChangeListener((buttonView, isChecked) -> filtruj(_filtr1.isChecked(), _filtr2.isChecked(), isChecked));

        _tvLogPracyStatus = (TextView) rootView.findViewById(R.id.layoutArchiwum_data);
        _tvLogPracyStatus.setVisibility(View.INVISIBLE);

        _lista = (ListView) rootView.findViewById(R.id.layoutArchiwum_lista);
        _lista.setAdapter(_adapterListyArchiwumPracy);

        // Returning false leaves the event to the list, so scrolling and item clicks still work
        // after the window is brightened.
        _lista.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            return false;
        });

        _lista.setOnItemClickListener((parent, view, position, id) -> {
            _app.play(Jingle.RodzajeJingli.beep, 10);

            _archiwalium = _adapterListyArchiwumPracy.getItem(position);
            // Clearing all choices before checking one position keeps at most one highlighted row.
            _lista.clearChoices();

            // Tapping the entry that is already selected acts as a toggle and closes the detail
            // pane.
            if (_zaznaczoneArchiwalium != null && _zaznaczoneArchiwalium.equals(_archiwalium)) {
                usunZaznaczenieArchiwalium();
            }
            else {
                _zaznaczoneArchiwalium = _archiwalium;
                _pozycjaZaznaczonegoArchiwalium = position;
                _lista.setItemChecked(position, true);
                _lista.smoothScrollToPositionFromTop(position, 0, 500);
                
                _widokTresci.setVisibility(View.VISIBLE);

                String typ = _archiwalium.getTypZdarzenia(_app);
                // A non-empty label is appended after the type, giving "type: label"; with an
                // empty label only the type is shown.
                typ = OPUtils.isEmpty(_archiwalium.EtykietaZdarzenia) ? typ : typ + ": " + _archiwalium.EtykietaZdarzenia;
                String tz = _archiwalium.TrescZdarzenia;
                // The blank-line separator is added only when the event text has non-blank
                // content, so an empty text does not leave an extra gap before the memory line.
                if (!OPUtils.isEmpty(tz.trim())) {
                    tz += "\n\n";
                }

                _tresc.setText(typ + "\n\n" + tz + _archiwalium.getPamiec(_app) + "\n" + _archiwalium.opisGPS(_app));
                
                // Scrolls back to the top so a newly chosen entry is read from its start even if
                // the pane was scrolled for a previous one.
                _widokTresci.fullScroll(View.FOCUS_UP);
            }
        });

        _tresc = (TextView) rootView.findViewById(R.id.layoutArchiwum_tresc);

        _widokTresci = (ScrollView) rootView.findViewById(R.id.layoutArchiwum_widokTresci);
        // The detail pane starts hidden and appears only once an entry is selected.
        _widokTresci.setVisibility(View.GONE);

        return rootView;
    }

    private void usunZaznaczenieArchiwalium() {
        _zaznaczoneArchiwalium = null;
        // Unchecks the stored position before it is reset to -1, which marks "no selection".
        _lista.setItemChecked(_pozycjaZaznaczonegoArchiwalium, false);
        _pozycjaZaznaczonegoArchiwalium = -1;
        _widokTresci.setVisibility(View.GONE);
    }

    /**
     * Builds the filter key in the order UI, KOD, BLAD, which differs from the box order. For
     * example, all three checked gives "_UI__KOD__BLAD_", and none checked gives an empty string.
     */
    private void filtruj(boolean UI, boolean blad, boolean Kod) {
        String filtr = "";
        // Filtering changes the item positions, so the stored selection position would no longer
        // match and is cleared first.
        usunZaznaczenieArchiwalium();
        if (UI) {
            filtr = "_UI_";
        }
        if (Kod) {
            filtr += "_KOD_";
        }
        if (blad) {
            filtr += "_BLAD_";
        }
        _adapterListyArchiwumPracy.getFilter().filter(filtr);
    }

    @Override
    protected void onDestrukcja() {
    }

    @Override
    public void onPokazany() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Log_pracy), "");

        ((AbstractOknoDialogowe) _okno).stopDT();

        _okno.rozjasnij();
        _widokTresci.setVisibility(View.GONE);
        _zaznaczoneArchiwalium = null;

        // With no items, the status text replaces the list and the yes button is hidden; otherwise
        // the button is shown and labelled with the send text.
        if (_adapterListyArchiwumPracy.isEmpty()) {
            _tvLogPracyStatus.setVisibility(View.VISIBLE);
            _lista.setVisibility(View.GONE);
            ((AbstractOknoDialogowe) _okno).ukryjPrzyciskTak();
        }
        else {
            _tvLogPracyStatus.setVisibility(View.GONE);
            _lista.setVisibility(View.VISIBLE);
            ((AbstractOknoDialogowe) _okno).pokazPrzyciskTak();
            ((AbstractOknoDialogowe) _okno).ustawPrzyciskTak(R.string.Wyslij);
        }

        // Resets the filters to UI only. CheckBox listeners fire only on a state change, so
        // filtruj runs only for boxes whose state actually changes.
        _filtr1.setChecked(true);
        _filtr2.setChecked(false);
        _filtr3.setChecked(false);
    }

    @Override
    protected void onUkryty() {
        ((AbstractOknoDialogowe) _okno).ukryjPrzyciskTak();
        _tvLogPracyStatus.setVisibility(View.GONE);
        _lista.setVisibility(View.GONE);
        _widokTresci.setVisibility(View.GONE);
    }
}
