package pl.com.evvevel.opst.androidterminal.gps

/**
 * Both values are private to this file, so only code here can read them.
 */
private val MIN_DOKLADNOSC_GPS_DO_LICZENIA_DYSTANSU = 18.0
private val MIN_ODLEGLOSC_DO_LICZENIA_DYSTANSU = 25.0
