/*
 * Holds a list of records keyed on IdZlecenie and merges incremental updates into it. doValue
 * fills each record from stream value ids, including a record status under id 0x30 that drives
 * Merge. A status of 1 removes a held record and 0 adds or updates one. Any other value updates a
 * held record but never adds a new one. An incoming version of 1 or less clears the list first.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

/**
 * Lista zleceń
 */
public class TDO_Zlecenia extends TOPStreamObjects<TDO_Zlecenia.TZlecenie> {

    public class TZlecenie extends TOPStreamObjects<Integer> {
        public static final int C_STATUS_DO_WYDANIA = 0;
        public static final int C_STATUS_DO_WYDANIA_WG_CZASU_WYDANIA = 1;
        public static final int C_STATUS_WYDANE = 2;
        public static final int C_STATUS_ANULOWANE = 3;

        public int IdZlecenie = 0;
        public int Gpse = 0;
        public int Gpsn = 0;
        /**
         * Date-time as returned by getOleDateTime, kept as a double.
         */
        public double Data = 0.0D;
        public String Cechy = "";
        public int Strefa = 0;
        public int Status = 0;
        public String Adres = "";

        /**
         * Merge instruction read from value id 0x30; copy resets it to 0, so every record that
         * Merge stores has it at 0.
         */
        private int _RecStatus = 0;

        @Override
        protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
            switch(iIdValue){
                case 0: this.IdZlecenie = iStream.getInt(); break;
                case 1: this.Gpse = iStream.getInt(); break;
                case 2: this.Gpsn = iStream.getInt(); break;
                case 3: this.Data = iStream.getOleDateTime(); break;
                case 4: this.Status = iStream.getInt(); break;
                case 5: this.Cechy = iStream.getString(); break;
                case 6: this.Strefa = iStream.getInt(); break;
                case 7: this.Adres = iStream.getString(); break;
                case 0x30: this._RecStatus = iStream.getInt(); break;
            }
        }

        /**
         * Copies all data fields but zeroes _RecStatus, so a held record never keeps an incoming
         * removal mark.
         */
        void copy(TZlecenie iZ) {
            IdZlecenie = iZ.IdZlecenie;
            Gpse = iZ.Gpse;
            Gpsn = iZ.Gpsn;
            Data = iZ.Data;
            Cechy = iZ.Cechy;
            Strefa = iZ.Strefa;
            Status = iZ.Status;
            Adres = iZ.Adres;
            _RecStatus = 0;
        }
    }

    @Override
    protected TZlecenie doCreateObject() {
        return new TZlecenie();
    }

    public int WersjaListy = 0;

    public int indexOfIdZlecenie(int iIdZlecenie) {
        for(int i=0;i<this.RecordCount();i++) {
            TZlecenie tmp = this.get(i);
            if (tmp.IdZlecenie==iIdZlecenie) return i;
        }
        return -1;
    }

    public void Merge(TDO_Zlecenia source) {
        this.WersjaListy = source.WersjaListy;
        // super.clear() keeps the version that was just copied; the clear() override would reset
        // it to 0.
        if (this.WersjaListy<=1) super.clear();
        for(int i=0;i<source.RecordCount();i++) {
            TZlecenie z = source.get(i);
            int index = this.indexOfIdZlecenie(z.IdZlecenie);
            if (index>=0) {
                if (z._RecStatus==1) this.remove(index);
                else {
                    TZlecenie tmp = this.get(index);
                    tmp.copy(z);
                }
            } else {
                // Example: an unknown IdZlecenie with _RecStatus 2 is dropped, while the same
                // status on a held record updates it.
                if (z._RecStatus==0) {
                    TZlecenie tmp = new TZlecenie();
                    tmp.copy(z);
                    this.add(tmp);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        WersjaListy = 0;
    }
}
