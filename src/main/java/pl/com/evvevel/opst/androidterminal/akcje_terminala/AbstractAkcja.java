/*
 * Holds one optional OnWywolanieAkcjiListener, which stays null until setOnWywolanieAkcjiListener
 * is called; subclasses read the protected field to notify it.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

public class AbstractAkcja {
    protected OnWywolanieAkcjiListener _wywolanieAkcjiListener=null;

    public OnWywolanieAkcjiListener get_wywolanieAkcjiListener() { return _wywolanieAkcjiListener; }

    public interface OnWywolanieAkcjiListener {
        void onWywolanieAkcji();
    }

    public void setOnWywolanieAkcjiListener(OnWywolanieAkcjiListener listener){
        _wywolanieAkcjiListener= listener;
    }

}
