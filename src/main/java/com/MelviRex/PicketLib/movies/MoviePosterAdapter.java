/*
 * Fills the now-playing grid from a movie cursor. newView inflates a grid item once and keeps its
 * poster and title views in a PosterViewHolder set as the view tag. bindView reuses those views
 * for each row: it sets the title, asks the image cache for the poster and attaches a click
 * listener for that movie.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;

class MoviePosterAdapter extends android.support.v4.widget.CursorAdapter {
    final MoviesGridFragment fragment;
	private ImageCacheManager imageLoader;
	private LayoutInflater inflater;

	public MoviePosterAdapter(MoviesGridFragment fragment, Context context, Cursor c){
		super(context, c);
		this.fragment = fragment;
		// mContext is the context that CursorAdapter's constructor stored. The loader uses the
		// fragment's handler, so the fragment must build its handler before this adapter, as its
		// field initializer does.
		this.imageLoader = ModelUtils.createPosterLoader(mContext, fragment.handler);
	    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final PosterViewHolder holder = (PosterViewHolder) view.getTag();
		ImageView imageView = holder.posterView;
		TextView textView = holder.titleView;
		// Column indexes are looked up on every bind; each throws if the cursor lacks _id, poster
		// or nombre.
		int idColumn = cursor.getColumnIndexOrThrow("_id");
		int posterColumn = cursor.getColumnIndexOrThrow("poster");
		int nameColumn = cursor.getColumnIndexOrThrow("nombre");
		final long id = cursor.getLong(idColumn);
		final String posterUrl = cursor.getString(posterColumn);
		final String name = cursor.getString(nameColumn);
		textView.setText(name);
		// The movie id as a string is the cache key, so rows for the same movie share one cached
		// poster whatever the URL.
		final String posterId = String.valueOf(id);
		imageLoader.displayImage(posterId, posterUrl, imageView);
        // A new listener is set on each bind because recycled views would otherwise open the movie
        // they showed before.
        view.setOnClickListener(new MovieClickListener(this, name, id));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutResources.gridview_movies_item, 
		        parent, false);
		final ImageView imageView = (ImageView) view.findViewById(ViewResourceIds.ivPoster);
		final TextView textView = (TextView) view.findViewById(ViewResourceIds.tvPoster);
	    // Selecting the title is what lets a marquee ellipsize setting in the layout scroll it.
	    textView.setSelected(true);
		final PosterViewHolder holder = new PosterViewHolder(this);
		holder.posterView = imageView;
		holder.titleView = textView;
		view.setTag(holder);
		return view;
	}
}
