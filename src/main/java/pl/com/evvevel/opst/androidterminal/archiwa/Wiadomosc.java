/*
 * Models one text message: the _doWozu flag, sender number, type, character, text and a numeric
 * time value. The integer constructor maps codes onto the two enums by ordinal. getNadawca turns
 * the character into a lowercase sender label, taken from app resources or, for komunikator
 * messages, from a channel name looked up in TDO_Komunikator. get_Message_Speech joins that label
 * with the text.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Komunikator;

public class Wiadomosc {

    /**
     * Constructor codes map by ordinal, from 0 pozytywny to 6 nieznany, so reordering or inserting
     * constants changes how incoming integers are read.
     */
    public enum TypWiadomosci {
        pozytywny,
        negatywny_blad,
        uwaga_ostrzezenie,
        tekst_informacyjny,
        negatywny_ponow,
        uwaga_ponow,
        nieznany
    }

    /**
     * Ordinals: komunikator 0, centrala 1, ogloszenie 2, ogolny 3, wynik_reklamacji 4,
     * wynik_polecenia_specjalnego 5, nieznany 6; getNadawca switches on these names.
     */
    public enum CharakterWiadomosci {
        komunikator,
        centrala,
        ogloszenie,
        ogolny,
        wynik_reklamacji,
        wynik_polecenia_specjalnego,
        nieznany
    }

    private TypWiadomosci      _typWiadomosci         = TypWiadomosci.nieznany;
    private CharakterWiadomosci _charakterWiadomosci   = CharakterWiadomosci.nieznany;
    private boolean            _doWozu;
    private int                _nrNadawcy;
    private String             _tekst;
    private double             _termin;

    /**
     * Leaves both enums at nieznany, _tekst null and the numbers at zero.
     */
    public Wiadomosc() {
    }

    public Wiadomosc (boolean iDoWozu, int iNrNadawcy, int iTypWiadomosci, String iTekst, double iTermin, int iCharakterWiadomosci) {
        _doWozu                  = iDoWozu;
        _nrNadawcy               = iNrNadawcy;
        // A code outside 0..6 throws ArrayIndexOutOfBoundsException; the same holds for the
        // character code below.
        _typWiadomosci           = TypWiadomosci.values()[iTypWiadomosci];
        _tekst                   = iTekst;
        _termin                  = iTermin;
        _charakterWiadomosci     = CharakterWiadomosci.values()[iCharakterWiadomosci];
    }

    public boolean is_doWozu() {
        return _doWozu;
    }
    public void set_doWozu(boolean _doWozu) {
        this._doWozu = _doWozu;
    }

    public int get_nrNadawcy() {
        return _nrNadawcy;
    }
    public void set_nrNadawcy(int _nrNadawcy) {
        this._nrNadawcy = _nrNadawcy;
    }

    private String nazwaKanaluKomunikatora(TDO_Komunikator iKomunikator, int iIDKanalu) {
        // Linear scan over the channels; the first channel whose Id matches supplies the name.
        for (int i=0; i<iKomunikator.RecordCount();i++) {
            TDO_Komunikator.TKanal tmp = iKomunikator.get(i);
            if (tmp.Id==iIDKanalu) {
                return tmp.Nazwa;
            }
        }
        // Fallback when no channel has this id is the decimal id itself; for example, a missing
        // channel 12 yields "12".
        return String.valueOf(iIDKanalu);
    }
    public String getNadawca(App app, TDO_Komunikator iKomunikator) {
        String nadawca;
        // Every branch lowercases with the device's default locale; nieznany falls to default and
        // gets the same label as centrala.
        switch (_charakterWiadomosci) {
            case ogloszenie:
                // A positive sender number is shown as digits, and zero or a negative number falls
                // back to the Centrala label. For example, sender 15 gives "15, " followed by the
                // lowercased Ogloszenie text.
                nadawca = (get_nrNadawcy()>0 ? String.valueOf(get_nrNadawcy()) : app.resToString(R.string.Centrala).toLowerCase(Locale.getDefault())) + ", " + app.resToString(R.string.Ogloszenie).toLowerCase(Locale.getDefault());
                break;
            case ogolny:
                nadawca = app.resToString(R.string.Centrala).toLowerCase(Locale.getDefault()) + ", " + app.resToString(R.string.Do_wszystkich).toLowerCase(Locale.getDefault());
                break;
            case centrala:
                nadawca = app.resToString(R.string.Centrala).toLowerCase(Locale.getDefault());
                break;
            case komunikator:
                // For komunikator messages, _nrNadawcy is read as a channel id.
                nadawca = nazwaKanaluKomunikatora(iKomunikator, _nrNadawcy).toLowerCase(Locale.getDefault());
                break;
            case wynik_reklamacji:
                nadawca = app.resToString(R.string.Wynik_reklamacji).toLowerCase(Locale.getDefault());
                break;
            case wynik_polecenia_specjalnego:
                nadawca = app.resToString(R.string.Wynik_polecenia_specjalnego).toLowerCase(Locale.getDefault());
                break;
            default:
                nadawca = app.resToString(R.string.Centrala).toLowerCase(Locale.getDefault());
        }
        return nadawca;
    }

    public CharakterWiadomosci get_charakterWiadomosci() {
        return _charakterWiadomosci;
    }
    public void set_charakterWiadomosci(CharakterWiadomosci charakterWiadomosci) {
        this._charakterWiadomosci = charakterWiadomosci;
    }

    public String get_tekst() {
        return _tekst;
    }
    public void set_tekst(String _tekst) {
        this._tekst = _tekst;
    }

    public double get_termin() {
        return _termin;
    }
    public void set_termin(double _termin) {
        this._termin = _termin;
    }

    public TypWiadomosci get_typWiadomosci() {
        return _typWiadomosci;
    }
    public void set_typWiadomosci(TypWiadomosci typWiadomosci) {
        this._typWiadomosci = typWiadomosci;
    }


    public String get_Message_Speech(App app, TDO_Komunikator iKomunikator) {
        // Result is "<sender label>: <text>"; a null text becomes the literal "null" through
        // string concatenation.
        String s =  getNadawca(app, iKomunikator) + ": ";
               s += this.get_tekst();
        return s;
    }
}
