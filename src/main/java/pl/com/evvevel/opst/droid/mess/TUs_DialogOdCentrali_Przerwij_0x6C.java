/*
 * Incoming message of type 0x6C carrying only a query id, read from value 0x10 after the base
 * message is read.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_DialogOdCentrali_Przerwij_0x6C extends TUsMess
{
    public TUs_DialogOdCentrali_Przerwij_0x6C()
    {
        super(0x6C);
    }

    public int IdZapytanie_0x10;



    @Override protected void AfterFromStream()
    {
        super.AfterFromStream();
        IdZapytanie_0x10=getInt(0x10);
    }

}
