/*
 * Builds the slide-out action menu of the main desk window and rebuilds it whenever the terminal's
 * state changes. The constructor wraps a Menu in the base manager and picks slide animations by
 * screen orientation. Each public ustaw_ method clears the menu, adds a state-specific set of
 * actions, and finishes with a shared block from dodajAkcjeStatyczne. Every action gets a listener
 * that usually writes a UI entry to the work archive and then asks the OknoPulpit window to open
 * the matching screen. Items, conditions and spacers are added in call order, so the order of
 * calls sets the layout.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaBrakKlienta;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaDojazd;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaDojazdDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaDyspozycyjny;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaKoniecKursu;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaKoniecPracy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaKursemDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuArchiwaNaglowek;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuArchiwumWiadomosci;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuArchiwumZlecen;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuDzienNoc;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuInformacjeLogPracy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuInformacjeNaglowek;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuInformacjeTerminal;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuInformacjeZdarzenia;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuKoniecPracy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuNapad;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuNowySMS;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuPolecenia;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuSOSWypadek;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuTaksometr_Lapka;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuTaksometr_ZlecenieBiezace;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaDzwiekow;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaJezyka;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaMowy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaNaglowek;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaNawigacja;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuUstawieniaTaxi;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaNaMiejscu;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaObslugaZlecenia;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPoczatekKursuZKlientem;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPrzerwa;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaReklamacje;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaStartPraca;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaWolny;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaWypis;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZadzwonDoKlienta;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZadzwonNaCentrale;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZajety;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapis;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisDoPodstrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisJakoSlup;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisJakoSlupDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZmianaStatusu;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;
import pl.com.evvevel.utils.OPUtils;

public class Pulpit_MenuManager extends AbstractMenuManager {
	
	/**
	 * iPrzygaszanie and kontenerMenu are used only to build the Menu handed to the base class;
	 * this class keeps no reference to them.
	 */
	public Pulpit_MenuManager(App app, OknoPulpit okno, boolean iPrzygaszanie, ViewGroup kontenerMenu) {
		super(app, okno, new Menu(app, okno, iPrzygaszanie, kontenerMenu));
		
		// In portrait the menu slides up from the bottom and closes downward; in landscape it
		// opens from the right edge and closes back to the right. Opening and closing are set as a
		// matching pair, so changing one side without the other would give a menu that leaves in a
		// different direction than it came.
		if (_app.isPortrait(okno)) {
			set_otwarcie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_z_dolu_ku_gorze);
			set_zamkniecie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol);
		} else {
			set_otwarcie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_od_prawej_do_lewej);
			set_zamkniecie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_od_lewej_do_prawej);
		}
	}
	
	/**
	 * Adds the block that closes every layout built by the ustaw_ methods: messaging, commands,
	 * taximeter, events, end of work, then archive, settings and information groups. Some items
	 * depend on fleet parameters or on the app language, so the block can differ between fleets
	 * and languages.
	 */
	private void dodajAkcjeStatyczne() {
		// dodajAkcje returns the added action, so the listener is chained directly onto it. Each
		// listener first logs a UI-type archive entry with the localized label and an empty second
		// value, then opens the screen. As a result the archive records the choice before the
		// screen appears.
		dodajAkcje(new AkcjaMenuNowySMS(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Nowy_SMS), "");
			_okno.showAkcjaNowySMS();
		});
		
		// Special commands are offered only when the fleet does not forbid them; the same pattern
		// applies to the taximeter and events items below.
		if (!_app.parametryFloty().getZakazPolecenSpecjalnych())
			dodajAkcje(new AkcjaMenuPolecenia(_app)).setOnWywolanieAkcjiListener(() ->{
				_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Polecenia), "");
				_okno.showAkcjaPoleceniaSpecjalne();
			});
		
		
		if (!_app.parametryFloty().getZakazTaksometru()) dodajAkcje_Taksometr_Lapka();
		if (!_app.parametryFloty().getZakazZdarzen())
			dodajAkcje(new AkcjaMenuInformacjeZdarzenia(_app)).setOnWywolanieAkcjiListener(() ->{
				_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Zdarzenia), "");
				_okno.showAkcjaZdarzenia();
			});
		
		dodajAkcje(new AkcjaMenuKoniecPracy(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Koniec_pracy), "");
			_okno.showAkcjaKoniecPracy();
		});
		
		// Heading items such as this one get no listener, so choosing them runs nothing from this
		// class; they only start the archive group, as the settings and information headings do
		// further down.
		dodajAkcje(new AkcjaMenuArchiwaNaglowek(_app));
		dodajAkcje(new AkcjaMenuArchiwumZlecen(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Archiwum_zlecen), "");
			_okno.showAkcjaArchiwumZlecen();
		});
		
		dodajAkcje(new AkcjaMenuArchiwumWiadomosci(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Archiwum_wiadomosci), "");
			_okno.showAkcjaArchiwumWiadomosci();
		});
		
		dodajAkcje(new AkcjaMenuUstawieniaNaglowek(_app));
		dodajAkcje(new AkcjaMenuDzienNoc(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dzien_noc), "");
			_okno.przelaczDzienNoc();
		});
		
		dodajAkcje(new AkcjaMenuUstawieniaTaxi(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_taxi), "");
			_okno.showAkcjaUstawieniaWozu();
		});
		dodajAkcje(new AkcjaMenuUstawieniaStrefy(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_strefy), "");
			_okno.showAkcjaUstawieniaStref();
		});
		dodajAkcje(new AkcjaMenuUstawieniaNawigacja(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_nawigacja), "");
			_okno.showAkcjaUstawieniaNawigacji();
		});
		// The speech settings item exists only when the app reports Polish as its language. Other
		// languages simply skip it, and the sound settings item follows directly.
		if (_app.isJezykPolski())
			dodajAkcje(new AkcjaMenuUstawieniaMowy(_app)).setOnWywolanieAkcjiListener(() ->{
				_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_Mowa), "");
				_okno.showAkcjaUstawieniaMowy();
			});
		dodajAkcje(new AkcjaMenuUstawieniaDzwiekow(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_Dzwieki), "");
			_okno.showAkcjaUstawieniaDzwiekow();
		});
		dodajAkcje(new AkcjaMenuUstawieniaJezyka(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Ustawienia_Jezyk), "");
			_okno.showAkcjaUstawieniaJezyka();
		});
		
		dodajAkcje(new AkcjaMenuInformacjeNaglowek(_app));
		dodajAkcje(new AkcjaMenuInformacjeTerminal(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Terminal), "");
			_okno.showAkcjaInformacjaTerminal();
		});
		dodajAkcje(new AkcjaMenuInformacjeLogPracy(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Informacje_Log_pracy), "");
			_okno.showAkcjaInformacjaLogPracy();
		});
		
	}
	
	/**
	 * The cast assumes _menu is the Menu created in the constructor, since adding spacers is done
	 * on Menu itself rather than through the base manager.
	 */
	private void dodajSeparator() {
		((Menu)_menu).dodajSeparator();
	}
	
	private void dodajAkcje_Reklamacje() {
		// The lambda reads the current order only when the action is invoked, so the complaint
		// screen gets an ArchiwaliumZlecenie built from the order as it is at tap time, not at
		// menu build time.
		dodajAkcje(new AkcjaReklamacje(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Reklamacje), "");
			_okno.showAkcjaReklamacje(new ArchiwaliumZlecenie(_app, _app.getOPST().getZlecenie()));
		});
	}
	
	private void dodajAkcje_Taksometr_ZlecenieBiezace() {
		dodajAkcje(new AkcjaMenuTaksometr_ZlecenieBiezace(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Taksometr_ZlecenieBiezace), "");
			_okno.showAkcjaTaksometr_ZlecenieBiezace();
		});
	}
	
	private void dodajAkcje_Taksometr_Lapka() {
		// Used by dodajAkcjeStatyczne only when the fleet allows the taximeter; the listener logs
		// the choice before opening the taximeter screen.
		dodajAkcje(new AkcjaMenuTaksometr_Lapka(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Taksometr_Lapka), "");
			_okno.showAkcjaTaksometr_Lapka();
		});
	}
	
	private void dodajAkcje_ObslugaZlecenia() {
		dodajAkcje(new AkcjaObslugaZlecenia(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia), "");
			_okno.showAkcjaObslugaZlecenia(new ArchiwaliumZlecenie(_app, _app.getOPST().getZlecenie()));
		});
	}
	
	private void dodajAkcje_BrakKlienta() {
		dodajAkcje(new AkcjaBrakKlienta(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaBrakKlienta());
	}
	
	private void dodajAkcje_Dojazd() {
		dodajAkcje(new AkcjaDojazd(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaDojazd());
	}
	
	private void dodajAkcje_DojazdDoStrefy() {
		dodajAkcje(new AkcjaDojazdDoStrefy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaDojazdDoStrefy());
	}
	
	private void dodajAkcje_Dyspozycyjny() {
		dodajAkcje(new AkcjaDyspozycyjny(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaDyspozycyjny());
	}
	
	private void dodajAkcje_KoniecKursu() {
		dodajAkcje(new AkcjaKoniecKursu(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaKoniecKursu());
	}
	
	private void dodajAkcje_KoniecPracy() {
		dodajAkcje(new AkcjaKoniecPracy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaKoniecPracy());
	}
	
	private void dodajAkcje_KursemDoStrefy() {
		dodajAkcje(new AkcjaKursemDoStrefy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaKursemDoStrefy());
	}
	
	private void dodajAkcje_NaMiejscu() {
		dodajAkcje(new AkcjaNaMiejscu(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaNaMiejscu());
	}
	
	private void dodajAkcje_SOSWypadek() {
		// Added only by layouts that first check that the network's SOS accident phone number is
		// not empty.
		dodajAkcje(new AkcjaMenuSOSWypadek(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_SOS_Wypadek), "");
			_okno.showAkcjaSOSWypadek();
		});
	}
	
	private void dodajAkcje_Napad() {
		// The alarm action is the first item in every layout below. Its archive entry uses the
		// alarm label rather than one named after the action class.
		dodajAkcje(new AkcjaMenuNapad(_app)).setOnWywolanieAkcjiListener(()-> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Alarm), "");
			_okno.showAkcjaNapad();
		});
	}
	
	private void dodajAkcje_PoczatekKursuZKlientem() {
		dodajAkcje(new AkcjaPoczatekKursuZKlientem(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaPoczatekKursuZKlientem());
	}
	
	private void dodajAkcje_Przerwa() {
		dodajAkcje(new AkcjaPrzerwa(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaPrzerwa());
	}
	
	private void dodajAkcje_StartPraca() {
		dodajAkcje(new AkcjaStartPraca(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaStartPraca());
	}
	
	private void dodajAkcje_Wolny() {
		dodajAkcje(new AkcjaWolny(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaWolny());
	}
	
	private void dodajAkcje_WypisZeStrefy() {
		dodajAkcje(new AkcjaWypis(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaWypisZeStrefy());
	}
	
	private void dodajAkcje_ZadzwonDoKlienta() {
		dodajAkcje(new AkcjaZadzwonDoKlienta(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZadzwonDoKlienta());
	}
	
	private void dodajAkcje_ZadzwonNaCentrale() {
		// Callers add this action only when the radio centre phone number is not empty; the
		// listener logs the choice before opening the call screen.
		dodajAkcje(new AkcjaZadzwonNaCentrale(_app)).setOnWywolanieAkcjiListener(() ->{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Tel_na_baze), "");
			_okno.showAkcjaZadzwonNaCentrale();
			});
	}
	
	private void dodajAkcje_Zajety() {
		dodajAkcje(new AkcjaZajety(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZajety());
	}
	
	private void dodajAkcje_Zapis() {
		dodajAkcje(new AkcjaZapis(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZmianaStatusu());
	}
	
	private void dodajAkcje_ZapisDoPodstrefy() {
		dodajAkcje(new AkcjaZapisDoPodstrefy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZapisDoPodstrefy());
	}
	
	private void dodajAkcje_ZapisDoStrefy() {
		dodajAkcje(new AkcjaZapisDoStrefy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZmianaStatusu());
	}
	
	private void dodajAkcje_ZapisJakoSlup() {
		dodajAkcje(new AkcjaZapisJakoSlup(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZapisJakoSlup());
	}
	
	private void dodajAkcje_ZapisJakoSlupDoStrefy() {
		dodajAkcje(new AkcjaZapisJakoSlupDoStrefy(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZapisJakoSlupDoStrefy());
	}
	
	private void dodajAkcje_AkcjaZmianaStatusu() {
		dodajAkcje(new AkcjaZmianaStatusu(_app)).setOnWywolanieAkcjiListener(()-> _okno.showAkcjaZmianaStatusu());
	}
	
	//Dodawanie zestawów kontrolek
	
	public void ustaw_WidokPulpitu() {
		// Clearing first lets this method be called again on every state change without stacking
		// duplicate items from earlier layouts.
		wyczyscMenu();
		
		dodajAkcje_Napad();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		// OPUtils.isEmpty guards the SOS phone number, so the accident action is left out when the
		// network has no number configured.
		if (!OPUtils.isEmpty(_app.parametrySieci().getParametry_ogolne().getSosWypadekTelefon())) dodajAkcje_SOSWypadek();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		
		// The complaint block, with its four spacers, appears only while the current order is
		// being carried out. Example: with an order in progress plus SOS and radio centre numbers
		// set, the menu runs alarm, 4 spacers, SOS, 4 spacers, complaint, 4 spacers, 4 spacers,
		// call centre, then the static block; with no order in progress the complaint and its
		// spacers drop out.
		if (_app.getOPST().getZlecenie().czyZlecenieRealizowane()) {
			dodajAkcje_Reklamacje();
			dodajSeparator();
			dodajSeparator();
			dodajSeparator();
			dodajSeparator();
		}
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		// Unlike the SOS check, this calls isEmpty directly on the returned phone value, so
		// getTelefonRadiocentrali must return a non-null value here and in the other layouts.
		if(!_app.getOPST().getTelefonRadiocentrali().isEmpty()) dodajAkcje_ZadzwonNaCentrale();
		// The static block always comes last, so the state-dependent items above stay at the top
		// of the menu.
		dodajAkcjeStatyczne();
	}
	
	/**
	 * Same item set as the desk view minus the complaint block: alarm, optional SOS, optional call
	 * to the centre, then the static block.
	 */
	public void ustaw_WidokBiezacegoZlecenie() {
		wyczyscMenu();
		
		dodajAkcje_Napad();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		if (!OPUtils.isEmpty(_app.parametrySieci().getParametry_ogolne().getSosWypadekTelefon())) dodajAkcje_SOSWypadek();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		
		if(!_app.getOPST().getTelefonRadiocentrali().isEmpty()) dodajAkcje_ZadzwonNaCentrale();
		dodajAkcjeStatyczne();
	}
	
	/**
	 * While an order is being carried out, the complaint action follows the alarm right away with
	 * no condition, and the SOS action is not offered in this layout.
	 */
	public void ustaw_RealizujeZlecenie() {
		wyczyscMenu();
		
		dodajAkcje_Napad();
		dodajAkcje_Reklamacje();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		if(!_app.getOPST().getTelefonRadiocentrali().isEmpty()) dodajAkcje_ZadzwonNaCentrale();
		dodajAkcjeStatyczne();
	}
	
	/**
	 * Waiting for an order gives the shortest layout: alarm, spacers, optional call to the centre,
	 * then the static block, with no SOS or complaint item.
	 */
	public void ustaw_OczekiwanieNaZlecenie() {
		wyczyscMenu();
		
		dodajAkcje_Napad();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		if(!_app.getOPST().getTelefonRadiocentrali().isEmpty()) dodajAkcje_ZadzwonNaCentrale();
		dodajAkcjeStatyczne();
	}
	
	/**
	 * The suspended-status layout builds the same sequence as ustaw_WidokBiezacegoZlecenie,
	 * including the SOS check on the network's accident phone number.
	 */
	public void ustaw_StatusZawieszony(){
		wyczyscMenu();
		
		dodajAkcje_Napad();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		if (!OPUtils.isEmpty(_app.parametrySieci().getParametry_ogolne().getSosWypadekTelefon())) dodajAkcje_SOSWypadek();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		dodajSeparator();
		if(!_app.getOPST().getTelefonRadiocentrali().isEmpty()) dodajAkcje_ZadzwonNaCentrale();
		dodajAkcjeStatyczne();
	}
	
}
