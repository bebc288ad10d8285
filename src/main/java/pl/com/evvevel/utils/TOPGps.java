/*
 * Holds the latest position from two sources, a GPS fix and a network fix (the fN fields), and
 * fTypLokalizacji picks which one the combined getters report. The protected do* hooks here do
 * nothing or report failure (not open, -1); overriding them supplies the data. Refresh calls
 * doRefresh at most once per 1000 ticks, tracked in fTimer, and statusLokalizacji and both
 * acceptability checks call it first. Static helpers compute distance and convert degrees to and
 * from fixed-point ints.
 */
package pl.com.evvevel.utils;

public class TOPGps {

    public static final int C_STATUS_LOKALIZACJA_NIEZNANY = -1;
    public static final int C_STATUS_LOKALIZACJA_BRAK = 0;
    public static final int C_STATUS_LOKALIZACJA_NETWORK = 3;
    public static final int C_STATUS_LOKALIZACJA_TYLKO_DLA_OPST = 10;
    public static final int C_STATUS_LOKALIZACJA_OK = 100;
    public static final int C_STATUS_LOKALIZACJA_HISTORYCZNA = 5;
    public static final int C_STATUS_LOKALIZACJA_ZA_MALA_DOKLADNOSC = 6;
    public static final int C_TYP_BRAK = 0;
    public static final int C_TYP_GPS = 1;
    public static final int C_TYP_NETWORK = 2;
    // GPS
    long fTimer = 0L; // Stoper
    protected double fGPSN = 0.0; // szerokosc
    protected double fGPSE = 0.0; // dlugosc
    protected long fUTCFixTime = 0L; // czas
    protected long fTime = 0L; // czas ostatniego odczytu
    protected int fPredkosc = 0; // predkosc
    protected int fAzymut = 0; // azymut
    protected float ffloatAzymut = 0f;
    protected double fAccuracy; // dokladnosc
    protected double fNGPSN = 0.0; // szerokosc
    protected double fNGPSE = 0.0; // dlugosc
    protected long fNTime = 0L; // czas ostatniego odczytu
    protected double fNAccuracy; // dokladnosc
    protected int fTypLokalizacji = 0; // 0 - brak; 1 - GPS; 2 - Network

    public int getfTypLokalizacji (){
        return fTypLokalizacji;
    }
    /**
     * Example: a GPS fix with accuracy 25 and age 1 s gives 100, the same fix at age 5 s gives 10,
     * and accuracy 30 gives 6 whatever the age. A network fix gives 3.
     */
    public int statusLokalizacji() {
        Refresh();
        switch (fTypLokalizacji) {
            case C_TYP_GPS:
                if (Accuracy() >= 30) // zbyt mała dokładność
                    return C_STATUS_LOKALIZACJA_ZA_MALA_DOKLADNOSC;
                if (czyPomiarGPSJestAkceptowalny())
                    return C_STATUS_LOKALIZACJA_OK;
                else
                    return C_STATUS_LOKALIZACJA_TYLKO_DLA_OPST;
            case C_TYP_NETWORK:
                return C_STATUS_LOKALIZACJA_NETWORK;
            case C_TYP_BRAK:
                // With no source, GpsE and GpsN read the GPS fields, so any earlier nonzero fix
                // counts as historical; a stored coordinate of exactly 0 reads as none.
                if (GpsE() != 0. && GpsN() != 0.)
                    return C_STATUS_LOKALIZACJA_HISTORYCZNA;
                else
                    return C_STATUS_LOKALIZACJA_BRAK;
            default:
                return C_STATUS_LOKALIZACJA_NIEZNANY;
        }
    }

    protected void doOpened(refBool iOpened) {
        iOpened.value = false;
    }

    ;

    protected void doOpen(refInt iRes) {
        iRes.value = -1;
    }

    ;

    protected void doClose() {
    }

    ;

    protected void doRefresh() {
    }

    ;

    public double Accuracy() {
        if (fTypLokalizacji == C_TYP_NETWORK)
            return fNAccuracy;
        else
            return fAccuracy;
    }

    public double GGpsN() {
        return fGPSN;
    }

    public long GUTCFixTime() {
        return fUTCFixTime;
    }

    public double GGpsE() {
        return fGPSE;
    }

    public int GPredkosc() {
        return fPredkosc;
    }

    public int GAzymut() {
        return fAzymut;
    }

    ;

    public double GAccuracy() {
        return fAccuracy;
    }

    ;

    public double NAccuracy() {
        return fNAccuracy;
    }

    ;

    public double NGpsN() {
        return fNGPSN;
    }

    public double NGpsE() {
        return fNGPSE;
    }

    /**
     * Age in seconds of the GPS reading: 1000 if none, clamped to ±500. Division truncates toward
     * zero, so readings up to 4.999 s in the future give 0: -4.9 s gives -4, then 0, while -5 s is
     * returned as -5.
     */
    public int GGpsTime() {
        if (fTime == 0)
            return 1000;

        long cur = System.currentTimeMillis();
        long delta = (cur - fTime) / 1000;
        if (delta > 500)
            return 500;
        if (delta < -500)
            return -500;
        if (delta < 0 && delta > -5)
            return 0;
        return (int) delta;
    }

    /**
     * Same rules as GGpsTime, applied to the network reading time.
     */
    public int NGpsTime() {
        if (fNTime == 0)
            return 1000;

        long cur = System.currentTimeMillis();
        long delta = (cur - fNTime) / 1000;
        if (delta > 500)
            return 500;
        if (delta < -500)
            return -500;
        if (delta < 0 && delta > -5)
            return 0;
        return (int) delta;
    }

    /**
     * Haversine formula: converts degrees to radians with an approximate factor, finds the central
     * angle c and scales it by 6376500. One degree of latitude at a fixed longitude gives 0.017453
     * × 6376500 ≈ 111289.
     */
    public static double Dystans(double GPSN1, double GPSE1, double GPSN2, double GPSE2) {
        double D2R = .017453;
        double dGPSN1InRad = GPSN1 * D2R;
        double dGPSE1InRad = GPSE1 * D2R;
        double dGPSN2InRad = GPSN2 * D2R;
        double dGPSE2InRad = GPSE2 * D2R;

        double detGPSE = dGPSE2InRad - dGPSE1InRad;
        double detGPSN = dGPSN2InRad - dGPSN1InRad;

        double a = Math.pow(Math.sin(detGPSN / 2.), 2.0) + Math.cos(dGPSN1InRad) * Math.cos(dGPSN2InRad) * Math.pow(Math.sin(detGPSE / 2.), 2.0);

        double c = 2. * Math.atan2(Math.sqrt(a), Math.sqrt(1. - a));

        return c * 6376500;
    }

    /**
     * Degrees times 3600000, which is thousandths of an arc second; 52.5 gives 189000000. The cast
     * truncates toward zero.
     */
    public static int GpsToInt_opst(double iGps) {
        return (int) (3600000. * iGps);
    }

    public static double IntToGps_opst(int iInt) {
        return iInt / 3600000.;
    }

    /**
     * Units of 1e-7 degree, so 52.5 gives 525000000; the int range covers about ±214.7 degrees.
     */
    public static int GpsToInt(double iGps) {
        return (int) (10000000. * iGps);
    }

    public static double IntToGps(int iInt) {
        return iInt / 10000000.;
    }

    public int TypLokalizacji() {
        return fTypLokalizacji;
    }

    /**
     * Without an override of doOpened this is always false.
     */
    public boolean Opened() {
        refBool lRes = new refBool();
        lRes.value = false;
        doOpened(lRes);
        return lRes.value;
    }

    public int Open() {
        refInt lRes = new refInt();
        lRes.value = -1;
        doOpen(lRes);
        // Resetting fTimer makes the next Refresh reload at once.
        fTimer = 0;
        return lRes.value;
    }

    public void Close() {
        doClose();
        fTimer = 0;
    }

    public void Refresh() {
        // Runs only when there has been no refresh yet or at least 1000 ticks have passed by
        // OPUtils' count, so frequent callers reuse the same data.
        if (fTimer == 0 || OPUtils.GetTickCountSince(fTimer) >= 1000) {
            doRefresh();
            fTimer = OPUtils.GetTickCount();
        }
    }

    /**
     * Ignores the interval but still restarts it.
     */
    public void forceRefresh() {
        doRefresh();
        fTimer = OPUtils.GetTickCount();
    }

    /**
     * Needs a GPS fix no more than 2 s old (future-dated ages also pass) and accuracy under 30.
     * With no reading, GGpsTime returns 1000, so this fails.
     */
    public boolean czyPomiarGPSJestAkceptowalny() {
        Refresh();
        return fTypLokalizacji == C_TYP_GPS && GGpsTime() <= 2 && GAccuracy() < 30;
    }

    /**
     * Same as czyPomiarGPSJestAkceptowalny without the accuracy limit.
     */
    public boolean czyPomiarGPSJestOk() {
        Refresh();
        return fTypLokalizacji == C_TYP_GPS && GGpsTime() <= 2;
    }

    /**
     * Network fields only for a network fix; otherwise the GPS fields, even when the type is none.
     */
    public double GpsN() {
        return fTypLokalizacji == C_TYP_NETWORK ? fNGPSN : fGPSN;
    }

    public double GpsE() {
        return fTypLokalizacji == C_TYP_NETWORK ? fNGPSE : fGPSE;
    }

    /**
     * A network fix reports speed, and in the methods below bearing, as 0.
     */
    public int Predkosc() {
        return fTypLokalizacji == C_TYP_NETWORK ? 0 : fPredkosc;
    }

    public int Azymut() {
        return fTypLokalizacji == C_TYP_NETWORK ? 0 : fAzymut;
    }

    public float FloatAzymut() {
        return fTypLokalizacji == C_TYP_NETWORK ? 0f : ffloatAzymut;
    }

    /**
     * Mutable holders that let doOpened and doOpen hand results back through their parameter.
     */
    public static class refBool {
        public boolean value;
    }

    public static class refInt {
        public int value;
    }

    ;
}
