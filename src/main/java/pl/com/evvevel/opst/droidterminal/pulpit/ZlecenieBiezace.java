/*
 * Drives the current-order panel of the Pulpit screen: a compact strip with the address and
 * minutes left, which toggles with a full-detail pane that can swap to a map pane, while the WK
 * list is hidden whenever the full pane shows. Start reads the order from OPST, fills the texts
 * and starts a Handler timer that recolours the strip every 10 seconds. Stop cancels the timer and
 * hides the panel, and Start or the timer call it once the order is no longer being carried out.
 * Switches between strip and full pane are reported to the optional OnPelnaTrescListener. Static
 * helpers build address lines, deadline text and the HTML detail text.
 */
package pl.com.evvevel.opst.droidterminal.pulpit;

import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.droid.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.reklamacje.PrzyciskBezgotowka;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.Nawigacja;
import pl.com.evvevel.opst.droidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.utils.OPUtils;

public class ZlecenieBiezace
{
 private App app=null;
 /**
  * Timer body built in the constructor; it re-posts itself every 10 s only while the order is
  * being carried out.
  */
 private Runnable fUpdateTimeTask=null;
 /**
  * Created by the constructor with no Looper argument, so it posts to the looper of the thread
  * that built this object.
  */
 private Handler fHandler = null;
 /**
  * Set to false the first time the full-pane no-cash button gets its complaint id; nothing in this
  * class sets it back, so that setup runs at most once per instance.
  */
 private Boolean _niezainicjowanyTrescPelnaPrzyciskBezgotowka=true;

 private final int TloPrzeterminowane=R.drawable.przycisk_zlecenie_mini_przeterminowane_background;
 private final int TloPrzedCzasem=R.drawable.przycisk_zlecenie_mini_ok_background;
 private final int TloPoCzasie=R.drawable.przycisk_zlecenie_mini_po_czasie_background;

 private Pulpit _activity; 
 private OPST _OPST=null;
 private RelativeLayout zlecenieMini;
 private RelativeLayout zlecenieMapa;
 private TextView zlecenieMiniTermin;
 private TextView zlecenieMiniAdres;
 private TextView zlecenieTrescPelnaTresc;
 private ListView zleceniaWK;
 private PrzyciskBezgotowka _trescPelnaPrzyciskBezgotowka;
 private PrzyciskBezgotowka _zlecenieMapaPrzyciskBezgotowka;
 private LinearLayout zlecenieMiniTlo;
 private RelativeLayout zlecenieTrescPelna;
 private RelativeLayout zlecenieTrescPelnaMapa;
 private View _zlecenieTrescPelnaZmienionaTresc;
 private TextView _zlecenieTrescPelnaZmienionaTrescInfo;



 /**
  * Single listener; setOnPelnaTrescListener replaces it, and null means no one is told about pane
  * changes.
  */
 public OnPelnaTrescListener pelnaTrescListener=null;

 public interface OnPelnaTrescListener {
       public void OnPelnaTresc(boolean pelnaTresc); 
 }
 
 public void setOnPelnaTrescListener(OnPelnaTrescListener onPelnaTrescListener)
 {
  this.pelnaTrescListener=onPelnaTrescListener;
 }

 /**
  * Looks up every view from the activity's already inflated layout and wires the handlers, then
  * calls Start(true) so the panel matches the current order right away.
  */
 public ZlecenieBiezace(Pulpit iActivity,OPST iOPST){

  _activity=iActivity;
  app=(App)_activity.getApplication();
  _OPST=iOPST;

  zlecenieMini=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_mini_ref);
  zlecenieMiniTermin=(TextView)_activity.findViewById(R.id.zlecenieMiniTermin);
  zlecenieMiniAdres=(TextView)_activity.findViewById(R.id.zlecenieMiniAdres);

  zlecenieTrescPelnaMapa=(RelativeLayout)_activity.findViewById(R.id.zlecenieTrescPelnaMapa);

  _zlecenieTrescPelnaZmienionaTresc=(View)_activity.findViewById(R.id.zlecenieTrescPelnaZmienionaTresc);
  _zlecenieTrescPelnaZmienionaTrescInfo=(TextView)_activity.findViewById(R.id.zlecenieTrescPelnaZmienionaTrescInfo);
  // Tapping the info text closes the changed-content banner and stops the jingle that
  // PokazPelnaTresc(true) started.
  _zlecenieTrescPelnaZmienionaTrescInfo.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View view) 
     {
      _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);
      app.StopPlayZmianaTresciZlecenia();
     }
   });

  ScrollView zlecenieTrescPelnaScrollView=(ScrollView)_activity.findViewById(R.id.layoutArchiwum_widokTresci);
 
  // Returns false so the scroll view still gets the event for its own scrolling after the activity
  // has seen it.
  zlecenieTrescPelnaScrollView.setOnTouchListener(new OnTouchListener() 
   {
    @Override
    public boolean onTouch(View v, MotionEvent event) 
     { 
      _activity.opoznioneWezwaniePomocyAnaliza(event);
      return false; // dodakowe akcje
     }
   });

  zlecenieTrescPelnaTresc=(TextView)_activity.findViewById(R.id.zlecenieTrescPelnaTresc);
  zlecenieTrescPelnaTresc.setOnTouchListener(new OnSwipeTouchListener() 
   {
    @Override
    public boolean onTouch(View v, MotionEvent event) 
     { 
      // The super call keeps swipe detection running, although all four swipe callbacks are empty.
      super.onTouch(v,event);
      _activity.opoznioneWezwaniePomocyAnaliza(event);
      return false; // dodakowe akcje
     }
    @Override
    public void onSwipeRight() {}
    @Override
    public void onSwipeLeft() {}
    @Override
    public void onSwipeTop() {}
    @Override
    public void onSwipeBottom() {}
   });

  // Returning false leaves the long press unconsumed.
  zlecenieTrescPelnaTresc.setOnLongClickListener(new OnLongClickListener() 
   {
    @Override
    public boolean onLongClick(View v)
     {
      return false;
     }
   });

  zleceniaWK=(ListView)_activity.findViewById(R.id.listaWK);

  zlecenieMiniTlo=(LinearLayout)_activity.findViewById(R.id.layout_zlecenie_mini_tresc_ref);
  zlecenieMiniTlo.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View v) 
    {
     ZlecenieTrescMini_Click();
    } 
   });

  zlecenieTrescPelna=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_tresc_pelna_ref);
  zlecenieMapa=(RelativeLayout)_activity.findViewById(R.id.layout_zlecenie_mapa_ref);

  ImageButton zlecenieTrescPelnaPrzyciskMapa=(ImageButton)_activity.findViewById(R.id.zlecenieTrescPelnaPrzyciskMapa);
  zlecenieTrescPelnaPrzyciskMapa.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View v)
     {
      // Swaps the full pane for the map pane and refreshes that pane's no-cash button each time it
      // opens.
      zlecenieTrescPelna.setVisibility(View.GONE);
      zlecenieMapa.setVisibility(View.VISIBLE);
      _zlecenieMapaPrzyciskBezgotowka.UstalIdReklamacjiBezgotowka();
     }
   });

  ImageButton zlecenieTrescPelnaPrzyciskNawigacja=(ImageButton)_activity.findViewById(R.id.zlecenieTrescPelnaPrzyciskNawigacja);
  zlecenieTrescPelnaPrzyciskNawigacja.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View v)
     {
      // Both navigation buttons pass the same text from PodajAdresDlaGoogleMaps.
      new Nawigacja(_activity).show(PodajAdresDlaGoogleMaps());
     }
   });

  ImageButton zlecenieMapaPrzyciskNawigacja=(ImageButton)_activity.findViewById(R.id.zlecenieMapaPrzyciskNawigacja);
  zlecenieMapaPrzyciskNawigacja.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View v)
     {
      new Nawigacja(_activity).show(PodajAdresDlaGoogleMaps());
     }
   });

  _trescPelnaPrzyciskBezgotowka=new PrzyciskBezgotowka(_OPST,iActivity,R.id.zlecenieTrescPelnaPrzyciskBezgotowka);
  _zlecenieMapaPrzyciskBezgotowka=new PrzyciskBezgotowka(_OPST,iActivity,R.id.zlecenieMapaPrzyciskBezgotowka);

  ImageButton zlecenieMapaPrzyciskTrescZlecenia=(ImageButton)_activity.findViewById(R.id.zlecenieMapaPrzyciskTrescZlecenia);
  zlecenieMapaPrzyciskTrescZlecenia.setOnClickListener(new OnClickListener() 
   {
    @Override
    public void onClick(View v)
     {
      // Back from the map to the detail pane; the outer container stays visible.
      zlecenieTrescPelna.setVisibility(View.VISIBLE);
      zlecenieMapa.setVisibility(View.GONE);
     }
   });

  fHandler=new Handler();

  // Start and Stop call removeCallbacks before posting or hiding, so only one chain of this task
  // is pending at a time.
  fUpdateTimeTask=new Runnable()
   {
    public void run()
     {
      doTimer(); 
      // Checked again after doTimer, so once the order ends the chain stops without re-posting.
      if(_OPST.getZlecenie().czyZlecenieRealizowane())fHandler.postDelayed(this,10000);//10s
     }
   };

  Start(true);
 }

 /**
  * Beeps, then toggles: if the full container is hidden it opens with no changed-content banner,
  * otherwise the view falls back to the strip.
  */
 private void ZlecenieTrescMini_Click()
  {
   app.Play(Jingle.RodzajeJingli.beep);
   if(zlecenieTrescPelnaMapa.getVisibility()==View.GONE)PokazPelnaTresc(false);
   else PokazTrescMini();
  }  
 
 /**
  * zmiana true shows the changed-content banner and plays its jingle; false hides a banner left
  * from an earlier change. The full container and the WK list are kept mutually exclusive.
  */
 private void PokazPelnaTresc(boolean zmiana)
  {
   inicjujTrescPelnaBezgotowka();

   zlecenieTrescPelnaMapa.setVisibility(View.VISIBLE);
   zleceniaWK.setVisibility(View.GONE);

   if(zmiana)
    {
     _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.VISIBLE);
     app.Play(Jingle.RodzajeJingli.zmianaTresciZlecenia);
    }
   else _zlecenieTrescPelnaZmienionaTresc.setVisibility(View.GONE);

   if(pelnaTrescListener!=null)pelnaTrescListener.OnPelnaTresc(true);
  }
 

 /**
  * Reads the state from the view itself, so it agrees with whichever of Start, Stop or a tap set
  * it last.
  */
 public boolean isPokazanaPelnaTresc()
  {
   return zlecenieTrescPelnaMapa.getVisibility()==View.VISIBLE;
  }
 

 private void PokazTrescMini()
  {
   zlecenieTrescPelnaMapa.setVisibility(View.GONE);
   zleceniaWK.setVisibility(View.VISIBLE);

   if(pelnaTrescListener!=null)pelnaTrescListener.OnPelnaTresc(false);
  }
 

 /**
  * Waits until OPST holds at least one complaint record; with zero it leaves the flag set, so the
  * timer or the next opening of the full pane tries again.
  */
 private void inicjujTrescPelnaBezgotowka()
  {
   if(_niezainicjowanyTrescPelnaPrzyciskBezgotowka && _OPST.getReklamacje().RecordCount()>0)
    {
     _trescPelnaPrzyciskBezgotowka.UstalIdReklamacjiBezgotowka();
     _niezainicjowanyTrescPelnaPrzyciskBezgotowka=false;
    }
  }

 /**
  * Called by the timer: while the order is carried out it recolours the strip and retries the
  * no-cash setup, otherwise it hides the panel.
  */
 private void doTimer()
  {
   if(_OPST.getZlecenie().czyZlecenieRealizowane())
    {
     UstawCzasTlo(); 
     inicjujTrescPelnaBezgotowka();
    }
   else Stop();
  }

 /**
  * bezZmian true opens the strip; false opens the full pane with the changed-content banner and
  * jingle. Each no-cash button gets its own fresh ArchiwaliumZlecenie copy of the order. The timer
  * is reset and first fires after 50 ms, then every 10 s.
  */
 public void Start(boolean bezZmian)
  {
   if(_OPST.getZlecenie().czyZlecenieRealizowane())
    {
     app.RozjasnijEkran();

     _trescPelnaPrzyciskBezgotowka.setObiektZlecenia(new ArchiwaliumZlecenie(_OPST.getZlecenie()));
     _zlecenieMapaPrzyciskBezgotowka.setObiektZlecenia(new ArchiwaliumZlecenie(_OPST.getZlecenie()));

     zlecenieMiniAdres.setText(PodajAdres());
     zlecenieTrescPelnaTresc.setText(PodajPelnaTresc());
     UstawCzasTlo(); 
     zlecenieMini.setVisibility(View.VISIBLE);

     if(bezZmian)PokazTrescMini();
     else PokazPelnaTresc(true);
     if(pelnaTrescListener!=null)pelnaTrescListener.OnPelnaTresc(true);

     fHandler.removeCallbacks(fUpdateTimeTask);
     fHandler.postDelayed(fUpdateTimeTask, 50);
    }
   else Stop();
  }

 /**
  * Cancels the pending timer, hides the strip and the full container, brings the WK list back and
  * reports the full pane as hidden.
  */
 public void Stop()
  {
   fHandler.removeCallbacks(fUpdateTimeTask);
   zlecenieMini.setVisibility(View.GONE);
   zlecenieTrescPelnaMapa.setVisibility(View.GONE);
   zleceniaWK.setVisibility(View.VISIBLE);

   if(pelnaTrescListener!=null)pelnaTrescListener.OnPelnaTresc(false);
  }

 private String PodajAdres()
  {
   return PodajAdres(_OPST.getZlecenie());
  }

 /**
  * Puts Obszar on its own line above the address when it is not blank, e.g. an Obszar of "Centrum"
  * gives "Centrum", a CRLF, then Adres(zlec,true).
  */
 public static String PodajAdres(TOPSTZlecenie vZlec)
  {
   ArchiwaliumZlecenie zlec=new ArchiwaliumZlecenie(vZlec);
   return vZlec.Obszar().trim().length()>0?zlec.Obszar+"\r\n"+Adres(zlec,true):Adres(zlec,true);
  }

 /**
  * Street, then number, then UlicaNrM, which is glued on when it starts with '/' and spaced
  * otherwise: "Lipowa", "5", "/3" gives "Lipowa 5/3", while "A" would give "Lipowa 5 A". With
  * nazwaMiejsca and a non-blank place name the street goes in brackets after it, e.g. "Dworzec
  * (Lipowa 5/3)", or the name stands alone when the street part is empty.
  */
 public static String Adres(ArchiwaliumZlecenie vZlec,boolean nazwaMiejsca)
  {
   String s=vZlec.Ulica;
   if(vZlec.UlicaNr.trim().length()>0)s+=" "+vZlec.UlicaNr;
   if(vZlec.UlicaNrM.trim().length()>0)
    {
     if(vZlec.UlicaNrM.charAt(0)=='/')s+=vZlec.UlicaNrM;
     else s+=" "+vZlec.UlicaNrM;
    }
   if(nazwaMiejsca && vZlec.NazwaMiejsca.trim().length()>0)s=vZlec.NazwaMiejsca.trim()+(s.length()>0?" ("+s+")":"");
   return s;
  }

 /**
  * Leaves out the place name and always starts with an area, using OPST's main area when the
  * order's Obszar is blank.
  */
 private String PodajAdresDlaGoogleMaps()
  {
   ArchiwaliumZlecenie vZlec=new ArchiwaliumZlecenie(_OPST.getZlecenie());
   return vZlec.Obszar.trim().length()>0?vZlec.Obszar+", "+Adres(vZlec,false):_OPST.getObszarGlowny()+", "+Adres(vZlec,false);
  }

 /**
  * Like PodajAdres, but joins the area with a comma instead of a line break.
  */
 public static String PodajAdresWJednejLinii(ArchiwaliumZlecenie vZlec)
  {
   return vZlec.Obszar.trim().length()>0?vZlec.Obszar+", "+Adres(vZlec,true):Adres(vZlec,true);
  }

 /**
  * Time only, or time followed by ", " and the date when pelny is true; both come from
  * CzasWykonania.
  */
 public static String PodajTerminRealizacji(ArchiwaliumZlecenie vZlec,boolean pelny)
  {
   String t=OPUtils.TerminToCzasString(vZlec.CzasWykonania);
   if(pelny)t+=", "+OPUtils.TerminToDataString(vZlec.CzasWykonania);
   return t;
  }

 private Spanned PodajPelnaTresc()
  {
   return PodajPelnaTresc(app,new ArchiwaliumZlecenie(_OPST.getZlecenie()),true);
  }

 /**
  * Builds an HTML string of labelled blocks, each a "- label" line followed by a bold value and a
  * blank line, then converts it with Html.fromHtml. Optional blocks appear only when their field
  * is set; Termin, strefa and Klient are always present.
  */
 public static Spanned PodajPelnaTresc(App iApp,ArchiwaliumZlecenie vZlec,boolean podajAdres)
  {
   int x1=0;
   int x2=0;
   String s="";

   // Status 1 and 2 each get their own label; any other positive value shows "?".
   if(vZlec.Status>0)
    {
     s+="- "+iApp.ResToString(R.string.Status).toLowerCase(Locale.getDefault())+"<br />";
     if(vZlec.Status==1)s+="<b>"+iApp.ResToString(R.string.Anulowane).toUpperCase(Locale.getDefault())+"</b>"+"<br />"+"<br />"; 
     else if(vZlec.Status==2)s+="<b>"+iApp.ResToString(R.string.Wykonane)+"</b>"+"<br />"+"<br />";
     else s+="<b>"+"?"+"</b>"+"<br />"+"<br />";
    } 

   if(vZlec.CenaZaKurs>0)
    {
     // x1 holds the label resource chosen from CenaZaKursRodzaj: 1 and 2 pick the other two
     // labels, and anything else keeps the plain one. x2 is then reused for whole units.
     x1=R.string.Cena;
     x2=vZlec.CenaZaKursRodzaj;
     if(x2==1)x1=R.string.Cena_gwarantowana;
     else if(x2==2)x1=R.string.Cena_przyblizona;
     // CenaZaKurs is in hundredths: 2350 gives x2 23 and i 50, so the full format receives both;
     // 2300 gives i 0, and only 23 goes to the whole-amount format.
     x2=vZlec.CenaZaKurs/100;
     int i=vZlec.CenaZaKurs-x2*100;
     String c;
     if(i>0)c=String.format(iApp.ResToString(R.string.Kwota_walutowa_pelna),x2,i);
     else c=String.format(iApp.ResToString(R.string.Kwota_walutowa_calkowita),x2);
     s+="- "+iApp.ResToString(x1).toLowerCase(Locale.getDefault())+"<br />"+"<font color='red'>"+"<b>"+"<big>"+c+"</big>"+"</b>"+"</font>"+"<br />"+"<br />";
    }
    
   if(vZlec.FirmaKarta.length()>0)s+="  "+"<b>"+"<big>"+iApp.ResToString(R.string.Zlecenie_na_karte).toUpperCase(Locale.getDefault())+"</big>"+"</b>"+"<br />"+"<br />";
   // Flaga bits 1, 4 and 8 each add an upper-case banner, and several can appear together.
   if((vZlec.Flaga&1)!=0)s+="  "+"<b>"+"<big>"+iApp.ResToString(R.string.Nakaz).toUpperCase(Locale.getDefault())+"</big>"+"</b>"+"<br />"+"<br />";
   if((vZlec.Flaga&4)!=0)s+="  "+"<b>"+"<big>"+iApp.ResToString(R.string.Pilne).toUpperCase(Locale.getDefault())+"</big>"+"</b>"+"<br />"+"<br />";
   if((vZlec.Flaga&8)!=0)s+="  "+"<b>"+"<big>"+iApp.ResToString(R.string.Czasowka).toUpperCase(Locale.getDefault())+"</big>"+"</b>"+"<br />"+"<br />"; 
 
   if(podajAdres)s+="- "+iApp.ResToString(R.string.Adres).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+PodajAdresWJednejLinii(vZlec)+"</b>"+"<br />"+"<br />";  
   // The vehicle line appears only when more than one was ordered, showing which one this is out
   // of how many.
   if(vZlec.NaIle_KtoreNaIle>1)s+="- "+iApp.ResToString(R.string.Woz).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+String.format(iApp.ResToString(R.string.Woz_d_z_d_zamowionych).toLowerCase(Locale.getDefault()),vZlec.Ktore_KtoreNaIle,vZlec.NaIle_KtoreNaIle)+"</b>"+"<br />"+"<br />";
   if(vZlec.Dojazd.trim().length()>0)s+="- "+iApp.ResToString(R.string.Dojazd).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+vZlec.Dojazd+"</b>"+"<br />"+"<br />";
   if(vZlec.Uwagi.trim().length()>0)s+="- "+iApp.ResToString(R.string.Uwagi).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+"<font color='red'>"+vZlec.Uwagi+"</font>"+"</b>"+"<br />"+"<br />"; 
   s+="- "+iApp.ResToString(R.string.Termin).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+PodajTerminRealizacji(vZlec,true)+"</b>"+"<br />"+"<br />";
   s+="- "+iApp.ResToString(R.string.strefa).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+vZlec.Strefa+"</b>"+"<br />"+"<br />"; 
   s+="- "+iApp.ResToString(R.string.Klient).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+vZlec.Klient+"</b>"+"<br />"+"<br />";
   if(vZlec.KartaVIP.trim().length()>0)s+="  "+"<b>"+iApp.ResToString(R.string.VIP)+": "+vZlec.KartaVIP+"</b>"+"<br />"+"<br />";
   if(vZlec.FirmaKarta.trim().length()>0)s+="  "+"<b>"+iApp.ResToString(R.string.Karta).toLowerCase(Locale.getDefault())+": "+vZlec.FirmaKarta+"</b>"+"<br />"+"<br />";
   if(vZlec.Firma.trim().length()>0)s+="  "+"<b>"+iApp.ResToString(R.string.Firma).toLowerCase(Locale.getDefault())+": "+vZlec.Firma+"</b>"+"<br />"+"<br />";
   if(vZlec.Bezgotowka!=0)s+="  "+"<b>"+iApp.ResToString(R.string.Rozliczenie).toLowerCase(Locale.getDefault())+": "+iApp.ResToString(R.string.Bezgotowkowe).toLowerCase(Locale.getDefault())+"</b>"+"<br />"+"<br />";
   if(vZlec.Rabat!=0)s+="  "+"<b>"+iApp.ResToString(R.string.Rabat).toLowerCase(Locale.getDefault())+": "+vZlec.Rabat+"%"+"</b>"+"<br />"+"<br />";
   // This block ends without line breaks, so a kind label from the switch below follows it on the
   // same line.
   if(vZlec.Cechy.trim().length()>0)s+="- "+iApp.ResToString(R.string.Cechy).toLowerCase(Locale.getDefault())+"<br />"+"  "+"<b>"+vZlec.Cechy+"</b>";



   // Only kinds 1 to 3 add a line; any other value adds nothing.
   switch(vZlec.RodzajZlecenia)
    {
     case 1:
                            s+=" "+"<b>"+iApp.ResToString(R.string.Rodzaj)+": "+iApp.ResToString(R.string.Stale).toUpperCase(Locale.getDefault())+"</b>"+"<br />"+"<br />";
                            break;
     case 2:
                            s+=" "+"<b>"+iApp.ResToString(R.string.Rodzaj)+": "+iApp.ResToString(R.string.Terminowe).toUpperCase(Locale.getDefault())+"</b>"+"<br />"+"<br />";
                            break;
     case 3:
                            s+="  "+"<b>"+iApp.ResToString(R.string.Rodzaj)+": "+iApp.ResToString(R.string.Zakupy).toUpperCase(Locale.getDefault())+"</b>"+"<br />"+"<br />";
                            break;
    }

   return Html.fromHtml(s);
  }



 // OLE date (in days) to minutes
 private long OleToMin(double iOle)
  {
   // The cast truncates toward zero: 0.5 days gives 720 minutes.
   return (long)(24*60*iOle);
  }

 /**
  * v is whole minutes from now until CzasWykonania, with each side truncated separately. More than
  * ten minutes late (v below -10) uses the overdue look; from -10 to 0 the past-deadline look;
  * above 0 the before-deadline look. For a deadline at 10:05 checked at 10:20, v is -15 and the
  * strip shows "-15'".
  */
 private void UstawCzasTlo()
  {
   long v=OleToMin(_OPST.getZlecenie().CzasWykonania())-OleToMin(_OPST.getCzas());

   if(v<-10)
    {
     zlecenieMiniTlo.setBackgroundResource(R.drawable.przycisk_zlecenie_mini_przeterminowane_background);
     zlecenieMiniAdres.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
     zlecenieMiniTermin.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przeterminowane));
    }
   else if(v<=0)
    {
     // Exactly 0 brightens the screen; with 10 s ticks this can happen on several ticks within the
     // same minute.
     if(v==0)app.RozjasnijEkran();
     zlecenieMiniTlo.setBackgroundResource(R.drawable.przycisk_zlecenie_mini_po_czasie_background);
     zlecenieMiniAdres.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
     zlecenieMiniTermin.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_po_terminie));
    }
   else
    {
     zlecenieMiniTlo.setBackgroundResource(R.drawable.przycisk_zlecenie_mini_ok_background);
     zlecenieMiniAdres.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
     zlecenieMiniTermin.setTextColor(app.getResources().getColor(R.color.pole_tekstowe_zlecenie_mini_przed_terminem));
    };

   zlecenieMiniTermin.setText(String.valueOf(v)+"'");
  }
}
