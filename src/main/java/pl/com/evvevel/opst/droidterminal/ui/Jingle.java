/*
 * Preloads one SoundPool sample per RodzajeJingli value, keyed by ordinal, and plays them on
 * request. Most kinds play once. noweZlecenie keeps its stream id so StopNoweZlecenie can stop it,
 * and zmianaTresciZlecenia starts a timer that replays the sound until stopped. A stream id of 0
 * means nothing is tracked.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;

import java.util.HashMap;

import pl.com.evvevel.opst.droidterminal.R;

public class Jingle
{
	// Enums
	
	public enum RodzajeJingli
	{
		beep,
		powitanie, noweZlecenie, zmianaTresciZlecenia, wk,
		wiadomosc, wiadomoscDoWozu,
		komunikat, utrataLacznosci, pierwszyWstrefie, usunietyZeStrefy, zdarzenie,
	}
	
	// Members

	private Context context; 
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private int idStreamNoweZlecenie;
	private int idStreamZmianaTresciZlecenia;
	private CountDownTimer cdt;
	
	// Constructor
	
	public Jingle(Context iContext)
	{
		context = iContext;
		// At most 4 streams play at once, on the music audio stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		
		// Each of the twelve enum values gets an entry, so the map lookup in playSound always
		// finds a sample id.
		soundPoolMap.put(RodzajeJingli.beep.ordinal(), soundPool.load(context, R.raw.opstbeep, 1));
		soundPoolMap.put(RodzajeJingli.powitanie.ordinal(), soundPool.load(context, R.raw.powitanie, 1));
		soundPoolMap.put(RodzajeJingli.noweZlecenie.ordinal(), soundPool.load(context, R.raw.nowe_zlecenie, 1));
		soundPoolMap.put(RodzajeJingli.zmianaTresciZlecenia.ordinal(), soundPool.load(context, R.raw.zmiana_tresci_zlecenia, 1));
		soundPoolMap.put(RodzajeJingli.wk.ordinal(), soundPool.load(context, R.raw.wk, 1));
		soundPoolMap.put(RodzajeJingli.wiadomosc.ordinal(), soundPool.load(context, R.raw.wiadomosc, 1));
		soundPoolMap.put(RodzajeJingli.wiadomoscDoWozu.ordinal(), soundPool.load(context, R.raw.wiadomosc_do_wozu, 1));
		soundPoolMap.put(RodzajeJingli.komunikat.ordinal(), soundPool.load(context, R.raw.komunikat, 1));
		soundPoolMap.put(RodzajeJingli.pierwszyWstrefie.ordinal(), soundPool.load(context, R.raw.pierwszy_w_strefie, 1));
		soundPoolMap.put(RodzajeJingli.usunietyZeStrefy.ordinal(), soundPool.load(context, R.raw.usuniety_ze_strefy, 1));
		soundPoolMap.put(RodzajeJingli.utrataLacznosci.ordinal(), soundPool.load(context, R.raw.utrata_lacznosci, 1));
		soundPoolMap.put(RodzajeJingli.zdarzenie.ordinal(), soundPool.load(context, R.raw.zdarzenie, 1));
	}

	// Replays the content change sound every 3 s for 5 minutes
	private void StartTimerZmianaTresciZlecenia()
	{
		// Cancels a running timer first, so a second change restarts the cycle instead of stacking
		// two timers.
		StopZmianaTresciZlecenia();
		
		// 300000 ms total with 3000 ms ticks gives about 100 plays.
		cdt = new CountDownTimer(300000L, 3000L)
		{
		    public void onTick(long millisUntilFinished)
		    {
		    	try
		    	{
		    		// Stops the previous play so replays never overlap.
		    		if(idStreamZmianaTresciZlecenia != 0) soundPool.stop(idStreamZmianaTresciZlecenia);
		    		idStreamZmianaTresciZlecenia = playSound(RodzajeJingli.zmianaTresciZlecenia.ordinal(), 0);
		    	}
		    	catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }

		    public void onFinish()
		    {
		    	try
		    	{
		    		cancel();
		    	}
		    	catch(Exception ex)
		    	{
		    		// ignore
		    	}
		    }
		}.start();
	}
	
    private int playSound(int sound, int loop)
    {
    	float volume = 1.0f;
        // Plays at full volume on both channels, priority 1, normal rate; loop 0 plays once. The
        // returned stream id is what stop needs.
        return soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1.0f);
    }
	
	
	// Public methods

    public void Play(RodzajeJingli iRodzaj)
    {
    	switch(iRodzaj)
    	{
    		case noweZlecenie:
    			idStreamNoweZlecenie = playSound(iRodzaj.ordinal(), 0);
    			break;
    			
    		case zmianaTresciZlecenia:
    			StartTimerZmianaTresciZlecenia();
    			break;
    			
    		default:
    			playSound(iRodzaj.ordinal(), 0);
    			break;
    	}
    }
    
    public void PlayNoweZlecenie()
    {
    	// Unlike Play(noweZlecenie), the stream id is not kept, so StopNoweZlecenie does not stop
    	// this play.
    	playSound(RodzajeJingli.noweZlecenie.ordinal(), 0);
    }
	
    public void StopNoweZlecenie()
    {
    	soundPool.stop(idStreamNoweZlecenie);
		idStreamNoweZlecenie = 0;
    }
    
    public void StopZmianaTresciZlecenia()
    {
    	if(cdt != null) cdt.cancel();
    	soundPool.stop(idStreamZmianaTresciZlecenia);
		idStreamZmianaTresciZlecenia = 0;
    }
	    
}
