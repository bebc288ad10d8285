/*
 * Request of type 0x74 that sends the GPS report plus Typ, ParamStr and Tag as values 0x10 to
 * 0x12; the constructor sets _Potok to -1.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Żądanie danych od centrali
 */
public class TUs_Dane_Req_0x74 extends TUsMessGPS {
    public int Typ_0x10;
    public String ParamStr_0x11;
    public int Tag_0x12;

    public TUs_Dane_Req_0x74() {
        super(0x74);
        _Potok = -1;
    }

    @Override
    protected void BeforeToStream() {
        super.BeforeToStream();

        this.setInt(0x10, Typ_0x10);
        this.setString(0x11, ParamStr_0x11);
        this.setInt(0x12, Tag_0x12);
    }

}
