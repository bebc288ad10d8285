/*
 * A screen whose every override, including parameter-id initialisation, is empty, so all its
 * behaviour comes from AbstractFragmentSzablonWidokow.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

public class Fragment_Zlecenia_do_wydania extends AbstractFragmentSzablonWidokow {
    @Override
    protected void onDestrukcja() {

    }

    @Override
    protected void inicjacjaIdentyfikatoryParametrowPracy() {

    }

    @Override
    protected void onUkryty() {

    }

    @Override
    public void onPokazany() {

    }
}
