/*
 * A concrete subclass of the view template whose lifecycle and identifier hooks are all empty;
 * because onPokazany and onUkryty skip super, the base zoom button keeps the INVISIBLE state set
 * in createView.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

public class Fragment_Gielda extends AbstractFragmentSzablonWidokow {

    // ==================================================================================================================
    public Fragment_Gielda() {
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
