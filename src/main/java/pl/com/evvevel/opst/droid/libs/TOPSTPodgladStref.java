/*
 * Keeps a zone view: an ordered list of zones, each holding an ordered list of cars, updated
 * incrementally from the byte streams in TUs_PodgladStref_Info_0x51 messages. onMess hands the
 * stream to fromStream, which checks the version sequence and applies each zone record through
 * TOPSTStrefa.fromStream. fromStream also keeps running totals of cars and orders. onMess then
 * answers with an acknowledgement and, on success, raises a zmianaPodgladStref UI event. WyslijReq
 * sends requests through doAskMessage, and onAck stores the info flags the server accepted, which
 * later updates are applied with; doAskMessage and doSendToUI are empty here.
 */
package pl.com.evvevel.opst.droid.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.droid.mess.TUs_PodgladStref_Info_0x51;
import pl.com.evvevel.opst.droid.mess.TUs_PodgladStref_Req_0x50;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.refInt;

public class TOPSTPodgladStref {

    /**
     * Reads a byte as unsigned, 0 to 255, because Java bytes are signed (0xFF gives 255, not -1).
     */
    static int toInt(byte iValue) {
        return iValue & 0xFF;
    }

    public class TOPSTWoz {
        public static final int C_STATUS_NORM = 0;
        public static final int C_STATUS_ZAPISANY_PO_ANULOWANIU = 1;
        public static final int C_STATUS_ZAPISANY_PRZEZ_CENTRALE = 2;

        int fNrWozu;
        int fStatus;
        boolean fNiedyspozycyjny;

        public int NrWozu() {
            return fNrWozu;
        }

        public int Status() {
            return fStatus;
        }

        public boolean Niedyspozycyjny() {
            return fNiedyspozycyjny;
        }

        /**
         * Reads two bytes big-endian and moves iIndex past them and any extension bytes. Bits 0-11
         * give the car number, bits 12-13 the status, bit 14 the unavailable flag, and bit 15
         * marks extension bytes. For example, bytes 0x52 0x34 give word 0x5234: car number 0x234 =
         * 564, status 1, flag set.
         */
        public TOPSTWoz(byte[] iStream, refInt iIndex) {
            int vWord = toInt(iStream[iIndex.Value++]);
            vWord <<= 8;
            vWord |= toInt(iStream[iIndex.Value++]);

            fNrWozu = vWord & 0x0fff;
            fStatus = (vWord >> 12) & 0x03;
            fNiedyspozycyjny = (((vWord >> 12) & 0x04) != 0);
            // extra bytes follow; skip them up to the one without the high bit
            if ((vWord & 0x8000) != 0) {
                // If the stream ends before a byte without the high bit, the array read throws an
                // IndexOutOfBoundsException; the outer fromStream catches it and resets all state.
                for (; ;) {
                    int v = toInt(iStream[iIndex.Value++]);

                    if ((v & 0x80) == 0) break;
                }
            }
        }
    }

    public class TOPSTStrefa {
        static final int C_STREFA_KOM_PELNE_DANE = 0;
        static final int C_STREFA_KOM_STREFA_PUSTA = 1;
        static final int C_STREFA_KOM_STREFA_BEZ_ZMIAN = 2;

        static final int C_STREFA_TYP_USUN = 0;
        static final int C_STREFA_TYP_WOZY_UKRYTE = 1;
        static final int C_STREFA_TYP_BRAK_ZMIAN = 2;
        static final int C_STREFA_TYP_KOPIUJ = 3;
        static final int C_STREFA_TYP_WSTAW_ZA_1 = 4;
        static final int C_STREFA_TYP_WSTAW_ZA_2 = 5;
        static final int C_STREFA_TYP_WSTAW_PRZED_1 = 6;
        static final int C_STREFA_TYP_WSTAW_PRZED_2 = 7;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_11 = 8;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_12 = 9;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_21 = 10;
        static final int C_STREFA_TYP_WSTAW_MIEDZY_22 = 11;

        int fNrStrefy;
        int fLiczbaZlecen;
        int fStat0;
        int fStat1;
        int fStat2;

        int fLiczbaWozow;

        /**
         * Bit in the second zone byte that marks status sub-bytes following it.
         */
        final int B_STREFA_KOM_SUB_DANE = 0x80;

        ArrayList<TOPSTWoz> fList = new ArrayList<TOPSTWoz>();

        // returns true when the zone is to be removed
        public boolean fromStream(byte[] iStream, refInt iIndex) {

            int vKom;
            int vLeft, vRight;
            boolean vCzySubDane;

            // The second byte packs the sub-data flag (bit 7), the command (bits 5-6) and the
            // order count (bits 0-4, range 0-31); 0xA3 gives sub-data set, command 1 (empty zone)
            // and 3 orders.
            fNrStrefy = toInt(iStream[iIndex.Value++]);
            fLiczbaZlecen = toInt(iStream[iIndex.Value++]);

            vKom = (fLiczbaZlecen >> 5) & 0x03;

            vCzySubDane = ((fLiczbaZlecen & B_STREFA_KOM_SUB_DANE) != 0);
            fLiczbaZlecen &= 0x1f;

            fStat0 = 0;
            fStat1 = 0;
            fStat2 = 0;
            int vindex = 0;
            // Each sub-byte carries 7 value bits and a continuation bit; the first three fill
            // fStat0..fStat2 and any further ones are read and discarded, while stats that are
            // absent stay 0 from the reset above.
            while (vCzySubDane) {
                int v = toInt(iStream[iIndex.Value++]);
                vCzySubDane = ((v & 0x80) != 0);
                v &= 0x7f;

                switch (vindex) {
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

                vindex++;
            }

            vLeft = 0;
            vRight = 0;

            // Command values other than 1 and 2 fall through to full-data handling.
            switch (vKom) {
                case C_STREFA_KOM_PELNE_DANE:
                default:

                    // Full data has a car-count byte, then a byte with the record type in the low
                    // nibble and the number of car entries in the high nibble; a high nibble of 15
                    // means the real count follows in the next byte, and 0x34 gives 3 entries of
                    // type 4.
                    fLiczbaWozow = toInt(iStream[iIndex.Value++]);

                    int vLen = toInt(iStream[iIndex.Value++]);

                    int vTyp = vLen & 0x0F;
                    vLen = vLen >> 4;

                    if (vLen == 15) {
                        vLen = toInt(iStream[iIndex.Value++]);
                    }

                    // Types 4-11 read how many existing cars to keep at the left and/or right,
                    // each as one or two big-endian bytes (for MIEDZY the first digit is the left
                    // width, the second the right); removal and unknown types return true so the
                    // caller drops the zone, and hidden cars empties the list but keeps the zone.
                    switch (vTyp) {
                        case C_STREFA_TYP_USUN:
                            return true;
                        case C_STREFA_TYP_BRAK_ZMIAN:
                            return false;
                        case C_STREFA_TYP_WOZY_UKRYTE:
                            fList.clear();
                            return false;
                        case C_STREFA_TYP_KOPIUJ:
                            break;
                        case C_STREFA_TYP_WSTAW_ZA_1:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_ZA_2:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vLeft <<= 8;
                            vLeft += toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_PRZED_1:
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_PRZED_2:
                            vRight = toInt(iStream[iIndex.Value++]);
                            vRight <<= 8;
                            vRight += toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_11:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_12:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            vRight <<= 8;
                            vRight += toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_21:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vLeft <<= 8;
                            vLeft += toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            break;
                        case C_STREFA_TYP_WSTAW_MIEDZY_22:
                            vLeft = toInt(iStream[iIndex.Value++]);
                            vLeft <<= 8;
                            vLeft += toInt(iStream[iIndex.Value++]);
                            vRight = toInt(iStream[iIndex.Value++]);
                            vRight <<= 8;
                            vRight += toInt(iStream[iIndex.Value++]);
                            break;
                        default:
                            return true;
                    }

                    // keep vLeft cars at the start and vRight at the end, replace the middle
                    if (vLeft == 0 && vRight == 0) {
                        fList.clear();
                    } else {
                        // With 10 cars, vLeft 2 and vRight 3, v is 5 removals at index 2, leaving
                        // the first 2 and the last 3.
                        int v = fList.size() - vRight - vLeft;
                        for (int i = 0; i < v; i++)
                            fList.remove(vLeft);
                    }

                    // New cars go in one after another from position vLeft, so in that example 5
                    // entries land at indices 2-6, ahead of the kept tail.
                    for (; vLen > 0; vLen--, vLeft++)
                        fList.add(vLeft, new TOPSTWoz(iStream, iIndex));

                    break;
                // Empty zone: clears the cars and car count but keeps the zone and its order
                // count.
                case C_STREFA_KOM_STREFA_PUSTA:
                    fLiczbaWozow = 0;
                    fList.clear();
                    return false;
                case C_STREFA_KOM_STREFA_BEZ_ZMIAN:
                    return false;
            }

            return false;
        }

        public int NrStrefy() {
            return fNrStrefy;
        }

        public int LiczbaZlecen() {
            return fLiczbaZlecen;
        }

        public int LiczbaWozow() {
            return fLiczbaWozow;
        }

        public int ListaWozow_Liczba() {
            return fList.size();
        }

        public TOPSTWoz getWoz(int index) {
            return fList.get(index);
        }
    }

    ArrayList<TOPSTStrefa> fList = new ArrayList<TOPSTStrefa>();

    int fWersja = 0;
    int fInfoOgolny = 0;
    int fInfoStanWozowWStrefie = 0;

    public static final int C_INFO_OGOLNY_TAK   = 0;
    public static final int C_INFO_OGOLNY_NIE   = 255;
    public static final int C_INFO_STAN_WOZOW_NA_STREFIE_WSZYSTKIE_STREFY  = C_INFO_OGOLNY_TAK;
    public static final int C_INFO_STAN_WOZOW_NA_STREFIE_BRAK = C_INFO_OGOLNY_NIE;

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
     * Relies on fList being sorted by ascending zone number and stops with null at the first
     * larger number.
     */
    public TOPSTStrefa szukajNrStrefa(int iNrStrefy) {
        for (TOPSTStrefa vStrefa : fList) {
            if (iNrStrefy == vStrefa.NrStrefy()) {
                return vStrefa;
            } else if (iNrStrefy < vStrefa.NrStrefy())
                return null;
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
     * Info flags confirmed by the last successful ack of an enabling request; onMess applies
     * incoming data with these rather than with the requested ones.
     */
    int fAktualnyInfoOgolny = 0;
    int fAktualnyInfoSWWS = 0;

    /**
     * Returns false for a null stream, an out-of-sequence version or a truncated stream. Version 0
     * is a full reset; otherwise iWersja must be the stored version plus one, with 255 wrapping to
     * 1, so a stored 255 accepts only 1. An empty stream still returns true.
     */
    boolean fromStream(int iWersja, int iInfoOgolny, int iInfoStanWozowWStrefie, byte[] iStream) {
        int vNrStrefy;
        TOPSTStrefa vStrefa;
        refInt vIndex;

        if (iStream != null) {
            int vWersja = fWersja;
            vWersja++;
            if (vWersja > 255) vWersja = 1;

            if (iWersja == 0) {
                Clear();
                // After a reset the stored version is 1, so the next incremental update must carry
                // 2.
                fWersja = 1;
                _sumarycznaLiczbaWozow = 0;
                _sumarycznaLiczbaZlecen = 0;
            } else if (vWersja != iWersja)
                return false;
            else
                fWersja = iWersja;

            fInfoOgolny = iInfoOgolny;
            fInfoStanWozowWStrefie = iInfoStanWozowWStrefie;

            vIndex = new refInt(0);

            try {
                while (vIndex.Value < iStream.length) {

                    // The zone number is only peeked, not consumed; TOPSTStrefa.fromStream reads
                    // it again.
                    vNrStrefy = toInt(iStream[vIndex.Value]);
                    vStrefa = szukajNrStrefa(vNrStrefy);

                    boolean vczyDodac = false;
                    if (vStrefa == null) {
                        vStrefa = new TOPSTStrefa();
                        vczyDodac = true;
                    } else {
                        // An existing zone's old counts are subtracted before its record is
                        // applied and its new counts added back after, so the totals stay equal to
                        // the sum over stored zones; a removed zone is only subtracted.
                        _sumarycznaLiczbaZlecen -= vStrefa.fLiczbaZlecen;
                        _sumarycznaLiczbaWozow -= vStrefa.fLiczbaWozow;
                    }

                    if (vStrefa.fromStream(iStream, vIndex)) {
                        if (!vczyDodac)
                            fList.remove(vStrefa);
                        continue;
                    }

                    if (vczyDodac) {
                        int i = 0;
                        // Inserts after every zone whose number is not larger, keeping fList
                        // ascending as szukajNrStrefa requires.
                        while (i < fList.size() && vNrStrefy >= fList.get(i).NrStrefy())
                            i++;

                        fList.add(i, vStrefa);
                    }

                    _sumarycznaLiczbaZlecen += vStrefa.fLiczbaZlecen;
                    _sumarycznaLiczbaWozow += vStrefa.fLiczbaWozow;
                }
            } catch (IndexOutOfBoundsException e) {
                Clear();
                fWersja = 0;
                _sumarycznaLiczbaWozow = 0;
                _sumarycznaLiczbaZlecen = 0;
                return false;
            }
            return true;
        }
        return false;
    }

    int _sumarycznaLiczbaWozow = 0;
    public int get_sumarycznaLiczbaWozow() {return _sumarycznaLiczbaWozow; }

    int _sumarycznaLiczbaZlecen = 0;
    public int get_sumarycznaLiczbaZlecen() {return _sumarycznaLiczbaZlecen; }

    public TOPUsMessage onMess(TOPUsMessage iMessage) {
        TUs_Ack_0x00 ack = null;
        if (iMessage instanceof TUs_PodgladStref_Info_0x51) {
            TUs_PodgladStref_Info_0x51 vMess = (TUs_PodgladStref_Info_0x51)iMessage;
            // Failure is answered with an acknowledgement built with 1, success with the
            // no-argument one; any other message type returns null.
            if (!fromStream(vMess.Wersja_0x10, fAktualnyInfoOgolny , fAktualnyInfoSWWS, vMess.Dane_0x11)) {
                ack = new TUs_Ack_0x00(1);
            } else {
                TOPSTZdarzenie zdarzenie = new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaPodgladStref);
                doSendToUI(zdarzenie);
                ack = new TUs_Ack_0x00();
            }
        }
        return ack;
    }

    /**
     * Claims every TUs_PodgladStref_Req_0x50 as handled. The requested flags are adopted only for
     * Typ 0 (sent while enabled) with a TUs_Ack_0x00 whose result is 0; a null or different ack
     * keeps the previous flags.
     */
    public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
        boolean vOk = false;
        if (iReq instanceof TUs_PodgladStref_Req_0x50) {
            vOk = true;

            TUs_PodgladStref_Req_0x50 vMess = (TUs_PodgladStref_Req_0x50) iReq;
            if (vMess.Typ_0x11 == 0) {
                boolean vAckOk = true;
                if (iAck == null)
                    vAckOk = false;
                else if (!(iAck instanceof TUs_Ack_0x00))
                    vAckOk = false;
                else if (((TUs_Ack_0x00)iAck).WynikOperacji_0x02 !=0)
                    vAckOk = false;

                if (vAckOk) {
                    fAktualnyInfoOgolny = vMess.InfoOgolny_0x12;
                    fAktualnyInfoSWWS = vMess.InfoStanWozowWStrefie_0x13;
                }
            }
        }
        return vOk;
    }

    boolean fWlaczony = false;

    /**
     * After a reconnect, repeats the last requested flags if the view is on.
     */
    public void InitAfterConnect() {
        if (fWlaczony)
            WyslijReq(fReqInfoOgolny, fReqInfoSWWS);
    }

    int fReqInfoOgolny = 0;
    int fReqInfoSWWS = 0;

    public void PodgladStrefWlaczonyEx(int iInfoOgolny, int iInfoStanWozowWStrefie) {
        // Skips the request only when already enabled with identical flags; otherwise it enables
        // and sends.
        if (!(fWlaczony && iInfoOgolny == fReqInfoOgolny && iInfoStanWozowWStrefie == fReqInfoSWWS)) {
            fWlaczony = true;
            WyslijReq(iInfoOgolny, iInfoStanWozowWStrefie);
        }
    }

    /**
     * Typ is 0 when fWlaczony is set at send time and 1 otherwise, and the request carries the
     * current version.
     */
    void WyslijReq(int iInfoOgolny, int iInfoStanWozowWStrefie) {
        fReqInfoOgolny = iInfoOgolny;
        fReqInfoSWWS = iInfoStanWozowWStrefie;
        doAskMessage(new TUs_PodgladStref_Req_0x50(fWersja, fWlaczony?0:1
                , iInfoOgolny, iInfoStanWozowWStrefie));
    }

    public boolean Wlaczony() {
        return fWlaczony;
    }
    /**
     * A change in either direction sends a request with both flags 0.
     */
    public void setWlaczony(boolean iWlaczony) {
        if (fWlaczony != iWlaczony) {
            fWlaczony = iWlaczony;
            WyslijReq(0, 0);
        }
    }

    public void doTimer() {
    }

    protected void doAskMessage(TOPUsMessage iMessage) {
    }

    protected void doSendToUI(TOPUsMessage iMessage) {
    }
}
