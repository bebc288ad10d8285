/*
 * Message of type 0x76 that carries IdZlecenie and an end flag as plain values, plus one nested
 * TDane section 0x30 holding an int Data, a position, a speed and a flag. Writing appends that
 * section after the base class's own sections. Reading lets the base class try each section first
 * and parses only an unclaimed 0x30 into Dane_0x30. The constructor sets _Potok to 5.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.refInt;

public class TUs_Drogomierz_Pakiet_0x76 extends TUsMess{
    /**
     * Bits for Flaga_0x04; a value of 3 sets both.
     */
    public static final int FLAGA_JEDZIE_DO_KLIENTA = 0b01;
    public static final int FLAGA_NA_MIEJSCU = 0b10;

    public int IdZlecenie_0x10 = 0;
    public boolean czyKoniec = false;

    public static class TDane extends TOPStreamMessageDataset {

        public TDane() {
            super(0x30);
        }

        public int Data_0x00;
        public double GpsE_0x01;
        public double GpsN_0x02;
        public int Predkosc_0x03;
        public int Flaga_0x04;

        @Override
        protected void BeforeToStream() {
            super.BeforeToStream();
            this.setInt(0, Data_0x00);
            // Coordinates are written here with setFloat, not as ints scaled by 10^7 as in the GPS
            // report.
            this.setFloat(1, GpsE_0x01);
            this.setFloat(2, GpsN_0x02);
            this.setInt(3, Predkosc_0x03);
            this.setInt(4, Flaga_0x04);
        }

        @Override
        protected void AfterFromStream() {
            super.AfterFromStream();
            Data_0x00 = this.getInt(0);
            GpsE_0x01 = this.getFloat(1);
            GpsN_0x02 = this.getFloat(2);
            Predkosc_0x03 = this.getInt(3);
            Flaga_0x04 = this.getInt(4);
        }
    }

    public TDane Dane_0x30 = new TDane();

    public TUs_Drogomierz_Pakiet_0x76() {
        super(0x76);
        this._Potok = 5;
    }

    @Override
    protected void BeforeToStream() {
        super.BeforeToStream();

        this.setInt(0x10, this.IdZlecenie_0x10);
        // Value 0x11 is written only when the flag is true; on reading, any nonzero value sets
        // czyKoniec.
        if (this.czyKoniec) {
            this.setInt(0x11, 1);
        }
    }

    @Override
    protected void do_toDefaults() {
        Dane_0x30.Defaults();
    }

    @Override
    protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt ok) throws Throwable {
        super.do_ObsluzSekcje(iIDSekcja, iStream, ok);
        // Sekcja obsłużona już wyżej
        if (ok.Value!=0) return;

        // Setting ok.Value to 1 marks section 0x30 as handled by this message.
        if (iIDSekcja==0x30) ok.Value = 1;

        if (ok.Value!=0) {
            Dane_0x30.ObsluzSekcje(iStream);
        }

    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        this.IdZlecenie_0x10 = this.getInt(0x10);
        this.czyKoniec = this.getInt(0x11)!=0;
    }

    public boolean czyWTrakcieWysylki = false;

    @Override
    protected void do_toStreamWstawSekcje(TOPStreamWriter iStream) throws Throwable {
        super.do_toStreamWstawSekcje(iStream);

        Dane_0x30.toStream(iStream);
    }
}
