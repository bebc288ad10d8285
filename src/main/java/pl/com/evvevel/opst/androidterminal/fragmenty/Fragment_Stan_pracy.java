/*
 * A minimal concrete fragment on the shared view template: its empty identifier hook leaves those
 * fields at 0, and its empty show and hide hooks replace the base zoom-button handling.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

public class Fragment_Stan_pracy extends AbstractFragmentSzablonWidokow {
    // ==================================================================================================================
    public Fragment_Stan_pracy() {
        super();
    }

    @Override
    protected void onUkryty() {

    }

    @Override
    public void onPokazany() {

    }

    @Override
    protected void onDestrukcja() {

    }

    // ==================================================================================================================
    @Override
    protected void inicjacjaIdentyfikatoryParametrowPracy() {

    }

}
