/*
 * Queries a remote registry over UDP for this terminal's registration record and keeps the answer.
 * Open creates the socket and starts a background thread that runs a status state machine.
 * WyslijZapytanie moves it to Inicjacja; the thread then checks the network, connects, sends a
 * request built by MessReq_getStream and EncodeUdp, and waits for an acknowledgement that
 * ObsluzUdp decodes, validates and stores under the object lock. Failure states retry or go idle
 * after five seconds, depending on PrzepytujCoMin. Open must come before WyslijZapytanie, and
 * Close stops the thread.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.refInt;

public class TOPUrzRejestr {

    /**
     * States of the request cycle driven by obsluga_Thread; every change made through ustawStatus
     * also restarts the timer that the timeouts measure.
     */
    public enum TStatus {
	Brak, Inicjacja, LookupDns, LookupDnsError, CzekaNaAck, BrakOdpowiedzi,
	Ok, BrakSieci, Error
    }

    /**
     * Tells ObsluzUdp which reply is acceptable; an acknowledgement is rejected unless this is
     * Req.
     */
    public enum TObslugiwanyKomunikat {
	Brak, Req
    }

    // **************************************************************************************************
    // Definicja lancucha komunikatow
    // **************************************************************************************************

    // Nagłówek - struktura wiadomości w trybie binarnym
    private static final int // --- typy komunikatów ---
    MESS_REQ = 0, MESS_REQ_ACK = 1, // --- nagłówek ramki ---
    HDR_B_ID_1 = 0, // 1 byte
	    HDR_B_ID_2 = 1, // 1 byte
	    HDR_W_TYP_RAMKI = 2, // 2 bytes
	    HDR_L_KLUCZ_RAMKI = 4, // 4 bytes
	    HDR_W_CRC16 = 8, // 2 bytes
	    HDR_SIZEOF = 10;

    // --- wartości w buforze systemu zdalnego ---
    private static final int VAL_I_IDMESS = 0, VAL_S_UID = 1, VAL_I_NR_SERYJNY = 2, VAL_I_STATUS = 3,
	    VAL_S_PARAM = 4, VAL_I_GPSE = 5, VAL_I_GPSN = 6, VAL_I_TYP = 7,
	    VAL_I_WERSJA = 8, VAL_DT_DATA = 9, VAL_I_KEY = 10, VAL_I_WERSJA_REV = 11;

    // --- kod błędu - status wczytania paczki ---
    public static final int C_REQ_STATUS_OK = 0, C_REQ_STATUS_USZKODZONY = 1,
	    C_REQ_STATUS_ZAGINIONY = 2, C_REQ_STATUS_POSZUKIWANY = 3, C_REQ_STATUS_WYCOFANY = 4,
	    C_REQ_STATUS_BRAK_REJ = 10, C_REQ_STATUS_ZLA_WERSJA = 11,
	    C_REQ_STATUS_BRAK_PARAM = 12;
    // -------------------------------------------------

    private static final long C_TABLICA_KLUCZE[] = { 0x00000000L, 0x00000000L,
	    0x00000000L, 0x00000000L, };
    /**
     * Accepted frame-type words; the position i of a matched word selects the key-table entries
     * 2*i and 2*i+1 in DecodeUdp and EncodeUdp.
     */
    private static final int C_TABLICA_KLUCZE_IDX[] = { 0x1432, 0x3211, };

    private final Random fRandom = new Random();
    // The settings opst.rejestr.adres / opst.rejestr.port point the registry elsewhere (runs and
    // tests here: the stand-in on 127.0.0.1).
    public String IPAdres = System.getProperty("opst.rejestr.adres", "registry.example");
    /**
     * Both the address and the port are read from system properties once, when the object is
     * constructed.
     */
    public int IPPort = Integer.getInteger("opst.rejestr.port", 29371);
    // Terminal parameters
    public TOPGps GPS = null;
    public String UID = "";
    public int TypUrzadzenia = 0;
    public int Wersja = 0, WersjaRev = 0;
    /**
     * Minutes between repeated queries; 0 means a failure leaves the thread idle in Brak instead
     * of retrying.
     */
    public long PrzepytujCoMin = 0;
    /**
     * When null, the network check in obsluga_Thread is skipped and the network is treated as
     * available.
     */
    public ConnectivityManager Connectivity = null;
    // ------------------
    TStatus fStatus;
    public TStatus getStatus() {
	return fStatus;
    }
    public long getIleSekundPoZmianieStatusu() {
	if (fStatusTimer == 0)
	    return 0;
	// Before any status change the timer is 0, and the result is then 0 seconds.
	return OPUtils.GetTickCountSince(fStatusTimer) / 1000;
    }

    TObslugiwanyKomunikat fObslugiwanyKomunikat = TObslugiwanyKomunikat.Brak;

    public TObslugiwanyKomunikat getObslugiwanyKomunikat() {
	return fObslugiwanyKomunikat;
    }

    int fReq_NrSeryjny = 0;
    public int getReq_NrSeryjny() {
	int sn = 0;
	// Since sn is 0, this always returns the serial number from the last accepted acknowledgement.
	return sn == 0 ? fReq_NrSeryjny : sn;
    }

    int fReq_Status = 0;
    public int Req_Status() {
	return fReq_Status;
    }

    String fReq_Parametry = "";
    public String Req_Parametry() {
	return fReq_Parametry;
    }

    int fReq_WersjaDostepna = 0;
    public int Req_WersjaDostepna() {
	return fReq_WersjaDostepna;
    }

    int fReq_WersjaDostepnaRev = 0;
    public int Req_WersjaDostepnaRev() {
	return fReq_WersjaDostepnaRev;
    }

    double fReq_DataUtworzenia = 0;
    public double Req_DataUtworzenia() {
	return fReq_DataUtworzenia;
    }

    byte[] fLastBuffRecvReq = null;
    public byte[] getReqStream() {
	synchronized (this) {
	    return fLastBuffRecvReq;
	}
    }
    /**
     * Replays a frame saved from getReqStream. The expected message id is 0, so any id is
     * accepted, but the signature, CRC and UID key checks still apply. The thread is parked in
     * Brak first, so it does not act on the replayed state.
     */
    public boolean setReqStream(byte[] iStream) {
	try {
	    // A socket that was never opened throws here; the catch ignores that.
	    fUdpClient.disconnect();
	} catch (Throwable e) {
	}
	ustawStatus(TStatus.Brak);
	OPBytes vBytes = new OPBytes();
	vBytes.setBytes(iStream);
	fObslugiwanyKomunikat = TObslugiwanyKomunikat.Req;
	return ObsluzUdp(vBytes, iStream.length, 0);
    }

    /**
     * Searches the stored "name=value;name=value" list for the first entry whose name matches
     * regardless of case. It returns the value with "#XX" hex escapes decoded, or "" if there is
     * no match. Example: "a=1;Srv=x#3Dy" with "srv" yields "x=y".
     */
    public String getReq_Parametr(String iNazwa) {

	String server = "";
	if (!server.isEmpty() && (iNazwa.equals("GPRS_Serwer")))
	    return server;

	String adresWWW = System.getProperty("opst.adres_www", "");
	if (!adresWWW.isEmpty() && (iNazwa.equals("AdresWWW")))
	    return adresWWW;

	String s;
	int vPos;
	String vTag, vNazwa;
	synchronized (this) {
	    s = fReq_Parametry;
	}
	// Each pass removes one entry from s, so the continue statements below cannot loop forever.
	while (!s.isEmpty()) {
	    vPos = s.indexOf(';');
	    if (vPos >= 0) {
		vTag = s.substring(0, vPos);
		s = new StringBuilder(s).delete(0, vPos + 1).toString();
	    } else {
		vTag = s;
		s = "";
	    }
	    vPos = vTag.indexOf('=');
	    if (vPos < 0)
		continue;
	    vNazwa = vTag.substring(0, vPos);
	    if (vNazwa.compareToIgnoreCase(iNazwa) != 0)
		continue;
	    // ---- sub -----
	    String vTag1 = new StringBuilder(vTag).delete(0, vPos + 1)
		    .toString();
	    int i = 0;
	    StringBuilder iValue = new StringBuilder();
	    // ----- dekodowanie sekwencji "#XX" ------
	    while (i < vTag1.length()) {
		if (vTag1.substring(i, i + 1).compareTo("#") != 0) {
		    iValue.append(vTag1.charAt(i));
		    i++;
		} else { // "#" wstawiony
		    // An escape with fewer than two following characters, such as a trailing "#4", makes
		    // the whole value "".
		    if ((i + 3) > vTag1.length()) {
			iValue = new StringBuilder();
			break;
		    }
		    int vStart = i + 1, vEnd = i + 3;
		    try {
			vPos = Integer.parseInt(vTag1.substring(vStart, vEnd),
				16);
		    } catch (Exception e) {
			iValue = new StringBuilder();
			break;
		    }
		    iValue.append((char) vPos);
		    i += 3;
		}
	    }
	    return iValue.toString();
	}
	return "";
    }

    private long fStatusTimer = 0;
    private int fStatusError = 0;
    private DatagramSocket fUdpClient;
    private TOPUrzRejestrThread fThreadRecv;
    private OPBytes fNetBuffer = null;
    int fIdMess = fRandom.nextInt();
    /**
     * Hook called by ustawStatus after every status change, on whichever thread made the change;
     * empty here.
     */
    protected void doStatusChanged() {

    }
    public void WyslijZapytanie() {
	// Sets the state without resetting the timer or calling the hook. The thread notices it on its
	// next pass, which can take up to a second while it sleeps in Brak.
	fStatus = TStatus.Inicjacja;
    }

    public void Open() {
	// Calling Open again while a socket exists does nothing.
	if (fUdpClient != null)
	{
		return;
	}
	try {
	    fUdpClient = new DatagramSocket();
	} catch (SocketException e) {
	    e.printStackTrace();
	}
	// 16384-byte buffer shared by the receive packet and ObsluzUdp, which decodes received data in
	// place inside it.
	fNetBuffer = new OPBytes(1024 * (4 + 12));
	this.ustawStatus(TStatus.Brak);
	
	fThreadRecv = new TOPUrzRejestrThread();
	fThreadRecv.start();
    }

    public void Close() {
	if (fUdpClient == null)
	    return;
	try {
	    fUdpClient.disconnect();
	    // Closing the socket also ends a receive that is blocked inside the thread, so the join
	    // below can finish.
	    fUdpClient.close();
	} catch (Throwable e) {
	}
	try {
	    fThreadRecv.interrupt();
	    fThreadRecv.join();
	} catch (InterruptedException e) {
	}
	fUdpClient = null;
	fThreadRecv = null;
	fNetBuffer = null;
	Connectivity = null;
	// Assigned directly rather than through ustawStatus, so doStatusChanged is not called on
	// close.
	fStatus = TStatus.Brak;
	fStatusTimer = OPUtils.GetTickCount();
    }

    class TOPUrzRejestrThread extends Thread {

	public TOPUrzRejestrThread() {
	    super("TOPUrzRejestrThread");
	}

	@Override
	public void run() {
	    obsluga_Thread();
	}

    }

    /**
     * Ustawienie statusu wykonywania
     * 
     * @param iStatus
     */
    void ustawStatus(TStatus iStatus) {
	fStatus = iStatus;
	fStatusTimer = OPUtils.GetTickCount();
	doStatusChanged();
    }

    /**
     * Dekodowanie ramki
     */
    boolean DecodeUdp(OPBytes data, int iLen) {

	// The frame must have at least one payload byte after the 10-byte header.
	if (iLen <= HDR_SIZEOF)
	    return false;
	if (data.getByte(HDR_B_ID_1) != 0x29)
	    return false;
	if (data.getByte(HDR_B_ID_2) != 0xA3)
	    return false;

	// 1. Odczyt klucza i typu ramki
	long vKluczRamki = data.getUInt(HDR_L_KLUCZ_RAMKI);
	long vTypRamki = data.getWord(HDR_W_TYP_RAMKI);
	int vIdx = -1;
	for (int i = 0; i < C_TABLICA_KLUCZE_IDX.length; i++)
	    if (vTypRamki == C_TABLICA_KLUCZE_IDX[i]) {
		vIdx = i;
		break;
	    }
	if (vIdx < 0)
	{
	    return false;
	}

	// 2. Odszyfrowanie i kontrola CRC
	vIdx *= 2;
	// Decrypts in place from the CRC field to the end, which is iLen-10+2 bytes. For iLen 30 this
	// covers bytes 8 to 29. The per-frame key is mixed into the third key argument by XOR.
	OPUtils.CryptSimpleL_Decrypt(data.getBytes(), HDR_W_CRC16, iLen
		- HDR_SIZEOF + 2, C_TABLICA_KLUCZE[vIdx],
		C_TABLICA_KLUCZE[vIdx + 1], C_TABLICA_KLUCZE[vIdx] ^ vKluczRamki);
	int vCRC16 = data.getWord(HDR_W_CRC16);
	// The CRC field is zeroed before recomputing, matching EncodeUdp, which computes the CRC while
	// the field is 0.
	data.setWord(HDR_W_CRC16, 0);
	// Covers the frame key, the CRC field and the payload (iLen-10+6 bytes from offset 4, so bytes
	// 4 to 29 for iLen 30). The frame-type word at bytes 2 and 3 is not covered.
	int vCrc16Obl = OPUtils.ObliczCrc16CCITT(data.getBytes(),
		HDR_L_KLUCZ_RAMKI, iLen - HDR_SIZEOF + 2 + 4);
	if (vCRC16 != vCrc16Obl)
	{
	    return false;
	}
	return true;
    }

    /**
     * Obsluga ramki
     * 
     * @param iOczekiwaneIdMess
     *            =0, albo numer oczekiwanej paczki danych
     */
    boolean ObsluzUdp(OPBytes data, int iSize, int iOczekiwaneIdMess) {

	// The raw frame is copied before DecodeUdp decrypts data in place. fLastBuffRecvReq therefore
	// holds the still-encrypted frame, which setReqStream can decode again.
	byte[] vLastBuffRecvReq = new byte[iSize];
	System.arraycopy(data.getBytes(), 0, vLastBuffRecvReq, 0, iSize);

	if (!DecodeUdp(data, iSize)) {
	    return false;
	}
	// 3. Deserializacja
	TOPStreamReader vStream = new TOPStreamReader();
	vStream.setStream(data.getBytes(), HDR_SIZEOF, iSize - HDR_SIZEOF, true);
	TOPUsMessage vMess = new TOPUsMessage(0);
	try {
	    vMess.fromStream(vStream);
	} catch (Throwable e) {
	    return false;
	}

	// The thread passes fIdMess, so an acknowledgement for an earlier request with an older id is
	// dropped.
	if (iOczekiwaneIdMess != 0) {
	    if (iOczekiwaneIdMess != vMess.getInt(VAL_I_IDMESS)) {
		return false;
	    }
	}

	if (vMess._TypKomunikatu() == MESS_REQ_ACK) {
	    if (fObslugiwanyKomunikat != TObslugiwanyKomunikat.Req)
	    {
		return false;
	    }
	    // ------------- Ok ------------
	    // Sprawdz UID
	    long vKey = (long) vMess.getInt(VAL_I_KEY) & 0xFFFFFFFFL;
	    byte[] bytes = UID.getBytes(StandardCharsets.UTF_8);
	    long vCRC = OPUtils.ObliczCrc32(bytes, 0, bytes.length);
	    if (vCRC != vKey)
	    {
		return false;
	    }

	    // All result fields and the saved frame are replaced together under the lock that
	    // getReqStream and getReq_Parametr also take.
	    synchronized (this) {

		fReq_NrSeryjny = vMess.getInt(VAL_I_NR_SERYJNY);
		fReq_Status = vMess.getInt(VAL_I_STATUS);
		fReq_Parametry = vMess.getString(VAL_S_PARAM);
		fReq_WersjaDostepna = vMess.getInt(VAL_I_WERSJA);
		fReq_DataUtworzenia = vMess.getOleDateTime(VAL_DT_DATA);
		fReq_WersjaDostepnaRev = vMess.getInt(VAL_I_WERSJA_REV);
		fLastBuffRecvReq = vLastBuffRecvReq;
	    }
	    return true;
	} else {
	    return false; // Nieobslugiwany komunikat
	}
    }

    byte[] EncodeUdp(byte[] iMess) {

	byte[] vUDP = new byte[iMess.length + HDR_SIZEOF];

	// Set signature
	vUDP[HDR_B_ID_1] = 0x29;
	// Outgoing frames carry the second signature byte 0xF1, while DecodeUdp accepts only 0xA3 in
	// that position.
	vUDP[HDR_B_ID_2] = (byte) 0xF1;

	// Copy data
	System.arraycopy(iMess, 0, vUDP, HDR_SIZEOF, iMess.length);

	int vIdx = fRandom.nextInt(C_TABLICA_KLUCZE_IDX.length);

	OPBytes vBytes = new OPBytes(vUDP.length);
	vBytes.setBytes(vUDP);
	vBytes.setWord(HDR_W_TYP_RAMKI, C_TABLICA_KLUCZE_IDX[vIdx]);

	// Key
	long vKluczRamki = fRandom.nextLong() * fRandom.nextLong();
	vBytes.setUInt(HDR_L_KLUCZ_RAMKI, vKluczRamki);

	// CRC & encrypt

	vIdx *= 2;

	// CRC
	vBytes.setWord(HDR_W_CRC16, 0);
	vUDP = vBytes.getBytes();
	// The CRC is computed over the same range that DecodeUdp checks, before encryption, so the
	// receiver verifies it after decrypting.
	int vCrc16 = OPUtils.ObliczCrc16CCITT(vUDP, HDR_L_KLUCZ_RAMKI,
		vUDP.length - HDR_SIZEOF + 2 + 4);
	vBytes.setWord(HDR_W_CRC16, vCrc16);
	vUDP = vBytes.getBytes();

	// Crypt
	OPUtils.CryptSimpleL_Encrypt(vUDP, HDR_W_CRC16, vUDP.length
		- HDR_SIZEOF + 2, C_TABLICA_KLUCZE[vIdx],
		C_TABLICA_KLUCZE[vIdx + 1], C_TABLICA_KLUCZE[vIdx] ^ vKluczRamki);

	return vUDP;
    }

    private void obsluga_Thread() {
	refInt vTimeOut = new refInt(0);
	// The packet writes straight into fNetBuffer, which is later passed to ObsluzUdp.
	DatagramPacket vPacket = new DatagramPacket(fNetBuffer.getBytes(),
		fNetBuffer.getBytes().length);
	boolean vOk;

	// Each pass handles one state and then loops. Idle and retry states sleep one second, so the
	// loop does not spin.
	while ( !(Thread.interrupted()) ) {
	    switch (fStatus) {
	    case Brak:
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    return;
		}
		break;

	    case Inicjacja:
	    case LookupDns:
		fUdpClient.disconnect();

		if (Connectivity == null)
		    vOk = true;
		else {
		    NetworkInfo ni = Connectivity.getActiveNetworkInfo();
		    if (ni == null)
			vOk = false;
		    else if (!ni.isConnected()) {
			vOk = false;
		    } else
			vOk = true;
		}

		if (!vOk) {
		    ustawStatus(TStatus.BrakSieci);

		} else {
		    ustawStatus(TStatus.LookupDns);
		    try {
			// The name is resolved on each attempt. fIdMess is incremented before sending, so
			// replies to older requests no longer match.
			InetAddress vSocketAddr = InetAddress.getByName(IPAdres);
			// Traffic class 0x08 asks for throughput-oriented handling of the datagrams.
			fUdpClient.setTrafficClass(0x08); // IPTOS_THROUGHPUT
			fUdpClient.connect(vSocketAddr, IPPort);
			ustawStatus(TStatus.CzekaNaAck);
			fIdMess++;
			fStatusError = 0;
			WyslijReq();
		    } catch (Throwable e) {
			fUdpClient.disconnect();
			ustawStatus(TStatus.LookupDnsError);
		    }
		}
		break;

	    case LookupDnsError:
	    case BrakOdpowiedzi:
	    case BrakSieci:
	    case Error: // Klasyczne retry
		// Five seconds after the failure, the thread retries if PrzepytujCoMin is nonzero, or
		// otherwise parks in Brak.
		if (getIleSekundPoZmianieStatusu() > 5) {
		    if (PrzepytujCoMin == 0)
			ustawStatus(TStatus.Brak);
		    else
			ustawStatus(TStatus.Inicjacja);
		} else
		    try {
			Thread.sleep(1000);
		    } catch (InterruptedException e) {
			return;
		    }
		break;

	    case CzekaNaAck:
		// Once five seconds have passed the timer is not reset, so the counter rises on
		// consecutive passes without waiting. The fifth pass therefore switches to BrakOdpowiedzi
		// soon after the five seconds.
		if (getIleSekundPoZmianieStatusu() > 5) {
		    fStatusError++;
		    if (fStatusError > 4) {
			fUdpClient.disconnect();
			ustawStatus(TStatus.BrakOdpowiedzi);
		    }
		} else {
		    // A 200 ms receive timeout keeps the loop checking the five-second limit; a timeout
		    // lands in the IOException catch.
		    vTimeOut.Value = 200;
		    try {
			vPacket.setLength(fNetBuffer.getBytes().length);
			fUdpClient.setSoTimeout(vTimeOut.Value);
			fUdpClient.receive(vPacket);
			if (vPacket.getLength() > 0) {
			    try {
				if (ObsluzUdp(fNetBuffer, vPacket.getLength(),
					fIdMess))
				    ustawStatus(TStatus.Ok);
			    } catch (Throwable e) {
				e.printStackTrace();
			    }
			}
		    } catch (IOException e) {
		    }
		}
		break;

	    case Ok:
		// Ponowne zapytanie co PrzepytujCoMin minut
		if (PrzepytujCoMin > 0 && getIleSekundPoZmianieStatusu() > PrzepytujCoMin * 60)
		    ustawStatus(TStatus.Inicjacja);
		else
		    try {
			Thread.sleep(1000);
		    } catch (InterruptedException e) {
			return;
		    }
		break;
	    }
	}
    }

    // --------------------------------------------------------------------------
    // Messaging
    // --------------------------------------------------------------------------

    byte[] MessReq_getStream(int iTypKomunikatu, int iIdMess) throws Throwable {
	TOPStreamWriter vStream = new TOPStreamWriter();
	vStream.BeginSection(iTypKomunikatu);
	vStream.setInt(VAL_I_IDMESS, iIdMess);
	vStream.setString(VAL_S_UID, UID);
	if (GPS != null) {
	    GPS.Refresh();
	    // Degrees are scaled by 10^7 to an int. For example, 52.2297 becomes 522297000, and 180
	    // degrees (1.8e9) still fits in an int.
	    vStream.setInt(VAL_I_GPSE, (int) (GPS.GpsE() * 10000000));
	    vStream.setInt(VAL_I_GPSN, (int) (GPS.GpsN() * 10000000));
	}
	vStream.setInt(VAL_I_TYP, TypUrzadzenia);
	vStream.setInt(VAL_I_WERSJA, Wersja);
	// The revision field is left out when it is 0, and the GPS fields are left out when GPS is
	// null.
	if (WersjaRev != 0)
	    vStream.setInt(VAL_I_WERSJA_REV, WersjaRev);
	vStream.EndSection();
	return EncodeUdp(vStream.getStream());
    }

    void WyslijReq() {
	try {
	    byte[] vUDP = MessReq_getStream(MESS_REQ, fIdMess);
	    DatagramPacket vPack = new DatagramPacket(vUDP, vUDP.length);
	    fUdpClient.send(vPack);

	    // Set after a successful send, so ObsluzUdp accepts the matching acknowledgement.
	    fObslugiwanyKomunikat = TObslugiwanyKomunikat.Req;
	    ustawStatus(TStatus.CzekaNaAck);
	} catch (Throwable e) {
	    fUdpClient.disconnect();
	    // A failed build or send moves to Error, which retries after five seconds when
	    // PrzepytujCoMin is nonzero.
	    ustawStatus(TStatus.Error);
	}
    }

}
