/*
 * List dialog of string options with an optional title. newInstance puts the title and options in
 * the arguments and keeps the OptionSelectedListener in a field. onCreateView builds the list from
 * the arguments and hands taps to OptionClickListener, which reports the position and closes the
 * dialog. Subclasses can override createAdapter to change the rows.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;

import java.util.ArrayList;
import java.util.List;

public class OptionsDialog extends DialogFragment {


    /**
     * NOTE: do not use when rotating the screen, use when showing for the first time.
     *
     * @param title Dialog Title
     * @return New instance of OptionsDialog
     */
    public static OptionsDialog newInstance(int title, ArrayList<String> options, OptionSelectedListener listener) {
        OptionsDialog frag = new OptionsDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putStringArrayList("options", options);
        frag.setArguments(args);
        // The listener is not in the arguments, so it only survives as long as this same instance
        // does.
        frag.listener = listener;
        return frag;
    }

    /**
     * Package-private so that OptionClickListener can call it.
     */
    OptionSelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
        // Retaining the instance keeps listener set when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vList = inflater.inflate(LayoutResources.dialog_listview, container, false);

        Bundle args = getArguments();

        TextView tvDialogTitle = (TextView) vList.findViewById(ViewResourceIds.tvDialogTitle);


        int dialogTitle = args.getInt("title");
        // A title of 0 hides the title view instead of setting its text.
        if (dialogTitle != 0) {
            tvDialogTitle.setText(dialogTitle);
        } else {
            tvDialogTitle.setVisibility(View.GONE);
        }

        // The order of the options list sets the positions reported to the listener.
        ArrayAdapter<String> adapter = createAdapter(getActivity(), args.getStringArrayList("options"));

        // The inflated layout must contain a ListView with the id android.R.id.list.
        ListView lvList = (ListView) vList.findViewById(android.R.id.list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new OptionClickListener(this, adapter));

        // Touching outside the dialog cancels it without reporting any option.
        getDialog().setCanceledOnTouchOutside(true);
        return vList;
    }

    protected ArrayAdapter<String> createAdapter(Context context, List<String> options) {
        return new ArrayAdapter<String>(context, LayoutResources.row_tv, ViewResourceIds.tvText1, options);
    }

}
