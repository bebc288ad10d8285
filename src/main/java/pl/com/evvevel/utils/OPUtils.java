package pl.com.evvevel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;

/**
 * Shared helpers: a 32-bit tick counter, checksums, the protocol's simple frame encryption, OLE
 * date conversion and small text helpers.
 */
public final class OPUtils {

	/**
	 * Monotonic millisecond counter wrapped to 32 bits (0..0xFFFFFFFF). Callers treat 0 as "unset",
	 * so 0 is never returned.
	 */
	public static long GetTickCount() {
		long vTick = UInt(System.nanoTime() / 1000000L);
		return (vTick == 0) ? 1 : vTick;
	}

	/** Milliseconds from iThen to now; see GetTickCountSince(long, long). */
	public static int GetTickCountSince(long iThen) {
		return GetTickCountSince(GetTickCount(), iThen);
	}

	/**
	 * Milliseconds from iThen to iNow, modulo 2^32, so it survives the counter wrapping. A time a
	 * little after iNow gives a small negative result.
	 */
	public static int GetTickCountSince(long iNow, long iThen) {
		return (int) UInt(iNow - iThen);
	}

	/** The low 32 bits as an unsigned value. */
	public static long UInt(long iValue) {
		return iValue & 0xFFFFFFFFL;
	}

	/** Standard CRC-32 (as java.util.zip.CRC32), unsigned. */
	public static long ObliczCrc32(byte[] iBytes, int iOffset, int iLength) {
		CRC32 vCrc = new CRC32();
		vCrc.update(iBytes, iOffset, iLength);
		return vCrc.getValue();
	}

	/** CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, 0..65535. */
	public static int ObliczCrc16CCITT(byte[] iBytes, int iOffset, int iLength) {
		int vCrc = 0xFFFF;
		for (int i = iOffset; i < iOffset + iLength; i++) {
			vCrc ^= (iBytes[i] & 0xFF) << 8;
			for (int b = 0; b < 8; b++)
				vCrc = ((vCrc & 0x8000) != 0) ? ((vCrc << 1) ^ 0x1021) : (vCrc << 1);
			vCrc &= 0xFFFF;
		}
		return vCrc;
	}

	/**
	 * Encrypts bytes [iOffset, iOffset+iLength) in place. Only the low 32 bits of each key count.
	 * Each byte is XORed with a keystream byte (top byte of a 32-bit LCG seeded from iK1 and iK3,
	 * with iK2 as its odd increment) and with the previous ciphertext byte. Not strong
	 * cryptography. Undone by CryptSimpleL_Decrypt with the same keys.
	 */
	public static void CryptSimpleL_Encrypt(byte[] iBytes, int iOffset, int iLength, long iK1, long iK2, long iK3) {
		long vStan = UInt(UInt(iK1) * 0x9E3779B1L ^ UInt(iK3));
		long vKrok = UInt(iK2) | 1;
		int vPoprz = (int) (UInt(iK3) >>> 8) & 0xFF;
		for (int i = iOffset; i < iOffset + iLength; i++) {
			vStan = UInt(vStan * 1664525L + vKrok);
			vPoprz = (iBytes[i] ^ (int) (vStan >>> 24) ^ vPoprz) & 0xFF;
			iBytes[i] = (byte) vPoprz;
		}
	}

	/** Reverses CryptSimpleL_Encrypt in place; see there. */
	public static void CryptSimpleL_Decrypt(byte[] iBytes, int iOffset, int iLength, long iK1, long iK2, long iK3) {
		long vStan = UInt(UInt(iK1) * 0x9E3779B1L ^ UInt(iK3));
		long vKrok = UInt(iK2) | 1;
		int vPoprz = (int) (UInt(iK3) >>> 8) & 0xFF;
		for (int i = iOffset; i < iOffset + iLength; i++) {
			vStan = UInt(vStan * 1664525L + vKrok);
			int vSzyfr = iBytes[i] & 0xFF;
			iBytes[i] = (byte) (vSzyfr ^ (int) (vStan >>> 24) ^ vPoprz);
			vPoprz = vSzyfr;
		}
	}

	/**
	 * OLE date (days since 1899-12-30 00:00, fraction = time of day) from the calendar's wall-clock
	 * fields, whatever its time zone. Example: 2000-01-01 00:00 gives 36526.0.
	 */
	public static double DateToOleDateTime(GregorianCalendar iData) {
		GregorianCalendar vGmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		vGmt.clear();
		vGmt.set(iData.get(Calendar.YEAR), iData.get(Calendar.MONTH), iData.get(Calendar.DAY_OF_MONTH),
				iData.get(Calendar.HOUR_OF_DAY), iData.get(Calendar.MINUTE), iData.get(Calendar.SECOND));
		vGmt.set(Calendar.MILLISECOND, iData.get(Calendar.MILLISECOND));
		return vGmt.getTimeInMillis() / 86400000.0 + 25569.0;
	}

	/** Calendar in GMT whose fields are the OLE date's wall clock (the inverse of DateToOleDateTime). */
	public static GregorianCalendar OleDateTimeToDate(double iOleData) {
		GregorianCalendar vGmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		vGmt.setTimeInMillis(TerminToDate(iOleData).getTime());
		return vGmt;
	}

	/**
	 * The OLE date's wall clock as a Date read in GMT: callers format it with a GMT+00:00 formatter
	 * to print the wall clock unchanged.
	 */
	public static Date TerminToDate(double iOleData) {
		return new Date(Math.round((iOleData - 25569.0) * 86400000.0));
	}

	/** Time of day, "HH:mm". */
	public static String TerminToCzasString(double iOleData) {
		SimpleDateFormat vFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		vFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return vFormat.format(TerminToDate(iOleData));
	}

	/** Short date without the year, "dd-MM". */
	public static String TerminToDataString(double iOleData) {
		SimpleDateFormat vFormat = new SimpleDateFormat("dd-MM", Locale.getDefault());
		vFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return vFormat.format(TerminToDate(iOleData));
	}

	/** Full date, "dd-MM-yyyy". */
	public static String TerminToPelnaDataString(double iOleData) {
		SimpleDateFormat vFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		vFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return vFormat.format(TerminToDate(iOleData));
	}

	/** True for null or "". Takes CharSequence because some callers pass view text. */
	public static boolean isEmpty(CharSequence iTekst) {
		return (iTekst == null) || (iTekst.length() == 0);
	}

	/** Modulo with a non-negative result for a positive divisor: mod(-1, 5) == 4. */
	public static int mod(int iLiczba, int iDzielnik) {
		return ((iLiczba % iDzielnik) + iDzielnik) % iDzielnik;
	}

	/**
	 * Whether the text (trimmed) is an integer: an optional sign and one or more digits, of any
	 * length (phone numbers pass).
	 */
	public static boolean isLiczba(String iTekst) {
		if (iTekst == null)
			return false;
		String t = iTekst.trim();
		int vStart = (t.startsWith("+") || t.startsWith("-")) ? 1 : 0;
		if (t.length() <= vStart)
			return false;
		for (int i = vStart; i < t.length(); i++)
			if (t.charAt(i) < '0' || t.charAt(i) > '9')
				return false;
		return true;
	}

	/** First letter in upper case; null and "" are returned as they are. */
	public static String capitalize(String iTekst) {
		if (isEmpty(iTekst))
			return iTekst;
		return iTekst.substring(0, 1).toUpperCase(Locale.getDefault()) + iTekst.substring(1);
	}

	/** Volume level 0..10 as 0.0..1.0; levels outside are clamped. */
	public static float poziomGlosnosciIntToFloat(int iPoziom) {
		return Math.max(0, Math.min(10, iPoziom)) / 10f;
	}

	/** Joins the array with ", " for a log entry; null gives "". */
	public static String tablicaStringDoString(String[] iTablica) {
		return (iTablica == null) ? "" : String.join(", ", iTablica);
	}

	/**
	 * Digits of the text (e.g. a phone number) with a leading '+' kept: "+48 600-100-200" gives
	 * "+48600100200".
	 *
	 * @throws NumberFormatException when the text holds no digit (or is null)
	 */
	public static String CiagNaLiczbe(String iTekst) {
		if (iTekst == null)
			throw new NumberFormatException("null");
		String t = iTekst.trim();
		StringBuilder vWynik = new StringBuilder(t.startsWith("+") ? "+" : "");
		for (int i = 0; i < t.length(); i++)
			if (t.charAt(i) >= '0' && t.charAt(i) <= '9')
				vWynik.append(t.charAt(i));
		if (vWynik.length() == 0 || vWynik.toString().equals("+"))
			throw new NumberFormatException("Brak liczby: \"" + iTekst + "\"");
		return vWynik.toString();
	}
}
