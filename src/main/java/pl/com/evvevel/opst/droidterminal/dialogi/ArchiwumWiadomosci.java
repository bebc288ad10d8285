/*
 * Dialog for the message archive, built on AbstractArchiwum with an adapter of
 * ArchiwaliumWiadomosc entries. For the chosen message, podajTresc builds HTML from an optional
 * failure notice, the text, a time and the sender or addressee. listaOnItemClick labels Tak
 * Odpowiedz for received messages and Ponow for sent ones. Tak closes the dialog and reports code
 * 13 with the sender number, plus an empty text for a reply or the original text for a resend.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.AdapterListaArchiwumWiadomosci;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumWiadomosc;
import pl.com.evvevel.opst.droidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.utils.OPUtils;

public class ArchiwumWiadomosci extends AbstractArchiwum {

	public ArchiwumWiadomosci(Context iContext, int iIdDialogu, AdapterListaArchiwumWiadomosci iAdapterListy) {
		super(iContext, iIdDialogu, R.string.wiadomosci, R.layout.layout_archiwum, iAdapterListy);
	}

	@Override
	protected void listaOnItemClick() {
		// isOdebrana separates received messages from sent ones, here and in buttonTakClick and
		// podajTresc.
		if(((ArchiwaliumWiadomosc) get_archiwalium()).isOdebrana())
			UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Odpowiedz);
		else
			UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Ponow);
		PokazPrzyciskTak();
	}

	@Override
	protected void buttonTakClick() {
		// Without a result listener, Tak does nothing at all, and the dialog is not dismissed
		// either.
		if (mDialogRezultat != null) {
			ArchiwaliumWiadomosc _wiadomosc = (ArchiwaliumWiadomosc)get_archiwalium();
			Wiadomosc wiadomosc = _wiadomosc.getTrescWiadomosci();

			StopDT();
			dismiss();
			// a reply starts empty, a resend carries the original text
			if(_wiadomosc.isOdebrana()) {
				mDialogRezultat.finish(
						13,
						wiadomosc.getNrNadawcy(),
						"",
						null);
			} else {
				mDialogRezultat.finish(
						13,
						wiadomosc.getNrNadawcy(),
						wiadomosc.getTekst(),
						null
						);
			}


		}
	}

	@Override
	protected Spanned podajTresc() {
		ArchiwaliumWiadomosc _wiadomosc = (ArchiwaliumWiadomosc)get_archiwalium();
		Wiadomosc w = _wiadomosc.getTrescWiadomosci();
		String nadawcaNr = "";
		// A positive sender number is shown as digits. Zero or a negative number shows the
		// Centrala label in lower case.
		if(w.getNrNadawcy() > 0)
			nadawcaNr = String.valueOf(w.getNrNadawcy());
		else
			nadawcaNr = _app.ResToString(R.string.Centrala).toLowerCase(Locale.getDefault());
		String status = "";
		int terminRes;
		String respondent;
		if(_wiadomosc.isOdebrana()) {
			terminRes = R.string.Termin_odbioru;
			respondent = "-"+_app.ResToString(R.string.Nadawca).toLowerCase(Locale.getDefault())+"<br />";
			respondent += ("  ");
			respondent += ("<b>");
			respondent += (nadawcaNr);
			respondent += ("</b>");
			// For messages with the DoWozu flag, the sender name is left out. An empty name adds
			// nothing.
			if(!w.isDoWozu()) {
				respondent += (!w.getNadawca().isEmpty() ? ",  "+w.getNadawca().toLowerCase(Locale.getDefault()) : "");
			}
			respondent += ("<br />");
			respondent += ("<br />");
		} else {
			terminRes = R.string.Termin_wyslania;
			// For sent messages, any non-zero Status puts a bold, upper-case not-delivered notice
			// first.
			if(_wiadomosc.Status != 0)
				status = "<b>"+
					_app.ResToString(R.string.Wiadomosc_nie_dotarla_do_adresata).toUpperCase(Locale.getDefault())+
					"</b><br /><br />";
			respondent = 	"-"+_app.ResToString(R.string.Adresat).toLowerCase(Locale.getDefault())+"<br />  <b>"+
					nadawcaNr+"</b><br /><br />";
		}
		// The hour, minute, day and month are each zero-padded to two digits, and the zero-based
		// MONTH gets +1. For example, 9:05 on 3 March gives "09:05, 03-03". The year is not shown.
		GregorianCalendar kalendarz = OPUtils.OleDateTimeToDate(w.getTermin());
		String termin = 	"- "+_app.ResToString(terminRes).toLowerCase(Locale.getDefault())+"<br />  <b>"+
				String.format("%02d", kalendarz.get(Calendar.HOUR_OF_DAY))+":"+
				String.format("%02d", kalendarz.get(Calendar.MINUTE))+", "+
				String.format("%02d", kalendarz.get(Calendar.DAY_OF_MONTH))+
				"-"+String.format("%02d", kalendarz.get(Calendar.MONTH) +1)+"</b><br /><br />";
		String tresc = 		"-"+_app.ResToString(R.string.Wiadomosc).toLowerCase(Locale.getDefault())+
				"<br /><b>"+		w.getTekst()+"</b><br /><br />";


		// The parts are joined in a fixed order: status, text, time, and then sender or addressee.
		return Html.fromHtml(
				status +
				tresc +
				termin +
				respondent
				) ;
	}

}
