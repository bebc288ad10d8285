/*
 * Drives the current-order panel on the desktop activity: a compact strip with the countdown to
 * the order time and the address, plus a full-content view and a map view it toggles between. The
 * constructor looks up every view, wires the click and touch handlers and calls start, which fills
 * the texts and begins a Handler timer that repaints the countdown every 500 ms while the order is
 * in progress and calls stop once it is not. The full-content and mini states are read back from
 * the visibility of _zlecenieTrescPelnaMapa, and each change is reported through
 * OnPelnaTrescListener. Static helpers build the address lines, the HTML order content, the
 * countdown text and the distance and bearing shown to the courier, and other screens can call
 * them.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.reklamacje.PrzyciskBezgotowka;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.Nawigacja;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;

public class ZlecenieBiezace {
	/**
	 * Ideographic (full-width) space that pads the countdown and distance texts on API 12 to 15
	 * only.
	 */
	static final String DOUBLE_BYTE_SPACE="\u3000";
	/**
	 * Receives true whenever the full content is shown, and false when the panel returns to the
	 * mini strip or is stopped.
	 */
	public interface OnPelnaTrescListener {
		void onPelnaTresc(boolean pelnaTresc);
	}
	
	private OPST _OPST;
	private App _app=null;
	private OknoPulpit _activity=null;

	private RelativeLayout _zlecenieMini;
	private ImageView _zlecenieMini_ikona_zamknij_tresc;
	private ImageView _zlecenieMini_ikona_pokaz_tresc;
	private TextView _zlecenieMiniTermin;
	private ImageView _zlecenieMiniAzymut;
	private TextView _zlecenieMiniDystans;
	private TextView _zlecenieMiniAdres;
	private RelativeLayout _zlecenieTrescPelnaMapa;
	private View _zlecenieTrescPelnaZmienionaTresc;
	private TextView _zlecenieTrescPelnaZmienionaTrescInfo;

	private ImageView _widok_zlecenie_tresc_pelna_id_gory;
	private ImageView _widok_zlecenie_tresc_pelna_id_dolu;
	private ScrollView _widok_zlecenie_tresc_pelna_suwak_tresci;
	private TextView _zlecenieTrescPelnaTresc;
	private ListView _zleceniaWK;
	private LinearLayout _zlecenieMiniTlo;
	private RelativeLayout _zlecenieTrescPelna;
	private RelativeLayout _zlecenieMapa;
	private PrzyciskBezgotowka _trescPelnaPrzyciskBezgotowka;
	private PrzyciskBezgotowka _zlecenieMapaPrzyciskBezgotowka;

	private Runnable _updateTimeTask=null;
	private Handler _handler=null;
	/**
	 * Stays true until the full-content cashless button has been set up once; see
	 * inicjujTrescPelnaBezgotowka.
	 */
	private Boolean _niezainicjowanyTrescPelnaPrzyciskBezgotowka=true;
	
	private final int _TloPrzeterminowane=R.drawable.przycisk_zlecenie_mini_przeterminowane_background;
	private final int _TloPrzedCzasem=R.drawable.przycisk_zlecenie_mini_ok_background;
	private final int _TloPoCzasie=R.drawable.przycisk_zlecenie_mini_po_czasie_background;

	public OnPelnaTrescListener _pelnaTrescListener=null;

	/**
	 * The activity's layout must already hold all these ids, because listeners are attached to the
	 * found views at once and start(true) runs at the end.
	 */
	public ZlecenieBiezace(OknoPulpit Activity, OPST OPSTLink) {
		_activity=Activity;
		_app=(App)_activity.getApplication();
		_OPST=OPSTLink;
		_zlecenieMini=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_mini_ref);
		_zlecenieMini_ikona_zamknij_tresc=(ImageView)_activity.findViewById(R.id.zlecenieMini_ikona_zamknij_tresc);
		_zlecenieMini_ikona_pokaz_tresc=(ImageView)_activity.findViewById(R.id.zlecenieMini_ikona_pokaz_tresc);
		_zlecenieMiniTermin=(TextView)_activity.findViewById(R.id.zlecenieMiniTermin);
		_zlecenieMiniAzymut=(ImageView)_activity.findViewById(R.id.zlecenieMiniAzymut);
		_zlecenieMiniDystans=(TextView)_activity.findViewById(R.id.zlecenieMiniDystans);
		_zlecenieMiniAdres=(TextView)_activity.findViewById(R.id.zlecenieMiniAdres);
		_zlecenieTrescPelnaMapa=(RelativeLayout)_activity.findViewById(R.id.zlecenieTrescPelnaMapa);
		_zlecenieTrescPelnaZmienionaTresc=(View)_activity.findViewById(R.id.zlecenieTrescPelnaZmienionaTresc);
		_zlecenieTrescPelnaZmienionaTrescInfo=(TextView)_activity.findViewById(R.id.zlecenieTrescPelnaZmienionaTrescInfo);
		// Tapping the changed-content banner hides it and stops the sound that
		// pokazPelnaTresc(true) started.
		_zlecenieTrescPelnaZmienionaTrescInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);
				_app.stopPlayZmianaTresciZlecenia();
			}
		});
		_widok_zlecenie_tresc_pelna_id_gory=(ImageView)_activity.findViewById(R.id.widok_zlecenie_tresc_pelna_id_gory);
		_widok_zlecenie_tresc_pelna_id_dolu=(ImageView)_activity.findViewById(R.id.widok_zlecenie_tresc_pelna_id_dolu);
		_widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
		_widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);
		
		_widok_zlecenie_tresc_pelna_suwak_tresci=(ScrollView)_activity.findViewById(R.id.widok_zlecenie_tresc_pelna_suwak_tresci);
		// Returning false lets the ScrollView keep scrolling normally; the event is only passed on
		// to the activity's delayed-help analysis.
		_widok_zlecenie_tresc_pelna_suwak_tresci.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_activity.opoznioneWezwaniePomocyAnaliza(event);
				return false;
			}
		});
		_zlecenieTrescPelnaTresc=(TextView)_activity.findViewById(R.id.zlecenieTrescPelnaTresc);
		
		// The swipe callbacks are all empty, so the listener matters only for forwarding each
		// touch to the activity; returning false leaves the event to normal handling.
		_zlecenieTrescPelnaTresc.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				super.onTouch(v,event);
				_activity.opoznioneWezwaniePomocyAnaliza(event);
				return false;
			}
			@Override
			public void onSwipeBottom() {}
			@Override
			public void onSwipeLeft() {}
			@Override
			public void onSwipeRight() {}
			@Override
			public void onSwipeTop() {}
		});
		
		// Returning false means a long press is not consumed here.
		_zlecenieTrescPelnaTresc.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		_zleceniaWK=(ListView)_activity.findViewById(R.id.listaWK);
		_zlecenieMiniTlo=(LinearLayout)_activity.findViewById(R.id.layout_zlecenie_mini_tresc_ref);
		_zlecenieMiniTlo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zlecenieTrescMini_Click();
			}
		});
		_zlecenieTrescPelna=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_tresc_pelna_ref);
		_zlecenieMapa=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_mapa_ref);
		
		ImageButton _zlecenieTrescPelnaPrzyciskMapa=(ImageButton)_activity.findViewById(R.id.zlecenieTrescPelnaPrzyciskMapa);
		_zlecenieTrescPelnaPrzyciskMapa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_zlecenieTrescPelna.setVisibility(View.GONE);
				_zlecenieMapa.setVisibility(View.VISIBLE);

				// The map's cashless button is refreshed on each switch to the map and is active
				// unless Bezgotowka() returns 4.
				_zlecenieMapaPrzyciskBezgotowka.set_aktywny( _OPST.getZlecenie().Bezgotowka()!=4 );
				_zlecenieMapaPrzyciskBezgotowka.UstalIdReklamacjiBezgotowka();
			}
		});

		ImageButton _zlecenieTrescPelnaPrzyciskNawigacja=(ImageButton)_activity.findViewById(R.id.zlecenieTrescPelnaPrzyciskNawigacja);
		_zlecenieTrescPelnaPrzyciskNawigacja.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nawigacjaDoZlecenia();
			}
		});
		
		ImageButton _zlecenieMapaPrzyciskNawigacja=(ImageButton)_activity.findViewById(R.id.zlecenieMapaPrzyciskNawigacja);
		_zlecenieMapaPrzyciskNawigacja.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nawigacjaDoZlecenia();
			}
		});
		
		_trescPelnaPrzyciskBezgotowka=new PrzyciskBezgotowka(_OPST, Activity, R.id.zlecenieTrescPelnaPrzyciskBezgotowka);
		_zlecenieMapaPrzyciskBezgotowka=new PrzyciskBezgotowka(_OPST, Activity, R.id.zlecenieMapaPrzyciskBezgotowka);

		ImageButton _zlecenieMapaPrzyciskTrescZlecenia=(ImageButton)_activity.findViewById(R.id.zlecenieMapaPrzyciskTrescZlecenia);
		_zlecenieMapaPrzyciskTrescZlecenia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_zlecenieTrescPelna.setVisibility(View.VISIBLE);
				_zlecenieMapa.setVisibility(View.GONE);
			}
		});

		_handler=new Handler();
		// Reposts itself every 500 ms only while the order is in progress, so the chain ends by
		// itself; doTimer then calls stop to hide the panel.
		_updateTimeTask=new Runnable() {
			public void run() {
				doTimer();
				if (_OPST.getZlecenie().czyZlecenieRealizowane()) _handler.postDelayed(this,500);
			}
		};
		// Starts in the mini state; if no order is in progress this just hides the panel.
		start(true);
	}
	
	public void setOnPelnaTrescListener(OnPelnaTrescListener pelnaTrescListener) {
		_pelnaTrescListener=pelnaTrescListener;
	}
	
	/**
	 * Both arrows are shown first, then each one is hidden when the text cannot scroll further
	 * that way: 1 checks downward, -1 upward.
	 */
	private void ustawIdentyfikatoryDoluGoryTresci() {
		_widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.VISIBLE);
		_widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.VISIBLE);
		
		if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(1)) _widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
		if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(-1)) _widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Uses the order's coordinates when its position is known, otherwise the text address with an
	 * area prefix from podajAdresDlaGoogleMaps.
	 */
	private void nawigacjaDoZlecenia() {
		if (_OPST.getZlecenie().isZnanaPozycja()) new Nawigacja(_activity).show(_OPST.getZlecenie().GPSN(), _OPST.getZlecenie().GPSE());
				else new Nawigacja(_activity).show(podajAdresDlaGoogleMaps());
	}

	/**
	 * Toggles between the two states, using whether _zlecenieTrescPelnaMapa is hidden as the
	 * current state; closing also stops the changed-content sound.
	 */
	private void zlecenieTrescMini_Click() {
		_app.play(Jingle.RodzajeJingli.beep);
		if (_zlecenieTrescPelnaMapa.getVisibility()==View.GONE) {
			pokazPelnaTresc(false);
		} else {
			_app.stopPlayZmianaTresciZlecenia();
			pokazTrescMini();
		}
	}

	/**
	 * With zmienionaTresc true (as start(false) passes it) the changed-content banner is shown and
	 * its sound is played; otherwise the banner is hidden. The order list is hidden while the full
	 * content is up.
	 */
	private void pokazPelnaTresc(boolean zmienionaTresc) {
		inicjujTrescPelnaBezgotowka();
		_zlecenieMini_ikona_pokaz_tresc.setVisibility(View.GONE);
		_zlecenieMini_ikona_zamknij_tresc.setVisibility(View.VISIBLE);
		_zlecenieTrescPelnaMapa.setVisibility(View.VISIBLE);
		_zleceniaWK.setVisibility(View.GONE);
		if (zmienionaTresc==true) {
			_zlecenieTrescPelnaZmienionaTresc.setVisibility(View.VISIBLE);
			_app.play(Jingle.RodzajeJingli.zmianaTresciZlecenia);
		} else _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);
		if (_pelnaTrescListener!=null) _pelnaTrescListener.onPelnaTresc(true);
	}
	
	public boolean isPokazanaPelnaTresc() {
		return _zlecenieTrescPelnaMapa.getVisibility()==View.VISIBLE;
	}
	
	private void pokazTrescMini() {
		_zlecenieTrescPelnaMapa.setVisibility(View.GONE);
		_zleceniaWK.setVisibility(View.VISIBLE);
		_zlecenieMini_ikona_pokaz_tresc.setVisibility(View.VISIBLE);
		_zlecenieMini_ikona_zamknij_tresc.setVisibility(View.GONE);
		if (_pelnaTrescListener!=null) _pelnaTrescListener.onPelnaTresc(false);
	}
	
	/**
	 * Runs its setup once, and only after the complaints table has at least one record; until then
	 * each timer tick and each open of the full content tries again.
	 */
	private void inicjujTrescPelnaBezgotowka() {
		if ( (_niezainicjowanyTrescPelnaPrzyciskBezgotowka)&&(_OPST.getReklamacje().RecordCount()>0) ) {
			_trescPelnaPrzyciskBezgotowka.set_aktywny( _OPST.getZlecenie().Bezgotowka()!=4 );
			_trescPelnaPrzyciskBezgotowka.UstalIdReklamacjiBezgotowka();
			_niezainicjowanyTrescPelnaPrzyciskBezgotowka=false;
		}
	}
	
	/***
	 * Simple timer function
	 */
	private void doTimer() {
		if (_OPST.getZlecenie().czyZlecenieRealizowane()) {
			inicjujTrescPelnaBezgotowka();
			ustawWidokTresciMini();
			if (isPokazanaPelnaTresc()) ustawIdentyfikatoryDoluGoryTresci();
		} else stop();
	}

	/**
	 * Passes the seconds left until the order time: with both times in OLE days, a difference of
	 * 0.5 day gives 43200 s. Flag bit 0x10 switches the countdown to the fixed Na_juz text.
	 */
	private void ustawWidokTresciMini() {
		ArchiwaliumZlecenie ArchiwumZlecenia=new ArchiwaliumZlecenie(_OPST.getZlecenie());
		ustawCzasTlo(oleToSec(ArchiwumZlecenia.CzasWykonania)-oleToSec(_OPST.getCzas()), (ArchiwumZlecenia.Flaga & 0x10)!=0);
	}
	
	private long oleToMin(double ole) {
		return (long)((double)ole*(24.00*60.00)); // Dni OLE na minuty
	}
	/**
	 * Converts OLE days (whole days plus a fraction) to whole seconds by multiplying by 86400 and
	 * truncating, so 0.25 becomes 21600.
	 */
	private long oleToSec(double ole) {
		return (long)((double)ole*(24.00*60.00*60.00)); // Dni OLE na sekundy
	}

	/**
	 * Refills both texts and the cashless buttons' order objects from the current order on each
	 * call. Any pending tick is removed before posting a new one after 50 ms, so repeated calls
	 * never run two timer chains at once.
	 */
	public void start(boolean pokazTrescMini) {
		if (_OPST.getZlecenie().czyZlecenieRealizowane()) {
			_app.rozjasnijEkran();
			_trescPelnaPrzyciskBezgotowka.setObiektZlecenia(new ArchiwaliumZlecenie(_OPST.getZlecenie()));
			_zlecenieMapaPrzyciskBezgotowka.setObiektZlecenia(new ArchiwaliumZlecenie(_OPST.getZlecenie()));
			_zlecenieMiniAdres.setText(podajAdres());
			_zlecenieTrescPelnaTresc.setText(podajPelnaTresc());
			ustawWidokTresciMini();
			
			_zlecenieMini.setVisibility(View.VISIBLE);
			
			if (pokazTrescMini) pokazTrescMini(); else pokazPelnaTresc(true);
			if (_pelnaTrescListener!=null) _pelnaTrescListener.onPelnaTresc(isPokazanaPelnaTresc());
			_handler.removeCallbacks(_updateTimeTask);
			_handler.postDelayed(_updateTimeTask,50);
		} else stop();
	}
	/**
	 * Cancels the timer, hides the whole panel and brings the order list back.
	 */
	public void stop() {
		_handler.removeCallbacks(_updateTimeTask);
		_zlecenieMini.setVisibility(View.GONE);
		_zlecenieTrescPelnaMapa.setVisibility(View.GONE);
		_zleceniaWK.setVisibility(View.VISIBLE);
		if (_pelnaTrescListener!=null) _pelnaTrescListener.onPelnaTresc(false);
	}

	private String podajAdres() {
		return podajAdres(_OPST.getZlecenie());
	}
	/**
	 * Puts the area on its own line above the address, split by CRLF, when the order has a
	 * non-blank area; otherwise returns only the address.
	 */
	static public String podajAdres(TOPSTZlecenie Zlecenie) {
		ArchiwaliumZlecenie ArchiwumZlecenia=new ArchiwaliumZlecenie(Zlecenie);
		if (Zlecenie.Obszar().trim().length()>0) return ArchiwumZlecenia.Obszar+"\r\n"+adres(ArchiwumZlecenia, true); else return adres(ArchiwumZlecenia, true);
	}
	/**
	 * Builds street, then number, then the suffix: a suffix that starts with '/' is joined with no
	 * space, so street A, number 5 and suffix /3 give "A 5/3". With NazwaMiejsca set and a place
	 * name present, the place name leads and the address follows in brackets, for example "P (A
	 * 5/3)", or the name alone when the address is empty.
	 */
	static public String adres(ArchiwaliumZlecenie ArchiwumZlecenia, boolean NazwaMiejsca) {
		String Adres=ArchiwumZlecenia.Ulica;
		if (ArchiwumZlecenia.UlicaNr.trim().length()>0) Adres=Adres+" "+ArchiwumZlecenia.UlicaNr;
		
		if (ArchiwumZlecenia.UlicaNrM.trim().length()>0) {
			if (ArchiwumZlecenia.UlicaNrM.charAt(0)=='/') Adres=Adres+ArchiwumZlecenia.UlicaNrM; else Adres=Adres+" "+ArchiwumZlecenia.UlicaNrM;
		}
		if ( (NazwaMiejsca) && (ArchiwumZlecenia.NazwaMiejsca.trim().length()>0) ) return ArchiwumZlecenia.NazwaMiejsca.trim()+((Adres.length()>0) ? (" ("+Adres+")") : ""); else return Adres;
	}

	/**
	 * Leaves out the place name so only street parts go to the navigator, and falls back to the
	 * main area from OPST when the order has none.
	 */
	private String podajAdresDlaGoogleMaps() {
		ArchiwaliumZlecenie ArchiwumZlecenia=new ArchiwaliumZlecenie(_OPST.getZlecenie());
		if (ArchiwumZlecenia.Obszar.trim().length()>0) return ArchiwumZlecenia.Obszar+", "+adres(ArchiwumZlecenia, false); else return _OPST.getObszarGlowny()+", "+adres(ArchiwumZlecenia, false);
	}

	static public String podajAdresWJednejLinii(ArchiwaliumZlecenie ArchiwumZlecenia) {
		if (ArchiwumZlecenia.Obszar.trim().length()>0) return ArchiwumZlecenia.Obszar+", "+ZlecenieBiezace.adres(ArchiwumZlecenia, true); else return ZlecenieBiezace.adres(ArchiwumZlecenia, true);
	}
	/**
	 * Time only, or time followed by the date when pokazCalaDate is set.
	 */
	static public String podajTerminRealizacji(ArchiwaliumZlecenie ArchiwumZlecenia, boolean pokazCalaDate) {
		String PelnaTresc=OPUtils.TerminToCzasString(ArchiwumZlecenia.CzasWykonania);
		if (pokazCalaDate) PelnaTresc=PelnaTresc+", "+OPUtils.TerminToDataString(ArchiwumZlecenia.CzasWykonania);
		return PelnaTresc;
	}
	
	private Spanned podajPelnaTresc() {
		return podajPelnaTresc(_app,new ArchiwaliumZlecenie(_OPST.getZlecenie()),true,true);
	}
	
	/**
	 * Uses the order's own HTML when present. Otherwise it assembles labelled sections in a fixed
	 * order: status, price, card, flag headings, address, car number, directions, notes, time,
	 * zone, client, VIP, card firm, firm, discount, features and kind. Note that pokazCenaZaKurs
	 * gates the address section, while pomijajCzasowkaTermin hides the time for orders with flag
	 * bit 0x10.
	 */
	static public Spanned podajPelnaTresc(App Amain, ArchiwaliumZlecenie ArchiwumZlecenia, boolean pokazCenaZaKurs, boolean pomijajCzasowkaTermin) {
		if (!OPUtils.isEmpty(ArchiwumZlecenia.TrescZleceniaHTML)) {
			return Html.fromHtml(ArchiwumZlecenia.TrescZleceniaHTML);
		} else {
			String TrescHTML="";
			
			// Status wykonywania zlecenia
			if (ArchiwumZlecenia.Status>0) {
				String naglowek="- " + Amain.resToString(R.string.Status).toLowerCase(Locale.getDefault())+"<br />";
				// Status 1 is shown in capitals, 2 as is, and any other positive value as "?".
				if (ArchiwumZlecenia.Status==1) TrescHTML=naglowek + "<b>"+Amain.resToString(R.string.Anulowane).toUpperCase(Locale.getDefault())+"</b><br /><br />";
					else if (ArchiwumZlecenia.Status==2) TrescHTML=naglowek + "<b>"+Amain.resToString(R.string.Wykonane)+"</b><br /><br />";
						else TrescHTML=naglowek + "<b>?</b><br /><br />";
			}
			
			// Cena za kurs
			if (ArchiwumZlecenia.CenaZaKurs>0) {
				int idStringu;
				switch(ArchiwumZlecenia.CenaZaKursRodzaj) {
					case 1:
						idStringu=R.string.Cena_gwarantowana;
						break;
					case 2:
						idStringu=R.string.Cena_przyblizona;
						break;
					default:
						idStringu=R.string.Cena;
				}
				String CenaNapis="";
				// CenaZaKurs is held in hundredths: 1250 gives 12 and 50 and uses the full format,
				// while 1200 gives 12 and 0 and uses the whole-amount format.
				int DolneGrosze=ArchiwumZlecenia.CenaZaKurs/100;
				int Grosze=ArchiwumZlecenia.CenaZaKurs-DolneGrosze*100;
				if (Grosze>0) CenaNapis=String.format(Amain.resToString(R.string.Kwota_walutowa_pelna),DolneGrosze,Grosze); else CenaNapis=String.format(Amain.resToString(R.string.Kwota_walutowa_calkowita),DolneGrosze);
				// Any price type other than 1 or 2 falls back to the plain Cena label.
				TrescHTML=TrescHTML + "- " + Amain.resToString(idStringu).toLowerCase(Locale.getDefault())+ "<br />"+	"<font color=#ff0000><b><big>"+CenaNapis+"</big></b></font>"+"<br /><br />";
			}
			
			// Zlecenie na kartę
			if (ArchiwumZlecenia.FirmaKarta.length()>0) TrescHTML=TrescHTML + "  <b><big>"+Amain.resToString(R.string.Zlecenie_na_karte).toUpperCase(Locale.getDefault())+"</big></b><br /><br />";
			
			// Nakaz
			if ((ArchiwumZlecenia.Flaga & 1)!=0) TrescHTML=TrescHTML + "  <b><big>"+Amain.resToString(R.string.Nakaz).toUpperCase(Locale.getDefault())+"</big></b><br /><br />";

			// Pilne
			if ((ArchiwumZlecenia.Flaga & 4)!=0) TrescHTML=TrescHTML + "  <b><big>"+Amain.resToString(R.string.Pilne).toUpperCase(Locale.getDefault())+"</big></b><br /><br />";
			
			// Czasowka
			if ((ArchiwumZlecenia.Flaga & 8)!=0) TrescHTML=TrescHTML + "  <b><big>"+Amain.resToString(R.string.Czasowka).toUpperCase(Locale.getDefault())+"</big></b><br /><br />";
			
			// Adres
			if (pokazCenaZaKurs) TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.Adres).toLowerCase(Locale.getDefault())+"<br />"+
					"  <b>"+ZlecenieBiezace.podajAdresWJednejLinii(ArchiwumZlecenia)+"</b><br /><br />";
			
			// Który z kolei na ile zamówionych...
			if (ArchiwumZlecenia.NaIle_KtoreNaIle>1) TrescHTML=TrescHTML + "- "+Amain.resToString(R.string.Woz).toLowerCase(Locale.getDefault())+"<br />"+	"  <b>"+String.format(Amain.resToString(R.string.Woz_d_z_d_zamowionych).toLowerCase(Locale.getDefault()),ArchiwumZlecenia.Ktore_KtoreNaIle,ArchiwumZlecenia.NaIle_KtoreNaIle)+"</b><br /><br />";

			// Dojazd
			if (ArchiwumZlecenia.Dojazd.trim().length()>0) TrescHTML=TrescHTML + "- " +Amain.resToString(R.string.Dojazd).toLowerCase(Locale.getDefault())+"<br />  <b>"+ArchiwumZlecenia.Dojazd+"</b><br /><br />";

			// Uwagi
			if (ArchiwumZlecenia.Uwagi.trim().length()>0) TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.Uwagi).toLowerCase(Locale.getDefault())+"<br />"+	"  <b><font color=#ff0000>"+ArchiwumZlecenia.Uwagi+"</font></b><br /><br />";
			
			// Termin
			if ( (((ArchiwumZlecenia.Flaga & 0x10)!=0) & !pomijajCzasowkaTermin) | ((ArchiwumZlecenia.Flaga & 0x10)==0) ) TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.Termin).toLowerCase(Locale.getDefault())+"<br />  <b>"+ZlecenieBiezace.podajTerminRealizacji(ArchiwumZlecenia, true)+"</b><br /><br />";
						
			// Strefa
			TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.strefa).toLowerCase(Locale.getDefault())+"<br />  <b>"+ArchiwumZlecenia.Strefa+"</b><br /><br />";

			// Klient
			TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.Klient).toLowerCase(Locale.getDefault())+"<br />  <b>"+ArchiwumZlecenia.Klient+"</b><br /><br />";
			
			// Karta Vip
			if (ArchiwumZlecenia.KartaVIP.trim().length()>0) TrescHTML=TrescHTML + "  <b>"+Amain.resToString(R.string.VIP)+": "+ArchiwumZlecenia.KartaVIP+"</b><br /><br />";

			// Firma Karta
			if (ArchiwumZlecenia.FirmaKarta.trim().length()>0) TrescHTML=TrescHTML + "  <b>"+Amain.resToString(R.string.Karta).toLowerCase(Locale.getDefault())+": "+ArchiwumZlecenia.FirmaKarta+"</b><br /><br />";

			// Firma
			if (ArchiwumZlecenia.Firma.trim().length()>0) TrescHTML=TrescHTML + "  <b>"+Amain.resToString(R.string.Firma).toLowerCase(Locale.getDefault())+": "+ArchiwumZlecenia.Firma+"</b><br /><br />";

			// Rabat
			if (ArchiwumZlecenia.Rabat!=0) TrescHTML=TrescHTML + "  <b>"+Amain.resToString(R.string.Rabat).toLowerCase(Locale.getDefault())+": "+ArchiwumZlecenia.Rabat+"%</b><br /><br />";
			
			// Cechy
			if (ArchiwumZlecenia.Cechy.trim().length()>0) TrescHTML=TrescHTML + "- " + Amain.resToString(R.string.Cechy).toLowerCase(Locale.getDefault())+"<br />  <b>"+ArchiwumZlecenia.Cechy+"</b>";

			// Rodzaj zlecenia
			switch (ArchiwumZlecenia.RodzajZlecenia) {
				// Kind 0 and any value above 3 add nothing; Cechy ends without a line break, so
				// this kind line continues on the same line.
				case 0:break;
				case 1:TrescHTML=TrescHTML + " <b>"+Amain.resToString(R.string.Rodzaj)+": "+ Amain.resToString(R.string.Stale).toUpperCase(Locale.getDefault())+"</b><br /><br />";break;
				case 2:TrescHTML=TrescHTML + " <b>"+Amain.resToString(R.string.Rodzaj)+": "+Amain.resToString(R.string.Terminowe).toUpperCase(Locale.getDefault())+"</b><br /><br />";break;
				case 3:TrescHTML=TrescHTML + "  <b>"+Amain.resToString(R.string.Rodzaj)+": "+Amain.resToString(R.string.Zakupy).toUpperCase(Locale.getDefault())+"</b><br /><br />";break;
			}
			
			return Html.fromHtml(TrescHTML);
		}
	}
	
	/**
	 * The value arrives in seconds (see ustawWidokTresciMini). Below -600, more than ten minutes
	 * past the time, the expired style is used. From -600 to 0 the past-time style is used, and
	 * positive values get the before-time style.
	 */
	private void ustawCzasTlo(long czasWOleMin, boolean czyNaJuz) {
		if (czasWOleMin<-600) {
			_zlecenieMiniTlo.setBackgroundResource(_TloPrzeterminowane);
			_zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
			_zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
		} else {
			if (czasWOleMin<=0) {
				// Brightens the screen on ticks where the remaining time truncates to exactly
				// zero; with 500 ms ticks that can happen on up to two ticks.
				if (czasWOleMin==0) _app.rozjasnijEkran();
				_zlecenieMiniTlo.setBackgroundResource(_TloPoCzasie);
				_zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
				_zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
			} else {
				_zlecenieMiniTlo.setBackgroundResource(_TloPrzedCzasem);
				_zlecenieMiniAdres.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
				_zlecenieMiniTermin.setTextColor(_app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
			}
		}
		String atrapa="";
		if ( (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1)&&(Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ) atrapa=DOUBLE_BYTE_SPACE;
		if (czyNaJuz) {
			_zlecenieMiniTermin.setText(atrapa+_app.resToString(R.string.Na_juz).toUpperCase(Locale.getDefault())+atrapa);
		} else {
			_zlecenieMiniTermin.setText(atrapa+czasDoTerminuRealizacji(czasWOleMin)+atrapa);
		}
	}
	
	/**
	 * Splits the absolute value into days, hours, minutes and seconds and adds a leading minus for
	 * negative input. For example, -3725 gives 0 d, 1 h, 2 min and 5 s, shown as "-1:02:05", and
	 * 90061 gives "1d 1:01:01". Days and hours are left out when they are zero.
	 */
	static public String czasDoTerminuRealizacji(long czasWOleMin) {
		long daf = Math.abs(czasWOleMin);
		long day = daf / 60 / 60 / 24;
		daf = daf - day * (60 * 60 * 24);
		long hrs = daf / 60 / 60;
		daf = daf - hrs * (60 * 60);
		long min = daf / 60;
		daf = daf - 60 * min;
		long sec = daf;
		String Czas_str="";
		if (Math.abs(day)>0) Czas_str=String.format("%dd %d:%02d:%02d",day,hrs,min,sec); else
			if (Math.abs(hrs)>0) Czas_str=String.format("%d:%02d:%02d",hrs,min,sec); else
				Czas_str=String.format("%d:%02d",min,sec);
		return (czasWOleMin<0) ? "-"+Czas_str : Czas_str;
	}
	
	static public int getDystansDoZlecenia(ArchiwaliumZlecenie Zlecenie, double gpsN, double gpsE) {
		if (Zlecenie==null) return -1;
		return getDystans(Zlecenie.GPSN, Zlecenie.GPSE, gpsN, gpsE);
	}

	/**
	 * Zero is read as "no position": -2 means the order has no coordinates and -3 means the
	 * courier has none. dystans and pokazAzymutZlecenia both read these codes. The int coordinates
	 * are converted with TOPGps.IntToGps before measuring, and the result is truncated to int.
	 */
	static public int getDystans(int zlecenieN, int zlecenieE, double kurierN, double kurierE) {
		if ( (zlecenieN==0) || (zlecenieE==0) ) return -2;
		if (  (kurierN==0) ||  (kurierE==0) ) return -3;
		return (int)TOPGps.Dystans(TOPGps.IntToGps(zlecenieN), TOPGps.IntToGps(zlecenieE), kurierN, kurierE);
	}

	static public int getDystans(double zlecenieN, double zlecenieE, double kurierN, double kurierE) {
		if ( (zlecenieN==0) || (zlecenieE==0) ) return -2;
		if (  (kurierN==0) ||  (kurierE==0) ) return -3;
		return (int)TOPGps.Dystans(zlecenieN, zlecenieE, kurierN, kurierE);
	}

	/***
	 * Obliczanie azymutu do zlecenia w stopniach 0..360
	 */
	static public int getAzymutZlecenia(ArchiwaliumZlecenie Zlecenie, int dystansDoZlecenia, double kurierN, double kurierE, int kurierAzymut) {
		// The error codes match getDystans, and zero distance gives bearing 0. Each of the four
		// quadrants around the order point chooses which axis distance is measured and adds a base
		// angle of 0, 90, 180 or 270.
		if (Zlecenie==null) return -1;
		if ( (Zlecenie.GPSN==0) || (Zlecenie.GPSE==0) ) return -2;
		if ( (kurierN==0) ||  (kurierE==0)||(dystansDoZlecenia<0) ) return -3;
		if (dystansDoZlecenia==0) return 0;
		
		// Punktem odniesienia jest punkt zlecenia na osi Północ-Południe i Wschód-Zachód
		// W tym punkcie zbiegają wszystkie 4 ćwiartki
		int kHow=0;
		int GpsE0=Zlecenie.GPSE;
		int GpsN0=Zlecenie.GPSN;
		int gpsE=TOPGps.GpsToInt(kurierE);
		int gpsN=TOPGps.GpsToInt(kurierN);

		int GpsDN=0;

		if (gpsE<=GpsE0) {
			if (gpsN<GpsN0) {
				// Ćwiartka PN-W
				GpsDN=getDystansDoZlecenia(Zlecenie, kurierN,TOPGps.IntToGps(GpsE0));
				kHow=0;
			} else {
				// Ćwiartka PD-W
				GpsDN=getDystansDoZlecenia(Zlecenie, TOPGps.IntToGps(GpsN0),kurierE);
				kHow=90;
			}
		} else {
			if (gpsN<GpsN0) {
				// Ćwiartka PN-E
				GpsDN=getDystansDoZlecenia(Zlecenie, TOPGps.IntToGps(GpsN0),kurierE);
				kHow=270;
			} else {
				// Ćwiartka PD-E
				GpsDN=getDystansDoZlecenia(Zlecenie, kurierN,TOPGps.IntToGps(GpsE0));
				kHow=180;
			}
		}

		// The arccos of the axis distance over the straight distance gives the angle inside the
		// quadrant. For example, 500 over 1000 gives acos 0.5, which is 60 degrees; with base 90
		// that makes 150, and with a courier heading of 200 the result is 360-(200-150)=310.
		double azZlecenia=(double)GpsDN/(double)dystansDoZlecenia;
		kHow=kHow+(int)((Math.acos(azZlecenia)*180)/Math.PI);
		
		// Korekta azymutu o kierunek kompasu kierowcy
		if (kHow>=kurierAzymut) return kHow-kurierAzymut; else return 360-(kurierAzymut-kHow);
	}
	
	static public void pokazDystansDoZlecenia(TextView _zlecenieMiniDystans, int dystansJW) {
		// The codes -1 and -2 produce no text, so the view is hidden; any other value shows it
		// with the formatted distance.
		String TrescDystansu=dystans(dystansJW); 
		if (OPUtils.isEmpty(TrescDystansu)) _zlecenieMiniDystans.setVisibility(View.GONE);
		else {
			_zlecenieMiniDystans.setVisibility(View.VISIBLE);
			_zlecenieMiniDystans.setText(TrescDystansu);
		}
	}

    @SuppressLint("DefaultLocale")
	static public String dystans(int dystansJW) {

    	String wynik="";
		switch (dystansJW) {
			// -3 (courier position unknown) still shows a placeholder, unlike -1 and -2, which
			// return null.
			case -3:wynik="? km";break;
			case -1:return null;
			case -2:return null;
			default: {
				// Above 1000 the value is shown in km with one decimal, so 1500 gives "1.5 km"
				// while exactly 1000 stays "1000 m". The default locale may print a comma, which
				// the next step turns into a dot.
				if (dystansJW>1000) {
					wynik=String.format("%.1f km", (double)dystansJW/1000.000000);
				} else wynik=dystansJW+" m";
			}
		}
		wynik=wynik.replaceAll(",", ".");

		// Na API 12..15 tekst jest otaczany dodatkową spacją pełnej szerokości
		String atrapa="";
		if ( (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1)&&(Build.VERSION.SDK_INT<=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ) atrapa=DOUBLE_BYTE_SPACE;
		return atrapa+wynik+atrapa;
	}

	static public void pokazAzymutZlecenia(ImageView _zlecenieMiniAzymut, int azymutZlecenia) {
		int kat=azymutZlecenia;
		// -3 draws the arrow at 0 degrees instead of hiding it; -1 and -2 hide it.
		switch (azymutZlecenia) {
			case -3:kat=0;break;
			case -2:_zlecenieMiniAzymut.setVisibility(View.GONE);return;
			case -1:_zlecenieMiniAzymut.setVisibility(View.GONE);return;
		}
		_zlecenieMiniAzymut.setVisibility(View.VISIBLE);
		obrotObrazka(_zlecenieMiniAzymut,kat);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static public void obrotObrazka(ImageView widok, int kat) {
		// Before Honeycomb, where View.setRotation does not exist, the image matrix is rotated
		// about the view's centre; this depends on the view already having its width and height.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			Matrix matrix = new Matrix();
			widok.setScaleType(ImageView.ScaleType.MATRIX);
			matrix.postRotate(kat, widok.getWidth() / 2, widok.getHeight() / 2);
			widok.setImageMatrix(matrix);
		} else widok.setRotation(kat);
	}
	
}
