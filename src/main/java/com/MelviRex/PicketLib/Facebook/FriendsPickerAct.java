/*
 * Runs a two-step, dialog-sized invitation flow: first a friends list, then an event form, both
 * kept in one container while only one is visible at a time. The Cancel and Next buttons change
 * their labels and actions depending on which step is visible, and the step switches are done with
 * hide and show transactions. Leaving from the first step with the back key needs two presses,
 * tracked by a flag that any button click resets. Analytics tracking is bound to the activity's
 * start and stop.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.google.analytics.tracking.android.EasyTracker;

public class FriendsPickerAct extends FragmentActivity implements View.OnClickListener
{
	private Button cancelButton;
	private Button nextButton;
	private FriendsPickerFragment listFragment;
	private CreateEventFragment inviteFragment;
	/**
	 * Set by the first back press on the list step; reset in onCreate and by every button click.
	 */
	private boolean exitWarningShown;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyTracker.getInstance().setContext(this);
        // Not touch modal lets touches outside the window reach what lies behind it, and watching
        // outside touches delivers ACTION_OUTSIDE to onTouchEvent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(LayoutResources.act_friends_picker);
        // Set after the content view so the window spans the full width and takes only the height
        // its content needs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        // Both fragments share the container; the invite fragment starts hidden. On recreation
        // the fragment manager restores both, and the fields are pointed at those.
        if (savedInstanceState == null) {
            this.listFragment = new FriendsPickerFragment();
            this.inviteFragment = CreateEventFragment.newInstance(getIntent().getExtras());
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(ViewResourceIds.flContainer, listFragment, "list");
            transaction.add(ViewResourceIds.flContainer, inviteFragment, "invite");
            transaction.hide(inviteFragment);
            transaction.commit();
        } else {
            this.listFragment = (FriendsPickerFragment) this.getSupportFragmentManager().findFragmentByTag("list");
            this.inviteFragment = (CreateEventFragment) this.getSupportFragmentManager().findFragmentByTag("invite");
        }
        
        this.cancelButton = (Button)findViewById(ViewResourceIds.btnCancel);
        this.cancelButton.setOnClickListener(this);
        this.nextButton = (Button)findViewById(ViewResourceIds.btnAccept);
        this.nextButton.setOnClickListener(this);
        
        TextView tvTitle = (TextView)findViewById(ViewResourceIds.tvTitle);
        tvTitle.setText(StringResources.invite);
        //make it scroll
        tvTitle.setSelected(true);
        this.exitWarningShown = false;
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    	EasyTracker.getInstance().activityStop(this);
    }
    
    @Override
    public void onBackPressed() {
    	// On the list step the first press only shows a warning, and the second press without any
    	// button click in between closes the activity.
    	if (this.listFragment.isVisible()) {
    		if (!this.exitWarningShown) {
    			Toast.makeText(this, StringResources.confirmExit, Toast.LENGTH_SHORT).show();
    			this.exitWarningShown = true;
    		} else {
    			finish();
    		}
    	} else {
    		// On the invite step, this pops the transaction that Next added and shows the list
    		// again, with the first-step labels.
    		this.cancelButton.setText(StringResources.cancel);
    		this.nextButton.setText(StringResources.Next);
    		super.onBackPressed();
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Defers to FragmentActivity, which forwards results to the hosted fragments.
    	super.onActivityResult(requestCode, resultCode, data);    
    }
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window are consumed here and trigger nothing else.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

	@Override
	public void onClick(View v) {
		// Any click cancels a pending exit warning, so the next back press warns again.
		this.exitWarningShown = false;
		int id = v.getId();
		if (id == ViewResourceIds.btnCancel) {
			//cancel button
			if (this.listFragment.isVisible()) {
				this.finish();
			} else {
				// This goes back with a new hide/show transaction rather than popping the one Next
				// added to the back stack.
				this.cancelButton.setText(StringResources.cancel);
				this.nextButton.setText(StringResources.Next);
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.hide(this.inviteFragment);
				transaction.show(this.listFragment);
				transaction.commit();
			}
		} else if (id == ViewResourceIds.btnAccept) {
			//next button
			if (this.listFragment.isVisible()) {
				this.cancelButton.setText(StringResources.Back);
				this.nextButton.setText(StringResources.Post);
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.hide(this.listFragment);
				transaction.show(this.inviteFragment);
				// Adding to the back stack lets the back key reverse this step and show the list
				// again.
				transaction.addToBackStack(null);
				transaction.commit();
			} else {
				// On the invite step the Next button is labelled Post and asks the invite fragment
				// to request a session.
				this.inviteFragment.requestSession();
			}
		}
	}
}
