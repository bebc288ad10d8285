/*
 * These are plain JUnit tests of the protocol core, with no Android runner. The first encrypts a
 * 64-byte frame and decrypts it again, comparing it byte by byte outside the header area the
 * cipher writes. The second writes a login message to a stream and decodes it through a manager
 * that only knows type 0x40. The third converts between calendar values and OLE day counts and
 * formats the result.
 */
package pl.com.evvevel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_0x40;

/** The protocol core: UDP frame encryption, messages on a stream, OLE dates. */
public class ProtokolTest {

	@Test
	public void ramkaZaszyfrowanaWracaPoOdszyfrowaniuIZgadzaSieJejCrc() {
		TOPUdpSecBase vUdp = new TOPUdpSecBase();
		OPBytes vRamka = new OPBytes(64);
		// A varying fill pattern lets any byte that the round trip changes show up in the
		// comparison.
		for (int i = 0; i < 64; i++)
			vRamka.setByte(i, i * 7);
		// The frame id is set before the copy, so the reference includes it.
		vRamka.setWord(TOPUdpSecBase.HDR_W_ID_RAMKI, 0x1234);
		// The copy is needed because encryption changes vRamka in place, as the next assertion
		// shows.
		byte[] vDane = vRamka.getBytes().clone();

		vUdp._EncryptUDPData(vRamka, 64, 0x11223344L, 0x55667788L, 0x99AABBCCL);
		assertFalse(java.util.Arrays.equals(vDane, vRamka.getBytes()));
		// The same three keys must be given for the check to pass.
		assertTrue(vUdp._DecryptUDPData(vRamka, 64, 0x11223344L, 0x55667788L, 0x99AABBCCL));
		// all but the frame key and the CRC (both written by the encryption) come back unchanged
		for (int i = 0; i < 64; i++)
			if (i < TOPUdpSecBase.HDR_W_KLUCZ_RAMKI || i >= TOPUdpSecBase.HDR_SIZEOF)
				assertEquals("bajt " + i, vDane[i], vRamka.getBytes()[i]);
		// another key does not pass the CRC check
		vUdp._EncryptUDPData(vRamka, 64, 1, 2, 3);
		// Only the third key differs, 3 against 4, and that alone makes the check fail.
		assertFalse(vUdp._DecryptUDPData(vRamka, 64, 1, 2, 4));
	}

	@Test
	public void zadanieZapisaneDoStrumieniaIOdczytaneZachowujePola() throws Throwable {
		TUs_LogowanieTerminala_0x40 vMess = new TUs_LogowanieTerminala_0x40();
		vMess.Identyfikator_0x11 = "1234";
		// Non-ASCII letters check that the string encoding survives the round trip.
		vMess.Haslo_0x13 = "zażółć";
		vMess.WersjaProgramu_0x22 = 250;
		vMess.PinPadSerialNO_0x32 = "SN-1";
		// A negative value checks that signed numbers come back intact.
		vMess.WersjaParametry_0x54 = -7;
		TOPStreamWriter vZapis = new TOPStreamWriter();
		vMess.toStream(vZapis);

		// The factory builds only type 0x40 and returns null for any other type.
		TUs_LogowanieTerminala_0x40 vOdczyt = (TUs_LogowanieTerminala_0x40) new TOPStreamMessageManager() {
			@Override
			public TOPStreamMessage doCreateMessage(int iTyp) {
				return iTyp == 0x40 ? new TUs_LogowanieTerminala_0x40() : null;
			}
		}.decodeMessageFromStream(vZapis.getStreamCopy(), true);

		assertEquals(0x40, vOdczyt._TypKomunikatu());
		assertEquals("1234", vOdczyt.Identyfikator_0x11);
		assertEquals("zażółć", vOdczyt.Haslo_0x13);
		assertEquals(250, vOdczyt.WersjaProgramu_0x22);
		assertEquals("SN-1", vOdczyt.PinPadSerialNO_0x32);
		assertEquals(-7, vOdczyt.WersjaParametry_0x54);
	}

	@Test
	public void datyOleZgadzajaSieZeZnanaData() {
		// The integer part of an OLE date counts days, and the fraction is the time of day, so
		// 18:00 gives .75.
		assertEquals(36526.75, OPUtils.DateToOleDateTime(new GregorianCalendar(2000, Calendar.JANUARY, 1, 18, 0)), 1e-9);
		// A fraction of .5 gives midday, which is why the expected hour is 12 and the minute is 0.
		GregorianCalendar vData = OPUtils.OleDateTimeToDate(45658.5);
		assertArrayEquals(new int[] {2025, Calendar.JANUARY, 1, 12, 0},
				new int[] {vData.get(Calendar.YEAR), vData.get(Calendar.MONTH), vData.get(Calendar.DAY_OF_MONTH),
						vData.get(Calendar.HOUR_OF_DAY), vData.get(Calendar.MINUTE)});
		// Formats only hours and minutes, joined with a colon.
		assertEquals("12:00", OPUtils.TerminToCzasString(45658.5));
		// Formats day, month and four-digit year, joined by dashes.
		assertEquals("01-01-2025", OPUtils.TerminToPelnaDataString(45658.5));
	}
}
