/*
 * Click handler for a showtime row's trailer button. It checks the network, finds the row's movie
 * through the clicked view's parent tag and the adapter, then opens the trailer from the adapter's
 * activity.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.controller.RequestController;

class TrailerClickListener implements View.OnClickListener {

	final MovieShowtimeAdapter adapter;

	TrailerClickListener(MovieShowtimeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		// Offline, only a toast is shown and the item is never looked up.
		if (!RequestController.isNetworkAvailable(context)) {
			Toast.makeText(context, context.getString(StringResources.noInternetConnection), Toast.LENGTH_SHORT).show();
		} else {
			// The parent's tag must hold the row's MovieViewHolder, as in ShareClickListener.
			View container = (View) v.getParent();
			MovieViewHolder holder = (MovieViewHolder) container.getTag();
			// The holder's position indexes the adapter, so the parent view must still be bound to
			// a current row when the click arrives.
			MovieItem movie = (MovieItem) adapter.getItem(holder.position);
			// getItem returns null for a position past the current entries, as in ShareClickListener.
			if (movie == null) {
				return;
			}
			ModelUtils.openTrailer(adapter.activity, movie.trailer, movie.title);
		}
	}
};
