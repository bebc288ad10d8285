/*
 * Reassembles data that arrives split across numbered TUs_Dane_0x75 packets. The outer onMess
 * finds or creates a record for the message's tag, and the record stores each packet's bytes in
 * packet-number order. Once the number of stored packets matches the declared count, the pieces
 * are concatenated and passed to doKoniecOdbieraniaDanych, and the record is dropped.
 * doKoniecOdbieraniaDanych is empty here and can be overridden. doTimer regularly discards records
 * that have received nothing for more than 60000 ticks.
 */
package pl.com.evvevel.opst.droid.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TUs_Dane_0x75;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.refInt;

public class TOPSTDane {
    /**
     * Tick count of the last cleanup pass in doTimer; 0 means no pass has run yet, so the first
     * call always runs one.
     */
    long fTimer=0;

    class TOPSTDaneRec {
        int fTag=0;
        int fWersja=0;
        String fObiekt="";
        int fTyp=0;
        long fTimer_Last=0;
        ArrayList<byte[]> fOdb_Dane = new ArrayList<byte[]>();
        ArrayList<refInt> fOdb_Pakiet = new ArrayList<refInt>();

        public TOPSTDaneRec() {
        }

        /**
         * Returns true only when this packet completed the set and the joined data was delivered;
         * type, version and object are taken from packet 1 only, so they keep their defaults until
         * packet 1 arrives.
         */
        public boolean onMess(TUs_Dane_0x75 iMessage) {
            boolean vOk = false;
            fTag = iMessage.Tag_0x10;
            fTimer_Last = OPUtils.GetTickCount();

            int vPakiet = iMessage.NrPakietu_0x14;

            if (vPakiet == 1) {
                fTyp = iMessage.Typ_0x11;
                fWersja = iMessage.Wersja_0x13;
                fObiekt = iMessage.Obiekt_0x12;
            }

            {
                // packets are kept sorted by number; a repeated packet replaces its data
                int vindex = fOdb_Pakiet.size();
                // Finds the first stored number not below vPakiet: an equal number replaces the
                // data in place (vindex -1), a larger one gives the insert position, and none
                // leaves vindex at the end; with stored packets 1 and 3, packet 2 goes in at index
                // 1.
                for (int i=0; i<fOdb_Pakiet.size(); i++) {
                    if (fOdb_Pakiet.get(i).Value == vPakiet) {
                        fOdb_Dane.set(i, iMessage.Dane_0x20);
                        vindex = -1;
                        break;
                    } else if (fOdb_Pakiet.get(i).Value > vPakiet) {
                        vindex = i;
                        break;
                    }
                }
                if (vindex>=0) {
                    fOdb_Pakiet.add(vindex, new refInt(vPakiet));
                    fOdb_Dane.add(vindex, iMessage.Dane_0x20);
                }
            }

            int vLiczbaPakietow = iMessage.LiczbaPakietow_0x15;
            // A declared count of 0 is treated as a single-packet transfer.
            if (vLiczbaPakietow == 0) vLiczbaPakietow=1;
            // Completion counts distinct packet numbers, not which numbers they are, so stored
            // packets 1 and 3 satisfy a count of 2.
            if (fOdb_Pakiet.size() == vLiczbaPakietow) {
                vOk = true;

                int vlen=0;
                // Null payloads are skipped both when sizing and when copying, so they add zero
                // bytes.
                for (byte[] o : fOdb_Dane)
                    if (o!=null) vlen += o.length;

                byte[] vbytes = new byte[vlen];
                vlen=0;

                for (byte[] o : fOdb_Dane)
                    if (o!=null) {
                        System.arraycopy(o, 0, vbytes, vlen, o.length);
                        vlen += o.length;
                    }

                doKoniecOdbieraniaDanych(fTag, fTyp, fObiekt, fWersja, vbytes);
            }

            return vOk;
        }
    }

    ArrayList<TOPSTDaneRec> fDane = new ArrayList<TOPSTDaneRec>();

    /**
     * Returns true when this message completed a transfer; the finished record is removed so a
     * later transfer with the same tag starts fresh.
     */
    public boolean onMess(TUs_Dane_0x75 iMessage) {
        boolean vOk=false;
        int vTag = iMessage.Tag_0x10;
        TOPSTDaneRec o = null;
        for (int i=0; i<fDane.size(); i++) {
            o = fDane.get(i);
            if (vTag == o.fTag) {
                break;
            } else
                o = null;
        }
        if (o == null) {
            o = new TOPSTDaneRec();
            fDane.add(o);
        }
        vOk = o.onMess(iMessage);
        if (vOk)
            fDane.remove(o);
        return vOk;
    }

    public void Clear() {
        fDane.clear();
    }

    public void doTimer() {
        // Runs at most once per 60000 ticks; the loop goes backwards so removing an entry does not
        // skip the one after it.
        if (fTimer==0 || OPUtils.GetTickCountSince(fTimer)>60000) {
            fTimer = OPUtils.GetTickCount();
            for (int i=fDane.size()-1; i>=0; i--) {
                TOPSTDaneRec o = fDane.get(i);
                if (OPUtils.GetTickCountSince(o.fTimer_Last)>60000)
                    fDane.remove(i);
            }
        }
    }

    protected void doKoniecOdbieraniaDanych(int Tag, int Typ, String Obiekt, int Wersja, byte[] Dane) {
    }
}
