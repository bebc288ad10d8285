/*
 * Outgoing reply of type 0x6D. The constructor takes a query id and an answer, and BeforeToStream
 * writes them as values 0x10 and 0x11 after the GPS values.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_DialogOdCentrali_Wynik_0x6D extends TUsMessGPS
{
    public TUs_DialogOdCentrali_Wynik_0x6D(int iIdZapytanie, String iOdpowiedz)
    {
        super(0x6D);
        IdZapytanie_0x10=iIdZapytanie;
        Odpowiedz_0x11=iOdpowiedz;
    }

    public int IdZapytanie_0x10;
    public String Odpowiedz_0x11;




    @Override
    protected void BeforeToStream()
    {
        super.BeforeToStream();

        setInt(0x10, IdZapytanie_0x10);
        setString(0x11, Odpowiedz_0x11);
    }

}
