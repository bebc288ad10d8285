/*
 * Asks an HTTP update service whether a newer build of the app exists for this terminal and
 * downloads it to a file. Both paths open a short-lived Ktor CIO client and send the terminal's
 * identifiers and version in the query string. Each turns the file-version header into a packed
 * integer and accepts it only if it is higher than the current version and meets the SDK and
 * free-memory minimums in the options JSON. Results come back through callbacks from coroutines
 * started on Dispatchers.Main, and the companion converts between dotted and packed versions.
 */
package pl.com.evvevel.opst.androidterminal.libs

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.io.readByteArray

import java.io.File
import pl.com.evvevel.opst.androidterminal.narzedzia.appJson

/**
 * dostepnaPamiec and wersjaSdk are compared with the options' minFreeMemory and minSdkVersion; the
 * other values go into the request query strings.
 */
class TOPAktualizacja(
    val wersja: String,
    private val numerSeryjny: Int,
    val idOPST: Int,
    private val dostepnaPamiec: Long,
    private val wersjaSdk: Int
) {

    /**
     * Holds a negative result until sprawdzCzyJestNowaWersja replaces it, which happens just
     * before its callback runs.
     */
    var aktualizacjaInfo = AktualizacjaInfo(false)
        private set

    // The property topaktualizacja.url replaces the service's address (tests point it at 127.0.0.1).
    private val adresUslugi get() = System.getProperty("topaktualizacja.url", "https://update.aplikacja.example/x-aktualizacja")

    fun sprawdzCzyJestNowaWersja(wynik: (AktualizacjaInfo) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            aktualizacjaInfo = sprawdzCzyJestNowaWersjaAsync()
            wynik(aktualizacjaInfo)
        }
    }

    /**
     * Progress arrives as (received, total), then a final (0, 0) on success or (-1, -1) on
     * failure; a failed or empty download deletes the file.
     */
    fun pobierzNowaWersje(fileName: String, onReceive: (Long, Long) -> Unit) {
        val file = File(fileName)
        if (file.exists()) {
            file.delete()
        }
        // The file is recreated empty because every downloaded chunk is appended to it.
        file.createNewFile()
        CoroutineScope(Dispatchers.Main).launch {
            var res = pobierzNowaWersjaAsync(file) { bytesReceived, allBytes ->
                onReceive(bytesReceived, allBytes)
            }
            if (!res) {
                file.delete()
            } else {
                file.setReadable(true, false)
                //sprawdzenie czy plik się poprawnie odczytał
                val a = File(fileName)
                    .readBytes()
                    .size
                // When no size is known, fileSize is 0, so an empty body counts as complete; this
                // re-read turns that empty file into a failure.
                if (a <= 0) {
                    res = false
                    file.delete()
                }

                delay(1000)
            }
            if (res)
                onReceive(0, 0)
            else
                onReceive(-1, -1)
        }
    }

    private fun pobierzInfoONowejWersji(opcjeAktualizacja: String): String {
        if (opcjeAktualizacja.isEmpty())
            return ""
        return try {
            // Strips a byte order mark and // comments; a comment is removed only if no double
            // quote comes before the next newline.
            appJson.decodeFromString<AktualizacjaOpcje>(
                opcjeAktualizacja.removePrefix("\uFEFF")
                    .trim()
                    .replace(Regex("//[^\"]*?\\n"), "")
            ).info
        } catch (e: Exception) {
            ""
        }
    }


    private fun sprawdzCzyWersjaSpelniaWymagania(
        wersjaAktualizacja: Int,
        opcjeAktualizacja: String
    ): Boolean {
        val wersja = wersjaStringDoInt(this.wersja)
        if (wersjaAktualizacja <= wersja)
            return false

        if (opcjeAktualizacja.isEmpty())
            return true

        try {
            val opcje = appJson.decodeFromString<AktualizacjaOpcje>(
                opcjeAktualizacja.removePrefix("\uFEFF")
                    .trim()
                    .replace(Regex("//[^\"]*?\\n"), "")
            )
            if (opcje.minSdkVersion > wersjaSdk)
                return false
            if (opcje.minFreeMemory > dostepnaPamiec)
                return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Returns true only when a 201 response passes the version check and the bytes written equal
     * the expected size; an exception also leaves false.
     */
    private suspend fun pobierzNowaWersjaAsync(
        file: File,
        onReceive: (Long, Long) -> Unit
    ): Boolean {
        var wynik = false
        // Connect timeout is 1.5 s, socket timeout 10.5 s and the whole request 120 s; use closes
        // the client afterwards.
        val client = HttpClient(CIO) {
            install(HttpTimeout) { requestTimeoutMillis = 120000 }
            engine {
                endpoint.connectTimeout = 1500
                endpoint.socketTimeout = 10500
            }
        }

        client.use {
            try {
                client.prepareGet(
                    "$adresUslugi/get-app/xTerminal.apk" +
                            "?customer=$idOPST" +
                            "&serial-number=$numerSeryjny" +
                            "&version-info=$wersja"
                ).execute { response ->
                    if (response.status != HttpStatusCode.Created)
                        return@execute

                    // The version and options are read from headers because the body is the APK
                    // itself.
                    val wersjaString = response.headers["file-version"] ?: ""
                    val opcje = response.headers["options"] ?: ""
                    val wersjaAktualizacja = wersjaStringDoInt(wersjaString)
                    if (!sprawdzCzyWersjaSpelniaWymagania(wersjaAktualizacja, opcje))
                        return@execute

                    // Content-Length is preferred, then the file-size header, else 0; with size 0,
                    // a 4096-byte body ends with 4096 != 0 and fails.
                    val fileSize = if ((response.contentLength() ?: 0L) > 0) {
                        response.contentLength() ?: 0L
                    } else {
                        (response.headers["file-size"] ?: "0").toLongOrNull() ?: 0L
                    }
                    var bytesReceived: Long = 0
                    val channel: ByteReadChannel = response.body()
                    while (!channel.isClosedForRead) {
                        // Reads at most DEFAULT_BUFFER_SIZE bytes per round, appending each piece
                        // and reporting the running total.
                        val packet = channel.readRemaining(DEFAULT_BUFFER_SIZE.toLong())
                        while (!packet.exhausted()) {
                            val bytes = packet.readByteArray()
                            file.appendBytes(bytes)
                            bytesReceived += bytes.size.toLong()
                            onReceive(bytesReceived, fileSize)
                        }
                    }
                    wynik = fileSize == bytesReceived
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return wynik
    }

    /**
     * A non-200 status returns a negative result carrying the status code as text, and an
     * exception returns its message.
     */
    private suspend fun sprawdzCzyJestNowaWersjaAsync(): AktualizacjaInfo {
        val client = HttpClient(CIO) {
            install(HttpTimeout) { requestTimeoutMillis = 120000 }
            engine {
                endpoint.connectTimeout = 1500
                endpoint.socketTimeout = 10500
            }
        }
        return client.use {
            try {
                val response = client.get(
                    "$adresUslugi/get-app-info/xTerminal.apk" +
                            "?customer=$idOPST" +
                            "&serial-number=$numerSeryjny" +
                            "&version=$wersja" +
                            "&sdk-info=$wersjaSdk"
                )
                if (response.status != HttpStatusCode.OK)
                    return@use AktualizacjaInfo(false, "", response.status.value.toString())

                val wersjaString = response.headers["file-version"] ?: ""
                val wersjaAktualizacja = wersjaStringDoInt(wersjaString)
                // Here the options JSON is the response body, and it feeds both the requirements
                // check and the info text.
                val opcje = response.bodyAsText()
                if (sprawdzCzyWersjaSpelniaWymagania(
                        wersjaAktualizacja,
                        opcje
                    )
                ) {

                    AktualizacjaInfo(
                        true,
                        wersjaIntDoStringRC(wersjaAktualizacja),
                        pobierzInfoONowejWersji(opcje)
                    )
                } else
                    AktualizacjaInfo(false)

            } catch (e: Exception) {
                AktualizacjaInfo(false, "",  e.message ?: "")
            }
        }
    }

    companion object {
        fun wersjaStringDoInt(version: String): Int {
            if (version.isEmpty())
                return 0
            return try {
                val numbers = version.split(".")
                val a = if (numbers.isNotEmpty()) numbers[0].toInt() else 0
                if (numbers.size == 1)
                    return a
                val b = if (numbers.size >= 2) numbers[1].toInt() else 0
                val c = if (numbers.size >= 3) numbers[2].toInt() else 0
                val d = if (numbers.size >= 4) numbers[3].toInt() else 0
                val alpha = a.coerceAtMost(2100)
                val beta = b.coerceAtMost(99)
                val gamma = c.coerceAtMost(99)
                val omega = d.coerceAtMost(9)
                //wersjaInt należy czytać też od tyłu
                (((alpha * 100 + beta) * 100 + gamma) * 10 + omega)
            } catch (e: NumberFormatException) {
                0
            }
        }

        fun wersjaIntDoString(version: Int): String {
            if (version == 0)
                return ""
            if (version < 10000)
                return version.toString()
            var v = version
            val omega = v.mod(10)
            v /= 10
            val gamma = v.mod(100)
            v /= 100
            val beta = v.mod(100)
            v /= 100
            val alpha = v
            return "$alpha.$beta.$gamma.$omega"
        }

        /**
         * Rc -  wersja kandydat do publikowania
         * np. 1.0.2 rc1 w bazie to 100021
         */
        fun wersjaIntDoStringRC(version: Int): String {
            if (version == 0)
                return ""
            if (version < 10000)
                return version.toString()
            var v = version
            val omega = v.mod(10)
            v /= 10
            val gamma = v.mod(100)
            v /= 100
            val beta = v.mod(100)
            v /= 100
            val alpha = v
            // A zero third part is dropped, so 100000 gives 1.0. A last digit of 0 or 9 adds no
            // suffix, so 100029 gives 1.0.2 while 100021 gives 1.0.2 rc1.
            val rc = if (gamma == 0) "$alpha.$beta" else "$alpha.$beta.$gamma"
            return when (omega) {
                0, 9 -> rc
                else -> "$rc rc$omega"
            }
        }
    }
}
