/*
 * Message carrying a GPS fix. BeforeToStream packs accuracy, coordinates, heading, speed, flag and
 * timing fields into a 16-byte block stored as value 4, and the address as string 8.
 * AfterFromStream unpacks accuracy, coordinates, heading, speed and address back from those
 * values. Subclasses call super first, so these values are set before their own.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.OPBytes;

public class TUsMessGPS extends TUsMess
{
    public TUsMessGPS(int iTypKomunikatu)
    {
        super(iTypKomunikatu);
    }

    public int Accuracy;
    public double GpsN;    //szerokość
    public double GpsE;    //długość
    public int Azymut;
    public int Predkosc;
    public String GpsAdres_0x08;    //0x08
    public int Flaga;
    public boolean DystansOK;
    public int OstatniDystansOKwSek;
    public int GPSTime;
    public int GStrefa;
    public int GPodStrefa;

    @Override
    protected void BeforeToStream()
    {
        super.BeforeToStream();

        OPBytes p=new OPBytes(16);

        int v;

        v=Accuracy;

        // Values above 254 become 255 so the accuracy fits in one byte.
        if (v>254) v=255;

        p.setByte(0,v);

        // Degrees are scaled by 10^7 into an int, and fractions beyond that are truncated; for
        // example, 52.1234567 becomes 521234567.
        v=(int)(GpsN*10000000);
        p.setInt(1,v);
        v=(int)(GpsE*10000000);
        p.setInt(5,v);

        v=Azymut;
        // Out-of-range headings become 0 and negatives are shifted by 360. For example, -90
        // becomes 270 and is sent as 135. Odd headings lose one degree, so 271 also comes back as
        // 270.
        if (v<-180 || v>360) v=0;
        if (v<0) v=v+360;
        p.setByte(9,v/2); // /2 - poniewaz wysylamy w bajcie 0..180

        v=Predkosc;
        // Speed is clamped to 0 to 255.
        if (v<0) v=0;
        if (v>255) v=255;
        p.setByte(10,v);


        p.setByte(11,Flaga);

        // Sends 0 when the distance is OK, otherwise the seconds value. Negative values become 255
        // and values above 253 become 254.
        if (DystansOK) v=0; else v=OstatniDystansOKwSek;

        if (v<0) v=255;
        else
            if (v>253) v=254;

        p.setByte(12,v);

        v=GPSTime;

        // GPSTime values above 253 are capped at 254.
        if (v>253) v=254;

        p.setByte(13,v);

        v=GStrefa;

        // Negative zone values become 255 and values above 254 become 0; the same holds for the
        // sub-zone below.
        if (v<0) v=255;
        if (v>254) v=0;

        p.setByte(14,v);

        v=GPodStrefa;

        if (v<0) v=255;
        if (v>254) v=0;

        p.setByte(15,v);

        //usuwanie zbednych 0 na koncu

        v=p.Size();
        while(v>0 && p.getByte(v-1)==0) v--;
        // If every byte is zero, value 4 is deleted rather than sent empty.
        if (v>0)
            {
              byte[] b=new byte[v];
              System.arraycopy(p.getBytes(),0, b,0, b.length);
              setStruct(4, b);

            }
            else
              DeleteValue(4);

        setString(8,GpsAdres_0x08);

    }


    @Override
    protected void AfterFromStream()
    {
        super.AfterFromStream();

        int v;
        byte[] vByte=this.getStruct(4);
        if (vByte!=null)
        {
            // The 11-byte buffer covers indices 0 to 10, up to speed. Flag, distance, time and
            // zones are not read back.
            OPBytes p=new OPBytes(11);

            //wypelnienie wszystkich na 0x00 i dopiero do niej przypisanie tego co przeczytano
            for(int i=0;i<p.Size();i++) p.setByte(i,0);
            p.setData(0,vByte);

            v=p.getByte(0);

            Accuracy=v;
            // Dividing by 10^7 reverses the scaling applied on send.
            GpsN=(double)p.getInt(1)/10000000;
            GpsE=(double)p.getInt(5)/10000000;
            Azymut=p.getByte(9)*2;  // *2 - poniewaz wysylamy w bajcie 0..180
            Predkosc=p.getByte(10);

            // The address is read only when value 4 is present; otherwise GpsAdres_0x08 keeps its
            // previous content.
            GpsAdres_0x08=getString(8);
        }

    }

    /**
     * A coordinate of exactly 0 in either axis counts as having no fix.
     */
    public boolean czyIstniejeGPS() { return GpsN!=0 && GpsE!=0; }

}
