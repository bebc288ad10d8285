/*
 * Keeps a list of zones, each holding an ordered list of TOPSTWoz entries, and updates it
 * incrementally from versioned server updates. Two decoders feed the same list. fromStream parses
 * a packed byte stream zone by zone through dekodujWozy and setWoz, while PodgladStref_V4 walks
 * already-parsed zone records through dekodujWozy_V4 and setWoz_V4. Both accept version 0 as a
 * full reload and otherwise accept only fWersja + 1, with 255 wrapping to 1; running order and
 * vehicle totals are kept alongside the list. Requests leave through doAskMessage and change
 * events through doSendToUI, and onAck records which info parameters were accepted so that onMess
 * can pass them to fromStream.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.evvevel.opst.androidterminal.mess.TDO_PodgladStref;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PodgladStref_Info_0x51;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PodgladStref_Req_0x50;
import pl.com.evvevel.opst.androidterminal.narzedzia.SortowanieStrefTyp;
import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.refInt;

public class  TOPSTPodgladStref {
    /**
     * One entry in a zone, filled in place by setWoz or setWoz_V4; each call advances the shared
     * index past exactly the bytes it consumed.
     */
    public static class TOPSTWoz {
        /**
         * PodgladStref_Strefa_v4 counts an entry toward a zone's fLiczbaWozow only when its status
         * is below 5, i.e. codes 0 to 4.
         */
        public static final int C_STATUS_NORM                       = 0;
        public static final int C_STATUS_ZAPISANY_PO_ANULOWANIU     = 1;
        public static final int C_STATUS_ZAPISANY_PRZEZ_CENTRALE    = 2;
        public static final int C_STATUS_ZAPISANY_JAKO_DOJAZD       = 3;
        public static final int C_STATUS_ZAPISANY_JAKO_SLUP         = 4;
        public static final int C_STATUS_ZAPISANY_JAKO_KURSEM_DO    = 5;
        public static final int C_STATUS_JEST_W_STREFIE             = 6;
        public static final int C_STATUS_WOLNY                      = 7;
        int     fNrWozu;
        int     fStatus;
        String  fWozFlota;
        boolean fNiedyspozycyjny;

        public int NrWozu()             { return fNrWozu; }
        public int Status()             { return fStatus; }
        public String WozFlota()        { return fWozFlota; }
        public boolean Niedyspozycyjny() { return fNiedyspozycyjny; }

        /**
         * Reads a big-endian 16-bit header: the low 12 bits are the number, bits 12-13 the base
         * status, bit 14 the Niedyspozycyjny flag, and bit 15 marks trailing extension bytes.
         * Example: bytes 0x93 0x45 give 0x9345, so number 0x345 = 837, status 1, flag false,
         * extension present. fWozFlota is always empty on this path.
         */
        public void setWoz(byte[] iStream, refInt iIndex) {
            int vIndex;
            boolean vCzySubDane;
            int vWord;
            int v;
            int vByte;

            vWord =        (toInt(iStream[iIndex.Value++]) <<  8 ) | toInt(iStream[iIndex.Value++]);
            fNrWozu = vWord & 0x0FFF;
            fWozFlota = "";
            fStatus = (vWord >> 12) & 0x03;
            fNiedyspozycyjny = (vWord >> 12 & 4) != 0;

            // Extension bytes carry 7 data bits each, and bit 7 says another byte follows; only
            // the first byte is used, its bits 5-6 becoming status bits 2-3, so 0x40 adds 8 to the
            // status.
            if ((vWord & 0x8000) != 0) {
                vIndex = 0;
                vCzySubDane = true;
                while (vCzySubDane) {
                    v = toInt(iStream[iIndex.Value++]);
                    vCzySubDane = (v & 0x80) != 0;
                    v = v & 0x7F;
                    switch (vIndex) {
                        case 0:
                            fStatus = fStatus | ((v >> 5 & 3) << 2);
                    }
                    vIndex = vIndex + 1;
                }
            }

            // With bit 15 set, a second run of bytes is then consumed up to and including the
            // first byte whose bit 7 is clear; their values are discarded.
            if ((0x8000 & vWord) != 0) {
                do {
                    vByte = toInt(iStream[iIndex.Value++]);
                } while ((vByte & 0x80) != 0);
            }
        }

        /**
         * Reads a fixed 4-byte record: a little-endian word whose low 14 bits are the number
         * (bytes 0x34 0x12 give 4660), a byte whose low nibble is the status and bit 7 the
         * Niedyspozycyjny flag, and a byte that, when non-zero, becomes a one-character fleet
         * string decoded with the platform default charset.
         */
        public void setWoz_V4(byte[] iStream, refInt iIndex) { //v4
            int vWord;    //Word
            int vByte1;   //byte
            int vByte2;   //byte

            vWord = toInt(iStream[iIndex.Value++]) | (toInt(iStream[iIndex.Value++]) << 8);
            vByte1 = toInt(iStream[iIndex.Value++]);
            vByte2 = toInt(iStream[iIndex.Value++]);

            fNrWozu = vWord & 0x3FFF;
            fStatus = (vByte1 & 0x0F);
            fNiedyspozycyjny = ((vByte1 & 0x80) != 0);

            if (vByte2 == 0) {
                fWozFlota = "";
            } else {
                byte[] vFlota = {(byte) vByte2};
                fWozFlota = new String(vFlota);
            }
        }
    }

    /**
     * Holds one zone's counters, statistics and ordered entry list; both decoders edit the list in
     * place by keeping a prefix and a suffix and replacing the middle.
     */
    public static class TOPSTStrefa {
        int fNrStrefy;
        int fStrefaGlownaDlaPodstrefy;
        String fNazwaStrefy;
        int fLiczbaZlecen;
        int fLiczbaWozow;
        int fStat_LiczbaZlecenWydanych;
        int fStat_SredniCzasOczekiwaniaNaZlecenie_wSek;
        double fStat_CzasZapisu_NajdluzejCzeka;
        /**
         * Receive the first three 7-bit sub-data values in dekodujWozy and are zeroed at the start
         * of each call.
         */
        int fStat0, fStat1, fStat2;

        public int NrStrefy() {
            return fNrStrefy;
        }

        public int StrefaGlownaDlaPodstrefy() {
            return fStrefaGlownaDlaPodstrefy;
        }

        public String NazwaStrefy() {
            return fNazwaStrefy;
        }

        public int LiczbaZlecen() {
            return fLiczbaZlecen;
        }

        public int LiczbaWozow() {
            return fLiczbaWozow;
        }

        public int Stat_LiczbaZlecenWydanych() {
            return fStat_LiczbaZlecenWydanych;
        }

        public int Stat_SredniCzasOczekiwaniaNaZlecenie_wSek() {
            return fStat_SredniCzasOczekiwaniaNaZlecenie_wSek;
        }

        public double Stat_CzasZapisu_NajdluzejCzeka() {
            return fStat_CzasZapisu_NajdluzejCzeka;
        }

        public int ListaWozow_Liczba() {
            return fList.size();
        }

        public TOPSTWoz getWoz(int index) {
            return fList.get(index);
        }

        /**
         * Entries in received order; the index-based splices below assume this list matches the
         * sender's list before each update.
         */
        ArrayList<TOPSTWoz> fList = new ArrayList<>();

        /**
         * Values of bits 5-6 of the second zone byte in dekodujWozy; value 3 has no constant and
         * falls into the full-data branch.
         */
        static final int C_STREFA_KOM_PELNE_DANE    = 0;
        static final int C_STREFA_KOM_STREFA_PUSTA  = 1;
        static final int C_STREFA_KOM_STREFA_BEZ_ZMIAN  = 2;

        /**
         * Low nibble of the length byte in dekodujWozy; the _1 and _2 suffixes are how many bytes
         * each offset takes, and MIEDZY_xy reads an x-byte left offset then a y-byte right one.
         * Values 12 to 15 are treated like USUN.
         */
        static final int C_STREFA_TYP_USUN          = 0;
        static final int C_STREFA_TYP_WOZY_UKRYTE   = 1;
        static final int C_STREFA_TYP_BRAK_ZMIAN    = 2;
        static final int C_STREFA_TYP_KOPIUJ        = 3;
        static final int C_STREFA_TYP_WSTAW_ZA_1    = 4;
        static final int C_STREFA_TYP_WSTAW_ZA_2    = 5;
        static final int C_STREFA_TYP_WSTAW_PRZED_1 = 6;
        static final int C_STREFA_TYP_WSTAW_PRZED_2 = 7;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_11   = 8;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_12   = 9;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_21   = 10;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_22   = 11;

        /**
         * Bit 7 of the zone header or a sub-data byte: set when another sub-data byte follows.
         */
        final int B_STREFA_KOM_SUB_DANE  =  0x80  ;

        /**
         * Returns true only when the type read by getByte(0) is 68; every other path returns
         * false. The codec supplies a kept-prefix length (vLeft) and kept-suffix length (vRight),
         * and the stream holds 4-byte records for the replaced middle.
         */
        public boolean dekodujWozy_V4(byte[] iCodec, byte[] iStream) { //v4
            int vLen;
            int vLeft;
            int vRight;
            int vTyp;
            int vsize, vsize0;

            TOPSTWoz vWoz;
            refInt vIndex;

            OPBytes vC = new OPBytes(5);
            if (iCodec != null) vC.setData(0, iCodec);

            vLen = 0;
            vLeft = 0;
            vRight = 0;
            vTyp = vC.getByte(0);

            //0 - brak zmian, 68 - strefa do usunięcia
            switch (vTyp) {
                case 0:
                    return false;
                case 68:
                    return true;
                // Types 77, 80 and 90 set both offsets, only the suffix, or only the prefix; any
                // other type leaves both at zero, which below means replacing the whole list.
                case 77:
                    vLeft = vC.getWord(1);
                    vRight = vC.getWord(3);
                    break;
                case 80:
                    vRight = vC.getWord(1);
                    break;
                case 90:
                    vLeft = vC.getWord(1);
                    break;
                default:
                    break;
            }

            vIndex = new refInt(0);
            // Stream length divided by 4 is the record count; 1 to 3 leftover bytes are ignored.
            if (iStream != null) vLen = iStream.length >> 2;

            // Throwing before any change lets callers reject the update; PodgladStref_V4 turns it
            // into error 101.
            if (vLeft > fList.size()) {
                throw new IndexOutOfBoundsException("vLeft=" + vLeft + ", size=" + fList.size());
            }

            if (vLeft == 0 && vRight == 0) {
                fList.clear();
            } else {
                // Removes everything between the first vLeft and last vRight entries. Example:
                // size 10, vLeft 3, vRight 2 removes 5 entries at index 3, leaving 5, and new
                // records then go in from index 3. If vRight exceeds size minus vLeft the count is
                // negative and nothing is removed.
                vsize = fList.size() - vRight - vLeft;
                for (vsize0 = 0; vsize0 < vsize; vsize0++) {
                    fList.remove(vLeft);
                }
            }

            // Inserting at the advancing vLeft keeps the new entries in stream order between
            // prefix and suffix.
            while (vLen > 0) {
                vWoz = new TOPSTWoz();
                vWoz.setWoz_V4(iStream, vIndex);
                fList.add(vLeft, vWoz);
                vLen--;
                vLeft++;
            }
            return false;
        }

        /**
         * Parses one zone starting at iIndex and leaves iIndex just past it, which fromStream
         * relies on to find the next zone. Returns true when the zone is to be removed, leaving
         * the list untouched. Layout: zone number; a byte with the order count in the low 5 bits
         * (0 to 31), the kind in bits 5-6 and the sub-data flag in bit 7; optional sub-data; then,
         * for full data, the fLiczbaWozow byte and a length/type byte.
         */
        public boolean dekodujWozy(byte[] iStream, refInt iIndex) {
            int vsize0, vsize;

            boolean vCzySubDane;
            int vLen, vLeft, vRight;
            int vKom, vTyp;

            fNrStrefy = toInt(iStream[iIndex.Value++]);
            fLiczbaZlecen = toInt(iStream[iIndex.Value++]);
            vKom = (fLiczbaZlecen >> 5) & 3;
            vCzySubDane = (fLiczbaZlecen & B_STREFA_KOM_SUB_DANE) != 0;
            fLiczbaZlecen = fLiczbaZlecen & 31;
            fStat0 = 0;
            fStat1 = 0;
            fStat2 = 0;

            if (vCzySubDane) {
                int vindex0 = 0;
                int v;
                // Sub-data bytes beyond the third are still consumed so the index stays aligned,
                // but their values are dropped.
                while (vCzySubDane) {
                    v = toInt(iStream[iIndex.Value++]);
                    vCzySubDane = (v & B_STREFA_KOM_SUB_DANE) != 0;
                    v = v & 127;
                    switch (vindex0) {
                        case 0:
                            fStat0 = v;
                            break;
                        case 1:
                            fStat1 = v;
                            break;
                        case 2:
                            fStat2 = v;
                            break;
                    }
                    vindex0++;
                }
            }

            switch (vKom) {
                // An empty zone clears its count and list, and no further bytes belong to it.
                case C_STREFA_KOM_STREFA_PUSTA: //Strefa pusta
                    fLiczbaWozow = 0;
                    fList.clear();
                    return false;
                case C_STREFA_KOM_STREFA_BEZ_ZMIAN:
                    return false;
                default:
                    fLiczbaWozow = toInt(iStream[iIndex.Value++]);

                    vLeft = 0;
                    vRight = 0;

                    // The high nibble is the entry count and the low nibble the update type; a
                    // count nibble of 15 means the real count is in the next byte. Example: 0x53
                    // is type 3 (copy) with 5 entries, while 0xF5 is type 5 with the count read
                    // from the next byte.
                    vLen = toInt(iStream[iIndex.Value++]);
                    vTyp = vLen & 15;
                    vLen = vLen >> 4;
                    if (vLen == 15) vLen = toInt(iStream[iIndex.Value++]);

                    switch (vTyp) {
                        // These types end the zone right after the length byte; its count is read
                        // but no entries are consumed.
                        case C_STREFA_TYP_USUN:
                            return true;
                        case C_STREFA_TYP_WOZY_UKRYTE:
                            fList.clear();
                            return false;

                        case C_STREFA_TYP_BRAK_ZMIAN:
                            return false;
                        case C_STREFA_TYP_KOPIUJ:
                            break;

                        case C_STREFA_TYP_WSTAW_ZA_1:
                            // Two-byte offsets are big-endian: first byte times 256 plus the
                            // second.
                            vLeft = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_ZA_2:
                            vLeft = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            break;

                        case C_STREFA_TYP_WSTAW_PRZED_1:
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_PRZED_2:
                            vRight = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            break;

                        case C_STREFA_TYP_WSTAW_MIEDZY_11:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_12:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_21:
                            vLeft = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_22:
                            vLeft = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]) * 256 + toInt(iStream[iIndex.Value++]);
                            break;
                        default:
                            return true;
                    }

                    // Same splice as dekodujWozy_V4: keep vLeft leading and vRight trailing
                    // entries, drop the rest, then insert vLen entries parsed by setWoz at vLeft.
                    if (vLeft > fList.size()) {
                        throw new IndexOutOfBoundsException("vLeft=" + vLeft + ", size=" + fList.size());
                    }

                    if (vLeft == 0 && vRight == 0) {
                        fList.clear();
                    } else {
                        vsize = fList.size() - vRight - vLeft;
                        for (vsize0 = 0; vsize0 < vsize; vsize0++) {
                            fList.remove(vLeft);
                        }
                    }

                    TOPSTWoz vWoz;
                    while (vLen > 0) {
                        vWoz = new TOPSTWoz();
                        vWoz.setWoz(iStream, iIndex);
                        fList.add(vLeft, vWoz);
                        vLen--;
                        vLeft++;
                    }
                    return false;
            }
        }
    }
    /**
     * Zones, inserted in ascending number order and reordered by sortowanieStref whenever a zone
     * is added or removed.
     */
    ArrayList<TOPSTStrefa> fList = new ArrayList<>();

    /**
     * When true, PodgladStref_Strefa_v4 stores zero order counts for every zone and zeroes the
     * order total.
     */
    public boolean zakazLiczbyZlecen=false;
    private SortowanieStrefTyp typSortowania=SortowanieStrefTyp.numeruStrefyGlownej;

    public void setTypSortowania(SortowanieStrefTyp typSortowania)
    {
        // Resorting and the change event happen only when the mode actually changes; any exception
        // from either is swallowed.
        if (this.typSortowania!=typSortowania)
        {
            this.typSortowania=typSortowania;
            try {
                sortowanieStref();
                TOPSTZdarzenie mess;
                mess = new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPodgladStref);
                doSendToUI(mess);
            } catch (Exception ex) {}
        }
    }

    int fWersja = 0;            //Wersja ODPOWIEDZI z centralnej - numer aktualnej wersji danych
    int fInfoOgolny = 0;        //Parametr "Info o stanie ogólnym" z odpowiedzi

    int fInfoStanWozowWStrefie = 0;     //Parametr "Info o stanie w strefie wozów"
    int fAktualnyInfoOgolny = 0;        //Atrybut fInfoOgolny z ostatniej odpowiedzi
    int fAktualnyInfoSWWS = 0;          //Atrybut fInfoStanWozowWStrefie z ostatniej odpowiedzi
    int fReqInfoOgolny = 0;             //Atrybut fInfoOgolny z ostatniego REQ
    int fReqInfoSWWS = 0;               //Atrybut fInfoStanWozowWStrefie z ostatniego REQ

    /**
     * fromStream keeps these as sums over zones by subtracting a zone's old counts before decoding
     * it and adding the new ones after; PodgladStref_V4 instead takes the vehicle totals from the
     * message and sums only orders per zone.
     */
    int _sumarycznaLiczbaWozow = 0;
    int _sumarycznaLiczbaWozow_Praca = 0;
    int _sumarycznaLiczbaWozow_Zapis = 0;
    int _sumarycznaLiczbaZlecen = 0;

    boolean fWlaczony = false;          //Czy wymagam wysłania danych. True/False

    /**
     * Reads a byte as unsigned, e.g. (byte)0xF0 gives 240 rather than -16.
     */
    static int toInt(byte iValue) {
        int vResult;
        vResult = (int) iValue & 0xFF;
        return vResult;
    }

    public int get_sumarycznaLiczbaWozow() {
        return _sumarycznaLiczbaWozow;
    }

    public int get_liczbaWozow_Praca() {
        return _sumarycznaLiczbaWozow_Praca;
    }

    public int get_liczbaWozow_Zapis() {
        return _sumarycznaLiczbaWozow_Zapis;
    }

    public int get_sumarycznaLiczbaZlecen() {
        return _sumarycznaLiczbaZlecen;
    }

    public int Wersja() {
        return fWersja;
    }

    public int InfoOgolny() {
        return fInfoOgolny;
    }

    public int InfoStanWozowWStrefie() {
        return fInfoStanWozowWStrefie;
    }

    /**
     * Linear search by zone number; returns null when absent.
     */
    public TOPSTStrefa szukajNrStrefa(int iNrStrefy) {
        for (TOPSTStrefa vStrefa : fList) {
            if (iNrStrefy == vStrefa.NrStrefy()) return vStrefa;
        }
        return null;
    }

    void Clear() {
        fList.clear();
    }

    public int ListaStref_Liczba() {
        return fList.size();
    }

    public TOPSTStrefa getStrefa(int index) {
        return fList.get(index);
    }

    /**
     * Applies one stream update and returns false when it is out of sequence or malformed. Version
     * 0 means a full reload; otherwise iWersja must equal fWersja + 1 with 255 wrapping to 1, so
     * after 255 only 1 is accepted.
     */
    boolean fromStream(int iWersja //Wersja ODPOWIEDZI z centralnej - numer aktualnej wersji danych
            , int iInfoOgolny //Parametr "Info o stanie ogólnym" z odpowiedzi
            , int iInfoStanWozowWStrefie //Parametr "Info o stanie w strefie wozów"
            , byte[] iStream) {
        boolean vCzyPosortowac;
        boolean vczyDodac;
        int vNrStrefy;
        TOPSTStrefa vStrefa;
        refInt vIndex;
        int vWersja;

        if (iStream == null) return false;

        vWersja = fWersja + 1;
        if (vWersja > 255) vWersja = 1;

        if (iWersja == 0) {                 //Wgrywać pełne dane?
            Clear();                        //Wyczyść listę danych
            fWersja = 1;                    //Ustaw wersję listy na 1
            _sumarycznaLiczbaWozow = 0;
            _sumarycznaLiczbaZlecen = 0;
        } else {
            // A rejected version changes nothing, but a later decode failure returns false after
            // fWersja, the info fields and any earlier zones have already been updated.
            if (vWersja != iWersja) return false;   //False - dane nie są spójne
            fWersja = iWersja;
        }
        fInfoOgolny = iInfoOgolny;
        fInfoStanWozowWStrefie = iInfoStanWozowWStrefie;

        vIndex = new refInt(0);
        vCzyPosortowac = false;

        while (vIndex.Value < iStream.length) {
            // The zone number is peeked without advancing, because dekodujWozy reads it again as
            // its first byte.
            vNrStrefy = toInt(iStream[vIndex.Value]);
            vStrefa = szukajNrStrefa(vNrStrefy);
            if (vStrefa == null) {
                vczyDodac = true;
            } else {
                vczyDodac = false;
                _sumarycznaLiczbaZlecen = _sumarycznaLiczbaZlecen - vStrefa.fLiczbaZlecen;
                _sumarycznaLiczbaWozow = _sumarycznaLiczbaWozow - vStrefa.fLiczbaWozow;
            }

            if (vczyDodac) vStrefa = new TOPSTStrefa();

            boolean vDoUsuniecia;
            try {
                // Catching IndexOutOfBoundsException covers both a splice offset beyond the list
                // and a stream that ends mid-zone, since array index errors are a subclass.
                vDoUsuniecia = vStrefa.dekodujWozy(iStream, vIndex);
            } catch (IndexOutOfBoundsException e) {
                return false;                   //False - dane nie są spójne
            }

            // A removed zone's old counts were already subtracted above, and continue skips adding
            // them back.
            if (vDoUsuniecia) { //true - strefa do usunięcia
                if (!vczyDodac) fList.remove(vStrefa);
                vCzyPosortowac = true;
                continue;
            }

            if (vczyDodac) {
                vCzyPosortowac = true;
                // Inserting before the first larger number keeps the list ascending by number
                // until the sort below runs.
                int i = 0;                              //Wyliczamy, gdzie wstawić strefę
                while (i < fList.size()) {
                    if (vNrStrefy < fList.get(i).NrStrefy())
                        break;
                    i++;
                }
                fList.add(i, vStrefa);
            }

            _sumarycznaLiczbaZlecen += vStrefa.fLiczbaZlecen;
            _sumarycznaLiczbaWozow += vStrefa.fLiczbaWozow;
        }

        if (vCzyPosortowac) {
            sortowanieStref();
        }
        return true;
    }

    /**
     * Only numerStrefy and numeruStrefyGlownej are handled; any other mode leaves the list as is.
     */
    private void sortowanieStref() {
        switch (typSortowania) {
            case numerStrefy: {
                sortowanieStref_NumerStrefy();
            }
            break;
            case numeruStrefyGlownej: {
                sortowanieStref_NumerStrefyGlownej_NumerStrefy();
            }
            break;
        }
    }

    /**
     * Treats zones with StrefaGlownaDlaPodstrefy 0 as top-level and places the others after the
     * zone they point to; the comparator never returns 0. Example with zone 3 (parent 0), zone 5
     * (parent 0) and zone 7 (parent 3): 7 vs 3 hits the last case and gives 1, and 7 vs 5 falls
     * through to -1, so the order is 3, 7, 5. When all parents are 0, only the first case fires
     * and zones end up ascending by number.
     */
    private void sortowanieStref_NumerStrefyGlownej_NumerStrefy() {
        Collections.sort(fList, (TOPSTStrefa s1, TOPSTStrefa s2) ->
        {
            if ((s1.StrefaGlownaDlaPodstrefy() == s2.StrefaGlownaDlaPodstrefy()) && ((s1.NrStrefy() > s2.NrStrefy()))) {        //numer strefy większy
                return 1;
            } else if ((s1.StrefaGlownaDlaPodstrefy() > s2.NrStrefy()) && (s2.StrefaGlownaDlaPodstrefy() == 0)) {
                return 1;
            } else if ((s1.StrefaGlownaDlaPodstrefy() > s2.StrefaGlownaDlaPodstrefy() )
                 && (s1.StrefaGlownaDlaPodstrefy() > 0)
                 && (s2.StrefaGlownaDlaPodstrefy() > 0)) {
                return 1;
            } else if ((s1.StrefaGlownaDlaPodstrefy() == 0) && (s2.StrefaGlownaDlaPodstrefy() > 0) && (s1.NrStrefy() > s2.StrefaGlownaDlaPodstrefy())) {
                return 1;
            } else if ((s1.StrefaGlownaDlaPodstrefy()>0) && (s1.StrefaGlownaDlaPodstrefy()==s2.NrStrefy()) ) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    /**
     * Ascending by number; equal numbers compare as 1, so the comparator never returns 0.
     */
    private void sortowanieStref_NumerStrefy() {
        Collections.sort(fList, (TOPSTStrefa s1, TOPSTStrefa s2) ->
        {
            if (s1.NrStrefy() >= s2.NrStrefy()) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    /**
     * Handles only TUs_PodgladStref_Info_0x51 and returns null for anything else. The info
     * parameters passed on are those last confirmed in onAck, not values from the message. On
     * failure the ack is built with 1 and no event is sent; on success a change event goes to the
     * UI before the plain ack is returned.
     */
    public TOPUsMessage onMess(TOPUsMessage iMessage) {
        TUs_PodgladStref_Info_0x51 vMess;
        if (iMessage instanceof TUs_PodgladStref_Info_0x51) {
            vMess = (TUs_PodgladStref_Info_0x51) iMessage;
            if (fromStream(vMess.Wersja_0x10, fAktualnyInfoOgolny, fAktualnyInfoSWWS,
                    vMess.Dane_0x11) == false) {
                return new TUs_Ack_0x00(1);
            }
            TOPSTZdarzenie mess;
            mess = new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPodgladStref);
            doSendToUI(mess);
            return new TUs_Ack_0x00();
        }
        return null;
    }

    /**
     * Returns true whenever the request is a TUs_PodgladStref_Req_0x50, whatever the ack. Only a
     * type-0 request answered by a TUs_Ack_0x00 whose WynikOperacji_0x02 is 0 copies its info
     * parameters into the fAktualny fields that onMess uses.
     */
    public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
        TUs_PodgladStref_Req_0x50 vMess;
        boolean vOk;

        if (iReq instanceof TUs_PodgladStref_Req_0x50) {
            vMess = (TUs_PodgladStref_Req_0x50) iReq;
            if (vMess.Typ_0x11 == 0) {  //Typ zapytania: REQ=0 | MONITOR=1
                vOk = true;
                if (iAck == null) vOk = false;
                else if (!(iAck instanceof TUs_Ack_0x00)) vOk = false;
                else if (((TUs_Ack_0x00) iAck).WynikOperacji_0x02 != 0) vOk = false;

                if (vOk) {
                    fAktualnyInfoOgolny = vMess.InfoOgolny_0x12;
                    fAktualnyInfoSWWS = vMess.InfoStanWozowWStrefie_0x13;
                }
            }
            return true;
        } else
            return false;
    }

    public void doTimer() {
    }

    /**
     * Empty here; setTypSortowania and onMess send change events through it, so they reach nowhere
     * unless a subclass overrides it.
     */
    protected void doSendToUI(TOPUsMessage iMessage) {
    }

    /**
     * Empty here; WyslijReq hands every request to it, so a subclass must override it for requests
     * to go out.
     */
    protected void doAskMessage(TOPUsMessage iMessage) {
    }

    /**
     * Resends the last requested info parameters after a connection, but only while enabled.
     */
    public void InitAfterConnect() {
        if (fWlaczony) WyslijReq(fReqInfoOgolny, fReqInfoSWWS);
    }

    /**
     * Sends a request only when the view is off or the parameters differ from the last ones sent;
     * fWlaczony is set first so WyslijReq marks the request as type 0.
     */
    public void PodgladStrefWlaczonyEx(int iInfoOgolny       //Parametr "Info o stanie ogólnym" z odpowiedzi
            , int iInfoStanWozowWStrefie) {  //Parametr "Info o stanie w strefie wozów"
        if (!fWlaczony || iInfoOgolny != fReqInfoOgolny || iInfoStanWozowWStrefie != fReqInfoSWWS) {
            fWlaczony = true;
            WyslijReq(iInfoOgolny, iInfoStanWozowWStrefie);
        }
    }

    /**
     * Stores the parameters for later resends, then requests with the current fWersja; the type is
     * 0 while enabled and 1 otherwise.
     */
    void WyslijReq(int iInfoOgolny, int iInfoStanWozowWStrefie) {
        fReqInfoOgolny = iInfoOgolny;
        fReqInfoSWWS = iInfoStanWozowWStrefie;
        doAskMessage(new TUs_PodgladStref_Req_0x50(fWersja, fWlaczony ? 0/*REQ*/ : 1/*MONITOR*/, iInfoOgolny, iInfoStanWozowWStrefie));
    }

    public boolean Wlaczony() {
        return fWlaczony;
    }

    /**
     * Any change of state sends a request with both parameters 0; switching off therefore sends
     * type 1 and resets the stored parameters to 0.
     */
    public void setWlaczony(boolean iWlaczony) {

        if (fWlaczony == iWlaczony) return;
        fWlaczony = iWlaczony;
        WyslijReq(0, 0);
    }

    /**
     * Merges one v4 zone record and returns whether the list needs resorting. An existing zone's
     * order count is subtracted first and the new one added after decoding. Removal happens only
     * for a zone already listed, while a new zone is inserted at its ascending-number position
     * whatever dekodujWozy_V4 returns.
     */
    boolean PodgladStref_Strefa_v4(TDO_PodgladStref.TStrefa strefa) {
        TOPSTStrefa vStrefa;
        boolean vczyDodac, vczySortowac;

        vStrefa = szukajNrStrefa(strefa.Strefa_0x00);
        if (vStrefa == null) {
            vczyDodac = true;
        } else {
            vczyDodac = false;
        }

        vczySortowac = false;
        if (vczyDodac) {
            vStrefa = new TOPSTStrefa();
            vczySortowac = true;
        } else {
            _sumarycznaLiczbaZlecen -= vStrefa.fLiczbaZlecen;
        }

        if (vStrefa.dekodujWozy_V4(strefa.Codec_0x01, strefa.Wozy_0x02) && !vczyDodac) { //true - strefa do usunięcia
            fList.remove(vStrefa);
            vczySortowac = true;
        }

        vStrefa.fNrStrefy = strefa.Strefa_0x00;
        vStrefa.fStrefaGlownaDlaPodstrefy = strefa.StrefaGlownaDlaPodstrefy_0x04;
        vStrefa.fNazwaStrefy = strefa.Nazwa_0x05;

        if (zakazLiczbyZlecen) {
            vStrefa.fLiczbaZlecen = 0;
        } else {
            vStrefa.fLiczbaZlecen = strefa.LZlecen_0x03;
        }

        // fLiczbaWozow is recomputed from the decoded entries, counting only statuses 0 to 4.
        vStrefa.fLiczbaWozow = 0;

        for (int i = 0; i < vStrefa.ListaWozow_Liczba(); i++) {
            if (((vStrefa.getWoz(i)).fStatus < 5))
                vStrefa.fLiczbaWozow++;
        }

        vStrefa.fStat_LiczbaZlecenWydanych =
                strefa.Stat_LZlecenWydanych_0x11;
        vStrefa.fStat_SredniCzasOczekiwaniaNaZlecenie_wSek =
                strefa.Stat_SredniCzasOczekiwaniaNaZlecenie_wSek_0x12;
        vStrefa.fStat_CzasZapisu_NajdluzejCzeka =
                strefa.Stat_CzasZapisu_NajdluzejOczekujacy_0x10;

        if (zakazLiczbyZlecen) {
            _sumarycznaLiczbaZlecen = 0;
        } else _sumarycznaLiczbaZlecen += vStrefa.fLiczbaZlecen;

        if (vczyDodac) {
            int i = 0;
            while (i < fList.size()) {
                if (strefa.Strefa_0x00 < ((fList.get(i)).NrStrefy()))
                    break;
                i++;
            }
            fList.add(i, vStrefa);
        }

        return vczySortowac;
    }

    /**
     * Applies a v4 update and returns 0 on success, or 101 when the version is out of sequence or
     * a zone's prefix offset exceeds its list. The version rules match fromStream. Zones before a
     * failing one stay applied, and no resort happens on failure.
     */
    public int PodgladStref_V4(TDO_PodgladStref podgladStref, int iWersja) {
        int vWersja;
        boolean vczySortowac;

        vWersja = fWersja + 1;
        if (vWersja > 255) vWersja = 1;

        if (iWersja == 0) {
            Clear();
            fWersja = 1;
            _sumarycznaLiczbaZlecen = 0;

        } else {
            if (vWersja != iWersja)
                return 101;
            fWersja = iWersja;
        }

        // Vehicle totals are replaced from the message rather than summed over zones, which is why
        // the full-reload branch above resets only the order total.
        _sumarycznaLiczbaWozow_Praca = podgladStref.LWoz_Praca_0x01;
        _sumarycznaLiczbaWozow_Zapis = podgladStref.LWoz_Zapis_0x02;
        _sumarycznaLiczbaWozow = _sumarycznaLiczbaWozow_Praca + _sumarycznaLiczbaWozow_Zapis;

        vczySortowac = false;

        for (int i = 0; i < podgladStref.Strefy_0x00.RecordCount(); i++) {
            try {
                // The |= keeps the flag set once any zone asks for a resort.
                vczySortowac |= PodgladStref_Strefa_v4((podgladStref.Strefy_0x00).get(i));
            } catch (IndexOutOfBoundsException e) {
                return 101;
            }
        }

        if (vczySortowac) {
            sortowanieStref();
        }

        return 0;
    }


}
