/*
 * Provides positions from the platform's GPS and network providers to the TOPGps base class by
 * filling its inherited fields. doOpen registers listeners whose only job is to stamp fTime or
 * fNTime when a provider reports. doRefresh reads each provider's last known location, copies
 * coordinates, speed, bearing and accuracy, records whether either fix is mocked, and picks the
 * location type from how fresh the fixes are. doRefresh and isGoogleLocationServiceEnabled use
 * locManager, so they need doOpen to have run and doClose not to have cleared it.
 */
package pl.com.evvevel.opst.droidterminal.gps;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import pl.com.evvevel.utils.TOPGps;

@SuppressWarnings("deprecation")
public class GPS_Droid extends TOPGps {

    private static final int TWO_MINUTES = 1000 * 40;
    protected Context context;
    LocationListener locGps;
    LocationListener locNet;
    private LocationManager locManager;
    private boolean _falszywaLokalizacja = false;

    public GPS_Droid(Context iContext) {
        locManager = null;
        locGps = null;
        locNet = null;
        context = iContext;
        // Both timestamps start 1,000,000 ms (about 16.7 minutes) in the past, so no fix counts as
        // fresh before a listener fires.
        fTime = System.currentTimeMillis() - 1000000;
        fNTime = System.currentTimeMillis() - 1000000;
    }

    protected void doOpened(refBool iOpened) {
        iOpened.value = locManager != null;
    }

    public boolean isGoogleLocationServiceEnabled() {
        return locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * From API 18 the answer is the mock flag computed by the last doRefresh; on older versions it
     * is any value of the "mock_location" setting other than "0".
     */
    public boolean getMockAllowed() {
        if (Build.VERSION.SDK_INT > 17) {
            return _falszywaLokalizacja;
        } else {
            return !Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0");
        }
    }

    /**
     * If the query throws, for instance before doOpen has set locManager, GPS is reported as
     * enabled.
     */
    public Boolean getGPSEnabled() {
        Boolean wlaczony;
        try {
            wlaczony = locManager.isProviderEnabled("gps");
        } catch (Exception e) {
            wlaczony = true;
        }
        return wlaczony;
    }

    protected void doOpen(refInt iRes) {
        iRes.value = 0;
        if (!Opened()) {
            Reset();
            locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locGps = new GpsListener() {
                public void onLocationChanged(Location location) {
                    fTime = System.currentTimeMillis();
                }
            };
            locNet = new NetListener() {
                public void onLocationChanged(Location location) {
                    fNTime = System.currentTimeMillis();
                }
            };
            try {
                // Minimum time and distance of 0 request every update; each provider has its own
                // try so a failure of one does not block the other.
                locManager.requestLocationUpdates("gps", 0, 0, locGps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                locManager.requestLocationUpdates("network", 0, 0, locNet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void Reset() {
        fTypLokalizacji = 0;
    }

    protected void doClose() {
        if (Opened()) {
            try {
                locManager.removeUpdates(locGps);
                locManager.removeUpdates(locNet);
                locGps = null;
                locManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Reset();
        }
    }

    /**
     * isFromMockProvider exists from API 18, which is why callers check SDK_INT > 17 first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean isFalszywaLokalizacja(Location location) {
        return location.isFromMockProvider();
    }

    protected void doRefresh() {
        boolean flg = false;
        boolean fln = false;
        Location location = locManager.getLastKnownLocation("gps");
        if (location != null) {
            fGPSN = location.getLatitude();
            fGPSE = location.getLongitude();
            // Speed in m/s becomes km/h: 10 m/s gives 10 * 3600 / 1000 = 36.
            fPredkosc = (int) (location.getSpeed() * 3600.0F / 1000.0F);
            fAzymut = (int) location.getBearing();
            fAccuracy = (double) location.getAccuracy();
            // A missing or zero accuracy is replaced by 100 for GPS; the network fix below uses
            // 9000 instead.
            if (fAccuracy <= 0) fAccuracy = 100.0;
            if (Build.VERSION.SDK_INT > 17) flg = isFalszywaLokalizacja(location);
        } else {
            fGPSN = 0.0;
            fAccuracy = 0.0;
            fGPSE = 0.0;
            // Without a GPS fix the timestamp is pushed back again so the GPS fix counts as stale.
            fTime = System.currentTimeMillis() - 1000000;
            fPredkosc = 0;
            fAzymut = 0;
        }
        Location location2 = locManager.getLastKnownLocation("network");
        if (location2 != null) {
            fNGPSN = location2.getLatitude();
            fNGPSE = location2.getLongitude();
            fNAccuracy = (double) location2.getAccuracy();
            if (fNAccuracy <= 0) fNAccuracy = 9000.0;
            if (Build.VERSION.SDK_INT > 17) fln = isFalszywaLokalizacja(location2);
        } else {
            fNGPSE = 0.0;
            fNGPSN = 0.0;
            fNAccuracy = 0.0;
            fNTime = System.currentTimeMillis() - 1000000;
        }
        // A mock result from either provider marks the whole position as mocked.
        _falszywaLokalizacja = flg | fln;

        // GPS is preferred: type 1 when GGpsTime() is below 20, otherwise type 2 when NGpsTime()
        // is below 30, otherwise type 0.
        if (GGpsTime() < 20) fTypLokalizacji = 1;
        else if (NGpsTime() < 30) fTypLokalizacji = 2;
        else Reset();
    }

    /**
     * Empty implementations let the anonymous listeners in doOpen override only onLocationChanged.
     */
    private class GpsListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    private class NetListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
