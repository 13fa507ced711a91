/*
 * Custom row with two options: it inflates its children into itself, keeps both option views and
 * the selected index, and tells an OrderListener when the user picks the other option.
 */
package com.MelviRex.PicketLib.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;

/**
 * Order-by row of the movie and theater headers: a label and two options. Index 0 is the
 * screen's own order (tvOrderByCustom, whose text the screen sets) and starts selected, as the
 * list starts in query order; index 1 is by showtime (tvOrderByShowtime).
 */
public class OrderByView extends LinearLayout implements View.OnClickListener {

    /**
     * The array order follows the OrderListener contract: 0 is the custom order and 1 is by
     * showtime.
     */
    private final TextView[] options = new TextView[2];
    /**
     * Always matches the option whose selected flag is set.
     */
    private int selected = 0;
    private OrderListener listener;

    public OrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated children its own, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(LayoutResources.order_by_container, this, true);

        options[0] = (TextView) findViewById(ViewResourceIds.tvOrderByCustom);
        options[1] = (TextView) findViewById(ViewResourceIds.tvOrderByShowtime);
        for (TextView option : options) {
            option.setOnClickListener(this);
        }
        options[selected].setSelected(true);
    }

    public void setOrderShowtimesListener(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on the option already selected changes nothing.
     */
    @Override
    public void onClick(View v) {
        // Only the two options have this listener, so any view other than options[1] is
        // options[0].
        int index = (v == options[1]) ? 1 : 0;
        if (index == selected) {
            return;
        }
        options[selected].setSelected(false);
        selected = index;
        options[selected].setSelected(true);

        // listener is used without a null check, so setOrderShowtimesListener must be called
        // before the first tap that changes the order.
        listener.onOrderChanged(index);
    }
}
