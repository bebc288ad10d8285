/*
 * Defines a notification with a fixed appearance and a fixed tap action, configured entirely
 * through NotyfikacjaZanikajaca's constructor. Callers give only the App, the channel and the
 * notification id. Tapping it opens OknoPulpit in a new task through an immutable PendingIntent,
 * with drawable dialog_zlecenie_z_gieldy and colors R.color.zolty and R.color.czarny.
 */
package pl.com.evvevel.opst.androidterminal.notyfikacje

import android.app.PendingIntent
import android.content.Intent

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.aplikacja.App
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit

/**
 * Request code 0 together with an identical OknoPulpit intent means all instances share one
 * PendingIntent identity. The colors are resolved once, when the object is constructed.
 */
class NotyfikacjaGielda(app:App,
                        kanalPowiadomien:String?,
                        idNotyfikacji:Int): NotyfikacjaZanikajaca(app,
                                                                    kanalPowiadomien,
                                                                    idNotyfikacji,
                                                                    PendingIntent.getActivity(app, 0, Intent(app, OknoPulpit::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE),
                                                                    true,
                                                                    R.drawable.dialog_zlecenie_z_gieldy,
                                                                    app.resources.getColor(R.color.zolty),
                                                                    app.resources.getColor(R.color.czarny))
