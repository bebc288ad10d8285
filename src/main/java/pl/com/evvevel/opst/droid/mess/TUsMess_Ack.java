/*
 * Acknowledgement message with GPS data plus a result code in value 2 and a result text in value
 * 3. It writes and reads these after the inherited GPS values.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUsMess_Ack extends TUsMessGPS
{
    public TUsMess_Ack(int iTypKomunikatu)
    {
        super(iTypKomunikatu);
    }

    public int WynikOperacji_0x02;
    public String WynikOperacjiTxt_0x03;

    @Override
    protected void BeforeToStream()
    {
        super.BeforeToStream();
        setInt(2,WynikOperacji_0x02);
        setString(3,WynikOperacjiTxt_0x03);
    }

    @Override protected void AfterFromStream()
    {
        super.AfterFromStream();
        WynikOperacji_0x02=getInt(2);
        WynikOperacjiTxt_0x03=getString(3);
    }


}
