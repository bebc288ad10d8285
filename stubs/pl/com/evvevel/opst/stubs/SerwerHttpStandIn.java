package pl.com.evvevel.opst.stubs;

/*
 * Stand-in: the HTTP servers the program talks to, in one small server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). Port 0 takes a free port (getPort() tells it). Each route is one
 * createContext call in start(). Routes:
 *  - the partner sign-in web service of com/fenlerix/android/icoyotehelper (WSPartner):
 *    JSON {client_id, b2b_id, hash} -> {error_code, b2b_string}; the key is derived from
 *    client_id and b2b_id, error_code 1 when one of the three is missing.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SerwerHttpStandIn {

	private final int port;
	private HttpServer serwer;

	public SerwerHttpStandIn() {
		this(0);
	}

	public SerwerHttpStandIn(int port) {
		this.port = port;
	}

	public void start() throws IOException {
		serwer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serwer.createContext("/webservice/tr/b2b/get_authentication_key/", this::kluczPartnera);
		serwer.start();
	}

	public int getPort() {
		return serwer.getAddress().getPort();
	}

	public void stop() {
		serwer.stop(0);
	}

	private void kluczPartnera(HttpExchange wymiana) throws IOException {
		JSONObject vOdpowiedz = new JSONObject();
		try {
			JSONObject vZapytanie = new JSONObject(new String(wymiana.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String vKlient = vZapytanie.optString("client_id"), vB2b = vZapytanie.optString("b2b_id");
			if (vKlient.isEmpty() || vB2b.isEmpty() || vZapytanie.optString("hash").isEmpty())
				vOdpowiedz.put("error_code", 1);
			else
				vOdpowiedz.put("error_code", 0).put("b2b_string",
						UUID.nameUUIDFromBytes((vKlient + "/" + vB2b).getBytes(StandardCharsets.UTF_8)).toString());
			odpowiedz(wymiana, 200, vOdpowiedz.toString());
		} catch (JSONException e) {
			odpowiedz(wymiana, 400, e.getMessage());
		}
	}

	private static void odpowiedz(HttpExchange wymiana, int kod, String tresc) throws IOException {
		byte[] vBajty = tresc.getBytes(StandardCharsets.UTF_8);
		wymiana.sendResponseHeaders(kod, vBajty.length);
		try (OutputStream vWyjscie = wymiana.getResponseBody()) {
			vWyjscie.write(vBajty);
		}
	}
}
