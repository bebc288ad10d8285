/*
 * A window offering one button that sends the working status, with a 15-step countdown that ends
 * the program on timeout or on cancel. Status changes reported by _OPST drive it: a working status
 * closes it, switches to work mode and opens the desktop, while a non-working status resets the
 * layout and countdown. The listeners are set in onCreate and cleared in onDestroy.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoTransmisyjne;

public class OknoStatusuNiePracuje extends AbstractOknoTransmisyjne {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStatusuNiePracuje.onCreate", "", "");

    set_opoznieniePrzyciskTak();
    set_opoznieniePrzyciskNie();
    set_opoznieniePrzyciskAnuluj();

    TextView poleInfo = _ramkaTresci.findViewById(R.id.status_dom_info);
    // Builds HTML from two resource strings: the first lowercased, then a line break, then the
    // second uppercased in bold.
    poleInfo.setText(Html.fromHtml(getString(R.string.Moj_status).toLowerCase(_locale) + "<br/>" + "<b>" + getString(R.string.WOZSTATUS_NIE_PRACUJE).toUpperCase(_locale) + "</b>"));

    _OPST.setOnStatusWozuPracujeListener(() -> statusPracuje());
    _OPST.setOnStatusWozuNiePracujeListener(() -> statusNiePracuje());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStatusuNiePracuje.onDestroy", "", "");
    _OPST.setOnStatusWozuNiePracujeListener(null);
    _OPST.setOnStatusWozuPracujeListener(null);
  }

  private void statusNiePracuje() {
    ustawieniaPoczatkowe();
  }

  private void statusPracuje() {
    startPulpitu();
  }

  /**
   * Arms the transmission wait with 15 and restarts the countdown before the status is sent.
   */
  private void zglosStatus_PRACA() {
    _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Pracuje), "");
    ustawDoTransmisji(15);
    restartDT();
    _OPST.status_PRACA_Wyslij();
  }

  /**
   * A successful result is only logged; only failures go on to the base handling.
   */
  @Override
  public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStatusuNiePracuje.obebranoWynikRozkazu", iOpisWyniku + ", " + iWynik, "");
    if (!iWynik)
      super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
  }

  @Override
  protected void ustawieniaPoczatkowe() {
    ustawTytul(0);
    ustawSzablonTresci(R.layout.activity_status_nie_pracuje);
    ustawCzasZaniku();
    ustawPrzyciskTak(R.string.Pracuje);
    pokazPrzyciskTak();
    ukryjPrzyciskNie();
    ukryjPrzyciskAnuluj();
    pokazRamkePrzyciskow();
  }

  /**
   * A 15-step countdown with interval 1; tickDT copies each value to the progress bar.
   */
  @Override
  protected void ustawCzasZaniku() {
    ustawCdtInterval(15, 1);
    pokazPostep(15);
    restartDT();
  }

  private void startPulpitu() {
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStatusuNiePracuje.startPulpitu", "");
    stopDT();
    finish();
    _app.set_trybPracy_Praca();
    _app.startOknoPulpit(getIntent().getAction(), getIntent().getExtras());
  }

  /**
   * On timeout the window closes and the whole program ends; false is returned to the base class.
   */
  @Override
  protected boolean timeout() {
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStatusuNiePracuje.timeout", "", "");
    finish();
    _app.koniecProgramu();
    return false;
  }

  @Override
  protected void tickDT(long iValue) {
    _postep.setProgress((int) iValue);
  }

  @Override
  protected void buttonAnulujClick() {
    finish();
    _app.koniecProgramu();
  }

  @Override
  protected void buttonTakClick() {
    zglosStatus_PRACA();
  }

  /**
   * The Nie button is hidden in ustawieniaPoczatkowe, so it has no action.
   */
  @Override
  protected void buttonNieClick() {
  }

  @Override
  protected void transmisjaNieudanaPrzyciskPonowClick() {
    zglosStatus_PRACA();
  }
}
