/*
 * Holds an address string, a port and an integer status; only the status can change after
 * construction.
 */
package pl.com.evvevel.opst.droid.libs;

public class TOPIpAdres {
    private String _adres;
    private int _port;
    private int _status;

    public TOPIpAdres(String iAdres, int iPort, int iStatus) {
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

    public String get_adres()
    {
        return _adres;
    }

    public int get_port()
    {
        return _port;
    }

    /**
     * Joins address and port with a colon, so address "host" and port 4000 give "host:4000".
     */
    public String get_adres_i_port() {
        return _adres + ":" + _port;
    }

}
