/*
 * Shows favorite and nearby theaters as two sections of one list. It reloads them off the UI
 * thread whenever the database reports a change or a local broadcast announces a theater, distance
 * or search-mode update. Each reload runs a TheatersListUpdater on a shared executor; the updater
 * queries cursors and posts a CursorSwapRunnable to install them. The database instance, its
 * observer and the receiver are taken in onCreateView and given back in onDestroyView. The two
 * section adapters live from onCreate to onDestroy, where their cursors are closed.
 */
package com.MelviRex.PicketLib.movies;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.DataListener;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.log.AppLog;

public class TheatersFragment extends android.support.v4.app.ListFragment implements DataListener {
	/**
	 * Search mode of the cursors the adapters were last given: -1 until the first reload, then
	 * written by TheatersListUpdater from preferences so the next reload can reuse unchanged
	 * cursors.
	 */
	int searchMode;
	private MoviesDatabase database;
	LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver updateReceiver;
	private View.OnClickListener removeClickListener;
	TheaterListAdapter favoritesAdapter;
	TheaterListAdapter closeTheatersAdapter;

	public TheatersFragment() {
		super();
		this.searchMode = -1;
		this.removeClickListener = new FavoriteClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only favorite rows get a remove button wired to FavoriteClickListener; the
		// close-theaters adapter gets no listener and icon 0.
		this.favoritesAdapter = new TheaterListAdapter(this, this.getActivity(), null, this.removeClickListener,
				DrawableResourceIds.ic_remove);
		this.closeTheatersAdapter = new TheaterListAdapter(this, this.getActivity(), null, null,0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		AppLog.log("TheatersFragment", "onCreateView()");
		// The instance taken here is released in onDestroyView, so each created view holds one
		// reference.
		this.database = MoviesDatabase.getInstance(this.getActivity());
		this.database.setTheatersObserver(this);
		this.localBroadcastManager = LocalBroadcastManager.getInstance(this
				.getActivity().getApplicationContext());

		IntentFilter theaterUpdatesFilter = new IntentFilter();
		theaterUpdatesFilter.addAction("picket_action_teathers_updated");
		theaterUpdatesFilter.addAction("picket_action_distance_updated");
		theaterUpdatesFilter.addAction("picket_action_search_mode_updated");
		this.updateReceiver = new TheatersUpdateReceiver(this);
		// The receiver is unregistered in onDestroyView; broadcasts arriving in between each queue
		// a reload.
		this.localBroadcastManager.registerReceiver(this.updateReceiver, theaterUpdatesFilter);

		return inflater.inflate(LayoutResources.listview, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.log("TheatersFragment", "onActivityCreated()");

		FragmentActivity context = this.getActivity();
		TheaterHeaderAdapter headerAdapter = new TheaterHeaderAdapter(this, context,
				LayoutResources.theaters_list_header,
				ViewResourceIds.tvHeader);
		// Rebuilt for each new view, while the two section adapters are reused, so cursors they
		// hold carry over to the new view.
		com.listsections.adapter.SectionedListAdapter concatAdapter = new com.listsections.adapter.SectionedListAdapter(headerAdapter);

		concatAdapter.addSection(this.getString(StringResources.favTheaters),
				this.favoritesAdapter);
		concatAdapter.addSection(this.getString(StringResources.closeTheaters),
				this.closeTheatersAdapter);

		setListAdapter(concatAdapter);

		// First load for this view; later loads come from onDataChanged and the receiver.
		this.reloadLists();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppLog.log("TheatersFragment", "onDestroyView()");

		this.setListAdapter(null);

		// Broadcasts and database callbacks are stopped before the database is released, so this
		// fragment starts no new reloads once its view is gone.
		this.localBroadcastManager.unregisterReceiver(this.updateReceiver);

		this.database.setTheatersObserver(null);
		this.database.release();
	}

	@Override
	public void onDestroy() {
		AppLog.log("TheatersFragment", "onDestroy()");
		super.onDestroy();
		// Closes both held cursors through changeCursor; a reload still queued then finds no
		// activity and closes its own cursors.
		this.favoritesAdapter.changeCursor(null);
		this.closeTheatersAdapter.changeCursor(null);
	}

	@Override
	public void onDataChanged() {
		AppLog.log("TheatersFragment",
				"onTheaterDistanceUpdated()");
		this.reloadLists();
	}

	/**
	 * Queues a TheatersListUpdater on the shared executor, so queries run off the caller's thread;
	 * each call queues its own run.
	 */
	final void reloadLists() {
		ExecutorSingleton.getInstance().execute(new TheatersListUpdater(this));
	}

}
