package pl.com.evvevel.opst.stubs;

/*
 * Stand-in: the push-message service ("firebase" in the push access that the dispatch server gives
 * with 0x0C, field 0x21), which cannot be had here. Registering with the service's key gives the id
 * under which the server's pushes reach this installation (libs/TOPPushMessages stores it and
 * sends it with 0x0E): one id per key for the installation, derived from both.
 */

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UslugaPush {

	/** this installation of the program, as the service knows it (one per process) */
	private static final String INSTALACJA = UUID.randomUUID().toString();

	private UslugaPush() {
	}

	public static String zarejestruj(String klucz) {
		return UUID.nameUUIDFromBytes((INSTALACJA + "/" + klucz).getBytes(StandardCharsets.UTF_8)).toString();
	}
}
