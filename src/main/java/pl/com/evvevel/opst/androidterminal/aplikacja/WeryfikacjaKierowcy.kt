package pl.com.evvevel.opst.androidterminal.aplikacja

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.io.use
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus
import pl.com.evvevel.opst.androidterminal.narzedzia.appJson
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace

class WeryfikacjaKierowcy(private val app: App) {

    private var weryfikacjaStatus = 0
    private var poprzedniWeryfikacjaStatus = 0
    private var weryfikacjaMozliwaDo = 0.0
    private var wozZawieszony = false

    private var odczytaneInfoTrwaWeryfikacja = false

    /**
     * Blokada przed automatycznym ustawieniem statusu weryfikacji.
     */
    private var blokadaWeryfikacji = false

    val isZezwolenieWyzwalaniaWeryfikacji: Boolean
        get() = weryfikacjaStatus == 6

    fun set_odczytaneInfoTrwaWeryfikacja() {
        odczytaneInfoTrwaWeryfikacja = true
    }

    /**
     * Ustawienie blokady weryfikacji; gdy wylaczona -> przyjmowane sa nowe statusy weryfikacji
     * @param value wartosc nowej blokady
     */
    fun set_blokadaWeryfikacji(value: Boolean) {
        blokadaWeryfikacji = value
    }

    /**
     * Wysyla wykonane zdjecie do serwera i odbiera informacje zwrotna
     * @param foto zdjecie w postaci tablicy bajtow - jesli null to nie wysylamy nic, tylko odbieramy informacje z serwera
     * @param urlSerwera adres url serwera gdzie wyslane jest zdjecie
     * @return wynik wysylki zdjecia na serwer weryfikacyjny, jesli null to blad wyslania
     */
    suspend fun wyslijFoto(foto: ByteArray?, urlSerwera: String): SendFileResult? {
        // Declared outside try so the catch can log the raw reply when decoding fails.
        var wynik = ""
        // A new client is built and closed on each call. Connect limit 1.5 s, socket 10.5 s, whole
        // request 120 s.
        HttpClient(CIO) {
            install(HttpTimeout)
            {
                requestTimeoutMillis = 120000
            }
            engine {
                endpoint.connectTimeout = 1500
                endpoint.socketTimeout = 10500
            }
        }.use { klient ->
            try {
                wynik = klient.post {
                    url(urlSerwera)
                    contentType(ContentType.Image.JPEG)
                    setBody(foto)
                }.body<String>()
                app._archiwumPracyLista.dodajWpis_TYP_KOD(
                    "WeryfikacjaKierowcy.wyslijFoto",
                    "urlSerwera=$urlSerwera",
                    "wynik=$wynik",
                )
                // Poprawna odpowiedz serwera ma postac {"result": "ok"|"error-repeat"|"error", "error-text":"tekst bledu/Info", "uid":"id zdjecia"}
                return appJson.decodeFromString<SendFileResult?>(wynik)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                app._archiwumPracyLista.dodajWpis_TYP_KOD(
                    "WeryfikacjaKierowcy.wyslijFoto.Throwable",
                    "urlSerwera=$urlSerwera",
                    "wynik=$wynik, exception=${ex.message}",
                )
                return null
            }
        }
    }


    fun ustawStatusWeryfikacji(status: TOPSTWozStatus) {
        // While locked, incoming statuses are not even stored, so after unlocking, the next status
        // is compared with the last accepted one.
        if (blokadaWeryfikacji)
            return

        // Only a change of status is acted on, so a status repeated on every poll does not reopen
        // windows or repeat forced exits.
        if (weryfikacjaStatus == status.WeryfikacjaStatus())
            return // Reaguj tylko na zmianę statusu

        poprzedniWeryfikacjaStatus = weryfikacjaStatus
        weryfikacjaStatus = status.WeryfikacjaStatus()
        weryfikacjaMozliwaDo = status.WeryfikacjaMozliwaDo()
        wozZawieszony = app.opst.isWozZawieszony
        app._archiwumPracyLista.dodajWpis_TYP_KOD(
            "WeryfikacjaKierowcy.ustawStatusWeryfikacji",
            "weryfikacjaStatus=$weryfikacjaStatus" +
                    ", weryfikacjaMozliwaDo=${MojeZleceniaBiezace.oleToSec(weryfikacjaMozliwaDo) - MojeZleceniaBiezace.oleToSec(app.czasOPST)} s" +
                    ", wozZawieszony=$wozZawieszony",
            ""
        )
        obslugaStatusuWeryfikacji()
    }

    fun obslugaStatusuWeryfikacji() {
        when (weryfikacjaStatus) {
            0 -> {
                // Both fields start at 0, so no notification appears at startup. Resetting the
                // previous status makes later direct calls for status 0 silent, so it shows once
                // per transition.
                if (weryfikacjaStatus != poprzedniWeryfikacjaStatus) {
                    poprzedniWeryfikacjaStatus = weryfikacjaStatus
                    app.startOknoPowiadomienieZakonczonaWeryfikacja()
                }
            }

            1 -> {
                // A suspended vehicle is not forced to close the program.
                if (!wozZawieszony)
                    app.przymusoweWylacznieProgramu(R.string.WeryfikacjaKierowcy_Weryfikacja_kierowcy_zakonczona_negatywnie)
            }

            2 -> {
                if (!wozZawieszony)
                    app.przymusoweWylacznieProgramu(R.string.WeryfikacjaKierowcy_Nie_przeprowadzono_wymaganej_weryfikacji)
            }

            5 -> app.startOknoWeryfikacjaKierowcy(true)

            // Seconds left before the deadline. For example, if the deadline gives 1000 s and the
            // current time 940 s, this passes 60.
            6 -> app.weryfikacjaKierowcyStart(MojeZleceniaBiezace.oleToSec(weryfikacjaMozliwaDo) - MojeZleceniaBiezace.oleToSec(app.czasOPST))

            16 -> {
                // The flag is never cleared here, so once read, this notice stays hidden for the
                // rest of this object's life.
                if (!odczytaneInfoTrwaWeryfikacja)
                    app.startOknoPowiadomienieTrwaWeryfikacja(true)
            }

            17 -> app.startOknoPowiadomienieTrwaWeryfikacja(false)
        }
    }

    /**
     * Wynik dzialania funkcji [wyslijFoto]
     * @param result Wynik wysylanego zdjecia
     * @param errorText tekst bledu (jesli wystapi), inaczej pusty ciag tekstowy
     * @param uid kod zdjecia
     */
    @Serializable
    data class SendFileResult(
        val result: SendFileResulEnum = SendFileResulEnum.Error,
        @SerialName("error-text") val errorText: String = "",
        val uid: String = ""
    )

    /**
     * Wynik wysylanego zdjecia
     */
    @Serializable
    enum class SendFileResulEnum() { @SerialName("ok") Ok, @SerialName("error-repeat") ErrorRepeat, @SerialName("error") Error }
}
