/*
 * Extends the GPS report with an operation result code as int value 2 and its text as string value
 * 3. Both are written and read after the base class has handled its own values.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wysłanie zbiorczego potwierdzenia
 */
public class TUsMess_Ack extends TUsMessGPS {
    public int WynikOperacji_0x02;
    public String WynikOperacjiTxt_0x03;

    public TUsMess_Ack(int iTypKomunikatu) {
        super(iTypKomunikatu);
    }

    @Override
    protected void BeforeToStream() {
        super.BeforeToStream();

        this.setInt(2, this.WynikOperacji_0x02);
        this.setString(3, this.WynikOperacjiTxt_0x03);
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        WynikOperacji_0x02 = getInt(2);
        WynikOperacjiTxt_0x03 = getString(3);
    }

}
