/*
 * Renders Comment objects as list rows, reusing each inflated row through a ViewHolder stored in
 * its tag. Item ids are comment ids. Every row's spam icon shares one SpamClickListener, which
 * finds its comment through the position the holder records on each bind.
 */
package com.MelviRex.PicketLib.Comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;

import java.util.List;

class CommentAdapter extends ArrayAdapter<Comment> {

    /**
     * Used for the activity's layout inflater, so getView needs the fragment attached.
     */
    final CommentsFragment fragment;

    public CommentAdapter(CommentsFragment fragment, Context context,
            int resource, int textViewResourceId, List<Comment> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    /**
     * Created once per adapter and attached when a row is first inflated, since it holds no
     * position of its own.
     */
    private View.OnClickListener spamListener = new SpamClickListener(this);

    private View.OnClickListener rowListener = new NoOpClickListener(this);

    @Override
    public long getItemId(int position) {
        Comment comentario = getItem(position);
        return comentario.commentId;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against parent without attaching gives the row the list's layout params;
        // listeners are set only here because they do not depend on the row's position.
        if (view == null) {
            view = fragment.getActivity().getLayoutInflater()
                    .inflate(LayoutResources.comentario_row, parent, false);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) view.findViewById(ViewResourceIds.tvTitle);
            holder.userView = (TextView) view.findViewById(ViewResourceIds.tvUser);
            holder.commentView = (TextView) view.findViewById(ViewResourceIds.tvComment);
            holder.ratingBar = (RatingBar) view.findViewById(ViewResourceIds.rbUserRating);
            view.findViewById(ViewResourceIds.ivSpam).setOnClickListener(spamListener);
            view.setOnClickListener(rowListener);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Comment comentario = getItem(position);

        // A blank or whitespace-only title hides the view entirely; the visible branch restores
        // it, because a recycled row may come from a comment whose title was hidden.
        if (comentario.title.trim().length() == 0) {
            holder.titleView.setText("");
            holder.titleView.setVisibility(View.GONE);
        } else {
            if (holder.titleView.getVisibility() != View.VISIBLE) {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(comentario.title);
        }

        holder.userView.setText(comentario.userName);

        if (comentario.text.trim().length() == 0) {
            holder.commentView.setText("");
            holder.commentView.setVisibility(View.GONE);
        } else {
            if (holder.commentView.getVisibility() != View.VISIBLE) {
                holder.commentView.setVisibility(View.VISIBLE);
            }
            holder.commentView.setText(comentario.text);
        }

        holder.ratingBar.setRating(comentario.rating);

        // Rewritten on every bind, as a recycled row moves between positions.
        holder.position = position;

        return view;
    }

}
