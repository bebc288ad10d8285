/*
 * Creates one object for each of five status entries, all sharing the same App, and hands them out
 * through getters. Each getter returns the instance built in the constructor, so a count set
 * through one caller is what every other caller later reads; no field is reassigned after
 * construction.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class BiezacyStan {
    private StanAktualizacjaSerwisowTekstowych _stanAktualizacjaSerwisowTekstowych = null;
    private StanLiczbaWozowWStrefach _stanLiczbaWozowWStrefach = null;
    private StanLiczbaZlecenDoWydania _stanLiczbaZlecenDoWydania = null;
    private StanLiczbaZlecenNaGieldzie _stanLiczbaZlecenNaGieldzie = null;
    private StanLiczbaZlecenTerminowych _stanLiczbaZlecenTerminowych = null;

    /**
     * All five entries are built eagerly, so each one exists, with its initial count and
     * visibility, before any getter is called.
     */
    public BiezacyStan(App app) {
        _stanAktualizacjaSerwisowTekstowych =
                new StanAktualizacjaSerwisowTekstowych(app);
        _stanLiczbaWozowWStrefach =
                new StanLiczbaWozowWStrefach(app);
        _stanLiczbaZlecenDoWydania =
                new StanLiczbaZlecenDoWydania(app);
        _stanLiczbaZlecenNaGieldzie =
                new StanLiczbaZlecenNaGieldzie(app);
        _stanLiczbaZlecenTerminowych =
                new StanLiczbaZlecenTerminowych(app);
    }

    public StanAktualizacjaSerwisowTekstowych get_stanAktualizacjaSerwisowTekstowych() {
        return _stanAktualizacjaSerwisowTekstowych;
    }

    public StanLiczbaWozowWStrefach get_stanLiczbaWozowWStrefach() {
        return _stanLiczbaWozowWStrefach;
    }

    public StanLiczbaZlecenDoWydania get_stanLiczbaZlecenDoWydania() {
        return _stanLiczbaZlecenDoWydania;
    }

    public StanLiczbaZlecenNaGieldzie get_stanLiczbaZlecenNaGieldzie() {
        return _stanLiczbaZlecenNaGieldzie;
    }

    public StanLiczbaZlecenTerminowych get_stanLiczbaZlecenTerminowych() {
        return _stanLiczbaZlecenTerminowych;
    }
}
