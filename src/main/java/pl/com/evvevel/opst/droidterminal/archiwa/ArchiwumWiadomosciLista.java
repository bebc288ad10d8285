/*
 * Keeps the message archive in wiadomosci.db in private storage. It loads the saved JSON list when
 * built and trims it. Each received or sent message is inserted at index 0, so the list runs
 * newest first, then trimmed, and then the whole file is rewritten. A delivery confirmation clears
 * a sent message's status and also saves. get_Lista hands the live list to the adapter.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import pl.com.evvevel.utils.OPUtils;

public class ArchiwumWiadomosciLista extends AbstractListaArchiwum {
	private static final long serialVersionUID = 514043598186350804L;
	/**
	 * Must stay declared above _lista, because field initializers run in textual order and the
	 * load reads this path.
	 */
	private String _wiadomosciPath = "wiadomosci.db";
	/**
	 * Runs after the superclass constructor has set _app, so the file read works. It yields null
	 * when nothing could be read.
	 */
	private ArrayList<ArchiwaliumWiadomosc> _lista = OdczytajZPLiku();

	public ArchiwumWiadomosciLista(Context applicationContext) {
		super(applicationContext);

		// A missing or unreadable file gives an empty archive. A loaded file is trimmed in case it
		// holds more than the limit.
		if (_lista == null) {
			_lista = new ArrayList<ArchiwaliumWiadomosc>();
		} else {
			obetnijOgonListy(_lista);
		}
	}

	/**
	 * Inserts ten sample messages, each stamped with the current GMT time, without trimming or
	 * saving. The last one inserted ends up first.
	 */
	public void Test() {
		_lista.add(0, new ArchiwaliumWiadomosc(0, true, 0, true, 4028, "", "Testowa wiadomo\u015b\u0107 dla wozu testowego od kolegi 4028", OPUtils.DateToOleDateTime(new GregorianCalendar(
				TimeZone.getTimeZone("GMT")))));
		_lista.add(0, new ArchiwaliumWiadomosc(0, true, 0, false, -1, "Centrala", "Testowa wiadomo\u015b\u0107 dla woz\u00f3w testowych od radiocentrali",
				OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")))));
		_lista.add(0,
				new ArchiwaliumWiadomosc(0, true, 0, true, 101, "", "Testowa wiadomo\u015b\u0107 dla wozu testowego od kolegi 101", OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone
						.getTimeZone("GMT")))));
		_lista.add(0, new ArchiwaliumWiadomosc(0, true, 0, false, -1, "Centrala", "Testowa wiadomo\u015b\u0107 dla wozu testowego ponownie od centrali", OPUtils.DateToOleDateTime(new GregorianCalendar(
				TimeZone.getTimeZone("GMT")))));
		_lista.add(0,
				new ArchiwaliumWiadomosc(0, false, 0, true, 1209, "", "Testowa wiadomo\u015b\u0107 od wozu 1209", OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")))));
		_lista.add(0,
				new ArchiwaliumWiadomosc(-1, false, 0, false, 1573, "", "Testowa wiadomo\u015b\u0107 dla wozu 1573", OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")))));
		_lista.add(0, new ArchiwaliumWiadomosc(0, true, 0, true, 37, "", "Testowa wiadomo\u015b\u0107 dla wozu testowego ale tym razem od wozu 37", OPUtils.DateToOleDateTime(new GregorianCalendar(
				TimeZone.getTimeZone("GMT")))));
		_lista.add(0,
				new ArchiwaliumWiadomosc(0, true, 0, true, 3674, "", "Testowa wiadomo\u015b\u0107 od wozu 3674", OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")))));
		_lista.add(0,
				new ArchiwaliumWiadomosc(0, true, 0, true, 2103, "", "Testowa wiadomo\u015b\u0107 dla wozu testowego od kolegi 2103", OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone
						.getTimeZone("GMT")))));
		_lista.add(0, new ArchiwaliumWiadomosc(0, true, 0, false, -1, "Centrala", "Testowa wiadomo\u015b\u0107 dla wozu testowego ponownie od centrali",
				OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT")))));
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller also go into the next save.
	 */
	public ArrayList<ArchiwaliumWiadomosc> get_Lista() {
		return _lista;
	}

	private ArrayList<ArchiwaliumWiadomosc> OdczytajZPLiku() {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// ArchiwaliumWiadomosc objects.
		return (ArrayList<ArchiwaliumWiadomosc>) OdczytajZPLiku(_wiadomosciPath, new TypeToken<ArrayList<ArchiwaliumWiadomosc>>() {
		}.getType());
	}

	/**
	 * Dodaje wiadomość na początek tablicy i obcina do 50 elementów
	 */
	private boolean add(ArchiwaliumWiadomosc iWiadomosc) {
		// Newest first, and trimming drops the oldest entries from the end. Always returns true.
		_lista.add(0, iWiadomosc);
		obetnijOgonListy(_lista);
		return true;
	}

	/**
	 * Dodaje wiadomość na początek tablicy i obcina do 50 elementów. Tworzy i dodaje wiadomość, po czym zapisuje archiwum do pliku
	 * 
	 * @param iOdebrana
	 *            czy wiadomość była odebrana
	 * @param iTresc
	 *            treściowa cząstka wiadomości
	 */
	private void add(boolean iOdebrana, int iStatus, int iId, Wiadomosc iTresc) {
		// Copies the content into a new record, so later changes to iTresc do not touch the
		// archive.
		ArchiwaliumWiadomosc w = new ArchiwaliumWiadomosc(iStatus, iOdebrana, iId, iTresc.isDoWozu(), iTresc.getNrNadawcy(), iTresc.getNadawca(), iTresc.getTekst(), iTresc.getTermin());
		this.add(w);
		ZapiszDoPliku();
	}

	/**
	 * Dodaje wiadomość odebraną na początek tablicy i obcina do 50 elementów. Tworzy i dodaje wiadomość
	 * 
	 * @param iTresc
	 *            treściowa cząstka wiadomości
	 */
	public void addWiadomoscOdebrana(Wiadomosc iTresc) {
		// Received messages get status 0 and id 0, so they never show the pending icon.
		add(true, 0, 0, iTresc);
	}

	/**
	 * Dodaje wiadomość nadaną na początek tablicy i obcina do 50 elementów. Tworzy i dodaje wiadomość
	 * 
	 * @param iTresc
	 *            treściowa cząstka wiadomości
	 */
	public void addWiadomoscNadana(int iStatus, int iId, Wiadomosc iTresc) {
		// A nonzero status shows the pending icon until the matching id is confirmed.
		add(false, iStatus, iId, iTresc);
	}

	/**
	 * Potwierdzenie dostarczenia wiadomości (jest już w archiwum)
	 */
	public void potwierdzenieDostarczenia(int iId) {
		// Scans from the newest entry and updates only the first match, so with duplicate ids the
		// older ones keep their status. If no entry matches, nothing is saved.
		for (int i = 0; i < _lista.size(); i++) {
			ArchiwaliumWiadomosc w = _lista.get(i);
			if (w.id == iId) {
				w.Status = 0;
				ZapiszDoPliku();
				break;
			}
		}
	}

	private void ZapiszDoPliku() {
		ZapiszDoPliku(_lista, _wiadomosciPath, new TypeToken<ArrayList<ArchiwaliumWiadomosc>>() {
		}.getType());
	}

}
