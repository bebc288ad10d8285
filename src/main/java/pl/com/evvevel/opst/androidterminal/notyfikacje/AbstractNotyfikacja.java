package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.utils.OPUtils;

/**
 * Abstrakcyjna klasa Notyfikacji.<br>
 * Nie ma implementacji - służy do budowy następczych klas Notyfikacji i zawiera najbardziej podstawowe pola.
 */
public abstract class AbstractNotyfikacja {

	/**
	 * Obiekt notyfikacji.
	 */
	protected Notification _notyfikacja;

	/**
	 * Menadżer notyfikacji.
	 */
	protected NotificationManagerCompat _notificationManager;

	/**
	 * Identyfikator notyfikacji.
	 */
	protected int _idNotyfikacji;

	/**
	 * "Główna" klasa Aplikacji.
	 */
	protected App _app;

	/**
	 * Domyślny kolor tła notyfikacji.
	 */
	private final int _kolorTlaDomyslny;

	/**
	 * Domyślny kolor czcionki notyfikacji.
	 */
	private final int _kolorCzcionkiDomyslny;

	/**
	 * The builder keeps these same objects, so every build() rewrites their text and colours in
	 * place before building.
	 */
	private final RemoteViews _notyfikacja_mala;
    private final RemoteViews _notyfikacja_duza;

	/**
	 * Obiekt klasy {@link NotificationCompat.Builder} służącej do tworzenia notyfikacji.
	 */
	protected NotificationCompat.Builder _builder;

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Klucz kanału powiadomień.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 * @param pendingIntent {@link PendingIntent} definiujący akcję po kliknięciu notyfikacji. Null - brak akcji.
	 * @param autoCancel Czy notyfikacja ma być automatycznie zamykana.
	 * @param iidIkony Id zasobu z ikoną.
	 * @param kolorTlaDomyslny Kolor tła notyfikacji. Null - kolor domyślny.
	 * @param kolorCzcionkiDomyslny Kolor czcionki notyfikacji. Null - kolor domyślny.
	 */
	AbstractNotyfikacja(App app, String kanalPowiadomien, int idNotyfikacji, PendingIntent pendingIntent, boolean autoCancel, Integer iidIkony, Integer kolorTlaDomyslny, Integer kolorCzcionkiDomyslny) {
		_app = app;
		_notificationManager = NotificationManagerCompat.from(_app);
		_idNotyfikacji = idNotyfikacji;
		// Ikona z parametru nie jest obecnie używana.
		if (iidIkony!=null && iidIkony>=1) {
			iidIkony.intValue();
		}
		// Null means take the colour from the application's theme; 0 is returned when the
		// attribute is not set there.
		if (kolorTlaDomyslny==null) {
			final TypedArray styledAttributes = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_kolorTlaDomyslny = styledAttributes.getColor(16, 0);
			// A TypedArray must be recycled once it has been read, because it is a pooled object.
			styledAttributes.recycle();
		} else {
			_kolorTlaDomyslny = kolorTlaDomyslny;
		}
		if (kolorCzcionkiDomyslny==null) {
			final TypedArray styledAttributes = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_kolorCzcionkiDomyslny = styledAttributes.getColor(12, 0);
			styledAttributes.recycle();
		} else {
			_kolorCzcionkiDomyslny = kolorCzcionkiDomyslny;
		}

		_notyfikacja_mala = new RemoteViews(_app.getPackageName(), R.layout.notyfikacja_mala);
	    _notyfikacja_mala.setTextViewText(R.id.notyfikacja_mala_tekst, _app.getText(R.string.Terminal_dziala));
	    // RemoteViews calls the named view method by reflection with this ARGB value, so the name
	    // must match a remotable view method that takes an int.
	    _notyfikacja_mala.setInt(R.id.notyfikacja_mala_tekst, "setTextColor", _kolorCzcionkiDomyslny);
	    _notyfikacja_mala.setInt(R.id.notyfikacja_mala_ramka, "setBackgroundColor", _kolorTlaDomyslny);

	    _notyfikacja_duza = new RemoteViews(_app.getPackageName(), R.layout.notyfikacja_duza);
	    _notyfikacja_duza.setTextViewText(R.id.notyfikacja_duza_tekst, _app.getText(R.string.Terminal_dziala));
	    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_tekst, "setTextColor", _kolorCzcionkiDomyslny);
	    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_ramka, "setBackgroundColor", _kolorTlaDomyslny);


	    // Ongoing means the user cannot swipe it away. PRIORITY_MAX and the sound and vibrate
	    // defaults only take effect below Android 8, where channels do not yet govern them. The
	    // heads-up view reuses the small layout.
	    _builder = new NotificationCompat.Builder(app.getApplicationContext(),kanalPowiadomien)
			.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(_notyfikacja_mala)
            .setCustomHeadsUpContentView(_notyfikacja_mala)
            .setCustomBigContentView(_notyfikacja_duza)
			.setSmallIcon(R.drawable.ic_launcher)
			.setWhen(System.currentTimeMillis())
			.setOngoing(true)
			.setOnlyAlertOnce(false)
			.setAutoCancel(autoCancel)
	        .setContentIntent(pendingIntent)
			.setDefaults(NotificationCompat.DEFAULT_SOUND|NotificationCompat.DEFAULT_VIBRATE)
			.setPriority(NotificationCompat.PRIORITY_MAX);
	}

	/**
	 * Tworzy obiekt notyfikacji.
	 * @return utworzony obiekt {@link #_notyfikacja}.
	 */
	public Notification build() {
		// Builds with the default text and the non-alarm colours.
		return build(null, false);
	}

	/**
	 * Null or empty text falls back to the Terminal_dziala string. Both branches set the colours
	 * on every call because the views are shared. Without that, an alarm build would leave white
	 * on red in later normal builds.
	 */
	protected Notification build(String tekst, boolean alarm) {String s;
		if (OPUtils.isEmpty(tekst)) {
			s = _app.getString(R.string.Terminal_dziala);
		} else {s = tekst;}

		_notyfikacja_mala.setTextViewText(R.id.notyfikacja_mala_tekst, s);
	    _notyfikacja_duza.setTextViewText(R.id.notyfikacja_duza_tekst, s);
		if (alarm){
			_notyfikacja_mala.setInt(R.id.notyfikacja_mala_tekst, "setTextColor", _app.getResources().getColor(R.color.bialy,null));
		    _notyfikacja_mala.setInt(R.id.notyfikacja_mala_ramka, "setBackgroundColor", _app.getResources().getColor(R.color.czerwony,null));

		    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_tekst, "setTextColor", _app.getResources().getColor(R.color.bialy,null));
		    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_ramka, "setBackgroundColor", _app.getResources().getColor(R.color.czerwony,null));

		}else{
			_notyfikacja_mala.setInt(R.id.notyfikacja_mala_tekst, "setTextColor", _kolorCzcionkiDomyslny);
		    _notyfikacja_mala.setInt(R.id.notyfikacja_mala_ramka, "setBackgroundColor", _kolorTlaDomyslny);

		    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_tekst, "setTextColor", _kolorCzcionkiDomyslny);
		    _notyfikacja_duza.setInt(R.id.notyfikacja_duza_ramka, "setBackgroundColor", _kolorTlaDomyslny);
		}

		// The result is also kept in _notyfikacja, so callers and subclasses see the last built
		// object.
		_notyfikacja = _builder.build();
		return _notyfikacja;
	}

	/**
	 * Uruchamia prezentację notyfikacji.
	 * @param tekst Tekst wyświetlony na klasycznej notyfikacji systemowej. Null - domyślny tekst.
	 * @param tekstMgly Tekst wyświetlony przez syntezator mowy.
	 * @param poziomGlosnosciNotyfikacji Poziom głośności notyfikacji.
	 * @param alarm Czy traktować jak alarm.
	 */
	public abstract void start(String tekst, String tekstMgly, int poziomGlosnosciNotyfikacji, boolean alarm);

	/**
	 * Zwraca podstawowy kolor tekstu przy bierzących ustawieniach systemowych.
	 * @param context context aplikacji
	 * @return podstawowy kolor tekstu
	 */
	public static int getSystemTextColor(Context context) {
		// This is resolved against the theme of the given context, so an activity and the
		// application context may give different colours.
		final Resources.Theme theme = context.getTheme();
        final TypedValue typedvalueattr = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedvalueattr, true);
        if (typedvalueattr.resourceId != 0) {
        	return context.getResources().getColorStateList(typedvalueattr.resourceId, theme).getDefaultColor();
        }
    	return typedvalueattr.data;
	}

	/**
	 * Zwraca drugoplanowy kolor tekstu przy bierzących ustawieniach systemowych.
	 * @param context context aplikacji
	 * @return drugoplanowy kolor tekstu
	 */
	public static int getSystemTextColorSecondary(Context context) {
		// This is the same lookup as getSystemTextColor, for the secondary attribute.
		final Resources.Theme theme = context.getTheme();
        final TypedValue typedvalueattr = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorSecondary, typedvalueattr, true);
        if (typedvalueattr.resourceId != 0) {
        	return context.getResources().getColorStateList(typedvalueattr.resourceId, theme).getDefaultColor();
        }
    	return typedvalueattr.data;
	}
}
