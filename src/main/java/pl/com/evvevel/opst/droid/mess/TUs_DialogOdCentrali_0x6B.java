/*
 * Incoming dialog of type 0x6B. After the base read, AfterFromStream copies query id, wait time,
 * text, accepted answers, dialog type and a raw byte block from values 0x10 to 0x15 into public
 * fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_DialogOdCentrali_0x6B extends TUsMess
{
    public TUs_DialogOdCentrali_0x6B()
    {
        super(0x6B);
    }

    /**
     * Dialog type codes 0 to 2; nothing in this class compares them.
     */
    public final static int C_TYP_PYTANIE=0;
    public final static int C_TYP_ALARM=1;
    public final static int C_TYP_PYTANIE_CZY_BEZBIECZNY=2;



    public int IdZapytanie_0x10;
    public int CzasOczekiwania_0x11;   //jako int
    public String Tekst_0x12;
    public String PrawidloweOdpowiedzi_0x13;
    public int Typ_0x14;
    /**
     * Raw bytes from value 0x15, kept as received without decoding.
     */
    public byte[] WyrazenieBool_0x15;


    @Override protected void AfterFromStream()
    {
        super.AfterFromStream();

        IdZapytanie_0x10=getInt(0x10);
        CzasOczekiwania_0x11=getInt(0x11);
        Tekst_0x12=getString(0x12);
        PrawidloweOdpowiedzi_0x13=getString(0x13);
        Typ_0x14=getInt(0x14);
        WyrazenieBool_0x15=getStruct(0x15);
    }

}
