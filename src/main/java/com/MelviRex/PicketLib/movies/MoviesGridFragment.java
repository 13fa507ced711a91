/*
 * Shows the now-playing movies in a grid and reloads them whenever something they depend on
 * changes. The adapter lives for the whole fragment, while the view and its listeners exist only
 * between onCreateView and onDestroyView. In that window the fragment is registered with
 * CinemaModel and with a local broadcast receiver. Every reload goes through updateMovies, which
 * runs a NowPlayingLoader in the background. That loader swaps the adapter's cursor on the
 * handler's thread. onDestroy closes the last cursor.
 */
package com.MelviRex.PicketLib.movies;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.ReadyListener;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.log.AppLog;

public class MoviesGridFragment extends Fragment implements UpdateListener, ReadyListener {
    private MoviePosterAdapter posterAdapter;
    private GridView gridView;
    private android.support.v4.content.LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Created with the fragment on the thread that builds it. Result tasks and the poster loader
     * post through it.
     */
    Handler handler = new Handler();
    public MoviesGridFragment(){}

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The adapter starts with no cursor; the first one arrives through updateMovies.
        posterAdapter = new MoviePosterAdapter(this, getActivity(), null);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	AppLog.debug("MoviesGridView", "onCreateView()");
    	// Each registration made here is undone in onDestroyView. The pager can destroy and
    	// rebuild this view while keeping the fragment, which would otherwise register again.
    	CinemaModel model = CinemaModel.getInstance(getActivity(), handler);
    	model.addCityObserver(this);
    	model.addRefreshListener(this);
    	
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Must list the same actions that MoviesUpdateReceiver checks, or the receiver ignores the
        // broadcast.
        filter.addAction("picket_action_teathers_updated");
        filter.addAction("picket_action_distance_updated");
        filter.addAction("picket_action_search_mode_updated");

        receiver = new MoviesUpdateReceiver(this);
        broadcastManager.registerReceiver(receiver, filter);
        
        gridView = (GridView) inflater.inflate(LayoutResources.gridview_movies, container, false);
    	return gridView;
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.debug("MoviesGridView", "onActivityCreated()");
		gridView.setAdapter(posterAdapter);

        // Both onActivityCreated and onCreateView need the adapter and view to exist before the
        // first load, so this call comes after setAdapter.
        updateMovies();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("MoviesGridView", "onDestroyView()");
        broadcastManager.unregisterReceiver(receiver);
        receiver = null;
        broadcastManager = null;
        
    	CinemaModel model = CinemaModel.getInstance(getActivity(), handler);
    	model.removeRefreshListener(this);
    	model.removeCityObserver(this);
    	
        // Detaching the adapter lets the grid be released while the adapter, and the cursor it
        // holds, stay with the fragment for the next view.
        gridView.setAdapter(null);
        gridView = null;
    }

    @Override
    public void onError(int statusCode, String error) {
    	//Ignore
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        AppLog.debug("MoviesGridView", "onDestroy()");

        //Release previous cursor
        posterAdapter.changeCursor(null);
    }

	@Override
	public void onUpdated() {
		updateMovies();
	}
	
	@Override
	public void onReady() {
		updateMovies();
	}
	
    /**
     * Reloads the movies shown in the grid.
     */
    final void updateMovies(){
    	AppLog.debug("MoviesGridView", "updateMovies() Actualizando CarteleraFragment");
        final CinemaModel model = CinemaModel.getInstance(getActivity(), handler);
    	// Loads only once the cities and theaters tables are filled; otherwise it just logs, and a
    	// later onReady or onUpdated retries.
    	if (model.areConstantTablesUpdated()) {
    	    // A fresh loader per call. Overlapping loads each swap their own cursor in, and the
    	    // last to finish wins.
    	    new NowPlayingLoader(this).loadMovies(getActivity(), posterAdapter, handler, "MoviesGridView");
    	} else {
    		AppLog.warning("MoviesGridView", "La tablas ciudades y complejos se encuentran vacías");
    	}
    }
}
