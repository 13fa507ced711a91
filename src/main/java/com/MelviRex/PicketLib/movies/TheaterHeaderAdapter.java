/*
 * Adapter for the theaters header rows. The first row shows an arrow that calls
 * CityPickerDialog.newInstance with the owning fragment's activity. The second row hides the arrow
 * and drops the click handler.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.dialogs.CityPickerDialog;

class TheaterHeaderAdapter extends ArrayAdapter<String> implements View.OnClickListener {
    final TheatersFragment owner;
    
    public TheaterHeaderAdapter(TheatersFragment owner, Context context, int resource,
            int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.owner = owner;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates the row or reuses convertView. A reused view keeps its
        // arrow state, so both positions set visibility and listener explicitly.
        View view = super.getView(position, convertView, parent);
        View arrow = view.findViewById(ViewResourceIds.ivHeader);
        if (position == 0) {
            arrow.setVisibility(View.VISIBLE);
            arrow.setOnClickListener(this);
        } else if (position == 1) {
            arrow.setVisibility(View.INVISIBLE);
            // Clearing the listener matters when the recycled view came from position 0, which
            // would otherwise still respond to taps.
            arrow.setOnClickListener(null);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Show the dialog
        CityPickerDialog.newInstance(owner.getActivity());
    }
}
