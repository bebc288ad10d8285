/*
 * Information screen with three buttons: two build ACTION_VIEW intents from addresses held in
 * string resources and start them, and the third asks the app to send an email from the window.
 * Every touch on the root view or a button brightens the window and calls restartDT on it. Each
 * touch listener returns false, so the touch still reaches normal handling and the click
 * listeners. Each time the screen is shown, it adds a UI entry to the work archive and does the
 * same brightening and restartDT.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;

public class Fragment_OPST extends AbstractFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.informacja_opst, container, false);
        
        rootView.setOnTouchListener((v, event) -> {
            ((AbstractOknoDialogowe) _okno).restartDT();
            _okno.rozjasnij();
            return false;
        });
        
        View ibInstrukcje = rootView.findViewById(R.id.layout_informacja_opst_przycisk_instrukcje);
        ibInstrukcje.setOnClickListener(view -> {
            // The address is read from resources when the button is clicked, not when the view is
            // built.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.getString(R.string.OPST_instrukcje)));
            startActivity(intent);
        });
        // Touches on the buttons are handled here as well as by the root listener, so touching a
        // button also brightens the window and calls restartDT.
        ibInstrukcje.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            ((AbstractOknoDialogowe) _okno).restartDT();
            return false;
        });

        View ibFacebook = rootView.findViewById(R.id.layout_informacja_opst_przycisk_facebook);
        ibFacebook.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.getString(R.string.OPST_facebook)));
            startActivity(intent);
        });
        ibFacebook.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            ((AbstractOknoDialogowe) _okno).restartDT();
            return false;
        });

        View ibEmail = rootView.findViewById(R.id.layout_informacja_opst_przycisk_email);
        ibEmail.setOnClickListener(view -> {
                _app.wyslijEmail(_okno, "");
        });
        ibEmail.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            ((AbstractOknoDialogowe) _okno).restartDT();
            return false;
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDestrukcja() {
    }

    @Override
    public void onPokazany() {
        // Adds an archive entry each time the screen is shown, not just once.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_OPST), "");
        ((AbstractOknoDialogowe) _okno).restartDT();
        _okno.rozjasnij();
    }

    @Override
    protected void onUkryty() {
    }
}
