/*
 * Bar of three KolorowyPrzycisk buttons. The constructor finds them by resource id, wires buttons
 * 1, 2 and 3 to list indices 0, 1 and 2, and hides them. dodajKompletAkcji then replaces the
 * action list with exactly three actions in that order and styles each button from its action, so
 * the button at index i runs the i-th action. The bar's container is shown at start, and clicking
 * a button plays a beep and runs the action without closing the bar.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPusta;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public class PasekMenu extends AbstractMenu
{
    KolorowyPrzycisk _przycisk1;
    KolorowyPrzycisk _przycisk2;
    KolorowyPrzycisk _przycisk3;

    /**
     * Konstruktor
     */
    PasekMenu(App app, AbstractOkno okno, ViewGroup kontenerMenu, boolean iPrzygaszanie, int pasekMenuResId, int przycisk1ResId, int przycisk2ResId, int przycisk3ResId)
    {
        super(app, okno, kontenerMenu, iPrzygaszanie, pasekMenuResId);
        _przycisk1 = (KolorowyPrzycisk) get_kontenerMenu().findViewById(przycisk1ResId);
        _przycisk2 = (KolorowyPrzycisk) get_kontenerMenu().findViewById(przycisk2ResId);
        _przycisk3 = (KolorowyPrzycisk) get_kontenerMenu().findViewById(przycisk3ResId);

        // The indices are fixed when the buttons are wired. They match the list because
        // dodajKompletAkcji always adds three entries in button order.
        setOnClick(_przycisk1, 0);
        setOnClick(_przycisk2, 1);
        setOnClick(_przycisk3, 2);

        // Buttons stay hidden until dodajKompletAkcji sets them, so no click can reach the list
        // while it is empty.
        _przycisk1.setVisibility(View.GONE);
        _przycisk2.setVisibility(View.GONE);
        _przycisk3.setVisibility(View.GONE);
    }

    @Override
    protected void uruchom()
    {
        get_kontenerMenu().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onOtwarteMenu()
    {
    }

    @Override
    protected void onZamknieteMenu()
    {
    }

    private void setOnClick(KolorowyPrzycisk przycisk, int i)
    {
        przycisk.setOnClickListener(v -> {
            //Dźwięk
            _app.play(Jingle.RodzajeJingli.beep, 10);
            if (_listaAkcji.get(i).get_wywolanieAkcjiListener() != null) {
                _listaAkcji.get(i).get_wywolanieAkcjiListener().onWywolanieAkcji();
            }
        });
    }

    private void setOnTouch(KolorowyPrzycisk przycisk)
    {
        przycisk.setOnTouchListener((v, event) -> {
            rozjasnij();

            // Returning false leaves the touch unconsumed, so the button's click listener still
            // fires after the brightening.
            return false;
        });
    }

    public void dodajKompletAkcji(AbstractAkcjaTerminala akcja1, AbstractAkcjaTerminala akcja2, AbstractAkcjaTerminala akcja3)
    {
        // Clearing first keeps the three actions at indices 0 to 2. An AkcjaPusta slot still takes
        // up its index: with (a, AkcjaPusta, c), button 2 is hidden and button 3, at index 2, runs
        // c.
        wyczyscMenu();
        dodajAkcje(akcja1);
        dodajAkcje(akcja2);
        dodajAkcje(akcja3);
        ustawPrzycisk(_przycisk1, akcja1, 0);
        ustawPrzycisk(_przycisk2, akcja2, 1);
        ustawPrzycisk(_przycisk3, akcja3, 2);
    }

    private void ustawPrzycisk(KolorowyPrzycisk przycisk, AbstractAkcjaTerminala akcja, int i)
    {
        // An AkcjaPusta hides the button. Any other action makes the button visible, focusable and
        // clickable, styles it from the action, and gives it the brightening touch listener.
        if (akcja instanceof AkcjaPusta) {
            przycisk.setVisibility(View.GONE);
        } else {
            przycisk.setVisibility(View.VISIBLE);
            przycisk.setKolorTla(akcja.get_kolorTla());
            przycisk.setAktywny(true);
            przycisk.setObwodka(akcja.is_obwodkaWokolPozycjiMenu());
            przycisk.setNazwa(akcja.get_nazwaPozycjiMenuId());
            przycisk.setJustacja(akcja.get_wyrownaniePozycjiMenu());
            przycisk.setKolorCzcionki(akcja.get_kolorCzcionki());
            // This bar-specific name is the one shown, since it replaces the menu-entry name set a
            // few lines above.
            przycisk.setNazwa(akcja.get_nazwaNaPaskuMenuId());
            przycisk.setIkona(akcja.get_ikonaId());
            przycisk.setFocusable(true);
            przycisk.setClickable(true);
            setOnTouch(przycisk);
        }
    }

    private void ustawNazwePrzycisku(KolorowyPrzycisk przycisk, Integer nazwaID)
    {
        przycisk.setNazwa(nazwaID);
    }

    public void ustawaNazwePrzycisku(int nrPrzycisku, Integer nazwaID)
    {
        // Buttons are numbered 1 to 3 here, unlike the 0-based list indices; button 1 sits at
        // index 0. Any other number changes nothing.
        switch (nrPrzycisku) {
            case 1:
                ustawNazwePrzycisku(_przycisk1, nazwaID);
                break;
            case 2:
                ustawNazwePrzycisku(_przycisk2, nazwaID);
                break;
            case 3:
                ustawNazwePrzycisku(_przycisk3, nazwaID);
                break;
        }
    }
}
