/*
 * Starts the registry server on a free port and connects a TOPUrzRejestr with a device UID. It
 * sends one query, then checks the status every 20 ms for up to 15 s until it reads Ok. The
 * answer's status must be C_REQ_STATUS_BRAK_REJ, and a parameter the answer lacks must read as an
 * empty string.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The licence check against the registry's stand-in, which always refuses. */
public class TOPUrzRejestrTest {

	@Test
	public void rejestrOdmawiaUrzadzeniu() throws Exception {
		TOPUrzRejestrSerwer vSerwer = new TOPUrzRejestrSerwer();
		vSerwer.start(0);
		TOPUrzRejestr vRejestr = new TOPUrzRejestr();
		try {
			vRejestr.IPAdres = "127.0.0.1";
			vRejestr.IPPort = vSerwer.getPort();
			vRejestr.UID = "urzadzenie-1";
			vRejestr.Open();
			vRejestr.WyslijZapytanie();
			long vKoniec = System.currentTimeMillis() + 15000;
			// Ok only means an answer arrived; whether the device was accepted is in Req_Status.
			while (vRejestr.getStatus() != TOPUrzRejestr.TStatus.Ok) {
				assertTrue("brak odpowiedzi: " + vRejestr.getStatus(), System.currentTimeMillis() < vKoniec);
				Thread.sleep(20);
			}
			assertEquals(TOPUrzRejestr.C_REQ_STATUS_BRAK_REJ, vRejestr.Req_Status());
			assertEquals("", vRejestr.getReq_Parametr("GPRS_Serwer"));
		} finally {
			vRejestr.Close();
			vSerwer.stop();
		}
	}
}
