/*
 * Launches an external taximeter app from init alone: it looks up the launch intent of the package
 * named in resources, opens a web page window instead when none is found, and otherwise starts the
 * app, adding order details as extras when an order is given. With a null App nothing happens.
 */
package pl.com.evvevel.opst.androidterminal.ui

import android.content.Intent
import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.aplikacja.App
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace

class XTaksometr(
    val iApp: App?,
    val iZlecenie: ArchiwaliumZlecenie?
) {
    init {
        if (iApp != null) {
            val packageManager = iApp.packageManager
            val intent =
                packageManager?.getLaunchIntentForPackage(iApp.resToString(R.string.xTaksometr_GN_PACKAGE))
            if (intent == null)
                iApp.startOknoOtwarcieStronyWWWShow(
                    R.string.xTaksometr_Taksometr_mozna_pobrac_na_stronie,
                    R.string.xTaksometr_Strona_WWW_taksometru
                )
            else {
                //wywolaj xTaksometr
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Extras are added only with an order; the price is CenaZaKurs divided by 100,
                // e.g. 2550 becomes 25.5, and the pickup address uses the main area, or an empty
                // string when that is null.
                if (iZlecenie != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("orderId", iZlecenie.IdZlecenie)
                        .putExtra("payment", iZlecenie.Platnosc)
                        .putExtra(
                            "pickUp_address",
                            MojeZleceniaBiezace.podajAdresDlaGoogleMaps(
                                iZlecenie,
                                iApp.opst?.obszarGlowny ?: ""
                            )
                        )
                        .putExtra("pickUp_gpsn", iZlecenie.GPSN)
                        .putExtra("pickUp_gpse", iZlecenie.GPSE)
                        .putExtra("destination_address", iZlecenie.Dokad)
                        .putExtra("destination_gpsn", iZlecenie.GPSN_dokad)
                        .putExtra("destination_gpse", iZlecenie.GPSE_dokad)
                        .putExtra("price", iZlecenie.CenaZaKurs.toDouble() / 100.toDouble())
                        .putExtra("passenger_phone", iZlecenie.TelefonDoKlienta)
                }
                // The app is started with or without extras once its package was found.
                iApp.startActivity(intent)
            }
        }
    }
}
