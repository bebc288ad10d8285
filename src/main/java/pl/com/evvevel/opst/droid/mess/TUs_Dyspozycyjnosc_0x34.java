/*
 * Message of type 0x34 that carries only the inherited GPS data and adds no fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Dyspozycyjnosc_0x34 extends TUsMessGPS
{
    public TUs_Dyspozycyjnosc_0x34()
    {
        super(0x34);
    }

}
