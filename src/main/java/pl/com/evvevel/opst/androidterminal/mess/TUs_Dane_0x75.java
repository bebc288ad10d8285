package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wiadomość z danymi istotnymi dla terminala - np. komunikat czy ogłoszenie.
 *
 * Odbierana uniknalnie - nie ma potrzeby jej wysyłać
 */
public class TUs_Dane_0x75 extends TUsMess {
    public int Tag_0x10;
    public int Typ_0x11;
    public String Obiekt_0x12;
    public int Wersja_0x13;
    public int NrPakietu_0x14;
    public int LiczbaPakietow_0x15;
    public byte[] Dane_0x20;

    public TUs_Dane_0x75() {
        super(0x75);
    }

    /**
     * Receive-only: there is no BeforeToStream, so these values are read from the stream and never
     * written. Dane_0x20 stays raw bytes.
     */
    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        Tag_0x10 = this.getInt(0x10);
        Typ_0x11 = this.getInt(0x11);
        Obiekt_0x12 = this.getString(0x12);
        Wersja_0x13 = this.getInt(0x13);
        NrPakietu_0x14 = this.getInt(0x14);
        LiczbaPakietow_0x15 = this.getInt(0x15);
        Dane_0x20 = this.getStruct(0x20);
    }

}
