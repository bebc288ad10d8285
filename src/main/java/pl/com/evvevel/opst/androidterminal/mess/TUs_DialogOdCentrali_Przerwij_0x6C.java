/*
 * Incoming message of type 0x6C whose only payload is IdZapytanie, read from value 0x10 after the
 * base class has parsed the message.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wiadomość od centrali przerywająca zapytanie
 *
 */
public class TUs_DialogOdCentrali_Przerwij_0x6C extends TUsMess {

    public int IdZapytanie_0x10;

    public TUs_DialogOdCentrali_Przerwij_0x6C() {
        super(0x6C);
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        this.IdZapytanie_0x10 = this.getInt(0x10);
    }

}
