package pl.com.evvevel.opst.androidterminal.gps

/**
 * Compile-time constant: callers inline its value, so they must be recompiled after changing it.
 */
const val C_STOI=5.0
