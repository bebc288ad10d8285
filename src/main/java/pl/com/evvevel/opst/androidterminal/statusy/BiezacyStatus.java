/*
 * Holds one current object of each of four status kinds: work, network, GPS and zone. Each can be
 * replaced on its own through its setter. The holder does no checks, so any of them may be null if
 * null is passed in.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

public class BiezacyStatus {

	private StatusPracyWozu _statusPracyWozu;
	private StatusSieci _statusSieci;
	private StatusGPS _statusGPS;
	private StatusWozWStrefie _statusWozWStrefie;

	/**
	 * The GPS status comes before the network status in the parameter list, unlike the field
	 * order, so callers must keep that order to avoid swapping the two.
	 */
	public BiezacyStatus(StatusPracyWozu statusPracyWozu, StatusGPS statusGPS, StatusSieci statusSieci, StatusWozWStrefie statusWozWStrefie) {

		_statusPracyWozu = statusPracyWozu;
		_statusGPS = statusGPS;
		_statusSieci = statusSieci;
		_statusWozWStrefie = statusWozWStrefie;
	}

	public StatusPracyWozu get_statusPracyWozu() {
		return _statusPracyWozu;
	}

	public void set_statusPracyWozu(StatusPracyWozu statusPracyWozu) {
		this._statusPracyWozu = statusPracyWozu;
	}

	public StatusSieci get_statusSieci() {
		return _statusSieci;
	}

	public void set_statusSieci(StatusSieci statusSieci) {
		this._statusSieci = statusSieci;
	}

	public StatusGPS get_statusGPS() {
		return _statusGPS;
	}

	public void set_statusGPS(StatusGPS statusGPS) {
		this._statusGPS = statusGPS;
	}

	public StatusWozWStrefie get_statusWozWStrefie() {
		return _statusWozWStrefie;
	}

	public void set_statusWozWStrefie(StatusWozWStrefie statusWozWStrefie) {
		this._statusWozWStrefie = statusWozWStrefie;
	}

}
