/*
 * Feeds a ListView with order tiles (ZlecenieWK) and manages the list behind it. getView draws
 * each order's info, vehicle, background and a bar for its remaining active time. aktualizuj is
 * called once per tick: it counts every order down and drops expired ones from the end.
 * NoweZlecenie and the overridden add put a new order into the slot of an expired one, or append
 * it. The wybierz methods and ustawWoz change one order and redraw the list.
 */
package pl.com.evvevel.opst.droidterminal.zleceniawk;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.droidterminal.R;

public class AdapterListaWK extends ArrayAdapter<ZlecenieWK> {
   /**
    * The same list handed to the superclass, so these searches see every order that add, insert
    * and remove change.
    */
   private ArrayList<ZlecenieWK> items;
   private Context context;
   private View.OnTouchListener _listener;

   public AdapterListaWK(Context iContext,
                         ArrayList<ZlecenieWK> iItems,
                         View.OnTouchListener iListener) {
      super(iContext, R.layout.layout_zlecenie_wk, iItems);
      this.items = iItems;
      this.context = iContext;
      this._listener = iListener;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View vview = null;
      if (position <= items.size()) {
         ZlecenieWK vOP = items.get(position);
         vview = convertView;
         if (vview == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vview = vi.inflate(R.layout.layout_zlecenie_wk, null, false);
         }

         if (vOP != null) {
            if (_listener!= null) {
               vview.setOnTouchListener(_listener);
            }

            RelativeLayout vrl_ok = (RelativeLayout)vview.findViewById(R.id.zlecenieWkRamka);
            // The order id is kept as the frame's tag so code holding the view can look the order
            // up.
            vrl_ok.setTag(vOP.getIdZlecenie());
            vrl_ok.setBackgroundResource(vOP.getTlo());

            // Informacja
            TextView ti = (TextView)vview.findViewById(R.id.zlecenieWKinfo);
            if (ti != null) {
               ti.setText(String.valueOf(vOP.getInfo()));
            }

            // Wóz
            TextView tw = (TextView)vview.findViewById(R.id.zlecenieWKwykonujacy);
            if (tw != null) {
               tw.setText(" " + vOP.getWoz() + " ");
               // The padded label is shown only when a vehicle is assigned; getWoz returns the
               // empty string while the vehicle number is zero or less.
               if (vOP.getWoz() != "") {
                  tw.setVisibility(View.VISIBLE);
               } else {
                  tw.setVisibility(View.GONE);
               }
            }

            ProgressBar pb = (ProgressBar)vview.findViewById(R.id.zlecenieWKCzasPrezentacji);
            // The bar shows only in the active phase. Its max is 75% of the original time and its
            // progress is the time left above the 25% mark, e.g. original 20 and remaining 17 give
            // max 15 and progress 12.
            if (vOP.isAktywne()) {
               pb.setVisibility(View.VISIBLE);
               pb.setMax(vOP.getCzasPrezentacjiAktywnejOryginal());
               pb.setProgress(vOP.getCzasPrezentacjiAktywnej());
            } else {
               pb.setVisibility(View.INVISIBLE);
            }
         }
      }

      return vview;
   }

   // Uaktualnienie listy zleceń
   public boolean aktualizuj() {
      boolean vCzyAktualizowac;     // czy nastąpiła zmiana i należy zaktualizować listę
     
      vCzyAktualizowac = false;
      if (this.getCount() > 0) {
         try {
            // Odliczamy czas prezentacji i opcjonalnie usuwamy z listy nieaktywne zlecenie - jego miejsce zajmuje nowe zlecenie
            for (int i=this.getCount()-1; i>=0; i--) {
               ZlecenieWK vItem = this.getItem(i);

               // Dekrementuj czas prezentacji
               int tlo = vItem.getTlo();
               int cp = vItem.CzasPrezentacjiDec();

               // Only the last item is removed, so earlier indices stay valid. Walking backwards,
               // the new last item is checked next, so a run of expired orders at the end goes in
               // one tick. Expired orders higher up stay as slots for add to reuse.
               if (cp <= 0 && i == this.getCount()-1) {
                  // Usuń ostatnie bez czasu prezentacji
                  this.remove(vItem);
                  vCzyAktualizowac = true;
               } else if (tlo != vItem.getTlo() || vItem.isAktywne()) {
                  vCzyAktualizowac = true;
               }
            }
         } catch (Exception ex) {
            Log.e("WK", ex.getMessage());
         }
      }
      return vCzyAktualizowac;
   }

   // Podaje obiekt zlecenia po jego Id
   public ZlecenieWK podajZlecenie(int idWK) {
      for (ZlecenieWK v : items) {
         if (v.getIdZlecenie() == idWK) {
            return v;
         }
      }
      return null;
   }

   // Wybiera tylko nieprzypisane zlecenie
   public boolean wybierz(int idWK) {
      for (ZlecenieWK v : items) {
         // Orders that already have a vehicle cannot be selected; only a true result lets the
         // caller send the accept.
         if (v.getIdZlecenie() == idWK && v.getWoz() == "") {
            v.setWybrane(true);
            this.notifyDataSetChanged();
            return true;
         }
      }
      return false;
   }

   // Wybiera zlecenie o podanym indexie
   public boolean wybierzIdx (int idxWK) {
      try {
         // An index outside the list makes getItem throw, which is caught and reported as false.
         ZlecenieWK v = this.getItem(idxWK);
         if (v.getWoz() == "") {
            v.setWybrane(true);
            this.notifyDataSetChanged();
            return true;
         }
      } catch (Exception ex) {
      }
      return false;
   }

   // Wybiera zlecenie o podanym Id i indexie
   public boolean wybierzIdIdx (int idWK, int idxWK) {
	   int i=0;
	   for (ZlecenieWK v : items) {
         // Both the id and the position in the list must match, so a position that no longer holds
         // that order selects nothing.
         if (v.getIdZlecenie() == idWK && i == idxWK && v.getWoz() == "") {
            v.setWybrane(true);
            this.notifyDataSetChanged();
            return true;
         }
         i++;
      }
      return false;
   }

   // Wstawia nowe zlecenie, jeśli nie ma go na liście
   public boolean NoweZlecenie(int iIdZlecenie, int iCzasPrezentacji, String iInfo) {
      // Przeszukuj zlecenie czy już wstawione
      for (ZlecenieWK v : items) {
         // A known id is ignored and reported as false, so the caller signals only new orders.
         if (v.getIdZlecenie() == iIdZlecenie) {
            return false;
         }
      }

      // Wstaw nowe zlecenie
      ZlecenieWK vWK = new ZlecenieWK(iIdZlecenie, iCzasPrezentacji, iInfo);
      this.add(vWK);
      return true;
   }

   // Dodaj nowe zlecenie
   @Override
   public void add(ZlecenieWK iWK) {
      // Jeśli nie ma zlecenia do wymiany, wstaw nowe zlecenie na koniec listy
      for (int i=0; i<this.getCount(); i++) {
         ZlecenieWK vItem = this.getItem(i);
         // The first order whose time has run out is replaced in place; e.g. times [3, 0, 7] put
         // the new order at index 1 and drop the expired one.
         if (vItem.getCzasPrezentacji()<=0) {
            // jest zlecenie do wymiany więc zamień miejscami
            this.remove(vItem);
            this.insert(iWK, i);
            return;
         }
      }
      super.add(iWK);
   }

   // Ustawia w zleceniu przydzielony Wóz
   public boolean ustawWoz(int iIdZlecenie, int iWoz) {
      for (ZlecenieWK v : items) {
         // Only the first order with the id gets the vehicle; true lets the caller wake the
         // screen.
         if (v.getIdZlecenie() == iIdZlecenie) {
            v.UstawWoz(iWoz);
            this.notifyDataSetChanged();
            return true;
         }
      }
      return false;
   }
}
