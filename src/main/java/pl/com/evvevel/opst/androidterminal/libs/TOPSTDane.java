/*
 * Reassembles multi-packet data transfers. onMess finds or creates one record per Tag, and the
 * record keeps each packet's payload sorted by packet number. Once every packet has arrived, the
 * record concatenates the payloads and hands them to doKoniecOdbieraniaDanych, a hook for
 * subclasses. A return of 1 means more packets are awaited, and anything else ends the transfer
 * and drops its record. doTimer discards records that stopped receiving packets.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Dane_0x75;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.refInt;

public class TOPSTDane {
    long fTimer = 0;

    ArrayList<TOPSTDaneRec> fDane = new ArrayList<>();

    /**
     * The base returns 0, and a subclass returning 1 is turned into 0 by the record, so any result
     * ends the transfer.
     */
    protected int doKoniecOdbieraniaDanych(int Tag, int Typ, String Obiekt, int Wersja, byte[] Dane) {
        return 0; // przetworzono
    }

    public int onMess(TUs_Dane_0x75 iMessage) {
        int vTag = iMessage.Tag_0x10;
        int vOk;
        TOPSTDaneRec o = null;


        // wyszukanie pakietu
        for (int i = 0; i < fDane.size(); i++) {
            o = fDane.get(i);
            if (vTag == o.fTag)
                break;
            o = null;
        }
        if (o == null) {
            // nie znalazla
            o = new TOPSTDaneRec();
            fDane.add(o);
        }

        vOk = o.onMess(iMessage);

        // Completion or any error result removes the record, so a later packet with the same Tag
        // starts afresh.
        if (vOk != 1) {
            // kończenie
            fDane.remove(o);
        }

        return vOk; // 1 - ok i pobiera dalsze pakiety
    }

    public void Clear() {
        fDane.clear();
    }

    public void doTimer() {
        // Sweeps at most once per 60000 ticks, and on the first call because fTimer starts at 0;
        // it walks backwards so removals keep unvisited indices.
        if ((fTimer == 0) || (OPUtils.GetTickCountSince(fTimer) > 60000))
        {
            fTimer = OPUtils.GetTickCount();
            for (int i = fDane.size()-1; i >=0 ; i--) {
                TOPSTDaneRec o = fDane.get(i);
                if (OPUtils.GetTickCountSince(o.fTimer_Last) > 60000) {
                    // usunąć przeterminowane
                    fDane.remove(i);
                }
            }
        }
    }

    class TOPSTDaneRec {
        int fTag = 0;
        int fWersja = 0;
        String fObiekt = "";
        int fTyp = 0;
        long fTimer_Last = 0;


        /**
         * Parallel lists sorted by packet number: fOdb_Pakiet[i] holds the number of the payload
         * in fOdb_Dane[i].
         */
        ArrayList<byte[]> fOdb_Dane = new ArrayList<>();
        ArrayList<refInt> fOdb_Pakiet = new ArrayList<>();

        public int onMess(TUs_Dane_0x75 iMessage) {

            fTag = iMessage.Tag_0x10;
            fTimer_Last = OPUtils.GetTickCount();

            int v = iMessage.NrPakietu_0x14;
            // Header fields come only from packet 1, so they keep their defaults until it arrives.
            if (v == 1) {
                // pierwszy, ustawiania
                fTyp = iMessage.Typ_0x11;
                fObiekt = iMessage.Obiekt_0x12;
                fWersja = iMessage.Wersja_0x13;
            }

            int i;
            // zapisać
            for (i = 0; i < fOdb_Pakiet.size(); i++) {
                if (fOdb_Pakiet.get(i).Value == v) {
                    // juz jest
                    fOdb_Dane.set(i, iMessage.Dane_0x20);
                    i = -1;
                    break;
                } else if (fOdb_Pakiet.get(i).Value > v) {
                    // wstawic
                    break;
                }
            }
            if (i >= 0) {
                // dodac
                fOdb_Pakiet.add(i, new refInt(v));
                fOdb_Dane.add(i, iMessage.Dane_0x20);
            }

            // czy wszystko
            v = iMessage.LiczbaPakietow_0x15;
            // A total of 0 is read as a single-packet transfer.
            if (v == 0) v = 1;
            // Counts distinct packet numbers, so with total 3, packets arriving 3,1,2 complete on
            // the third.
            if (fOdb_Pakiet.size() != v)
                return 1; // dalsze

            // zebrac wszystko razem
            v = 0;
            for (byte vd[] : fOdb_Dane) if (vd != null) v += vd.length;

            byte[] vbytes = new byte[v];

            v = 0;
            for (byte vd[] : fOdb_Dane)
                if (vd != null) {
                    System.arraycopy(vd, 0, vbytes, v, vd.length);
                    v += vd.length;
                }

            v = doKoniecOdbieraniaDanych(fTag, fTyp, fObiekt, fWersja, vbytes);
            if (v == 1) v = 0;

            return v; // gotowe
        }
    }
}
