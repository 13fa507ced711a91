/*
 * Builds a list of comments from a JSON array, keeping only entries that have a title or text,
 * while the average rating is taken over every entry, including the ones that were dropped.
 */
package com.MelviRex.PicketLib.Comments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.MelviRex.log.AppLog;

@SuppressWarnings("serial")
class CommentList extends ArrayList<Comment> {
	
	private float averageRating;
	private int commentCount;
	
	CommentList() {
		this.averageRating = 0;
		this.commentCount = 0;
	}
	
	CommentList(JSONArray response) {
		this.averageRating = 0;
		this.commentCount = 0;
		// The count includes entries without text, so the divisor below is the full array length.
		this.commentCount = response.length();
		if (this.commentCount > 0) {
			try {
				JSONObject json;
				Comment comment;
				for (int i = 0; i < commentCount; i++) {
					json = response.getJSONObject(i);
					comment = Comment.fromJson(json);
					if (comment.title.length() > 0 || comment.text.length() > 0) {
						this.add(comment);
					}
					this.averageRating += comment.rating;
				}
				// For example, ratings 4, 5 and 3 across three entries give 12 / 3 = 4.0.
				this.averageRating = this.averageRating / commentCount;
			} catch (JSONException e) {
				AppLog.error("ComentariosFragment", AppLog.describe(e));
				averageRating = 0;
			}
		}
	}

	float getAverageRating() {
		return averageRating;
	}
}
