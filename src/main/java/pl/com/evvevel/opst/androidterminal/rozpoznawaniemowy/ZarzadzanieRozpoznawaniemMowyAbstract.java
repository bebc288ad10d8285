/*
 * Ties a RozpoznawanieMowy to three optional view groups and leaves what to do with a result and
 * with the end of a session to subclasses, through Wynik and KoniecRozpoznawania. Start wires the
 * recognizer listeners, shows the loudness view and starts listening; end of speech swaps the
 * controls for the progress view. The end of recognition or a Stop restores the initial layout:
 * controls visible, loudness and progress hidden. Loudness percentages go through an
 * OpoznionaZmianaWartosci whose listener turns them into the alpha of a red background.
 */
package pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.ui.OpoznionaZmianaWartosci;

public abstract class ZarzadzanieRozpoznawaniemMowyAbstract {
    private RozpoznawanieMowy _rozpoznawanieMowy = null;
    private ViewGroup _prezentacjaRMS = null;
    private ViewGroup _rozpoznawanieMowySterowanie = null;
    private ViewGroup _rozpoznawanieMowyPostep = null;
    private OpoznionaZmianaWartosci _opoznionaZmianaRMS = null;

    public ZarzadzanieRozpoznawaniemMowyAbstract(
            RozpoznawanieMowy iRozpoznawanieMowy,
            ViewGroup iPrezentacjaRMS,
            ViewGroup iRozpoznawanieMowySterowanie,
            ViewGroup iRozpoznawanieMowyPostep
    ) {
        _rozpoznawanieMowy = iRozpoznawanieMowy;
        _prezentacjaRMS = iPrezentacjaRMS;
        // Any of the view groups may be null; each visibility change in this class is skipped for
        // a missing one.
        if (_prezentacjaRMS != null)
            _prezentacjaRMS.setVisibility(View.GONE);
        _rozpoznawanieMowySterowanie = iRozpoznawanieMowySterowanie;
        if (_rozpoznawanieMowySterowanie != null)
            _rozpoznawanieMowySterowanie.setVisibility(View.VISIBLE);
        _rozpoznawanieMowyPostep = iRozpoznawanieMowyPostep;
        if (_rozpoznawanieMowyPostep != null)
            _rozpoznawanieMowyPostep.setVisibility(View.GONE);

        _opoznionaZmianaRMS = new OpoznionaZmianaWartosci();
        _opoznionaZmianaRMS.setZmianaWartosciListener((wartosc) -> {
            if (_prezentacjaRMS == null)
                return;

            // kanał alfa proporcjonalny do poziomu RMS, na czerwonym tle
            int przezroczystosc = (int)(wartosc*255/100) << 24;
            // For example, 50 gives 50*255/100 = 127 after truncation, shifted to 0x7F000000, so
            // the color is 0x7FFF0000, half-transparent red; 0 gives fully transparent red and 100
            // gives 0xFFFF0000, opaque red.
            _prezentacjaRMS.setBackgroundColor(0x00FF0000 + przezroczystosc);
        });
    }

    public Boolean isDostepneRozpoznawanieMowy() {
        return _rozpoznawanieMowy.isDostepneRozpoznawanieMowy();
    }

    private void ZmianaRMS(double rms) {
        _opoznionaZmianaRMS.StartWartosc((long)rms);
    }

    protected void Start() {
        // Nothing is shown or started when recognition is unavailable on the device.
        if (!isDostepneRozpoznawanieMowy())
            return;

        // Listeners are installed on every Start because Stop clears three of them; setting them
        // again replaces the previous ones.
        _rozpoznawanieMowy.setWynikListener(wynik -> Wynik(wynik));
        _rozpoznawanieMowy.setZmianaRMSListener(rms -> ZmianaRMS(rms));
        // The end code (0 after results, -1 after an error) is ignored; either way the initial
        // layout is restored before the subclass hook runs.
        _rozpoznawanieMowy.setKoniecRozpoznawaniaListener((wynik) -> {
            if (_prezentacjaRMS != null)
                _prezentacjaRMS.setVisibility(View.GONE);
            if (_rozpoznawanieMowySterowanie != null)
                _rozpoznawanieMowySterowanie.setVisibility(View.VISIBLE);
            if (_rozpoznawanieMowyPostep != null)
                _rozpoznawanieMowyPostep.setVisibility(View.GONE);
            KoniecRozpoznawania();
        });
        _rozpoznawanieMowy.setKoniecMowyListener(() -> {
            // Zero sends the lowest loudness level, and the progress view replaces the controls
            // until the recognition ends.
            ZmianaRMS(0);
            if (_rozpoznawanieMowySterowanie != null)
                _rozpoznawanieMowySterowanie.setVisibility(View.GONE);
            if (_rozpoznawanieMowyPostep != null)
                _rozpoznawanieMowyPostep.setVisibility(View.VISIBLE);
        });
        if (_rozpoznawanieMowySterowanie != null)
            _rozpoznawanieMowySterowanie.setVisibility(View.VISIBLE);
        if (_rozpoznawanieMowyPostep != null)
            _rozpoznawanieMowyPostep.setVisibility(View.GONE);

        if (_prezentacjaRMS != null)
            _prezentacjaRMS.setVisibility(View.VISIBLE);

        _rozpoznawanieMowy.Start();
    }

    public boolean Stop() {
        if (_prezentacjaRMS != null)
            _prezentacjaRMS.setVisibility(View.GONE);
        if (_rozpoznawanieMowySterowanie != null)
            _rozpoznawanieMowySterowanie.setVisibility(View.VISIBLE);
        if (_rozpoznawanieMowyPostep != null)
            _rozpoznawanieMowyPostep.setVisibility(View.GONE);
        // The result listener is left in place. The other three are cleared so that a later
        // callback no longer changes the views or runs the hook a second time, and
        // KoniecRozpoznawania is called directly instead.
        _rozpoznawanieMowy.setZmianaRMSListener(null);
        _rozpoznawanieMowy.setKoniecRozpoznawaniaListener(null);
        _rozpoznawanieMowy.setKoniecMowyListener(null);
        KoniecRozpoznawania();
        // Returns whether a session was running and got cancelled; the views and the hook above
        // are updated even when it was not.
        return _rozpoznawanieMowy.Stop();
    }

    public boolean get_trwaRozpoznawanie() {
        return _rozpoznawanieMowy.get_trwaRozpoznawanie();
    }

    protected abstract void KoniecRozpoznawania();

    protected abstract void Wynik(String wynik);
}
