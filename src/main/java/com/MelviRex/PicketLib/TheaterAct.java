/*
 * Shows one theater and its movie showtimes in a single ListView, with an inflated header above
 * rows from a MovieShowtimeAdapter. The header holds the theater name, a location button, an
 * optional ad and a sort control. onCreate obtains the MoviesDatabase instance, builds the header,
 * reads the theater id from the "id" extra and calls loadTheater. loadTheater reads the theater's
 * row into theaterData, refreshes the dates view and updates the header, and onNewIntent repeats
 * this for a new id. The database reference is kept until onPause of a finishing activity, which
 * releases it and then clears the view tree.
 */
package com.MelviRex.PicketLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MelviRex.PicketLib.DatesView.BaseDatesView;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.Utils.OrderByView;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.showtimes.MovieShowtimeAdapter;
import com.MelviRex.PicketLib.showtimes.PositionComparator;
import com.MelviRex.PicketLib.showtimes.TimeComparator;
import com.MelviRex.ads.AdContainer;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class TheaterAct extends TitledActivity implements ShareShowtimesInterface {

    private ListView listView;
    private ImageView locationView;
    private TextView nameView;
    /**
     * Starts at -1, but onCreate overwrites it with the extra, whose default is 0, so onNewIntent
     * compares against the id actually loaded.
     */
    private long theaterId = -1;
    MovieShowtimeAdapter showtimesAdapter;
    /**
     * A single instance, reloaded in place by loadTheater, so listeners built with the activity
     * see the current theater.
     */
    TheaterInfo theaterData = new TheaterInfo();
    private MoviesDatabase dbHelper;

    static TimeComparator timeComparator = new TimeComparator();
    static PositionComparator positionComparator = new PositionComparator();


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);

        listView = new ListView(this);

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        setContentView(listView);

        // Fragment para compartir horarios
        if (savedInstanceState == null) {
            // Added only on a fresh start, since a re-created activity gets the fragment back from
            // the fragment manager under the same tag. This runs before the database check, so it
            // happens even when onCreate then finishes.
            Fragment shareFragment = ShareFragmentFactory.createShareFragment(this);
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareFragment, "share_showtimes_fragment");
            transaction.commit();
        } else {
            // En este punto el Fragment ya se repuso por el sistema
            Fragment shareFragment = getSupportFragmentManager().findFragmentByTag("share_showtimes_fragment");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);// Up Navigation
        }

        dbHelper = MoviesDatabase.getInstance(this);

        // Without an open database nothing else can load, so the activity finishes and skips the
        // rest of onCreate. onPause later skips release because dbHelper is then null or closed.
        if (dbHelper == null || !dbHelper.isOpen()) {
            finish();
            return;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against listView for its layout params but not attached; addHeaderView adds it
        // further down.
        LinearLayout llTheaterActHeader = (LinearLayout) inflater.inflate(LayoutResources.theater_act_header, listView, false);

        showtimesAdapter = new MovieShowtimeAdapter(this);

        if (!ModelUtils.isPicketProApp(this)) {
            // Anuncio en el encabezado
            AdContainer adContainer = new AdContainer(this, "TheaterAct", 2);
            adContainer.setId(ViewResourceIds.adContainerID);
            // Inserted as the fifth child, so the header layout must already hold at least four
            // children or addView throws. Its layout params are replaced after insertion.
            llTheaterActHeader.addView(adContainer, 4);

            LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            // Separador entre el layout que contiene al Ad y el siguiente
            // Linear margin 1dp
            int px = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 1.0, getResources().getDisplayMetrics()));
            // 1dp rounded up to whole pixels, so the margin is never 0: a density of 1.5 gives 2
            // px and a density of 0.75 gives 1 px.
            adLayoutParams.setMargins(0, 0, 0, px);
            adContainer.setLayoutParams(adLayoutParams);
        }

        // The header goes in before setAdapter because older platform versions throw otherwise;
        // the null data and false keep it from being selectable.
        listView.addHeaderView(llTheaterActHeader, null, false);
        listView.setAdapter(showtimesAdapter);

        BaseDatesView datesView = ((BaseDatesView) findViewById(ViewResourceIds.lvDates));
        // The adapter becomes the dates view's updater; loadTheater refreshes the dates for the
        // theater id later.
        datesView.setDateUpdater(showtimesAdapter);
        nameView = (TextView)llTheaterActHeader.findViewById(ViewResourceIds.tvHeader);
        locationView = (ImageView)llTheaterActHeader.findViewById(ViewResourceIds.ivLocation);

        OrderByView orderByView = (OrderByView)llTheaterActHeader.findViewById(ViewResourceIds.llOrderBy);
        TextView tvOrderByCustom = ((TextView)orderByView.findViewById(ViewResourceIds.tvOrderByCustom));
        // The initial label shows ordering by name.
        tvOrderByCustom.setText(StringResources.Name);
        orderByView.setOrderShowtimesListener(new TheaterSortListener(this));

        Intent intentStart = getIntent();
        // A missing extra gives 0, which is passed to loadTheater unchanged.
        theaterId = intentStart.getLongExtra("id", 0);

        loadTheater(theaterId);

    }

    @Override
    protected void onPause() {
        AppLog.debug("TheaterAct", "onPause() Enter");
        super.onPause();
        // The database is released and the views cleared only when leaving for good. The isOpen
        // check keeps release from running on an instance that is closed or was never obtained.
        if(isFinishing()) {
            AppLog.debug("TheaterAct", "isFinishing()");
            if (dbHelper != null && dbHelper.isOpen()) {
                dbHelper.release();
            }
            recycleView(listView);
        }
        AppLog.debug("TheaterAct", "onPause() Exit");
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super runs first and its result is ignored; only the home item is handled here.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ActPager.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        long theaterId = intent.getLongExtra("id", 0);
        // Only a different id reloads; loadTheater itself refreshes the dates and scrolls to the
        // top.
        if (theaterId != this.theaterId) {
            this.theaterId = theaterId;
            loadTheater(theaterId);
        }
    }

    private void loadTheater(long theaterId) {

        // A null cursor changes nothing and leaves the previous theater shown. The finally block
        // closes the cursor even if loading throws.
        Cursor cursor = dbHelper.getComplejo(theaterId);
        try {
            if (cursor != null) {

                BaseDatesView datesView = (BaseDatesView) findViewById(ViewResourceIds.lvDates);
                datesView.refreshData(theaterId);
                theaterData.load(cursor);
                // Runs after load so the header reads the new theaterData.name.
                updateHeader();

                listView.setSelection(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private void updateHeader() {
        nameView.setText(theaterData.name);
        // Sent on every successful load, so each onNewIntent with a new id logs one more visit.
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Complejos", "Entrar complejo", theaterData.name, 0L);
        locationView.setOnClickListener(new TheaterLocationClickListener(this));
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

        // Children are visited before any removal, which would otherwise leave the loop nothing to
        // visit.
        if(view instanceof ViewGroup){

            // Las llamadas recursivas deben ir antes
            // de cualquier implementacion de remover vistas
            // Eliminar todo - Arbol de views
            for(int i=0; i< ((ViewGroup)view).getChildCount(); i++){
                recycleView(((ViewGroup)view).getChildAt(i));
            }

            // AdContainer keeps its children. The ListView returns early without removeAllViews,
            // which AdapterView does not support. Its header and the views reclaimViews gathers,
            // recycled ones included, are cleared instead, and then the adapter is emptied and set
            // to null.
            if(!(view instanceof AdContainer)){
                if(view instanceof ListView){
                    recycleView(findViewById(ViewResourceIds.llTheaterActHeader));
                    // Obtener la lista de vistas recicladas del ListView
                    List<View> children = new ArrayList<View>();
                    ((ListView)view).reclaimViews(children);
                    for(int i=0; i<children.size(); i++){
                        recycleView(children.get(i));
                    }
                    showtimesAdapter.clear();
                    showtimesAdapter = null;
                    return;
                }else{
                    ((ViewGroup)view).removeAllViews();
                }
            }
        }
    }

    @Override
    public Intent getShareIntent(){

        // Looked up again because the dates view is not kept in a field.
        BaseDatesView datesView = (BaseDatesView) findViewById(ViewResourceIds.lvDates);

        // Same layout as the movie screen: the name and a newline, the date and adapter text with
        // no separator, a blank line, then the footer.
        StringBuilder s = new StringBuilder();
        s.append(theaterData.name).append("\n");
        s.append(datesView.getDate());
        s.append(showtimesAdapter.toString()).append("\n\n");
        s.append(getString(StringResources.SentFromPicket));

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, s.toString());
        sendIntent.setType("text/plain");

        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Compartir horarios", "Actividad", "TheaterAct", 0L);

        return sendIntent;

    }
}
