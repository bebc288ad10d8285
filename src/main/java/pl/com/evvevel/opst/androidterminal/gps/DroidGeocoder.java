/*
 * Turns coordinates into street addresses and place names into coordinates by querying a JSON
 * geocoding web service over HTTP, returning android.location.Address objects. Each public lookup
 * builds a query URL with the coordinates or the encoded name and the locale's language. It hands
 * the URL to doRequest, which runs the GET on this instance's worker thread and blocks until the
 * parsed JSON arrives. The "results" array is then scanned, and ElemementAdresu picks single
 * fields out of each entry's "address_components". getAdresMapaForLatLong wraps the reverse lookup
 * and turns any failure or empty answer into null.
 */
package pl.com.evvevel.opst.androidterminal.gps;

import android.location.Address;
import android.util.Log;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DroidGeocoder  {
    /**
     * Set once in the static block to the class's canonical name and used as the tag for every
     * error logged here.
     */
    private static final String LOGGER_TAG;
    /**
     * Supplies the language code sent with every query and is also the locale given to each
     * Address that is built.
     */
    private Locale locale;
    // the setting droidgeocoder.url points the geocoding service elsewhere (a test's stand-in)
    private static String adresUslugi() { return System.getProperty("droidgeocoder.url", "https://maps.google.com/maps/api/geocode/json"); }
    /**
     * Only the name lookup uses this constant; the reverse lookup uses the same "route" type as a
     * literal.
     */
    private static final String JSON_RESPONSE_ROUTE_ELEMENT_NAME = "route";
    static{
        LOGGER_TAG = DroidGeocoder.class.getCanonicalName();
    }



    /**
     * One worker thread per instance, so lookups issued from several threads queue up and run one
     * after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Konstruktor
     *
     * @param locale
     *            local do bazy geocoder
     */
    public DroidGeocoder(final Locale locale) {
        this.locale = locale;
    }

    /**
     * Odbuduj adres z lokalizacji
     *
     * @param latitude
     *            szerokosc
     * @param longitude
     *            dlugosc
     * @param maxLiczbaAdresow
     *            maxymalna liczba adresow do zwrocenia
     * @return lista adresow
     * @throws IOException
     * @throws JSONException
     */
    public List<Address> getFromLocation(final int latitude, final int longitude, final int maxLiczbaAdresow)
            throws IOException, JSONException {
        // Treats the ints as microdegrees, for example 52229700 becomes 52.2297 degrees.
        return getFromLocation(latitude / 1E6, longitude / 1E6, maxLiczbaAdresow);
    }

    /**
     * Odbuduj adres z lokalizacji
     *
     * @param latitude
     *            szerokosc
     * @param longitude
     *            dlugosc
     * @param maxLiczbaAdresow
     *            maxymalna liczba adresow do zwrocenia
     * @return lista adresow
     * @throws IOException
     * @throws JSONException
     */
    public List<Address> getFromLocation(final double latitude, final double longitude, final int maxLiczbaAdresow)
            throws IOException, JSONException {
        final List<Address> adresses = new ArrayList<Address>();
        // Builds the "lat,lng" pair the service expects, for example latitude 52.2297 and
        // longitude 21.0122 give "52.2297,21.0122".
        final String latlng = String.format("%s,%s", Double.toString(latitude).replace(',', '.'), Double
                .toString(longitude).replace(',', '.'));
        try {
            final JSONObject jsonObject = doRequest(adresUslugi() + "?latlng=" + latlng + "&language="
                    + locale.getLanguage() + "&sensor=false");

            String streetName = null;
            String streetNumber = null;
            String city = null;
            String FeatureName = null;

            final JSONArray jsonArray = (JSONArray) jsonObject.get("results");
            // Never reads more results than were asked for or returned, so a limit of zero or
            // below yields an empty list.
            for (int i = 0; i < Math.min(maxLiczbaAdresow, jsonArray.length()); i++) {
                final JSONArray ac = jsonArray.getJSONObject(i).getJSONArray("address_components");
                // Parsowanie odpowiedzi
                for (int j = 0; j < ac.length(); j++) {
                    final JSONObject jo = ac.getJSONObject(j);
                    // Each field keeps the first component that matches its type; the null checks
                    // stop later components from overwriting it.
                    if (streetName == null)
                        streetName = ElemementAdresu(jo, "route");
                    if (streetNumber == null)
                        streetNumber = ElemementAdresu(jo, "street_number");
                    if (city == null)
                        city = ElemementAdresu(jo, "locality");
                    if (FeatureName == null)
                        FeatureName = ElemementAdresu(jo, "establishment");
                    // Once all four fields are found, the remaining components of this result are
                    // skipped.
                    if(streetName!=null&&streetNumber!=null&&city!=null&&FeatureName!=null)break;
                }
                // A result becomes an Address only when it has both a route and a locality; the
                // street number and establishment name may stay null.
                if (streetName != null && city != null) {
                    final Address adress = new Address(locale);
                    adress.setFeatureName(FeatureName);
                    adress.setLatitude(latitude);
                    adress.setLongitude(longitude);
                    adress.setAddressLine(0, streetName);
                    adress.setAddressLine(1, streetNumber);
                    adress.setAdminArea(city);
                    adresses.add(adress);
                }
                // Clears the fields so one result's values cannot carry over into the next result.
                streetName = null;
                streetNumber = null;
                city = null;
                FeatureName = null;
            }
        } catch (final Exception ex) {
            Log.e(LOGGER_TAG, "Error in getFromLocation");
            Log.e(LOGGER_TAG, ex.getMessage(), ex);
            // IO and JSON failures reach the caller as new exceptions of the same type that carry
            // only the message; any other exception is logged, and the addresses collected so far
            // are returned.
            if (ex instanceof IOException)
                throw new IOException(ex.getMessage());
            else if (ex instanceof JSONException)
                throw new JSONException(ex.getMessage());
        }
        return adresses;
    }

    /**
     * Returns the "long_name" of the component when its "types" array contains the given type, for
     * example a component typed ["locality","political"] asked for "locality" gives its long name.
     * It returns null when there is no match, or when "types" or "long_name" is missing, since
     * that JSONException is caught here.
     */
    private String ElemementAdresu(JSONObject obiektElementu, String element) {
        JSONArray tac;
        try {
            tac = obiektElementu.getJSONArray("types");
            for (int k = 0; k < tac.length(); k++) {
                if (tac.getString(k).contentEquals(element))
                    return obiektElementu.getString("long_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Geocoding wg. podanej nazwy ulicy
     *
     * @param locationName
     *            nazwa lokalizacji
     * @param maxLiczbaAdresow
     *            maxymalna liczba adresow do zwrocenia
     * @return lista adresow
     * @throws IOException
     * @throws JSONException
     */
    public List<Address> getFromLocationName(final String locationName, final int maxLiczbaAdresow) throws IOException,
            JSONException {
        final List<Address> adresses = new ArrayList<Address>();
        // The name is URL-encoded as UTF-8 before it goes into the query.
        final String locationNameEncoded = URLEncoder.encode(locationName, "UTF-8");
        Log.d(this.getClass().getCanonicalName(), adresUslugi() + "?address=" + locationNameEncoded
                + "&language=" + locale.getLanguage() + "&sensor=false");
        try {
            final JSONObject jsonObject = doRequest(adresUslugi() + "?address=" + locationNameEncoded
                    + "&language=" + locale.getLanguage() + "&sensor=false");
            final JSONArray jsonArray = (JSONArray) jsonObject.get("results");
            // Unlike the reverse lookup, the loop reads every component of each result, keeping
            // the first route and first locality it sees.
            for (int i = 0; i < Math.min(maxLiczbaAdresow, jsonArray.length()); i++) {

                final JSONArray ac = jsonArray.getJSONObject(i).getJSONArray("address_components");
                // A result is kept only if one of its components is a "route", and the city comes
                // from its "locality" component.
                String route = null;
                String city = null;
                for (int j = 0; j < ac.length(); j++) {
                    if (route == null) route = ElemementAdresu(ac.getJSONObject(j), JSON_RESPONSE_ROUTE_ELEMENT_NAME);
                    if (city == null) city = ElemementAdresu(ac.getJSONObject(j), "locality");
                }
                if (route != null) {
                    // The coordinates come from the result's "geometry.location"; if they are
                    // missing, the JSONException ends the whole lookup.
                    final Double lat = jsonArray.getJSONObject(i).getJSONObject("geometry")
                            .getJSONObject("location").getDouble("lat");
                    final Double lon = jsonArray.getJSONObject(i).getJSONObject("geometry")
                            .getJSONObject("location").getDouble("lng");
                    final Address adress = new Address(locale);
                    adress.setLatitude(lat);
                    adress.setLongitude(lon);
                    adress.setAddressLine(0, locationName);
                    adress.setAdminArea(city);
                    adresses.add(adress);
                }
            }
        } catch (final Exception ex) {
            Log.e(LOGGER_TAG, "Error in getFromLocationName");
            Log.e(LOGGER_TAG, ex.getMessage(), ex);
            if (ex instanceof IOException)
                throw new IOException(ex.getMessage());
            else if (ex instanceof JSONException)
                throw new JSONException(ex.getMessage());
        }
        return adresses;
    }

    /**
     * Wykonaj polecenie Get do Google Maps w osobnym watku i poczekaj na wynik
     *
     * @param request
     *            Adres URL do Google Maps
     * @return Odpowiedz z API Google w formacie JSONObject
     * @throws IOException
     * @throws JSONException
     */
    private JSONObject doRequest(final String request) throws IOException, JSONException {
        // The task runs on the executor thread, so the calling thread performs no network I/O
        // itself and only waits for the result.
        final FutureTask<JSONObject> f = new FutureTask<JSONObject>(() -> {
            final URL url = new URL(request);
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting and reading are each limited to 5000 ms; a timeout surfaces as an
            // IOException from the task.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(false);
            final int responseCode = urlConnection.getResponseCode();
            String jsonText = "";
            try {
                // Only a 200 response is read; any other code leaves the text empty, so building
                // the JSONObject below throws a JSONException.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    final JsonParser jsonParser = new JsonParser();
                    // Gson parses the UTF-8 stream and its output is re-serialized, so the
                    // org.json parser below receives JSON that is already well-formed.
                    jsonText = jsonParser.parse(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))
                            .toString();
                }
            } finally {
                // Disconnecting in finally releases the connection whether or not reading the body
                // succeeds.
                urlConnection.disconnect();
            }
            return new JSONObject(jsonText);
        });
        executorService.execute(f);
        JSONObject strRes;
        try {
            // Blocks the caller until the request finishes or fails.
            strRes = f.get();
        } catch (final Exception e) {
            Log.e(LOGGER_TAG, "Error in get");
            // An IO failure of the task is rethrown as is; any other failure reaches the caller
            // as a JSONException from parsing "".
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            strRes = new JSONObject("");
        }
        return strRes;
    }

    /**
     * Adres mapowy dla lokalizacji podanej jako parametr
     *
     * @return adres mapowy lub null, gdy nie znaleziono adresu
     */
    public AdresMapa getAdresMapaForLatLong(final int fLatitude, final int fLongitude) {
        // Converts microdegrees to degrees the same way as the int overload of getFromLocation.
        double _fLatitude = fLatitude / 1E6;
        double _fLongitude = fLongitude / 1E6;
        return getAdresMapaForLatLong(_fLatitude, _fLongitude);
    }

    public AdresMapa getAdresMapaForLatLong(double _fLatitude, double _fLongitude) {
        List<Address> tlist;
        try {
            // Asks for a single address, so at most the first matching result is used.
            tlist = getFromLocation(_fLatitude, _fLongitude, 1);
        } catch (final IOException e) {
            return null;
        } catch (final JSONException e) {
            return null;
        }
        // Returns null when the service found no result that has both a street and a city.
        if (tlist != null && tlist.size() > 0)
            return new AdresMapa(tlist.get(0));
        else
            return null;
    }

}
