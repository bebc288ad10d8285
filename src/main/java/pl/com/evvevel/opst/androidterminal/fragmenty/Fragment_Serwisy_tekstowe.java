/*
 * Adds no behaviour of its own: every hook is empty, and because onPokazany and onUkryty do not
 * call super, the base class does not make its zoom button visible for this fragment.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

public class Fragment_Serwisy_tekstowe extends AbstractFragmentSzablonWidokow {

    // ==================================================================================================================
    public Fragment_Serwisy_tekstowe() {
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
