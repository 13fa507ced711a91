package com.MelviRex.PicketLib.imagecache;

import android.graphics.drawable.Drawable;

import java.net.URL;

class DownloadTask implements Runnable {
	URL url;
	ImageDownloader loader;
	String cacheDir;
	String key;
	final ImageCache owner;
	
	DownloadTask(ImageCache cache, URL url, String cacheDir, String key) {
		this.owner = cache;
		this.loader = new ImageDownloader(cache.context.getResources(), cache.processor);
		this.url = url;
		this.cacheDir = cacheDir;
		this.key = key;
	}

	@Override
	public void run() {
		Drawable drawable;
		int numRetries = 0;
		// At most 3 attempts. A null result after the third is still posted, and notifyViews shows
		// the default.
		do{
			drawable = loader.requestImage(url, cacheDir, key);
			if(drawable != null) owner.cacheDrawable(key, drawable);
			numRetries++;
		}while(drawable == null && numRetries < 3);
		// The display is posted first, then the next pending task starts, and only then this task
		// leaves the active count, both under the lock loadImage queues under.
		owner.handler.post(new DisplayTask(this, drawable));
		synchronized (owner) {
			owner.runNextPending();
			owner.activeCount.decrementAndGet();
		}
	}
}
