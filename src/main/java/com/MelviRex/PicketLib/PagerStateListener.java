/*
 * Moves model state changes onto ActPager's UI thread by wrapping each one in a
 * StateChangeRunnable and passing it to runOnUiThread.
 */
package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.PicketLib.model.StateListener;

class PagerStateListener implements StateListener {
	final ActPager pager;
	
	PagerStateListener(ActPager pagerAct) {
		pager = pagerAct;
	}
	
	@Override
	public void onStateChanged(final ModelState state) {
		pager.runOnUiThread(new StateChangeRunnable(this, state));
	}		
}
