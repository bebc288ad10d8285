/*
 * Fills the three buttons of the pulpit menu bar with terminal actions chosen for the current
 * screen state. Each ustaw_ method assigns _akcja1 to _akcja3, attaches listeners that call back
 * into the OknoPulpit window, and then hands all three to the bar through dodajKompletAkcji.
 * AkcjaPusta marks an unused slot. Flags from _app.parametryFloty() decide whether the status and
 * zones buttons appear.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenu_PokazMenu;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaObslugaZlecenia;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPokazStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPusta;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZmianaStatusu;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

public class Pulpit_PasekMenuManager extends AbstractMenuManager {

	
	/**
	 * Actions for buttons 1 to 3 in order. Every ustaw_ method assigns all three before pushing
	 * them, so no slot keeps an action from an earlier state.
	 */
	AbstractAkcjaTerminala _akcja1;
	AbstractAkcjaTerminala _akcja2;
	AbstractAkcjaTerminala _akcja3;
	
	
	public Pulpit_PasekMenuManager(
			App iApp, 
			OknoPulpit iOkno, 
			boolean iPrzygaszanie, 
			ViewGroup iKontenerMenu) {
		super(iApp, iOkno, new Pulpit_PasekMenu(iApp, iOkno, iPrzygaszanie, iKontenerMenu));
	}

	/**
	 * The cast holds because the constructor always passes a Pulpit_PasekMenu. The argument order
	 * maps the actions to button slots 1, 2 and 3.
	 */
	private void dodajKompletAkcji(){
		((Pulpit_PasekMenu)_menu).dodajKompletAkcji(_akcja1, _akcja2, _akcja3);	
	}
	
	public void ustaw_WidokPulpitu(){
		if (_app.parametryFloty().getZakazPrzyciskuStatus()){
			_akcja1 = new AkcjaPusta(_app);
		} else {
			_akcja1 = new AkcjaZmianaStatusu(_app);
			// On press, records a UI entry with the status label and an empty detail in the
			// archive list, then shows the status action and hides the main menu.
			_akcja1.setOnWywolanieAkcjiListener(() -> {
				_app.get_archiwumPracyLista().dodajWpis_TYP_UI(
						_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status), "");
				_okno.showAkcjaZmianaStatusu();
				_okno.ukryjMenuGlowne();
			});
		}
		
		if (_app.parametryFloty().getZakazStref()){
			_akcja2 = new AkcjaPusta(_app);
		} else {
			_akcja2 = new AkcjaPokazStrefy(_app);
			_akcja2.setOnWywolanieAkcjiListener(() -> {
				// The value returned by showAkcjaPokazStrefy picks the label of button 2: true
				// gives the pulpit string, false restores the action's own label.
				if (_okno.showAkcjaPokazStrefy()){
					((Pulpit_PasekMenu)_menu).ustawaNazwePrzycisku(2, R.string.pulpit);
				} else {
					((Pulpit_PasekMenu)_menu).ustawaNazwePrzycisku(2, _akcja2.get_nazwaNaPaskuMenuId());
				}
			});
		}

		// When both flags empty slots 1 and 2, the menu action moves to slot 1. For example, both
		// flags set gives [menu, empty, empty] instead of [empty, empty, menu].
		if (_akcja1 instanceof AkcjaPusta && _akcja2 instanceof AkcjaPusta){
			_akcja1 = new AkcjaMenu_PokazMenu(_app);
			_akcja1.setOnWywolanieAkcjiListener(() -> _okno.showMenuGlowne());
			_akcja3 = new AkcjaPusta(_app);
		}else {
			_akcja3 = new AkcjaMenu_PokazMenu(_app);
			_akcja3.setOnWywolanieAkcjiListener(() -> _okno.showMenuGlowne());
		}
		
		dodajKompletAkcji();
		
		// Matches the label the zones listener would set when the zones view is already visible at
		// rebuild time.
		if (_okno.is_StrefyWidokWidoczny())((Pulpit_PasekMenu)_menu).ustawaNazwePrzycisku(2, R.string.pulpit);
	}

	public void ustaw_WidokPulpituBezStref(){
		_akcja1 = new AkcjaMenu_PokazMenu(_app);
		_akcja1.setOnWywolanieAkcjiListener(() -> _okno.showMenuGlowne());
		_akcja2 = new AkcjaPusta(_app);
		_akcja3 = new AkcjaPusta(_app);
		
		dodajKompletAkcji();
	}
	
	
	/**
	 * Unlike the pulpit view, slot 2 is always present here. Its listener builds the
	 * ArchiwaliumZlecenie from the zlecenie read at press time, not at setup time.
	 */
	public void ustaw_WidokBiezacegoZlecenie(){
		if (_app.parametryFloty().getZakazPrzyciskuStatus()){
			_akcja1 = new AkcjaPusta(_app);
		} else {
			_akcja1 = new AkcjaZmianaStatusu(_app);
			_akcja1.setOnWywolanieAkcjiListener(() -> {
				_app.get_archiwumPracyLista().dodajWpis_TYP_UI(
						_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status), "");
				_okno.showAkcjaZmianaStatusu();
				_okno.ukryjMenuGlowne();
			});
		}

		_akcja2 = new AkcjaObslugaZlecenia(_app);
		_akcja2.setOnWywolanieAkcjiListener(() -> {
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(
					_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia), "");
			_okno.showAkcjaObslugaZlecenia(new ArchiwaliumZlecenie(_app, _app.getOPST().getZlecenie()));
		});

		_akcja3 = new AkcjaMenu_PokazMenu(_app);
		_akcja3.setOnWywolanieAkcjiListener(() -> _okno.showMenuGlowne());

		dodajKompletAkcji();
	}
	
	/**
	 * Uses the same layout as ustaw_WidokPulpituBezStref: the menu in slot 1 and slots 2 and 3
	 * empty.
	 */
	public void ustaw_StatusZawieszony(){
		_akcja1 = new AkcjaMenu_PokazMenu(_app);
		_akcja1.setOnWywolanieAkcjiListener(() -> _okno.showMenuGlowne());
		_akcja2 = new AkcjaPusta(_app);
		_akcja3 = new AkcjaPusta(_app);

		dodajKompletAkcji();
	}
}
