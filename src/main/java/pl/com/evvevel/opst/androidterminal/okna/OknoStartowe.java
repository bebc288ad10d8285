/*
 * Startup screen that gates the program. It either passes the launch intent to the running
 * desktop, or it works through a fixed chain of permission requests, checks device authorisation,
 * opens forced web pages and leads to the Logowanie dialog and the next window. Permission
 * requests run one at a time. Each grant, real or fed in directly for a permission already held,
 * comes back through onRequestPermissionsResult, which moves _liczbaUzyskanychUprawnien along
 * _tabelaWymaganychUprawnien. Forced web pages are walked in two passes, mode 2 before and mode 1
 * after login, sharing _idOtwartejPrzymusowoStronyWWW as the cursor.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametrySieciStronyWWW;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.utils.OPUtils;

public class OknoStartowe extends AbstractOkno {

  /**
   * Holds the dialog created in onCreateDialog; it is cleared to null as soon as the dialog
   * reports its result.
   */
  private AbstractDialog dialog;
  /**
   * Ordered request codes to walk, chosen by SDK level in sprawdzenieUprawnien and read by
   * onRequestPermissionsResult at index _liczbaUzyskanychUprawnien.
   */
  private int[] _tabelaWymaganychUprawnien;
  /**
   * Assigned only in uruchomOPST, so it stays null until the permission chain completes; both
   * authorisation handlers check for null before using it.
   */
  TextView sn;

  /**
   * Request codes are set to 1 to 9 in the constructor. The switch in onRequestPermissionsResult
   * repeats these numbers as literals, so changing a value here needs the matching case changed
   * too.
   */
  private final int requestPermissions_LOCATION;
  private final int requestPermissions_BACKGROUND_LOCATION;
  private final int requestPermissions_CALL_PHONE;
  private final int requestPermissions_RECORD_AUDIO;
  private final int requestPermissions_OVERLAY_PERMISSION;
  private final int requestPermissions_READ_PHONE_STATE;
  private final int requestPermissions_CAMERA;
  private final int requestPermissions_SEND_SMS;
  private final int requestPermissions_POST_NOTIFICATIONS;

  /**
   * Count of grants received so far, which is also the index of the next entry to request in
   * _tabelaWymaganychUprawnien.
   */
  private int _liczbaUzyskanychUprawnien;

  /**
   * Index in the strony_www list of the page currently opened for a result, or -1 when none is
   * open. It is reset to -1 after each full pass, so the next pass starts at index 0.
   */
  private int _idOtwartejPrzymusowoStronyWWW;
  /**
   * Added to the page index to form its request code, so page codes start at 100 and stay apart
   * from the permission codes 1 to 9.
   */
  private static final int C_STRONY_WWW = 100;

  public OknoStartowe() {
    requestPermissions_LOCATION = 1;
    requestPermissions_BACKGROUND_LOCATION = 2;
    requestPermissions_CALL_PHONE = 3;
    requestPermissions_RECORD_AUDIO = 4;
    requestPermissions_OVERLAY_PERMISSION = 5;
    requestPermissions_READ_PHONE_STATE = 6;
    requestPermissions_CAMERA = 7;
    requestPermissions_SEND_SMS = 8;
    requestPermissions_POST_NOTIFICATIONS = 9;
    _liczbaUzyskanychUprawnien = 0;
    _idOtwartejPrzymusowoStronyWWW = -1;
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStartowe.onCreate", "", "");

    // An intent carrying EXIT=true ends the program before any layout is set.
    if (getIntent().getBooleanExtra("EXIT", false)) {
      koniecProgramu();
      return;
    }

    // In work mode the launch intent is forwarded to OknoPulpit with its action and extras. If
    // forwarding throws, the desktop is only brought to the front. In both cases this activity
    // closes.
    if (_app.is_trybPracy_Praca()) {
      try {
        Intent i = new Intent(getApplicationContext(), OknoPulpit.class);
        i.setAction(getIntent().getAction());
        i.putExtras(getIntent().getExtras());
        _app.wyslijIntencjeDoPulpitu(i, true, true);
      } catch (Exception e) {
        _app.przesunPulpitNaWierzch();
      }
      finish();
      return;
    }

    // Setting the starting mode here is what later lets startOknaPulpit switch to work mode.
    _app.set_trybPracy_Uruchamianie();
    setContentView(R.layout.activity_ekran_startowy);

    View rootView = findViewById(R.id.EkranStartowy);
    ustawZakladkiWokolOkna(rootView);

    TextView wersja = (TextView) findViewById(R.id.ekranStartowyWersja);
    if (wersja != null)
      wersja.setText(String.format("%s (%d)", _app.getWersjaProgramuString(), _app.getNrWersjiProgramu()));

    TextView uid = (TextView) findViewById(R.id.ekranStartowyUID);
    if (uid != null)
      uid.setText(String.format("UID: %s", _app.getIdUrzadzenia()));

    TextView rozdzielczosc = (TextView) findViewById(R.id.ekranStartowyRozdzielczosc);
    if (rozdzielczosc != null)
      rozdzielczosc.setText(GetScreenResolution());

    // Starts the permission chain. Everything after this point continues from the
    // onRequestPermissionsResult and onActivityResult callbacks.
    sprawdzenieUprawnien();
  }

  @Override
  public void onResume() {
    super.onResume();
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStartowe.onResume", "", "");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The overlay right is granted in system settings, not through a runtime prompt, so its
    // outcome is read here. If it is still missing the program ends; otherwise a synthetic GRANTED
    // result moves the chain on.
    if (requestCode == requestPermissions_OVERLAY_PERMISSION) {
      if (!Settings.canDrawOverlays(this))
        brakUprawnienZakonczProgram();
      else
        onRequestPermissionsResult(requestPermissions_OVERLAY_PERMISSION, new String[]{"OVERLAY_PERMISSION"}, new int[]{PackageManager.PERMISSION_GRANTED});
    }
    // Forced web pages use their list index plus C_STRONY_WWW as the request code, apart from the
    // permission codes. A non-OK result moves on to the next page, while RESULT_OK ends the program.
    if (requestCode == C_STRONY_WWW + _idOtwartejPrzymusowoStronyWWW) {
      if (resultCode != Activity.RESULT_OK) {
        if (_OPST.isZalogowany())
          UruchomKolejneOknoWWWPoZalogowaniu();
        else
          UruchomKolejneOknoWWWPrzedZalogowaniem();
      } else
        koniecProgramu();
    }
  }

  private void sprawdzenieUprawnien() {
    // Below Q the table has 6 entries. Below TIRAMISU it has 8, adding background location and
    // phone state; otherwise it has 9, adding notifications. Location is first in every table,
    // which is why the chain starts with it directly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
      _tabelaWymaganychUprawnien = new int[]{requestPermissions_LOCATION, requestPermissions_CALL_PHONE, requestPermissions_RECORD_AUDIO, requestPermissions_OVERLAY_PERMISSION, requestPermissions_CAMERA, requestPermissions_SEND_SMS};
    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
      _tabelaWymaganychUprawnien = new int[]{requestPermissions_LOCATION, requestPermissions_BACKGROUND_LOCATION, requestPermissions_CALL_PHONE, requestPermissions_RECORD_AUDIO, requestPermissions_OVERLAY_PERMISSION, requestPermissions_READ_PHONE_STATE, requestPermissions_CAMERA, requestPermissions_SEND_SMS};
    else
      _tabelaWymaganychUprawnien = new int[]{requestPermissions_LOCATION, requestPermissions_BACKGROUND_LOCATION, requestPermissions_CALL_PHONE, requestPermissions_RECORD_AUDIO, requestPermissions_OVERLAY_PERMISSION, requestPermissions_READ_PHONE_STATE, requestPermissions_CAMERA, requestPermissions_SEND_SMS, requestPermissions_POST_NOTIFICATIONS};
    requestPermissions_LOCATION();
  }

  private void requestPermissions_LOCATION() {
    checkAndRequestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestPermissions_LOCATION);
  }

  private void requestPermissions_BACKGROUND_LOCATION() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
      checkAndRequestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestPermissions_BACKGROUND_LOCATION);
  }

  private void requestPermissions_CALL_PHONE() {
    checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, requestPermissions_CALL_PHONE);
  }

  private void requestPermissions_RECORD_AUDIO() {
    checkAndRequestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestPermissions_RECORD_AUDIO);
  }

  private void requestPermissions_OVERLAY_PERMISSION() {
    // When the overlay right is missing it is logged as denied, and the settings screen for this
    // package is opened; the answer arrives in onActivityResult under code 5.
    if (!Settings.canDrawOverlays(this)) {
      _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("PERMISSION_DENIED", "OVERLAY_PERMISSION");
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
      startActivityForResult(intent, requestPermissions_OVERLAY_PERMISSION);
    } else
      onRequestPermissionsResult(requestPermissions_OVERLAY_PERMISSION, new String[]{"OVERLAY_PERMISSION"}, new int[]{PackageManager.PERMISSION_GRANTED});
  }

  private void requestPermissions_READ_PHONE_STATE() {
    checkAndRequestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, requestPermissions_READ_PHONE_STATE);
  }

  private void requestPermissions_CAMERA() {
    checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, requestPermissions_CAMERA);
  }

  private void requestPermissions_SEND_SMS() {
    checkAndRequestPermissions(new String[]{Manifest.permission.SEND_SMS}, requestPermissions_SEND_SMS);
  }

  private void requestPermissions_POST_NOTIFICATIONS() {
    checkAndRequestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestPermissions_POST_NOTIFICATIONS);
  }

  /**
   * Null or empty input returns without any callback, so no next step is triggered. When every
   * permission in the group is held, the chain moves on at once with a one-element GRANTED array;
   * otherwise the group is logged and requested from the system.
   */
  private void checkAndRequestPermissions(String[] permissions, int requestCode) {
    if (permissions == null)
      return;
    if (permissions.length == 0)
      return;
    boolean granted = true;
    for (String permission : permissions) {
      // Every entry is checked, and one missing permission makes the whole group ungranted: with
      // coarse location granted and fine denied, both are requested again.
      granted &= ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
    if (granted) {
      onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
    } else {
      _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("PERMISSION_DENIED", OPUtils.tablicaStringDoString(permissions));
      ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Example below Q: after location is granted the count becomes 1 and entry [1] is 3, so
    // CALL_PHONE is requested next. After the sixth grant the count equals the length 6 and
    // uruchomOPST runs. Code 1 has no case because location only ever starts the chain.
    if (wszystkieUdzielone(grantResults)) {
      _liczbaUzyskanychUprawnien++;
      if (_liczbaUzyskanychUprawnien == _tabelaWymaganychUprawnien.length)
        uruchomOPST();
      else
        switch (_tabelaWymaganychUprawnien[_liczbaUzyskanychUprawnien]) {
          case 2:
            requestPermissions_BACKGROUND_LOCATION();
            break;
          case 3:
            requestPermissions_CALL_PHONE();
            break;
          case 4:
            requestPermissions_RECORD_AUDIO();
            break;
          case 5:
            requestPermissions_OVERLAY_PERMISSION();
            break;
          case 6:
            requestPermissions_READ_PHONE_STATE();
            break;
          case 7:
            requestPermissions_CAMERA();
            break;
          case 8:
            requestPermissions_SEND_SMS();
            break;
          // A code 9 entry is only put in the table from TIRAMISU upward, so the check holds
          // whenever this case is reached.
          case 9:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
              requestPermissions_POST_NOTIFICATIONS();
            break;
          default:
            break;
        }
    } else
      brakUprawnienZakonczProgram();
  }

  /**
   * An empty result array counts as refused, so it also ends the program; otherwise every entry
   * must be PERMISSION_GRANTED.
   */
  private static boolean wszystkieUdzielone(int[] grantResults) {
    if (grantResults.length == 0)
      return false;
    for (int wynik : grantResults)
      if (wynik != PackageManager.PERMISSION_GRANTED)
        return false;
    return true;
  }

  /**
   * Logs the refusal text, closes this activity, then forces the program down with the same string
   * resource.
   */
  private void brakUprawnienZakonczProgram() {
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStartowe.brakUprawnienZakonczProgram", getString(R.string.OknoStartowe_Nie_wyrazono_zgody_na_uprawnienia_aplikacji_potrzebne_do_pracy_terminala_Program_zostanie_teraz_zamkniety));
    finish();
    _app.przymusoweWylacznieProgramu(R.string.OknoStartowe_Nie_wyrazono_zgody_na_uprawnienia_aplikacji_potrzebne_do_pracy_terminala_Program_zostanie_teraz_zamkniety);
  }

  /**
   * The listeners are registered before startApp so the authorisation outcome reported during
   * start-up reaches this activity. If _OPST is already initialised, its stored state is used at
   * once instead.
   */
  private void uruchomOPST() {
    _OPST.setZmianaStatusuUrzRejestrListener(() -> {
      TextView status = (TextView) findViewById(R.id.ekranStartowyStatus);
      if (status != null)
        status.setText(_OPST.getRejestrStatus());
    });

    sn = (TextView) findViewById(R.id.ekranStartowySN);
    _OPST.setUrzadzenieJestUprawnioneListener(this::UrzadzenieJestUprawnione);
    // A refusal reported through the listener is acted on only after a 2000 ms timer whose ticks
    // do nothing. The already-initialised path below calls the handler without that delay.
    _OPST.setUrzadzenieNieJestUprawnioneListener(() -> new CountDownTimer(2000, 1000) {
      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        UrzadzenieNieJestUprawnione();
      }
    }.start());

    if (!_OPST.isInitialized())
      _app.startApp();
    else if (_OPST.is_urzadzenieJestUprawnione())
      UrzadzenieJestUprawnione();
    else
      UrzadzenieNieJestUprawnione();
  }

  /**
   * Returns the default display size in pixels as width x height, for example "1080x2340".
   */
  private String GetScreenResolution() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int height = dm.heightPixels;
    int width = dm.widthPixels;
    return width + "x" + height;
  }

  @Override
  public void onBackPressed() {
    // Back closes the start screen and also ends the whole program.
    super.onBackPressed();
    koniecProgramu();
  }

  /**
   * Shows the SN with the authorised label and detaches all three listeners, so later status
   * changes no longer reach this activity. It then hides the screen and continues with the network
   * parameters.
   */
  private void UrzadzenieJestUprawnione() {
    if (sn != null)
      sn.setText(String.format("%s - %s", _OPST.getLicencjaSN(), _app.resToString(R.string.Uprawniony).toLowerCase(_locale)));
    _OPST.setZmianaStatusuUrzRejestrListener(null);
    _OPST.setUrzadzenieJestUprawnioneListener(null);
    _OPST.setUrzadzenieNieJestUprawnioneListener(null);
    findViewById(R.id.EkranStartowy).setVisibility(View.INVISIBLE);
    StartObslugiParametrowSieci();
  }

  /**
   * Shows the SN in the alarm colour with the unauthorised label, then forces the program down
   * with a message built from the SN and three resource strings.
   */
  private void UrzadzenieNieJestUprawnione() {
    if (sn != null) {
      sn.setTextColor(_app.getResources().getColor(R.color.color_alarm_foreground));
      sn.setText(String.format("%s - %s", _OPST.getLicencjaSN(), _app.resToString(R.string.Nieuprawniony).toLowerCase(_locale)));
    }
    _app.przymusoweWylacznieProgramu("SN=" + _OPST.getLicencjaSN() + " - " + _app.resToString(R.string.Urzadzenie_nie_jest_uprawnione).toLowerCase(_locale) + ". " + _app.resToString(R.string.Nalezy_skontaktowac_sie_z_serwisem) + ".");
  }

  /**
   * Builds an alert with the same SN message; its close button ends the program.
   */
  private void showUrzadzenieNieJestUprawnioneMessageBox() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("SN=" + _OPST.getLicencjaSN() + " - " + _app.resToString(R.string.Urzadzenie_nie_jest_uprawnione).toLowerCase(_locale) + ". " + _app.resToString(R.string.Nalezy_skontaktowac_sie_z_serwisem) + ".").setTitle(R.string.app_name).setPositiveButton(R.string.Zamknij, (dialog, id) -> koniecProgramu());
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Only id 1 yields a dialog, a Logowanie; any other id returns null. Cancelling the dialog ends
   * the program.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    // 1 - dialog logowania
    if (id == 1)
      dialog = new Logowanie(this, id);
    else
      dialog = null;
    if (dialog != null)
      dialog.setOnCancelListener(dialog -> koniecProgramu());
    if (dialog != null)
      dialog.setDialogRezultat(new AbstractDialog.OnDialogRezultat() {
        @Override
        public void finish(int dialogRezultat) {
          // A result of 0 continues only if _OPST.isZalogowany() is also true, which starts the
          // post-login page pass; any other outcome ends the program.
          dialog = null;
          if (dialogRezultat == 0 && _OPST.isZalogowany())
            UruchomKolejneOknoWWWPoZalogowaniu();
          else
            koniecProgramu();
        }

        // The remaining overloads ignore their extra arguments and delegate to the one-argument
        // form.
        @Override
        public void finish(int dialogRezultat, Object parametr2) {
          finish(dialogRezultat);
        }

        @Override
        public void finish(int dialogRezultat, Integer parametr1, String tekstDialogu, Object parametr2) {
          finish(dialogRezultat);
        }

        @Override
        public void finish(int dialogRezultat, Integer parametr1, String tekstDialogu, Object parametr2, Integer parametr3) {
          finish(dialogRezultat);
        }
      });
    return dialog;
  }

  /**
   * Runs przygotujDialog each time the dialog is shown. The cast holds because onCreateDialog only
   * returns Logowanie instances.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    ((AbstractDialog) dialog).przygotujDialog();
  }

  /**
   * Reached when the status is 1: closes this activity and opens the status window, passing on the
   * launch action and extras.
   */
  private void startOknaStatusuDom() {
    finish();
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStartowe.startOknaStatusuDom", "");
    _app.startOknoStatusuNiePracuje(getIntent().getAction(), getIntent().getExtras());
  }

  /**
   * Switches to work mode only while still in the starting mode, then opens the desktop with the
   * launch action and extras.
   */
  private void startOknaPulpit() {
    _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoStartowe.startOknaPulpit", "");
    finish();
    if (_app.is_trybPracytrybPracyUruchamianie())
      _app.set_trybPracy_Praca();
    _app.startOknoPulpit(getIntent().getAction(), getIntent().getExtras());
  }

  /**
   * A getCan() value of 0 ends the program; any other value starts the pre-login page pass.
   */
  private void StartObslugiParametrowSieci() {
    if (_app.parametrySieci().getParametry_ogolne().getCan() == 0)
      koniecProgramu();
    else
      UruchomKolejneOknoWWWPrzedZalogowaniem();
  }

  // 2 - strony uruchamiane przymusowo przed zalogowaniem
  private void UruchomKolejneOknoWWWPrzedZalogowaniem() {
    UruchomKolejneOknoWWW(2);
  }

  // 1 - strony uruchamiane przymusowo po zalogowaniu
  private void UruchomKolejneOknoWWWPoZalogowaniu() {
    UruchomKolejneOknoWWW(1);
  }

  /**
   * Moves the shared index to the next page whose getPrzymus_uruchamiania() equals the requested
   * mode. Example with modes [2,1,2] and mode 2 from -1: index 0 opens. After a non-OK result,
   * index 1 is skipped and index 2 opens. Next, index 3 reaches the size, so the index resets to
   * -1 and UruchomAplikacje(2) runs. An empty list goes straight to UruchomAplikacje.
   */
  private void UruchomKolejneOknoWWW(int iPrzymusUruchamiania) {
    int size = _app.parametrySieci().getStrony_www().size();
    ParametrySieciStronyWWW strona;
    do {
      _idOtwartejPrzymusowoStronyWWW = _idOtwartejPrzymusowoStronyWWW < 0 ? 0 : _idOtwartejPrzymusowoStronyWWW + 1;
      if (_idOtwartejPrzymusowoStronyWWW >= size) {
        _idOtwartejPrzymusowoStronyWWW = -1;
        break;
      }
      strona = _app.parametrySieci().getStrony_www().get(_idOtwartejPrzymusowoStronyWWW);
    } while (strona.getPrzymus_uruchamiania() != iPrzymusUruchamiania && _idOtwartejPrzymusowoStronyWWW != -1);
    if (_idOtwartejPrzymusowoStronyWWW == -1)
      UruchomAplikacje(iPrzymusUruchamiania);
    else {
      ParametrySieciStronyWWW stronaDoUruchomienia = _app.parametrySieci().getStrony_www().get(_idOtwartejPrzymusowoStronyWWW);
      // A nonzero getActivity() opens OknoWWW for a result under code 100 plus the index, and the
      // walk resumes in onActivityResult. Zero hands the address to any ACTION_VIEW handler
      // without waiting and moves straight to the next page.
      if (stronaDoUruchomienia.getActivity() != 0) {
        Intent intent = new Intent();
        intent.setClass(this, OknoWWW.class);
        intent.putExtra("tytul", stronaDoUruchomienia.getTytul());
        intent.putExtra("adres_www", stronaDoUruchomienia.getAdres_www());
        intent.putExtra("tekst_awaryjny", stronaDoUruchomienia.getTekst_awaryjny());
        intent.putExtra("akcja_awaryjna", stronaDoUruchomienia.getAkcja_awaryjna());
        intent.putExtra("przycisk_tak", stronaDoUruchomienia.getPrzycisk_tak() != 0);
        intent.putExtra("przycisk_nie", stronaDoUruchomienia.getPrzycisk_nie() != 0);
        intent.putExtra("przycisk_zamknij", stronaDoUruchomienia.getPrzycisk_zamknij() != 0);
        startActivityForResult(intent, C_STRONY_WWW + _idOtwartejPrzymusowoStronyWWW);
      } else {
        Intent intent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(stronaDoUruchomienia.getAdres_www()));
        startActivity(intent);
        UruchomKolejneOknoWWW(iPrzymusUruchamiania);
      }
    }
  }

  /**
   * When _OPST.isZalogowany() is true the vehicle status is polled, first after 150 ms and then
   * every 1000 ms while it is 100. A status of 1 opens the status window; any other value opens
   * the desktop. Otherwise the Logowanie step starts.
   */
  private void UruchomAplikacje(int iPrzymusUruchamiania) {
    if (_OPST.isZalogowany()) {
      // A Handler built without a looper argument uses the calling thread's looper, so the polling
      // and window starts run on the main thread.
      Handler handler = new Handler();
      final Runnable _updateTimeTask = new Runnable() {
        public void run() {
          // 100 - status wozu jeszcze nieokreslony, 1 - nie pracuje
          if (_OPST.getStatusWozu() == 100)
            handler.postDelayed(this, 1000);
          else {
            if (_OPST.getStatusWozu() == 1)
              startOknaStatusuDom();
            else
              startOknaPulpit();
          }
        }
      };
      handler.removeCallbacks(_updateTimeTask);
      handler.postDelayed(_updateTimeTask, 150);
    } else
      StartLogowanie();
  }

  /**
   * Login needs _OPST.get_ipAddresy(). When it is null the program is forced down; otherwise
   * startOknoReklamyTaksometruShow runs and dialog 1 is shown through onCreateDialog.
   */
  private void StartLogowanie() {
    if (_OPST.get_ipAddresy() != null) {
      _app.startOknoReklamyTaksometruShow();
      showDialog(1);
    } else
      _app.przymusoweWylacznieProgramu(R.string.OknoStartowe_Nie_udalo_sie_pobrac_adresow_pracy_systemu_Prosze_ponownie_uruchomic_program);
  }

}
