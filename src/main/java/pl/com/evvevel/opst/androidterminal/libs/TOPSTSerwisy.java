/*
 * Keeps a list of numbered service texts, sorted by number, built from incoming service messages
 * and reported to the UI by doTimer. onMess adds, updates or, on empty text, removes an entry and
 * sets change flags. doTimer turns those flags into at most one event of each kind per call and
 * clears them. setWlaczony and InitAfterConnect send the subscription request through
 * doAskMessage, while doSendToUI and doAskMessage are empty hooks for subclasses.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Serwis_0x3D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Serwisy_Req_0x3E;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTSerwisy {
    ArrayList<TSerwis> fList = new ArrayList<>();
    /**
     * Set by any message for service number 0, even one that changes nothing; doTimer reports it
     * as a timed-orders change.
     */
    private boolean fCzyZmianaSerwisu0 = false;
    private boolean fCzyZmiana = false;
    private boolean fWlaczony = false;

    public boolean Wlaczony() {
        return fWlaczony;
    }

    public void setWlaczony(boolean iWlaczony) {
        if (fWlaczony != iWlaczony) {
            fWlaczony = iWlaczony;
            // Sent only when the setting actually changes.
            WyslijReq();
        }
    }

    void WyslijReq() {
        TUs_Serwisy_Req_0x3E vMess;

        // The request carries 0 when enabled and 1 when disabled.
        vMess = new TUs_Serwisy_Req_0x3E(fWlaczony ? 0 : 1);  // chcialem z chmurki serwisy
        doAskMessage(vMess);
    }


    public void Clear() {
        fList.clear();
        fCzyZmiana = true;
    }

    public int Count() {
        return fList.size();
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public ArrayList<TSerwis> getLista() {
        return fList;
    }

    public TSerwis getSerwis(int index) {
        return fList.get(index);
    }

    public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
        // True claims the acknowledgement for this class's request, and any other request gives
        // false.
        if (iReq instanceof TUs_Serwisy_Req_0x3E) {
            return true;
        }

        return false;
    }

    public TOPUsMessage onMess(TOPUsMessage iMess) {
        if (iMess instanceof TUs_Serwis_0x3D) {
            TUs_Serwis_0x3D vMess = (TUs_Serwis_0x3D) iMess;
            // serwis 0 to zlecenia czasowe
            fCzyZmianaSerwisu0 |= (vMess.NumerSerwisu_0x10 == 0);

            boolean pusty = OPUtils.isEmpty(vMess.Tekst_0x11);



            // Removing inside this loop works because the method returns right after, before the
            // iterator advances.
            for (TSerwis o : fList) {
                if (o.NumerSerwisu == vMess.NumerSerwisu_0x10) {
                    fCzyZmiana = true; // cokolwiek na zmianę

                    if (pusty) {
                        // usunac i koniec
                        fList.remove(o);
                        return new TUs_Ack_0x00();
                    }

                    // A known number flags fCzyZmiana even when the text is identical, which
                    // setTekstSerwisu then ignores.
                    o.setTekstSerwisu(vMess.Tekst_0x11);

                    return new TUs_Ack_0x00();
                }
            }

            // Empty text for an unknown number is only acknowledged.
            if (!pusty) {
                TSerwis s = new TSerwis();
                s.NumerSerwisu = vMess.NumerSerwisu_0x10;
                s.setTekstSerwisu(vMess.Tekst_0x11);
                fList.add(s);// nowy

                // Sorting after each insert keeps ascending service-number order.
                Collections.sort(fList, (TSerwis s1, TSerwis s2) -> s1.getNumerSerwisu() - s2.getNumerSerwisu());

                fCzyZmiana = true;
            }
            return new TUs_Ack_0x00();
        }

        return null;
    }

    protected void doSendToUI(final TOPUsMessage iMess) {

    }

    protected void doAskMessage(final TOPUsMessage iMessage) {

    }

    public int get_LiczbaNieprzeczytanych(){
        int n = 0;
        for(int i = 0; i < fList.size(); i++) {
            // A changed text resets its entry to unread, so it counts here again.
            if (!fList.get(i).is_przeczytany()) n++;
        }
        return n;
    }

    public void InitAfterConnect() {
        if (fWlaczony) {
           WyslijReq();
        }
    }

    public void doTimer() {
        if (fCzyZmiana)
        {
            fCzyZmiana = false;
            doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaSerwis));
        }

        if (fCzyZmianaSerwisu0)
        {
            fCzyZmianaSerwisu0 = false;
            doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaZlecenCzasowych));
        }
    }

    public static class TSerwis {
        protected int NumerSerwisu = 0;
        protected boolean Zmiana = false;
        protected boolean _przeczytany = false;
        private String TekstSerwisu = "";

        public int getNumerSerwisu() {
            return NumerSerwisu;
        }

        public String getTekstSerwisu() {
            return TekstSerwisu;
        }

        protected void setTekstSerwisu(String tekstSerwisu) {

            // Empty or identical text is ignored, so Zmiana and unread are raised only on a real
            // change.
            if (OPUtils.isEmpty(tekstSerwisu))
                return;

            if (tekstSerwisu.compareTo(TekstSerwisu) == 0)
                return;   // nie zmiana

            TekstSerwisu = tekstSerwisu;
            Zmiana = true;
            set_przeczytany(false);
        }

        /**
         * Read-and-clear, returning true once per change.
         */
        public boolean isZmiana() {
            if (Zmiana) {
                Zmiana = false;
                return true;
            } else return false;
        }

        public boolean is_przeczytany() {
            return _przeczytany;
        }

        public void set_przeczytany(boolean przeczytany) {
            _przeczytany = przeczytany;
        }
    }


}
