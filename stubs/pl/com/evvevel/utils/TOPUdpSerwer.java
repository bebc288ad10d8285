/*
 * Parses each UDP datagram received by odbierz: it checks the two header id bytes, decrypts with
 * the system key when the session id is 0 and with the session's three keys otherwise, then drops
 * the frame if its frame id repeats the previous one and walks the sub-messages packed after the
 * header. A CONNECT that checks out creates a TSesja whose keys are the XOR of the terminal's key
 * block with three random nonzero values. It replaces any older session with the same identifier,
 * and its reply frame is kept so that a repeated CONNECT gets the same reply. The shared session
 * map and the fWObsludze flag tie push to frame handling. A push made while a frame is being
 * handled is only queued and is sent once handling ends. Queued requests are resent by
 * wyslijOczekujace at most C_LICZBA_PROB times, C_PONOW_CO ms apart, and poOdbiorze also triggers
 * it.
 */
package pl.com.evvevel.utils;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in (stubs/): the server side of the TOPUdpSecBase / TOPUdpClient protocol, listening on
 * 127.0.0.1 for tests and runs. TOPUdpSecBase holds only the client side; this class answers its
 * frames: CONNECT with CONNECT_ACK (session id and key block), HELLO with HELLO_ACK, ASK_TIMESYS
 * with TIMESYS, DISCONNECT with DISCONNECT_ACK. Messages go to doRecvMessage; a request (even
 * number) gets the reply it returns, a repeated request its stored reply. The server's own requests
 * (push) carry odd numbers and are resent until the terminal answers them.
 */
public class TOPUdpSerwer extends SerwerUdp
{
	static final int C_FRAME_ID_2_SERWER = 0x73;
	static final int C_FRAME_ID_2_KLIENT = 0x05;
	static final int C_PONOW_CO = 1000; // ms
	static final int C_LICZBA_PROB = 8;

	public long KluczSystemowy;

	private final TOPUdpSecBase fKrypto = new TOPUdpSecBase();
	private final Random fRandom = new SecureRandom();
	private final Map<Long, TSesja> fSesje = new HashMap<>();
	private boolean fWObsludze = false;

	/** One terminal's connection: its keys, its numbering, its replies and the server's open requests. */
	public static class TSesja
	{
		public final String Identyfikator;
		final SocketAddress fAdres;
		final long fTag;
		long fIdSesja;
		long fK1, fK2, fK3;
		byte[] fConnectAck;
		int fIdRamki = 0;
		int fOstatniaRamka = -1;
		int fNrKomunikatu = 1;
		// odpowiedzi na ostatnie zadania terminala, do powtorzen
		final Map<Integer, TOPUsMessage> fOdpowiedzi = new LinkedHashMap<Integer, TOPUsMessage>()
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, TOPUsMessage> iNajstarszy)
			{
				return size() > 64;
			}
		};
		final ArrayList<TOPUsMessage> fOczekujace = new ArrayList<>();
		final Map<TOPUsMessage, long[]> fWyslano = new HashMap<>(); // {czas, liczba prob}

		TSesja(String iIdentyfikator, SocketAddress iAdres, long iTag)
		{
			Identyfikator = iIdentyfikator;
			fAdres = iAdres;
			fTag = iTag;
		}
	}

	public TOPUdpSerwer(long iKluczSystemowy)
	{
		KluczSystemowy = iKluczSystemowy;
	}

	/** A request from the server to the terminal of this session (odd number, resent until answered). */
	public synchronized void push(TSesja iSesja, TOPUsMessage iMess)
	{
		iMess._NrKomunikatu = iSesja.fNrKomunikatu;
		iSesja.fNrKomunikatu = (iSesja.fNrKomunikatu + 2) & 0xFFFF;
		iSesja.fOczekujace.add(iMess);
		if (!fWObsludze)
			wyslijOczekujace(iSesja);
	}

	/** A copy of the message (through the stream), to be sent once more on its own. */
	public TOPUsMessage kopia(TOPUsMessage iMess)
	{
		try
		{
			TOPStreamWriter sw = fManager.encodeMessageToStream(iMess);
			return (TOPUsMessage) fManager.decodeMessageFromStream(sw.getStreamCopy(), true);
		}
		catch (Throwable e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Handles a message from the terminal; for a request returns the reply (null: REJ). */
	protected TOPUsMessage doRecvMessage(TSesja iSesja, TOPUsMessage iMess)
	{
		return null;
	}

	/** The terminal's answer to the server's request. */
	protected void doRecvAck(TSesja iSesja, TOPUsMessage iAck, TOPUsMessage iReq)
	{
	}

	protected void doConnected(TSesja iSesja)
	{
	}

	/** The class a message of this type is read into; a plain TOPUsMessage reads no nested sections. */
	protected TOPUsMessage doCreateMessage(int iTyp)
	{
		return new TOPUsMessage(iTyp);
	}

	@Override
	protected synchronized void odbierz(byte[] iBufor, int iLen, SocketAddress iAdres)
	{
		OPBytes vRamka = new OPBytes();
		vRamka.setBytesAsCopy(iBufor, 0, iLen);
		odbierzRamke(vRamka, iLen, iAdres);
	}

	@Override
	protected synchronized void poOdbiorze()
	{
		for (TSesja vSesja : fSesje.values())
			wyslijOczekujace(vSesja);
	}

	void odbierzRamke(OPBytes iRamka, int iSize, SocketAddress iAdres)
	{
		if (iSize < TOPUdpSecBase.HDR_SIZEOF + 2)
			return;
		if ((iRamka.getByte(TOPUdpSecBase.HDR_B_ID_1) != 0x29)
				|| (iRamka.getByte(TOPUdpSecBase.HDR_B_ID_2) != C_FRAME_ID_2_KLIENT))
			return;
		long vIdSesja = iRamka.getUInt(TOPUdpSecBase.HDR_L_ID_SESJA);
		TSesja vSesja = null;
		if (vIdSesja == 0)
		{
			if (!fKrypto._DecryptUDPData(iRamka, iSize, KluczSystemowy, KluczSystemowy, KluczSystemowy))
				return;
		}
		else
		{
			vSesja = fSesje.get(vIdSesja);
			if ((vSesja == null) || !fKrypto._DecryptUDPData(iRamka, iSize, vSesja.fK1, vSesja.fK2, vSesja.fK3))
				return;
			int vIdRamki = iRamka.getWord(TOPUdpSecBase.HDR_W_ID_RAMKI);
			if (vIdRamki == vSesja.fOstatniaRamka)
				return; // ta sama ramka drugi raz
			vSesja.fOstatniaRamka = vIdRamki;
		}

		fWObsludze = true;
		try
		{
			int vPoz = TOPUdpSecBase.HDR_SIZEOF;
			while (vPoz + 2 <= iSize)
			{
				int vHdr = iRamka.getByte(vPoz + TOPUdpSecBase.MESS_B_ID_SIZEH);
				int vLen = (vHdr & 0x0F) * 256 + iRamka.getByte(vPoz + TOPUdpSecBase.MESS_B_SIZEL);
				int vDane = vPoz + TOPUdpSecBase.MESS_S_DATA;
				if (vDane + vLen > iSize)
					return;
				if (vSesja == null)
				{
					if ((vHdr >> 4) == TOPUdpSecBase.C_UDPSEC_MESS_CONNECT)
						obsluzConnect(iRamka, vDane, vLen, iAdres);
				}
				else
					obsluzKomunikat(vSesja, vHdr >> 4, iRamka, vDane, vLen, iRamka.getWord(TOPUdpSecBase.HDR_W_ID_RAMKI));
				vPoz = vDane + vLen;
			}
		}
		finally
		{
			fWObsludze = false;
		}
		if ((vSesja != null) && fSesje.containsKey(vSesja.fIdSesja))
			wyslijOczekujace(vSesja);
	}

	void obsluzConnect(OPBytes iDane, int iOffset, int iSize, SocketAddress iAdres)
	{
		int vKoniec = iOffset + TOPUdpSecBase.TOPUdpSecCrypt.HDR_CON_0_S_DATA;
		if (iSize < TOPUdpSecBase.TOPUdpSecCrypt.HDR_CON_0_SIZEOF + 1)
			return;
		long vTag = iDane.getUInt(iOffset + TOPUdpSecBase.HDR_CON_L_TAG);
		int vTypCrypt = iDane.getByte(iOffset + TOPUdpSecBase.HDR_CON_B_TYP);
		int i = vKoniec;
		while ((i < iOffset + iSize) && (iDane.getByte(i) != 0))
			i++;
		String vIdentyfikator = new String(iDane.getBytes(), vKoniec, i - vKoniec, StandardCharsets.UTF_8);

		// powtorzony CONNECT: ta sama odpowiedz
		for (TSesja vSesja : fSesje.values())
			if ((vSesja.fTag == vTag) && vSesja.Identyfikator.equals(vIdentyfikator) && (vSesja.fConnectAck != null))
			{
				wyslijUdp(vSesja.fAdres, vSesja.fConnectAck);
				return;
			}

		// haslo jak w TOPSTClient.Open: CRC32 identyfikatora dziesietnie i identyfikator
		byte[] vId = vIdentyfikator.getBytes(StandardCharsets.UTF_8);
		TOPUdpSecBase vUdp = new TOPUdpSecBase();
		vUdp.Identyfikator = vIdentyfikator;
		vUdp.Haslo = String.format("%d%s", OPUtils.ObliczCrc32(vId, 0, vId.length), vIdentyfikator);
		TOPUdpSecBase.TOPUdpSecCrypt vCrypt = new TOPUdpSecBase.TOPUdpSecCrypt(vUdp);
		int KK = TOPUdpSecBase.TOPUdpSecCrypt.KK_HDR_SIZEOF;
		OPBytes vKK = new OPBytes(KK);
		vKK.setData(0, iDane.getBytes(), iOffset + TOPUdpSecBase.TOPUdpSecCrypt.HDR_CON_0_18_KK, KK);
		if ((vTypCrypt != vCrypt.getTypCrypt()) || !vCrypt.DecryptKey(vKK))
			return;

		TSesja vSesja = new TSesja(vIdentyfikator, iAdres, vTag);
		OPBytes vKS = new OPBytes(KK);
		long[] vKlucze = new long[3];
		for (int k = 0; k < 3; k++)
		{
			do
				vKlucze[k] = fRandom.nextInt() & 0xFFFFFFFFL;
			while (vKlucze[k] == 0);
			vKS.setUInt(TOPUdpSecBase.TOPUdpSecCrypt.KK_HDR_L_K1 + 4 * k, vKlucze[k]);
		}
		vSesja.fK1 = vKK.getUInt(TOPUdpSecBase.TOPUdpSecCrypt.KK_HDR_L_K1) ^ vKlucze[0];
		vSesja.fK2 = vKK.getUInt(TOPUdpSecBase.TOPUdpSecCrypt.KK_HDR_L_K2) ^ vKlucze[1];
		vSesja.fK3 = vKK.getUInt(TOPUdpSecBase.TOPUdpSecCrypt.KK_HDR_L_K3) ^ vKlucze[2];
		try
		{
			vCrypt.EncryptKey(vKS);
		}
		catch (IOException e)
		{
			return;
		}
		do
			vSesja.fIdSesja = fRandom.nextInt() & 0xFFFFFFFFL;
		while ((vSesja.fIdSesja == 0) || fSesje.containsKey(vSesja.fIdSesja));

		// stara sesja tego terminala sie konczy
		for (Iterator<TSesja> it = fSesje.values().iterator(); it.hasNext();)
			if (it.next().Identyfikator.equals(vIdentyfikator))
				it.remove();
		fSesje.put(vSesja.fIdSesja, vSesja);

		OPBytes vAck = new OPBytes(TOPUdpSecBase.TOPUdpSecCrypt.HDR_CONA_0_SIZEOF);
		vAck.setUInt(TOPUdpSecBase.HDR_CONA_L_TAG, vTag);
		vAck.setByte(TOPUdpSecBase.HDR_CONA_B_TYP, vTypCrypt);
		vAck.setByte(TOPUdpSecBase.HDR_CONA_B_WYNIK, 0);
		vAck.setUInt(TOPUdpSecBase.HDR_CONA_L_IDSESJA, vSesja.fIdSesja);
		vAck.setData(TOPUdpSecBase.TOPUdpSecCrypt.HDR_CONA_0_18_KS, vKS.getBytes(), 0, KK);
		vSesja.fConnectAck = ramka(vSesja, true, TOPUdpSecBase.C_UDPSEC_MESS_CONNECT_ACK, vAck, vAck.Size());
		wyslijUdp(iAdres, vSesja.fConnectAck);
		doConnected(vSesja);
	}

	void obsluzKomunikat(TSesja iSesja, int iTyp, OPBytes iDane, int iOffset, int iSize, int iIdRamki)
	{
		OPBytes vOdp;
		switch (iTyp)
		{
		case TOPUdpSecBase.C_UDPSEC_MESS_HELLO:
			vOdp = new OPBytes(TOPUdpSecBase.HDR_HELLO_SIZEOF);
			vOdp.setByte(TOPUdpSecBase.HDR_HELLO_B_TAG, iDane.getByte(iOffset + TOPUdpSecBase.HDR_HELLO_B_TAG));
			wyslij(iSesja, TOPUdpSecBase.C_UDPSEC_MESS_HELLO_ACK, vOdp, vOdp.Size());
			break;
		case TOPUdpSecBase.C_UDPSEC_MESS_ASK_TIMESYS:
			vOdp = new OPBytes(TOPUdpSecBase.HDR_TIMESYS_S_SIZEOF);
			vOdp.setWord(TOPUdpSecBase.HDR_TIMESYS_S_W_REF, iIdRamki);
			vOdp.setByte(TOPUdpSecBase.HDR_TIMESYS_S_B_OPOZNIENIE, 0);
			vOdp.setDouble(TOPUdpSecBase.HDR_TIMESYS_S_DT_TIMESYS, fKrypto.getTimeSys());
			vOdp.setByte(TOPUdpSecBase.HDR_TIMESYS_S_B_PRI, 1);
			wyslij(iSesja, TOPUdpSecBase.C_UDPSEC_MESS_TIMESYS_SHORT, vOdp, vOdp.Size());
			break;
		case TOPUdpSecBase.C_UDPSEC_MESS_DISCONNECT:
			wyslij(iSesja, TOPUdpSecBase.C_UDPSEC_MESS_DISCONNECT_ACK, null, 0);
			fSesje.remove(iSesja.fIdSesja);
			break;
		case TOPUdpSecBase.C_UDPSEC_MESS_MESSAGE:
			TOPUsMessage vMess = (TOPUsMessage) fManager.decodeMessageFromStream(iDane.getBytes(), iOffset, iSize, true);
			if (vMess != null)
				obsluzMessage(iSesja, vMess);
			break;
		default: // TIMESYS klienta, statystyka: nic
			break;
		}
	}

	void obsluzMessage(TSesja iSesja, TOPUsMessage iMess)
	{
		int vNr = iMess._NrKomunikatu;
		if (vNr == 0)
		{
			doRecvMessage(iSesja, iMess);
			return;
		}
		if ((vNr & 1) != 0)
		{
			// odpowiedz na zadanie serwera; WAIT i BUSY: zadanie zostaje do ponowienia
			for (TOPUsMessage vReq : iSesja.fOczekujace)
				if (vReq._NrKomunikatu == vNr)
				{
					if ((iMess._TypKomunikatu() == 1) || (iMess._TypKomunikatu() == 2))
						return;
					iSesja.fOczekujace.remove(vReq);
					iSesja.fWyslano.remove(vReq);
					doRecvAck(iSesja, iMess, vReq);
					return;
				}
			return;
		}
		TOPUsMessage vOdp = iSesja.fOdpowiedzi.get(vNr);
		if (vOdp == null)
		{
			vOdp = doRecvMessage(iSesja, iMess);
			if (vOdp == null)
				vOdp = new TOPUsMessage(4); // REJ
			vOdp._NrKomunikatu = vNr;
			iSesja.fOdpowiedzi.put(vNr, vOdp);
		}
		wyslijMessage(iSesja, vOdp);
	}

	/** Sends what waits: new requests at once, unanswered ones again after C_PONOW_CO ms. */
	void wyslijOczekujace(TSesja iSesja)
	{
		long vTeraz = OPUtils.GetTickCount();
		for (Iterator<TOPUsMessage> it = iSesja.fOczekujace.iterator(); it.hasNext();)
		{
			TOPUsMessage vMess = it.next();
			long[] v = iSesja.fWyslano.get(vMess);
			if (v == null)
				iSesja.fWyslano.put(vMess, v = new long[] { 0, 0 });
			else if (OPUtils.GetTickCountSince(vTeraz, v[0]) < C_PONOW_CO)
				continue;
			if (v[1]++ >= C_LICZBA_PROB)
			{
				it.remove();
				iSesja.fWyslano.remove(vMess);
				continue;
			}
			v[0] = vTeraz;
			wyslijMessage(iSesja, vMess);
		}
	}

	void wyslijMessage(TSesja iSesja, TOPUsMessage iMess)
	{
		try
		{
			TOPStreamWriter sw = fManager.encodeMessageToStream(iMess);
			OPBytes b = new OPBytes();
			b.setBytes(sw.getStream());
			wyslij(iSesja, TOPUdpSecBase.C_UDPSEC_MESS_MESSAGE, b, sw.StreamSize());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	void wyslij(TSesja iSesja, int iTyp, OPBytes iDane, int iSize)
	{
		wyslijUdp(iSesja.fAdres, ramka(iSesja, false, iTyp, iDane, iSize));
	}

	byte[] ramka(TSesja iSesja, boolean iCryptSystem, int iTyp, OPBytes iDane, int iSize)
	{
		int vSize = TOPUdpSecBase.HDR_SIZEOF + TOPUdpSecBase.MESS_SIZEOF + iSize;
		OPBytes vRamka = new OPBytes(vSize);
		vRamka.setByte(TOPUdpSecBase.HDR_B_ID_1, 0x29);
		vRamka.setByte(TOPUdpSecBase.HDR_B_ID_2, C_FRAME_ID_2_SERWER);
		iSesja.fIdRamki = (iSesja.fIdRamki + 1) & 0xFFFF;
		vRamka.setWord(TOPUdpSecBase.HDR_W_ID_RAMKI, iSesja.fIdRamki);
		vRamka.setUInt(TOPUdpSecBase.HDR_L_ID_SESJA, iCryptSystem ? 0 : iSesja.fIdSesja);
		int vPoz = TOPUdpSecBase.HDR_SIZEOF;
		vRamka.setByte(vPoz + TOPUdpSecBase.MESS_B_ID_SIZEH, (iTyp << 4) | (iSize >> 8));
		vRamka.setByte(vPoz + TOPUdpSecBase.MESS_B_SIZEL, iSize & 0xFF);
		if (iSize > 0)
			vRamka.setData(vPoz + TOPUdpSecBase.MESS_S_DATA, iDane.getBytes(), 0, iSize);
		if (iCryptSystem)
			fKrypto._EncryptUDPData(vRamka, vSize, KluczSystemowy, KluczSystemowy, KluczSystemowy);
		else
			fKrypto._EncryptUDPData(vRamka, vSize, iSesja.fK1, iSesja.fK2, iSesja.fK3);
		return vRamka.getBytes();
	}

	private final TOPStreamMessageManager fManager = new TOPStreamMessageManager()
	{
		@Override
		public TOPStreamMessage doCreateMessage(int iTyp)
		{
			return TOPUdpSerwer.this.doCreateMessage(iTyp);
		}
	};
}
