/*
 * Shows one movie's details and its showtimes by theater in a single ListView, with an inflated
 * header above rows from a TheaterShowtimeAdapter. The header holds the movie info, an optional ad
 * and a sort control. onCreate builds that tree, reads the movie id from the "pelicula_id" extra
 * and calls loadMovie, which fills the header from ModelUtils.getMovieInfo; the dates view gets
 * the same adapter as its date updater and is refreshed for that id. onNewIntent repeats the
 * loading for a new id in the same activity. movieName, synopsis and posterUrl, set by loadMovie,
 * feed analytics, the feed dialog in shareOnFacebook and the text in getShareIntent. When the
 * activity finishes, onPause walks the view tree, clears it and drops the adapter.
 */
package com.MelviRex.PicketLib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.DatesView.BaseDatesView;
import com.MelviRex.PicketLib.Facebook.PublishFeedDialog;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.Utils.OrderByView;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.PicketLib.showtimes.PositionComparator;
import com.MelviRex.PicketLib.showtimes.TheaterShowtimeAdapter;
import com.MelviRex.PicketLib.showtimes.TimeComparator;
import com.MelviRex.ads.AdContainer;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovieAct extends TitledActivity implements ShareShowtimesInterface {

    private ListView listView;
    long movieId;
    private ImageView posterView;
    private TextView infoView;
    private TextView nameView;
    private TextView originalNameView;
    private ImageView trailerView;
    private ImageView facebookView;
    private BaseDatesView datesView;
    private String posterUrl;
    private ImageCacheManager imageLoader;
    private Handler handler;
    /**
     * Static, so one value serves every instance. It is filled from a string resource in onCreate
     * before loadMovie passes it to formatMovieInfo.
     */
    private static String minuteLabel;
    TheaterShowtimeAdapter showtimesAdapter;
    String movieName;
    String synopsis;
    static TimeComparator timeComparator = new TimeComparator();
    static PositionComparator positionComparator = new PositionComparator();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);

        // Fragment para compartir horarios
        if(savedInstanceState == null){
            // Added only on a fresh start. After a re-creation the fragment manager restores the
            // fragment under the same "share_showtimes_fragment" tag, so adding it again would
            // leave two copies.
            Fragment shareFragment = ShareFragmentFactory.createShareFragment(this);
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareFragment,"share_showtimes_fragment");
            transaction.commit();
        }else {
            // En este punto el Fragment ya se repuso por el sistema
            Fragment shareFragment = getSupportFragmentManager().findFragmentByTag("share_showtimes_fragment");
        }

        listView = new ListView(this);
        // A null divider with height 0 removes the row separators. A cache color hint of 0
        // (transparent) keeps the list from painting a solid color behind rows while scrolling.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        setContentView(listView);

        // getActionBar exists only from Honeycomb on, so older devices skip the Up button; the
        // @TargetApi on onCreate covers this call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getActionBar().setDisplayHomeAsUpEnabled(true);// Up Navigation
        }

        Intent intentStart = getIntent();
        // A missing extra yields -1, which is passed on as is; loadMovie finishes the activity
        // when no info map comes back for the id.
        long movieId = intentStart.getLongExtra("pelicula_id", -1);
        this.movieId = movieId;

        // Created in onCreate, so it is bound to the main thread's looper; loadMovie hands it to
        // the poster loader.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showtimesAdapter = new TheaterShowtimeAdapter(this);

        // Headers
        RelativeLayout rlOrderBy = (RelativeLayout)inflater.inflate(LayoutResources.movie_act_header_rel, listView, false);
        // TextView que indica el tipo de ordenamiento
        OrderByView orderByView = (OrderByView)rlOrderBy.findViewById(ViewResourceIds.llOrderBy);
        TextView tvOrderByCustom = ((TextView)orderByView.findViewById(ViewResourceIds.tvOrderByCustom));
        tvOrderByCustom.setText(StringResources.orderByDistance);
        // Fetched now so the branch below can give the sort view a single BELOW rule: under the ad
        // when ads are shown, otherwise directly under the horizontal divider.
        RelativeLayout.LayoutParams llOrderByLayoutParams = (RelativeLayout.LayoutParams) orderByView.getLayoutParams();

        if(!ModelUtils.isPicketProApp(this)){

            AdContainer adContainer = new AdContainer(this,"MovieAct", 2);
            // The id is required because RelativeLayout rules refer to siblings by id, and the
            // sort view is placed below adContainerID further down.
            adContainer.setId(ViewResourceIds.adContainerID);
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            adLayoutParams.addRule(RelativeLayout.BELOW, ViewResourceIds.horizontalDivider);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Separador entre el layout que contiene al Ad y el siguiente
            // Linear margin 1dp
            int px = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)1.0, getResources().getDisplayMetrics()));
            // 1dp is converted to pixels and rounded up, so the bottom margin is never 0 px. A
            // density of 1.5 gives 1.5, rounded to 2; a density of 0.75 gives 0.75, rounded to 1.
            adLayoutParams.setMargins(0, 0, 0, px);
            adContainer.setLayoutParams(adLayoutParams);

            rlOrderBy.addView(adContainer);

            llOrderByLayoutParams.addRule(RelativeLayout.BELOW, ViewResourceIds.adContainerID);

        }else{

            llOrderByLayoutParams.addRule(RelativeLayout.BELOW, ViewResourceIds.horizontalDivider);

        }

        orderByView.setOrderShowtimesListener(new MovieSortListener(this));

        // Must come before setAdapter, because older platform versions throw when a header is
        // added after an adapter is set. The null data and false make the header non-selectable.
        listView.addHeaderView(rlOrderBy, null, false);

        listView.setAdapter(showtimesAdapter);

        // These lookups run after the header is added. facebookView and synopsisView are
        // dereferenced right away, so their ids must resolve or onCreate throws.
        posterView = (ImageView) findViewById(ViewResourceIds.ivPoster);
        infoView = (TextView) findViewById(ViewResourceIds.tvInfo);
        nameView = (TextView) findViewById(ViewResourceIds.tvNombre);
        originalNameView = (TextView) findViewById(ViewResourceIds.tvNombreOriginal);
        trailerView = (ImageView) findViewById(ViewResourceIds.ivTrailer);
        facebookView = (ImageView) findViewById(ViewResourceIds.ivFacebook);
        facebookView.setOnClickListener(new MovieFacebookClickListener(this));
        View synopsisView = findViewById(ViewResourceIds.ivSynopsis);
        synopsisView.setOnClickListener(synopsisClickListener);//Click Listener
        // Must be set before loadMovie, which hands it to formatMovieInfo.
        minuteLabel = getString(StringResources.min);

        loadMovie(movieId);
        datesView = (BaseDatesView) findViewById(ViewResourceIds.lvDates);
        // The adapter is registered as the date updater before refreshData runs for this movie id.
        datesView.setDateUpdater(showtimesAdapter);
        datesView.refreshData(movieId);

        View commentsView = findViewById(ViewResourceIds.ivComment);
        commentsView.setOnClickListener(new MovieCommentsClickListener(this));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        long movieId = intent.getLongExtra("pelicula_id", -1);
        // Reloads only for a different id; repeating the current id keeps the shown data and the
        // scroll position. setSelection(0) returns the list to the top for the new movie.
        if (movieId != this.movieId) {
            this.movieId = movieId;
            datesView.refreshData(movieId);
            loadMovie(movieId);
            listView.setSelection(0);
        }
    }

    /**
     * Fills the header from the info map for movieId, using the keys "nombre", "sinopsis",
     * "nombre_original", "poster" and "trailer". It keeps movieName, synopsis and posterUrl for
     * sharing and analytics. On a null map it logs, finishes and returns before touching any view.
     */
    private void loadMovie(long movieId) {

        Map<String, String> mapInfo = ModelUtils.getMovieInfo(this, movieId);
        if (mapInfo == null) {
            AppLog.error("MovieAct", "mMapInfo is null " + movieId);
            finish();
            return;
        }
        movieName = mapInfo.get("nombre");
        synopsis = mapInfo.get("sinopsis");

        nameView.setText(movieName);
        originalNameView.setText(mapInfo.get("nombre_original"));
        // The loader is built once and reused on later reloads from onNewIntent.
        if(imageLoader == null){
            imageLoader = ModelUtils.createPosterLoader(this, handler);
        }
        posterUrl = mapInfo.get("poster");
        // The movie id, as a string, is the cache key for the poster.
        imageLoader.displayImage(String.valueOf(movieId), posterUrl, posterView);
        infoView.setText(ModelUtils.formatMovieInfo(this, mapInfo, minuteLabel));
        String videoId = mapInfo.get("trailer");
        AppLog.debug("MovieAct", "VIDEO ID "+videoId);
        // A new listener replaces the old one on each load, so a trailer click uses the current
        // movie's video id.
        trailerView.setOnClickListener(new MovieLinkClickListener(this, videoId));
    }

    /**
     * Initialized during construction, before onCreate, so the listener can only keep the activity
     * reference; onCreate attaches it to the synopsis view.
     */
    private View.OnClickListener synopsisClickListener = new MovieSynopsisClickListener(this);


    @Override
    protected void onPause() {
        AppLog.debug("MovieAct", "onPause() Enter");
        super.onPause();
        // Views are cleared only when the activity is going away for good. Doing it on every pause
        // would blank the screen the user comes back to.
        if(isFinishing()) {
            AppLog.debug("MovieAct", "isFinishing()");
            recycleView(listView);
        }
        AppLog.debug("MovieAct", "onPause() Exit");
    }

    @Override
    protected void onStart() {
        super.onStart();

        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
        // movieName was set by loadMovie during onCreate or onNewIntent, so the event names the
        // movie on screen.
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Peliculas", "Entrar pelicula", movieName, 0L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ActPager.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing ActPager in the
            // task, so Up returns to that instance instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        // Any other item is reported as unhandled, and super is not consulted.
        return false;
    }

    /**
     * Recorre el arbol de views limpiando fondos, textos y vistas hijas.
     * @param view View Source
     */
    @SuppressWarnings("unchecked")
    private void recycleView(View view) {

        // Detaching the callback stops the drawable from keeping a reference to this view.
        if(view.getBackground()!=null){
            // Libera el callback del fondo
            view.getBackground().setCallback(null);
        }

        if(view instanceof TextView){
            ((TextView)view).setText("");
        }

        // Children are visited before anything is removed; removing them first would leave the
        // loop nothing to reach.
        if(view instanceof ViewGroup){

            // Las llamadas recursivas deben ir antes
            // de cualquier implementacion de remover vistas
            // Eliminar todo - Arbol de views
            for(int i=0; i< ((ViewGroup)view).getChildCount(); i++){
                recycleView(((ViewGroup)view).getChildAt(i));
            }

            // The list takes this branch and returns early because AdapterView does not support
            // removeAllViews and throws on it. Its header and the views reclaimViews gathers,
            // including recycled ones, are cleared instead. The adapter is then emptied and
            // showtimesAdapter is left null.
            if(view instanceof AdapterView){
                recycleView(findViewById(ViewResourceIds.llMoviesActHeader));
                // Obtener la lista de vistas recicladas del ListView
                List<View> children = new ArrayList<View>();
                ((ListView)view).reclaimViews(children);
                for(int i=0; i<children.size(); i++){
                    recycleView(children.get(i));
                }
                showtimesAdapter.clear();
                showtimesAdapter = null;
                return;
            }else if(!(view instanceof AdContainer)){
                ((ViewGroup)view).removeAllViews();
            }
        }
    }

    /**
     * Muestra el dialogo para publicar la pelicula en Facebook
     */
    final void shareOnFacebook() {

        // The values come from the last loadMovie, so the post describes the movie currently
        // shown.
        Bundle p = new Bundle();
        // name > title de la imagen
        p.putString("name", movieName);
        // caption > Descripcion del campo linea siguiente despues title
        p.putString("caption", getString(StringResources.Sinopsis));
        // description > Descripcion muy pequeña como un comentario
        p.putString("description", synopsis);
        p.putString("link", getString(StringResources.linkPlayStore));
        p.putString("picture", posterUrl);

        PublishFeedDialog dialog = PublishFeedDialog.newInstance(p, getString(StringResources.share), "Publicar muro");

        dialog.show(this.getSupportFragmentManager(), "PublishFeedDialog");
    }

    @Override
    public Intent getShareIntent(){

        // Builds the text as the movie name and a newline, then the date text and the adapter's
        // text with no separator between them, then a blank line and the footer. With name N, date
        // D and rows R this gives N\nDR\n\n followed by the footer.
        // ShareShowtimesProvider.chooseActivity calls this once an app is picked and pins the
        // result to that app.
        StringBuilder s = new StringBuilder();
        s.append(movieName).append("\n");

        s.append(this.datesView.getDate());

        s.append(showtimesAdapter.toString()).append("\n\n");

        s.append(getString(StringResources.SentFromPicket));

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, s.toString());
        sendIntent.setType("text/plain");

        // The event is sent each time the intent is built, whether or not the chosen app sends
        // anything.
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Compartir horarios", "Actividad", "MovieAct", 0L);

        return sendIntent;
    }

}
