/*
 * Gets an image for a key: it loads the PNG named after the key from the given directory when that
 * file exists, and otherwise downloads it from the URL. A downloaded bitmap goes through the
 * processor if one is set, is saved as a PNG when a path was built, and is wrapped in a
 * BitmapDrawable. Any failure yields null.
 */
package com.MelviRex.PicketLib.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloader {
	private Resources resources;
	private BitmapProcessor processor;

	public ImageDownloader(Resources res) {
		this(res, null);
	}

	public ImageDownloader(Resources res, BitmapProcessor processor) {
		this.resources = res;
		this.processor = processor;
	}

	public Drawable requestImage(URL url, String imgDir, String key) {
		Drawable drawable = null;
		BitmapDrawable bd;
		InputStream ins = null;
		String path = null;
		File ff = null;

		try {
			// Without both a directory and a key there is no path, so the image is always
			// downloaded and never saved.
			if(imgDir != null && key != null){
				path = String.format("%s%s.png", imgDir, key);
				ff = new File(path);
			}
			if (!(ff != null && ff.exists())) {
				ins = url.openStream();
				bd = new BitmapDrawable(resources, ins);
				int w = bd.getMinimumWidth();
				int h = bd.getMinimumHeight();

				// A zero width or height is taken as a failed decode, so null is returned and
				// nothing is written.
				if (w == 0 || h == 0) {
					// si hubo error tecnico, el tamaño de la pic deberia ser 0.
					AppLog.error("ImageDownloader", key + " " + w + "x" + h);
					return drawable;
				} else {
					Bitmap bitmap;
					if (processor != null) {
						bitmap = processor.process(bd.getBitmap());
					} else {
						bitmap = bd.getBitmap();
					}
					if (path != null) {
						saveBitmap(path, bitmap);
					}
					drawable = new BitmapDrawable(resources, bitmap);
					
				}
				ins.close();
			}else{
				if(ff.exists()){
	        		// createFromPath can still return null if the file cannot be decoded.
	        		drawable = Drawable.createFromPath(path);
	        		AppLog.error("ImageDownloader","Create image from path!");
				}
			}

		} catch (IOException e) {
			// An IOException from opening, reading or saving leaves drawable null, which makes the
			// DownloadTask loop retry.
			EasyTracker.getTracker().sendEvent("Errores", "ImageDownloader.java requestImage() IOException", "Pelicula Id="+key, 0L);
			AppLog.error("ImageDownloader","requestImage(): IO exception " + key +".png, using default image");
		} finally {
			// Also reached by the early return of a failed decode and by an IOException.
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					// The result stays as it is; the stream is given up either way.
				}
			}
		}
		return drawable;
	}
	
	private void saveBitmap(String p, Bitmap bitmap) throws IOException {
		//Si no esta preparada la SD card, no podemos escribir en el.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// This writes only when external storage is mounted; otherwise it returns quietly and
			// the drawable is still built.
			FileOutputStream fos = new FileOutputStream(p);
			try {
				FileDescriptor fd = fos.getFD();

				// PNG is lossless, so the quality value 90 has no effect.
				if(!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)){
					AppLog.error("ImageDownloader",  "Error to compress bitmap");
				}
				fos.flush();
				// sync pushes the written bytes to storage before the stream is closed.
				fd.sync();
			} finally {
				fos.close();
			}
		}
	}

}
