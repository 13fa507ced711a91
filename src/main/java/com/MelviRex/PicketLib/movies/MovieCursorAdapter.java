/*
 * Binds rows of the upcoming-movies cursor to movie_row views for ComingMoviesFragment. newView
 * inflates a row, wires the shared click listeners and caches its child views in a
 * MovieViewHolder. bindView runs for each shown row and reads the row into a MovieRow. It tags the
 * three action icons with that MovieRow so the listeners know which movie was tapped. It then
 * fills the poster, the names, a colored genre/rating summary and a month-and-year release line.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;

class MovieCursorAdapter extends android.support.v4.widget.CursorAdapter {
	final ComingMoviesFragment fragment;
	/**
	 * Reused for every bind: fillSummary clears and refills it just before each row's info text is
	 * set.
	 */
	SpannableStringBuilder summary;
	Handler handler;
	private View.OnClickListener synopsisListener;
	private View.OnClickListener trailerListener;
	private View.OnClickListener shareListener;
	private View.OnClickListener rowListener;
	LayoutInflater inflater;
	private int whiteColor;
	private int grayColor;
	private int pinkColor;
	private String genreLabel;
	private ImageCacheManager imageLoader;
	private String ratedLabel;
	/**
	 * Built from the first cursor bound and never reset, so every later cursor is expected to keep
	 * the same column order.
	 */
	ColumnIndexes columnIndexes;

	public MovieCursorAdapter(ComingMoviesFragment fragment, Context context,
			Cursor c) {
		super(context, c);
		this.summary = new SpannableStringBuilder();
		this.handler = new Handler();
		this.synopsisListener = new SynopsisClickListener(this);
		this.trailerListener = new TrailerClickListener(this);
		this.shareListener = new ShareClickListener(this);
		this.rowListener = new RowClickListener(this);
		this.fragment = fragment;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.grayColor = context.getResources().getColor(ColorIds.gray);
		this.pinkColor = context.getResources().getColor(ColorIds.pink);
		this.whiteColor = context.getResources().getColor(ColorIds.white);
		this.genreLabel = context.getString(StringResources.genre);
		this.ratedLabel = context.getString(StringResources.rated);
		this.imageLoader = ModelUtils.createPosterLoader(context, this.handler);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating against the parent without attaching applies the layout's parameters while
		// leaving attachment to the list.
		final View retView = this.inflater.inflate(LayoutResources.movie_row,
				parent, false);
		retView.setBackgroundColor(this.whiteColor);
		// One listener instance of each kind serves all rows; which movie is meant comes from the
		// view's tag, not from the listener.
		retView.setOnClickListener(this.rowListener);

		final MovieViewHolder holder = new MovieViewHolder(this);
		holder.posterView = (ImageView) retView
				.findViewById(ViewResourceIds.ivPoster);
		holder.nameView = (TextView) retView
				.findViewById(ViewResourceIds.tvNombre);
		holder.originalNameView = (TextView) retView
				.findViewById(ViewResourceIds.tvNombreOriginal);
		holder.infoView = (TextView) retView
				.findViewById(ViewResourceIds.tvInfo);
		holder.trailerView = (ImageView) retView
				.findViewById(ViewResourceIds.ivTrailer);
		holder.trailerView.setOnClickListener(this.trailerListener);
		holder.synopsisView = (ImageView) retView
				.findViewById(ViewResourceIds.ivSynopsis);
		holder.synopsisView.setOnClickListener(this.synopsisListener);
		holder.shareView = (ImageView) retView
				.findViewById(ViewResourceIds.ivShare);
		holder.shareView.setOnClickListener(this.shareListener);
		holder.releaseDateView = (TextView) retView
				.findViewById(ViewResourceIds.tvFechaEstreno);
		// The release line is forced visible because this list shows upcoming titles.
		holder.releaseDateView.setVisibility(View.VISIBLE);

		retView.setTag(holder);
		return retView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Lazily created on the first bind, when a cursor is at hand to read column positions
		// from.
		if (this.columnIndexes == null) {
			this.columnIndexes = new ColumnIndexes(this, cursor);
		}

		final MovieViewHolder holder = (MovieViewHolder) view.getTag();
		// A fresh MovieRow per bind snapshots the row's values, because the cursor moves on to
		// other rows before any click on this view happens.
		final MovieRow rowItem = new MovieRow(this, cursor, this.columnIndexes);

		holder.trailerView.setTag(rowItem);
		holder.synopsisView.setTag(rowItem);
		holder.shareView.setTag(rowItem);

		// The poster request is keyed by the movie id as text, with the poster value as its
		// source.
		this.imageLoader.displayImage(String.valueOf(rowItem.id),
				rowItem.poster, holder.posterView);
		holder.nameView.setText(rowItem.name);
		holder.originalNameView.setText(rowItem.originalName);

		this.fillSummary(rowItem);
		holder.infoView.setText(this.summary);

		// releaseDate is read as year-month-day text split on '-'. For a value whose second part
		// is 07, parseInt gives 7 and getMonthName receives 6, a zero-based month. The view then
		// shows that month's name followed by the first part, the year.
		String[] dateParts = rowItem.releaseDate.split("-");
		String month = ModelUtils.getMonthName(
				Integer.parseInt(dateParts[1]) - 1, context);
		holder.releaseDateView.setText(month + " " + dateParts[0]);

	}

	/**
	 * Builds two lines, "genre label: genre" and "rated label: rating", with pink labels and gray
	 * values, placing spans by running lengths. With a label "Genre" and genre "Drama", the pink
	 * span covers 0 to 7 ("Genre: ") and the gray one 7 to 12.
	 */
	private void fillSummary(MovieRow rowItem) {
		this.summary.clear();
		this.summary.append(this.genreLabel).append(": ");
		int start = this.summary.length();
		this.summary.setSpan(new ForegroundColorSpan(pinkColor), 0, start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int end;
		if (rowItem.genre.length() > 0) {
			this.summary.append(rowItem.genre);
			end = this.summary.length();
			this.summary.setSpan(new ForegroundColorSpan(grayColor), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// With no genre, end stays at start, so the second pink span begins right after the
			// first label's ": " and covers the newline and the second label.
			end = start;
		}

		this.summary.append("\n");
		this.summary.append(ratedLabel).append(": ");
		start = this.summary.length();
		this.summary.setSpan(new ForegroundColorSpan(pinkColor), end, start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// An empty rating leaves the text ending at ": " with no gray span.
		if (rowItem.rating.length() > 0) {
			this.summary.append(rowItem.rating);
			end = this.summary.length();
			this.summary.setSpan(new ForegroundColorSpan(grayColor), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

	}

}
