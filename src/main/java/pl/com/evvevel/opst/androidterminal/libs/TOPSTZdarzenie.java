/*
 * Event message that carries one EZdarzenie kind; the vehicle-status code builds one with
 * zmianaWozStatus and hands it to doSendToUI.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTZdarzenie extends TOPUsMessage
{
  public enum EZdarzenie
  {
    zmianaWozStatus,
    zmianaPodgladStref,
    zmianaReaklamacjeLista,
    zmianaPoleceniaLista,
    zmianaObszaryLista,
    zmianaWozyLista,
    zmianaZleceniaLista,
    zmianaTerminoweLista,
    zmianaZleceniaOczekujace,
    zmianaParametryLista,
    zmianaKomunikatorLista,
    zmianaObszarowPracy,
    ZlecenieInfo,
    ZlecenieInfoTimeOut,
    ZlecenieInfoZapytaj,
    ZlecenieNowe,
    ZlecenieZmiana,
    zmianaSerwis,
    zmianaZlecenCzasowych,
    zmianaWK,
    zalogowany,
    connected
  }

  public TOPSTZdarzenie() {
    // Passes -1 to the message base; this form leaves Zdarzenie null.
    super(-1);
  }

  public TOPSTZdarzenie(EZdarzenie iZdarzenie)
  {
    super(-1);
    Zdarzenie = iZdarzenie;
  }

  /**
   * Returns null for an event made with the no-argument constructor.
   */
  public EZdarzenie getZdarzenie()
  {
    return Zdarzenie;
  }

  private EZdarzenie Zdarzenie;
}
