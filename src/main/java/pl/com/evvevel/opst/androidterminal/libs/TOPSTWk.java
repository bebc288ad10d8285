/*
 * Tracks orders offered to this terminal for taking. Each order moves from statOk to statWybrany
 * when Wybierz picks it, then to statTimeOut when its presentation time runs out or a
 * vehicle-assigned message arrives, and finally out of the list. onMess filters each offer through
 * WyrazenieBool using the order's GPS position before storing it, and acknowledges both incoming
 * types. doTimer drives the timeouts and sends one UI change event per pass. Requests go out
 * through the doAskMessage hook and UI events through doSendToUI, both empty here for subclasses.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Info_0x66;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_OtrzymalWoz_0x68;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Req_0x65;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Tak_0x67;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.TOPWyrazenieBool;

public class TOPSTWk {
    /**
     * Priority sent with every take request, from Wybierz and on reconnect.
     */
    public int PriorytetWK = 0;
    /**
     * Must be assigned before any offer arrives, because onMess uses it without a null check.
     */
    public TOPWyrazenieBool WyrazenieBool;

    ArrayList<TWK> fList = new ArrayList<TWK>();
    /**
     * Changes from onMess and Wybierz are reported only by the next gated pass of doTimer.
     */
    boolean fCzyZmiana = false;

    long fTimer = 0;
    boolean fWlaczony = false;

    public boolean Wlaczony() {
        return fWlaczony;
    }

    public void setWlaczony(boolean iWlaczony) {
        if (fWlaczony != iWlaczony) {
            fWlaczony = iWlaczony;
            WyslijWKReq();
        }
    }

    void WyslijWKReq() {
        TUs_Zlecenie_WK_Req_0x65 vMess;

        // The request carries 1 when disabled and 0 when enabled.
        vMess = new TUs_Zlecenie_WK_Req_0x65(!fWlaczony ? 1 : 0);
        doAskMessage(vMess);
    }

    public void Clear() {
        fList.clear();
        fCzyZmiana = true;
    }

    public int Count() {
        return fList.size();
    }

    public TWK getWK(int index) {
        return fList.get(index);
    }

    public void doTimer() {
        // Runs at most once per 500 ticks, and on the first call since fTimer starts at 0; it
        // iterates backwards so removals keep unvisited indices.
        if ((fTimer == 0) || (OPUtils.GetTickCountSince(fTimer) > 500)) {
            for (int i = fList.size() - 1; i >= 0; i--) {
                TWK o = fList.get(i);
                int vIle = OPUtils.GetTickCountSince(o.CzasStatus);

                switch (o.Status) {
                    case statOk:
                    case statWybrany:
                        // With CzasPrezentacji 30, an order times out after more than 30000 ticks
                        // in statOk or statWybrany.
                        if (vIle > o.CzasPrezentacji * 1000) {
                            o.Status = EWKStatus.statTimeOut;
                            o.CzasStatus = OPUtils.GetTickCount();
                            fCzyZmiana = true;
                        }
                        break;
                    case statTimeOut:
                        // A timed-out order stays listed for 3000 more ticks before removal.
                        if (vIle > 3000) {
                            fList.remove(i);
                            fCzyZmiana = true;
                        }
                        break;
                }
            }
            fTimer = OPUtils.GetTickCount();
            if (fCzyZmiana) {
                fCzyZmiana = false;
                doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaWK));
            }
        }
    }

    public boolean Wybierz(int iIdZlecenie) {
        boolean result = false;

        for (TWK o : fList) {
            if (o.IdZlecenie != iIdZlecenie) continue;

            // Only an order still in statOk can be taken, and the first entry with that id
            // decides; false means not found, already selected or timed out.
            if (o.Status == EWKStatus.statOk) {
                o.Status = EWKStatus.statWybrany;
                fCzyZmiana = true;

                TUs_Zlecenie_WK_Tak_0x67 vMess = new TUs_Zlecenie_WK_Tak_0x67(iIdZlecenie, PriorytetWK);
                doAskMessage(vMess);
                result = true;
            }
            break;
        }

        return result;
    }

    protected void doSendToUI(final TOPUsMessage iMess) {

    }

    protected void doAskMessage(final TOPUsMessage iMessage) {

    }

    public void InitAfterConnect() {
        if (fWlaczony) {
            WyslijWKReq();
        }

        // Resends the take request for every order still selected.
        for (TWK o : fList) {
            if (o.Status == EWKStatus.statWybrany) {
                TUs_Zlecenie_WK_Tak_0x67 vMess = new TUs_Zlecenie_WK_Tak_0x67(o.IdZlecenie, PriorytetWK);
                doAskMessage(vMess); // wysylanie
            }
        }
    }

    public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
        if (iReq instanceof TUs_Zlecenie_WK_Req_0x65) {
            return true;
        }

        if (iReq instanceof TUs_Zlecenie_WK_Tak_0x67) {
            return true;
        }

        return false;
    }

    public TOPUsMessage onMess(TOPUsMessage iMess) {
        if (iMess instanceof TUs_Zlecenie_WK_Info_0x66) {
            TUs_Zlecenie_WK_Info_0x66 vMess = (TUs_Zlecenie_WK_Info_0x66) iMess;

            // The expression is evaluated afresh for each offer with its coordinates; a false
            // result acknowledges with 1 and stores nothing.
            WyrazenieBool.Clear();
            WyrazenieBool.Zlecenie_GpsE = TOPGps.IntToGps(vMess.GpsE_0x20);
            WyrazenieBool.Zlecenie_GpsN = TOPGps.IntToGps(vMess.GpsN_0x21);
            if (!WyrazenieBool.Oblicz(vMess.WyrazenieBool_0x13)) {
                // nie pokazuje zlecenia
                return new TUs_Ack_0x00(1);
            }

            // A repeated offer for a known id resets it to statOk with no vehicle and restarts its
            // timer.
            for (TWK o : fList) {
                if (o.IdZlecenie == vMess.IdZlecenie_0x10) {
                    o.CzasPrezentacji = vMess.CzasOczekiwania_0x11;
                    o.CzasStatus = OPUtils.GetTickCount();
                    o.IdZlecenie = vMess.IdZlecenie_0x10;
                    o.NrWozu = 0;
                    o.Status = EWKStatus.statOk;
                    o.TrescInfo = vMess.TrescInfo_0x12;

                    fCzyZmiana = true;

                    return new TUs_Ack_0x00();
                }
            }

            TWK vWK = new TWK();
            vWK.CzasPrezentacji = vMess.CzasOczekiwania_0x11;
            vWK.CzasStatus = OPUtils.GetTickCount();
            vWK.IdZlecenie = vMess.IdZlecenie_0x10;
            vWK.NrWozu = 0;
            vWK.Status = EWKStatus.statOk;
            vWK.TrescInfo = vMess.TrescInfo_0x12;

            fList.add(vWK);

            fCzyZmiana = true;


            return new TUs_Ack_0x00();
        }

        // A vehicle assignment moves the order straight to timeout, so it leaves the list 3000
        // ticks later; an unknown id is still acknowledged.
        if (iMess instanceof TUs_Zlecenie_WK_OtrzymalWoz_0x68) {
            TUs_Zlecenie_WK_OtrzymalWoz_0x68 vMess = (TUs_Zlecenie_WK_OtrzymalWoz_0x68) iMess;

            for (TWK o : fList) {
                if (o.IdZlecenie == vMess.IdZlecenie_0x10) {
                    o.NrWozu = vMess.NrWozu_0x11;
                    o.Status = EWKStatus.statTimeOut;
                    o.CzasStatus = OPUtils.GetTickCount();

                    fCzyZmiana = true;

                    break;
                }
            }

            return new TUs_Ack_0x00();
        }

        return null;
    }

    public enum EWKStatus {statOk, statWybrany, statTimeOut};
    public static class TWK{
        public int IdZlecenie;
        public String TrescInfo;
        public int NrWozu = 0;
        public EWKStatus Status = EWKStatus.statOk;

        // pomocnicze
        public long CzasStatus;
        /**
         * Multiplied by 1000 before it is compared with elapsed ticks.
         */
        public int CzasPrezentacji;
        
    };

}
