package pl.com.evvevel.opst.androidterminal.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.BuildConfig;
import pl.com.evvevel.utils.TOPGps;

public class GPS_Droid extends TOPGps {
	 /**
	  * Start time of the object; network positions are held back for the first 30 seconds after
	  * it.
	  */
	 protected long _startGPS = System.currentTimeMillis();
	/**
	 * Kontekst wykoniania
	 */
	protected Context context;


	LocationListener locGps = null;
	LocationListener locNet = null;
	private boolean _falszywaLokalizacja = false;
	private boolean _gps_zostal_zsynchronizowany = false;

	private LocationManager locManager = null;
	private boolean _useNetworkPosition = false;

	private long _lastUTCFix = 0;


	/**
	 * Konstruktor
	 *
	 * @param iContext
	 *            Kontekst uruchomienia aplikacji
	 */
	public GPS_Droid(Context iContext) {
		context = iContext;
		// Both fix times start 1,000,000 ms (about 16.7 minutes) in the past, so they read as
		// stale until a listener fires.
		fTime = System.currentTimeMillis() - 1000000;
		fNTime = System.currentTimeMillis() - 1000000;
	}

	public boolean isUseNetworkPosition() {
		return _useNetworkPosition;
	}

	public void setUseNetworkPosition(boolean _useNetworkPosition) {
		this._useNetworkPosition = _useNetworkPosition;
	}

	public boolean czyGpsZostalZsynchronizowany()
	{
		return _gps_zostal_zsynchronizowany;
	}


	private boolean isWaitingForActivateNetworkPosition()
	{   //Po uplywie czasu oczekiwania _startGPS jest zerowany
		// Once zeroed the wait is over for good. The integer division means it ends at 31,000 ms
		// elapsed, not at 30,000 ms.
		if(_startGPS==0)return false;
		 long a=System.currentTimeMillis();
		//Oczekiwanie dluzsze niz 30 sekund
		if((a - _startGPS)/1000>30) {
			_startGPS=0;
			return false;
		}
		return true;
	}

	@Override
	protected void doOpened(refBool iOpened) {
		iOpened.value = locManager != null;
	}

	/**
	 * Check if Google Location Service is enabled.
	 *
	 * @return value of network services , true if google location service is enable
	 *         of false if not
	 */
	public boolean isGoogleLocationServiceEnabled(){
		// Throws NullPointerException when not opened, unlike getGPSEnabled, which returns true on
		// any exception.
		return	locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}


	/**
	 * Jesli true to wykryto system uzywajacy faszywej lokalizacji
	 * @return true, gdy lokalizacja jest falszywa
	 */
	public boolean getMockAllowed()
	{
		return _falszywaLokalizacja;
	}

	/**
	 * Check if GPS device is enabled. 
	 * 
	 * @return true if GPS is enabled or ther is not GPS device
	 */
	public Boolean getGPSEnabled() {

	 try {
		 return	locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	 } catch (final Exception e)
		 {
		return true;}
	}

	@Override
	protected void doOpen(refInt iRes) {
		iRes.value = 0;
		if (!Opened()) {

			Reset();
			locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Definicja wlaczona niezaleznie od ustawien

			locGps = new LocationListener() {
				public void onLocationChanged(Location location) {
					fTime = System.currentTimeMillis();
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};
			locNet = new LocationListener() {
				public void onLocationChanged(Location location) {
					fNTime = System.currentTimeMillis();
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};

			try {
				// Zero minimum time and distance ask for every update. Each provider is registered
				// separately, so one failing does not block the other.
				locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, (float) 0.0, locGps);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try
			{
				locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, (float) 0.0, locNet);
			}			
			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void Reset() {
		fTypLokalizacji=0;
	}

	@Override
	protected void doClose() {
		if (Opened()) {
			try {
				// If removal throws, locManager stays set and Opened() remains true, but Reset
				// still runs.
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
	 * Sprawdz czy lokalizacja jest falszywa o ile to debug to ignoruj!
	 *
	 * @param location sprawdzana lokalizacja
	 * @return true, gdy lokalizacja pochodzi z falszywego dostawcy
	 */
	private boolean isFalszywaLokalizacja(Location location)
		{

				// Debug builds never report a mock location.
				if(BuildConfig.DEBUG)
						{
							return false;
						}
					else
						return location.isFromMockProvider();
		}

	@Override
	protected void doRefresh() 
	{
		boolean flg=false;
		boolean fln=false;
		// Requires an opened instance; locManager is dereferenced without a check.
		Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {

			fGPSN = location.getLatitude();
			fGPSE = location.getLongitude();
			fUTCFixTime=location.getTime();
			// Predkosc jest w m/s, przeliczamy na km/h
			fPredkosc = (int) (3600 * location.getSpeed() / 1000);
			fAzymut = (int) location.getBearing();
			ffloatAzymut = location.getBearing();
			fAccuracy = location.getAccuracy();
			// A non-positive accuracy is replaced by a default: 100 for GPS and 9000 for network.
			if(fAccuracy<=0) fAccuracy=100;

			_gps_zostal_zsynchronizowany=false;

			// Counts as synchronized only when the new fix time differs from the previous one by
			// less than 3000 ms and GGpsTime() > 1. Only then is fTime refreshed here.
			if(_lastUTCFix!=0&&fUTCFixTime!=_lastUTCFix&&GGpsTime()>1
					&&
					fUTCFixTime-_lastUTCFix<3000)
			{
				fTime=System.currentTimeMillis();
				_gps_zostal_zsynchronizowany=true;
			}

			_lastUTCFix=fUTCFixTime;
			flg=isFalszywaLokalizacja(location);

		}

		location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			fNGPSN = location.getLatitude();
			fNGPSE = location.getLongitude();
			fNAccuracy = location.getAccuracy();
			if(fNAccuracy<=0) fNAccuracy=9000;
			fln=isFalszywaLokalizacja(location);


		}

		_falszywaLokalizacja=flg||fln;

		// Type 1 means GPS and wins first. Type 2 means network, used only if enabled, after the
		// startup wait, and when NGpsTime() < 30. Otherwise the type is reset to 0.
		if (GGpsTime() < 20)
		{
			fTypLokalizacji =1;
		}

		else if (isUseNetworkPosition()&&(!isWaitingForActivateNetworkPosition() ) && (NGpsTime() < 30)) {
			fTypLokalizacji =2;
		} else {
			Reset();
		}

	}


}
