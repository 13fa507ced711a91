package com.MelviRex.PicketLib.imagecache;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.MelviRex.log.AppLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase que se utiliza para bajar en paralelo las imagenes de poster de las peliculas.<br>
 * Provee un método estatico para obtener un ImageCacheManager en particular. <br>
 */
public class ImageCacheManager {
	
	/**
	 * Instancias de ImageCacheManager guardadas por sufijo de cache.
	 */
	private static volatile Map<String, ImageCacheManager> instances = Collections.synchronizedMap(new HashMap<String, ImageCacheManager>());

	private ImageCache imageCache;
	
	/**
	 * No es recomendable usar directamente. Hay un singleton que se accede con
	 * {@link ImageCacheManager#getInstance(Context, Handler, String, int, BitmapProcessor)}.
	 * 
	 * @param handler 
	 *            Objeto que debe actualizar el mensaje de UI, y permite asi, correr la bajada de imagenes en paralelo a la
	 *            interfaz.
	 */
	private ImageCacheManager(Context ctx, Handler handler, String cacheSuffix, int defaultDrawableId, BitmapProcessor processor){
		AppLog.info("ImageCacheManager",  "New imageCache -> "+cacheSuffix);
		//Crea un ImageCache utilizando definiciones del constructor (handler y cache SD)
		imageCache = new ImageCache(ctx, handler, cacheSuffix, defaultDrawableId, processor);
	}

	/**
	 * Provee un singleton de la clase que es utilizada para bajar las imagenes para los posters.
	 */
	public static ImageCacheManager getInstance(Context ctx, Handler handler, String cacheSuffix, int defaultDrawableId, BitmapProcessor processor){
		//Obtenemos el singleton para el sufijo correspondiente
		ImageCacheManager instance = instances.get(cacheSuffix);
		
		// The get outside the class lock is a fast path; the map locks itself. The second get under
		// the lock stops two callers from creating two managers for one suffix. Only the first
		// caller's handler, default id and processor are used for that suffix.
		if (instance == null) {
	        synchronized(ImageCacheManager.class) {
	            instance = instances.get(cacheSuffix);
	            if (instance == null) {
	            	instance = new ImageCacheManager(ctx, handler, cacheSuffix, defaultDrawableId, processor);
	               	//Guardamos el singleton con la key como el sufijo
	                instances.put(cacheSuffix,instance);
	            }
	        }
	    }
		//TODO ver si es necesario
		instance.imageCache.ensureCacheDir();
		
		return instance;
	}

	/**
	 * Reaches ImageCache.loadImage, which must run on the UI thread.
	 */
	public void displayImage(String key, String url, ImageView view) {
		//Si pidieron para bajar otra imagen, unbind del imageView
		if(imageCache.isViewBound(view)){
			String currentKey = imageCache.getViewKey(view);
			//Si es la misma imagen y ya esta en cache, la utiliza y no la vuelve a pedir.
			if(currentKey.equals(key) && imageCache.isCached(key)){
				AppLog.info("ImageCacheManager",  "Image already in right cache "+key);
				return;
			}
			// The view is moved off its old key so the old result does not overwrite it.
			if(!imageCache.unbindView(currentKey, view)){
				AppLog.error("ImageCacheManager",  "El set "+currentKey+" no tiene a "+ view);
			}
		}

		// Another view already waits on this key, so a load is under way. Joining it means one
		// fetch serves every view.
		if (imageCache.hasPendingViews(key)) {
			imageCache.bindView(key, view);
		}else{
			imageCache.bindView(key, view);
			imageCache.loadImage(key, url);
		}
	}

	/**
	 * Drops only the in-memory reference. The PNG on disk stays and is used by the next load.
	 */
	public static void evictCachedDrawable(String cacheSufix, String key){
		if(instances != null){
			ImageCacheManager icm = instances.get(cacheSufix);
			if(icm != null){
				icm.imageCache.removeCachedDrawable(key);
			}
		}
	}
}
