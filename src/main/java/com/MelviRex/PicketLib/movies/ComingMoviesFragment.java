/*
 * Shows upcoming movies in a list and keeps it current by observing the shared cinema model. The
 * adapter is built in onCreate with no cursor. The fragment registers as observer when its view is
 * created and unregisters when the view is destroyed. Each onUpdated call, including the direct
 * one made once the list view exists, asks the cursor source to load a cursor into the adapter.
 * The adapter's cursor is released only in onDestroy, so it outlives view teardown.
 */
package com.MelviRex.PicketLib.movies;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.log.AppLog;

public class ComingMoviesFragment extends android.support.v4.app.ListFragment
		implements UpdateListener {
	private MovieLoaderBase cursorSource;
	private android.support.v4.widget.CursorAdapter adapter;
	private Handler handler;

	public ComingMoviesFragment() {
		super();
		this.handler = new Handler();
		this.cursorSource = new ComingMoviesCursorSource(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty; rows appear only after loadMovies hands the adapter a cursor.
		this.adapter = new MovieCursorAdapter(this, this.getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration here is paired with the removal in onDestroyView, so each created view adds
		// exactly one observer.
		CinemaModel.getInstance(this.getActivity(), this.handler)
				.addCommingMoviesObserver(this);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ListView listView = this.getListView();
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.WHITE);
		listView.setDivider(this.getResources().getDrawable(
				DrawableResourceIds.list_divider));
		this.setListAdapter(this.adapter);

		// Triggers the first load directly instead of waiting for an update notification, now that
		// the adapter is attached to the list.
		this.onUpdated();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppLog.log("CommingMoviesListView", "onDestroyView()");
		CinemaModel.getInstance(this.getActivity(), this.handler)
				.removeCommingMoviesObserver(this);
		this.setListAdapter(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("CommingMoviesListView", "onDestroy()");
		// changeCursor(null) closes the cursor the adapter held, as CursorAdapter does with a
		// replaced cursor.
		this.adapter.changeCursor(null);
	}

	@Override
	public void onUpdated() {
		// The same adapter and handler are passed on every update, so each load replaces the
		// cursor of the one adapter the list shows.
		this.cursorSource.loadMovies(this.getActivity(), this.adapter,
				this.handler, "CommingMoviesListView");
	}

}
