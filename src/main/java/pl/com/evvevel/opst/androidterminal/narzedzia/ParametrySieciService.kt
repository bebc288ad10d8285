/*
 * Fetches ParametrySieci JSON over HTTP and keeps the last good copy in the app's private storage
 * as a fallback. pobierz launches a coroutine on the main dispatcher. pobierzAsync downloads the
 * text, strips the BOM and line comments, decodes it, and saves it with zapiszDoPliku. A non-OK
 * status, an empty body or any thrown error yields null, which falls back to odczytajZPliku, and
 * if that also fails, to a default ParametrySieci(). parametry is replaced before koniec runs.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia

import android.content.Context

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import pl.com.evvevel.opst.androidterminal.aplikacja.App

private const val C_NAZWA_PLIKU = "parametry_sieci.ini"
/**
 * Unknown keys are skipped, so extra fields in the text do not make decoding fail.
 */
private val sieciJson = Json {
    prettyPrint = true
    encodeDefaults = false
    ignoreUnknownKeys = true
    coerceInputValues = false
    isLenient = false
    allowSpecialFloatingPointValues = false
    allowStructuredMapKeys = false
    useArrayPolymorphism = false
}

class ParametrySieciService(
    private val _app: App,
) {
    var parametry: ParametrySieci = ParametrySieci()
        private set

    fun pobierz(
        urlBase: String,
        koniec: () -> Unit,
    ) {
        // koniec runs on the main thread after parametry has been replaced, so it can read the new
        // value.
        CoroutineScope(Dispatchers.Main).launch {
            parametry = pobierzAsync("$urlBase/parametry_sieci.ini")
            koniec()
        }
    }


    private suspend fun pobierzAsync(url: String): ParametrySieci {
        return HttpClient(CIO) {
            install(HttpTimeout) {
                // The whole request may last up to 120 s, while connecting is limited to 1.5 s and
                // socket inactivity to 10.5 s.
                requestTimeoutMillis = 120000
            }
            engine {
                endpoint.connectTimeout = 1500
                endpoint.socketTimeout = 10500
            }
        }.use { client ->
            try {
                val response: HttpResponse = client.prepareGet(url).execute()
                if (response.status == HttpStatusCode.OK) {
                    var s =
                        response.bodyAsText().removePrefix("\uFEFF").trim()
                    //usuń komentarze do końca linii
                    s = "//[^\"]*?\n".toRegex().replace(s, "")
                    if (s.isNotEmpty()) {
                        val sp = sieciJson.decodeFromString<ParametrySieci>(s)
                        // The text is saved only after decoding succeeds, so the stored copy
                        // always parses with the same Json.
                        zapiszDoPliku(s)
                        sp
                    } else null
                } else
                    null
            } catch (e: Throwable) {
                e.printStackTrace()
                _app._archiwumPracyLista.dodajWpis_TYP_KOD(
                    "ParametrySieciService.pobierzAsync", e.localizedMessage
                )
                null
            }
        } ?: odczytajZPliku()
    }

    private fun zapiszDoPliku(s: String) {
        try {
            _app.openFileOutput(C_NAZWA_PLIKU, Context.MODE_PRIVATE).apply {
                write(s.toByteArray())
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _app._archiwumPracyLista.dodajWpis_TYP_KOD(
                "ParametrySieciService.zapiszDoPliku", e.localizedMessage
            )
        }
    }

    private fun odczytajZPliku(): ParametrySieci {
        val s: ParametrySieci
        try {
            s = _app.openFileInput(C_NAZWA_PLIKU).run {
                // available() is taken as the whole file size, and the file is read in one call.
                val len = available()
                val bytes = ByteArray(len)
                read(bytes)
                val s1 = bytes.decodeToString()
                close()
                sieciJson.decodeFromString<ParametrySieci>(s1)
            }
            return s
        } catch (e: Throwable) {
            e.printStackTrace()
            _app._archiwumPracyLista.dodajWpis_TYP_KOD(
                "ParametrySieciService.odczytajZPliku", e.localizedMessage
            )
            return ParametrySieci()
        }
    }
}
