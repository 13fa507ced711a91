/*
 * Runs on the handler that DownloadTask posts it to, and passes that task's key and drawable,
 * possibly null, to notifyViews.
 */
package com.MelviRex.PicketLib.imagecache;

import android.graphics.drawable.Drawable;

class DisplayTask implements Runnable {
	private final Drawable drawable;
	final DownloadTask task;
	
	DisplayTask(DownloadTask task, Drawable drawable){
		this.task = task;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		task.owner.notifyViews(task.key, drawable);
	}
}
