/*
 * Keeps a list of service texts keyed by number, filled from TUs_Serwis_0x3D messages. A known
 * number gets its text replaced, a new one is appended, and each such message is acknowledged. A
 * pending-change flag set by onMess or Clear is turned by doTimer into one zmianaSerwis UI event.
 * Turning the list on or off sends a TUs_Serwisy_Req_0x3E through the empty doAskMessage hook.
 */
package pl.com.evvevel.opst.droid.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.droid.mess.TUs_Serwis_0x3D;
import pl.com.evvevel.opst.droid.mess.TUs_Serwisy_Req_0x3E;
import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTSerwisy {
    ArrayList<TSerwis> fList = new ArrayList<TSerwis>();

    public class TSerwis {
        protected int NumerSerwisu = 0;
        private String TekstSerwisu = "";

        public int getNumerSerwisu() {
            return NumerSerwisu;
        }

        public String getTekstSerwisu() {
            return TekstSerwisu;
        }

        protected void setTekstSerwisu(String tekstSerwisu) {
            // Compares references, not contents, so an equal but distinct string still marks the
            // entry changed.
            if (tekstSerwisu != TekstSerwisu) {
                TekstSerwisu = tekstSerwisu;
                Zmiana = true;
            }
        }

        protected boolean Zmiana = false;

        /**
         * Read-and-clear: returns true once per change, then false until the text changes again.
         */
        public boolean isZmiana() {
            boolean vOk = false;
            if (Zmiana) {
                vOk = true;
                Zmiana = false;
            }
            return vOk;
        }
    }

    public TOPSTSerwisy() {
    }

    boolean fCzyZmiana = false;
    boolean fWlaczony = false;

    public boolean Wlaczony() {
        return fWlaczony;
    }
    public void setWlaczony(boolean iWlaczony) {
        if (fWlaczony != iWlaczony) {
            fWlaczony = iWlaczony;
            WyslijReq();
        }
    }

    void WyslijReq() {
        // The argument is 0 when enabled and 1 when disabled.
        doAskMessage(new TUs_Serwisy_Req_0x3E(fWlaczony?0:1));
    }

    public void Clear() {
        fList.clear();
        fCzyZmiana = true;
    }

    public int Count() {
        return fList.size();
    }

    public TSerwis getSerwis(int index) {
        return fList.get(index);
    }

    /**
     * Accepts the ack only when the request was a TUs_Serwisy_Req_0x3E; the ack's content is not
     * checked.
     */
    public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
        boolean vOk = true;
        if (!(iReq instanceof  TUs_Serwisy_Req_0x3E))
            vOk = false;
        return vOk;
    }

    public TOPUsMessage onMess(TOPUsMessage iMess) {
        TUs_Ack_0x00 vAck = null;
        if (iMess instanceof TUs_Serwis_0x3D) {
            TUs_Serwis_0x3D vMess = (TUs_Serwis_0x3D) iMess;

            boolean vOk = false;
            for(TSerwis o : fList) {
                if (o.NumerSerwisu == vMess.NumerSerwisu_0x10) {
                    o.setTekstSerwisu(vMess.Tekst_0x11);
                    // Set even when the text is unchanged, so every received message leads to a UI
                    // event.
                    fCzyZmiana = true;
                    vOk = true;
                    break;
                }
            }
            if (!(vOk)) {
                TSerwis o = new TSerwis();
                o.NumerSerwisu = vMess.NumerSerwisu_0x10;
                o.setTekstSerwisu(vMess.Tekst_0x11);
                fList.add(o);
                fCzyZmiana = true;
            }

            vAck = new TUs_Ack_0x00();
        }

        return vAck;
    }

    public void InitAfterConnect() {
        if (fWlaczony)
            WyslijReq();
    }

    public void doTimer() {
        // Gathers all changes since the last call into a single event; the flag is cleared before
        // sending.
        if (fCzyZmiana) {
            fCzyZmiana = false;
            TOPSTZdarzenie vZdarzenie = new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaSerwis);
            doSendToUI(vZdarzenie);
        }
    }

    protected void doAskMessage(TOPUsMessage iMessage) {
    }

    protected void doSendToUI(TOPUsMessage iMessage) {
    }
}
