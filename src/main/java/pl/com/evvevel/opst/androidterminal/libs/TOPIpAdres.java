/*
 * Immutable host and port pair with a mutable integer status, where get_adres_i_port joins them
 * with a colon, so host "srv" and port 80 give "srv:80".
 */
package pl.com.evvevel.opst.androidterminal.libs;

public class TOPIpAdres {
    private final String _adres;
    private final int _port;
    private int _status;

    public TOPIpAdres(String iAdres, int iPort, int iStatus){

        _adres = iAdres;
        _port = iPort;
        _status = iStatus;
    }

    public int get_status() {
        return _status;
    }

    public void set_status(int _status) {
        this._status = _status;
    }

    public String get_adres() {
        return _adres;
    }

    public int get_port(){return _port;}

    public String get_adres_i_port(){
        return _adres + ":" + _port;
    }

}
