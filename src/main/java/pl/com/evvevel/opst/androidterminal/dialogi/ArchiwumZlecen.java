/*
 * Dialog over the archived order list. Its content is the full order text from
 * MojeZleceniaBiezace.podajPelnaTresc. The Yes button is relabelled DIALOG_PLATNOSC_TYTUL and
 * offered only when the selected order's Status is not 1 and at least one payment command
 * identifier is set. Yes closes the dialog and passes the selected order to _dialogRezultat with
 * code 22; Back only closes.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumZlecen;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractArchiwum;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;

public class ArchiwumZlecen extends AbstractArchiwum {

    public ArchiwumZlecen(Context iContext, int iIdDialogu, AdapterListaArchiwumZlecen iAdapterListy) {
        super(iContext, iIdDialogu, R.string.zlecenia, iAdapterListy);
    }

    @Override
    public void przygotujDialog() {
        // The label is applied after super.przygotujDialog so it takes effect over any label set
        // during the base preparation.
        super.przygotujDialog();
        ustawPrzyciskTak(R.string.DIALOG_PLATNOSC_TYTUL);
    }

    @Override
    protected Spanned podajTresc() {
        ArchiwaliumZlecenie _zlecenie = (ArchiwaliumZlecenie) get_archiwalium();
        if (_zlecenie==null) {
            return Html.fromHtml("");
        } else {
            return MojeZleceniaBiezace.podajPelnaTresc(_app, (ArchiwaliumZlecenie) get_archiwalium(), true, false);
        }
    }

    @Override
    protected void listaOnItemClick() {
        boolean pokazPlatnosc;
        if (get_archiwalium()==null) {
            pokazPlatnosc = false;
        } else {
            // Example: Status 2 with only IdGotowka set shows the button. Status 1 hides it
            // regardless of the identifiers, and so do all three identifiers being null.
            pokazPlatnosc = ((ArchiwaliumZlecenie) get_archiwalium()).Status != 1 &&
                    (_OPST.get_identyfikatoryPolecenPlatnosci().IdGotowka != null || _OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowka != null || _OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowkaQRCode != null);
        }
        if (pokazPlatnosc) {
            pokazPrzyciskTak();
        } else {
            ukryjPrzyciskTak();
        }
    }

    @Override
    protected void buttonTakClick() {
        if (_dialogRezultat!=null) {
            // The timer is stopped and the dialog dismissed before the selected order is handed to
            // the result.
            stopDT();
            dismiss();
            _dialogRezultat.finish(22, null, "", get_archiwalium(), null);
        }
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
    }

    @Override
    protected void keyEvent_Back() {
        zamknijDialog();
    }
}
