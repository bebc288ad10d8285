package pl.com.evvevel.opst.stubs;

/*
 * Stand-in: the HTTP servers the program talks to, in one small server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). Port 0 takes a free port (getPort() tells it). Each route is one
 * createContext call in start(). Routes:
 *  - the partner sign-in web service of com/fenlerix/android/icoyotehelper (WSPartner):
 *    JSON {client_id, b2b_id, hash} -> {error_code, b2b_string}; the key is derived from
 *    client_id and b2b_id, error_code 1 when one of the three is missing.
 *  - /parametry_sieci.ini: the network parameters (ParametrySieciService), the file
 *    parametry_sieci.ini beside this class or what ustawParametrySieci gave.
 *  - the update service of libs/TOPAktualizacja under /x-aktualizacja (property
 *    topaktualizacja.url = getAdres() + "/x-aktualizacja"): get-app-info answers 200, header
 *    file-version = the newest version (ustawNajnowszaWersje), body the options {"info"} naming
 *    the asking serial number and version; get-app answers 201 with file-version, options,
 *    file-size and Content-Length and plikAplikacji() as body. Without customer or serial-number
 *    400; ustawOdmoweAktualizacji(true) makes both answer 403.
 *  - /foto-kierowcy: the driver-photo upload (aplikacja/WeryfikacjaKierowcy.wyslijFoto, address
 *    from the dispatch server's function 6): takes a JPEG, keeps it in Zdjecia under its uid (derived
 *    from its bytes), answers {result, error-text, uid}; "error" for what is not a JPEG,
 *    "error-repeat" after ustawOdmoweZdjecia(true).
 *  - /xlog: the work-log upload of archiwa/ArchiwumPracyLista (property archiwumpracy.xlog_url =
 *    getAdres()): appends the posted text to Logi under the query's nazwa.
 *  - /geocode/json: the reverse geocoding of gps/DroidGeocoder (property droidgeocoder.url =
 *    getAdres() + "/geocode/json"): for latlng, the places given by dodajMiejsce, nearest first,
 *    as address components (street_number, route, locality); status ZERO_RESULTS without any.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SerwerHttpStandIn {

	private final int port;
	private HttpServer serwer;
	private volatile String parametrySieci;
	private volatile String najnowszaWersja = "1.0.1";
	private volatile boolean odmowaAktualizacji, odmowaZdjecia;
	private volatile byte[] plikAplikacji;
	/** uploaded photos by uid */
	public final Map<String, byte[]> Zdjecia = new ConcurrentHashMap<>();
	/** uploaded work logs by file name (the query's nazwa) */
	public final Map<String, String> Logi = new ConcurrentHashMap<>();

	public SerwerHttpStandIn() {
		this(0);
	}

	public SerwerHttpStandIn(int port) {
		this.port = port;
	}

	public void start() throws IOException {
		serwer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serwer.createContext("/webservice/tr/b2b/get_authentication_key/", this::kluczPartnera);
		serwer.createContext("/parametry_sieci.ini", this::parametrySieci);
		serwer.createContext("/x-aktualizacja/get-app-info/", this::informacjaOWersji);
		serwer.createContext("/x-aktualizacja/get-app/", this::plikWersji);
		serwer.createContext("/foto-kierowcy", this::zdjecie);
		serwer.createContext("/xlog", this::log);
		serwer.createContext("/geocode/json", this::geokodowanie);
		serwer.start();
	}

	public int getPort() {
		return serwer.getAddress().getPort();
	}

	public String getAdres() {
		return "http://127.0.0.1:" + getPort();
	}

	public void ustawParametrySieci(String tresc) {
		parametrySieci = tresc;
	}

	public void ustawNajnowszaWersje(String wersja) {
		najnowszaWersja = wersja;
	}

	public void ustawOdmoweAktualizacji(boolean odmowa) {
		odmowaAktualizacji = odmowa;
	}

	public void ustawOdmoweZdjecia(boolean odmowa) {
		odmowaZdjecia = odmowa;
	}

	/** the program file get-app serves: 32 KiB of lines naming the newest version, or what ustawPlikAplikacji gave */
	public byte[] plikAplikacji() {
		if (plikAplikacji != null)
			return plikAplikacji;
		byte[] vLinia = ("xTerminal " + najnowszaWersja + "\n").getBytes(StandardCharsets.UTF_8), vPlik = new byte[32768];
		for (int i = 0; i < vPlik.length; i++)
			vPlik[i] = vLinia[i % vLinia.length];
		return vPlik;
	}

	public void ustawPlikAplikacji(byte[] plik) {
		plikAplikacji = plik;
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

	private void parametrySieci(HttpExchange wymiana) throws IOException {
		String vTresc = parametrySieci;
		if (vTresc == null)
			vTresc = new String(getClass().getResourceAsStream("parametry_sieci.ini").readAllBytes(), StandardCharsets.UTF_8);
		odpowiedz(wymiana, 200, vTresc);
	}

	private void informacjaOWersji(HttpExchange wymiana) throws IOException {
		Map<String, String> vZapytanie = zapytanie(wymiana);
		if (odmowaAktualizacji(wymiana, vZapytanie))
			return;
		wymiana.getResponseHeaders().add("file-version", najnowszaWersja);
		odpowiedz(wymiana, 200, opcje(vZapytanie.get("serial-number"), vZapytanie.get("version")));
	}

	private void plikWersji(HttpExchange wymiana) throws IOException {
		Map<String, String> vZapytanie = zapytanie(wymiana);
		if (odmowaAktualizacji(wymiana, vZapytanie))
			return;
		byte[] vPlik = plikAplikacji();
		wymiana.getResponseHeaders().add("file-version", najnowszaWersja);
		wymiana.getResponseHeaders().add("options", opcje(vZapytanie.get("serial-number"), vZapytanie.get("version-info")));
		wymiana.getResponseHeaders().add("file-size", String.valueOf(vPlik.length));
		wymiana.sendResponseHeaders(201, vPlik.length);
		try (OutputStream vWyjscie = wymiana.getResponseBody()) {
			vWyjscie.write(vPlik);
		}
	}

	/** 403 while refusing, 400 without customer or serial-number; true when it answered so */
	private boolean odmowaAktualizacji(HttpExchange wymiana, Map<String, String> zapytanie) throws IOException {
		if (!odmowaAktualizacji && zapytanie.containsKey("customer") && zapytanie.containsKey("serial-number"))
			return false;
		odpowiedz(wymiana, odmowaAktualizacji ? 403 : 400, "");
		return true;
	}

	private String opcje(String serial, String wersja) {
		return "{\"info\": " + JSONObject.quote("xTerminal " + najnowszaWersja + " dla SN " + serial + " (teraz " + wersja + ")") + "}";
	}

	private void zdjecie(HttpExchange wymiana) throws IOException {
		byte[] vZdjecie = wymiana.getRequestBody().readAllBytes();
		JSONObject vOdpowiedz = new JSONObject();
		try {
			if ((vZdjecie.length < 2) || (vZdjecie[0] != (byte) 0xFF) || (vZdjecie[1] != (byte) 0xD8))
				vOdpowiedz.put("result", "error").put("error-text", "To nie jest zdjęcie JPEG").put("uid", "");
			else if (odmowaZdjecia)
				vOdpowiedz.put("result", "error-repeat").put("error-text", "Zdjęcie nieczytelne, powtórz").put("uid", "");
			else {
				String vUid = UUID.nameUUIDFromBytes(vZdjecie).toString();
				Zdjecia.put(vUid, vZdjecie);
				vOdpowiedz.put("result", "ok").put("error-text", "").put("uid", vUid);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		odpowiedz(wymiana, 200, vOdpowiedz.toString());
	}

	private void log(HttpExchange wymiana) throws IOException {
		String vNazwa = zapytanie(wymiana).get("nazwa");
		if (vNazwa == null) {
			odpowiedz(wymiana, 400, "");
			return;
		}
		Logi.merge(vNazwa, new String(wymiana.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), String::concat);
		odpowiedz(wymiana, 200, "");
	}

	private static Map<String, String> zapytanie(HttpExchange wymiana) {
		Map<String, String> vParametry = new HashMap<>();
		String vZapytanie = wymiana.getRequestURI().getRawQuery();
		if (vZapytanie != null)
			for (String vPara : vZapytanie.split("&")) {
				int vPoz = vPara.indexOf('=');
				if (vPoz > 0)
					vParametry.put(URLDecoder.decode(vPara.substring(0, vPoz), StandardCharsets.UTF_8),
							URLDecoder.decode(vPara.substring(vPoz + 1), StandardCharsets.UTF_8));
			}
		return vParametry;
	}

	private static void odpowiedz(HttpExchange wymiana, int kod, String tresc) throws IOException {
		byte[] vBajty = tresc.getBytes(StandardCharsets.UTF_8);
		wymiana.sendResponseHeaders(kod, vBajty.length);
		try (OutputStream vWyjscie = wymiana.getResponseBody()) {
			vWyjscie.write(vBajty);
		}
	}

	/** places the geocoding knows: {lat, lon} -> {street, number, city} */
	private final Map<double[], String[]> miejsca = new ConcurrentHashMap<>();

	public void dodajMiejsce(double lat, double lon, String ulica, String nr, String miasto) {
		miejsca.put(new double[] { lat, lon }, new String[] { ulica, nr, miasto });
	}

	private void geokodowanie(HttpExchange wymiana) throws IOException {
		String[] vLatLng = zapytanie(wymiana).getOrDefault("latlng", "").split(",");
		if (vLatLng.length != 2) {
			odpowiedz(wymiana, 200, "{\"status\": \"INVALID_REQUEST\", \"results\": []}");
			return;
		}
		double vLat = Double.parseDouble(vLatLng[0]), vLon = Double.parseDouble(vLatLng[1]);
		org.json.JSONArray vWyniki = new org.json.JSONArray();
		try {
			for (Map.Entry<double[], String[]> e : miejsca.entrySet().stream()
					.sorted(java.util.Comparator.comparingDouble(e -> Math.hypot(e.getKey()[0] - vLat, e.getKey()[1] - vLon))).toList())
				vWyniki.put(new JSONObject().put("address_components", new org.json.JSONArray()
						.put(skladnik(e.getValue()[1], "street_number")).put(skladnik(e.getValue()[0], "route"))
						.put(skladnik(e.getValue()[2], "locality"))));
			odpowiedz(wymiana, 200, new JSONObject().put("status", vWyniki.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", vWyniki).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static JSONObject skladnik(String nazwa, String typ) throws JSONException {
		return new JSONObject().put("long_name", nazwa).put("types", new org.json.JSONArray().put(typ));
	}
}
