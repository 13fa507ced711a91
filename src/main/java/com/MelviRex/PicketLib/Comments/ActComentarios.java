/*
 * Hosts a CommentsFragment for the movie id carried in the launching intent, adding it to the
 * content area only on first creation. It also reports start and stop to Google Analytics through
 * EasyTracker and sends the action bar's Up button back to ActPager.
 */
package com.MelviRex.PicketLib.Comments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.MelviRex.PicketLib.ActPager;
import com.MelviRex.PicketLib.TitledActivity;

public class ActComentarios extends TitledActivity {

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EasyTracker is given this activity as its context before onStart reports activityStart.
        com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);

        // A missing extra yields -1, which is passed on unchanged. On recreation the fragment
        // manager restores the fragment, so it is added only on the first creation.
        if (savedInstanceState == null) {
            long peliculaId = getIntent().getLongExtra("pelicula_id", -1);
            CommentsFragment frag = CommentsFragment.newInstance(peliculaId);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commit();
        }

        // getActionBar exists only from Honeycomb on, so older devices skip the Up arrow; the
        // NewApi suppression covers this guarded call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ActPager.class);
            // CLEAR_TOP finishes the activities above an existing ActPager in the task, this one
            // included, rather than stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
