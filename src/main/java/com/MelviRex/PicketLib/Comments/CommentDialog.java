/*
 * Lets the user rate a movie from one to five stars with an optional title and comment, pre-filled
 * from the local "comentario" row for this movie and user, and hands the result to a
 * WriteCommentAction as a CommentSubmission. On first creation both ids come from the arguments
 * bundle; after recreation they come from saved state and the action is rebuilt from the target
 * fragment. The lifecycle order matters: onCreate sets the ids, onCreateView binds the widgets,
 * and only then does onActivityCreated fill those widgets from the database.
 */
package com.MelviRex.PicketLib.Comments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.login2.CommentSubmission;
import com.MelviRex.PicketLib.login2.WriteCommentAction;
import com.MelviRex.PicketLib.model.MoviesDatabase;

import java.util.Locale;

public class CommentDialog extends DialogFragment implements View.OnClickListener {
	
	private Button sendButton;
	private EditText titleInput;
	private EditText commentInput;
	private RatingBar ratingBar;
	private TextView ratingLabel;
	private long movieId;
	private long userId;
	/**
	 * Set by newInstance or rebuilt in onCreate after recreation, and cleared in onDestroy, so
	 * onClick relies on it between those two points.
	 */
	private WriteCommentAction listener;
	
	/**
	 * The listener is kept only in a field. It is not put in the arguments bundle; a recreated
	 * dialog makes a new one for its target, the comments screen that showed it.
	 */
	public static CommentDialog newInstance(WriteCommentAction listener) {
		CommentDialog cd = new CommentDialog();
		cd.listener = listener;
		return cd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
		// On first creation the arguments bundle must already hold both ids; there is no fallback
		// if it is missing.
		if (savedInstanceState == null) {
			Bundle extras = getArguments();
			this.movieId = extras.getLong("pelicula_id");
			this.userId = extras.getLong("cm_usuario_id");
		} else {
			this.movieId = savedInstanceState.getLong("pelicula_id");
			this.userId = savedInstanceState.getLong("cm_usuario_id");
			// The target fragment must be a CommentsFragment, so the caller has to set it before
			// showing the dialog; restoreDialog hands this new instance to the rebuilt action.
			CommentsFragment host = (CommentsFragment) getTargetFragment();
			this.listener = new WriteCommentAction(movieId, host, host.sessionStatusManager);
			this.listener.addListener(host);
			this.listener.restoreDialog(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(LayoutResources.comentario_dialog, container, false);
		
		TextView tvTitle = (TextView)v.findViewById(ViewResourceIds.tvDialogTitle);
		tvTitle.setText(StringResources.myComment);
		
		sendButton = (Button)v.findViewById(ViewResourceIds.btnAccept);
		sendButton.setOnClickListener(this);
		sendButton.setText(StringResources.send);
		
		View btnCancel = v.findViewById(ViewResourceIds.btnCancel);
		btnCancel.setOnClickListener(this);
		
		titleInput = (EditText)v.findViewById(ViewResourceIds.etTitle);
		commentInput = (EditText)v.findViewById(ViewResourceIds.etComment);
		ratingLabel = (TextView)v.findViewById(ViewResourceIds.tvRating);
		ratingBar = (RatingBar)v.findViewById(ViewResourceIds.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast drops any fractional part, so a rating of 3.5 shows the label for 3.
				showRating((int)rating);
			}
		});
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the input widgets it writes to already exist.
		this.loadComment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The keys match the argument keys, so onCreate reads either bundle the same way.
		outState.putLong("pelicula_id", this.movieId);
		outState.putLong("cm_usuario_id", this.userId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.listener = null;
	}

	/**
	 * Ratings 1 to 5 get their own label; 0 and any other value fall to the rating0 text.
	 */
	private void showRating(int rating) {
		int text;
		switch (rating) {
		case 1:
			text = StringResources.rating1;
			break;
		case 2:
			text = StringResources.rating2;
			break;
		case 3:
			text = StringResources.rating3;
			break;
		case 4:
			text = StringResources.rating4;
			break;
		case 5:
			text = StringResources.rating5;
			break;
		default:
			text = StringResources.rating0;
			break;
		}
		ratingLabel.setText(text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewResourceIds.btnAccept) {
			
			int rating = (int)ratingBar.getRating();
			// Zero stars means the user has not rated yet, so nothing is submitted.
			if (rating == 0) {
				Toast.makeText(getActivity(), StringResources.movieNotRated, Toast.LENGTH_SHORT).show();
				return;
			}
			String title = this.titleInput.getText().toString();
			String comment = this.commentInput.getText().toString();
			// A comment without a title is rejected, but a rating alone is accepted, as is a title
			// with an empty comment.
			if (comment.trim().length() > 0 && title.trim().length() == 0) {
				Toast.makeText(getActivity(), StringResources.titleNotPresent, Toast.LENGTH_SHORT).show();
				return;
			}
			
			CommentSubmission cs = new CommentSubmission(this.userId, this.movieId, rating, title, comment);
			// The dialog is not dismissed here; in this class only Cancel calls dismiss.
			this.listener.submitComment(cs);
			
		} else if (id == ViewResourceIds.btnCancel) {
			dismiss();
		}
	}
	
	private void loadComment() {
		MoviesDatabase db = MoviesDatabase.getInstance(getActivity());
		if (null == db)
			return;
		try {
			String[] columns = new String[]{"cm_titulo", "cm_comentario", "cm_calificacion"};
			// Both values are numbers formatted with Locale.US, so the clause always uses plain
			// ASCII digits, e.g. "cm_pelicula_id=12 and cm_usuario_id=7".
			String selection = String.format(Locale.US, "%s=%d and %s=%d", "cm_pelicula_id", movieId, "cm_usuario_id", userId);
			Cursor cur = db.query("comentario", columns, selection, null);
			if (null != cur) {
				try {
					// These defaults apply when no row exists, leaving the fields empty and the
					// bar at zero stars.
					String title = "";
					String comment = "";
					int rating = 0;
					if (cur.moveToFirst()) {
						int iTitle = cur.getColumnIndexOrThrow("cm_titulo");
						int iComment = cur.getColumnIndexOrThrow("cm_comentario");
						int iRating = cur.getColumnIndexOrThrow("cm_calificacion");
						title = cur.getString(iTitle);
						comment = cur.getString(iComment);
						rating = cur.getInt(iRating);
					}
					titleInput.setText(title);
					commentInput.setText(comment);
					ratingBar.setRating(rating);
					showRating(rating);
				} finally {
					cur.close();
				}
			}
		} finally {
			// Release runs even if the query or a column lookup throws, pairing every successful
			// getInstance with a release.
			db.release();
		}
	}
}
