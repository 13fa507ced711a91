/*
 * Binds theater rows from a cursor with distancia, _id and nombre columns. Each row shows a
 * formatted name and distance. All rows share one row click listener, which finds its row through
 * the position stored in the view's TheaterViewHolder. When an action icon is given, every row
 * also shows an icon tagged with the theater id and wired to the caller's action listener.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;

class TheaterListAdapter extends android.support.v4.widget.CursorAdapter {
    final TheatersFragment owner;
    /**
     * Shared by all rows; the theater id set as the icon's tag tells it which row was tapped.
     */
    private android.view.View.OnClickListener actionClickListener;
    /**
     * 0 means no action icon: the icon view is not looked up, and holder.actionView stays null.
     */
    private int actionIconRes;
    private Resources resources;
    /**
     * One instance serves every row, so it carries no per-row state and reads the row from the
     * holder.
     */
    private View.OnClickListener rowClickListener = new TheaterRowClickListener(this);
    
    public TheaterListAdapter(TheatersFragment owner, Context context, Cursor c, 
            View.OnClickListener actionClickListener, int actionIconRes) {
        super(context, c);
        this.owner = owner;
        this.actionClickListener = actionClickListener;
        this.resources = context.getResources();
        this.actionIconRes = actionIconRes;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = owner.getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutResources.theaters_list_row, parent, false);
        TheaterViewHolder holder = new TheaterViewHolder(this);
        holder.nameView = (TextView) view.findViewById(ViewResourceIds.tvText1);
        holder.distanceView = (TextView) view.findViewById(ViewResourceIds.tvText2);
        // The icon's drawable and visibility are fixed per inflated view, since every row shares
        // the same icon.
        if (actionIconRes != 0) {
            holder.actionView = (ImageView) view.findViewById(ViewResourceIds.ivCustomAction);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setImageDrawable(resources.getDrawable(actionIconRes));
        }
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        final double distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distancia"));
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String name = cursor.getString(cursor.getColumnIndexOrThrow("nombre"));

        final TheaterViewHolder holder = (TheaterViewHolder) view.getTag();

        SpannableStringBuilder text = ModelUtils.formatCinemaName(view.getContext(), name, null);
        holder.nameView.setText(text);
        
        text = ModelUtils.formatDistance(view.getContext(), distance);
        holder.distanceView.setText(text);
        // Stored so that TheaterRowClickListener can reach this row later through getItem, because
        // the adapter's cursor has moved on by the time of a click.
        holder.position = cursor.getPosition();
        view.setOnClickListener(rowClickListener);
        
        // Both conditions are needed: there is no icon view without an icon resource, and no
        // action without a listener.
        if (holder.actionView != null && actionClickListener != null) {
            holder.actionView.setTag(id);
            holder.actionView.setOnClickListener(actionClickListener);
        }
    }
}
