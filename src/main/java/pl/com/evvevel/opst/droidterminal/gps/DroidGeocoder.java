/*
 * Turns coordinates into addresses and place names into coordinates through Google's JSON
 * geocoding web service. Both lookups build a query URL, pass it to doRequest, then walk "results"
 * and their "address_components", using ElemementAdresu to pick components by type. doRequest runs
 * the HTTP call on a single background thread while the caller waits for it, so the public methods
 * block and concurrent calls run one after another. getAdresMapaForLatLong wraps the reverse
 * lookup and turns failures or no match into null.
 */
package pl.com.evvevel.opst.droidterminal.gps;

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
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DroidGeocoder {

    private final static String LOGGER_TAG = DroidGeocoder.class.getCanonicalName();
    private static final String GOOGLE_GEOCODER_JSON_URL = "https://maps.google.com/maps/api/geocode/json";
    private static final String JSON_RESPONSE_ROUTE_ELEMENT_NAME = "route";
    private Locale locale;

    /**
     * One worker thread is shared by all requests of this instance; doRequest queues each call on
     * it and blocks on the result.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public DroidGeocoder(Locale locale) {
        this.locale = locale;
    }

    /**
     * The int overload takes microdegrees: 52229676 becomes 52.229676.
     */
    public List<Address> getFromLocation(int latitude, int longitude, int maxResults) throws IOException, JSONException {
        return getFromLocation((double) latitude / 1E6, (double) longitude / 1E6, maxResults);
    }

    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException, JSONException {
        Address adress = null;
        JSONArray ac;
        String streetName = null;
        String streetNumber = null;
        String cityName = null;
        String featureName = null;
        String latitudeString = Double.toString(latitude).replace(',', '.');
        String longitudeString = Double.toString(longitude).replace(',', '.');
        // Formed as "lat,lng", e.g. "52.229676,21.012229", for the latlng query parameter.
        String latlng = String.format("%s,%s", latitudeString, longitudeString);
        List<Address> adresses = new ArrayList<Address>();
        try {
            JSONObject jsonObject = doRequest(GOOGLE_GEOCODER_JSON_URL + "?latlng=" + latlng + "&language=" + locale.getLanguage() + "&sensor=false");
            JSONArray jsonArray = (JSONArray) jsonObject.get("results");
            // At most maxResults results are read; with maxResults 1 and three results, only the
            // first is examined.
            for (int i = 0; i < Math.min(maxResults, jsonArray.length()); i++) {
                ac = jsonArray.getJSONObject(i).getJSONArray("address_components");
                JSONObject jo;
                for (int j = 0; j < ac.length(); j++) {
                    jo = ac.getJSONObject(j);
                    // Each field keeps the first component whose types contain the requested type;
                    // later components cannot overwrite it.
                    if (streetName == null) streetName = ElemementAdresu(jo, JSON_RESPONSE_ROUTE_ELEMENT_NAME);
                    if (streetNumber == null) streetNumber = ElemementAdresu(jo, "street_number");
                    if (cityName == null) cityName = ElemementAdresu(jo, "locality");
                    if (featureName == null) featureName = ElemementAdresu(jo, "establishment");
                    // The scan stops early once all four fields are found; otherwise it runs
                    // through every component.
                    if ((streetName == null) || (streetNumber == null) || (cityName == null) || (featureName == null)) continue;
                    break;
                }
                // A result becomes an Address only with both street and city; street number and
                // feature name may stay null.
                if ((streetName != null) && (cityName != null)) {
                    adress = new Address(locale);
                    adress.setFeatureName(featureName);
                    adress.setLatitude(latitude);
                    adress.setLongitude(longitude);
                    adress.setAddressLine(0, streetName);
                    adress.setAddressLine(1, streetNumber);
                    adress.setAdminArea(cityName);

                    adresses.add(adress);
                }
                // Fields are reset so the next result is judged only on its own components.
                streetName = null;
                streetNumber = null;
                cityName = null;
                featureName = null;
            }
        } catch (Exception ex) {
            Log.e(LOGGER_TAG, "Error in getFromLocation");
            Log.e(LOGGER_TAG, ex.getMessage(), ex);
            if (ex instanceof IOException) {
                throw new IOException(ex.getMessage());
            } else if (ex instanceof JSONException) {
                throw new JSONException(ex.getMessage());
            }
        }
        return adresses;
    }

    /**
     * Returns the component's "long_name" when its "types" array contains the given type,
     * otherwise null; a missing "types" or "long_name" is printed and also gives null.
     */
    private String ElemementAdresu(JSONObject obiektElementu, String element) {
        String nazwaElementu = null;
        JSONArray tac;
        try {
            tac = obiektElementu.getJSONArray("types");
            for (int k = 0; k < tac.length(); k++) {
                if (tac.getString(k).contentEquals(element)) {
                    nazwaElementu = obiektElementu.getString("long_name");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nazwaElementu;
    }

    public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException, JSONException {
        Address adress;
        List<Address> adresses = new ArrayList<Address>();
        // The name is URL-encoded as UTF-8 before it goes into the query.
        String replaced = URLEncoder.encode(locationName, "UTF-8");
        Log.d(this.getClass().getCanonicalName(), GOOGLE_GEOCODER_JSON_URL + "?address=" + replaced + "&language=" + locale.getLanguage() + "&sensor=false");
        try {
            JSONObject jsonObject = doRequest(GOOGLE_GEOCODER_JSON_URL + "?address=" + replaced + "&language=" + locale.getLanguage() + "&sensor=false");
            JSONArray jsonArray = (JSONArray) jsonObject.get("results");
            // Same limit as the reverse lookup: min(maxResults, number of results).
            for (int i = 0; i < Math.min(maxResults, jsonArray.length()); i++) {
                // A result is kept only if one of its components is a "route", and the city comes
                // from its "locality" component.
                JSONArray components = jsonArray.getJSONObject(i).getJSONArray("address_components");
                String route = null;
                String city = null;
                for (int j = 0; j < components.length(); j++) {
                    if (route == null) route = ElemementAdresu(components.getJSONObject(j), JSON_RESPONSE_ROUTE_ELEMENT_NAME);
                    if (city == null) city = ElemementAdresu(components.getJSONObject(j), "locality");
                }
                // The coordinates come from the result's geometry.location; the address line is
                // the searched text itself, and the city may be null.
                if (route != null) {
                    Double lat = jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lat"); // latitude
                    Double lon = jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lng"); // longitude
                    String cityName = city;
                    adress = new Address(locale);
                    adress.setLatitude(lat);
                    adress.setLongitude(lon);
                    adress.setAddressLine(0, locationName);
                    adress.setAdminArea(cityName);
                    adresses.add(adress);
                }
            }
        } catch (Exception ex) {
            Log.e(LOGGER_TAG, "Error in getFromLocationName");
            Log.e(LOGGER_TAG, ex.getMessage(), ex);
            if (ex instanceof IOException) {
                throw new IOException(ex.getMessage());
            } else if (ex instanceof JSONException) {
                throw new JSONException(ex.getMessage());
            }
        }
        return adresses;
    }

    /**
     * Network I/O happens on the executor thread, and f.get() makes the caller wait for it, so the
     * caller's thread is blocked for up to the connect and read timeouts.
     */
    private JSONObject doRequest(final String request) throws IOException, JSONException {
        FutureTask<JSONObject> f = new FutureTask<JSONObject>(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                URL url = new URL(request);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Both connecting and reading give up after 5 seconds, which surfaces as an
                // IOException.
                urlConnection.setReadTimeout(5 * 1000);
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(false);
                int responseCode = urlConnection.getResponseCode();
                String jsonText = "";
                try {
                    // Only an HTTP 200 body is read; for any other status jsonText stays "", and
                    // new JSONObject("") then fails with a JSONException.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        JsonParser jsonParser = new JsonParser();
                        // Gson parses the stream and toString writes it back as JSON text, which
                        // org.json then parses into a JSONObject.
                        jsonText = jsonParser.parse(new InputStreamReader(urlConnection.getInputStream(), "UTF-8")).toString();
                    }
                } finally {
                    // Runs even when reading or parsing fails, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
                return new JSONObject(jsonText);
            }
        });
        executorService.execute(f);
        JSONObject object;
        try {
            object = f.get();
        } catch (Exception e) {
            Log.e(LOGGER_TAG, "Error in get");
            // An IO failure of the task is rethrown as is; any other failure reaches the caller
            // as a JSONException from parsing "".
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            object = new JSONObject("");
        }
        return object;
    }


    public AdresMapa getAdresMapaForLatLong(int latitude, int longitude) {
        return getAdresMapaForLatLong((double) latitude / 1E6, (double) longitude / 1E6);
    }

    /**
     * Asks for one address; an IO or JSON failure or an empty list gives null rather than an
     * exception.
     */
    public AdresMapa getAdresMapaForLatLong(double latitude, double longitude) {
        AdresMapa mapa = null;
        List<Address> fromLocation;
        try {
            fromLocation = getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            return mapa;
        } catch (JSONException e) {
            return mapa;
        }
        List<Address> addresses = fromLocation;
        mapa = (addresses != null) && (addresses.size() > 0) ? new AdresMapa(addresses.get(0)) : null;
        return mapa;
    }

}
