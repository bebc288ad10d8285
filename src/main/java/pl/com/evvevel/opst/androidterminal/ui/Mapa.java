/*
 * Builds and runs an osmdroid map screen that shows zone polygons with id labels, other vehicles
 * as clustered markers, and the own vehicle with optional order address markers. The constructor
 * inflates the layout, configures tile caching and the tile source, stacks the overlays and
 * registers with _OPST so that each vehicle-list change reaches aktualizujWarstweWozow. While the
 * map is shown, a main-thread timer ticks every 500 ms: it animates the own marker from GPS,
 * advances tracking and, no more than once per 5 s, requests vehicles around the view. Tracking
 * state lives in _markerSledzonegoWozu and _markerSledzonegoAdresu, and only
 * set_sledzZmianyPolozeniaWybranegoWozu and set_sledzMojWozWzgledemAdresu change it.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.util.MyMath;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Wozy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.statusy.Status;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNieznany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPracuje;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPrzerwaWPracy;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuZajety;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieNiezapisany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieNieznany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoDojezdzajacy;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoKursemDo;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoSlupek;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyNaPozycje;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;

/**
 * Callers must forward the screen's lifecycle: onPokazany starts the refresh timer, and onUkryty
 * or onDestrukcja stops it. onDestrukcja also detaches the MapView. Until onPokazany runs, vehicle
 * updates from _OPST change nothing, because aktualizujWarstweWozow checks _odswiezanie.
 */
public class Mapa
{

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Pola
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    //Wymagane referencje do obiektów aplikacji:
    protected App _app = null;
    /**
     * Source of the GPS fix, the vehicle list, the zones and the own status; the constructor
     * registers this map's vehicle and timed-order callbacks with it.
     */
    protected OPST _OPST = null;

    /**
     * Used only to start the activity that opens the attribution link.
     */
    protected AbstractOkno _okno = null;

    /**
     * Set once by the MapView's first-layout callback. Before that, inicjujWarstweWozow sends no
     * request and pokazStrefe only stores the zone number in _strefaDoPokazania.
     */
    private boolean _mapaZainicjowana=false;

    private final boolean intercepMove = false;

    /**
     * Hidden until setOnZamknijMapeListener receives a non-null listener.
     */
    private final KolorowyPrzycisk _zamknijMape;
    /**
     * Checked means: track the own vehicle against the order start address if one exists,
     * otherwise follow the own vehicle alone. Unchecked leaves both modes. The ustawZlecenieAdres
     * methods make it visible while either order marker exists.
     */
    private final ToggleButton _sledzZmianyPolozeniaMojegoWozuIZlecenia;
    /**
     * Shows the followed vehicle's title, or the address and distance. doSledzenieWozu rewrites
     * its text and colours on every timer tick while tracking is on.
     */
    private final KolorowyPrzycisk _opisSledzonego;
    /**
     * Hidden while the own vehicle is followed and shown again when following stops.
     */
    private final ImageButton _znajdzMnie;

    private final IMapController _mapController;
    private final MapView _mapa;
    /**
     * Shared by the zone outlines and WarstwaEtykietPolygonow, so labels match their outlines.
     * Alpha 180 of 255 lets the tiles show through.
     */
    private final int _kolorStref;

    /**
     * Receives polygons only from inicjujWarstweStref. Each polygon's id is its TGeo Id, which
     * pokazStrefe matches and the label layer draws.
     */
    private final FolderOverlay _strefy;
    /**
     * Holds only MarkerWozu items, because the only place that adds to it adds a MarkerWozu;
     * aktualizujWarstweWozow relies on this when it casts each item.
     */
    private final RadiusMarkerClusterer _wozy;
    private final FolderOverlay _gielda;
    private final FolderOverlay _zdarzenia;
    private final FolderOverlay _czasowki;
    /**
     * Holds the own marker, the two order address markers and the route line. inicjujWarstweMojWoz
     * clears all of them at once.
     */
    private final FolderOverlay _mojWoz;

    /**
     * Non-null means tracking is on (isSledzenie). It is either _markerMojWoz or a MarkerWozu from
     * _wozy.
     */
    private Marker _markerSledzonegoWozu;

    /**
     * Assigned a marker only by set_sledzMojWozWzgledemAdresu, which at the same time sets
     * _markerSledzonegoWozu to _markerMojWoz. set_sledzZmianyPolozeniaWybranegoWozu clears it
     * whenever it starts following a marker.
     */
    private Marker _markerSledzonegoAdresu;
    /**
     * Null when absent. dodajUsunMojMarker returns null after removing a marker, so these fields
     * are reassigned from its result.
     */
    private Marker _markerMojeZlecenieAdresStartowy;
    private Marker _markerMojeZlecenieAdresKoncowy;

    private Marker _markerMojWoz;
    /**
     * Two-point line from the tracked address to the own vehicle. doSledzenieWozu replaces point 1
     * on every tick, so the line must keep exactly two points.
     */
    private Polyline _mojaTrasa;


    /**
     * Bound to the main looper, so the refresh Runnable runs on the UI thread where it updates
     * views.
     */
    private final Handler _handler;

    /**
     * True between onPokazany and onUkryty or onDestrukcja. When false, the timer chain ends and
     * the layer-update methods return without doing anything.
     */
    private boolean _odswiezanie;

    /**
     * SystemClock.uptimeMillis() at the last vehicle request; doWyzwoleniePobraniaWozow uses it to
     * keep requests 5000 ms apart.
     */
    private long _czasOdswiezeniaWozow;


    /**
     * Zone requested before the first layout; 0 means none. The first-layout callback shows this
     * zone and then resets the field to 0.
     */
    private int _strefaDoPokazania = 0;

    private OnZamknijMapeListener _zamknijMapeListener;

    /**
     * Created once, in the first onPokazany, and added after every other overlay, so it draws
     * last.
     */
    private ScaleBarOverlay _scaleBarOverlay;

    /**
     * Zoom used by pokazWybranyMarker and the upper limit for getZoomToSpan. ustawZrodloMapy sets
     * it to 18.75 or 17.0 depending on the tile source.
     */
    private double _domyslne_powiekszenie_mapy;

    /**
     * The zone list drawn into _strefy. onPokazany compares it by reference with
     * _OPST.getObszary() to decide whether to redraw.
     */
    private TDO_Obszary _obszaryNaMapie;



    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Metody
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////// Konstruktor ///////////////////////////////////////////

    public Mapa(final Context iContext, AbstractOkno okno, ViewGroup kontenerMapy)
    {
        // The steps run in this order: the views are found and wired, the MapView is configured
        // and given its overlays, it is inserted into kontenerMapy, and then zones, vehicles and
        // the own marker are loaded; the timer Runnable and the _OPST callbacks are set last.
        _app =(App)iContext.getApplicationContext();
        _OPST = _app.getOPST();
        _okno=okno;

        // Read once here. It both inverts the tile colours and picks the darker zone red further
        // down.
        final boolean tematCiemny= _app.parametry().getCiemnyMotyw();

        // Utworzenie układu widoku mapy
        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_mapa = (View) layoutInflater.inflate(R.layout.layout_mapa,null,false);

        TextView kontrybucja = (TextView) layout_mapa.findViewById(R.id.layout_mapa_kontrybucja);
        kontrybucja.setClickable(true);
        // Tapping the attribution text opens the link from the Autorzy_OpenStreetMap_link string
        // through the owning window's startActivity.
        kontrybucja.setOnClickListener(v -> {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_app.getString(R.string.Autorzy_OpenStreetMap_link)));
            _okno.startActivity(myIntent); });

        ViewGroup kontenerKomponentuMapy  = (ViewGroup) layout_mapa.findViewById(R.id.layout_mapa_komponent_mapy);

        _zamknijMape=(KolorowyPrzycisk)layout_mapa.findViewById(R.id.layout_mapa_zamknijMape);
        _zamknijMape.setVisibility(View.INVISIBLE);
        // The listener may still be null; the tap vibrates either way.
        _zamknijMape.setOnClickListener((v) -> {
                if(_zamknijMapeListener!=null)
                {
                    _zamknijMapeListener.onZamknijMape();
                }
                _app.wibracja(); });


        _sledzZmianyPolozeniaMojegoWozuIZlecenia=(ToggleButton)layout_mapa.findViewById(R.id.layout_mapa_sledz_zmiany_polozenia);
        _sledzZmianyPolozeniaMojegoWozuIZlecenia.setOnCheckedChangeListener((buttonView, isChecked) -> {
                _app.wibracja();
                // setChecked calls elsewhere reach this listener only when the state actually
                // changes. Unchecking always goes through set_sledzMojWozWzgledemAdresu(null),
                // which also removes the route line.
                if(isChecked)
                {
                    if(_markerMojeZlecenieAdresStartowy!=null)
                    {
                        set_sledzMojWozWzgledemAdresu(_markerMojeZlecenieAdresStartowy);
                    }
                    else
                    {
                        set_sledzZmianyPolozeniaMojegoWozu(true);
                    }
                }
                else
                {
                    set_sledzMojWozWzgledemAdresu(null);
                }});

        _opisSledzonego=(KolorowyPrzycisk)layout_mapa.findViewById(R.id.layout_mapa_opis_sledzonego);
        _opisSledzonego.setNazwa("");
        _opisSledzonego.setVisibility(View.INVISIBLE);
        _opisSledzonego.setOnClickListener((v) -> {
                if(_markerSledzonegoWozu!=null)
                {
                    // In address mode, a tap on the label unchecks the toggle, which ends address
                    // mode through the toggle's listener. Otherwise the tap just stops following.
                    if(_markerSledzonegoAdresu!=null && _markerSledzonegoWozu==_markerMojWoz)
                    {
                        _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
                    }
                    else
                    {
                        _app.wibracja();
                        set_sledzZmianyPolozeniaWybranegoWozu(null);
                    }
                }});


        _znajdzMnie=(ImageButton)layout_mapa.findViewById(R.id.layout_mapa_znajdzMnie);
        _znajdzMnie.setOnClickListener((v) -> {
                _app.wibracja();
                pokazMnie();
        });

        // Created in code and placed into layout_mapa_komponent_mapy further down, replacing any
        // views that container already held.
        _mapa=new MapView(iContext);

        // The tile request User-Agent is the package name followed directly by the licence serial
        // number from _OPST, with no separator.
        Configuration.getInstance().setUserAgentValue(iContext.getApplicationContext().getPackageName()+_OPST.getLicencjaSN());

        // These are process-wide osmdroid settings from the Configuration singleton: 24 download
        // threads, 1000 tiles in memory and 50 tiles of overshoot. Both expiry durations are
        // 1000*60*60*24*10 ms, which is 10 days.
        Configuration.getInstance().setTileDownloadThreads((short)24);
        Configuration.getInstance().setCacheMapTileCount((short)1000);
        Configuration.getInstance().setExpirationExtendedDuration(1000L*60*60*24*10);
        Configuration.getInstance().setExpirationOverrideDuration(1000L*60*60*24*10);
        Configuration.getInstance().setCacheMapTileOvershoot((short)50);

        // The on-disk tile cache may grow to half of what _app.get_AvailableStorage(true) reports.
        Configuration.getInstance().setTileFileSystemCacheMaxBytes(_app.get_AvailableStorage(true)/2);


        // Fires once, after the first layout. A zone asked for earlier through pokazStrefe is
        // shown now and the pending number is cleared.
        _mapa.addOnFirstLayoutListener((v, left, top, right, bottom) -> {
                _mapaZainicjowana=true;
                if(_strefaDoPokazania>0){
                pokazStrefe(_strefaDoPokazania);
                _strefaDoPokazania=0;}});

        _mapa.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // The maximum zoom of 25 lies above the level-19 limit given to XMap2TileSource.
        _mapa.setMaxZoomLevel(25d);
        _mapa.setTilesScaledToDpi(true);

        // A network-wide map source of 1000 defers to the per-user map type in _app.parametry();
        // any other value overrides it. Passing false means the constructor never saves the
        // choice.
        if(_app.parametrySieci().getParametry_ogolne().getZrodloMapy()==1000)
        {
            ustawZrodloMapy(_app.parametry().getTypMapy(),false);
        }
        else
        {
            ustawZrodloMapy(_app.parametrySieci().getParametry_ogolne().getZrodloMapy(),false);
        }

        // Bez wbudowanych przycisków zmiany powiększenia
        _mapa.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);

        _mapa.setMultiTouchControls(true);
        _mapa.setHasTransientState(true);
        _mapa.setUseDataConnection(true);
        // On ACTION_DOWN the parent is told not to intercept, so a scrolling container around the
        // map does not take over drag gestures. Returning false leaves the event to the MapView's
        // own handling.
        _mapa.setOnTouchListener((View v, MotionEvent event) ->
            {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // disable parent touch event for map
                _mapa.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            return false; });

        _mapa.addMapListener(new MapListener() {
            public boolean onScroll(ScrollEvent event){
                // gesture has been detected

                return false; }

            public boolean onZoom(ZoomEvent event)
            {
                // gesture has been detected

                return false; } });

        if(tematCiemny)
        {
            _mapa.getOverlayManager().getTilesOverlay().setColorFilter(TilesOverlay.INVERT_COLORS);
        }

        // Alpha is 180 in both themes. Only the red channel differs: 180 in the dark theme and 220
        // in the light theme.
        _kolorStref=tematCiemny ? Color.argb(180, 180, 0, 0) : Color.argb(180, 220, 0, 0);

        _strefy = new FolderOverlay();

        // Vehicle markers are grouped within a radius of 100. The maximum clustering zoom of 50
        // lies above the map's maximum zoom of 25. The cluster icon comes from
        // getBitmapFromVectorDrawable, which may return null.
        _wozy = new RadiusMarkerClusterer(_mapa.getContext());
        _wozy.setIcon(getBitmapFromVectorDrawable(_mapa.getContext(), R.drawable.marker_cluster));
        _wozy.setRadius(100);
        _wozy.setMaxClusteringZoomLevel(50);

        _gielda = new FolderOverlay();
        _zdarzenia = new FolderOverlay();
        _czasowki = new FolderOverlay();
        _mojWoz =  new FolderOverlay();


        // The label layer keeps a reference to the zone folder itself, so it labels whatever
        // polygons _strefy holds at draw time, including polygons added later by onPokazany.
        WarstwaEtykietPolygonow etykietyStref=new WarstwaEtykietPolygonow(_strefy,_kolorStref);

        // Add order is draw order: _strefy at the bottom, then _wozy, _gielda, _zdarzenia,
        // _czasowki and _mojWoz, with the zone labels on top.
        _mapa.getOverlays().add(_strefy);
        _mapa.getOverlays().add(_wozy);
        _mapa.getOverlays().add(_gielda);
        _mapa.getOverlays().add(_zdarzenia);
        _mapa.getOverlays().add(_czasowki);
        _mapa.getOverlays().add(_mojWoz);
        _mapa.getOverlays().add(etykietyStref);

        _mapController=_mapa.getController();

        // Wstaw komponent mapy
        kontenerKomponentuMapy.removeAllViews();
        // Both containers are emptied before insertion, so building a second Mapa into the same
        // container replaces the first one's views.
        kontenerKomponentuMapy.addView(_mapa);

        //Wstaw cały layout mapy
        kontenerMapy.removeAllViews();
        kontenerMapy.addView(layout_mapa);

        // Runs only after the overlays are attached. The vehicle request made by wlaczWarstweWozow
        // is held back until _mapaZainicjowana becomes true, but the request timestamp is set now.
        inicjujWarstweStref();
        wlaczWarstweWozow();
        inicjujWarstweMojWoz();

        _handler=new Handler(Looper.getMainLooper());


        // Each run does one doTimer step and reschedules itself 500 ms later, but only while
        // _odswiezanie is true. Clearing the flag therefore ends the chain, even if a run is
        // already queued.
        _updateTimeTask=new Runnable()
        {
            public void run()
            {
                if(_odswiezanie)
                {
                    doTimer();
                    _handler.postDelayed(this,500);
                }
            }
        };

        //Odnotowanie zmiany wozów:
        _OPST.setOnZmianaWozyListaListener(this::aktualizujWarstweWozow);

        //Odnotowanie zmiany zleceń i czasówek:
        _OPST.setOnZmianaTerminoweListaListener(this::aktualizujWarstweCzasowek);
    }

    /**
     * Rasterises a drawable resource, vector ones included, into an ARGB_8888 bitmap at its
     * intrinsic size. Returns null when the resource is missing or bitmap creation throws, for
     * example when the drawable reports no intrinsic size (-1).
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);

        if (drawable == null) {
            return null;
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Label used as the marker id and text icon. With WozFlota "K" and NrWozu 7 the result is
     * "K-7"; an empty WozFlota gives just "7".
     */
    public static String idWozu(TDO_Wozy.TWoz w)
    {
        return OPUtils.isEmpty(w.WozFlota) ? String.valueOf(w.NrWozu) : w.WozFlota+'-'+w.NrWozu;
    }

    /////////////////////// Zmiana źródła lub stylu kafli mapy --//////////////////////////////
    public static class XMap2TileSource extends OnlineTileSourceBase
    {
        /**
         * Fills the first %d of the URL template.
         */
        private int _typ;

        public XMap2TileSource(final int aTyp,final int aZoomMinLevel, final int aZoomMaxLevel, final int aTileSizePixels, final String aImageFilenameEnding) {
            super("XMap2", aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding,
                    // the system property mapa.kafle_url replaces the tile host's address
                    new String[]{System.getProperty("mapa.kafle_url", "http://tiles.example:10502/xmap/tile?type=%d&x=%d&y=%d&scale=%d")});
            _typ=aTyp;
        }

        public String toString()
        {
            return name();
        }

        @Override
        public String getTileURLString(long pMapTileIndex)
        {
            final int z = MapTileIndex.getZoom(pMapTileIndex);
            // Fills the template's four %d slots in order with _typ, tile x, tile y and the zoom
            // level. For example, _typ 1 at zoom 15 with x 18000 and y 10500 fills them as 1,
            // 18000, 10500, 15.
            return String.format(getBaseUrl(), _typ,MapTileIndex.getX(pMapTileIndex), MapTileIndex.getY(pMapTileIndex),z);
        }
    }

    /**
     * Picks the tile source, default zoom and tile scale for a source number. Values 0 and 1
     * select XMap2TileSource with that type, 100 selects osmdroid's MAPNIK, and anything else is
     * rewritten to 3. If the resulting number differs from the stored map type, the tile cache is
     * purged, and only then, with zapiszZrodloMapy set, the new number is stored through
     * tmpSetTypMapy.
     */
    private void ustawZrodloMapy(int zrodloMapy,boolean zapiszZrodloMapy)
    {
        switch(zrodloMapy)
        {
            case 0:
            case 1:
                _domyslne_powiekszenie_mapy=18.75;
                // These sources use scale factor 0.5 and default zoom 18.75; the fallback case
                // uses 1.1 and 17.0.
                _mapa.setTilesScaleFactor(0.5f);
                _mapa.setTileSource(new XMap2TileSource(zrodloMapy,0,19,256,".png"));
                break;

            case 100:
                _domyslne_powiekszenie_mapy=18.75;
                _mapa.setTilesScaleFactor(0.5f);
                _mapa.setTileSource(TileSourceFactory.MAPNIK);
                break;

            default:
                // Reassigning to 3 here also feeds the cache check that follows: a source number
                // of 7 with a stored type of 3 keeps the cache.
                zrodloMapy=3;
                _domyslne_powiekszenie_mapy=17.0;
                _mapa.setTilesScaleFactor(1.1f);
                _mapa.setTileSource(new XMap2TileSource(zrodloMapy,0,19,256,".png"));
                break;
        }

        //Wymuszenie wyczyszczenia cache kafli w razie potrzeby:
        if(_app.parametry().getTypMapy()!=zrodloMapy)
        {
            // The tile writer is cast to SqlTileWriter, so the provider is expected to use one.
            // purgeCache then drops the tiles cached for the previous source.
            SqlTileWriter tileWriter=(SqlTileWriter)_mapa.getTileProvider().getTileWriter();
            tileWriter.purgeCache();

            if(zapiszZrodloMapy)
            {
                _app.parametryService.tmpSetTypMapy(zrodloMapy);
            }
        }
    }

    /**
     * Runs each time the map becomes visible. It redraws the zones if _OPST now holds a different
     * list object and adds the scale bar once. It then either shows the zone _OPST asks to observe
     * or, before the first layout, centres on the own vehicle, and finally starts the 500 ms
     * timer.
     */
    public void onPokazany()
    {
        // A zone list received after the map was built (first login, new version) is drawn at the next show.
        if(_obszaryNaMapie!=_OPST.getObszary())
        {
            // Clearing first keeps polygons from doubling up, because inicjujWarstweStref only
            // adds to _strefy. It also resets orientation, centre and zoom.
            _strefy.getItems().clear();
            inicjujWarstweStref();
        }

        if(_scaleBarOverlay==null)
        {
            _scaleBarOverlay = new ScaleBarOverlay(_mapa);
            final Paint bg = new Paint();
            bg.setColor(_app.getResources().getColor(R.color.jasnoszary_polprzezroczysty,null));
            _scaleBarOverlay.setBackgroundPaint(bg);
            _scaleBarOverlay.setCentred(false);
            _scaleBarOverlay.setTextSize((int) _app.getResources().getDimension(R.dimen.textSizeMaleDopiski));
            _scaleBarOverlay.setScaleBarOffset(0, 0);
            _scaleBarOverlay.setAlignBottom(true);
            _scaleBarOverlay.setAlignRight(false);
            _mapa.getOverlays().add(_scaleBarOverlay);
            _mapa.invalidate();
        }

        // A pending observed-zone change takes priority. pokazStrefe does not move the map while
        // tracking is on, and before the first layout it queues the zone instead.
        if (_OPST.is_zmianaNrStrefyObserwowanej())
        {
            pokazStrefe(_OPST.get_nrStrefyObserwowanej());
        }
        else
        {
            // pokazMnie runs only before the first layout, so returning to a map that is already
            // laid out keeps the current view.
            if(!_mapaZainicjowana)
            {
                pokazMnie();
            }
        }

        uruchomOdswiezanie();
    }

    public void onUkryty()
    {
        zatrzymajOdswiezanie();
    }

    public void onDestrukcja()
    {
        zatrzymajOdswiezanie();

        // The timer is stopped first, so no queued tick reaches the detached MapView.
        _mapa.onDetach();
    }


    //Odświeżanie:

    private final Runnable _updateTimeTask ;

    /**
     * Calling removeCallbacks first keeps a single chain, so calling this twice does not double
     * the tick rate. The first tick comes 500 ms after the start.
     */
    private void uruchomOdswiezanie()
    {
        _odswiezanie=true;
        _handler.removeCallbacks(_updateTimeTask);
        _handler.postDelayed(_updateTimeTask, 500);
    }

    private void zatrzymajOdswiezanie()
    {
        _odswiezanie=false;
        _handler.removeCallbacks(_updateTimeTask);
    }

    /**
     * One timer tick, in this order: recreate the own marker if an earlier attempt returned null,
     * start moving it toward the current fix, apply tracking, then possibly request vehicles.
     */
    private void doTimer()
    {
        if(_markerMojWoz==null)
        {
            inicjujWarstweMojWoz();
        }

        doAnimacjaMarkeraMojegoWozu();

        doSledzenieWozu();
        doWyzwoleniePobraniaWozow();
    }

    private void doAnimacjaMarkeraMojegoWozu()
    {
        // Uses the GPS accuracy as the minimum move, so a jump smaller than the reported accuracy
        // leaves the marker where it is. The last argument keeps the map from panning.
        animujMarker(_markerMojWoz,new GeoPoint(_OPST.get_GPS().GGpsN(), _OPST.get_GPS().GGpsE()),_OPST.get_GPS().Accuracy(),false);
    }

    /**
     * Runs on every tick while a marker is tracked. For the own vehicle, it rotates the map
     * against the heading and either shows status, zones and speed or, in address mode, moves the
     * route end and shows the address with its distance. For another vehicle, it keeps the map
     * north-up and copies the marker's title and colours. Finally it frames vehicle and address
     * together, or pans to the vehicle at the current zoom over 250 ms.
     */
    private void doSledzenieWozu()
    {
        if(_markerSledzonegoWozu==null)
        {
            return;
        }

        if(_markerSledzonegoWozu==_markerMojWoz)//Korekta orientacji mapy
        {
            // getAzymutMapy floors the rotation to 5-degree steps, so the map turns only in whole
            // steps.
            _mapa.setMapOrientation(getAzymutMapy(_OPST.get_GPS().FloatAzymut()));

            if(_markerSledzonegoAdresu==null)
            {
                // Builds the zone suffix. Own zones "12" with GPS zone 7 give " 12/(7)". No own
                // zones with GPS zone 7 give " (7)". Neither gives an empty string. A GPS zone of
                // 0 or less counts as none.
                String s=_OPST.getStrefyWlasne();

                if(!OPUtils.isEmpty(s))
                {
                    s=" "+s;

                    if(_OPST.get_NrStrefyGPS()>0)
                    {
                        s+="/"+"("+_OPST.get_NrStrefyGPS()+")";
                    }
                }
                else
                {
                    s= _OPST.get_NrStrefyGPS()>0 ? " ("+_OPST.get_NrStrefyGPS()+")" : "";
                }

                String predkosc;

                // A speed of 0 or less shows the Mapa_moj_woz_stoi text instead of a km/h value.
                if (_OPST.getWozPredkosc() > 0)
                {
                    predkosc = _OPST.getWozPredkosc()+ " km/h";
                }
                else
                {
                    predkosc = _app.resToString(R.string.Mapa_moj_woz_stoi);
                }

                _opisSledzonego.setNazwa(_app.resToString(R.string.Ja) + ": " + _OPST.getBiezacyStatus().get_statusWozWStrefie().get_opisMapa().toLowerCase(Locale.getDefault())+ s + ", " + predkosc);

                // Colours come from the zone status unless it is StatusWozWStrefieNiezapisany or
                // StatusWozWStrefieNieznany; in those two cases the work status supplies them.
                if(!(_OPST.getBiezacyStatus().get_statusWozWStrefie() instanceof StatusWozWStrefieNiezapisany) &&
                   !(_OPST.getBiezacyStatus().get_statusWozWStrefie() instanceof StatusWozWStrefieNieznany))
                {
                    _opisSledzonego.setKolorTla(_OPST.getBiezacyStatus().get_statusWozWStrefie().get_kolorTla());
                    _opisSledzonego.setKolorCzcionki(_OPST.getBiezacyStatus().get_statusWozWStrefie().get_kolorCzcionki());
                }
                else
                {
                    _opisSledzonego.setKolorTla(_OPST.getBiezacyStatus().get_statusPracyWozu().get_kolorTla());
                    _opisSledzonego.setKolorCzcionki(_OPST.getBiezacyStatus().get_statusPracyWozu().get_kolorCzcionki());
                }
            }
            else
            {
                // Relies on _mojaTrasa holding [address, vehicle]: index 1 is dropped and the
                // current own position appended, so the line's end follows the vehicle.
                if(_markerMojWoz!=null)
                {
                    List<GeoPoint> gps= _mojaTrasa.getActualPoints();
                    gps.remove(1);
                    gps.add(_markerMojWoz.getPosition());
                    _mojaTrasa.setPoints(gps);

                    // The distance is in whole metres from getDystans. When getDystansAdresMojWoz
                    // returns empty text, below 30 m, no second line is added.
                    String d=getDystansAdresMojWoz(getDystans(_markerSledzonegoAdresu.getPosition(),_markerSledzonegoWozu.getPosition()));
                    if(OPUtils.isEmpty(d)){d="";}else{d="\n"+d;}
                    _opisSledzonego.setNazwa(_markerSledzonegoAdresu.getTitle()+d);
                }
            }
        }
        else
        {
            _mapa.setMapOrientation(0.0f);
            _opisSledzonego.setNazwa(_markerSledzonegoWozu.getTitle());
            _opisSledzonego.setKolorTla(_markerSledzonegoWozu.getTextLabelBackgroundColor());
            _opisSledzonego.setKolorCzcionki(_markerSledzonegoWozu.getTextLabelForegroundColor());
        }

        // With an address, srodkuj_i_powieksz_mape keeps both points in view and may change the
        // zoom. Without one, only the centre moves.
        if(_markerSledzonegoAdresu!=null)
        {
            srodkuj_i_powieksz_mape(_markerSledzonegoWozu.getPosition(),_markerSledzonegoAdresu.getPosition());
        }
        else
        {
            // przesun mape do pozycji wozu:
            _mapController.animateTo(_markerSledzonegoWozu.getPosition(), _mapa.getZoomLevelDouble(), 250L);
        }
    }

    /**
     * Runs on every tick. When _OPST says vehicles are not to be shown, it stops tracking and
     * clears both the data and the markers, but only while data is present, so idle ticks do not
     * repeat the clear. Otherwise it requests vehicles for the current view once the layer is
     * enabled and 5000 ms have passed since the last request.
     */
    private void doWyzwoleniePobraniaWozow()
    {
        if(!_OPST.isPokazujWozyNaMapie())
        {
            if(_OPST.get_Wozy().RecordCount()>0)
            {
                wylaczSledzenie();
                _OPST.get_Wozy().clear();
                _wozy.getItems().clear();
                _mapa.postInvalidate();
            }
            return;
        }

        if (!_wozy.isEnabled())
        {
            return;
        }

        if(SystemClock.uptimeMillis()-_czasOdswiezeniaWozow<5000L)
        {
            return;
        }

        inicjujWarstweWozow();
    }

    /**
     * Jumps without animation and leaves zoom and orientation unchanged.
     */
    public void setCenter(GeoPoint gp)
    {
        _mapController.setCenter(gp);
    }


    /////////////////////// Software layer //////////////////////////////////////////////////////////

    /////////////////////// Strefy:
    private void inicjujWarstweStref()
    {
        // Adds zone polygons from _OPST.getObszary() to _strefy without clearing it, so callers
        // clear it first, as onPokazany does. It also resets the view to north-up, a fixed centre
        // and zoom 18.75; a later pokazMnie or pokazStrefe replaces that view.
        TDO_Obszary ob = _obszaryNaMapie = _OPST.getObszary();

        _mapa.setMapOrientation(0.0f);
        _mapController.setCenter(new GeoPoint(52.0,18.0));
        _mapController.setZoom(18.75);

        for (int i = 0; i < ob.RecordCount(); i++)
        {
            List<GeoPoint> pts = new ArrayList<>();

            TDO_Obszary.TGeo tg = ob.get(i);

            // Only records with Typ 0 or 1 become polygons. Their titles are the Strefa or
            // Podstrefa string followed by the id.
            if(tg.Typ==0 || tg.Typ==1)//Tylko strefy i podstrefy
            {
                Polygon polygon = new Polygon();
                polygon.setId(String.valueOf(tg.Id));
                String s = (tg.Typ==0 ? _app.resToString(R.string.Strefa) : _app.resToString(R.string.Podstrefa));
                polygon.setTitle(s + " " + polygon.getId());
                polygon.getFillPaint().setColor(Color.argb(0, 0, 0, 0));//Przezroczyste tło
                polygon.setVisible(true);
                polygon.getOutlinePaint().setColor(_kolorStref);
                polygon.getOutlinePaint().setStrokeWidth(15.0f);

                // Stored coordinates are integers; TOPGps.IntToGps_opst turns Y into the latitude
                // and X into the longitude.
                for (int j = 0; j < tg.RecordCount(); j++)
                {
                    TDO_Obszary.TGeoPoint gp = tg.get(j);
                    pts.add(new GeoPoint(TOPGps.IntToGps_opst(gp.Y), TOPGps.IntToGps_opst(gp.X)));
                }
                // Repeating the first point closes the ring. isInside and the centroid loops stop
                // at size-1 and depend on this closing point. A Typ 0 or 1 record with no points
                // would make get(0) throw here.
                pts.add(pts.get(0));//Zamknij POLY
                polygon.setPoints(pts);

                _strefy.add(polygon);
            }

        }

        _mapa.invalidate();
    }

    /////////////////////// Wozy:

    private void inicjujWarstweWozow()
    {
        // Asks _OPST for vehicles around the current centre. The radius is the distance from the
        // centre to the north-east corner of the visible box, cast to int and then divided by 1000
        // with integer division, with 0 raised to 1: 2750 gives 2, and 800 gives 0, which is sent
        // as 1. The timestamp is updated even when no request is sent.
        BoundingBox bb = _mapa.getBoundingBox();
        GeoPoint mc = (GeoPoint) _mapa.getMapCenter();

        int promien_km = (int) TOPGps.Dystans(mc.getLatitude(), mc.getLongitude(), bb.getLatNorth(), bb.getLonEast()) / 1000;

        if(_mapaZainicjowana)//Zgłoś żądanie pobrania danych o wozach z obecnych granic mapy
        {
            // The coordinates go out as TOPGps.GpsToInt integers, longitude first.
            _OPST.wlaczPobieranieDanychWozow(TOPGps.GpsToInt(mc.getLongitude()), TOPGps.GpsToInt(mc.getLatitude()), promien_km == 0 ? 1 : promien_km);
        }

        _czasOdswiezeniaWozow=SystemClock.uptimeMillis();
    }

    /**
     * Tracking is stopped first because the followed marker may be among the markers cleared next.
     * While disabled, the layer is skipped by doWyzwoleniePobraniaWozow and
     * aktualizujWarstweWozow.
     */
    public void wylaczWarstweWozow()
    {
        wylaczSledzenie();
        _wozy.getItems().clear();
        _wozy.setEnabled(false);
        _mapa.postInvalidate();
    }

    /**
     * Re-enabling sends a request at once; markers reappear when _OPST reports the new list
     * through the registered callback.
     */
    public void wlaczWarstweWozow()
    {
        _wozy.setEnabled(true);
        inicjujWarstweWozow();
    }

    /////////////////////// Czasówki:

    private void wylaczWarstweCzasowek()
    {
        // Disabling also empties the folder. wlaczWarstweCzasowek only re-enables the folder and
        // adds nothing back.
        _czasowki.setEnabled(false);
        _czasowki.closeAllInfoWindows();
        _czasowki.getItems().clear();
        _mapa.postInvalidate();
    }

    public void wlaczWarstweCzasowek()
    {
        _czasowki.setEnabled(true);
    }


    /////////////////////// Giełda zleceń:

    public void wylaczWarstweGieldy()
    {
        // Follows the same pattern as the _czasowki layer: disable, close info windows, empty,
        // redraw. wlaczWarstweGieldy only re-enables.
        _gielda.setEnabled(false);
        _gielda.closeAllInfoWindows();
        _gielda.getItems().clear();
        _mapa.postInvalidate();
    }

    public void wlaczWarstweGieldy()
    {
        _gielda.setEnabled(true);
    }

    /////////////////////// Zdarzenia:

    public void wylaczWarstweZdarzen()
    {
        _zdarzenia.setEnabled(false);
        _zdarzenia.closeAllInfoWindows();
        _zdarzenia.getItems().clear();
        _mapa.postInvalidate();
    }

    public void wlaczWarstweZdarzen()
    {
        _zdarzenia.setEnabled(true);
    }

    /////////////////////// Aktualizacja warstw z danymi:

    private void aktualizujWarstweWozow()
    {
        // Reconciles the _wozy markers with _OPST.get_Wozy() in place. First pass: each marker is
        // matched by vehicle number; a match with a position is moved and relabelled, while no
        // match, a match without a position (-3) or a null argument (-2) removes the marker.
        // Second pass: each vehicle with both coordinates non-zero that is not the own vehicle and
        // has no marker yet gets a new MarkerWozu. The redraw is requested only when some marker
        // was added, removed or updated.
        if(_odswiezanie && _wozy.isEnabled())
        {
            ArrayList<Marker> mm = _wozy.getItems();//Lista aktualnie wyświetlonych markerów

            TDO_Wozy ww=_OPST.get_Wozy();//Aktualna lista która ma byc wyświetlona
            TDO_Wozy.TWoz w;

            //Sprawdź czy aktualne markery mają pasujace dane:
            int wynikAktualizacjiMarkera;
            boolean dodanoLubUsunietoMarkery=false;
            for (int i = 0; i < mm.size(); i++)
            {
                MarkerWozu m = (MarkerWozu) mm.get(i);
                // wyszukaj odpowiednie pozycje
                wynikAktualizacjiMarkera=-1;
                // Because the result starts at -1, an empty vehicle list removes every marker.
                // This loop stops at the first result other than -1.
                for (int j = 0; j < _OPST.get_Wozy().RecordCount(); j++)
                {
                    w = ww.get(j);
                    wynikAktualizacjiMarkera=aktualizujMarkerWozu(m,w);
                    if(wynikAktualizacjiMarkera==0){dodanoLubUsunietoMarkery=true;}
                    if(wynikAktualizacjiMarkera==0 || wynikAktualizacjiMarkera==-2 || wynikAktualizacjiMarkera==-3){break;}
                }
                if(wynikAktualizacjiMarkera==-1 || wynikAktualizacjiMarkera==-2 || wynikAktualizacjiMarkera==-3)//Usuń ten Marker (nie mam go w aktualnej liście pobranych ze zdarzenia aktualizacji wozów)
                {
                    // If the followed vehicle disappears, following ends before its marker is
                    // removed.
                    if(m==_markerSledzonegoWozu){set_sledzZmianyPolozeniaWybranegoWozu(null);}
                    mm.remove(m);
                    dodanoLubUsunietoMarkery=true;
                    // Stepping i back keeps the next marker from being skipped once the removal
                    // shifts the list.
                    i--;
                }
            }

            //Sprawdź czy są nowe pozycje wozów których nie mam na liście:
            for (int i = 0; i < ww.RecordCount(); i++)
            {
                w = ww.get(i);
                if(w.Gpsn==0 || w.Gpse==0){continue;}
                if(w.NrWozu==_OPST.getNrWozu()){continue;}

                // Stays true only if no marker carries this NrWozu; with no markers at all it also
                // stays true.
                boolean dodacMarker=true;
                for (int j = 0; j < mm.size(); j++)
                {
                    MarkerWozu m = (MarkerWozu) mm.get(j);
                    dodacMarker=false;
                    if(m.get_nrWozu()==w.NrWozu){break;}
                    dodacMarker=true;
                }

                if(dodacMarker)
                {
                    MarkerWozu m=new MarkerWozu(_app, _mapa);

                    m.ustawMarker(w);
                    _wozy.add(m);
                    dodanoLubUsunietoMarkery=true;
                }
            }

            if(dodanoLubUsunietoMarkery) //Komenda invalidate jest dosyć kosztowna
            {
                _wozy.invalidate();
                _mapa.invalidate();
            }
        }
    }

    /**
     * Maps a vehicle to a display status. When czyRealizujeZlecenie() is true, the result is
     * StatusPracyWozuZajety whatever xStatus holds. Otherwise xStatus values 0 to 5 each pick a
     * class, and any other value gives StatusPracyWozuNieznany. The zone-status classes get 0 for
     * their numeric arguments.
     */
    private Status ustalStatusWozu(TDO_Wozy.TWoz w)
    {
        if(w.czyRealizujeZlecenie())
        {
            return new StatusPracyWozuZajety(_app);
        }

        switch(w.xStatus)
        {
            case 0: return new StatusPracyWozuPracuje(_app);
            case 1: return new StatusWozWStrefieZapisanyNaPozycje(_app, 0, 0);
            case 2: return new StatusWozWStrefieZapisanyJakoSlupek(_app, 0, 0);
            case 3: return new StatusPracyWozuPrzerwaWPracy(_app);
            case 4: return new StatusWozWStrefieZapisanyJakoDojezdzajacy(_app, 0, 0);
            case 5: return new StatusWozWStrefieZapisanyJakoKursemDo(_app,0);
            default: return new StatusPracyWozuNieznany(_app);
        }
    }

    /**
     * Result codes: 0 when the numbers match and the vehicle has a position (the marker is
     * animated with a 20 m threshold and relabelled); -3 when the numbers match but a coordinate
     * is 0; -1 when the numbers differ; -2 when either argument is null.
     */
    private int aktualizujMarkerWozu(MarkerWozu m,TDO_Wozy.TWoz w)
    {
        int wynik=-2;//Argument funkcji nieprawidłowy

        if(m==null || w==null){return wynik;}

        if(m.get_nrWozu()==w.NrWozu)
        {
            if(w.Gpsn!=0 && w.Gpse!=0)
            {
                GeoPoint p = new GeoPoint(TOPGps.IntToGps(w.Gpsn), TOPGps.IntToGps(w.Gpse));

                // animujMarker reads the old position as its start, so it must run before
                // ustawMarker sets the new one. The animation frames then carry the marker from
                // the old position to the new one.
                animujMarker(m,p,20,false);
                m.ustawMarker(w);

                wynik = 0;
            }
            else
            {
                wynik = -3;//Wóz bez aktualnej pozycji GPS
            }
        }
        else
        {
            wynik = -1;//Nie znaleziono wozu
        }

        return wynik;
    }

    private void aktualizujWarstweCzasowek()
    {
        if(_odswiezanie && _czasowki.isEnabled())
        {
        }
    }

    public void aktualizujWarstweGieldy()
    {
        if(_odswiezanie && _gielda.isEnabled())
        {
        }
    }

    public void aktualizujWarstweZdarzen()
    {
        if(_odswiezanie && _zdarzenia.isEnabled())
        {
        }
    }


    /////////////////////// Moja pozycja i zlecenia --/////////////////////////////////////////////

    private void inicjujWarstweMojWoz()
    {
        // Recreates the own marker at the last GPS fix, reusing the existing Marker object when
        // there is one. Clearing _mojWoz first also removes any order markers and the route line,
        // which is why both order fields are nulled and the toggle hidden. If marker creation
        // fails, the method returns early and the next timer tick tries again.
        _mojWoz.getItems().clear();
        _markerMojWoz= dodajUsunMojMarker(new GeoPoint(_OPST.get_GPS().GGpsN(),_OPST.get_GPS().GGpsE()),_app.resToString(R.string.Ja)+": "+_OPST.getNrWozu(), _markerMojWoz, R.drawable.polozenie_wozu);

        if(_markerMojWoz==null){return;}

        _markerMojWoz.setId(String.valueOf(_OPST.getNrWozu()));

        // Tapping the own marker while it is followed unchecks the toggle, leaving address mode,
        // and stops following. Otherwise the tap starts following it.
        _markerMojWoz.setOnMarkerClickListener((marker, mapView) -> {

            if (_markerSledzonegoWozu==marker)
            {
                _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
                set_sledzZmianyPolozeniaWybranegoWozu(null);
            }
            else
            {
                // The null call resets the label, orientation and buttons before following starts.
                set_sledzZmianyPolozeniaWybranegoWozu(null);
                set_sledzZmianyPolozeniaWybranegoWozu(marker);
            }
            return true; //return true to indicate that we have consumed the event and that we don't want the default behavior
        });

        _markerMojeZlecenieAdresStartowy=null;
        _markerMojeZlecenieAdresKoncowy=null;

        _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets, moves or removes the order start marker; a null gp removes it. When address mode is
     * tracking this marker, removal first unchecks the toggle, and a move builds a new marker and
     * re-checks the toggle so tracking restarts on it. Otherwise an existing marker is removed
     * before a new one is created, and the toggle is shown while either order marker exists.
     */
    public void ustawZlecenieAdresStartowy(GeoPoint gp,String adres)
    {
        if(gp==null && _markerSledzonegoAdresu!=null && _markerSledzonegoAdresu==_markerMojeZlecenieAdresStartowy)
        {
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
            _markerMojeZlecenieAdresStartowy=dodajUsunMojMarker(null,adres,_markerMojeZlecenieAdresStartowy,null);
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(_markerMojeZlecenieAdresKoncowy==null ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        else
        {
            if(gp!=null && _markerSledzonegoAdresu!=null && _markerSledzonegoAdresu==_markerMojeZlecenieAdresStartowy)
            {
                _markerMojeZlecenieAdresStartowy=dodajUsunMojMarker(null,adres,_markerMojeZlecenieAdresStartowy,null);

                _markerMojeZlecenieAdresStartowy=dodajUsunMojMarker(gp,adres,_markerMojeZlecenieAdresStartowy,R.drawable.polozenie_klienta_mapa);
                // Address mode is only entered from a checked toggle, so unchecking and then
                // checking fires the listener twice. The first call clears address mode and the
                // route; the second picks up the new start marker.
                _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
                _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(true);
                return;
            }
            else
            {
                if(gp!=null)
                {
                    if(_markerMojeZlecenieAdresStartowy!=null)
                    {
                        _markerMojeZlecenieAdresStartowy=dodajUsunMojMarker(null,adres,_markerMojeZlecenieAdresStartowy,null);
                    }
                }

                _markerMojeZlecenieAdresStartowy=dodajUsunMojMarker(gp,adres,_markerMojeZlecenieAdresStartowy,R.drawable.polozenie_klienta_mapa);
            }
        }

        if(_markerMojeZlecenieAdresStartowy==null && _markerMojeZlecenieAdresKoncowy==null)
        {
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(View.INVISIBLE);
        }
        else
        {
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(View.VISIBLE);
        }
    }

    public void pokazZlecenieAdresStartowy()
    {
        pokazWybranyMarker(_markerMojeZlecenieAdresStartowy);
    }

    public void ustawZlecenieAdresKoncowy(GeoPoint gp,String adres)
    {
        // The end marker is updated in place and keeps its current icon, because null leaves the
        // icon unchanged. It is never the address that set_sledzMojWozWzgledemAdresu tracks
        // against.
        _markerMojeZlecenieAdresKoncowy=dodajUsunMojMarker(gp,adres,_markerMojeZlecenieAdresKoncowy,null);
        if(_markerMojeZlecenieAdresStartowy==null && _markerMojeZlecenieAdresKoncowy==null)
        {
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(View.INVISIBLE);
        }
        else
        {
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setVisibility(View.VISIBLE);
        }
    }

    public void pokazZlecenieAdresKoncowy()
    {
        pokazWybranyMarker(_markerMojeZlecenieAdresKoncowy);
    }

    /**
     * Shared helper for the markers in _mojWoz. A null gp removes the given marker and returns
     * null. Otherwise it updates the given marker, or a new one, with a centred anchor, the title
     * and an optional icon, adds it to _mojWoz if absent, and returns it. Any exception returns
     * null, so callers assign the result back and treat null as no marker.
     */
    private Marker dodajUsunMojMarker(GeoPoint gp, String opis, Marker marker,Integer idIkona)
    {
        Marker m=null;

        if(gp==null)
        {
            if(marker!=null)
            {
                _mojWoz.remove(marker);
                _mapa.invalidate();
            }
        }
        else
        {
            try
            {
                if(marker!=null){m=marker;} else{ m = new Marker(_mapa);}
                m.setPosition(gp);
                m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
                m.setTitle(opis);
                if(idIkona!=null)
                {m.setIcon(_app.getResources().getDrawable(idIkona,null));}
                m.setVisible(true);
                if(!_mojWoz.getItems().contains(m))
                {
                    _mojWoz.add(m);
                }
                _mapa.invalidate();
            }
            catch (Exception e)
            {
                m = null;
            }
        }
        return m;
    }


    /**
     * Moves the own marker to the latest fix at once, then animates the map to it at the default
     * zoom. A null own marker throws a NullPointerException, which is only printed.
     */
    public void pokazMnie()
    {
        GeoPoint gp=new GeoPoint(_OPST.get_GPS().GGpsN(),_OPST.get_GPS().GGpsE());
        try
        {
            _markerMojWoz.setPosition(gp);
            pokazWybranyMarker(_markerMojWoz);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a polygon with id s was found and zoomed to. While tracking is on it
     * does nothing. An s of 0 or less is rejected, and before the first layout s is queued. An
     * unknown id falls back to pokazMnie.
     */
    public boolean pokazStrefe(int s)
    {
        if(isSledzenie())
        {
            return false;
        }

        if(s<=0)
        {
            return false;
        }

        if(!_mapaZainicjowana)
        {
            _strefaDoPokazania=s;
            return false;
        }

        List<Overlay> ss = _strefy.getItems();

        for (Overlay strefa : ss)
        {
            // Ids are compared as strings ignoring case, so s 12 matches polygon id "12". Every
            // item in _strefy is cast to Polygon.
            if(((Polygon)strefa).getId().equalsIgnoreCase(String.valueOf(s)))
            {
                List<GeoPoint> lista =((Polygon)strefa).getActualPoints();
                BoundingBox bb = BoundingBox.fromGeoPoints(lista);

                _mapa.setMapOrientation(0.0f);
                _mapa.zoomToBoundingBox(bb, false);
                // The view has just changed, so vehicles for the new area are requested straight
                // away instead of waiting for the timer.
                inicjujWarstweWozow();

                return true;
            }
        }

        pokazMnie();
        return false;
    }

    /**
     * Ignores null. Stops any tracking, turns the map north-up and animates to the marker at
     * _domyslne_powiekszenie_mapy over 250 ms.
     */
    private void pokazWybranyMarker(Marker m)
    {
        if(m==null){return;}

        set_sledzZmianyPolozeniaWybranegoWozu(null);

        _mapa.setMapOrientation(0.0f);

        m.setVisible(true);

        _mapController.animateTo(m.getPosition(), _domyslne_powiekszenie_mapy, 250L);
    }

    /**
     * Slides a marker to toPosition over 250 ms and returns true. It returns false without moving
     * when the marker is null or the distance is below minimalnaDokladnosc metres. With
     * przesuwajMape, the map centre follows each frame.
     */
    private boolean animujMarker(final Marker marker, final GeoPoint toPosition, final double minimalnaDokladnosc, final boolean przesuwajMape)
    {
        if (marker == null)
        {
            return false;
        }

        if(getDystans(marker.getPosition(),toPosition)<minimalnaDokladnosc)
        {
            return false;
        }

        // new Handler() binds to the calling thread's Looper, so the frames run on that thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = _mapa.getProjection();
        // Converting to pixels and back snaps the start point to the current projection's pixel
        // grid before interpolating.
        Point startPoint = proj.toPixels(marker.getPosition(), null);
        final IGeoPoint startGeoPoint = proj.fromPixels(startPoint.x, startPoint.y);
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Linear interpolation over 250 ms, with a frame every 15 ms, takes about 17
                // frames. Frames stop once t reaches 1; t is held at 1 so a late last frame does
                // not carry the marker past its target.
                float t = interpolator.getInterpolation(Math.min(1f, elapsed / 250.0f));
                double lng = t * toPosition.getLongitude() + (1 - t) * startGeoPoint.getLongitude();
                double lat = t * toPosition.getLatitude() + (1 - t) * startGeoPoint.getLatitude();
                try
                {
                    marker.setPosition(new GeoPoint(lat, lng));

                    if(przesuwajMape)
                    {
                        _mapController.setCenter(new GeoPoint(lat, lng));
                    }

                    _mapa.postInvalidate();
                }
                catch (Exception e)
                {

                }
                if (t < 1.0) {
                    handler.postDelayed(this, 15);
                }
            }
        });
        return true;
    }

    /**
     * true follows the own marker through set_sledzZmianyPolozeniaWybranegoWozu; false stops any
     * following.
     */
    private void set_sledzZmianyPolozeniaMojegoWozu(boolean sledzic)
    {
        if(sledzic)
        {
            set_sledzZmianyPolozeniaWybranegoWozu(_markerMojWoz);
        }
        else
        {
            set_sledzZmianyPolozeniaWybranegoWozu(null);
        }
    }

    /**
     * Enters or leaves address mode. A null address, or a missing own marker, leaves it: the
     * toggle is unchecked, camera distance goes to 0, the map becomes clickable and north-up,
     * _znajdzMnie is shown, the label is cleared, both tracking fields are nulled and the route is
     * removed. A marker enters it: following stops, map taps are disabled, the own vehicle is
     * tracked against the address with a two-point route, and one animation and tracking step run
     * at once.
     */
    private void set_sledzMojWozWzgledemAdresu(Marker adres)
    {
        if(adres==null || _markerMojWoz==null)
        {
            // When the toggle was checked, unchecking it here re-enters this method through the
            // toggle listener; the second run repeats the same resets.
            _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
            _mapa.setCameraDistance(0.0f);
            _mapa.setClickable(true);
            _mapa.setMapOrientation(0.0f);
            _znajdzMnie.setVisibility(View.VISIBLE);
            _opisSledzonego.setVisibility(View.INVISIBLE);
            _opisSledzonego.setNazwa("");
            _markerSledzonegoWozu=null;
            _markerSledzonegoAdresu=null;
            _mojWoz.remove(_mojaTrasa);
            _mojaTrasa = null;
            _mapa.invalidate();
        }
        else
        {
            // If this ran after the assignments that follow, it would set _markerSledzonegoWozu
            // back to null.
            set_sledzZmianyPolozeniaWybranegoWozu(null);

            _mapa.setClickable(false);

            _markerMojWoz.setVisible(true);
            _markerSledzonegoWozu =_markerMojWoz;
            _markerSledzonegoAdresu =adres;

            _znajdzMnie.setVisibility(View.INVISIBLE);
            _opisSledzonego.setKolorTla(null);
            _opisSledzonego.setKolorCzcionki(null);
            _opisSledzonego.setVisibility(View.VISIBLE);
            _opisSledzonego.setNazwa(adres.getTitle());
            // The camera distance is 3000 times the display density, for example 9000 on a
            // density-3 screen.
            float scale= _app.getResources().getDisplayMetrics().density;
            float distance = 3000;
            _mapa.setCameraDistance(distance * scale);
            _mojaTrasa = new Polyline();
            _mojaTrasa.addPoint(adres.getPosition());
            _mojaTrasa.addPoint(_markerMojWoz.getPosition());
            _mojaTrasa.getOutlinePaint().setColor(_app.getResources().getColor(R.color.jasnoniebieski));
            _mojaTrasa.getOutlinePaint().setStrokeWidth(12);
            _mojaTrasa.setVisible(true);
            _mojWoz.add(_mojaTrasa);
            _mapa.invalidate();

            doAnimacjaMarkeraMojegoWozu();
            doSledzenieWozu();
        }
    }

    public void wylaczSledzenie()
    {
        if(isSledzenie())
        {
            set_sledzZmianyPolozeniaWybranegoWozu(null);
        }
    }

    /**
     * Central switch for following a marker. It first clears the flag on a previously followed
     * MarkerWozu and refreshes the layer, so that marker's label returns to the short form. With
     * null, it hides the label, turns the map north-up and shows _znajdzMnie. With a marker, it
     * shows the marker, follows it and ends address mode; another vehicle's marker is flagged and
     * relabelled, while the own marker hides _znajdzMnie. doSledzenieWozu then runs once at once.
     */
    private void set_sledzZmianyPolozeniaWybranegoWozu(Marker m)
    {
        if(_markerSledzonegoWozu!=null && _markerSledzonegoWozu!=_markerMojWoz)
        {
            if (_markerSledzonegoWozu instanceof MarkerWozu)
            {
                ((MarkerWozu)_markerSledzonegoWozu).set_sledzony(false);
                _markerSledzonegoWozu=null;
                aktualizujWarstweWozow();
            }
        }

        // This branch leaves _markerSledzonegoAdresu as it is; set_sledzMojWozWzgledemAdresu
        // clears that field itself.
        if(m==null)
        {
            _markerSledzonegoWozu =null;
            _opisSledzonego.setVisibility(View.INVISIBLE);
            _opisSledzonego.setNazwa("");
            _mapa.setMapOrientation(0.0f);
            _znajdzMnie.setVisibility(View.VISIBLE);
            aktualizujWarstweWozow();
        }
        else
        {
            m.setVisible(true);

            _markerSledzonegoAdresu =null;

            _opisSledzonego.setVisibility(View.VISIBLE);
            _markerSledzonegoWozu =m;

            if(_markerSledzonegoWozu!=_markerMojWoz)
            {
                if (_markerSledzonegoWozu instanceof MarkerWozu)
                {
                    ((MarkerWozu)_markerSledzonegoWozu).set_sledzony(true);
                    _markerSledzonegoWozu.setTextIcon((_markerSledzonegoWozu).getId());
                    // The refresh reruns ustawMarker for this vehicle with _sledzony true, so the
                    // title gains zones and speed and the font grows. This happens only while
                    // refreshing is on.
                    aktualizujWarstweWozow();
                }
            }
            else
            {
                _znajdzMnie.setVisibility(View.INVISIBLE);
            }

            doSledzenieWozu();
        }
    }

    public boolean isSledzenie () {return _markerSledzonegoWozu!=null;}

    /**
     * Formats a distance in metres for the label. Under 30 gives empty text. Over 1000 gives
     * kilometres with one decimal in the default locale, so 1234 becomes "1.2 km" or "1,2 km".
     * From 30 to 1000 gives whole metres, so 450 becomes "450 m".
     */
    public String getDystansAdresMojWoz(int iDystans)
    {
        if(iDystans<30)
        {
            return "";
        }

        if(iDystans==-1)
        {
            return "?";
        }

        return iDystans>1000 ? String.format("%.1f km", iDystans/1000.0) : iDystans+" m";
    }

    /**
     * Distance in metres from Location.distanceBetween, truncated to an int. Returns 0 when either
     * point is null.
     */
    private int getDystans(GeoPoint gpA, GeoPoint gpB)
    {
        if(gpA!=null && gpB!=null)
        {
            float[] dist = new float[1];
            Location.distanceBetween(gpA.getLatitude(), gpA.getLongitude(), gpB.getLatitude(), gpB.getLongitude(), dist);
            return (int) dist[0];
        }
        return 0;
    }

    // Orientacja mapy przeciwna do kierunku ruchu, zaokrąglona w dół do 5 stopni
    private float getAzymutMapy(float azymutRuchu)
    {
        // Turns a heading into a map rotation that counters it, floored to 5-degree steps. Heading
        // 93 gives 360-93 = 267, then 267/5 = 53.4, truncated to 53, times 5 = 265. Heading 0
        // gives 360. Heading -10 gives 370, which is wrapped to 10.
        float t=360.0f-azymutRuchu;

        if(t<0.0f)
        {
            t+=360.0f;
        }

        if(t>360.0f)
        {
            t-=360.0f;
        }

        return (int)((int)t/5.0f)*5.0f;
    }

    /**
     * Animates so both points are shown. With both points, it builds a box around them plus a
     * margin equal to the degree size of a square przyciskListyRozwijanejWysokosc pixels wide; the
     * margin is added twice to the north edge, once to the east and west edges, and not at all to
     * the south. The box centre and getZoomToSpan's zoom are then animated over 250 ms. With one
     * point it pans there at the current zoom; with none it returns.
     */
    private void srodkuj_i_powieksz_mape(GeoPoint a, GeoPoint b)
    {
        if(a==null && b==null)
        {
            return;
        }

        if(a!=null && b!=null)
        {
            // The margin is measured from screen pixel (0,0) under the current projection, so its
            // size in degrees shrinks as the map zooms in.
            GeoPoint marginesMapy=fromPixelSpanToLatitudeSpan(0, 0,
                    _app.getResources().getDimensionPixelSize(R.dimen.przyciskListyRozwijanejWysokosc),
                    _app.getResources().getDimensionPixelSize(R.dimen.przyciskListyRozwijanejWysokosc));

            BoundingBox bb=new BoundingBox(Math.max(a.getLatitude(), b.getLatitude()) + marginesMapy.getLatitude()*2.0,
                    Math.max(a.getLongitude(), b.getLongitude()) + marginesMapy.getLongitude(),
                    Math.min(a.getLatitude(), b.getLatitude()),
                    Math.min(a.getLongitude(), b.getLongitude()) - marginesMapy.getLongitude());

            _mapController.animateTo(bb.getCenterWithDateLine(), getZoomToSpan(bb), 250L);
            return;
        }

        _mapController.animateTo(a==null ? b : a, _mapa.getZoomLevelDouble(), 250L);
    }

    /**
     * Converts the size of a pixel rectangle into absolute latitude and longitude spans under the
     * current projection. The spans are returned in the result's latitude and longitude fields.
     */
    private GeoPoint fromPixelSpanToLatitudeSpan(int x1, int y1, int x2, int y2)
    {
        Projection proj = _mapa.getProjection();
        GeoPoint p1=(GeoPoint) proj.fromPixels(x1, y1);
        GeoPoint p2=(GeoPoint) proj.fromPixels(x2, y2);
        return new GeoPoint(Math.abs(p1.getLatitude()-p2.getLatitude()), Math.abs(p1.getLongitude()-p2.getLongitude()));
    }

    /**
     * Chooses a zoom that fits bb. It divides bb's spans by the visible spans and takes the larger
     * ratio. Above 1 it zooms out by MyMath.getNextSquareNumberAbove(ratio) levels; below 0.8 it
     * sets the zoom to getNextSquareNumberAbove(1/ratio) plus the current zoom minus 1; from 0.8
     * to 1 it keeps the current zoom. A box three times the view's width gives ratio 3 and a
     * zoom-out. The result never exceeds _domyslne_powiekszenie_mapy, which is also returned when
     * a span is empty.
     */
    private double getZoomToSpan(BoundingBox bb)
    {
        if(!(bb.getLatitudeSpan()<=0.0) && !(bb.getLongitudeSpan()<=0.0))
        {
            BoundingBox mbb=_mapa.getProjection().getBoundingBox();
            double curZoomLevel=_mapa.getProjection().getZoomLevel();
            double curLatSpan=mbb.getLatitudeSpan();
            double curLonSpan=mbb.getLongitudeSpan();
            double diffNeededLat=bb.getLatitudeSpan()/curLatSpan;
            double diffNeededLon=bb.getLongitudeSpan()/curLonSpan;
            double diffNeeded=Math.max(diffNeededLat, diffNeededLon);

            if(diffNeeded>1.0)
            {
                curZoomLevel-=MyMath.getNextSquareNumberAbove((float) diffNeeded);
            }
            else if(diffNeeded<0.8)
            {
                curZoomLevel=MyMath.getNextSquareNumberAbove(1.0f/(float) diffNeeded)+curZoomLevel-1.0;
            }

            return curZoomLevel>_domyslne_powiekszenie_mapy ? _domyslne_powiekszenie_mapy : curZoomLevel;
        }
        return _domyslne_powiekszenie_mapy;
    }


    /**
     * Marker for another vehicle. It keeps the vehicle number for matching, the derived status and
     * whether the vehicle is followed; ustawMarker fills all of these from one TWoz.
     */
    private class MarkerWozu extends Marker
    {
        private int _nrWozu;
        private Status _status;
        private boolean _sledzony;
        /**
         * Last zone index found by _opst.getIdxStrefyGPS, passed back in on the next lookup; it is
         * -1 before the first lookup.
         */
        private int _idxStrefyGPS = -1;

        private final App _app;
        private final OPST _opst;

        public int get_nrWozu() {return _nrWozu;}
        public Status get_status() {return _status;}

        public boolean is_sledzony() {return _sledzony;}
        public void set_sledzony(boolean sledzony) {_sledzony=sledzony;}

        public MarkerWozu(App iApp, MapView mapView)
        {
            super(mapView);
            _app=iApp;
            _opst=iApp.getOPST();
        }

        public MarkerWozu(App iApp, MapView mapView, Context resourceProxy)
        {
            super(mapView, resourceProxy);
            _app=iApp;
            _opst=iApp.getOPST();
        }

        /**
         * Refreshes the marker from a vehicle record: status, number, position, label colours,
         * title, id, text icon and tap handling. A followed vehicle's title adds zones and speed
         * and uses the textSizePulpit font; other vehicles show only id and status in the smaller
         * font. A position error is printed and the remaining steps still run.
         */
        public void ustawMarker(TDO_Wozy.TWoz w)
        {
            _status=ustalStatusWozu(w);
            _nrWozu = w.NrWozu;

            String idWozu=Mapa.idWozu(w);

            try
            {
                setPosition(new GeoPoint(TOPGps.IntToGps(w.Gpsn), TOPGps.IntToGps(w.Gpse)));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            setTextLabelBackgroundColor(_status.get_kolorTla());
            setTextLabelForegroundColor(_status.get_kolorCzcionki());

            if(_sledzony)
            {
                //Wykryj strefę GPS
                _idxStrefyGPS = _opst.getIdxStrefyGPS(_idxStrefyGPS,TOPGps.IntToGps(w.Gpsn),TOPGps.IntToGps(w.Gpse));

                int sGPS=_opst.getStrefa(_idxStrefyGPS);
                String strefyGPS = sGPS > 0 ? "(" + sGPS + ")" : "";

                // Zones from _opst.strefyWozu are left out for StatusPracyWozuPracuje and
                // StatusPracyWozuNieznany. A GPS zone above 0 is appended as "/(n)", or used alone
                // as "(n)".
                String strefyWozu=(_status instanceof StatusPracyWozuPracuje || _status instanceof StatusPracyWozuNieznany) ? null : _opst.strefyWozu(w.NrWozu);

                if(!OPUtils.isEmpty(strefyGPS))
                {
                    strefyWozu= OPUtils.isEmpty(strefyWozu) ? strefyGPS : strefyWozu+"/"+strefyGPS;
                }

                String predkosc;

                if (w.Predkosc>0)
                {
                    predkosc= w.Predkosc+ " km/h";
                }
                else
                {
                    predkosc = (String) _app.getText(R.string.Mapa_woz_stoi);
                }

                setTitle(idWozu + ": " + _status.get_opisMapa().toLowerCase(Locale.getDefault()) + (OPUtils.isEmpty(strefyWozu)?"":" "+strefyWozu) + ", " + predkosc);
                setTextLabelFontSize((int) _app.getResources().getDimension(R.dimen.textSizePulpit));
            }
            else
            {
                setTitle(idWozu + ": " + _status.get_opisMapa().toLowerCase(Locale.getDefault()));
                setTextLabelFontSize((int) _app.getResources().getDimension(R.dimen.textSizeMaleDopiski));
            }

            setId(idWozu);

            // Pan-to-view is off; taps are handled entirely by the listener that follows.
            setPanToView(false);

            setTextIcon(idWozu);

            setVisible(true);

            // Tapping a followed vehicle stops following it. Tapping any other vehicle unchecks
            // the own-vehicle toggle, leaving address mode, and follows this one. The listener is
            // set again on every refresh.
            setOnMarkerClickListener((marker, mapView) -> {
                _app.wibracja();

                if (_markerSledzonegoWozu==marker)
                {
                    set_sledzZmianyPolozeniaWybranegoWozu(null);
                }
                else
                {
                    _sledzZmianyPolozeniaMojegoWozuIZlecenia.setChecked(false);
                    set_sledzZmianyPolozeniaWybranegoWozu(marker);
                }
                return true; //return true to indicate that we have consumed the event and that we don't want the default behavior
            });

        }
    }

    /**
     * Overlay that holds no items of its own. On each draw it writes the id of every Polygon in
     * the zone folder near that polygon's centroid. Labels are sized from the polygon's visible
     * on-screen box and drawn only where they fit on screen and fall inside the shape.
     */
    static class WarstwaEtykietPolygonow extends FolderOverlay
    {
        FolderOverlay _warstwaPolygonow;
        int _kolor;

        WarstwaEtykietPolygonow(FolderOverlay warstwaPolygonow,int kolor)
        {
            _warstwaPolygonow=warstwaPolygonow;
            _kolor=kolor;
        }

        public void draw(Canvas canvas, MapView mapa, boolean shadow)
        {
            if (_warstwaPolygonow==null)
            {
                return;
            }

            for (int i=0; i<_warstwaPolygonow.getItems().size();i++)
            {
                if(_warstwaPolygonow.getItems().get(i) instanceof Polygon)
                {
                    narysujEtykiete(canvas,mapa,(Polygon)_warstwaPolygonow.getItems().get(i));
                }
            }
        }

        /**
         * Skips polygons that have no id or whose box misses the screen. The size v is the smaller
         * visible side of the box, capped at the map height. At v of 60 or less nothing is drawn;
         * otherwise the text size is v/8, so a 400x300 px visible box gives 37.5 px text, and the
         * text must fit inside that box. It tries the full centroid first and, if the label would
         * leave the screen, the centroid of the shape clipped to the view.
         */
        private void narysujEtykiete(Canvas canvas,MapView mapa,Polygon ksztalt)
        {
            String idEtykieta=ksztalt.getId();

            if(OPUtils.isEmpty(idEtykieta)){return;}

            Projection proj = mapa.getProjection();
            final Rect prostokatMapy = mapa.getScreenRect(null);

            List<GeoPoint> lista=ksztalt.getActualPoints();

            BoundingBox bb = BoundingBox.fromGeoPoints(lista);
            // The north-west and south-east corners give the screen rectangle used for the
            // visibility test.
            Point plg=proj.toPixels(new GeoPoint(bb.getActualNorth(),bb.getLonWest()),null);
            Point ppd=proj.toPixels(new GeoPoint(bb.getActualSouth(),bb.getLonEast()),null);

            final Rect prostokatPolygonu=new Rect(plg.x,plg.y,ppd.x,ppd.y);

            if(!Rect.intersects(prostokatMapy, prostokatPolygonu)){return;}

            // These two corners are clamped to the screen before measuring, so a zone larger than
            // the screen gets a label sized to its visible part.
            Point vPoint1 = proj.toPixels(new GeoPoint(bb.getActualSouth(), bb.getLonWest()), null);
            Point vPoint2 = proj.toPixels(new GeoPoint(bb.getActualNorth(), bb.getLonEast()), null);

            //Korekta granic obszaru w prostokąt mapy
            vPoint1=korektaGranicObszaruWidzianegoNaEkranie(prostokatMapy, vPoint1);
            vPoint2=korektaGranicObszaruWidzianegoNaEkranie(prostokatMapy, vPoint2);

            int v= Math.min(Math.abs(vPoint2.x - vPoint1.x), Math.abs(vPoint2.y - vPoint1.y));

            //Czcionka, która nie ma sensu w małych segmentach
            if(v>60)
            {
                final int vH = mapa.getHeight();

                if (v > vH)
                {
                    v = vH;
                }

                TextPaint etykieta= new TextPaint();
                etykieta.setAntiAlias(true);
                etykieta.setColor(_kolor);
                etykieta.setTypeface(Typeface.create("Arial",Typeface.BOLD));
                etykieta.setTextSize(v/8.0f);

                Rect etykietaBounds=new Rect();
                etykieta.getTextBounds(idEtykieta,0,idEtykieta.length(),etykietaBounds);

                int vW = etykietaBounds.width();
                int vH1 = etykietaBounds.height();

                if (vW < Math.abs(vPoint2.x - vPoint1.x) && vH1 < Math.abs(vPoint2.y - vPoint1.y))
                {
                    try
                    {// Najpierw środek ciężkości, główny
                        Point vPoint = proj.toPixels(getCentroid(ksztalt), null);

                        // The anchor moves left by half the text width and up by half its height.
                        vPoint.x -= vW / 2;
                        vPoint.y -= vH1 / 2;

                        final float wspolrzednaX=vPoint.x;

                        if (is_PunktMiesciSie(prostokatMapy, vPoint, vW, vH1))
                        {
                            // A synthetic MotionEvent at the label's pixel is passed to
                            // Polygon.contains, so the label is drawn only when that point lies in
                            // the drawn shape.
                            if (ksztalt.contains(android.view.MotionEvent.obtain(1, 1, 1, wspolrzednaX, vPoint.y, 0)))
                            {
                                //Rysuj etykietę ze środka ciężkości
                                drawText(canvas, mapa, vPoint, etykieta, idEtykieta);
                            }
                        }
                        else
                        {
                            // The clipped centroid is checked with isInside in geographic
                            // coordinates before its pixel position is tested.
                            GeoPoint vGPoint=getCentroidEx(ksztalt,mapa.getBoundingBox()); //Centroid ograniczony do widocznego obszaru
                            if (isInside(ksztalt,vGPoint))
                            {
                                vPoint = proj.toPixels(vGPoint, null);
                                vPoint.x -= vW / 2;
                                vPoint.y -= vH1 / 2;

                                if (is_PunktMiesciSie(prostokatMapy,vPoint,vW,vH1) && ksztalt.contains(android.view.MotionEvent.obtain(1, 1, 1, vPoint.x, vPoint.y, 0)))
                                {
                                    drawText(canvas, mapa, vPoint, etykieta, idEtykieta);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }

        // Rysuje etykietę obróconą przeciwnie do orientacji mapy
        private void drawText(Canvas canvas, MapView mapa, Point vPoint, TextPaint etykieta, String idEtykieta)
        {
            // save and restore keep the rotation to this one label.
            canvas.save();
            canvas.rotate(-1f * mapa.getMapOrientation(),vPoint.x, vPoint.y);
            canvas.drawText(idEtykieta, vPoint.x, vPoint.y, etykieta);
            canvas.restore();
        }

        /**
         * Converts a screen pixel to a geographic point with the given projection and tests that
         * point with the ray-casting isInside.
         */
        public boolean isInside (Projection proj,Polygon ksztalt,Point iPoint)
        {
            return isInside(ksztalt,(GeoPoint)proj.fromPixels(iPoint.x,iPoint.y));
        }

        /**
         * Even-odd ray test. For each edge whose ends lie on opposite sides of the point's
         * latitude, it computes the edge's longitude at that latitude and flips the result when
         * that longitude lies east of the point. Opposite sides mean the latitude difference in
         * the divisor is never zero. For a unit square and point (0.5, 0.5), only the edge at
         * longitude 1 lies east, so one flip gives inside.
         */
        private boolean isInside (Polygon ksztalt,GeoPoint iPoint)
        {
            List<GeoPoint> lista=ksztalt.getActualPoints();
            boolean wewnatrz=false;
            for (int i=0; i<lista.size()-1;i++)
            {
                // Test przecięcia krawędzi przez półprostą wychodzącą z punktu
                GeoPoint line_a = lista.get(OPUtils.mod(i + 1, lista.size()));
                GeoPoint line_b = lista.get(i);
                boolean nadLinia_a = line_a.getLatitude() > iPoint.getLatitude();
                boolean nadLinia_b = line_b.getLatitude() > iPoint.getLatitude();

                if ((nadLinia_a != nadLinia_b) && (iPoint.getLongitude() < (line_b.getLongitude() - line_a.getLongitude()) * (iPoint.getLatitude() - line_a.getLatitude()) / (line_b.getLatitude() - line_a.getLatitude()) + line_a.getLongitude()))
                {
                    wewnatrz=!wewnatrz;
                }
            }
            return wewnatrz;
        }

        /**
         * Clamps longitude to west..east and latitude to south..north, returning a new GeoPoint
         * and leaving the input unchanged.
         */
        private GeoPoint korektaPunktowaCentroidu(BoundingBox iExtent, GeoPoint iPoint)
        {
            GeoPoint k=new GeoPoint(iPoint);

            if (k.getLongitude() < iExtent.getLonWest())
            {
                k.setLongitude(iExtent.getLonWest());
            }
            if (k.getLatitude() < iExtent.getActualSouth())
            {
                k.setLatitude (iExtent.getActualSouth());
            }

            if (k.getLongitude() > iExtent.getLonEast())
            {
                k.setLongitude(iExtent.getLonEast());
            }
            if (k.getLatitude() > iExtent.getActualNorth())
            {
                k.setLatitude (iExtent.getActualNorth());
            }
            return k;
        }

        /**
         * Works like getCentroid, but each vertex is first clamped into iExtent, which gives
         * roughly the centre of the part inside the view. The shift to the origin still uses the
         * unclamped shape's box.
         */
        private GeoPoint getCentroidEx(Polygon ksztalt, BoundingBox iExtent)
        {
            double area = 0, x = 0, y = 0;

            List<GeoPoint> lista=ksztalt.getActualPoints();

            BoundingBox bb = BoundingBox.fromGeoPoints(lista);

            GeoPoint pointorigin = new GeoPoint(-bb.getActualSouth(), -bb.getLonWest());
            GeoPoint point = new GeoPoint(0.0,0.0);

            for (int i=0; i<lista.size()-1;i++)
            {
                GeoPoint line_a = korektaPunktowaCentroidu(iExtent, lista.get(i));
                GeoPoint line_b = korektaPunktowaCentroidu(iExtent, lista.get(OPUtils.mod(i + 1, lista.size())));

                line_a.setLongitude(line_a.getLongitude() + pointorigin.getLongitude());
                line_a.setLatitude(line_a.getLatitude()+ pointorigin.getLatitude());
                line_b.setLongitude(line_b.getLongitude() + pointorigin.getLongitude());
                line_b.setLatitude(line_b.getLatitude() + pointorigin.getLatitude());

                // Środek ciężkości wielokąta
                area += (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 2;
                point.setLongitude(point.getLongitude() + (line_a.getLongitude() + line_b.getLongitude()) * (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude()* line_b.getLongitude()) / 6);
                point.setLatitude(point.getLatitude() + (line_a.getLatitude() + line_b.getLatitude()) *	(line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 6);
            }
            if (area != 0)
            {
                x = Math.abs(point.getLatitude() / area)  -pointorigin.getLatitude();
                y = Math.abs(point.getLongitude() / area) -pointorigin.getLongitude();
                return new GeoPoint(x, y);
            } else
            {
                return new GeoPoint(bb.getActualSouth(), bb.getLonWest());
            }
        }

        /**
         * Polygon centroid by the shoelace formula. Vertices are shifted so the shape's south-west
         * box corner sits at 0,0, which makes every coordinate non-negative. abs then removes the
         * sign that winding direction gives the area and the sums, and the shift is undone. A 2x2
         * square with its south-west corner at lat 10, lon 20 becomes 0..2 on both axes, has
         * centroid 1,1, and is returned as 11,21. A zero area returns the south-west corner.
         */
        private GeoPoint getCentroid(Polygon ksztalt)
        {
            double area = 0, x = 0, y = 0;

            List<GeoPoint> lista=ksztalt.getActualPoints();

            BoundingBox bb = BoundingBox.fromGeoPoints(lista);

            GeoPoint pointorigin = new GeoPoint(-bb.getActualSouth(), -bb.getLonWest());
            GeoPoint point = new GeoPoint(0.0,0.0);

            for (int i=0; i<lista.size()-1;i++)
            {
                GeoPoint line_a = new GeoPoint(lista.get(i));
                GeoPoint line_b = new GeoPoint(lista.get(OPUtils.mod(i + 1, lista.size())));

                line_a.setLongitude(line_a.getLongitude() + pointorigin.getLongitude());
                line_a.setLatitude(line_a.getLatitude()+ pointorigin.getLatitude());
                line_b.setLongitude(line_b.getLongitude() + pointorigin.getLongitude());
                line_b.setLatitude(line_b.getLatitude() + pointorigin.getLatitude());

                // Środek ciężkości wielokąta
                area += (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 2;
                point.setLongitude(point.getLongitude() + (line_a.getLongitude() + line_b.getLongitude()) * (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude()* line_b.getLongitude()) / 6);
                point.setLatitude(point.getLatitude() + (line_a.getLatitude() + line_b.getLatitude()) *	(line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 6);
            }
            if (area != 0)
            {
                x = Math.abs(point.getLatitude() / area)  -pointorigin.getLatitude();
                y = Math.abs(point.getLongitude() / area) -pointorigin.getLongitude();
                return new GeoPoint(x, y);
            } else
            {
                return new GeoPoint(bb.getActualSouth(), bb.getLonWest());
            }
        }

        /**
         * Clamps a pixel to 0..width and 0..height of the map rectangle; only the rectangle's size
         * is used, not its offset.
         */
        private Point korektaGranicObszaruWidzianegoNaEkranie(Rect prostokatMapy, Point iP)
        {
            Point k=new Point(iP);

            if (k.x < 0) { k.x = 0; }
            if (k.x > prostokatMapy.width()) { k.x = prostokatMapy.width(); }

            if (k.y < 0) { k.y = 0; }
            if (k.y > prostokatMapy.height()) { k.y = prostokatMapy.height(); }

            return k;
        }

        /**
         * True when a box of iW by iH placed at iP lies fully within 0..width and 0..height.
         */
        private  boolean is_PunktMiesciSie(Rect prostokatMapy,Point iP,int iW,int iH)
        {
            if (iP.x<0) { return false; }
            if (iP.y<0) { return false; }
            if (iP.x+iW>prostokatMapy.width()) { return false; }
            if (iP.y+iH>prostokatMapy.height()) { return false; }

            return true;
        }
    }

    /**
     * A Polygon that draws its own id label after its outline. It places the label the same way as
     * WarstwaEtykietPolygonow, but with text size v/4, no rotation and no Polygon.contains check.
     * As an inner class, it reads the projection from the outer _mapa.
     */
    class PolygonLabelled extends Polygon
    {
        TextPaint _etykieta;
        int _kolor;

        public PolygonLabelled(MapView mapa, String id,int kolor)
        {
            super(mapa);

            _kolor = kolor;

            setId(id);
            
            initLabelView();
        }

        private void initLabelView()
        {
            _etykieta= new TextPaint();
            _etykieta.setAntiAlias(true);
            _etykieta.setColor(_kolor);
            _etykieta.setTypeface(Typeface.create("Arial",Typeface.BOLD));
        }

        /**
         * The outline is drawn first, so the label paints over it.
         */
        public void draw(Canvas canvas, MapView mapView, boolean shadow)
        {
            super.draw(canvas, mapView, shadow);

            narysujEtykiete(canvas,mapView);
        }

        /**
         * True when at least one edge of the closed ring crosses the eastward ray from the point.
         */
        boolean isInside (GeoPoint iPoint)
        {
            List<GeoPoint> lista=this.getActualPoints();
            for (int i=0; i<lista.size()-1;i++)
            {
                // Test przecięcia krawędzi przez półprostą wychodzącą z punktu
                GeoPoint line_a = lista.get(OPUtils.mod(i + 1, lista.size()));
                GeoPoint line_b = lista.get(i);
                boolean nadLinia_a = line_a.getLatitude() > iPoint.getLatitude();
                boolean nadLinia_b = line_b.getLatitude() > iPoint.getLatitude();

                if ((nadLinia_a != nadLinia_b) && (iPoint.getLongitude() < (line_b.getLongitude() - line_a.getLongitude()) * (iPoint.getLatitude() - line_a.getLatitude()) / (line_b.getLatitude() - line_a.getLatitude()) + line_a.getLongitude()))
                {
                    return true;
                }
            }
            return false;
        }

        private GeoPoint korektaPunktowaCentroidu(BoundingBox iExtent, GeoPoint iPoint)
        {
            GeoPoint k=new GeoPoint(iPoint);

            if (k.getLongitude() < iExtent.getLonWest())
            {
                k.setLongitude(iExtent.getLonWest());
            }
            if (k.getLatitude() < iExtent.getActualSouth())
            {
                k.setLatitude (iExtent.getActualSouth());
            }

            if (k.getLongitude() > iExtent.getLonEast())
            {
                k.setLongitude(iExtent.getLonEast());
            }
            if (k.getLatitude() > iExtent.getActualNorth())
            {
                k.setLatitude (iExtent.getActualNorth());
            }
            return k;
        }

        /**
         * Centroid of the shape with its vertices clamped into iExtent, using the same shift and
         * abs steps as getCentroid.
         */
        GeoPoint getCentroidEx(BoundingBox iExtent)
        {
            double area = 0, x = 0, y = 0;

            List<GeoPoint> lista=this.getActualPoints();

            BoundingBox bb = BoundingBox.fromGeoPoints(lista);

            GeoPoint pointorigin = new GeoPoint(-bb.getActualSouth(), -bb.getLonWest());
            GeoPoint point = new GeoPoint(0.0,0.0);

            for (int i=0; i<lista.size()-1;i++)
            {
                GeoPoint line_a = korektaPunktowaCentroidu(iExtent, lista.get(i));
                GeoPoint line_b = korektaPunktowaCentroidu(iExtent, lista.get(OPUtils.mod(i + 1, lista.size())));

                line_a.setLongitude(line_a.getLongitude() + pointorigin.getLongitude());
                line_a.setLatitude(line_a.getLatitude()+ pointorigin.getLatitude());
                line_b.setLongitude(line_b.getLongitude() + pointorigin.getLongitude());
                line_b.setLatitude(line_b.getLatitude() + pointorigin.getLatitude());

                // Środek ciężkości wielokąta
                area += (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 2;
                point.setLongitude(point.getLongitude() + (line_a.getLongitude() + line_b.getLongitude()) * (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude()* line_b.getLongitude()) / 6);
                point.setLatitude(point.getLatitude() + (line_a.getLatitude() + line_b.getLatitude()) *	(line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 6);
            }
            if (area != 0)
            {
                x = Math.abs(point.getLatitude() / area)  -pointorigin.getLatitude();
                y = Math.abs(point.getLongitude() / area) -pointorigin.getLongitude();
                return new GeoPoint(x, y);
            } else
            {
                return new GeoPoint(bb.getActualSouth(), bb.getLonWest());
            }
        }

        private GeoPoint getCentroid()
        {
            double area = 0, x = 0, y = 0;

            List<GeoPoint> lista=this.getActualPoints();

            BoundingBox bb = BoundingBox.fromGeoPoints(lista);

            GeoPoint pointorigin = new GeoPoint(-bb.getActualSouth(), -bb.getLonWest());
            GeoPoint point = new GeoPoint(0.0,0.0);

            for (int i=0; i<lista.size()-1;i++)
            {
                GeoPoint line_a = new GeoPoint(lista.get(i));
                GeoPoint line_b = new GeoPoint(lista.get(OPUtils.mod(i + 1, lista.size())));

                line_a.setLongitude(line_a.getLongitude() + pointorigin.getLongitude());
                line_a.setLatitude(line_a.getLatitude()+ pointorigin.getLatitude());
                line_b.setLongitude(line_b.getLongitude() + pointorigin.getLongitude());
                line_b.setLatitude(line_b.getLatitude() + pointorigin.getLatitude());

                // Środek ciężkości wielokąta
                area += (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 2;
                point.setLongitude(point.getLongitude() + (line_a.getLongitude() + line_b.getLongitude()) * (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude()* line_b.getLongitude()) / 6);
                point.setLatitude(point.getLatitude() + (line_a.getLatitude() + line_b.getLatitude()) * (line_b.getLatitude() * line_a.getLongitude() - line_a.getLatitude() * line_b.getLongitude()) / 6);
            }
            if (area != 0)
            {
                x = Math.abs(point.getLatitude() / area)  -pointorigin.getLatitude();
                y = Math.abs(point.getLongitude() / area) -pointorigin.getLongitude();
                return new GeoPoint(x, y);
            } else
            {
                return new GeoPoint(bb.getActualSouth(), bb.getLonWest());
            }
        }

        private Point korektaGranicObszaruWidzianegoNaEkranie(Rect prostokatMapy, Point iP)
        {
            Point k=new Point(iP);

            if (k.x < 0) { k.x = 0; }
            if (k.x > prostokatMapy.width()) { k.x = prostokatMapy.width(); }

            if (k.y < 0) { k.y = 0; }
            if (k.y > prostokatMapy.height()) { k.y = prostokatMapy.height(); }

            return k;
        }

        private  boolean is_PunktMiesciSie(Rect prostokatMapy,Point iP,int iW,int iH)
        {
            if (iP.x<0) { return false; }
            if (iP.y<0) { return false; }
            if (iP.x+iW>prostokatMapy.width()) { return false; }
            if (iP.y+iH>prostokatMapy.height()) { return false; }

            return true;
        }

        /**
         * Uses the same steps as WarstwaEtykietPolygonow.narysujEtykiete, except that the text
         * size is v/4, so a 400x300 px visible box gives 75 px text.
         */
        private void narysujEtykiete(Canvas canvas,MapView mapView)
        {
            String idStrefy = this.getId();

            if (OPUtils.isEmpty(idStrefy)){return;}

            Projection proj = _mapa.getProjection();
            final Rect prostokatMapy = mapView.getScreenRect(null);

            List<GeoPoint> lista=this.getActualPoints();
            BoundingBox bb = BoundingBox.fromGeoPoints(lista);

            Point plg=proj.toPixels(new GeoPoint(bb.getActualNorth(),bb.getLonWest()),null);
            Point ppd=proj.toPixels(new GeoPoint(bb.getActualSouth(),bb.getLonEast()),null);

            final Rect prostokatPolygonu=new Rect(plg.x,plg.y,ppd.x,ppd.y);

            if (!(Rect.intersects(prostokatMapy, prostokatPolygonu) || Rect.intersects(prostokatPolygonu, prostokatMapy))){return;}

            Point vPoint1 = proj.toPixels(new GeoPoint(bb.getActualSouth(), bb.getLonWest()), null);
            Point vPoint2 = proj.toPixels(new GeoPoint(bb.getActualNorth(), bb.getLonEast()), null);

            //Korekta granic obszaru w prostokąt mapy
            vPoint1=korektaGranicObszaruWidzianegoNaEkranie(prostokatMapy, vPoint1);
            vPoint2=korektaGranicObszaruWidzianegoNaEkranie(prostokatMapy, vPoint2);

            int v= Math.min(Math.abs(vPoint2.x - vPoint1.x), Math.abs(vPoint2.y - vPoint1.y));

            //Czcionka, która nie ma sensu w małych segmentach
            if(v>60)
            {
                final int vH = mapView.getHeight();

                if (v > vH)
                {
                    v = vH;
                }

                _etykieta.setTextSize(v/4f);

                Rect etykietaBounds=new Rect();

                _etykieta.getTextBounds(this.getId(),0,this.getId().length(),etykietaBounds);

                int vW = etykietaBounds.width();
                int vH1 = etykietaBounds.height();

                if (vW < Math.abs(vPoint2.x - vPoint1.x) && vH1 < Math.abs(vPoint2.y - vPoint1.y))
                {
                    try
                    {// Najpierw środek ciężkości, główny
                        Point vPoint = proj.toPixels(getCentroid(), null);
                        vPoint.x -= vW / 2;
                        vPoint.y -= vH1 / 2;

                        if (is_PunktMiesciSie(prostokatMapy, vPoint, vW, vH1))
                        {
                            //Rysuj etykietę ze środka ciężkości
                            canvas.drawText(idStrefy, vPoint.x, vPoint.y, _etykieta);
                        }
                        else
                        {
                            GeoPoint vGPoint=getCentroidEx(mapView.getBoundingBox()); //Centroid ograniczony do widocznego obszaru
                            if (isInside(vGPoint))
                            {
                                vPoint = proj.toPixels(vGPoint, null);
                                vPoint.x -= vW / 2;
                                vPoint.y -= vH1 / 2;
                                if (is_PunktMiesciSie(prostokatMapy, vPoint, vW, vH1))
                                {
                                    canvas.drawText(idStrefy, vPoint.x, vPoint.y, _etykieta);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Interfejsy i wewnętrzne klasy
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////// Zamknij mapę //////////////////////////////////////////////////////////

    public void setOnZamknijMapeListener(OnZamknijMapeListener l)
    {
        // A non-null listener shows the close button and null hides it. The button calls whichever
        // listener is set when it is tapped.
        _zamknijMapeListener=l;
        _zamknijMape.setVisibility(l==null ? View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Called from the close button's tap handler after the listener is set through
     * setOnZamknijMapeListener.
     */
    public interface OnZamknijMapeListener
    {
        void onZamknijMape();
    }
}
