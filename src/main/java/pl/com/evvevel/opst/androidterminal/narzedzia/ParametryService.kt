/*
 * Keeps the app's settings in memory and stores them as JSON in a private app file. The
 * constructor loads the file, falls back to default Parametry on any failure, and then turns
 * widacSerwisyTekstowe on. Each tmpSet method builds a changed copy and assigns it through the
 * parametry setter. The setter keeps the new value only if it differs, then writes the current
 * value on an IO coroutine under a lock on the service. Reads always come from memory.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Name of the file in the app's private files directory; if it changes, the old file is never
 * opened and defaults load.
 */
private const val C_NAZWA_PLIKU = "parametry_v2.ds"

/**
 * With encodeDefaults off, fields equal to their defaults are left out of the file and come back
 * as defaults on decoding. ignoreUnknownKeys lets a file with keys that Parametry lacks still
 * load.
 */
internal val appJson = Json {
    prettyPrint = true
    encodeDefaults = false
    ignoreUnknownKeys = true
    isLenient = true
    allowSpecialFloatingPointValues = false
    allowStructuredMapKeys = false
    useArrayPolymorphism = false
}

class ParametryService(private val _context: Context) {
    private var _parametry: Parametry = Parametry()
    var parametry: Parametry
        get() = _parametry
        set(wartosc) {
            if (_parametry != wartosc) {
                _parametry = wartosc.copy()
                // Saving happens on IO, and the setter returns before the file is written. The saves
                // run one at a time and each writes the latest value, so the file ends with it.
                CoroutineScope(Dispatchers.IO).launch {
                    synchronized(this@ParametryService) { zapiszDoPliku(_parametry) }
                }
            }
        }

    init {
        _parametry = odczytajZPliku()
        // Text services are turned on at every start, whatever was saved; this skips the setter,
        // so nothing is written until another change.
        _parametry = _parametry.copy(widacSerwisyTekstowe = true)
    }

    /**
     * Setting a value equal to the current one, such as the same language again, yields an equal
     * copy, so the setter saves nothing.
     */
    fun tmpSetCiemnyMotyw(wartosc: Boolean) {
        parametry = parametry.copy(ciemnyMotyw = wartosc)
    }
    fun tmpSetJezyk(wartosc: String) {
        parametry = parametry.copy(jezyk = wartosc)
    }
    fun tmpSetOpstId(wartosc: Int) {
        parametry = parametry.copy(opstId = wartosc)
    }
    fun tmpSetStrefyTypWidoku(wartosc: WidokStrefyTyp) {
        parametry = parametry.copy(strefyTypWidoku = wartosc)
    }
    fun tmpSetStrefyScaleFaktor(wartosc: Double) {
        parametry = parametry.copy(strefyScaleFactor = wartosc)
    }
    fun tmpSetMiniStrefyScaleFactor(wartosc: Double) {
        parametry = parametry.copy(miniStrefyScaleFactor = wartosc)
    }
    fun tmpSetTypMapy(wartosc: Int) {
        parametry = parametry.copy(typMapy = wartosc)
    }
    fun tmpSetWidacSerwisyTekstoweNaPulpicie(wartosc: Boolean) {
        parametry = parametry.copy(widacSerwisyTekstowe = wartosc)
    }

    fun tmpSetKlawiaturaNumerycznaAutomatyczneRozpoznawanieMowy(wartosc: Boolean) {
        parametry = parametry.copy(klawiaturaNumerycznaAutomatyczneRozpoznawanieMowy = wartosc)
    }

    /**
     * Errors are only printed, and memory keeps the new value, so the file lags until a later save
     * succeeds.
     */
    private fun zapiszDoPliku(parametry: Parametry) {
        val tekst = appJson.encodeToString(Parametry.serializer(),parametry)
        try {
            val outputStream = _context.openFileOutput(C_NAZWA_PLIKU, Context.MODE_PRIVATE)
            outputStream.write(tekst.encodeToByteArray())
            outputStream.close()
        }
        catch (exception:Exception) {
            exception.printStackTrace()
        }
    }

    private fun odczytajZPliku() : Parametry {
        return try {
            val inputstream = _context.openFileInput(C_NAZWA_PLIKU)
            // The buffer is sized by available() and filled by one read, and that read is taken as
            // the whole file.
            val decodedData = ByteArray(inputstream.available())
            inputstream.read(decodedData)
            val tekst = decodedData.decodeToString()
            inputstream.close()
            appJson.decodeFromString(Parametry.serializer(),tekst)
        }
        catch (exception:Throwable) {
            exception.printStackTrace()
            Parametry()
        }
    }
}
