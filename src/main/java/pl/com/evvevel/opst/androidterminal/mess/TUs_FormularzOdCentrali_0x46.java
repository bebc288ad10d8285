/*
 * Incoming form of type 0x46. AfterFromStream reads values 0x10, 0x11, 0x12, 0x14, 0x15 and 0x16,
 * while the field list arrives as a separate section 0x13 that do_ObsluzSekcje hands to Pola_0x13.
 * TPola creates one TPole per record, and each TPole fills its id, name, type and value from
 * stream value ids 0 to 3.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.refInt;

/**
 * Wiadomość z formularzem do zadania przez centralę
 *
 */
public class TUs_FormularzOdCentrali_0x46 extends TUsMess {

    public static final int C_FORMULARZ_TYP_NIEZNANY = 0;
    public static final int C_FORMULARZ_TYP_SKAD_DOKAD = 1;

    public static final int C_TYP_INT = 0;
    public static final int C_TYP_STRING = 1;
    public static final int C_TYP_KWOTA = 2;
    public static final int C_TYP_COMBO = 3;
    public static final int C_TYP_INT_STRING = 4;
    public static final int C_TYP_KARTA = 5;
    public static final int C_TYP_QRCODE = 6;

    public int IdZapytanie_0x10;
    public int CzasOczekiwania_0x11;
    public String Tytul_0x12;
    public TPola Pola_0x13;
    public byte[] WyrazenieBool_0x14;
    public int FormularzTyp_0x15;
    public String OdKogo_0x16;

    public TUs_FormularzOdCentrali_0x46() {
        super(0x46);
        // Created in the constructor, so do_ObsluzSekcje always has a non-null list to parse
        // section 0x13 into.
        Pola_0x13 = new TPola();
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        this.IdZapytanie_0x10 = this.getInt(0x10);
        this.CzasOczekiwania_0x11 = this.getInt(0x11);
        this.Tytul_0x12 = this.getString(0x12);
        this.WyrazenieBool_0x14 = this.getStruct(0x14);
        this.FormularzTyp_0x15 = this.getInt(0x15);
        this.OdKogo_0x16 = this.getString(0x16);
    }

    @Override
    protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt ok) throws Throwable {
        // Marks section 0x13 as handled and lets Pola_0x13 read its records from the stream.
        if (iIDSekcja==0x13) ok.Value = 1;
        if (ok.Value!=0) {
            Pola_0x13.ObsluzSekcje(iStream);
        }
    }


    public class TPola extends TOPStreamObjects<TPole> {
        @Override
        protected TPole doCreateObject() {
            return new TPole();
        }
    }

    public class TPole extends TOPStreamObjects<Integer> {
        public int IdPole = 0;
        public String Nazwa = "";
        public int Typ = 0;
        public int Wartosc = 0;

        @Override
        protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
            // Ids not listed leave a field at its default; for example, a record without id 3
            // keeps Wartosc at 0.
            switch(iIdValue) {
                case 0: this.IdPole = iStream.getInt(); break;
                case 1: this.Nazwa = iStream.getString(); break;
                case 2: this.Typ = iStream.getInt(); break;
                case 3: this.Wartosc = iStream.getInt(); break;
            }
        }
    }
}
