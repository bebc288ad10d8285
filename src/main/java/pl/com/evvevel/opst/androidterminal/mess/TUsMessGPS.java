/*
 * Packs a position report into a message. BeforeToStream squeezes the public fields into a 32-byte
 * struct stored as value 4, with the address as string value 8. AfterFromStream unpacks value 4
 * again. Coordinates travel as degrees times 10^7 in 4-byte ints, and smaller fields are clamped
 * into single bytes.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.OPBytes;

public class TUsMessGPS extends TUsMess {
    public int Accuracy;
    public double GpsN;
    public double GpsE;
    public int Azymut;
    public int Predkosc;
    public int Flaga;
    public boolean DystansOK;
    public int OstatniDystansOKwSek;
    public int GPSTime;
    public int GStrefa;
    public int GPodStrefa;
    public int GPostoj;
    public String GpsAdres_0x08;
    public double AvgGpsN;
    public double AvgGpsE;
    public int FlagaTaryfy;

    public TUsMessGPS(int iTypKomunikatu) {
        super(iTypKomunikatu);
    }
    @Override
    protected void BeforeToStream() {
        super.BeforeToStream();

        OPBytes Dct = new OPBytes(32);

        int B;
        int L;

        if (Accuracy>254) B = 255;
        else B = Accuracy;
        Dct.setByte(0, B);

        // Degrees are scaled by 10^7, so 52.2297 becomes 522297000; an int holds up to about
        // ±214.7 degrees.
        L = (int) (GpsN*1E7);
        Dct.setInt(1, L);

        L = (int) (GpsE*1E7);
        Dct.setInt(5, L);

        B = Azymut;
        // Out-of-range angles become 0 and negatives wrap, then halving makes the value fit one
        // byte: -90 becomes 270 and is sent as 135.
        if ((B < -180) || (B > 360)) B = 0;
        if (B < 0) B = B + 360;
        Dct.setByte(9, B / 2);

        B = Predkosc;
        if (B < 0) B = 0;
        if (B > 255) B = 255;
        Dct.setByte(10, B);

        Dct.setByte(11, Flaga);

        // Byte 12 is 0 while DystansOK holds; otherwise it is the seconds capped at 254, or 255 if
        // the count is negative.
        L = DystansOK ? 0 : OstatniDystansOKwSek;
        if (L < 0) B = 255; else if (L > 253) B = 254; else B = L;
        Dct.setByte(12, B);

        L = GPSTime;
        if (L > 253) B = 254; else B = L;
        Dct.setByte(13, B);

        L = GStrefa;
        if (L > 254) L = 0;
        if (L < 0) B = 255; else B = L;
        Dct.setByte(14, B);

        L = GPodStrefa;
        if (L > 254) L = 0;
        if (L < 0) B = 255; else B = L;
        Dct.setByte(15, B);

        Dct.setInt(16, GPostoj);

        L = (int) (AvgGpsN*1E7);
        Dct.setInt(20, L);

        L = (int) (AvgGpsE*1E7);
        Dct.setInt(24, L);

        Dct.setInt(28, FlagaTaryfy);

        // Zliczam obcięte Dct - zera na końcu nie są kodowane
        int I;
        // Counts back over trailing zero bytes. For example, if bytes 11 to 31 are 0, only 11
        // bytes are sent, and an all-zero struct removes value 4 entirely.
        for(I=Dct.Size();I>0&&Dct.getByte(I-1)==0;I--);

        if (I>0) {
            byte[] tmp = new byte[I];
            System.arraycopy(Dct.getBytes(), 0, tmp, 0, tmp.length);
            setStruct(4, tmp);
        } else {
            DeleteValue(4);
        }

        setString(8, this.GpsAdres_0x08);
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        byte[] tmp = getStruct(4);
        if (tmp==null) return;

        OPBytes Dct = new OPBytes(11);
        for(int i=0;i<Dct.Size();i++) Dct.setByte(i, 0);
        Dct.setData(0, tmp);

        int I = 0;
        int B = 0;

        // Only bytes 0 to 10 are decoded; the azimuth comes back in two-degree steps, so 271 sent
        // returns as 270.
        I = Dct.getByte(0);
        this.Accuracy = I;
        this.GpsN = ((double) Dct.getInt(1)) / 1E7;
        this.GpsE = ((double) Dct.getInt(5)) / 1E7;
        B = (Dct.getByte(9));
        this.Azymut = 2 * B;
        this.Predkosc= Dct.getByte(10);

        this.GpsAdres_0x08 = this.getString(8);
    }

    public boolean czyIstniejeGPS() {
        return ((this.GpsN!=0.0D)&&(this.GpsE!=0.0D));
    }
}
