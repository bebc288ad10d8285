/*
 * Incoming dialog request of type 0x6B. Only reading is overridden: AfterFromStream copies values
 * 0x10 to 0x17 into the public fields after the base class has read the message. The two groups of
 * constants are plain int codes, and nothing in this class checks them against the fields it
 * reads.
 */
package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Wiadomość od centrali zawierająca zadanie pytania
 *
 */
public class TUs_DialogOdCentrali_0x6B extends TUsMess {

    public static final int C_RODZAJ_PYTANIE = 0;
    public static final int C_RODZAJ_ALARM = 1;
    public static final int C_RODZAJ_PYTANIE_CZY_BEZPIECZNY = 2;
    public static final int C_RODZAJ_PYTANIE_WAZNE = 3;
    public static final int C_RODZAJ_KIEDY_KONCZYSZ = 4;
    public static final int C_RODZAJ_KIEDY_POD_ADRESEM = 5;
    public static final int C_RODZAJ_AKCJA_RATUNKOWA = 6;

    public static final int C_TYP_OK = 0;
    public static final int C_TYP_TAK_NIE = 1;
    public static final int C_TYP_LISTA = 2;


    public int IdZapytanie_0x10;
    public int CzasOczekiwania_0x11;
    public String Tekst_0x12;
    public String PrawidloweOdpowiedzi_0x13;
    public int Rodzaj_0x14;
    public byte[] WyrazenieBool_0x15;
    public int Typ_0x16;
    public String OdKogo_0x17;

    public TUs_DialogOdCentrali_0x6B() {
        super(0x6B);
    }

    @Override
    protected void AfterFromStream() {
        super.AfterFromStream();

        // Each field takes the value id given in its name's suffix. An id that is absent from the
        // message yields whatever getInt, getString or getStruct return for it.
        this.IdZapytanie_0x10 = this.getInt(0x10);
        this.CzasOczekiwania_0x11 = this.getInt(0x11);
        this.Tekst_0x12 = this.getString(0x12);
        this.PrawidloweOdpowiedzi_0x13 = this.getString(0x13);
        this.Rodzaj_0x14 = this.getInt(0x14);
        this.WyrazenieBool_0x15 = this.getStruct(0x15);
        this.Typ_0x16 = this.getInt(0x16);

        OdKogo_0x17 = this.getString(0x17);
    }

}
