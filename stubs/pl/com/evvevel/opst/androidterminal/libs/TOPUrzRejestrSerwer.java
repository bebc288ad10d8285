package pl.com.evvevel.opst.androidterminal.libs;

import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.SerwerUdp;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPUsMessage;

/**
 * Stand-in (stubs/) for the device registry that TOPUrzRejestr asks whether the device holds a
 * licence. It is a licence server, so it always refuses: every request gets a well-formed reply
 * (TOPUrzRejestr's frame, CRC16 and CryptSimpleL, the request's message id and the CRC32 of its
 * UID) with status C_REQ_STATUS_BRAK_REJ and no parameters. Start: new TOPUrzRejestrSerwer().start(0),
 * then set TOPUrzRejestr.IPAdres = "127.0.0.1" and IPPort = getPort().
 */
public class TOPUrzRejestrSerwer extends SerwerUdp
{
	// ramka jak w TOPUrzRejestr
	static final int MESS_REQ = 0, MESS_REQ_ACK = 1;
	static final int HDR_B_ID_1 = 0, HDR_B_ID_2 = 1, HDR_W_TYP_RAMKI = 2, HDR_L_KLUCZ_RAMKI = 4, HDR_W_CRC16 = 8,
			HDR_SIZEOF = 10;
	static final int VAL_I_IDMESS = 0, VAL_S_UID = 1, VAL_I_STATUS = 3, VAL_I_KEY = 10;
	static final long[] C_TABLICA_KLUCZE = { 0x00000000L, 0x00000000L, 0x00000000L, 0x00000000L, };
	static final int[] C_TABLICA_KLUCZE_IDX = { 0x1432, 0x3211, };

	private final Random fRandom = new Random();
	@Override
	protected void odbierz(byte[] iBufor, int iLen, SocketAddress iAdres)
	{
		byte[] vOdp = odpowiedz(iBufor, iLen);
		if (vOdp != null)
			wyslijUdp(iAdres, vOdp);
	}

	/** The refusal for one request frame, or null for a frame that is not a registry request. */
	byte[] odpowiedz(byte[] iRamka, int iLen)
	{
		if ((iLen <= HDR_SIZEOF) || ((iRamka[HDR_B_ID_1] & 0xFF) != 0x29) || ((iRamka[HDR_B_ID_2] & 0xFF) != 0xF1))
			return null;
		OPBytes vDane = new OPBytes();
		vDane.setBytesAsCopy(iRamka, 0, iLen);
		int vIdx = indeksKlucza(vDane.getWord(HDR_W_TYP_RAMKI));
		if (vIdx < 0)
			return null;
		OPUtils.CryptSimpleL_Decrypt(vDane.getBytes(), HDR_W_CRC16, iLen - HDR_SIZEOF + 2, C_TABLICA_KLUCZE[2 * vIdx],
				C_TABLICA_KLUCZE[2 * vIdx + 1], C_TABLICA_KLUCZE[2 * vIdx] ^ vDane.getUInt(HDR_L_KLUCZ_RAMKI));
		int vCrc16 = vDane.getWord(HDR_W_CRC16);
		vDane.setWord(HDR_W_CRC16, 0);
		if (vCrc16 != OPUtils.ObliczCrc16CCITT(vDane.getBytes(), HDR_L_KLUCZ_RAMKI, iLen - HDR_L_KLUCZ_RAMKI))
			return null;

		TOPStreamReader vStream = new TOPStreamReader();
		vStream.setStream(vDane.getBytes(), HDR_SIZEOF, iLen - HDR_SIZEOF, false);
		TOPUsMessage vReq = new TOPUsMessage(0);
		try
		{
			vReq.fromStream(vStream);
			if (vReq._TypKomunikatu() != MESS_REQ)
				return null;
			byte[] vUid = vReq.getString(VAL_S_UID).getBytes(StandardCharsets.UTF_8);

			TOPStreamWriter vOdp = new TOPStreamWriter();
			vOdp.BeginSection(MESS_REQ_ACK);
			vOdp.setInt(VAL_I_IDMESS, vReq.getInt(VAL_I_IDMESS));
			vOdp.setInt(VAL_I_STATUS, TOPUrzRejestr.C_REQ_STATUS_BRAK_REJ);
			vOdp.setInt(VAL_I_KEY, (int) OPUtils.ObliczCrc32(vUid, 0, vUid.length));
			vOdp.EndSection();
			return ramka(vOdp.getStreamCopy());
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	byte[] ramka(byte[] iMess)
	{
		int vLen = iMess.length + HDR_SIZEOF;
		OPBytes vRamka = new OPBytes(vLen);
		vRamka.setByte(HDR_B_ID_1, 0x29);
		vRamka.setByte(HDR_B_ID_2, 0xA3);
		vRamka.setData(HDR_SIZEOF, iMess);
		int vIdx = fRandom.nextInt(C_TABLICA_KLUCZE_IDX.length);
		vRamka.setWord(HDR_W_TYP_RAMKI, C_TABLICA_KLUCZE_IDX[vIdx]);
		long vKluczRamki = fRandom.nextInt() & 0xFFFFFFFFL;
		vRamka.setUInt(HDR_L_KLUCZ_RAMKI, vKluczRamki);
		vRamka.setWord(HDR_W_CRC16, 0);
		vRamka.setWord(HDR_W_CRC16, OPUtils.ObliczCrc16CCITT(vRamka.getBytes(), HDR_L_KLUCZ_RAMKI, vLen - HDR_L_KLUCZ_RAMKI));
		OPUtils.CryptSimpleL_Encrypt(vRamka.getBytes(), HDR_W_CRC16, vLen - HDR_SIZEOF + 2, C_TABLICA_KLUCZE[2 * vIdx],
				C_TABLICA_KLUCZE[2 * vIdx + 1], C_TABLICA_KLUCZE[2 * vIdx] ^ vKluczRamki);
		return vRamka.getBytes();
	}

	static int indeksKlucza(int iTypRamki)
	{
		for (int i = 0; i < C_TABLICA_KLUCZE_IDX.length; i++)
			if (C_TABLICA_KLUCZE_IDX[i] == iTypRamki)
				return i;
		return -1;
	}
}
