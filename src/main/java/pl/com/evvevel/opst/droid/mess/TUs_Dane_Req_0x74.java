/*
 * Data request of type 0x74 sent with GPS data. BeforeToStream adds the request type, parameter
 * string and tag as values 0x10 to 0x12 after the inherited GPS values.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Dane_Req_0x74 extends TUsMessGPS
{
    public TUs_Dane_Req_0x74()
    {
        super(0x74);
    }

    public int Typ_0x10;
    public String ParamStr_0x11;
    public int Tag_0x12;


    @Override
    protected void BeforeToStream()
    {
        super.BeforeToStream();

        setInt(0x10,Typ_0x10);
        setString(0x11,ParamStr_0x11);
        setInt(0x12,Tag_0x12);
    }

}
