/*
 * Implements one end of a session protocol over UDP. Outgoing messages are packed into one shared
 * frame buffer behind a 12-byte header. Each frame is encrypted either with the system key
 * (handshake frames, session id 0) or with per-session keys, then passed to the doSendUdpMess
 * hook. Incoming frames go through RecvUdpMess, which checks and decrypts them, and ObslugaDanych,
 * which splits them into typed messages for the Obsluz_* handlers. The fStatus state machine
 * controls what may be sent and accepted. doTimer must be called periodically: it retries requests
 * that await an acknowledgement, sends keep-alive, time-sync and statistics requests, flushes
 * delayed messages and lowers the caller's next wake-up time. The nested crypt class builds the
 * connect message and derives the session keys from the reply.
 */
package pl.com.evvevel.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Offset constants are used with setByte/getByte for names marked B, setWord/getWord for W, and
 * setUInt/getUInt for L. Frame header layout: byte 0 is a fixed marker, byte 1 a second marker,
 * the word at 2 is the frame counter, the uint at 4 is the session id, the word at 8 is the
 * per-frame key, the word at 10 is the CRC16, and message data starts at 12.
 */
public class TOPUdpSecBase {
	/**
	 * Every message inside a frame starts with a 2-byte sub-header. Byte 0 is (type << 4) | (size
	 * >> 8) and byte 1 is size & 0xFF, so data sizes must fit in 12 bits (0..4095).
	 */
	public static final int MESS_S_DATA = 2;
	public static final int MESS_B_ID_SIZEH = 0;
	public static final int MESS_B_SIZEL = 1;
	public static final int MESS_SIZEOF = 2;
	public static final int HDR_S_DATA = 12;
	public static final int HDR_B_ID_1 = 0;
	public static final int HDR_B_ID_2 = 1;
	public static final int HDR_L_ID_SESJA = 4;
	public static final int HDR_W_KLUCZ_RAMKI = 8;
	public static final int HDR_W_ID_RAMKI = 2;
	public static final int HDR_W_CRC16 = 10;
	public static final int HDR_SIZEOF = 12;
	/**
	 * The connect payload holds a tag uint at 0 and a crypt type byte at 4. The connect ack adds a
	 * result byte at 5 and a session id uint at 6. HDR_CONA_SIZEOF is the minimum size
	 * Obsluz_RecvConnectAck accepts.
	 */
	public static final int HDR_CON_L_TAG = 0;
	public static final int HDR_CON_B_TYP = 4;
	public static final int HDR_CON_SIZEOF = 5;
	public static final int HDR_CONA_L_TAG = 0;
	public static final int HDR_CONA_B_TYP = 4;
	public static final int HDR_CONA_B_WYNIK = 5;
	public static final int HDR_CONA_L_IDSESJA = 6;
	public static final int HDR_CONA_SIZEOF = 6;
	public static final int HDR_HELLO_B_TAG = 0;
	public static final int HDR_HELLO_SIZEOF = 1;
	/**
	 * The large time-sync message is a ref word, a delay word, a double time at 4 and a priority
	 * byte at 12, 13 bytes in all. The short variant below squeezes the delay into one byte,
	 * giving 12 bytes.
	 */
	public static final int HDR_TIMESYS_L_W_REF = 0;
	public static final int HDR_TIMESYS_L_W_OPOZNIENIE = 2;
	public static final int HDR_TIMESYS_L_DT_TIMESYS = 4;
	public static final int HDR_TIMESYS_L_B_PRI = 12;
	public static final int HDR_TIMESYS_L_SIZEOF = 13;
	public static final int HDR_TIMESYS_S_W_REF = 0;
	public static final int HDR_TIMESYS_S_B_OPOZNIENIE = 2;
	public static final int HDR_TIMESYS_S_DT_TIMESYS = 3;
	public static final int HDR_TIMESYS_S_B_PRI = 11;
	public static final int HDR_TIMESYS_S_SIZEOF = 12;
	public static final int HDR_ASKTIMESYS_B_PRI = 0;
	public static final int HDR_ASKTIMESYS_SIZEOF = 1;

	/**
	 * Statistics reply layout, 40 bytes in all, filled by Obsluz_RecvGetStat with uints, words and
	 * two setLong fields.
	 */
	public static final int HDR_STAT_L_PAKIETY_ODEBRANE = 16;
	public static final int HDR_STAT_L_PAKIETY_WYSLANE = 4;
	public static final int HDR_STAT_L_PAKIETY_ZGUBIONE = 28;
	public static final int HDR_STAT_W_OPOZNIENIE_AVG = 36;
	public static final int HDR_STAT_W_OPOZNIENIE_MAX = 34;
	public static final int HDR_STAT_W_OPOZNIENIE_MIN = 32;
	public static final int HDR_STAT_W_RECONNECT = 38;
	public static final int HDR_STAT_6_DANE_ODEBRANE = 20;
	public static final int HDR_STAT_6_DANE_WYSLANE = 8;
	public static final int HDR_STAT_L_CZAS_PRACY = 0;

	public static final int HDR_STAT_SIZE_OF = 40;
	/**
	 * C_UDPSEC_MAXSIZE_MESS sizes fBuffMess. C_UDPSEC_MAXSIZE_DANE is the message payload limit
	 * SendMessage uses to decide when to flush before appending.
	 */
	public static final int C_UDPSEC_MAXSIZE_MESS = 8192;
	public static final int C_UDPSEC_MAXSIZE_DANE = 1198;
	/**
	 * Message type codes go into the high nibble of the sub-header, so each must stay below 16.
	 */
	public static final int C_UDPSEC_MESS_CONNECT = 0;
	public static final int C_UDPSEC_MESS_CONNECT_ACK = 1;
	public static final int C_UDPSEC_MESS_DISCONNECT = 2;
	public static final int C_UDPSEC_MESS_DISCONNECT_ACK = 3;
	public static final int C_UDPSEC_MESS_HELLO = 4;
	public static final int C_UDPSEC_MESS_HELLO_ACK = 5;
	public static final int C_UDPSEC_MESS_TIMESYS = 6;
	public static final int C_UDPSEC_MESS_TIMESYS_SHORT = 7;
	public static final int C_UDPSEC_MESS_ASK_TIMESYS = 8;
	public static final int C_UDPSEC_MESS_GET_STAT = 9;
	public static final int C_UDPSEC_MESS_STAT = 10;
	public static final int C_UDPSEC_MESS_MESSAGE = 15;

	/**
	 * Time-sync push interval (2 minutes). A peer is asked for time once nothing has arrived for
	 * 130 s. Time sync only runs when the peer was heard within the last 40 s.
	 */
	static final int C_CZAS_ODSWIEZ_TIMESYS_CO = 2 * 60 * 1000; // ms
	static final int C_CZAS_ODSWIEZ_TIMESYS_TIMEOUT = C_CZAS_ODSWIEZ_TIMESYS_CO + 10 * 1000; // ms
	static final int C_CZAS_ODSWIEZ_STAT_CO = 10 * 60 * 1000; // ms
	static final int C_CZAS_TIMESYS_MAX_OPOZNIENIE = 40 * 1000; // ms

	/**
	 * Slot count of the three ring buffers below.
	 */
	static final int C_UDPSEC_STAT_ARRAY_SIZE = 11;
	/**
	 * Retry timing for requests awaiting an acknowledgement: 800 ms base, 150 ms step doubled per
	 * retry, and 6 attempts in total. _CzasOczekiwaniaNaOdpowiedz combines these.
	 */
	static final int C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_MIN = 800; // ms
	static final int C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_KROK = 150; // ms
	static final int C_LICZBA_POWTORZEN_PRZY_ACK = 6;
	static final int C_CZAS_ZWLOKI_NA_WYSLANIE_KOMUNIKATU = 100;
	static final int C_CZAS_PROFILER_PRZERWA = 10 * 60 * 1000;
	static final int C_CZAS_PROFILER_WYSYLAJ_PRZEZ = 60 * 1000;
	static final int C_CZAS_SPRAWDZANIA_LACZNOSCI = 30 * 1000;

	/**
	 * Snapshot refreshed by doTimer every 10 s. Its OpoznienieAvg also stretches the retry waits.
	 */
	public TOPUdpSecStat Statystyka = new TOPUdpSecStat();
	public String Identyfikator = "";
	public String Haslo = "";
	/**
	 * ConnectParam is appended after the identifier in the connect message. ConnectParamAck is
	 * replaced with any trailing bytes of a valid connect ack that differ from it.
	 */
	public byte[] ConnectParam = {};
	public byte[] ConnectParamAck = {};

	/**
	 * Upper clamp for each retry wait computed by _CzasOczekiwaniaNaOdpowiedz.
	 */
	static final int C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_MAX = 2000; // ms
	/**
	 * Milliseconds queued messages may wait before doTimer flushes them. A value of 0 makes
	 * doTimer flush on its next tick.
	 */
	public int CzasZwlokiNaWyslanieKomunikatu = C_CZAS_ZWLOKI_NA_WYSLANIE_KOMUNIKATU;
	public int SprawdzajLacznoscCo = C_CZAS_SPRAWDZANIA_LACZNOSCI;
	public int CzasOczekiwaniaNaOdpowiedzMax = C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_MAX;
	public int CzasProfilerPrzerwa = C_CZAS_PROFILER_PRZERWA;
	public int CzasProfilerWysylajPrzez = C_CZAS_PROFILER_WYSYLAJ_PRZEZ;

	long fIdSesja;
	long fConnectTag;
	/**
	 * These ring buffers record the send time and frame id of recent outgoing frames, indexed by
	 * fStatSendIdx, so a time-sync reply naming a frame id can be turned into a round trip.
	 * fStatOpoznienie holds the measured delays that getStat averages.
	 */
	long[] fStatSend_IdRamka = new long[C_UDPSEC_STAT_ARRAY_SIZE];
	long[] fStatSend_Time = new long[C_UDPSEC_STAT_ARRAY_SIZE];
	int[] fStatOpoznienie = new int[C_UDPSEC_STAT_ARRAY_SIZE];
	int fStatSendIdx;
	int fStatOpoznienieIdx;
	/**
	 * Tick of the last Statystyka refresh. Zero means not yet started.
	 */
	private long fTimer_RefreshStat = 0;
	/**
	 * Only version 3 is sent or accepted. RecvUdpMess sets it back to 3 on any frame with session
	 * id 0.
	 */
	int fWersjaProtokolu;
	boolean fisClient;
	TOPUdpSecCrypt fUdpCrypt;
	/**
	 * Set by Connect and cleared once a session-keyed frame is sent or received. While it is
	 * nonzero in ok status, doTimer sends a Hello after 3 s (5 s when not a client).
	 */
	long fTime_Connect;

	/**
	 * fLastIdRamki is the frame id of the last received frame and is echoed in time-sync messages
	 * as the reference. The two ticks mark the last receive and send.
	 */
	int fLastIdRamki;
	long fTime_LastRecv;
	long fTime_LastSend;

	/**
	 * Becomes true after the first frame decrypted with session keys. From then on, system-key
	 * frames are rejected, and all message types except connect and connect ack require it.
	 */
	boolean fPolaczenieSzyfrowane;
	int fHelloTag;
	EOPUdpSecStatus fStatus;
	/**
	 * Tick at which the first message entered an empty buffer. Zero means nothing is pending. It
	 * starts the CzasZwlokiNaWyslanieKomunikatu window.
	 */
	long fTimeDodaniaPierwszegoKomunikatu;
	public int CzasOdswiezStatCo = 0;

	/**
	 * Frame under construction: the header plus fBuffDaneSize bytes of appended messages.
	 * AddMessage and SendUDP touch it under synchronized(this).
	 */
	OPBytes fBuffMess;
	int fBuffDaneSize;
	long fTime_Stat;
	/**
	 * Used as all three keys for frames whose session id is 0.
	 */
	public long KluczSystemowy;

	/**
	 * Time-sync priorities of this side and of the peer. Only the side with the higher priority
	 * pushes its time, and only a higher-priority peer changes the local correction.
	 */
	int fTimeSysPri;
	int fTimeSysPriPeer;
	long fTime_LastSendTimeSys;
	long fTime_LastRecvTimeSys;
	long fTime_TimeSysProfiler;
	long fTime_TimeSysProfiler_LastSend;
	boolean fTimeSysProfiler_TrybPrzerwa;
	/**
	 * Correction, in OLE-date days, that TimeSys adds to getTimeSys.
	 */
	double fKorektaCzasuSystemowego;
	boolean fCzyKorektaCzasuSystemowego;

	/**
	 * Traffic counters. These are not reset by InitParams, so they accumulate across reconnects.
	 */
	long fStat_PakietyOdebrane;
	long fStat_PakietyWyslane;
	long fStat_PakietyZgubione;
	long fStat_DaneOdebrane;
	long fStat_DaneWyslane;
	int fStat_ConnectCount;

	long fTime_Disconnected;
	/**
	 * Request awaiting an acknowledgement: its message type (0 when none), remaining attempts, and
	 * the tick of its last send. doTimer drives the retries, and the matching Obsluz_* handler
	 * clears all three.
	 */
	int fTyp_SendMessDoAck;
	int fCount_SendMessDoAck;
	public int ConnectResult;
	long fTime_SendMessDoAck;

	public TOPUdpSecBase() {
		this.fStatSend_IdRamka = new long[C_UDPSEC_STAT_ARRAY_SIZE];
		this.fStatSend_Time = new long[C_UDPSEC_STAT_ARRAY_SIZE];
		this.fStatOpoznienie = new int[C_UDPSEC_STAT_ARRAY_SIZE];
		this.fTimer_RefreshStat = 0;

		fisClient = true;
		this.fWersjaProtokolu = 3;
		this.fStatus = EOPUdpSecStatus.ussCreated;

		this.fBuffMess = new OPBytes(C_UDPSEC_MAXSIZE_MESS);
		// Header byte 0 keeps this value for the object's life. RecvUdpMess rejects frames that
		// lack the same byte at that position.
		this.fBuffMess.setByte(0, 0x29);
		this.fBuffMess.setWord(2, 0);
		this.fBuffMess.setUInt(4, 0);
		this.fBuffDaneSize = 0;
		// Starting fTime_Stat at the current tick means the first GetStat waits a full
		// CzasOdswiezStatCo.
		fTime_Stat = OPUtils.GetTickCount();
		KluczSystemowy = 0;

		this.fTimeSysPri = 0;
		this.fTimeSysPriPeer = 0;
		this.fKorektaCzasuSystemowego = 0;
		this.fCzyKorektaCzasuSystemowego = false;
		this.ConnectResult = 0;
	}

	public EOPUdpSecStatus Status() {
		return fStatus;
	}

	public long IdSesja() {
		return fIdSesja;
	}

	/**
	 * Decrypts in place from the CRC field to the end. The key material is mixed with the frame
	 * key and frame id read from header words 8 and 2, which lie before offset 10 and so stay in
	 * clear text. The CRC16 is then recomputed over everything from offset 8, with the CRC field
	 * zeroed, and compared with the received one. The buffer stays modified even when the check
	 * fails.
	 */
	boolean _DecryptUDPData(OPBytes iHdrPtr, int iBuffSize, long iK1, long iK2, long iK3) {
		long vCRC16;
		long vCRC16Obl;

		long vKluczRamki = iHdrPtr.getWord(HDR_W_KLUCZ_RAMKI);
		long vIdRamki = iHdrPtr.getWord(HDR_W_ID_RAMKI);

		OPUtils.CryptSimpleL_Decrypt(iHdrPtr.getBytes(), HDR_W_CRC16, iBuffSize - HDR_W_CRC16,
				iK1 ^ (vKluczRamki * vKluczRamki), iK2,
				iK3 ^ (vIdRamki * vKluczRamki));

		vCRC16 = iHdrPtr.getWord(HDR_W_CRC16);
		iHdrPtr.setWord(HDR_W_CRC16, 0);
		vCRC16Obl = OPUtils.ObliczCrc16CCITT(iHdrPtr.getBytes(), HDR_W_KLUCZ_RAMKI, iBuffSize - HDR_W_KLUCZ_RAMKI);

		return (vCRC16 == vCRC16Obl);
	}

	/**
	 * Exact mirror of _DecryptUDPData. A fresh 16-bit frame key goes into the header first. The
	 * CRC16 is computed over the clear text with the CRC field zeroed, then stored. Only then is
	 * everything from the CRC field onward encrypted. Changing this order makes the receiver's CRC
	 * check fail.
	 */
	void _EncryptUDPData(OPBytes iHdrPtr, int iBuffSize, long iK1, long iK2, long iK3) {
		long vCRC16;
		long vIdRamki;
		long vKluczRamki;

		Random rnd = new SecureRandom();
		vIdRamki = iHdrPtr.getWord(HDR_W_ID_RAMKI);
		vKluczRamki = rnd.nextInt() & 0xFFFF; // only 16 bits travel in the header

		iHdrPtr.setWord(HDR_W_CRC16, 0);
		iHdrPtr.setWord(HDR_W_KLUCZ_RAMKI, (int) (vKluczRamki & 0xFFFF));
		// Example of key mixing: a frame key of 0x0102 gives 0x0102 * 0x0102 = 66564, which is
		// XORed into K1.
		vCRC16 = OPUtils.ObliczCrc16CCITT(iHdrPtr.getBytes(), HDR_W_KLUCZ_RAMKI, iBuffSize - HDR_W_KLUCZ_RAMKI);
		iHdrPtr.setWord(HDR_W_CRC16, (int) vCRC16);

		OPUtils.CryptSimpleL_Encrypt(iHdrPtr.getBytes(), HDR_W_CRC16, iBuffSize - HDR_W_CRC16,
				iK1 ^ (vKluczRamki * vKluczRamki), iK2,
				iK3 ^ (vIdRamki * vKluczRamki));

	}

	/**
	 * True only after a disconnect has lasted more than 3 s.
	 */
	protected boolean canFree() {
		boolean result;
		result = this.fStatus == EOPUdpSecStatus.ussDisconnected;
		if (result) {
			result = OPUtils.GetTickCountSince(this.fTime_Disconnected) > 3000;
		}
		return result;
	}

	/**
	 * Appends one message to the shared frame without sending it. Data of 4096 bytes or more is
	 * dropped silently because its size cannot fit in 12 bits. A null data pointer is allowed when
	 * the size is 0. The hook is called outside the lock so a subclass can schedule a flush.
	 */
	void AddMessage(int iTyp, OPBytes iDanePtr, int iDaneSize) {
		int vSize;
		int vOffset;

		if (iDaneSize >= 0x1000)
			return;

		synchronized (this) {
			vSize = iDaneSize + MESS_SIZEOF;
			if (fTimeDodaniaPierwszegoKomunikatu == 0)
				fTimeDodaniaPierwszegoKomunikatu = OPUtils.GetTickCount();
			vOffset = HDR_SIZEOF + fBuffDaneSize;

			// Example: type 15 with 300 bytes (0x12C) gives header bytes 0xF1 and 0x2C.
			fBuffMess.setByte(vOffset + MESS_B_ID_SIZEH, (iTyp << 4) | (iDaneSize >> 8));
			fBuffMess.setByte(vOffset + MESS_B_SIZEL, iDaneSize & 0xFF);
			if (iDaneSize > 0)
				fBuffMess.setData(vOffset + MESS_S_DATA, iDanePtr.getBytes(), 0, iDaneSize);

			fBuffDaneSize += vSize;
		}

		doTimer_ObsluzNatychmiast();
	}

	/**
	 * Short variant used when the delay fits in one byte.
	 */
	void AddMessage_TimeSys_Short(int iRef, int iOpoznienie, double iTime) {
		int vLen = HDR_TIMESYS_S_SIZEOF;
		OPBytes vMess = new OPBytes(vLen);

		vMess.setWord(HDR_TIMESYS_S_W_REF, iRef);
		vMess.setByte(HDR_TIMESYS_S_B_OPOZNIENIE, iOpoznienie);
		vMess.setDouble(HDR_TIMESYS_S_DT_TIMESYS, iTime);
		vMess.setByte(HDR_TIMESYS_S_B_PRI, fTimeSysPri);

		// With no time value, the length is cut to 12 - 8 - 1 = 3, so only the ref and delay are
		// sent. The receiver's size check then treats the message as carrying no time.
		if (iTime == 0) {
			vLen = HDR_TIMESYS_S_SIZEOF - 8 - 1;
		}
		AddMessage(C_UDPSEC_MESS_TIMESYS_SHORT, vMess, vLen);
	}

	void AddMessage_TimeSys_Large(int iRef, int iOpoznienie, double iTime) {
		int vLen = HDR_TIMESYS_L_SIZEOF;
		OPBytes vMess = new OPBytes(vLen);

		vMess.setWord(HDR_TIMESYS_L_W_REF, iRef);
		vMess.setWord(HDR_TIMESYS_L_W_OPOZNIENIE, iOpoznienie);
		vMess.setDouble(HDR_TIMESYS_L_DT_TIMESYS, iTime);
		vMess.setByte(HDR_TIMESYS_L_B_PRI, fTimeSysPri);

		// Same trimming for the large variant: 13 - 8 - 1 = 4 bytes, ref and delay words only.
		if (iTime == 0) {
			vLen = HDR_TIMESYS_L_SIZEOF - 8 - 1;
		}
		AddMessage(C_UDPSEC_MESS_TIMESYS, vMess, vLen);
	}

	/**
	 * Chooses the layout by delay. For example, 120 ms goes into the short form, while 300 ms
	 * needs the word field of the large form.
	 */
	void AddMessage_TimeSys(int iRef, int iOpoznienie, double iTime) {
		if (iOpoznienie < 256) {
			AddMessage_TimeSys_Short(iRef, iOpoznienie, iTime);
		} else {
			AddMessage_TimeSys_Large(iRef, iOpoznienie, iTime);
		}
	}

	/**
	 * Uses the subclass clock. If the hook returns 0, it falls back to the current GMT time
	 * converted to an OLE date.
	 */
	double getTimeSys() {
		double vDate;
		vDate = doGetTimeSys();
		if (vDate == 0.0) {
			GregorianCalendar vGreg = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			vDate = OPUtils.DateToOleDateTime(vGreg);
		}
		return vDate;
	}

	/**
	 * Sends the whole pending frame. The session id is 0 for system-key frames so the receiver
	 * knows which key to use. Each frame gets the next frame id, and its send time is recorded for
	 * round-trip measurement. Session frames in ok status may first get time-sync messages
	 * appended. The frame is then encrypted, handed to doSendUdpMess, and the buffer is emptied.
	 * Does nothing unless fisClient is set and the protocol version is 3.
	 */
	void SendUDP(boolean iCryptSystem) {
		long vNow;
		int vSize;
		int vIdRamki;
		long vIdSesja;

		vNow = OPUtils.GetTickCount();

		if (!fisClient)
			return;
		if (fWersjaProtokolu != 3)
			return;
		this.fBuffMess.setByte(HDR_B_ID_2, 0x05);
		// Holding the lock from stamping to reset keeps other threads' AddMessage calls out of the
		// window between size calculation and buffer reset. The nested AddMessage calls re-enter
		// the same monitor.
		synchronized (this) {
			if (iCryptSystem) {
				vIdSesja = 0;
			} else {
				vIdSesja = this.fIdSesja;
			}

			this.fBuffMess.setUInt(HDR_L_ID_SESJA, vIdSesja);
			// The frame counter increments once per frame. The receiver counts gaps in it as lost
			// packets.
			vIdRamki = this.fBuffMess.getWord(HDR_W_ID_RAMKI);
			vIdRamki++;
			this.fBuffMess.setWord(HDR_W_ID_RAMKI, vIdRamki);

			// fStatSendIdx is -1 after InitParams, so the first frame lands in slot 0.
			this.fStatSendIdx = (this.fStatSendIdx + 1) % C_UDPSEC_STAT_ARRAY_SIZE;
			this.fStatSend_Time[this.fStatSendIdx] = vNow;
			this.fStatSend_IdRamka[this.fStatSendIdx] = vIdRamki;

			if (!iCryptSystem) {
				// Periodic time push, at most every 2 minutes. It happens only when this side
				// outranks the peer and the peer was heard within 40 s. The message carries the
				// last received frame id and how long ago it arrived, so the peer can subtract
				// that hold time from its round trip.
				if ((this.fStatus == EOPUdpSecStatus.ussOk) && (this.fTimeSysPri > this.fTimeSysPriPeer)) {
					if (((this.fTime_LastSendTimeSys == 0)
							|| (OPUtils.GetTickCountSince(vNow, this.fTime_LastSendTimeSys)
									> C_CZAS_ODSWIEZ_TIMESYS_CO))
							&& (this.fTime_LastRecv != 0)
							&& (OPUtils.GetTickCountSince(vNow, this.fTime_LastRecv) < C_CZAS_TIMESYS_MAX_OPOZNIENIE)) {
						this.fTime_LastSendTimeSys = vNow;
						this.fTime_TimeSysProfiler_LastSend = vNow;
						AddMessage_TimeSys(this.fLastIdRamki, OPUtils.GetTickCountSince(vNow, this.fTime_LastRecv),
								getTimeSys());
					}
				}

				// Profiler cycle: a sending phase of CzasProfilerWysylajPrzez, then a pause of
				// CzasProfilerPrzerwa. InitParams leaves the pause flag false, so a new session
				// begins in the sending phase.
				if (this.fTime_TimeSysProfiler == 0) {
					this.fTime_TimeSysProfiler = vNow;
				}

				if ((this.fTimeSysProfiler_TrybPrzerwa)
						&& (OPUtils.GetTickCountSince(vNow, this.fTime_TimeSysProfiler) > CzasProfilerPrzerwa)
						&& (this.fTime_LastRecv != 0)
						&& (OPUtils.GetTickCountSince(vNow, this.fTime_LastRecv) < C_CZAS_TIMESYS_MAX_OPOZNIENIE)) {
					this.fTimeSysProfiler_TrybPrzerwa = false;
					this.fTime_TimeSysProfiler = vNow;
				}

				// During the sending phase, each outgoing frame may carry a time-less sync
				// message, at most one per C_CZAS_ZWLOKI_NA_WYSLANIE_KOMUNIKATU ms. These give the
				// peer round-trip samples without time data.
				if (!this.fTimeSysProfiler_TrybPrzerwa) {
					if (vNow - this.fTime_TimeSysProfiler < CzasProfilerWysylajPrzez) {
						if ((this.fTime_LastRecv != 0) && (OPUtils.GetTickCountSince(vNow,
								this.fTime_LastRecv) < C_CZAS_TIMESYS_MAX_OPOZNIENIE)) {
							if ((this.fTime_TimeSysProfiler_LastSend == 0)
									|| (OPUtils.GetTickCountSince(vNow,
											this.fTime_TimeSysProfiler_LastSend) > C_CZAS_ZWLOKI_NA_WYSLANIE_KOMUNIKATU)) {
								this.fTime_TimeSysProfiler_LastSend = vNow;
								AddMessage_TimeSys(this.fLastIdRamki,
										OPUtils.GetTickCountSince(vNow, this.fTime_LastRecv), 0.0d);
							}
						}
					} else {
						this.fTimeSysProfiler_TrybPrzerwa = true;
						this.fTime_TimeSysProfiler = vNow;
					}
				}
			}

			// The size is taken after the piggybacked messages were appended, so they are
			// encrypted and sent with this frame.
			vSize = HDR_SIZEOF + fBuffDaneSize;

			if (iCryptSystem) {
				_EncryptUDPData(this.fBuffMess, vSize, KluczSystemowy, KluczSystemowy, KluczSystemowy);
			} else {
				this.fUdpCrypt.EncryptUDP(this.fBuffMess, vSize);
			}

			this.fTime_LastSend = vNow;
			// The first session-keyed send ends the post-connect Hello check in doTimer.
			if ((this.fisClient) && (!iCryptSystem))
				this.fTime_Connect = 0;
			doSendUdpMess(this.fBuffMess, vSize);
			// Only the message area is reset. The header, including the frame counter, carries
			// over to the next frame.
			this.fTimeDodaniaPierwszegoKomunikatu = 0;

			this.fBuffDaneSize = 0;

			this.fStat_PakietyWyslane++;
			// Each packet is counted as its size plus 28 bytes.
			this.fStat_DaneWyslane += vSize + 28;
		}

	}

	/**
	 * Clears per-session state before a connect. The crypt object and session id are dropped, the
	 * ring buffers are zeroed, the frame counter is set back to 0, and the profiler and time-sync
	 * timers are reset. Traffic counters and fStat_ConnectCount are left untouched.
	 */
	void InitParams() {
		this.fUdpCrypt = null;
		this.fHelloTag = 0;
		this.fConnectTag = 0;
		this.fIdSesja = 0L;
		this.fTime_Disconnected = 0;
		this.fPolaczenieSzyfrowane = false;
		this.fTimeDodaniaPierwszegoKomunikatu = 0;
		this.fTime_LastRecv = 0;

		for (int i = 0; i < fStatSend_IdRamka.length; i++) {
			this.fStatSend_IdRamka[i] = 0;
			this.fStatSend_Time[i] = 0;
			this.fStatOpoznienie[i] = 0;
		}

		this.fStatSendIdx = -1;
		this.fStatOpoznienieIdx = -1;
		this.fTime_LastSendTimeSys = 0;
		this.fTime_LastRecvTimeSys = 0;
		this.fTime_TimeSysProfiler = 0;
		this.fTime_TimeSysProfiler_LastSend = 0;
		this.fTimeSysProfiler_TrybPrzerwa = false;
		this.fBuffDaneSize = 0;
		this.fLastIdRamki = 0;
		this.fBuffMess.setWord(HDR_W_ID_RAMKI, 0);
	}

	/**
	 * In ok status, appends a user message, flushing first if the new message would push the data
	 * past C_UDPSEC_MAXSIZE_DANE. Example: 1100 bytes queued plus 200 data bytes (202 with
	 * sub-header) gives 1302 > 1198, so the 1100 bytes go first. In other states the message is
	 * dropped, though already pending data may still be flushed.
	 */
	void SendMessage(OPBytes iDanePtr, int iDaneSize, boolean iSendNow) {
		if (fStatus == EOPUdpSecStatus.ussOk) {
			int vSize = iDaneSize + MESS_SIZEOF;

			if (fBuffDaneSize + vSize > C_UDPSEC_MAXSIZE_DANE) {
				if (fBuffDaneSize > 0) {
					SendUDP(false);
				}
			}

			AddMessage(C_UDPSEC_MESS_MESSAGE, iDanePtr, iDaneSize);
		}

		if (iSendNow || OPUtils.GetTickCountSince(
				this.fTimeDodaniaPierwszegoKomunikatu) >= this.CzasZwlokiNaWyslanieKomunikatu) {
			if (fBuffDaneSize > 0)
				SendUDP(false);
		}
	}

	/**
	 * Runs only in connecting status with a crypt object. The crypt object appends the connect
	 * message and returns its tag, which the ack must echo. If that fails (for example, an
	 * identifier of bad length), the session ends with a connecting error. Otherwise the ack wait
	 * is stamped and the frame goes out at once with the system key.
	 */
	void SendConnect() {
		if (fStatus != EOPUdpSecStatus.ussConnecting)
			return;

		if (fUdpCrypt == null)
			return;

		try {
			this.fConnectTag = fUdpCrypt.sendConnect();
		} catch (Throwable e) {
			e.printStackTrace();
			this.fStatus = EOPUdpSecStatus.ussDisconnected;
			this.fTime_Disconnected = OPUtils.GetTickCount();
			this.fTyp_SendMessDoAck = 0;
			this.fCount_SendMessDoAck = 0;
			this.fTime_SendMessDoAck = 0;
			doDisconnected(EOPUdpSecDisconnectType.dtConnectingError);
			return;
		}

		this.fTime_SendMessDoAck = OPUtils.GetTickCount();

		SendUDP(true);
	}

	/**
	 * Runs only while disconnecting. Queues an empty disconnect message and sends it at once with
	 * session keys. doTimer repeats it until an ack arrives or the attempts run out.
	 */
	void SendDisconnect() {
		int vSize = 0;

		if (this.fStatus != EOPUdpSecStatus.ussDisconnecting)
			return;

		this.fTime_SendMessDoAck = OPUtils.GetTickCount();
		AddMessage(C_UDPSEC_MESS_DISCONNECT, null, vSize);
		SendUDP(false);
	}

	/**
	 * Queues a hello carrying the current tag but does not flush. It leaves with the next SendUDP.
	 * The stamp restarts the retry wait.
	 */
	void SendHello() {
		int vSize;
		OPBytes vMess;

		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTime_SendMessDoAck = OPUtils.GetTickCount();

		vSize = HDR_HELLO_SIZEOF;
		vMess = new OPBytes(vSize);
		vMess.setByte(HDR_HELLO_B_TAG, fHelloTag);
		AddMessage(C_UDPSEC_MESS_HELLO, vMess, vSize);
	}

	/**
	 * Queues an empty statistics request and stamps the retry wait. It leaves with the next flush.
	 */
	void SendGetStat() {
		int vSize;

		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTime_SendMessDoAck = OPUtils.GetTickCount();
		vSize = 0;
		AddMessage(C_UDPSEC_MESS_GET_STAT, null, vSize);
	}

	/**
	 * Queues a time request carrying this side's priority and stamps the retry wait. It leaves
	 * with the next flush.
	 */
	void SendAskTimeSys() {
		int vSize;
		OPBytes vMess;

		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTime_SendMessDoAck = OPUtils.GetTickCount();
		vSize = HDR_ASKTIMESYS_SIZEOF;
		vMess = new OPBytes(vSize);
		vMess.setByte(HDR_ASKTIMESYS_B_PRI, fTimeSysPri);
		AddMessage(C_UDPSEC_MESS_ASK_TIMESYS, vMess, vSize);
	}

	/**
	 * Unless forced, starts only from created or disconnected status. It resets session state,
	 * creates a fresh crypt object, arms a wait for CONNECT_ACK with 6 attempts, and sends the
	 * first connect.
	 */
	public void Connect(boolean iWymusConnect) throws Throwable {
		if (!iWymusConnect) {
			if ((this.fStatus != EOPUdpSecStatus.ussCreated) && (this.fStatus != EOPUdpSecStatus.ussDisconnected))
				return;
		}

		if (!fisClient)
			return;

		InitParams();

		fUdpCrypt = new TOPUdpSecCrypt(this);

		this.fStatus = EOPUdpSecStatus.ussConnecting;
		this.fTime_Connect = OPUtils.GetTickCount();
		this.fTyp_SendMessDoAck = C_UDPSEC_MESS_CONNECT_ACK;
		this.fCount_SendMessDoAck = C_LICZBA_POWTORZEN_PRZY_ACK;
		SendConnect();
	}

	/**
	 * Only an established session can be closed. The disconnect is then retried like the other
	 * acknowledged requests.
	 */
	public void Disconnect() {
		if (this.fStatus == EOPUdpSecStatus.ussOk) {
			this.fStatus = EOPUdpSecStatus.ussDisconnecting;
			this.fTyp_SendMessDoAck = C_UDPSEC_MESS_DISCONNECT;
			this.fCount_SendMessDoAck = C_LICZBA_POWTORZEN_PRZY_ACK;
			SendDisconnect();
		}
	}

	/**
	 * Accepts an ack only while connecting. The ack needs at least 6 bytes, a nonzero tag equal to
	 * the one sendConnect returned, and a matching crypt type. A result other than 0 or 100
	 * disconnects at once. A result of 100 goes through the key check, which stores ConnectResult,
	 * and then disconnects as well. A result of 0 with valid keys opens the session.
	 */
	void Obsluz_RecvConnectAck(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		long vTag;
		int vTypCrypt, vWynik;
		boolean vOk;

		if (this.fStatus != EOPUdpSecStatus.ussConnecting)
			return;

		if (iDaneSize < HDR_CONA_SIZEOF)
			return;

		vTag = iDanePtr.getUInt(iOffset + HDR_CONA_L_TAG);
		vTypCrypt = iDanePtr.getByte(iOffset + HDR_CONA_B_TYP);
		vWynik = iDanePtr.getByte(iOffset + HDR_CONA_B_WYNIK);

		if ((vTag == 0) || (vTag != this.fConnectTag))
			return;

		if (fUdpCrypt == null)
			return;

		if (fUdpCrypt.getTypCrypt() != vTypCrypt)
			return;

		if ((vWynik != 0) && (vWynik != 100)) {
			this.fStatus = EOPUdpSecStatus.ussDisconnected;
			this.fTime_Disconnected = OPUtils.GetTickCount();
			this.fTyp_SendMessDoAck = 0;
			this.fCount_SendMessDoAck = 0;
			this.fTime_SendMessDoAck = 0;

			doDisconnected(EOPUdpSecDisconnectType.dtConnectingError);
		} else {
			vOk = fUdpCrypt.doRecvConnectAck(iDanePtr, iOffset, iDaneSize);
			if (vOk) {
				if (vWynik != 0) {
					this.fStatus = EOPUdpSecStatus.ussDisconnected;
					this.fTime_Disconnected = OPUtils.GetTickCount();
					this.fTyp_SendMessDoAck = 0;
					this.fCount_SendMessDoAck = 0;
					this.fTime_SendMessDoAck = 0;

					doDisconnected(EOPUdpSecDisconnectType.dtConnectingError);
				} else {
					this.fIdSesja = iDanePtr.getUInt(iOffset + HDR_CONA_L_IDSESJA);

					this.fStatus = EOPUdpSecStatus.ussOk;
					this.fTyp_SendMessDoAck = 0;
					this.fCount_SendMessDoAck = 0;
					this.fTime_SendMessDoAck = 0;
					// Backdating by 120 s makes the doTimer condition "more than 130 s since last
					// time" true about 10 s after connecting. That triggers the first AskTimeSys.
					this.fTime_LastRecvTimeSys = OPUtils.UInt(OPUtils.GetTickCount() - C_CZAS_ODSWIEZ_TIMESYS_CO);

					// Capped at 65535 because it is sent as a word in the statistics reply.
					if (this.fStat_ConnectCount < 65535)
						this.fStat_ConnectCount++;
					doConnected();
				}
			}
		}
	}

	/**
	 * Ignored unless a disconnect is pending. Otherwise it ends the retry wait and reports a
	 * host-side disconnect.
	 */
	void Obsluz_RecvDisconnectAck(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		if (this.fStatus != EOPUdpSecStatus.ussDisconnecting)
			return;

		this.fTyp_SendMessDoAck = 0;
		this.fCount_SendMessDoAck = 0;
		this.fTime_SendMessDoAck = 0;
		this.fStatus = EOPUdpSecStatus.ussDisconnected;
		this.fTime_Disconnected = OPUtils.GetTickCount();
		doDisconnected(EOPUdpSecDisconnectType.dtByHost);
	}

	/**
	 * Builds latency figures from the positive entries of the delay ring. Example: entries 100 and
	 * 300 with the rest zero give min 100, max 300 and average 200. With no samples, all three are
	 * 0. Each is clamped to 0xFFFF because the statistics reply stores them as words.
	 */
	public void getStat(TOPUdpSecStat iStat) {
		int vSuma;
		int vCount;
		int vOpoznienie;
		int vMin;
		int vMax;

		vMin = Integer.MAX_VALUE;
		vMax = 0;
		vSuma = 0;
		vCount = 0;
		for (int i = 0; i < C_UDPSEC_STAT_ARRAY_SIZE; i++) {
			vOpoznienie = this.fStatOpoznienie[i];
			if (vOpoznienie > 0) {
				if (vOpoznienie < vMin)
					vMin = vOpoznienie;
				if (vOpoznienie > vMax)
					vMax = vOpoznienie;
				vSuma += vOpoznienie;
				vCount++;
			}
		}
		if (vCount > 0)
			vOpoznienie = vSuma / vCount;
		else {
			vMin = 0;
			vMax = 0;
			vOpoznienie = 0;
		}
		if (vMin > 0xFFFF)
			vMin = 0xFFFF;
		if (vMax > 0xFFFF)
			vMax = 0xFFFF;
		if (vOpoznienie > 0xFFFF)
			vOpoznienie = 0xFFFF;

		iStat.PakietyOdebrane = this.fStat_PakietyOdebrane;
		iStat.PakietyWyslane = this.fStat_PakietyWyslane;
		iStat.PakietyZgubione = this.fStat_PakietyZgubione;
		iStat.DaneOdebrane = this.fStat_DaneOdebrane;
		iStat.DaneWyslane = this.fStat_DaneWyslane;
		iStat.OpoznienieAvg = vOpoznienie;
		iStat.OpoznienieMax = vMax;
		iStat.OpoznienieMin = vMin;
		iStat.Reconnect = this.fStat_ConnectCount;
	}

	/**
	 * Answers a statistics request with a 40-byte reply in the HDR_STAT layout. The working-time
	 * field is written as 0. The reply is only queued and leaves with the next flush.
	 */
	void Obsluz_RecvGetStat(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		TOPUdpSecStat vStat = new TOPUdpSecStat();
		getStat(vStat);

		OPBytes vMess = new OPBytes(HDR_STAT_SIZE_OF);
		vMess.setUInt(HDR_STAT_L_CZAS_PRACY, 0);

		vMess.setUInt(HDR_STAT_L_PAKIETY_ODEBRANE, vStat.PakietyOdebrane);
		vMess.setUInt(HDR_STAT_L_PAKIETY_WYSLANE, vStat.PakietyWyslane);
		vMess.setUInt(HDR_STAT_L_PAKIETY_ZGUBIONE, vStat.PakietyZgubione);

		vMess.setWord(HDR_STAT_W_OPOZNIENIE_AVG, vStat.OpoznienieAvg);
		vMess.setWord(HDR_STAT_W_OPOZNIENIE_MAX, vStat.OpoznienieMax);
		vMess.setWord(HDR_STAT_W_OPOZNIENIE_MIN, vStat.OpoznienieMin);
		vMess.setWord(HDR_STAT_W_RECONNECT, vStat.Reconnect);

		vMess.setLong(HDR_STAT_6_DANE_ODEBRANE, vStat.DaneOdebrane);
		vMess.setLong(HDR_STAT_6_DANE_WYSLANE, vStat.DaneWyslane);

		AddMessage(C_UDPSEC_MESS_STAT, vMess, HDR_STAT_SIZE_OF);
	}

	/**
	 * The ack is sent immediately, before the status changes, so it still goes out with the
	 * session keys. A repeated disconnect from the peer's retries is acknowledged again, but
	 * doDisconnected fires only once.
	 */
	void Obsluz_RecvDisconnect(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		boolean vPowiadom;

		AddMessage(C_UDPSEC_MESS_DISCONNECT_ACK, null, 0);
		SendUDP(false);

		vPowiadom = this.fStatus != EOPUdpSecStatus.ussDisconnected;
		this.fStatus = EOPUdpSecStatus.ussDisconnected;
		this.fTime_Disconnected = OPUtils.GetTickCount();

		if (vPowiadom)
			doDisconnected(EOPUdpSecDisconnectType.dtByPeer);
	}

	/**
	 * Echoes the tag in a hello ack. If this side has a time priority and its last time push is
	 * more than 108 s old (since + 12000 > 120000), the push timer is cleared. SendUDP then adds a
	 * time push to the next frame.
	 */
	void Obsluz_RecvHello(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		int vSize;
		OPBytes vMess;
		int vTag;

		vSize = HDR_HELLO_SIZEOF;
		vMess = new OPBytes(vSize);
		vTag = iDanePtr.getByte(iOffset + HDR_HELLO_B_TAG);
		vMess.setByte(HDR_HELLO_B_TAG, vTag);
		AddMessage(C_UDPSEC_MESS_HELLO_ACK, vMess, vSize);

		if (this.fTimeSysPri > 0) {
			if (OPUtils.GetTickCountSince(this.fTime_LastSendTimeSys) + 12 * 1000 > C_CZAS_ODSWIEZ_TIMESYS_CO)
				this.fTime_LastSendTimeSys = 0;
		}
	}

	/**
	 * Ends the hello wait only when the echoed tag matches the latest one, so acks to older hellos
	 * are ignored.
	 */
	void Obsluz_RecvHelloAck(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		int vHelloTag;

		if (this.fTyp_SendMessDoAck == C_UDPSEC_MESS_HELLO) {
			vHelloTag = iDanePtr.getByte(iOffset + HDR_HELLO_B_TAG);
			if (vHelloTag == this.fHelloTag) {
				this.fTyp_SendMessDoAck = 0;
				this.fCount_SendMessDoAck = 0;
				this.fTime_SendMessDoAck = 0;
			}
		}
	}

	/**
	 * When the asker outranks this side, fTime_LastRecvTimeSys is set 130 s back so this side's
	 * own time request becomes due. The side then records the peer priority, marks the push
	 * timers, and sends its time at once with the last received frame id as reference.
	 */
	void Obsluz_AskTimeSys(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		int vTimeSysPri;

		vTimeSysPri = iDanePtr.getByte(iOffset + HDR_ASKTIMESYS_B_PRI);
		if (fTimeSysPri < vTimeSysPri) {
			fTime_LastRecvTimeSys = OPUtils.UInt(OPUtils.GetTickCount() - C_CZAS_ODSWIEZ_TIMESYS_TIMEOUT);
		}

		this.fTimeSysPriPeer = vTimeSysPri;
		this.fTime_LastSendTimeSys = OPUtils.GetTickCount();
		this.fTime_TimeSysProfiler_LastSend = OPUtils.GetTickCount();
		AddMessage_TimeSys(this.fLastIdRamki, OPUtils.GetTickCountSince(this.fTime_LastRecv), getTimeSys());
		SendUDP(false);
	}

	/**
	 * Finds the send time of the referenced frame in the ring. An id no longer among the last 11
	 * frames is ignored. Round trip = now - send time - the peer's hold delay. For example, sent
	 * at 1000, now 1300, held 100 gives a delay of 200. A reply carrying a time also ends a
	 * pending AskTimeSys wait.
	 */
	void ObsluzTimeSys(int iRef, int iOpoznienie, double iTimeSys, int iPri) {
		long vRefTime;
		long vDelay;

		vRefTime = 0;
		synchronized (this) {
			for (int i = 0; i < C_UDPSEC_STAT_ARRAY_SIZE; i++) {
				if ((fStatSend_Time[i] != 0) && (fStatSend_IdRamka[i] == iRef)) {
					vRefTime = fStatSend_Time[i];
					break;
				}
			}
		}
		if (vRefTime == 0)
			return;

		if ((iTimeSys != 0) && (fTyp_SendMessDoAck == C_UDPSEC_MESS_ASK_TIMESYS)) {
			this.fTyp_SendMessDoAck = 0;
			this.fCount_SendMessDoAck = 0;
			this.fTime_SendMessDoAck = 0;
		}

		vDelay = OPUtils.UInt(OPUtils.GetTickCount() - vRefTime - iOpoznienie);
		if (vDelay > 0) {
			fStatOpoznienieIdx = (fStatOpoznienieIdx + 1) % C_UDPSEC_STAT_ARRAY_SIZE;
			fStatOpoznienie[fStatOpoznienieIdx] = (int) (vDelay & 0x7FFFFFFF);

			if (iTimeSys != 0) {
				this.fTime_LastRecvTimeSys = OPUtils.GetTickCount();
				// vDelay obliczany w ms. Zamieniamy na dni.
				// 1/1000 * 1/24/3600
				iTimeSys += (vDelay / 2.0) * 1.1574074074074074e-08;
				this.fTimeSysPriPeer = iPri;

				this.fCzyKorektaCzasuSystemowego = true;

				// Only a higher-priority peer sets a correction. Otherwise the correction is zero,
				// but isTimeSys still becomes true.
				if (iPri > this.fTimeSysPri) {
					this.fKorektaCzasuSystemowego = iTimeSys - getTimeSys();
				} else {
					this.fKorektaCzasuSystemowego = 0;
				}

				if (iPri > 0) {
					doRecvTimeSys(iPri, iTimeSys);
				}
			}
		}
	}

	/**
	 * Connect requests are not handled on this side. The dispatcher already drops them when
	 * fisClient is set.
	 */
	void Obsluz_RecvConnect(OPBytes iDanePtr, int iOffset, int iDaneSize) {
	}

	/**
	 * The reply's content is not parsed. It only ends the GET_STAT wait and restarts the
	 * statistics interval.
	 */
	void Obsluz_RecvStat(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		if (fTyp_SendMessDoAck == C_UDPSEC_MESS_GET_STAT) {
			fTyp_SendMessDoAck = 0;
			fCount_SendMessDoAck = 0;
			fTime_SendMessDoAck = 0;
			fTime_Stat = OPUtils.GetTickCount();
		}
	}

	/**
	 * The time and priority are read only when the size runs past the time offset (4). Example:
	 * size 13 gives a full read, while size 4 gives time 0 and priority 0, which ObsluzTimeSys
	 * treats as a round-trip sample only.
	 */
	void Obsluz_RecvTimeSys(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		long vRef;
		int vOpoznienie, vPri;
		double vData;
		boolean vCzyTimeSys;

		vCzyTimeSys = iDaneSize > HDR_TIMESYS_L_DT_TIMESYS;
		if (vCzyTimeSys) {
			vData = iDanePtr.getDouble(iOffset + HDR_TIMESYS_L_DT_TIMESYS);
			vPri = iDanePtr.getByte(iOffset + HDR_TIMESYS_L_B_PRI);
		} else {
			vData = 0;
			vPri = 0;
		}
		vRef = iDanePtr.getWord(iOffset + HDR_TIMESYS_L_W_REF);
		vOpoznienie = iDanePtr.getWord(iOffset + HDR_TIMESYS_L_W_OPOZNIENIE);

		ObsluzTimeSys((int) vRef, vOpoznienie, vData, vPri);
	}

	/**
	 * Same as the large form, but with the time starting at offset 3 and a byte-sized delay.
	 */
	void Obsluz_RecvTimeSysShort(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		long vRef;
		int vOpoznienie, vPri;
		double vData;
		boolean vCzyTimeSys;

		vCzyTimeSys = iDaneSize > HDR_TIMESYS_S_DT_TIMESYS;
		if (vCzyTimeSys) {
			vData = iDanePtr.getDouble(iOffset + HDR_TIMESYS_S_DT_TIMESYS);
			vPri = iDanePtr.getByte(iOffset + HDR_TIMESYS_S_B_PRI);
		} else {
			vData = 0;
			vPri = 0;
		}
		vRef = iDanePtr.getWord(iOffset + HDR_TIMESYS_S_W_REF);
		vOpoznienie = iDanePtr.getByte(iOffset + HDR_TIMESYS_S_B_OPOZNIENIE);

		ObsluzTimeSys((int) vRef, vOpoznienie, vData, vPri);
	}

	/**
	 * Walks the messages from offset iStat until iDaneSize is used up. Connect and connect-ack
	 * messages are accepted only in system-key frames. All other types need a session-keyed frame
	 * and an established encrypted connection. Breaking that rule drops the rest of the frame.
	 * Unknown types are skipped. User messages reach doRecvMessage only in ok status, and
	 * exceptions thrown there are swallowed. doRecvMessageEndSession fires once per frame that
	 * delivered any.
	 */
	void ObslugaDanych(boolean iSzyfrowane, OPBytes iDanePtr, int iStat, int iDaneSize) {
		boolean vBylMessage;
		int vMessDane, vMess;
		int vLen, vTyp, vHdr;
		int vSize;

		vBylMessage = false;
		vMess = iStat;
		while (iDaneSize > 0) {
			vHdr = iDanePtr.getByte(vMess + MESS_B_ID_SIZEH);
			vLen = iDanePtr.getByte(vMess + MESS_B_SIZEL);
			// Example: sub-header 0xF1 0x2C gives type 15, size 0x12C = 300, and the walk advances
			// 302 bytes.
			vSize = (vHdr & 0x0F) * 256 + vLen;
			vTyp = vHdr >> 4;
			vMessDane = vMess + 2;
			switch (vTyp) {
			case C_UDPSEC_MESS_CONNECT:
				if (iSzyfrowane)
					return;
				if (fisClient)
					return;

				Obsluz_RecvConnect(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_CONNECT_ACK:
				if (iSzyfrowane)
					return;
				if (this.fPolaczenieSzyfrowane)
					return;
				if (!this.fisClient)
					return;

				Obsluz_RecvConnectAck(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_DISCONNECT:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvDisconnect(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_DISCONNECT_ACK:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvDisconnectAck(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_HELLO:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvHello(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_HELLO_ACK:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvHelloAck(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_TIMESYS:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvTimeSys(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_TIMESYS_SHORT:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvTimeSysShort(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_ASK_TIMESYS:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_AskTimeSys(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_STAT:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvStat(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_GET_STAT:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				Obsluz_RecvGetStat(iDanePtr, vMessDane, vSize);
				break;
			case C_UDPSEC_MESS_MESSAGE:
				if (!iSzyfrowane)
					return;
				if (!this.fPolaczenieSzyfrowane)
					return;

				if (this.fStatus == EOPUdpSecStatus.ussOk) {
					try {
						doRecvMessage(iDanePtr, vMessDane, vSize);
						vBylMessage = true;
					} catch (Throwable e) {
					}
				}
				break;
			}
			vHdr = vSize + 2;
			vMess += vHdr;
			iDaneSize -= vHdr;
		}

		if (vBylMessage)
			doRecvMessageEndSession();
	}

	/**
	 * Returns false for frames that are rejected. A frame is rejected when it is shorter than 14
	 * bytes, lacks the byte-0 marker, has the wrong byte-1 marker, or arrives when fisClient is
	 * false. Session id 0 selects the system key and is refused once encryption is established.
	 * Any other id must equal fIdSesja and is decrypted with session keys. Counters and the last
	 * frame id are updated only after decryption succeeds.
	 */
	boolean RecvUdpMess(OPBytes iDanePtr, int iDaneSize) {
		int vIdRamki, vDiff;
		int vId2;
		long vIdSesja;
		boolean vOk;

		if (iDaneSize < HDR_SIZEOF + 2)
			return false;

		if (iDanePtr.getByte(HDR_B_ID_1) != 0x29)
			return false;

		vId2 = iDanePtr.getByte(HDR_B_ID_2);

		if (!this.fisClient)
			return false;

		vIdSesja = iDanePtr.getUInt(HDR_L_ID_SESJA);
		if (vIdSesja == 0) {
			if (vId2 != 0x73)
				return false;
			this.fWersjaProtokolu = 3;
		} else {
			if (vId2 != 0x73)
				return false;
			if (this.fWersjaProtokolu != 3)
				return false;
		}

		if (vIdSesja == 0) {
			if (this.fPolaczenieSzyfrowane)
				return false;

			if (!_DecryptUDPData(iDanePtr, iDaneSize, this.KluczSystemowy, this.KluczSystemowy, this.KluczSystemowy))
				return false;
		} else {
			if ((this.fIdSesja == 0) || (vIdSesja != this.fIdSesja))
				return false;

			if (fUdpCrypt == null)
				return false;

			vOk = fUdpCrypt.DecryptUDP(iDanePtr, iDaneSize);

			if (!vOk)
				return false;

			this.fPolaczenieSzyfrowane = true;
		}

		this.fStat_PakietyOdebrane++;
		this.fStat_DaneOdebrane += iDaneSize + 28;

		vIdRamki = iDanePtr.getWord(HDR_W_ID_RAMKI);

		// Gap modulo 65536. Example: last 65535, new 2 gives a gap of 3, so 2 frames are counted
		// lost. A repeated id gives 0 and adds nothing.
		vDiff = (vIdRamki - this.fLastIdRamki) & 0xFFFF;

		if (vDiff > 0) {
			this.fStat_PakietyZgubione += vDiff - 1;
		}

		synchronized (this) {
			this.fTime_LastRecv = OPUtils.GetTickCount();
			this.fLastIdRamki = vIdRamki;
		}

		if (vIdSesja != 0) {
			this.fPolaczenieSzyfrowane = true;

			this.fTime_Connect = 0;
		}
		OPBytes vDane = new OPBytes();
		vDane.setOPBytes(iDanePtr);
		// Message parsing starts right after the header. The first argument tells ObslugaDanych
		// whether session keys were used.
		ObslugaDanych((vIdSesja != 0), vDane, HDR_SIZEOF, iDaneSize - HDR_SIZEOF);

		return true;
	}

	/**
	 * Arms a hello wait with a new tag, so only an ack echoing this tag clears it.
	 */
	void Hello() {
		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTyp_SendMessDoAck = C_UDPSEC_MESS_HELLO;
		this.fCount_SendMessDoAck = C_LICZBA_POWTORZEN_PRZY_ACK;
		this.fHelloTag++;
		SendHello();
	}

	void GetStat() {
		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTyp_SendMessDoAck = C_UDPSEC_MESS_GET_STAT;
		this.fCount_SendMessDoAck = C_LICZBA_POWTORZEN_PRZY_ACK;
		SendGetStat();
	}

	void AskTimeSys() {
		if (this.fStatus != EOPUdpSecStatus.ussOk)
			return;

		this.fTyp_SendMessDoAck = C_UDPSEC_MESS_ASK_TIMESYS;
		this.fCount_SendMessDoAck = C_LICZBA_POWTORZEN_PRZY_ACK;
		SendAskTimeSys();
	}

	protected void doConnected() {
	}

	protected void doDisconnected(EOPUdpSecDisconnectType iTypRozlaczenia) {
	}

	/**
	 * Must transmit the first iDaneSize bytes. SendUDP reuses the same buffer for the next frame
	 * after this returns.
	 */
	protected void doSendUdpMess(OPBytes iDanePtr, int iDaneSize) {
		// DO OVERRIDE
	}

	/**
	 * Called once per user message, with the data starting at iOffset in the frame.
	 */
	protected void doRecvMessage(OPBytes iDanePtr, int iOffset, int iDaneSize) {
		// DO OVERRIDE
	}

	protected void doRecvMessageEndSession() {
		// DO OVERRIDE
	}

	protected void doRecvTimeSys(int iPri, double iTimeSys) {
		// DO OVERRIDE
	}

	/**
	 * Returning 0 makes getTimeSys use the GMT clock instead.
	 */
	protected double doGetTimeSys() {
		// DO OVERRIDE
		return 0;
	}

	protected void doProcessConnecting(EOPUdpSecProcessConnectingType iType, int iTypCrypt,
			TOPUdpSecCrypt iUdpSecCrypt) {
	}

	/**
	 * Called after every AddMessage, outside the lock, so a subclass can wake its timer early.
	 */
	protected void doTimer_ObsluzNatychmiast() {
	}

	public double TimeSys() {
		return getTimeSys() + this.fKorektaCzasuSystemowego;
	}

	public boolean isTimeSys() {
		return this.fCzyKorektaCzasuSystemowego;
	}

	/**
	 * Flushes pending data only once a session id exists.
	 */
	void SendUdpNow() {
		if ((this.fBuffDaneSize > 0) && (this.fIdSesja > 0)) {
			SendUDP(false);
		}
	}

	public void ObliczCzasDoTimeOut(refInt iCzasDoTimeOut, int iMaxTime) {
		if (iCzasDoTimeOut.Value > iMaxTime)
			iCzasDoTimeOut.Value = iMaxTime;
	}

	/**
	 * Lowers the caller's wake-up time to the time left until an event expires. Example: event at
	 * 1000, now 1070, timeout 100 gives 30. An already expired event gives 0. A value that is
	 * already 0 is left alone.
	 */
	public void ObliczCzasDoTimeOut(refInt iCzasDoTimeOut, long iTeraz, long iCzasZdarzenia, long iTimeOut) {
		long vUplynelo, vRes;

		if (iCzasDoTimeOut.Value == 0)
			return;

		vUplynelo = OPUtils.UInt(iTeraz - iCzasZdarzenia);
		if (iTimeOut <= vUplynelo)
			vRes = 0;
		else
			vRes = OPUtils.UInt(iTimeOut - vUplynelo);

		if (vRes < iCzasDoTimeOut.Value)
			iCzasDoTimeOut.Value = (int) vRes;
	}

	/**
	 * Retry wait for the current attempt. The base is 800 ms, or the mean of 800 and the average
	 * delay when that delay is higher. Without delay samples, remaining attempts 6, 5, 4, 3, 2, 1
	 * give 800, 950, 1100, 1400, 2000 and 2000 (800 + 2400 is clamped) with the default maximum.
	 */
	int _CzasOczekiwaniaNaOdpowiedz(int iPozostaloProb) {
		int vShift;
		int vMin;

		vShift = C_LICZBA_POWTORZEN_PRZY_ACK - iPozostaloProb;
		vMin = C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_MIN;

		if (Statystyka.OpoznienieAvg > vMin)
			vMin = (Statystyka.OpoznienieAvg + vMin) / 2;

		if (vShift < 0)
			vShift = 0;

		if (vShift == 0)
			vShift = vMin;
		else
			vShift = vMin + (C_CZAS_OCZEKIWANIA_NA_ODPOWIEDZ_KROK << (vShift - 1));

		if (vShift > CzasOczekiwaniaNaOdpowiedzMax)
			vShift = CzasOczekiwaniaNaOdpowiedzMax;
		return (int) vShift;
	}

	/**
	 * Starts by capping the wake-up time at 200 ms and does nothing more in created or
	 * disconnected status. When a retry wait expires, one attempt is used. At zero attempts the
	 * session ends: a connect timeout is reported as a connecting error, anything else as a host
	 * timeout. Otherwise the request is re-queued. Exceptions are printed, not propagated.
	 */
	protected void doTimer(refInt iCzasDoTimeOut) {
		long vNow;
		int vOldTyp;
		long vSprawdzLacznoscCo;
		
		vNow = OPUtils.GetTickCount();
		try {

			ObliczCzasDoTimeOut(iCzasDoTimeOut, 200);

			if ((fStatus == EOPUdpSecStatus.ussCreated) || (fStatus == EOPUdpSecStatus.ussDisconnected))
				return;

			if (fTyp_SendMessDoAck != 0) {
				if (OPUtils.GetTickCountSince(vNow,
						this.fTime_SendMessDoAck) > _CzasOczekiwaniaNaOdpowiedz(this.fCount_SendMessDoAck)) {
					this.fCount_SendMessDoAck--;
					if (this.fCount_SendMessDoAck == 0) {
						vOldTyp = this.fTyp_SendMessDoAck;
						this.fStatus = EOPUdpSecStatus.ussDisconnected;
						this.fTime_Disconnected = vNow;
						this.fTime_SendMessDoAck = 0;
						this.fTyp_SendMessDoAck = 0;
						if (vOldTyp == C_UDPSEC_MESS_CONNECT_ACK) {
							doDisconnected(EOPUdpSecDisconnectType.dtConnectingError);
						} else {
							doDisconnected(EOPUdpSecDisconnectType.dtByHostTimeOut);
						}
					} else {
						// Apart from connect and disconnect, these re-sends only queue a message.
						// It leaves through the flush check further down, subject to the send
						// delay.
						switch (fTyp_SendMessDoAck) {
						case C_UDPSEC_MESS_CONNECT_ACK:
							SendConnect();
							break;
						case C_UDPSEC_MESS_DISCONNECT:
							SendDisconnect();
							break;
						case C_UDPSEC_MESS_HELLO:
							SendHello();
							break;
						case C_UDPSEC_MESS_GET_STAT:
							SendGetStat();
							break;
						case C_UDPSEC_MESS_ASK_TIMESYS:
							SendAskTimeSys();
							break;
						}
					}
				}
			}

			// Keep-alive: a hello once nothing has arrived for SprawdzajLacznoscCo. A non-client
			// side waits 1 s longer.
			if ((this.fStatus == EOPUdpSecStatus.ussOk) && (this.fTyp_SendMessDoAck == 0)
					&& (this.SprawdzajLacznoscCo > 0)) {
				vSprawdzLacznoscCo =  this.SprawdzajLacznoscCo;
				if (!this.fisClient)
					vSprawdzLacznoscCo += 1000;

				if (OPUtils.GetTickCountSince(vNow, this.fTime_LastRecv) > vSprawdzLacznoscCo)
					Hello();
			}

			// Asks the peer for time after 130 s without a time reply. A side with priority 255
			// never asks.
			if ((this.fStatus == EOPUdpSecStatus.ussOk) && (this.fTyp_SendMessDoAck == 0) && (this.fTimeSysPri < 255)
					&& (OPUtils.GetTickCountSince(vNow, this.fTime_LastRecvTimeSys) > C_CZAS_ODSWIEZ_TIMESYS_TIMEOUT))
				AskTimeSys();

			// Periodic statistics request. CzasOdswiezStatCo is 0 by default, which disables it.
			if ((this.fStatus == EOPUdpSecStatus.ussOk) && (this.fTyp_SendMessDoAck == 0) && (CzasOdswiezStatCo > 0)
					&& (OPUtils.GetTickCountSince(vNow, this.fTime_Stat) > CzasOdswiezStatCo))
				GetStat();

			// After connecting, sends a hello if no session frame has been sent or received within
			// 3 s (5 s when not a client).
			if ((this.fStatus == EOPUdpSecStatus.ussOk) && (this.fTime_Connect != 0) && (this.fTyp_SendMessDoAck == 0)) {
				vSprawdzLacznoscCo =  3000;
				if (!this.fisClient)
					vSprawdzLacznoscCo += 2000;

				if (OPUtils.GetTickCountSince(vNow, this.fTime_Connect) > vSprawdzLacznoscCo)
					Hello();
			}

			if (this.fTimer_RefreshStat == 0) {
				this.fTimer_RefreshStat = OPUtils.GetTickCount();
			}
			if (OPUtils.GetTickCountSince(this.fTimer_RefreshStat) > 10000) {
				getStat(this.Statystyka);
				this.fTimer_RefreshStat = OPUtils.GetTickCount();
			}

			// Flushes queued messages when the delay has elapsed or no delay is configured.
			if ((this.fTimeDodaniaPierwszegoKomunikatu != 0) && ((this.CzasZwlokiNaWyslanieKomunikatu == 0)
					|| (OPUtils.GetTickCountSince(vNow,
							this.fTimeDodaniaPierwszegoKomunikatu) >= this.CzasZwlokiNaWyslanieKomunikatu))) {
				SendUDP(false);
			}
			// The next wake-up is the earlier of the pending flush and the pending retry expiry.
			if ((this.fBuffDaneSize > 0) && (this.CzasZwlokiNaWyslanieKomunikatu > 0)
					&& (this.fTimeDodaniaPierwszegoKomunikatu != 0)) {
				ObliczCzasDoTimeOut(iCzasDoTimeOut, vNow, this.fTimeDodaniaPierwszegoKomunikatu,
						this.CzasZwlokiNaWyslanieKomunikatu);
			}
			if (this.fTyp_SendMessDoAck != 0) {
				ObliczCzasDoTimeOut(iCzasDoTimeOut, vNow, this.fTime_SendMessDoAck,
						(long) _CzasOczekiwaniaNaOdpowiedz(this.fCount_SendMessDoAck));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the client's three random key parts, their encrypted 18-byte block sent in the connect
	 * message, and the connect tag. After a valid ack it also holds the session keys: each is the
	 * client part XORed with the matching part from the server's block.
	 */
	static class TOPUdpSecCrypt {
		/**
		 * Key block layout: a random word at 0, a CRC32 at 2, and K1, K2, K3 at 6, 10 and 14.
		 * Within the connect message the block sits at 5 and the identifier starts at 23. Within
		 * the ack the server block sits at 10 and extra data starts at 28.
		 */
		public static final int KK_HDR_L_K3 = 14;
		public static final int KK_HDR_L_K2 = 10;
		public static final int KK_HDR_L_K1 = 6;
		public static final int KK_HDR_L_CRC32 = 2;
		public static final int KK_HDR_W_RND = 0;
		public static final int KK_HDR_SIZEOF = 18;

		public static final int HDR_CON_0_18_KK = 5;
		public static final int HDR_CON_0_S_DATA = 23;
		public static final int HDR_CON_0_SIZEOF = HDR_CON_0_S_DATA;

		public static final int HDR_CONA_0_18_KS = 10;
		public static final int HDR_CONA_0_S_DATA = 10 + 18;
		public static final int HDR_CONA_0_SIZEOF = HDR_CONA_0_S_DATA;

		OPBytes fKK = null;
		private long fKSes1;
		private long fKSes2;
		private long fKSes3;
		private long fKK1;
		private long fKK2;
		private long fKK3;
		private long fConnectingTag = 0;
		private final TOPUdpSecBase fUdpSec;
		private final int fTypCrypt;

		public TOPUdpSecCrypt(TOPUdpSecBase iUdpSec) {
			this.fUdpSec = iUdpSec;
			this.fTypCrypt = 1;
		}

		/**
		 * Both wrappers use the session keys, which are zero until doRecvConnectAck has run.
		 */
		void EncryptUDP(OPBytes iHdrfPtr, int iBuffSize) {
			fUdpSec._EncryptUDPData(iHdrfPtr, iBuffSize, this.fKSes1, this.fKSes2, this.fKSes3);
		}

		boolean DecryptUDP(OPBytes iHdrfPtr, int iBuffSize) {
			return fUdpSec._DecryptUDPData(iHdrfPtr, iBuffSize, this.fKSes1, this.fKSes2, this.fKSes3);
		}

		boolean doRecvConnect(OPBytes iBuffPtr, int iBuffSize) {
			return false;
		}

		/**
		 * Fills the random word, writes a CRC32 of the whole block computed with the CRC field
		 * zeroed, then encrypts the 18 bytes. The three keys are the CRC32s of the UTF-8 bytes of
		 * password + identifier, password alone, and identifier + password.
		 */
		void EncryptKey(OPBytes pKey) throws UnsupportedEncodingException {
			long vCrc32;

			Random rnd = new SecureRandom();

			pKey.setWord(KK_HDR_W_RND, rnd.nextInt() * rnd.nextInt());
			pKey.setUInt(KK_HDR_L_CRC32, 0);

			vCrc32 = OPUtils.ObliczCrc32(pKey.getBytes(), 0, KK_HDR_SIZEOF);
			pKey.setUInt(KK_HDR_L_CRC32, vCrc32);

			String sHasloId = fUdpSec.Haslo + fUdpSec.Identyfikator;
			String sHaslo = fUdpSec.Haslo;
			String sIdHaslo = fUdpSec.Identyfikator + fUdpSec.Haslo;

			byte[] bHasloId = sHasloId.getBytes(StandardCharsets.UTF_8);
			byte[] bHaslo = sHaslo.getBytes(StandardCharsets.UTF_8);
			byte[] bIdHaslo = sIdHaslo.getBytes(StandardCharsets.UTF_8);

			OPUtils.CryptSimpleL_Encrypt(pKey.getBytes(), 0, KK_HDR_SIZEOF,
					OPUtils.ObliczCrc32(bHasloId, 0, bHasloId.length), OPUtils.ObliczCrc32(bHaslo, 0, bHaslo.length),
					OPUtils.ObliczCrc32(bIdHaslo, 0, bIdHaslo.length));

		}

		/**
		 * Reverses EncryptKey with the same password-derived keys and verifies the CRC32.
		 * Mismatched credentials produce a CRC mismatch and false. The CRC field is left zeroed.
		 */
		boolean DecryptKey(OPBytes pKey) {
			long vCRC, vCRCObl;

			String sHasloId = fUdpSec.Haslo + fUdpSec.Identyfikator;
			String sHaslo = fUdpSec.Haslo;
			String sIdHaslo = fUdpSec.Identyfikator + fUdpSec.Haslo;

			byte[] bHasloId = sHasloId.getBytes(StandardCharsets.UTF_8);
			byte[] bHaslo = sHaslo.getBytes(StandardCharsets.UTF_8);
			byte[] bIdHaslo = sIdHaslo.getBytes(StandardCharsets.UTF_8);

			OPUtils.CryptSimpleL_Decrypt(pKey.getBytes(), 0, KK_HDR_SIZEOF,
					OPUtils.ObliczCrc32(bHasloId, 0, bHasloId.length), OPUtils.ObliczCrc32(bHaslo, 0, bHaslo.length),
					OPUtils.ObliczCrc32(bIdHaslo, 0, bIdHaslo.length));
			vCRC = pKey.getUInt(KK_HDR_L_CRC32);
			pKey.setUInt(KK_HDR_L_CRC32, 0);
			vCRCObl = OPUtils.ObliczCrc32(pKey.getBytes(), 0, KK_HDR_SIZEOF);

			return (vCRC == vCRCObl);
		}

		/**
		 * The first call creates the key parts, tag and encrypted block. Retries reuse them, so
		 * every repeated connect carries the same tag. Identifier (8 to 29 characters) and
		 * password (at least 8) lengths are counted in characters, while the message size uses
		 * UTF-8 bytes. Example: a 10-byte identifier and no ConnectParam give 23 + 10 + 1 = 34
		 * bytes.
		 */
		long sendConnect() throws Throwable {
			OPBytes pMess;

			if (fKK == null) {
				Random rnd = new SecureRandom();
				ProcessConnecting(EOPUdpSecProcessConnectingType.udp_BeforeSendConnect);
				if ((fUdpSec.Identyfikator.length() < 8) || (fUdpSec.Identyfikator.length() > 29)
						|| (fUdpSec.Haslo.length() < 8)) {
					throw new Throwable("UdpSecCrypt - Niepoprawny Identyfikator");
				}

				fKK = new OPBytes(KK_HDR_SIZEOF);
				rnd.nextLong();
				rnd.nextLong();
				// Loops until all three parts are nonzero after masking to 32 bits.
				do {
					fKK1 = rnd.nextInt() * (long) rnd.nextInt();
					fKK2 = rnd.nextInt() * (long) rnd.nextInt() * rnd.nextInt();
					fKK3 = rnd.nextInt() * (long) rnd.nextInt();

					fKK1 &= 0xFFFFFFFFL;
					fKK2 &= 0xFFFFFFFFL;
					fKK3 &= 0xFFFFFFFFL;
				} while ((fKK1 == 0) || (fKK2 == 0) || (fKK3 == 0));
				fKK.setUInt(KK_HDR_L_K1, fKK1);
				fKK.setUInt(KK_HDR_L_K2, fKK2);
				fKK.setUInt(KK_HDR_L_K3, fKK3);

				fConnectingTag = rnd.nextLong() & 0xFFFFFFFFL;
				EncryptKey(fKK);
			}

			byte[] vIdent = fUdpSec.Identyfikator.getBytes(StandardCharsets.UTF_8);
			int vSize = HDR_CON_0_SIZEOF + vIdent.length + 1 + fUdpSec.ConnectParam.length;
			pMess = new OPBytes(vSize);

			pMess.setUInt(HDR_CON_L_TAG, fConnectingTag);
			pMess.setByte(HDR_CON_B_TYP, fTypCrypt);

			int v = HDR_CON_0_S_DATA;
			pMess.setData(v, vIdent, 0, vIdent.length);
			v += vIdent.length;
			pMess.setByte(v, 0);
			v += 1;
			if (fUdpSec.ConnectParam.length > 0) {
				pMess.setData(v, fUdpSec.ConnectParam, 0, fUdpSec.ConnectParam.length);
			}
			// The encrypted key block fills bytes 5..22, between the tag/type fields and the
			// identifier.
			pMess.setData(HDR_CON_0_18_KK, fKK.getBytes());

			fUdpSec.AddMessage(C_UDPSEC_MESS_CONNECT, pMess, vSize);

			return fConnectingTag;
		}

		void ProcessConnecting(EOPUdpSecProcessConnectingType iType) {
		}

		int getTypCrypt() {
			return fTypCrypt;
		}

		/**
		 * Repeats the size, tag, type and result checks on its own state, then decrypts the
		 * server's key block. Example session key: client part 0x0000FFFF XOR server part
		 * 0x00FF00FF gives 0x00FFFF00. Bytes after offset 28 become ConnectParamAck if they differ
		 * from the current value, and the hook is then notified.
		 */
		boolean doRecvConnectAck(OPBytes iMessPtr, int iOffset, int iDaneSize) {
			int vDaneLen;
			if (iDaneSize < HDR_CONA_0_SIZEOF) {
				return false;
			}
			vDaneLen = iDaneSize - HDR_CONA_0_SIZEOF;
			if (this.fKK == null)
				return false;
			if (iMessPtr.getByte(iOffset + HDR_CONA_B_TYP) != this.fTypCrypt)
				return false;
			if (iMessPtr.getUInt(iOffset + HDR_CONA_L_TAG) != this.fConnectingTag)
				return false;

			int vWynik = iMessPtr.getByte(iOffset + HDR_CONA_B_WYNIK);
			if ((vWynik != 0) && (vWynik != 100))
				return false;

			OPBytes vKK = new OPBytes(KK_HDR_SIZEOF);
			vKK.setData(0, iMessPtr.getBytes(), iOffset + HDR_CONA_0_18_KS, KK_HDR_SIZEOF);

			if (!DecryptKey(vKK))
				return false;

			this.fUdpSec.ConnectResult = vWynik;

			this.fKSes1 = fKK1 ^ vKK.getUInt(KK_HDR_L_K1);
			this.fKSes2 = fKK2 ^ vKK.getUInt(KK_HDR_L_K2);
			this.fKSes3 = fKK3 ^ vKK.getUInt(KK_HDR_L_K3);

			byte[] dat = new byte[vDaneLen];
			System.arraycopy(iMessPtr.getBytes(), iOffset + HDR_CONA_0_S_DATA, dat, 0, vDaneLen);
			if (!Arrays.equals(dat, this.fUdpSec.ConnectParamAck)) {
				this.fUdpSec.ConnectParamAck = dat;
				ProcessConnecting(EOPUdpSecProcessConnectingType.udp_recvConnectAck);
			}

			return true;
		}

	}

}
