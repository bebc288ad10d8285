/*
 * Enumerates terminal action types, each bundling the _nazwaPozycjiMenuId, _nazwaNaPaskuMenuId and
 * _opisId string ids, an optional _ikonaId, the _kolorCzcionki and _kolorTla colours, an alignment
 * int and a border flag; ZAPIS has no icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;

public enum TypyAkcjiTerminala {
	ZAPIS(R.string.AkcjaZapis_NazwaPozycjiMenu, R.string.AkcjaZapis_NazwaNaPaskuMenu, null,
			                 0xfff0f0f0, 0xff379e4a, R.string.AkcjaZapisDoStrefy_Opis, 1, true),

	/**
	 * Resource ids are Integer so this entry can hold null for all of them; its colours and
	 * alignment are 0.
	 */
	BRAK_TYPU(null, null, null, 0, 0, null, 0, false);

	protected Integer _ikonaId;

	protected Integer _kolorCzcionki;
	protected Integer _kolorTla;
	protected Integer _opisId;
	protected Integer _nazwaPozycjiMenuId;
	protected int _wyrownaniePozycjiMenu;
	protected boolean _obwodkaWokolPozycjiMenu;
    protected Integer _nazwaNaPaskuMenuId;

    /**
     * Parameters arrive in a different order than the fields: both name ids first, then the icon,
     * the two colours, the description, alignment and border flag.
     */
    private TypyAkcjiTerminala(Integer nazwaPozycjiMenuId, Integer nazwaNaPaskuMenuId, Integer ikonaId, Integer kolorCzcionki,
			Integer kolorTla, Integer opisId, int aWyrownaniePozycjiMenu, boolean aObwodkaWokolPozycjiMenu) {
		this._ikonaId = ikonaId;
		this._kolorCzcionki = kolorCzcionki;
		this._kolorTla = kolorTla;
		this._opisId = opisId;
		this._nazwaPozycjiMenuId = nazwaPozycjiMenuId;
		this._obwodkaWokolPozycjiMenu = aObwodkaWokolPozycjiMenu;
		this._wyrownaniePozycjiMenu = aWyrownaniePozycjiMenu;
        this._nazwaNaPaskuMenuId = nazwaNaPaskuMenuId;
	}
}
