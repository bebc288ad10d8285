/*
 * Starts navigation to a start point or a destination taken from Intent extras, each given as an
 * address and/or GPS coordinates. With no usable start it closes at once. With a usable
 * destination it shows a two-option picker and enables Yes once an option is checked. Otherwise it
 * navigates to the start straight away. buttonTakClick starts the Nawigacja class matching the
 * configured choice and then closes the dialog.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;
import android.view.View;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.nawigacja.NawigacjaAutoMapa;
import pl.com.evvevel.opst.androidterminal.nawigacja.NawigacjaGoogleMaps;
import pl.com.evvevel.opst.androidterminal.nawigacja.NawigacjaNaviExpert;
import pl.com.evvevel.opst.androidterminal.nawigacja.NawigacjaWaze;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.ObrazkowyRadioButton;
import pl.com.evvevel.opst.androidterminal.ui.ObrazkowyRadioGroup;
import pl.com.evvevel.utils.OPUtils;

//nawigacja aktualny-docelowy
public class OknoNawigacja extends AbstractOknoDialogowe
  {
    private ObrazkowyRadioGroup  _nawigacja_adres_panel_wyboru;
    private ObrazkowyRadioButton _nawigacja_adres_startowy;
    private ObrazkowyRadioButton _nawigacja_adres_docelowy;
    /**
     * Holds the chosen target, filled by a radio click or set directly when there is no
     * destination; buttonTakClick reads these fields.
     */
    private String               _adres;
    private double               _gpsn;
    private double               _gpse;

    /**
     * A position counts as known only when both coordinates are nonzero. For example, (52.2, 21.0)
     * is known but (52.2, 0.0) is not, so a real coordinate of exactly 0 falls back to the
     * address.
     */
    private boolean isZnanaPozycja(double gpsn,double gpse)
     {
       return !(gpsn == 0D | gpse == 0D);
     }

    private boolean isZnanaPozycja()
     {
       return isZnanaPozycja(_gpsn,_gpse);
     }

    @Override
    protected void onCreate(Bundle savedInstanceState)
     {
       super.onCreate(savedInstanceState);
       final String adres_startowy = getIntent().getStringExtra("adres_startowy");
       // Missing coordinate extras default to 0, which isZnanaPozycja treats as unknown.
       final double gpsn_startowy = getIntent().getDoubleExtra("gpsn_startowy",(double) 0);
       final double gpse_startowy = getIntent().getDoubleExtra("gpse_startowy",(double) 0);
       final String adres_docelowy = getIntent().getStringExtra("adres_docelowy");
       final double gpsn_docelowy = getIntent().getDoubleExtra("gpsn_docelowy",(double) 0);
       final double gpse_docelowy = getIntent().getDoubleExtra("gpse_docelowy",(double) 0);

       // With neither start coordinates nor a start address there is nothing to navigate to, so
       // the dialog closes and return skips the rest of setup.
       if (!isZnanaPozycja(gpsn_startowy,gpse_startowy) && OPUtils.isEmpty(adres_startowy))
        {
          zamknijDialog();
          return;
        }

       if (isZnanaPozycja(gpsn_docelowy,gpse_docelowy) || !OPUtils.isEmpty(adres_docelowy))
        {
          _nawigacja_adres_panel_wyboru = (ObrazkowyRadioGroup) findViewById(R.id.layout_nawigacja_adres_panel_wyboru);
          _nawigacja_adres_panel_wyboru.setVisibility(View.VISIBLE);
          // No option is preselected, so Yes, disabled in ustawieniaPoczatkowe, stays off until
          // the user checks one.
          _nawigacja_adres_panel_wyboru.clearCheck();
          _nawigacja_adres_panel_wyboru
              .setOnCheckedChangeListener((radioGroup,radioButton,isChecked,checkedId) -> {
                // Changes made while the panel is hidden are ignored. Otherwise each change beeps,
                // and a check enables Yes.
                if (_nawigacja_adres_panel_wyboru.getVisibility() != View.VISIBLE) return;
                _app.play(Jingle.RodzajeJingli.beep,10);
                if (isChecked) wlaczPrzyciskTak();
              });
          _nawigacja_adres_startowy = (ObrazkowyRadioButton) findViewById(R.id.layout_nawigacja_adres_startowy);
          _nawigacja_adres_startowy.setOnClickListener(v -> {
            // The start data is copied only if the button is checked after the click.
            if (_nawigacja_adres_startowy.isChecked())
             {
               _adres = adres_startowy;
               _gpsn = gpsn_startowy;
               _gpse = gpse_startowy;
             }
          });
          _nawigacja_adres_docelowy = (ObrazkowyRadioButton) findViewById(R.id.layout_nawigacja_adres_docelowy);
          _nawigacja_adres_docelowy.setOnClickListener(v -> {
            if (_nawigacja_adres_docelowy.isChecked())
             {
               _adres = adres_docelowy;
               _gpsn = gpsn_docelowy;
               _gpse = gpse_docelowy;
             }
          });
        }
       else
        {
          // Only the start is usable, so it becomes the target and navigation starts at once
          // without waiting for Yes.
          _adres = adres_startowy;
          _gpsn = gpsn_startowy;
          _gpse = gpse_startowy;
          buttonTakClick();
        }
     }

    @Override
    protected void buttonAnulujClick()
     {
     }

    @Override
    protected void buttonTakClick()
     {
       // Each case uses the coordinates when both are nonzero, else the address. For example,
       // _gpsn 50.0 and _gpse 0.0 with Waze calls show(_adres). A setting that matches no case
       // launches nothing but still closes the dialog.
       switch (_app.parametry().getNawigacja())
        {
          case Google:
            if (isZnanaPozycja())
              new NawigacjaGoogleMaps(_app,OknoNawigacja.this).show(_gpsn,_gpse);
            else
              new NawigacjaGoogleMaps(_app,OknoNawigacja.this).show(_adres);
            break;

          case NaviExpert:
            if (isZnanaPozycja())
              new NawigacjaNaviExpert(_app,OknoNawigacja.this).show(_gpsn,_gpse);
            else
              new NawigacjaNaviExpert(_app,OknoNawigacja.this).show(_adres);
            break;

          case Waze:
            if (isZnanaPozycja())
              new NawigacjaWaze(_app,OknoNawigacja.this).show(_gpsn,_gpse);
            else
              new NawigacjaWaze(_app,OknoNawigacja.this).show(_adres);
            break;

          case AutoMapa:
            if (isZnanaPozycja())
              new NawigacjaAutoMapa(_app,OknoNawigacja.this).show(_gpsn,_gpse);
            else
              new NawigacjaAutoMapa(_app,OknoNawigacja.this).show(_adres);
            break;

          default:
            break;
        }
       zamknijDialog();
     }

    @Override
    protected void buttonNieClick()
     {
     }

    @Override
    protected void ustawieniaPoczatkowe()
     {
       ustawTytul(0);
       ustawSzablonTresci(R.layout.layout_nawigacja);
       ustawCdtInterval(15L,0L);
       ukryjPrzyciskNie();
       pokazPrzyciskTak();
       wylaczPrzyciskTak();
       ustawPrzyciskTak(R.string.DIALOG_NAWIGACJA_NAWIGUJ);
       pokazPrzyciskAnuluj();
     }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick()
     {
     }

  }
