/*
 * Drives the current-order panel on the desktop screen: a compact strip with address, countdown
 * and direction arrow, a full-content view, and a map view, all found by id in the OknoPulpit
 * activity. The constructor binds the views and wires their listeners, then calls start(true).
 * start fills the texts from the order held by OPST and posts a Handler task that refreshes the
 * strip every 500 ms while that order is being realized. stop cancels the task and hides the
 * panel. The static helpers build address, price, deadline, distance and bearing texts from an
 * ArchiwaliumZlecenie and are usable without an instance.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Zlecenia;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.reklamacje.PrzyciskPlatnosc;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.androidterminal.ui.PrzyciskOdtworzMowe;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;

public class MojeZleceniaBiezace {
    private View _strefy_i_zlecenia;
    private View _moje_zlecenia_mini;
    private KolorowyPrzycisk _zlecenie_do_realizacji;
    private ImageView _zlecenieMini_ikona_zamknij_tresc;
    private ImageView _zlecenieMini_ikona_pokaz_tresc;
    private TextView _zlecenieMiniTermin;
    private ImageView _zlecenieMiniAzymut;
    private TextView _zlecenieMiniDystans;
    private TextView _zlecenieMiniAdres;
    private PrzyciskOdtworzMowe _przyciskOdtworzMowe;
    private View _zlecenieTrescPelnaMapa;
    private View _zlecenieTrescPelnaZmienionaTresc;
    private TextView _zlecenieTrescPelnaZmienionaTrescInfo;
    private ImageView _widok_zlecenie_tresc_pelna_id_gory;
    private ImageView _widok_zlecenie_tresc_pelna_id_dolu;
    private ScrollView _widok_zlecenie_tresc_pelna_suwak_tresci;
    private TextView _zlecenieTrescPelnaTresc;
    private ListView _zleceniaWK;
    private LinearLayout _zlecenieMiniTlo;
    /**
     * Drawable ids for the strip background, chosen by ustawCzasTlo: more than ten minutes past
     * the deadline, from ten minutes past up to the deadline, and before the deadline.
     */
    private final int _TloPrzeterminowane = R.drawable.przycisk_zlecenie_mini_przeterminowane_background;
    private final int _TloPrzedCzasem = R.drawable.przycisk_zlecenie_mini_ok_background;
    private final int _TloPoCzasie = R.drawable.przycisk_zlecenie_mini_po_czasie_background;
    private View _zlecenieTrescPelna;
    private View _zlecenieMapa;
    private PrzyciskPlatnosc _trescPelnaPrzyciskPlatnosc;
    private PrzyciskPlatnosc _zlecenieMapaPrzyciskPlatnosc;
    //
    private Handler _handler;
    /**
     * Self-rescheduling refresh task, created in the constructor and posted by start; it posts
     * itself again only while the order is still realized.
     */
    private Runnable _updateTimeTask;
    //
    public OnPelnaTrescListener _pelnaTrescListener;
    //
    private OknoPulpit _pulpit;
    private App _app;
    private OPST _OPST;
    /**
     * One-shot flag for inicjujTrescPelnaBezgotowka: once that method has set up the payment
     * button it becomes false and later calls skip the setup.
     */
    private Boolean _niezainicjowanyTrescPelnaPrzyciskBezgotowka;

    //////////////////////////////////////////////////////////////////////////////////////////
    public MojeZleceniaBiezace(final OknoPulpit iActivity, OPST iOPST) {
        super();
        _pelnaTrescListener = null;
        _niezainicjowanyTrescPelnaPrzyciskBezgotowka = true;
        _pulpit = iActivity;
        _app = (App) _pulpit.getApplication();
        _OPST = iOPST;
        _strefy_i_zlecenia = (View) _pulpit.findViewById(R.id.layoutPulpit_strefy_i_zlecenia);
        _moje_zlecenia_mini = (View) _pulpit.findViewById(R.id.layout_moje_zlecenia_mini_ref);
        _zlecenie_do_realizacji = (KolorowyPrzycisk) _pulpit.findViewById(R.id.widok_moje_zlecenia_mini_przycisk_zlecenie_do_realizacji);
        // Tapping the waiting-order counter hands control to the activity, which opens the order
        // waiting to be carried out.
        _zlecenie_do_realizacji.setOnClickListener(v -> {
            _pulpit.showZlecenieDoWykonania();
        });
        _zlecenieMini_ikona_zamknij_tresc = (ImageView) _pulpit.findViewById(R.id.zlecenieMini_ikona_zamknij_tresc);
        _zlecenieMini_ikona_pokaz_tresc = (ImageView) _pulpit.findViewById(R.id.zlecenieMini_ikona_pokaz_tresc);
        _zlecenieMiniTermin = (TextView) _pulpit.findViewById(R.id.zlecenieMiniTermin);
        _zlecenieMiniAzymut = (ImageView) _pulpit.findViewById(R.id.zlecenieMiniAzymut);
        _zlecenieMiniDystans = (TextView) _pulpit.findViewById(R.id.zlecenieMiniDystans);
        _zlecenieMiniAdres = (TextView) _pulpit.findViewById(R.id.zlecenieMiniAdres);
        // The supplier builds the spoken text fresh from the current order on every press, with
        // the address and without the deadline of an immediate order, and logs it to the work
        // archive before returning it for playback.
        _przyciskOdtworzMowe = new PrzyciskOdtworzMowe(_app, (ImageButton) _pulpit.findViewById(R.id.widok_zlecenie_mini_przycisk_czytaj),
                () -> {
                    String s = podajTrescMowa(_app, new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()), true, true);
                    _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.resToString(R.string.Archiwum_Pracy_Etykieta_UI_Synteza_mowy_tresc_zlecenia), s);
                    return s;
                });
        _zlecenieTrescPelnaMapa = (View) _pulpit.findViewById(R.id.zlecenieTrescPelnaMapa);
        _zlecenieTrescPelnaZmienionaTresc = (View) _pulpit.findViewById(R.id.zlecenieTrescPelnaZmienionaTresc);
        _zlecenieTrescPelnaZmienionaTrescInfo =
                (TextView) _pulpit.findViewById(R.id.zlecenieTrescPelnaZmienionaTrescInfo);
        // Tapping the changed-content notice only dismisses it; pokazPelnaTresc shows it again
        // when the content changes.
        _zlecenieTrescPelnaZmienionaTrescInfo.setOnClickListener(arg0 -> {
            _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);
        });
        //
        _widok_zlecenie_tresc_pelna_id_gory = (ImageView) _pulpit.findViewById(R.id.widok_zlecenie_tresc_pelna_id_gory);
        _widok_zlecenie_tresc_pelna_id_dolu = (ImageView) _pulpit.findViewById(R.id.widok_zlecenie_tresc_pelna_id_dolu);
        // Both scroll hint arrows start hidden; ustawIdentyfikatoryDoluGoryTresci shows them from
        // the timer once the full view is on screen.
        _widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
        _widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);
        _widok_zlecenie_tresc_pelna_suwak_tresci =
                (ScrollView) _pulpit.findViewById(R.id.widok_zlecenie_tresc_pelna_suwak_tresci);
        // The touch is passed to the activity's delayed help-call analysis, and returning false
        // leaves the event unconsumed so the ScrollView still scrolls.
        _widok_zlecenie_tresc_pelna_suwak_tresci.setOnTouchListener((v, event) -> {
            _pulpit.opoznioneWezwaniePomocyAnaliza(event);
            return false;
        });
        _zlecenieTrescPelnaTresc = (TextView) _pulpit.findViewById(R.id.zlecenieTrescPelnaTresc);
        // The swipe callbacks are empty; the override of onTouch only adds the help-call analysis
        // on top of the base swipe detection and returns false so the touch reaches the enclosing
        // scroll view.
        _zlecenieTrescPelnaTresc.setOnTouchListener(new OnSwipeTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                super.onTouch(v, event);
                _pulpit.opoznioneWezwaniePomocyAnaliza(event);
                return false;
            }

            ;

            @Override
            public void onSwipeRight() {
            }

            ;

            @Override
            public void onSwipeLeft() {
            }

            ;

            @Override
            public void onSwipeTop() {
            }

            ;

            @Override
            public void onSwipeBottom() {
            }

            ;

        });
        // Returning false leaves the long click unconsumed.
        _zlecenieTrescPelnaTresc.setOnLongClickListener(v -> {
            return false;
        });
        _zleceniaWK = (ListView) _pulpit.findViewById(R.id.listaWK);
        _zlecenieMiniTlo = (LinearLayout) _pulpit.findViewById(R.id.layout_zlecenie_mini_tresc_ref);
        // Tapping the strip toggles between the compact and full views through
        // zlecenieTrescMini_Click.
        _zlecenieMiniTlo.setOnClickListener(v -> {
            zlecenieTrescMini_Click();
        });
        //
        _zlecenieTrescPelna = (View) _pulpit.findViewById(R.id.layout_zlecenie_tresc_pelna_ref);
        _zlecenieMapa = (View) _pulpit.findViewById(R.id.layout_zlecenie_mapa_ref);
        //
        ImageButton zlecenieTrescPelnaPrzyciskMapa = (ImageButton) _pulpit.findViewById(R.id.zlecenieTrescPelnaPrzyciskMapa);
        // Switches the full-content view to the map view and refreshes the map's payment button;
        // it is enabled for every Platnosc value except 4.
        zlecenieTrescPelnaPrzyciskMapa.setOnClickListener(v -> {
            _zlecenieTrescPelna.setVisibility(View.GONE);
            _zlecenieMapa.setVisibility(View.VISIBLE);
            //
            _zlecenieMapaPrzyciskPlatnosc.set_aktywny(_OPST.getZlecenie().Platnosc() != 4);
            _zlecenieMapaPrzyciskPlatnosc.ustawAktwynosc();
        });
        //
        ImageButton zlecenieTrescPelnaPrzyciskNawigacja =
                (ImageButton) _pulpit.findViewById(R.id.zlecenieTrescPelnaPrzyciskNawigacja);
        zlecenieTrescPelnaPrzyciskNawigacja.setOnClickListener(v -> {
            nawigacjaDoZlecenia();
        });
        ImageButton zlecenieMapaPrzyciskNawigacja =
                (ImageButton) _pulpit.findViewById(R.id.zlecenieMapaPrzyciskNawigacja);
        zlecenieMapaPrzyciskNawigacja.setOnClickListener(v -> {
            nawigacjaDoZlecenia();
        });
        // Two separate payment buttons, one on the full-content view and one on the map view; each
        // gets the order object in start and its active state set where its view is shown.
        _trescPelnaPrzyciskPlatnosc =
                new PrzyciskPlatnosc(_OPST, iActivity, R.id.zlecenieTrescPelnaPrzyciskBezgotowka);
        _zlecenieMapaPrzyciskPlatnosc =
                new PrzyciskPlatnosc(_OPST, iActivity, R.id.zlecenieMapaPrzyciskBezgotowka);
        //
        ImageButton zlecenieMapaPrzyciskTrescZlecenia =
                (ImageButton) _pulpit.findViewById(R.id.zlecenieMapaPrzyciskTrescZlecenia);
        // Returns from the map view to the full-content view.
        zlecenieMapaPrzyciskTrescZlecenia.setOnClickListener(v -> {
            _zlecenieTrescPelna.setVisibility(View.VISIBLE);
            _zlecenieMapa.setVisibility(View.GONE);
        });
        //
        _handler = new Handler();
        // Posted with a 50 ms delay by start, then every 500 ms; when the order stops being
        // realized it does not repost, and doTimer calls stop.
        _updateTimeTask = new Runnable() {

            @Override
            public void run() {
                doTimer();
                if (_OPST.getZlecenie().czyZlecenieRealizowane())
                    _handler.postDelayed(this, 500);
            }
        };
        // Runs the first fill at once in the compact form, so an order already being realized is
        // shown as soon as the panel is built.
        start(true);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    public static String podajAdres(App app, TOPSTZlecenie vZlec) {
        ArchiwaliumZlecenie zlec = new ArchiwaliumZlecenie(app, vZlec);
        if (vZlec.Obszar().trim().length() > 0)
            return zlec.Obszar + "\r\n" + adres(zlec, true);
        else
            return adres(zlec, true);
    }

    /**
     * Joins street, house number and the second number, putting no space before a second number
     * starting with a slash. Example: Ulica "X", UlicaNr "5", UlicaNrM "/2" gives "X 5/2"; with
     * nazwaMiejsca and NazwaMiejsca "Y" it gives "Y (X 5/2)", and with an empty street part just
     * "Y".
     */
    public static String adres(ArchiwaliumZlecenie vZlec, boolean nazwaMiejsca) {
        String s = vZlec.Ulica;
        if (vZlec.UlicaNr.trim().length() > 0)
            s = s + " " + vZlec.UlicaNr;
        if (vZlec.UlicaNrM.trim().length() > 0)
            if (vZlec.UlicaNrM.charAt(0) == '/')
                s = s + vZlec.UlicaNrM;
            else
                s = s + " " + vZlec.UlicaNrM;
        if (nazwaMiejsca && vZlec.NazwaMiejsca.trim().length() > 0)
            return vZlec.NazwaMiejsca.trim() + (s.length() > 0 ? (" (" + s + ")") : "");
        else
            return s;
    }

    /**
     * Shorter spoken form: only street and house number, leaving out the second number and place
     * name.
     */
    public static String adresMowa(ArchiwaliumZlecenie vZlec) {
        String s = vZlec.Ulica;
        if (vZlec.UlicaNr.trim().length() > 0)
            s = s + " " + vZlec.UlicaNr;
        return s;
    }

    /**
     * Comma-separated one-line address for the navigation window; it falls back to obszarGlowny
     * when the order has no area, and always leaves out the place name.
     */
    public static String podajAdresDlaGoogleMaps(ArchiwaliumZlecenie vZlec, String obszarGlowny) {
        if (vZlec.Obszar.trim().length() > 0) {
            return vZlec.Obszar + ", " + adres(vZlec, false);
        }
        return obszarGlowny + ", " + adres(vZlec, false);
    }

    /**
     * Like podajAdres but on one line with a comma instead of CRLF; a null order gives an empty
     * string.
     */
    public static String podajAdresWJednejLinii(ArchiwaliumZlecenie vZlec) {
        if (vZlec == null) return "";
        if (vZlec.Obszar.trim().length() > 0) {
            return vZlec.Obszar + ", " + adres(vZlec, true);
        } else {
            return adres(vZlec, true);
        }
    }

    /**
     * Spoken counterpart of podajAdresWJednejLinii, built on adresMowa; a null order gives an
     * empty string.
     */
    public static String podajAdresWJednejLiniiMowa(ArchiwaliumZlecenie vZlec) {
        if (vZlec == null) return "";
        if (vZlec.Obszar.trim().length() > 0) {
            return vZlec.Obszar + ", " + adresMowa(vZlec);
        } else {
            return adresMowa(vZlec);
        }
    }

    /**
     * Converts the order's CzasWykonania with OPUtils.TerminToDate and formats it with date and
     * time when pelny is set, otherwise time only.
     */
    public static String podajTerminRealizacji(App iApp, ArchiwaliumZlecenie vZlec, boolean pelny) {
        if (pelny)
            return iApp.get_CzasData(OPUtils.TerminToDate(vZlec.CzasWykonania));
        else
            return iApp.get_Czas(OPUtils.TerminToDate(vZlec.CzasWykonania));
    }

    /**
     * CenaZaKurs is in hundredths: 2550 gives cz 25 and cg 50 and the full amount format, while
     * 2500 gives cg 0 and the whole-amount format. A price of zero or below yields an empty
     * string, so callers can append the result unconditionally.
     */
    public static String podajCene(App iApp, ArchiwaliumZlecenie vZlec, boolean mowa) {
        String c = "";
        if (vZlec.CenaZaKurs > 0) {
            int rodzajCenyZaKurs;
            // CenaZaKursRodzaj 1 and 2 pick their own labels; any other value gets the plain price
            // label.
            switch (vZlec.CenaZaKursRodzaj) {
                case 1:
                    rodzajCenyZaKurs = R.string.MojeZleceniaBiezace_Cena_gwarantowana;
                    break;
                case 2:
                    rodzajCenyZaKurs = R.string.MojeZleceniaBiezace_Cena_przyblizona;
                    break;
                default:
                    rodzajCenyZaKurs = R.string.MojeZleceniaBiezace_Cena;
            }
            int cz = vZlec.CenaZaKurs / 100;
            int cg = vZlec.CenaZaKurs - (cz * 100);
            if (cg > 0) {
                c = String.format(iApp.resToString(mowa ? R.string.Kwota_walutowa_pelna_mowa : R.string.Kwota_walutowa_pelna), cz, cg);
            } else {
                c = String.format(iApp.resToString(mowa ? R.string.Kwota_walutowa_calkowita_mowa : R.string.Kwota_walutowa_calkowita), cz);
            }
            // Spoken form is "label: amount. "; display form is a lower-case label line followed
            // by the amount in large bold red HTML, meant for Html.fromHtml in podajPelnaTresc.
            c = mowa ? iApp.resToString(rodzajCenyZaKurs) + ": " + c + ". " : "- " + iApp.resToString(rodzajCenyZaKurs).toLowerCase(Locale.getDefault())
                    + "<br /><font color=#ff0000><b><big>" + c + "</big></b></font><br /><br />";
        }
        return c;
    }

    /**
     * Builds a plain sentence list for speech and passes it through the app's order-to-speech
     * parser, so wording rules there apply to every piece added here.
     */
    public static String podajTrescMowa(App iApp, ArchiwaliumZlecenie vZlec, boolean podajAdres, boolean ukryjTerminZleceniaNaJuz) {
        String s = "";
        // Only statuses 1 and 2 are spoken; for any other positive status the just-added label is
        // discarded by resetting s, which is still empty apart from that label.
        if (vZlec.Status > 0) {
            s = s + iApp.resToString(R.string.Status) + ": ";
            if (vZlec.Status == 1)
                s = s + iApp.resToString(R.string.Anulowane) + ". ";
            else if (vZlec.Status == 2)
                s = s + iApp.resToString(R.string.Wykonane) + ". ";
            else s = "";
        }
        if (vZlec.FirmaKarta.length() > 0)
            s = s + iApp.resToString(R.string.MojeZleceniaBiezace_Zlecenie_na_karte) + ". ";
        if (vZlec.is_Pilne()) s = s + iApp.resToString(R.string.MojeZleceniaBiezace_Pilne) + ". ";
        if (podajAdres)
            s = s + iApp.resToString(R.string.MojeZleceniaBiezace_Adres) + ": " + podajAdresWJednejLiniiMowa(vZlec) + ". ";
        // The deadline is spoken for every order that is not immediate, and for an immediate one
        // only when ukryjTerminZleceniaNaJuz is false.
        boolean pokazTerminRealizacji = (((vZlec.is_Na_juz() & !ukryjTerminZleceniaNaJuz)) | (!vZlec.is_Na_juz()));
        if (pokazTerminRealizacji)
            s = s + iApp.resToString(R.string.MojeZleceniaBiezace_Termin) + ": " +
                    podajTerminRealizacji(iApp, vZlec, false) + ". ";
        return iApp.get_parserZlecenieNaMowe().zamienZlecenieNaMowe(s);
    }

    /**
     * A non-empty TrescZleceniaHTML from the order is shown as is and bypasses all the fields
     * assembled below.
     */
    @SuppressWarnings("deprecation")
    public static Spanned podajPelnaTresc(App iApp, ArchiwaliumZlecenie vZlec, boolean podajAdres, boolean ukryjTerminZleceniaNaJuz) {
        if (!OPUtils.isEmpty(vZlec.TrescZleceniaHTML))
            return Html.fromHtml(vZlec.TrescZleceniaHTML);
        String s = "";
        // Statuses 1 and 2 get fixed labels; statuses from C_STATUS_DOJAZD_DO_ZLECENIA to
        // C_STATUS_KURS_REALIZOWANY index the status array with that lower bound as offset 0, and
        // anything else shows a question mark.
        if (vZlec.Status > 0) {
            s = s + "- " + iApp.resToString(R.string.Status).toLowerCase(Locale.getDefault()) + "<br />";
            if (vZlec.Status == 1)
                s = s + "<b>" + iApp.resToString(R.string.Anulowane).toUpperCase(
                        Locale.getDefault()) + "</b><br /><br />";
            else if (vZlec.Status == 2)
                s = s + "<b>" + iApp.resToString(R.string.Wykonane) + "</b><br /><br />";
            else if ((vZlec.Status >= TUs_Zlecenie_Tresc_0x64.C_STATUS_DOJAZD_DO_ZLECENIA) && (vZlec.Status <= TUs_Zlecenie_Tresc_0x64.C_STATUS_KURS_REALIZOWANY))
                s = s + "<b>" + iApp.getResources().getStringArray(R.array.MojeZleceniaBiezace_Statusy_realizacji)[vZlec.Status - TUs_Zlecenie_Tresc_0x64.C_STATUS_DOJAZD_DO_ZLECENIA] + "</b><br /><br />";
            else s = s + "<b>?</b><br /><br />";
        }
        s = s + podajCene(iApp, vZlec, false);
        // A positive Rabat is shown as a discount; a negative one as a surcharge with the sign
        // removed, so -10 shows "10%". Zero shows neither line.
        if (vZlec.Rabat > 0)
            s = s + "  <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Rabat).toLowerCase(
                    Locale.getDefault()) + ": " + vZlec.Rabat + "%</b><br /><br />";
        if (vZlec.Rabat < 0)
            s = s + "  <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Zwyzka).toLowerCase(
                    Locale.getDefault()) + ": " + (-vZlec.Rabat) + "%</b><br /><br />";
        if (vZlec.FirmaKarta.length() > 0)
            s = s + "  <b><big>" + iApp.resToString(R.string.MojeZleceniaBiezace_Zlecenie_na_karte).toUpperCase(
                    Locale.getDefault()) + "</big></b><br /><br />";
        if (vZlec.is_Nakaz())
            s = s + "  <b><big>" + iApp.resToString(R.string.MojeZleceniaBiezace_Nakaz).toUpperCase(
                    Locale.getDefault()) + "</big></b><br /><br />";
        if (vZlec.is_Pilne())
            s = s + "  <b><big>" + iApp.resToString(R.string.MojeZleceniaBiezace_Pilne).toUpperCase(
                    Locale.getDefault()) + "</big></b><br /><br />";
        if (vZlec.is_Czasowka())
            s = s + "  <b><big>" + iApp.resToString(R.string.MojeZleceniaBiezace_Czasowka).toUpperCase(
                    Locale.getDefault()) + "</big></b><br /><br />";
        if (podajAdres)
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Adres).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                    podajAdresWJednejLinii(vZlec) + "</b><br /><br />";
        if (!OPUtils.isEmpty(vZlec.Dokad))
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Dokad).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                    vZlec.Dokad + "</b><br /><br />";

        // The vehicle line appears only for multi-vehicle orders, as "which of how many", e.g. 2
        // of 3.
        if (vZlec.NaIle_KtoreNaIle > 1)
            s = s + "- " + iApp.resToString(R.string.Woz).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                    String.format(iApp.resToString(R.string.MojeZleceniaBiezace_Woz_d_z_d_zamowionych).toLowerCase(Locale.getDefault()),
                            vZlec.Ktore_KtoreNaIle, vZlec.NaIle_KtoreNaIle) + "</b><br /><br />";
        if (vZlec.Dojazd.trim().length() > 0)
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Dojazd).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                    vZlec.Dojazd + "</b><br /><br />";
        if (vZlec.Uwagi.trim().length() > 0)
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Uwagi).toLowerCase(Locale.getDefault()) +
                    "<br />  <b><font color=#ff0000>" + vZlec.Uwagi + "</font></b><br /><br />";

        // Same deadline rule as in podajTrescMowa, but with the full date and time.
        boolean pokazTerminRealizacji = (((vZlec.is_Na_juz() & !ukryjTerminZleceniaNaJuz)) | (!vZlec.is_Na_juz()));
        if (pokazTerminRealizacji)
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Termin).toLowerCase(
                    Locale.getDefault()) + "<br />  <b>" +
                    podajTerminRealizacji(iApp, vZlec, true) + "</b><br /><br />";

        // Zone and client lines are added for every order, even when their values are empty.
        s = s + "- " + iApp.resToString(R.string.strefa).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                vZlec.Strefa + "</b><br /><br />";
        s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Klient).toLowerCase(Locale.getDefault()) + "<br />  <b>" +
                vZlec.Klient + "</b><br /><br />";
        if (vZlec.KartaVIP.trim().length() > 0)
            s = s + "  <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_VIP) + ": " +
                    vZlec.KartaVIP + "</b><br /><br />";
        if (vZlec.FirmaKarta.trim().length() > 0)
            s = s + "  <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Karta).toLowerCase(
                    Locale.getDefault()) + ": " + vZlec.FirmaKarta + "</b><br /><br />";
        if (vZlec.Firma.trim().length() > 0)
            s = s + "  <b>" + iApp.resToString(R.string.Fragment_Terminal_Firma).toLowerCase(
                    Locale.getDefault()) + ": " + vZlec.Firma + "</b><br /><br />";
        if (vZlec.Cechy.trim().length() > 0)
            s = s + "- " + iApp.resToString(R.string.MojeZleceniaBiezace_Cechy).toLowerCase(
                    Locale.getDefault()) + "<br />  <b>" + vZlec.Cechy + "</b>";
        // Only one order kind is shown, checked in this order: standing, then scheduled, then
        // shopping.
        if (vZlec.is_Stale())
            s = s + " <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Rodzaj) + ": " + iApp.resToString(
                    R.string.MojeZleceniaBiezace_Stale).toUpperCase(Locale.getDefault()) + "</b><br /><br />";
        else if (vZlec.is_Terminowe())
            s = s + " <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Rodzaj) + ": " + iApp.resToString(
                    R.string.MojeZleceniaBiezace_Terminowe).toUpperCase(Locale.getDefault()) + "</b><br /><br />";
        else if (vZlec.is_Zakupy())
            s = s + "  <b>" + iApp.resToString(R.string.MojeZleceniaBiezace_Rodzaj) + ": " + iApp.resToString(
                    R.string.MojeZleceniaBiezace_Zakupy).toUpperCase(Locale.getDefault()) + "</b><br /><br />";

        return Html.fromHtml(s);
    }

    /**
     * Multiplies by 1440, the minutes in a day, and truncates toward zero, so the input is counted
     * in days: 0.5 gives 720.
     */
    public static long oleToMin(double iOle) {
        return (long) (1440.0 * iOle);
    }

    /**
     * Same as oleToMin but with 86400 seconds per day: 0.25 gives 21600.
     */
    public static long oleToSec(double iOle) {
        return (long) (86400.0 * iOle);
    }

    /**
     * Splits the absolute value into days, hours, minutes and seconds and drops leading zero
     * units, then restores the sign. Example: -3725 gives d 0, h 1, m 2, s 5, formatted "1:02:05"
     * and returned as "-1:02:05"; 65 gives "1:05".
     */
    public static String czasDoTerminuRealizacji(long iCzasWSekundach) {
        String c;
        long r = Math.abs(iCzasWSekundach);
        long d = (r / 60 / 60 / 24);
        long h = (r - (d * 60 * 60 * 24)) / 60 / 60;
        long m = (r - (d * 60 * 60 * 24) - (h * 60 * 60)) / 60;
        long s = (r - (d * 60 * 60 * 24) - (h * 60 * 60) - (60 * m));
        if (Math.abs(d) > 0)
            c = String.format("%dd %d:%02d:%02d", d, h, m, s);
        else if (Math.abs(h) > 0)
            c = String.format("%d:%02d:%02d", h, m, s);
        else
            c = String.format("%d:%02d", m, s);
        //
        return iCzasWSekundach < 0 ? "-" + c : c;
    }

    /**
     * Returns -1 for a null order; otherwise the codes from getDystans: -2 when the order has no
     * coordinates, -3 when no position is given.
     */
    public static int getDystansDoZlecenia(ArchiwaliumZlecenie vZlec,
                                            double iLatitudeE6, double iLongitudeE6) {
        if (vZlec == null) return -1;
        return getDystans(vZlec.intGPSN, vZlec.intGPSE, iLatitudeE6, iLongitudeE6);
    }

    /**
     * A zero in either coordinate counts as missing: -2 for the order, checked first, and -3 for
     * the current position; otherwise the metres from TOPGps.Dystans are truncated to int.
     */
    public static int getDystans(int zlecGPSN, int zlecGPSE, double iLatitudeE6, double iLongitudeE6) {
        if (zlecGPSN != 0 && zlecGPSE != 0) {
            if (iLatitudeE6 != 0 && iLongitudeE6 != 0) {
                return (int) TOPGps.Dystans(TOPGps.IntToGps(zlecGPSN), TOPGps.IntToGps(zlecGPSE), iLatitudeE6, iLongitudeE6);
            } else
                return -3;
        } else
            return -2;
    }

    /**
     * Same as the int overload, but the order's coordinates are already in the double form and are
     * not converted with IntToGps.
     */
    public static int getDystans(double zlecGPSN, double zlecGPSE, double iLatitudeE6, double iLongitudeE6) {
        if (zlecGPSN != 0 && zlecGPSE != 0) {
            if (iLatitudeE6 != 0 && iLongitudeE6 != 0) {
                return (int) TOPGps.Dystans(zlecGPSN, zlecGPSE, iLatitudeE6, iLongitudeE6);
            } else
                return -3;
        } else
            return -2;
    }

    public static String getDystansTekst(int zlecGPSN, int zlecGPSE, double iLatitudeE6, double iLongitudeE6) {
        return dystans(getDystans(zlecGPSN, zlecGPSE, iLatitudeE6, iLongitudeE6));
    }

    /**
     * Gives the bearing to the order relative to the direction of travel, in degrees, using the
     * same -1, -2 and -3 codes as the distance methods. A zero distance returns 0, and a negative
     * distance also returns -3.
     */
    public static int getAzymutZlecenia(ArchiwaliumZlecenie vZlec,
                                        int iDystansDoZlecenia, double iLatitudeE6, double iLongitudeE6, int iAzymutRuchu) {
        if (vZlec == null) return -1;
        if (vZlec.intGPSN != 0 && vZlec.intGPSE != 0) {
            if (iLatitudeE6 != 0 && iLongitudeE6 != 0 && iDystansDoZlecenia >= 0) {
                if (iDystansDoZlecenia == 0) return 0;

                int katDopelnienia = 0;
                int ze = vZlec.intGPSE;
                int zn = vZlec.intGPSN;
                int we = TOPGps.GpsToInt(iLongitudeE6);
                int wn = TOPGps.GpsToInt(iLatitudeE6);
                int dystans1D;
                // Picks a quadrant from the two positions compared as ints and measures one leg of
                // the right triangle: along the meridian, with offset 0 or 180, or along the
                // parallel, with offset 90 or 270. acos of leg over total distance gives the angle
                // within the quadrant.
                if (we <= ze) {
                    if (wn < zn) {
                        dystans1D = getDystansDoZlecenia(vZlec, iLatitudeE6, TOPGps.IntToGps(ze));
                        katDopelnienia = 0;
                    } else {
                        dystans1D = getDystansDoZlecenia(vZlec, TOPGps.IntToGps(zn), iLongitudeE6);
                        katDopelnienia = 90;
                    }
                } else {
                    if (wn < zn) {
                        dystans1D = getDystansDoZlecenia(vZlec, TOPGps.IntToGps(zn), iLongitudeE6);
                        katDopelnienia = 270;
                    } else {
                        dystans1D = getDystansDoZlecenia(vZlec, iLatitudeE6, TOPGps.IntToGps(ze));
                        katDopelnienia = 180;
                    }
                }
                // The absolute bearing is made relative to iAzymutRuchu and wrapped into 0..359:
                // bearing 30 with travel 90 gives 360 - 90 + 30 = 300.
                int azymutZlecenia = katDopelnienia + (int) (180d * Math.acos((double) dystans1D / iDystansDoZlecenia) / Math.PI);
                if (azymutZlecenia >= iAzymutRuchu)
                    return azymutZlecenia - iAzymutRuchu;
                else
                    return 360 - iAzymutRuchu + azymutZlecenia;
            } else
                return -3;
        } else
            return -2;
    }

    /**
     * The error codes map to null in dystans, so the field is hidden rather than showing a
     * negative number.
     */
    public static void pokazDystansDoZlecenia(TextView iPole, int iDystans) {
        String s = dystans(iDystans);
        if (OPUtils.isEmpty(s)) {
            iPole.setVisibility(View.GONE);
        } else {
            iPole.setVisibility(View.VISIBLE);
            iPole.setText(s);
        }
    }

    /**
     * Codes -1, -2 and -3 give null. Values up to 1000 are shown in metres, e.g. 1000 gives "1000
     * m"; larger ones in kilometres with one decimal, e.g. 1500 gives "1.5 km". A locale comma
     * becomes a dot.
     */
    public static String dystans(int iDystans) {
        String s;
        switch (iDystans) {
            case -1:
            case -2:
            case -3:
                s = null;
                break;
            default:
                s = iDystans > 1000 ? String.format("%.1f km", iDystans / 1000.0) : iDystans + " m";
                s = s.replaceAll(",", ".");
        }
        return s;
    }

    /**
     * A null order or missing order coordinates hide the arrow; a missing current position still
     * shows it, pointing at 0 degrees.
     */
    public static void pokazAzymutZlecenia(ImageView iv, int iAzymut) {
        int k;
        switch (iAzymut) {
            case -1:
            case -2:
                iv.setVisibility(View.GONE);
                return;
            case -3:
                k = 0;
                break;
            default:
                k = iAzymut;
        }
        iv.setVisibility(View.VISIBLE);
        obrotObrazka(iv, k);
    }

    public static void obrotObrazka(ImageView iv, int iKat) {
        iv.setRotation(iKat);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    public void setOnPelnaTrescListener(
            OnPelnaTrescListener onPelnaTrescListener) {
        this._pelnaTrescListener = onPelnaTrescListener;
    }

    public interface OnPelnaTrescListener {
        void onPelnaTresc(boolean pelnaTresc);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void ustawIdentyfikatoryDoluGoryTresci() {
        _widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.VISIBLE);
        _widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.VISIBLE);
        if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(1)) {
            _widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
        }
        if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(-1)) {
            _widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void nawigacjaDoZlecenia() {
        // Sends the one-line area-and-street address together with the pickup coordinates and the
        // destination text and coordinates of the current order.
        _app.startOknoNawigacja(
                podajAdresDlaGoogleMaps(new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()), _OPST.getObszarGlowny()),
                _OPST.getZlecenie().GPSN(), _OPST.getZlecenie().GPSE(), _OPST.getZlecenie().Dokad(), _OPST.getZlecenie().GPSN_dokad(), _OPST.getZlecenie().GPSE_dokad());
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void zlecenieTrescMini_Click() {
        // Short beep, then the visibility of the full-content container decides which view to
        // switch to, so repeated taps alternate.
        _app.play(Jingle.RodzajeJingli.beep, 10);
        if (_zlecenieTrescPelnaMapa.getVisibility() == View.GONE)
            pokazPelnaTresc(false);
        else
            pokazTrescMini();
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void pokazPelnaTresc(boolean zmiana) {
        // Both menu managers are switched to the current-order layout before the views change.
        _pulpit.get_pulpit_pasekMenuManager().ustaw_WidokBiezacegoZlecenie();
        _pulpit.get_pulpit_menuManager().ustaw_WidokBiezacegoZlecenie();
        //
        inicjujTrescPelnaBezgotowka();
        _zlecenieMini_ikona_pokaz_tresc.setVisibility(View.GONE);
        _zlecenieMini_ikona_zamknij_tresc.setVisibility(View.VISIBLE);
        _strefy_i_zlecenia.setVisibility(View.GONE);
        _zlecenieTrescPelnaMapa.setVisibility(View.VISIBLE);
        _zleceniaWK.setVisibility(View.GONE);
        // zmiana is true when start is called for changed content: the change notice is shown and
        // the content-change jingle plays at the configured new-order volume.
        if (zmiana) {
            _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.VISIBLE);
            //
            _app.play(Jingle.RodzajeJingli.zmianaTresciZlecenia, _app.parametry().getDzwiekNoweZleceniePoziom());
        } else {
            _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);
        }
        if (_pelnaTrescListener != null)
            _pelnaTrescListener.onPelnaTresc(true);
    }

    /**
     * Visibility of the full-content container is the only state used to tell which view is
     * active.
     */
    public boolean isPokazanaPelnaTresc() {
        return (_zlecenieTrescPelnaMapa.getVisibility() == View.VISIBLE);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void pokazTrescMini() {
        // Restores the desktop menus and the zone and order list, and hides the full content.
        _pulpit.get_pulpit_pasekMenuManager().ustaw_WidokPulpitu();
        _pulpit.get_pulpit_menuManager().ustaw_WidokPulpitu();
        //
        _strefy_i_zlecenia.setVisibility(View.VISIBLE);
        _zlecenieTrescPelnaMapa.setVisibility(View.GONE);
        _zleceniaWK.setVisibility(View.VISIBLE);
        //
        _zlecenieMini_ikona_pokaz_tresc.setVisibility(View.VISIBLE);
        _zlecenieMini_ikona_zamknij_tresc.setVisibility(View.GONE);
        if (_pelnaTrescListener != null)
            _pelnaTrescListener.onPelnaTresc(false);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void inicjujTrescPelnaBezgotowka() {
        //przycisk bezgotowka
        if (_niezainicjowanyTrescPelnaPrzyciskBezgotowka && _OPST.getReklamacje().RecordCount() > 0) {
            _trescPelnaPrzyciskPlatnosc.set_aktywny(_OPST.getZlecenie().Platnosc() != 4);
            _trescPelnaPrzyciskPlatnosc.ustawAktwynosc();
            _niezainicjowanyTrescPelnaPrzyciskBezgotowka = false;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void doTimer() {
        // While the order is realized, each tick refreshes the payment button, the strip and, when
        // the full view is shown, the scroll arrows; otherwise it tears the panel down.
        if (_OPST.getZlecenie().czyZlecenieRealizowane()) {
            inicjujTrescPelnaBezgotowka();
            ustawWidokTresciMini();
            if (isPokazanaPelnaTresc()) ustawIdentyfikatoryDoluGoryTresci();
        } else
            stop();
    }

    private void ustawWidokTresciMini() {
        ArchiwaliumZlecenie zlec = new ArchiwaliumZlecenie(_app, _OPST.getZlecenie());
        //
        if (_OPST.getZleceniaOczekujace().RecordCount() > 0) {
            TDO_Zlecenia.TZlecenie zo = _OPST.getZleceniaOczekujace().get(0);
            _zlecenie_do_realizacji.setNazwa((oleToMin(zo.Data) - oleToMin(_OPST.getCzas())) + "'");
            _zlecenie_do_realizacji.setVisibility(View.VISIBLE);
        } else {
            _zlecenie_do_realizacji.setVisibility(View.GONE);
        }
        // kolory mini
        long czasWzgledemTerminu =
                (long) (oleToSec(zlec.CzasWykonania) - oleToSec(_OPST.getCzas()));
        ustawCzasTlo(czasWzgledemTerminu, zlec.is_Na_juz());
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    public void startZleceniaOczekujaceOdswiez() {
    }

    /**
     * bezZmian true opens in the compact view; false opens the full view with the change notice
     * and, when enabled in parameters, reads the order aloud.
     */
    public void start(boolean bezZmian) {
        if (_OPST.getZlecenie().czyZlecenieRealizowane()) {
            _app.rozjasnijEkran();
            ////////////////////////////////////////////////////////////
            String adres = podajAdres();
            Spanned tresc = podajPelnaTresc();
            // Each payment button is given its own new ArchiwaliumZlecenie built from the current
            // order.
            _trescPelnaPrzyciskPlatnosc.setObiektZlecenia(new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()));
            _zlecenieMapaPrzyciskPlatnosc.setObiektZlecenia(new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()));
            ///////////////////
            _zlecenieMiniAdres.setText(adres);
            _zlecenieTrescPelnaTresc.setText(tresc);
            ustawWidokTresciMini();
            // Logs the call, the bezZmian flag and the texts shown to the work archive.
            _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("MojeZlecenieBiezace.start",
                    String.valueOf(bezZmian),
                    adres + "\n" + tresc.toString());
            ////////////////////////////////////////////////////////////
            _moje_zlecenia_mini.setVisibility(View.VISIBLE);
            if (bezZmian) {
                pokazTrescMini();
            } else {
                pokazPelnaTresc(true);
                if (_app.parametry().getMowaTrescZleceniaAutomatyczniOdtwarzane()) {
                    _przyciskOdtworzMowe.odtworzMowe(podajTrescMowa(_app, new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()), true, true));
                }
            }
            if (_pelnaTrescListener != null)
                _pelnaTrescListener.onPelnaTresc(!bezZmian);
            // Removing pending callbacks before posting keeps a single refresh loop running when
            // start is called again.
            _handler.removeCallbacks(_updateTimeTask);
            _handler.postDelayed(_updateTimeTask, 50);
        } else
            stop();
    }

    /**
     * The refresh task is cancelled, the strip and full view are hidden and the desktop list shown
     * again; the listener hears false.
     */
    public void stop() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("MojeZlecenieBiezace.stop", "", "");
        _handler.removeCallbacks(_updateTimeTask);
        _moje_zlecenia_mini.setVisibility(View.GONE);
        _zlecenieTrescPelnaMapa.setVisibility(View.GONE);
        _strefy_i_zlecenia.setVisibility(View.VISIBLE);
        _zleceniaWK.setVisibility(View.VISIBLE);
        //
        if (_pelnaTrescListener != null)
            _pelnaTrescListener.onPelnaTresc(false);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private String podajAdres() {
        return MojeZleceniaBiezace.podajAdres(_app, _OPST.getZlecenie());
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private Spanned podajPelnaTresc() {
        // Full content for the panel always includes the address and hides the deadline of an
        // immediate order.
        return MojeZleceniaBiezace.podajPelnaTresc(_app, new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()), true, true);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    private void ustawCzasTlo(long czasWzgledemTerminu, boolean naJuz) {
        // More than 600 seconds, ten minutes, past the deadline uses the overdue colours; from 600
        // seconds past up to exactly the deadline uses the past-time colours, and the screen is
        // brightened when the value is exactly 0; anything later uses the before-deadline colours.
        if (czasWzgledemTerminu < -60 * 10) {// 10'
            _zlecenieMiniTlo.setBackgroundResource(_TloPrzeterminowane);
            _zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
            _zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
        } else if (czasWzgledemTerminu <= 0) {
            if (czasWzgledemTerminu == 0)
                _app.rozjasnijEkran();
            _zlecenieMiniTlo.setBackgroundResource(_TloPoCzasie);
            _zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
            _zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
        } else {
            _zlecenieMiniTlo.setBackgroundResource(_TloPrzedCzasem);
            _zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
            _zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
        }
        // An immediate order shows its label in upper case instead of the countdown; otherwise the
        // signed countdown from czasDoTerminuRealizacji is shown.
        if (naJuz)
            _zlecenieMiniTermin.setText(_app.resToString(R.string.MojeZleceniaBiezace_Na_juz).toUpperCase(Locale.getDefault()));
        else
            _zlecenieMiniTermin.setText(czasDoTerminuRealizacji(czasWzgledemTerminu));
    }
}
