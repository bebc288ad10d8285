package pl.com.evvevel.opst.androidterminal.dialogi;

/**
 * Słownik identyfikatorów dla dialogów
 */
public class DialogiID {

	/**
	 * Pusta wartość dla zdefiniowania dialogu
	 */
	public static final int BRAK_DIALOGU = 0;

	/**
	 * Dialog logowanie
	 */
	public static final int DIALOG_LOGOWANIE = 1;

	/**
	 * Dialog ogólny informacja o czymś
	 */
	public static final int DIALOG_INFORMACJA = 3;

	/**
	 * Dialog końca przerwy
	 */
	public static final int DIALOG_KONIEC_PRZERWY = 4;

	/**
	 * Dialog przerwy
	 */
	public static final int DIALOG_PRZERWA = 5;

	/**
	 * Dialog do generatora wypisów
	 */
	public static final int DIALOG_WYPIS = 6;

	/**
	 * Dialog zmiany statusu
	 */
	public static final int DIALOG_ZMIANA_STATUSU = 7;

	/**
	 * Dialog generatora reklamacji
	 */
	public static final int DIALOG_REKLAMACJE = 8;

	/**
	 * Dialog specjalnego polecenia
	 */
	public static final int DIALOG_POLECENIE_SPECJALNE = 9;

	/**
	 * Dialog polecenia z parametrami
	 */
	public static final int DIALOG_POLECENIE_Z_PARAMETRAMI = 11;

	/**
	 * Dialog reklamacji z parametrami
	 */
	public static final int DIALOG_REKLAMACJA_Z_PARAMETRAMI = 12;

	/**
	 * Dialog nowego SMS-a
	 */
	public static final int DIALOG_NOWY_SMS = 13;

	/**
	 * Dialog od centrali
	 */
	public static final int DIALOG_DIALOG_OD_CENTRALI = 14;

	/**
	 * Dialog wyświetlający alarm
	 */
	public static final int DIALOG_DIALOG_OD_CENTRALI_ALARM = 15;

	/**
	 * Dialog wyświetlający o akcji ratowniczej
	 */
	public static final int DIALOG_DIALOG_OD_CENTRALI_AKCJA_RATOWNICZA = 16;

	/**
	 * Dialog archiwum wiadomości
	 */
	public static final int DIALOG_ARCHIWUM_WIADOMOSCI = 17;

	/**
	 * Dialog archiwum zleceń
	 */
	public static final int DIALOG_ARCHIWUM_ZLECEN = 18;

	/**
	 * Dialog napadu
	 */
	public static final int DIALOG_NAPAD = 19;

	/**
	 * Dialog wyłączenia terminala
	 */
	public static final int DIALOG_WYLACZENIE_TERMINALA = 20;

	/**
	 * Dialog obsługi rozliczenia
	 */
	public static final int DIALOG_OBSLUGA_ROZLICZENIA = 21;

	/**
	 * Dialog rozliczenia
	 */
	public static final int DIALOG_ROZLICZENIE = 22;

	/**
	 * Dialog rozpoczęcia pracy
	 */
	public static final int DIALOG_START_PRACA = 23;

	/**
	 * Dialog końca pracy
	 */
	public static final int DIALOG_KONIEC_PRACY = 24;

	/**
	 * Dialog do akceptacji lub odrzucenia wysłenego zlecenia
	 */
	public static final int DIALOG_ZLECENIE_DO_WYKONANIA = 25;

	/**
	 * Dialog do akceptacji lub odrzucenia wysłenego zlecenia z bazy giełdy zleceń
	 */
	public static final int DIALOG_ZLECENIE_Z_GIELDY = 26;

	/**
	 * Dialog na łapkę!
	 */
	public static final int DIALOG_LAPKA = 27;

	/**
	 * Dialog obsługi zlecenia
	 */
	public static final int DIALOG_OBSLUGA_ZLECENIA = 28;

	/**
	 * Dialog obsługi wykonywania telefonu
	 */
	public static final int DIALOG_TELEFON_DO_KLIENTA = 29;

	/**
	 * Dialog obsługi startu zlecenia
	 */
	public static final int DIALOG_START_ZLECENIA = 30;

	/**
	 * Dialog obsługi "na miejscu"
	 */
	public static final int DIALOG_NA_MIEJSCU = 31;

	/**
	 * Dialog obsługi "brak klienta"
	 */
	public static final int DIALOG_BRAK_KLIENTA = 32;

	/**
	 * Dialog obsługi startu kursu pasażera
	 */
	public static final int DIALOG_START_KURSU = 33;

	/**
	 * Dialog obsługi końca kursu pasażera
	 */
	public static final int DIALOG_KONIEC_KURSU = 34;
}
