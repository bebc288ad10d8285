/*
 * Holds a list of records keyed on NrWozu and keeps it in step with incremental updates. doValue
 * fills each record's fields from stream value ids, and Merge folds a freshly decoded list into
 * this one. An incoming list version of 1 or less empties this list before merging, while higher
 * versions only patch it. A record whose Gpse is 0 is a removal marker, and Merge never stores
 * one.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;

public class TDO_Wozy extends TOPStreamObjects<TDO_Wozy.TWoz> {

    public class TWoz extends TOPStreamObjects<Integer> {
        /**
         * Bit 7 of xStatus marks an order in progress, and the low seven bits carry the C_STATUS_*
         * code.
         */
        private static final int CB_STATUS_REALIZUJE_ZLECENIE = 128; //1<<7

        public static final int C_STATUS_PRACUJE = 0;
        public static final int C_STATUS_ZAPISANY = 1;
        public static final int C_STATUS_ZAPISANY_SLUPEK = 2;
        public static final int C_STATUS_ZAPISANY_PRZERWA = 3;
        public static final int C_STATUS_ZAPISANY_DOJAZD = 4;
        public static final int C_STATUS_ZAPISANY_KURSEM_DO = 5;

        public int NrWozu = 0;
        public int Gpse = 0;
        public int Gpsn = 0;

        public int xStatus = 0;
        public String WozFlota = "";
        public int Predkosc = 0;

        @Override
        protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
            // Maps each stream value id to one field; ids not listed leave the record unchanged.
            switch (iIdValue) {
                case 0: this.NrWozu = iStream.getInt(); break;
                case 1: this.Gpse = iStream.getInt(); break;
                case 2: this.Gpsn = iStream.getInt(); break;
                case 3: this.xStatus = iStream.getInt(); break;
                case 4: this.WozFlota = iStream.getString(); break;
                case 5: this.Predkosc = iStream.getInt(); break;
            }
        }

        void copy(TWoz w) {
            this.NrWozu = w.NrWozu;
            this.Gpse = w.Gpse;
            this.Gpsn = w.Gpsn;
            this.xStatus = w.xStatus;
            this.WozFlota = w.WozFlota;
            this.Predkosc = w.Predkosc;
        }

        /**
         * Masks off the order flag, e.g. xStatus 130 gives status 2 and czyRealizujeZlecenie()
         * true.
         */
        int Status() {
            return this.xStatus & 0x7f;
        }

        public boolean czyRealizujeZlecenie() {
            return (this.xStatus&CB_STATUS_REALIZUJE_ZLECENIE)!=0;
        }

    }

    @Override
    protected TWoz doCreateObject() {
        return new TWoz();
    }

    public int WersjaListy = 0;

    public int indexOfWoz(int iNrWozu) {
        for(int i=0;i<this.RecordCount();i++) {
            TWoz tmp = get(i);
            if (tmp.NrWozu==iNrWozu)
                return i;
        }
        return -1;
    }

    public void Merge(TDO_Wozy source) {
        this.WersjaListy = source.WersjaListy;
        // Calls super.clear() rather than clear(), because the override would zero the version
        // that was just copied.
        if (this.WersjaListy<=1) super.clear();
        for(int i=0;i<source.RecordCount();i++) {
            TWoz w = source.get(i);
            int index = this.indexOfWoz(w.NrWozu);
            if (index>=0) {
                if (w.Gpse==0) this.remove(index);
                else {
                    TWoz ww = this.get(index);
                    ww.copy(w);
                }
            } else {
                // An unknown record with Gpse 0 is skipped, so removing a record that is not held
                // does nothing.
                if (w.Gpse==0) continue;
                TWoz ww = new TWoz();
                ww.copy(w);
                this.add(ww);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.WersjaListy = 0;
    }
}
