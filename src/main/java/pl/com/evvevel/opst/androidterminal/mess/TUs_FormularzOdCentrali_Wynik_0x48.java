/*
 * Outgoing reply of type 0x48, built from a query id and an answer text. Both are written as
 * values 0x10 and 0x11 after the GPS report that the base class sets.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wysłanie odpowiedzi do centrali
 */
public class TUs_FormularzOdCentrali_Wynik_0x48 extends TUsMessGPS {
    public int IdZapytanie_0x10;
    public String Odpowiedz_0x11;

    public TUs_FormularzOdCentrali_Wynik_0x48(int iIdZapytanie, String iOdpowiedz) {
        super(0x48);
        this.IdZapytanie_0x10 = iIdZapytanie;
        this.Odpowiedz_0x11 = iOdpowiedz;
    }

    @Override
    protected void BeforeToStream() {
        super.BeforeToStream();

        this.setInt(0x10, this.IdZapytanie_0x10);
        this.setString(0x11, this.Odpowiedz_0x11);
    }

}
