/*
 * Plays short notification sounds. Each RodzajeJingli value is mapped by its ordinal to a raw
 * sound resource. Every play call creates its own MediaPlayer, which releases itself when playback
 * ends, so several sounds can overlap.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class Jingle {
	public enum RodzajeJingli {
		beep("beep", "opis_beep"),
		powitanie("powitanie", "opis_powitanie"),
		noweZlecenie("noweZlecenie", "opis_noweZlecenie"),
		zmianaTresciZlecenia("zmianaTresciZlecenia", "opis_zmianaTresciZlecenia"),
		wk("wk", "opis_wk"),
		wiadomosc("wiadomosc", "opis_wiadomosc"),
		wiadomoscDoWozu("wiadomoscDoWozu", "opis_wiadomoscDoWozu"),
		komunikat("komunikat", "opis_komunikat"),
		utrataLacznosci("utrataLacznosci", "opis_utrataLacznosci"),
		pierwszyWstrefie("pierwszyWstrefie", "opis_pierwszyWstrefie"),
		usunietyZeStrefy("usunietyZeStrefy", "opis_usunietyZeStrefy"),
		zdarzenie("zdarzenie", "opis_zdarzenie"),
		zmianaStatusuWozWStrefie("zmianaStatusuWozWStrefie", "opis_statusu_wozu_w_strefie");
		
		private RodzajeJingli(String ... opisy) {
			
		}
	} 

	/**
	 * Keys are enum ordinals, so reordering the enum changes which sound an integer id passed to
	 * play(int, int) selects.
	 */
	private HashMap<Integer, Integer> soundPoolMap;

	private Context context;

	public Jingle(Context iContext) {
		context = iContext;
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(RodzajeJingli.beep.ordinal(), R.raw.opstbeep);
		soundPoolMap.put(RodzajeJingli.powitanie.ordinal(), R.raw.powitanie);
		soundPoolMap.put(RodzajeJingli.noweZlecenie.ordinal(), R.raw.nowe_zlecenie);
		soundPoolMap.put(RodzajeJingli.zmianaTresciZlecenia.ordinal(), R.raw.zmiana_tresci_zlecenia);
		soundPoolMap.put(RodzajeJingli.wk.ordinal(), R.raw.wk);
		soundPoolMap.put(RodzajeJingli.wiadomosc.ordinal(), R.raw.wiadomosc);
		soundPoolMap.put(RodzajeJingli.wiadomoscDoWozu.ordinal(), R.raw.wiadomosc_do_wozu);
		soundPoolMap.put(RodzajeJingli.komunikat.ordinal(), R.raw.komunikat);
		soundPoolMap.put(RodzajeJingli.pierwszyWstrefie.ordinal(), R.raw.pierwszy_w_strefie);
		soundPoolMap.put(RodzajeJingli.usunietyZeStrefy.ordinal(), R.raw.usuniety_ze_strefy);
		soundPoolMap.put(RodzajeJingli.utrataLacznosci.ordinal(), R.raw.utrata_lacznosci);
		soundPoolMap.put(RodzajeJingli.zdarzenie.ordinal(), R.raw.zdarzenie);
		soundPoolMap.put(RodzajeJingli.zmianaStatusuWozWStrefie.ordinal(), R.raw.zmiana_statusu_woz_w_strefie);
	}

	@SuppressWarnings("deprecation")
	private int playSound(int sound, float volume, int loop) {
		try {
			// An id missing from the map unboxes a null and throws, and MediaPlayer.create returns
			// null when the resource can't be prepared; both cases end in the catch below, which
			// only prints the trace.
			MediaPlayer mp = MediaPlayer.create(context, soundPoolMap.get(sound));
			// Releasing on completion frees the player, since no reference to it is kept.
			mp.setOnCompletionListener(mp1 -> {
				mp1.release();
			});
			mp.setVolume(volume, volume);
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void play(int rodzajJinglaId, int poziomGlosnosci) {
		// Levels below 1 mean muted: nothing is played and no player is created.
		if (poziomGlosnosci<1) return;
		// OPUtils converts the integer level to the float that setVolume takes for both channels.
		float vol = OPUtils.poziomGlosnosciIntToFloat(poziomGlosnosci);
		playSound(rodzajJinglaId, vol, 0);
	}

	public void play(RodzajeJingli iRodzaj, int poziomGlosnosci) {
		play(iRodzaj.ordinal(), poziomGlosnosci);
	}

}
