/*
 * Outgoing reply of type 0x6D. The constructor takes the query id and the answer text, and
 * BeforeToStream writes them as values 0x10 and 0x11 after the GPS report.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wysłanie odpowiedzi do centrali
 */
public class TUs_DialogOdCentrali_Wynik_0x6D extends TUsMessGPS {
    public int IdZapytanie_0x10;
    public String Odpowiedz_0x11;

    public TUs_DialogOdCentrali_Wynik_0x6D(int iIdZapytanie, String iOdpowiedz) {
        super(0x6D);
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
