/*
 * Dialog over the archived message list. Selecting an entry sets up the Yes button, and podajTresc
 * renders the selected ArchiwaliumWiadomosc as HTML. Yes closes the dialog and hands the sender
 * number and a text to _dialogRezultat with code 13. Entries where isOdebrana() is true offer
 * R.string.Odpisz and pass an empty text; the others offer R.string.Ponow and pass their original
 * text. Back only closes the dialog.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumWiadomosci;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumWiadomosc;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractArchiwum;
import pl.com.evvevel.utils.OPUtils;

public class ArchiwumWiadomosci extends AbstractArchiwum {

    public ArchiwumWiadomosci(Context iContext, int iIdDialogu, AdapterListaArchiwumWiadomosci iAdapterListy) {
        super(iContext, iIdDialogu, R.string.wiadomosci, iAdapterListy);
    }

    @Override
    protected void listaOnItemClick() {
        // buttonTakClick uses the selection without a null check, so the button is hidden whenever
        // nothing is selected.
        if (get_archiwalium()==null) {
            ukryjPrzyciskTak();
        } else {
            if (((ArchiwaliumWiadomosc) get_archiwalium()).isOdebrana()) {
                ustawPrzyciskTak(R.string.Odpisz);
            } else {
                ustawPrzyciskTak(R.string.Ponow);
            }
            pokazPrzyciskTak();
        }
    }

    @Override
    protected void buttonTakClick() {
        if (_dialogRezultat!=null) {
            ArchiwaliumWiadomosc _wiadomosc = (ArchiwaliumWiadomosc) get_archiwalium();
            Wiadomosc w = _wiadomosc.getTrescWiadomosci();
            // The timer is stopped and the dialog dismissed before finish, so the result handler
            // runs after this dialog has closed.
            stopDT();
            dismiss();
            // Both cases address the stored sender number; only the text differs.
            if (_wiadomosc.isOdebrana()) {
                _dialogRezultat.finish(13, w.get_nrNadawcy(), "", null);
            } else {
                _dialogRezultat.finish(13, w.get_nrNadawcy(), w.get_tekst(), null);
            }
        }
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
    }

    @Override
    protected Spanned podajTresc() {
        ArchiwaliumWiadomosc _wiadomosc = (ArchiwaliumWiadomosc) get_archiwalium();
        if (_wiadomosc==null) {
            // No selection yields an empty Spanned rather than null.
            return Html.fromHtml("");
        } else {
            Wiadomosc w = _wiadomosc.getTrescWiadomosci();
            String no = w.getNadawca(_app, _app.getOPST().getKomunikator());
            int terminRes;
            String respondent = "";
            String status = "";

            if (_wiadomosc.isOdebrana()) {
                terminRes = R.string.Termin_odbioru;
                respondent = "-" + _app.resToString(R.string.Nadawca).toLowerCase(Locale.getDefault()) + "<br />";
                respondent+= "  <b>" + no+"</b>";
                respondent+= "<br /><br />";
            } else {
                terminRes = R.string.Termin_wyslania;
                // Status stays non-zero until ArchiwumWiadomosciLista.potwierdzenieDostarczenia
                // resets it, so an unconfirmed sent message gets an uppercase warning at the top.
                if (_wiadomosc.Status!=0) {
                    status = "<b>" + _app.resToString(R.string.Wiadomosc_nie_dotarla_do_adresata).toUpperCase(Locale.getDefault()) + "</b><br /><br />";
                }
                respondent = "-" + _app.resToString(R.string.Adresat).toLowerCase(Locale.getDefault()) + "<br />  <b>" + no + "</b><br /><br />";
            }

            // The stored termin number is converted through OPUtils.TerminToDate and formatted by
            // _app.get_CzasData.
            String termin = "- "+  _app.resToString(terminRes).toLowerCase(Locale.getDefault()) + "<br />  <b>" + _app.get_CzasData(OPUtils.TerminToDate(w.get_termin())) + "</b><br /><br />";
            String tresc  = "-" + _app.resToString(R.string.Wiadomosc).toLowerCase(Locale.getDefault()) + "<br /><b>" + w.get_tekst() + "</b><br /><br />";

            // Display order is the warning (sent and unconfirmed only), then message text, time,
            // and sender or recipient.
            return Html.fromHtml(status + tresc + termin + respondent);
        }
    }

    @Override
    protected void keyEvent_Back() {
        zamknijDialog();
    }
}
