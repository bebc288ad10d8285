/*
 * Holds one vehicle's fleet, number and two status codes, and turns them into a list label. The
 * constructor and later updates both go through Ustaw, which reports whether any value changed.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

public class WozWstrefie {
    private int NumerWozu = -1;
    private String Flota;
    private int Status;
    private int StatusZapisu;

    public WozWstrefie (String iFlota, int iNumerWozu, int iStatus, int iStatusZapisu) {
        Ustaw(iFlota, iNumerWozu, iStatus,iStatusZapisu);
    }

    public int getNumerWozu() {
        return NumerWozu;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Joins "fleet-" (left out when the fleet is empty), the marker that OPST gives for
     * StatusZapisu, the number, and "n" when Status is nonzero. For example, fleet "A", number 12
     * and Status 1 give "A-" + marker + "12n".
     */
    public String getWoz(OPST iOPST) {
        return (OPUtils.isEmpty(Flota) ? "" : Flota + "-") + iOPST.getStatusWozuWLiscieWozow(StatusZapisu) + String.valueOf(NumerWozu) + (Status != 0 ? "n" : "");
    }

    public boolean Ustaw(String iFlota, int iNumerWozu, int iStatus, int iStatusZapisu) {
        boolean zmiana = false;
        // An empty stored fleet is replaced only by a non-empty one, so going from empty to empty
        // never counts as a change.
        if (OPUtils.isEmpty(Flota)) {
            if (!OPUtils.isEmpty(iFlota)) {
                Flota = iFlota;
                zmiana = true;
            }
        } else {
            if (!Flota.equals(iFlota)) {
                Flota = iFlota;
                zmiana = true;
            }
        }
        if (NumerWozu != iNumerWozu) {
            zmiana = true;
            NumerWozu = iNumerWozu;
        }
        if (Status != iStatus) {
            zmiana = true;
            Status = iStatus;
        }
        if (StatusZapisu != iStatusZapisu) {
            zmiana = true;
            StatusZapisu = iStatusZapisu;
        }
        return zmiana;
    }
}
