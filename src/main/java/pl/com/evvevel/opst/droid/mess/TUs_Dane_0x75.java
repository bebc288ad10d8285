/*
 * Incoming data packet of type 0x75. After the base read, AfterFromStream copies tag, type, object
 * name, version, packet number, packet count and raw bytes from values 0x10 to 0x15 and 0x20 into
 * public fields. Nothing extra is written on send.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Dane_0x75 extends TUsMess
{
    public TUs_Dane_0x75()
    {
        super(0x75);
    }


    public int Tag_0x10;
    public int Typ_0x11;
    public String Obiekt_0x12;
    public int Wersja_0x13;
    public int NrPakietu_0x14;
    public int LiczbaPakietow_0x15;
    public byte[] Dane_0x20;


    @Override protected void AfterFromStream()
    {
        super.AfterFromStream();

        Tag_0x10=getInt(0x10);
        Typ_0x11=getInt(0x11);
        Obiekt_0x12=getString(0x12);
        Wersja_0x13=getInt(0x13);
        NrPakietu_0x14=getInt(0x14);
        LiczbaPakietow_0x15=getInt(0x15);
        Dane_0x20=getStruct(0x20);
    }

}
