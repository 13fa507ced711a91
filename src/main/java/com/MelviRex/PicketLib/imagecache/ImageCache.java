package com.MelviRex.PicketLib.imagecache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.MelviRex.log.AppLog;
import com.MelviRex.concurrent.ExecutorSingleton;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageCache {
	private static String TAG = "ImageCache";	
	private ReferenceQueue<Drawable> referenceQueue = new ReferenceQueue<Drawable>();
	private Map<String, Set<ImageView>> viewsByKey;
	private Map<ImageView, String> keyByView;
	private Map<String, WeakReference<Drawable>> drawableRefs;
	private BlockingQueue<Runnable> pendingRequests;
	AtomicInteger activeCount; //Cuantas peticiones activas
	private String cacheDir;
	private Drawable defaultDrawable;
	Context context;
	BitmapProcessor processor;
	//Handler donde se mandara el mensaje para que imprima en la imagen.
	Handler handler;

	/**
	 * @param defaultDrawableId Resource id de la imagen por default que se muestra si no se pudo bajar el poster/imagen.
	 */
	ImageCache(Context ctx, Handler _handler, String cacheSuffix, int defaultDrawableId, BitmapProcessor processor) {
	    pendingRequests = new LinkedBlockingQueue<Runnable>();
	    activeCount = new AtomicInteger(0);
	    
		this.context = ctx;
		this.handler = _handler;
	    // viewsByKey permite que una misma imagen sea utilizada por varios
	    // views y solo se baje una vez.
	    viewsByKey = new HashMap<String, Set<ImageView>>();
	    keyByView = new HashMap<ImageView, String>();
	    drawableRefs = Collections.synchronizedMap(new HashMap<String, WeakReference<Drawable>>());
		
		// Same path format as CacheCleaner, so the cleaner reaches these files. Each image is
		// cacheDir + key + ".png".
		cacheDir = String.format("%s/Android/data/%s/cache/.%s/", Environment.getExternalStorageDirectory(), context.getPackageName(), cacheSuffix);

		this.processor = processor;
		
		ensureCacheDir();
		// An id of 0 or less leaves defaultDrawable null, so the default display sets a null
		// drawable.
		if(defaultDrawableId>0){
			defaultDrawable = ctx.getResources().getDrawable(defaultDrawableId);
		}
	}

	void ensureCacheDir() {
		//Si no esta preparada la SD card, no podemos escribir en el.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File f = new File(cacheDir);
			if (!f.exists()) {
				if(!f.mkdirs()){
					AppLog.error(TAG, "Error create cache dir?");
				}
			}
		}
	}

	// This method must be called from the UI thread
	void loadImage(String key, String imgUrl) {
		// The key is the file name, e.g. key "42" gives <cacheDir>42.png.
		String path = String.format("%s%s.png", cacheDir, key);
		cleanReferenceQueue();

		/* En caso de existir la refirencia en memoria, la utilizo */
		if (drawableRefs.containsKey(key)) {
			// The weak reference may have been cleared while the key stays in the map. In that
			// case the lookup falls through to disk.
			Drawable d = drawableRefs.get(key).get();
			if(d != null){
				notifyViews(key, d);
				return;
			}
		}

		/* En caso de existir el archivo de la imagen en la SD la utilizo */
		File ff = new File(path);
		if(ff.exists()){
			Drawable d2 = Drawable.createFromPath(path);
			cacheDrawable(key, d2);
			if(d2 != null){
				notifyViews(key, d2);
				return;
			}else{
				AppLog.error(TAG,  "SD card "+key+".png existe, drawable es null");
				// An undecodable file is deleted so the code below downloads it again.
				if(!ff.delete()){
					AppLog.error(TAG, "Error to delete"+key+".png");
				}
			}
		}

		URL url = null;
		// An empty URL is not parsed and ends in the default image.
		if(imgUrl.length() > 0){
			try {
				url = new URL(imgUrl);
			} catch (MalformedURLException e) {
				AppLog.error(TAG, "ImageCache.java getImage() MalformedURLException " + imgUrl + " " + imgUrl.length());
			}
		}

		// Bajamos la imagen (por alguno de los 2 motivos detallados anteriormente, la imagen no existe y la tengo que bajar).
		if(url != null){
			//Mostramos imagen por default hasta que se bajen las imagenes.
			for(ImageView view : viewsByKey.get(key)){
				showDefaultDrawable(view);
			}
			//Descargamos imagen remota en hilo paralelo
			Runnable dt = new DownloadTask(this,url,cacheDir, key);
			// A task starts at once while the count is 0..15, so up to 16 run. Later tasks wait
			// until a finishing task calls runNextPending. DownloadTask polls and leaves the count
			// under the same lock, so no task is queued after the last one has finished.
			synchronized (this) {
				if(activeCount.get() > 15){
					pendingRequests.add(dt);
				}else{
					activeCount.incrementAndGet();
					ExecutorSingleton.getInstance().execute(dt);
				}
			}
		}else{
			notifyViews(key, defaultDrawable);
			AppLog.warn(TAG, "Invalid URL using default image");
		}
	}
	
	/**
	 * Called from a finishing DownloadTask on its worker thread. It counts the new task before the
	 * finishing one decrements.
	 */
	final void runNextPending(){
		Runnable dt = pendingRequests.poll();
		if(dt != null){
			activeCount.incrementAndGet();
			ExecutorSingleton.getInstance().execute(dt);
		}
	}
	
	// This method must be called from the UI thread
	void notifyViews(String key, Drawable d) {
		Set<ImageView> views = viewsByKey.get(key);
		for (ImageView v : views) {
			if(d != null){
				v.setImageDrawable(d);
			}else{
				AppLog.error(TAG, "*** drawable es null, usando default ***");
				v.setImageDrawable(defaultDrawable);
			}
			// Clearing the binding makes displayImage treat the view as unbound next time.
			String viewKey = keyByView.remove(v);
			if (viewKey != null && !viewKey.equals(key)) {
				AppLog.error(TAG, "setActualImageDrawable() tiene diferentes ids de imagenes " + viewKey + " y " + key);
			}
		}
		views.clear();
		viewsByKey.remove(key);
	}

	private void showDefaultDrawable(ImageView view){
		view.setImageDrawable(defaultDrawable);
	}

	/**
	 * Returns false when the view was already waiting for key.
	 */
	boolean bindView(String key, ImageView v) {

		//Mostramos imagen por default hasta que se bajen las imagenes.
		String path = String.format("%s%s.png", cacheDir, key);
		File ff = new File(path);
		// The default is shown only when no PNG exists. Otherwise the view keeps its current image
		// until notifyViews sets it.
		if(!ff.exists()){
			showDefaultDrawable(v);
		}

		keyByView.put(v, key);

		Set<ImageView> views = viewsByKey.get(key);
		if (views == null) {
			views = new HashSet<ImageView>();
			viewsByKey.put(key, views);
		}

		return views.add(v);
	}

	boolean hasPendingViews(String key) {
		return viewsByKey.containsKey(key);
	}

	boolean isViewBound(ImageView view) {
		return keyByView.containsKey(view);
	}

	String getViewKey(ImageView view) {
		return keyByView.get(view);
	}

	/**
	 * Removes the view only from the key's set. keyByView keeps its entry until bindView
	 * overwrites it.
	 */
	boolean unbindView(String key, ImageView v) {
		Set<ImageView> views = viewsByKey.get(key);
		if (views != null) {
			return views.remove(v);
		}
		return false;
	}

	void cacheDrawable(String key, Drawable value) {
		// Registered with referenceQueue so that cleared references are enqueued there.
		WeakReference<Drawable> wr = new WeakReference<Drawable>(value, referenceQueue);
		drawableRefs.put(key, wr);
	}
	
	void removeCachedDrawable(String key){
		if(drawableRefs != null){
			drawableRefs.remove(key);
		}
	}

	/**
	 * Takes at most one enqueued reference per call and leaves drawableRefs unchanged.
	 */
	private void cleanReferenceQueue() {
		referenceQueue.poll();
	}

	/**
	 * True even if the weak reference has already been cleared.
	 */
	boolean isCached(String key) {
		return drawableRefs.containsKey(key);
	}

}
