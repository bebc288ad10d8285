/*
 * Incoming message of type 0x47 carrying only IdZapytanie, read from value 0x10 after the base
 * class has parsed the message.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wiadomość od centrali przerywająca zapytanie
 *
 */
public class TUs_FormularzOdCentrali_Przerwij_0x47 extends TUsMess {

    public int IdZapytanie_0x10;

    public TUs_FormularzOdCentrali_Przerwij_0x47() {
        super(0x47);
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        this.IdZapytanie_0x10 = this.getInt(0x10);
    }

}
