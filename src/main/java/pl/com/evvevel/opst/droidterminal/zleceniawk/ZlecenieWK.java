/*
 * Holds one order: its id, text, presentation countdown, assigned vehicle and a background
 * resource that doubles as its state. A new order starts active. Counting down into the last
 * quarter of its time, or getting a vehicle, makes it inactive, and being selected shows the
 * accepted background. The active-time getters feed the list's progress bar.
 */
package pl.com.evvevel.opst.droidterminal.zleceniawk;

import pl.com.evvevel.opst.droidterminal.R;

public class ZlecenieWK {
   private int IdZlecenie;
   private int CzasPrezentacji;
   private int CzasPrezentacjiOryginal;
   private String Info;

   private int TloNieaktywne = R.drawable.przycisk_zlecenie_wk_nieaktywne_background;
   private int TloAktywne = R.drawable.przycisk_zlecenie_wk_aktywne_background;
   private int TloAkcesowane = R.drawable.przycisk_zlecenie_wk_akcesowane_background;
   private boolean Wybrane = false;
   private int Woz = 0;
   private int Tlo = 0;

   // Zwraca czy zlecenie jest aktywne
   public boolean isAktywne() {
      return this.Tlo == this.TloAktywne;
   }

   // Zwraca czy zlecenie jest wybrane w procesie akcesowania
   public boolean isWybrane() {
      return this.Wybrane;
   }

   public void setWybrane(boolean wybrane) {
      // Any change of the flag sets the accepted background.
      if (wybrane != this.Wybrane) {
         this.Wybrane = wybrane;
         this.Tlo = TloAkcesowane;
      }
   }

   public int getTlo() {
      return Tlo;
   }

   public void setTlo(int tlo) {
      if (tlo != this.Tlo) {
         this.Tlo = tlo;
      }
   }

   public int getIdZlecenie() {
      return IdZlecenie;
   }

   public String getInfo() {
      return Info;
   }

   /**
    * An empty string means no vehicle; the list then hides the label and allows selection.
    */
   public String getWoz() {
      if (Woz > 0) {
         return String.valueOf(Woz);
      } else {
         return "";
      }
   }

   public int CzasPrezentacjiDec() {
      this.CzasPrezentacji = this.CzasPrezentacji - 1;
      // Inactive once a quarter of the original time or less remains, e.g. original 20 turns
      // inactive when the count reaches 5.
      if (this.CzasPrezentacji <= (this.CzasPrezentacjiOryginal * 0.25)) {
         this.Tlo = this.TloNieaktywne;
      }
      return getCzasPrezentacji();
   }

   // Ustawia na jaki Woz jest przydzielone zlecenie
   public void UstawWoz(int iWoz) {
      if (iWoz != Woz) {
         Woz = iWoz;
         this.Tlo = this.TloNieaktywne;
      }
   }

   public int getCzasPrezentacji() {
      return this.CzasPrezentacji;
   }

   public int getCzasPrezentacjiAktywnej() {
      // Time left above the 25% mark, e.g. original 20 and remaining 12 give 7.
      return (int)(this.CzasPrezentacji - (this.CzasPrezentacjiOryginal * 0.25));
   }

   public int getCzasPrezentacjiAktywnejOryginal() {
      return (int)(this.CzasPrezentacjiOryginal * 0.75);
   }

   public ZlecenieWK(int iIdZlecenie, int iCzasPrezentacji, String iInfo) {
      this.IdZlecenie = iIdZlecenie;
      this.CzasPrezentacji = iCzasPrezentacji;
      this.CzasPrezentacjiOryginal = iCzasPrezentacji;
      this.Info = iInfo;
      this.Tlo = this.TloAktywne;
   }
}
