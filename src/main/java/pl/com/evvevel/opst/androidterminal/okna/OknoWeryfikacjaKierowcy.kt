/*
 * Runs a driver check screen. It asks for an upload URL, takes a camera photo, uploads it as JPEG
 * and then sends back the photo id the upload returned. Progress is kept in faza, which moves from
 * oczekiwanieNaUrl through oczekiwanieNaFoto, oczekiwanieNaUidFoto and oczekiwanieNaOdbiorUidFoto
 * to koniec. Listeners set on _OPST in onCreate move it forward when replies arrive, and the retry
 * button and the result handler both branch on it. The camera is started and stopped as a pair,
 * tracked by aparatWlaczony, and the upload runs in a MainScope coroutine that onDestroy cancels.
 */
package pl.com.evvevel.opst.androidterminal.okna

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.Image
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.aplikacja.WeryfikacjaKierowcy
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoTransmisyjne

/**
 * Builds on AbstractOknoTransmisyjne and overrides its hooks: initial setup, the Tak, Nie and
 * Anuluj clicks, result handling, the timeout setup and the retry click.
 */
class OknoWeryfikacjaKierowcy : AbstractOknoTransmisyjne() {

    /**
     * Every path here that calls wyslijUidFotoKierowcy assigns this first, either the uid from the
     * upload or an empty string in onDestroy. Reading it before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var uidFoto: String
    private lateinit var kontener_kamery: View
    private lateinit var podglad_kamery: PreviewView
    private lateinit var zdjecie: ImageView
    private lateinit var status: TextView

    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays null until the provider listener in wlaczAparat builds it, and zrobFoto returns early
     * while it is null.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var  cameraProvider: ProcessCameraProvider
    /**
     * Becomes true only after bindToLifecycle succeeds. wylaczAparat reads it to skip the
     * shutdown, and buttonNieClick reads it to choose between taking a photo and restarting the
     * camera.
     */
    private var aparatWlaczony: Boolean = false
    /**
     * MainScope runs the code after withContext on the main thread, so the result handling in
     * wyslijFoto can update views.
     */
    private val zakresWysylki = MainScope()

    /**
     * Set only in onCaptureSuccess, and the Tak button that leads to the upload is enabled only
     * after it has been set.
     */
    lateinit var foto: ByteArray
    /**
     * When true, pressing Anuluj before faza reaches koniec ends the whole program.
     */
    private var oblig = false
    /**
     * Filled by the URL reply listener and passed to the upload in wyslijFoto.
     */
    var urlDlaFotoWozu = ""

    /**
     * The phases run in the order declared, except that an ErrorRepeat upload result returns to
     * oczekiwanieNaFoto and an Error result jumps straight to koniec.
     */
    enum class FazaWeryfikacji {
        oczekiwanieNaUrl,
        oczekiwanieNaFoto,
        oczekiwanieNaUidFoto,
        oczekiwanieNaOdbiorUidFoto,
        koniec
    }
    var faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUrl


    /**
     * Registered in onCreate and unregistered at the very end of onDestroy.
     */
    private val odbiornikIntencji: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            obslugaIntencji(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //odbiornik komunikatow
        val intentFilter =
            IntentFilter(
                _app
                    .resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP)
            )
        // LocalBroadcastManager only delivers broadcasts sent inside this app's own process.
        LocalBroadcastManager.getInstance(this).registerReceiver(odbiornikIntencji, intentFilter)

        // The extras are read on every creation, so oblig is kept when the activity is recreated.
        intent.extras?.let {
            oblig = it.getBoolean("oblig",false)
        }

        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.onCreate", "", "")

        // At the start the camera container is shown, while the photo and the status text stay
        // hidden until a capture or a message arrives.
        kontener_kamery = findViewById(R.id.activity_weryfikacja_kierowcy_kontener_kamery)
        kontener_kamery.visibility = View.VISIBLE
        podglad_kamery = findViewById(R.id.activity_weryfikacja_kierowcy_podglad_kamery)
        zdjecie = findViewById(R.id.activity_weryfikacja_kierowcy_zdjecie)
        zdjecie.visibility = View.GONE
        status = findViewById(R.id.activity_weryfikacja_kierowcy_status_wyslania_foto)
        status.visibility = View.GONE

        // When the URL reply arrives, the URL is stored, faza becomes oczekiwanieNaFoto and the
        // camera starts.
        _OPST.setOnUrlDlaFotoKierowcyuOdbraneListener { wynik: String ->
            obebranoWynikRozkazu(wynik,true)
            stopDT()
            urlDlaFotoWozu = wynik
            faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaFoto
            wlaczAparat()
            _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy._OPST.setOnUrlDlaFotoKierowcyuOdbraneListener","wynik=$wynik","faza=$faza")
        }
        // The reply text is only written to the log; the screen shows a fixed resource message.
        // Setting faza to koniec means onDestroy sends nothing more and Anuluj no longer ends the
        // program.
        _OPST.setOnUidFotoKierowcyuOdbraneListener { wynik: String ->
            obebranoWynikRozkazu(_app.resToString(R.string.OknoWeryfikacjaKierowcy_Odebrano_identyfikator_zdjecia_Zaczyna_sie_jego_weryfikacja), true)
            faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.koniec
            restartDT()
            _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy._OPST.setOnUidFotoKierowcyuOdbraneListener","wynik=$wynik","faza=$faza")
        }
        // faza already starts as oczekiwanieNaUrl, so if this request fails, the retry button asks
        // for the URL again.
        pobierzUrlDlaFotoKierowcy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the scope is cancelled, withContext in wyslijFoto throws on return, so the result
        // handling never runs on a destroyed screen.
        zakresWysylki.cancel()
        // Clearing both listeners stops late replies from reaching this instance.
        _OPST.setOnUidFotoKierowcyuOdbraneListener( null )
        _OPST.setOnUrlDlaFotoKierowcyuOdbraneListener( null )
        wylaczAparat()
        // Every phase except koniec sends an empty id. For example, if the user leaves during
        // oczekiwanieNaFoto, uidFoto becomes "" and wyslijUidFotoKierowcy("") is called.
        when(faza){
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUrl -> {
                uidFoto = ""
                wyslijUidFotoKierowcy()
            }
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaFoto -> {
                uidFoto = ""
                wyslijUidFotoKierowcy()
            }
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUidFoto -> {
                uidFoto = ""
                wyslijUidFotoKierowcy()
            }
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaOdbiorUidFoto -> {
                uidFoto = ""
                wyslijUidFotoKierowcy()
            }
            else -> {}
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(odbiornikIntencji)
    }

    /**
     * Only the STOP action is handled, compared against the string resource each time. A null
     * intent or any other action is ignored.
     */
    private fun obslugaIntencji(intent: Intent?) {
        when (intent?.action) {
            _app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP) -> {
                zamknijDialog()
            }
            else -> {

            }
        }
    }

    /**
     * An exception while reading camera info counts as no camera, so wlaczAparat falls back to the
     * next option.
     */
    private fun hasCamera(cameraProvider: ProcessCameraProvider, cameraSelector: CameraSelector): Boolean {
        return try {
            cameraProvider.hasCamera(cameraSelector)
        } catch (e: CameraInfoUnavailableException) {
            e.printStackTrace()
            _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.hasCamera","faza="+faza,"Brak aparatu, Exception=$e")
            return false
        }
    }

    private fun wlaczAparat() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        // sprawdzenie dostępności aparatów
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProvider = cameraProviderFuture.get()
        // The front camera is tried first and the back camera second. If neither is found, the
        // status shows a no-camera message and aparatWlaczony stays false.
        var gotCameraSelector:CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
        if (!hasCamera(cameraProvider, gotCameraSelector)) {
            gotCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            if (!hasCamera(cameraProvider, gotCameraSelector)) {
                brakAparatu()
                return
            }
        }
        val cameraSelector = gotCameraSelector

        // The listener runs on the main executor because it changes views and binds the use cases
        // to this activity's lifecycle.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder()
                .build()
            preview.setSurfaceProvider(podglad_kamery.surfaceProvider)

            imageCapture = ImageCapture.Builder()
                .build()

            try {
                // Unbinding first means a restart from buttonNieClick does not leave the earlier
                // use cases bound alongside the new ones.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
                ukryjStatus()
                podglad_kamery.visibility = View.VISIBLE
                zdjecie.visibility = View.GONE
                // Tak is shown but stays disabled until a photo has been taken.
                pokazPrzyciskTak()
                wylaczPrzyciskTak()
                pokazPrzyciskNie()
                aparatWlaczony = true
                _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wlaczAparat","faza=$faza, aparatWlaczony=$aparatWlaczony")

            } catch(exc: Exception) {
                Log.e("xTerminal_OknoWeryfikacjaKierowcy", "Use case binding failed", exc)
                aparatWlaczony = false
                _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wlaczAparat","faza=$faza, aparatWlaczony=$aparatWlaczony","Exception=$exc")
            }

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * The guard keeps this from touching cameraExecutor and cameraProvider, which are lateinit,
     * when the camera never started. onDestroy calls this whatever the state.
     */
    private fun wylaczAparat(){
        if(aparatWlaczony) {
            podglad_kamery.visibility = View.GONE
            cameraExecutor.shutdown()
            cameraProvider.unbindAll()
            aparatWlaczony = false
        }
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wylaczAparat","aparatWlaczony=$aparatWlaczony, faza=$faza")
    }

    /**
     * Looks up the resource text, then calls the String version.
     */
    private fun pokazStatus(idTekst: Int) = pokazStatus(_app.resToString(idTekst))
    /**
     * The status text takes the place of the whole camera container.
     */
    private fun pokazStatus(tekst: String) {
        kontener_kamery.visibility = View.GONE
        status.visibility = View.VISIBLE
        status.text = tekst
    }
    /**
     * Restores the camera container and shows both buttons again.
     */
    private fun ukryjStatus() {
        kontener_kamery.visibility = View.VISIBLE
        status.visibility = View.GONE
        pokazPrzyciskTak()
        pokazPrzyciskNie()
    }

    private fun brakAparatu(){
        podglad_kamery.visibility = View.GONE
        pokazStatus(R.string.OknoWeryfikacjaKierowcy_Brak_aparatu)
    }

    /**
     * Ends the program only if oblig is set and faza has not reached koniec; otherwise this
     * override does nothing.
     */
    override fun buttonAnulujClick() {
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wylaczAparat","oblig=$oblig, faza=$faza")
        if(oblig && faza!=OknoWeryfikacjaKierowcy.FazaWeryfikacji.koniec) _app.koniecProgramu()
    }

    override fun buttonTakClick() {
        wyslijFoto()
    }

    /**
     * Nie acts as the shutter while the camera runs. A successful capture turns the camera off, so
     * the next press reopens the preview for a new shot.
     */
    override fun buttonNieClick() {
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.buttonNieClick","aparatWlaczony=$aparatWlaczony, faza=$faza")
        if( aparatWlaczony ) {
            zrobFoto()
        } else {
            wlaczAparat()
        }
    }

    private fun zrobFoto(){
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.zrobFoto","faza=$faza")
        // The local val shadows the property so that it can be used without null checks.
        val imageCapture = imageCapture ?: return

        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                // Runs on the main executor. The bitmap is decoded from the bytes of plane 0 and
                // then rotated using the rotation stored with the image.
                override fun onCaptureSuccess(image: ImageProxy) {
                    super.onCaptureSuccess(image)
                    var capturedImageBitmap: Bitmap? = null
                    image.image?.let{ capturedImageBitmap = it.toBitmap() }
                    // The rotation comes from the image info. For example, 270 turns the bitmap so
                    // that it displays upright.
                    capturedImageBitmap?.let{ capturedImageBitmap = capturedImageBitmap?.rotate(image.imageInfo.rotationDegrees.toFloat()) }
                    // Closing the proxy once decoding is done frees its buffer for the next
                    // capture.
                    image.close()
                    zdjecie.setImageBitmap(capturedImageBitmap)
                    capturedImageBitmap?.let{

                        // Compresses at JPEG quality 80, and these bytes are what wyslijFoto
                        // uploads.
                        foto = capturedImageBitmap!!.let{ bm->
                                ByteArrayOutputStream().apply {
                                    bm.compress( Bitmap.CompressFormat.JPEG, 80, this)
                                }.toByteArray()
                            }
                        // This runs only when decoding gave a bitmap. Otherwise the camera stays
                        // on and Tak stays disabled.
                        wylaczAparat()
                        zdjecie.visibility = View.VISIBLE
                        wlaczPrzyciskTak()
                    }
                    _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.zrobFoto.onCaptureSuccess","aparatWlaczony=$aparatWlaczony, faza=$faza")
                }
                // The error is only logged; the camera stays bound, so Nie can try again.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("xTerminal_OknoWeryfikacjaKierowcy", "Photo capture failed: ${exception.message}", exception.cause)
                }
            }
        )
    }

    private fun Image.toByteArray(): ByteArray {
        val buffer = planes[0].buffer
        buffer.rewind()
        val data = ByteArray(buffer.capacity())
        return data
    }

    /**
     * Rewinds the buffer so it copies the whole buffer from position zero, then decodes the bytes
     * as a compressed image.
     */
    private fun Image.toBitmap(): Bitmap {
        val buffer = planes[0].buffer
        buffer.rewind()
        val data = ByteArray(buffer.capacity())
        buffer.get(data)
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    /**
     * The filter argument true smooths the result, and a 90 or 270 degree turn swaps width and
     * height.
     */
    private fun Bitmap.rotate(degrees: Float)  :Bitmap =
        Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees) }, true)


    private fun wyslijFoto() {
        ustawDoTransmisji(15)
        restartDT()

        zdjecie.visibility = View.GONE
        zakresWysylki.launch {
            val wynik = withContext( Dispatchers.IO ) {
                // faza is set before the call, so a failed transmission makes the retry button
                // call wyslijFoto again.
                faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUidFoto
                _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wyslijFoto","urlDlaFotoWozu=$urlDlaFotoWozu, faza=$faza")
                _OPST._weryfikacjaKierowcy.wyslijFoto( foto , urlDlaFotoWozu)
            }
            stopDT()

            // Ok stores the uid and sends it, ErrorRepeat shows the error and goes back to waiting
            // for a photo, Error ends the check, and a null result counts as an unconfirmed reply.
            when( (wynik?.result ?: null) ) {
                WeryfikacjaKierowcy.SendFileResulEnum.Ok -> {
                    faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaOdbiorUidFoto
                    uidFoto = wynik!!.uid
                    wyslijUidFotoKierowcy()
                }
                WeryfikacjaKierowcy.SendFileResulEnum.ErrorRepeat-> {
                    // faza is still oczekiwanieNaUidFoto while the message is handled, so
                    // obebranoWynikRozkazu shows the status and disables Tak before the phase goes
                    // back to oczekiwanieNaFoto.
                    obebranoWynikRozkazu( wynik!!.errorText , true)
                    faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaFoto
                }
                WeryfikacjaKierowcy.SendFileResulEnum.Error-> {
                    // faza is set first, so the result handler shows the message through its
                    // koniec branch.
                    faza = OknoWeryfikacjaKierowcy.FazaWeryfikacji.koniec
                    obebranoWynikRozkazu( wynik!!.errorText , true)
                }
                null -> {
                    niepotwierdzonyOdbiorRozkazu( "" )
                }
            }
            _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.wyslijFoto","wynik=$wynik","faza=$faza")
            Log.d("xTerminal_OknoWeryfikacjaKierowcy", "wyslijFoto: $wynik")
        }
    }

    /**
     * Retries the step for the current phase. In oczekiwanieNaFoto or koniec it does nothing.
     */
    override fun transmisjaNieudanaPrzyciskPonowClick() {
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.transmisjaNieudanaPrzyciskPonowClick","faza=$faza")
        when(faza){
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUrl -> pobierzUrlDlaFotoKierowcy()
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUidFoto -> wyslijFoto()
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaOdbiorUidFoto -> wyslijUidFotoKierowcy()
            else -> {}
        }
    }

    override fun ustawCzasZaniku() {
        ustawCdtInterval(15, 1)
        pokazPostep(15)
        restartDT()
    }

    /**
     * A true iWynik runs the base handling and ends the transmission. The phase then decides how
     * the message is shown, and only oczekiwanieNaUidFoto also resets the buttons.
     */
    override fun obebranoWynikRozkazu( iOpisWyniku: String , iWynik: Boolean) {
        _app._archiwumPracyLista.dodajWpis_TYP_KOD("OknoWeryfikacjaKierowcy.obebranoWynikRozkazu","iOpisWyniku=$iOpisWyniku, iWynik=$iWynik","faza=$faza")
        if(iWynik) {
            super.obebranoWynikRozkazu(iOpisWyniku, iWynik)
            koniecTransmisji()
        }
        when(faza){
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaUidFoto -> {
                pokazStatus(iOpisWyniku)
                stopDT()
                pokazPrzyciskNie()
                pokazPrzyciskTak()
                wylaczPrzyciskTak()
            }
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.oczekiwanieNaOdbiorUidFoto -> {
                pokazStatus(iOpisWyniku)
            }
            OknoWeryfikacjaKierowcy.FazaWeryfikacji.koniec -> {
                pokazStatus(iOpisWyniku)
            }
            else -> {}
        }
    }

    /**
     * Tak and Nie start hidden and Tak starts disabled until the camera binds. stopDT at the end
     * undoes the restartDT inside ustawCzasZaniku.
     */
    override fun ustawieniaPoczatkowe() {
        ustawTytul(R.string.OknoWeryfikacjaKierowcy_Naglowek)
        ustawSzablonTresci(R.layout.activity_weryfikacja_kierowcy)
        ustawPrzyciskTak(R.string.OknoWeryfikacjaKierowcy_Przycisk_TAK)
        ukryjPrzyciskTak()
        wylaczPrzyciskTak()
        ustawPrzyciskNie(R.string.OknoWeryfikacjaKierowcy_Przycisk_NIE)
        ukryjPrzyciskNie()
        pokazPrzyciskAnuluj()
        pokazRamkePrzyciskow()
        ustawCzasZaniku()
        stopDT()
    }

    /**
     * Both requests start the same way: ustawDoTransmisji, restartDT, then the call on _OPST.
     * Their replies arrive through the listeners set in onCreate.
     */
    fun pobierzUrlDlaFotoKierowcy(){
        ustawDoTransmisji(15)
        restartDT()
        _OPST.pobierzUrlDlaFotoKierowcy()
    }
    fun wyslijUidFotoKierowcy(){
        ustawDoTransmisji(15)
        restartDT()
        _OPST.wyslijUidFotoKierowcy( uidFoto )
    }

    companion object {
        private const val TAG = "xTerminal_OknoWeryfikacjaKierowcy"
    }

}
