/*
 * An empty concrete fragment on the view template; its overrides do nothing, so the base class's
 * show and hide logic for the zoom button never runs, and the identifier fields stay at 0.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

public class Fragment_Strefa extends AbstractFragmentSzablonWidokow {

    // ==================================================================================================================
    public Fragment_Strefa() {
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
