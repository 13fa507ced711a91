/*
 * Shows a movie's title, directors, actors and synopsis in a cancelable, full-width dialog.
 * newInstance gathers the cast names and, when the caller passes no synopsis, looks one up in the
 * movie table. If all three are empty it shows a toast and returns null instead of creating a
 * dialog. The gathered strings are kept in plain fields, and onCreateView turns each into a
 * labeled line or hides its view.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;

public class SynopsisDialog extends DialogFragment {
	/**
	 * Filled by newInstance before show() and read only in onCreateView.
	 */
	private String directors;
	private String actors;
	private String synopsis;
	private String title;

	/**
	 * The toast-and-null path is taken only when directors and actors are both empty and the
	 * synopsis is empty or the literal text "null". For example, directors "X" with an empty
	 * synopsis still opens a dialog that shows only the director line.
	 */
	public static SynopsisDialog newInstance(FragmentActivity activity, long id,
			String title, String sinopsis) {

		String dire = ModelUtils.getCastNames(activity, id, "directores");
		String acto = ModelUtils.getCastNames(activity, id, "actores");
		if (TextUtils.isEmpty(sinopsis)) {
			// The lookup runs only for an empty synopsis, so caller-supplied text skips the query.
			sinopsis = findSynopsis(activity, id);
		}

		if (TextUtils.isEmpty(dire) && TextUtils.isEmpty(acto)
				&& (TextUtils.isEmpty(sinopsis) || sinopsis.contentEquals("null"))) {
			Toast.makeText(activity, activity.getText(StringResources.NoInfoToast),
					Toast.LENGTH_SHORT).show();
			return null;
		} else {
			SynopsisDialog dialog = new SynopsisDialog();
			dialog.directors = dire;
			dialog.actors = acto;
			dialog.synopsis = sinopsis;
			dialog.title = title;

			dialog.show(activity.getSupportFragmentManager(), "SynopsisDialog");
			return dialog;
		}
	}

	/**
	 * Returns the sinopsis column of the first movie row with this id. It returns null when the
	 * database is unavailable, the cursor is null, or no row matches, and getColumnIndexOrThrow
	 * throws if the column is absent.
	 */
	private static String findSynopsis(FragmentActivity activity, long id) {
		String sinopsis = null;
		MoviesDatabase database = MoviesDatabase.getInstance(activity);
		if (database != null) {
			try {
				Cursor c = database.query("peliculas", null,
						String.format("%s=?", "id"),
						new String[] { String.valueOf(id) });
				// The nested finally blocks close the cursor before releasing the database, and
				// both run even when reading throws.
				if (c != null) {
					try {
						int idx = c.getColumnIndexOrThrow("sinopsis");
						if (c.moveToFirst()) {
							sinopsis = c.getString(idx);
						}
					} finally {
						c.close();
					}
				}
			} finally {
				database.release();
			}
		}

		return sinopsis;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Lets the back key close this dialog.
		setCancelable(true);

		// Construct the dialog and then remove the footer section.
		ViewGroup dialogView = (ViewGroup) inflater.inflate(
				LayoutResources.dialog_synopsis, null);
		View footer = dialogView.findViewById(ViewResourceIds.llDialogFooter);
		// The footer is removed from the inflated tree entirely, not just hidden.
		dialogView.removeView(footer);

		Resources rsrc = getResources();
		// One builder is reused for both labeled lines; clear() resets its text and spans before
		// each one.
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		int pinkColor = rsrc.getColor(ColorIds.pink);

		View titleFrame = dialogView
				.findViewById(ViewResourceIds.llDialogTitle);
		titleFrame.setBackgroundDrawable(rsrc
				.getDrawable(DrawableResourceIds.gradient_pink_synopsis_title));

		TextView tvTitle = (TextView) dialogView
				.findViewById(ViewResourceIds.tvDialogTitle);
		tvTitle.setText(title);

		TextView tvDirector = (TextView) dialogView.findViewById(ViewResourceIds.tvDirector);
		TextView tvActors = (TextView) dialogView.findViewById(ViewResourceIds.tvActor);
		TextView tvSynopsis = (TextView) dialogView
				.findViewById(ViewResourceIds.tvSynopsis);

		if (TextUtils.isEmpty(directors)) {
			// Visibility is changed only when it differs from the target, and a line with no data
			// is hidden.
			if (tvDirector.getVisibility() != View.GONE)
				tvDirector.setVisibility(View.GONE);
		} else {
			ssb.clear();
			ssb.append(getString(StringResources.Director)).append(": ");
			// The color span ends at the label's length, so the names appended after it keep the
			// default color. For example, an 8-character label plus ": " gives a span from 0 to
			// 10.
			int length = ssb.length();
			ssb.setSpan(new ForegroundColorSpan(pinkColor), 0, length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(directors);
			tvDirector.setText(ssb);
			if (tvDirector.getVisibility() != View.VISIBLE)
				tvDirector.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(actors)) {
			if (tvActors.getVisibility() != View.GONE)
				tvActors.setVisibility(View.GONE);
		} else {
			ssb.clear();
			ssb.append(getString(StringResources.Actors)).append(": ");
			int length = ssb.length();
			ssb.setSpan(new ForegroundColorSpan(pinkColor), 0, length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(actors);
			tvActors.setText(ssb);
			if (tvActors.getVisibility() != View.VISIBLE)
				tvActors.setVisibility(View.VISIBLE);
		}
		// Uses the same "null" text test as newInstance, so a synopsis stored as that literal is
		// hidden.
		if (TextUtils.isEmpty(synopsis) || synopsis.contentEquals("null")) {
			if (tvSynopsis.getVisibility() != View.GONE) {
				tvSynopsis.setVisibility(View.GONE);
			}
		} else {
			tvSynopsis.setText(synopsis);
			if (tvSynopsis.getVisibility() != View.VISIBLE) {
				tvSynopsis.setVisibility(View.VISIBLE);
			}
		}

		return dialogView;
	}

}
