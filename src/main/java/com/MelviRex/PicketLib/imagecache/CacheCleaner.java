package com.MelviRex.PicketLib.imagecache;

import android.content.Context;
import android.os.Environment;

import com.MelviRex.log.AppLog;

import java.io.File;
import java.util.Set;

/**
 * Clase que se utiliza para borrar la cache de imagenes.
 *
 */
public class CacheCleaner {
	protected static final String TAG = "CacheCleaner";
	private final String cacheDir;

	/**
	 * CacheCleaner trabaja sobre la cache de la SD card indicada por el sufijo utilizado para guardar las imagenes en la SD
	 * @param cacheSuffix su funcion es notar la diferencia entre distintas caches
	 */
	public CacheCleaner(Context context, String cacheSuffix){
		//Cache dir
		cacheDir = String.format("%s/Android/data/%s/cache/.%s/", Environment.getExternalStorageDirectory(), context.getPackageName(),cacheSuffix);
	}

	/**
	 * Esta funcion es utilizada para remover de la cache del celular todas aquellas imagenes que no se esten utilizando. 
	 * @param ids ids que representan las imagenes que deberian estar en cache
	 */
	public void removeUnlisted(Set<String> ids){
		int cant = 0;
		// A null or empty set is rejected rather than read as "keep nothing", so this never
		// deletes the whole cache.
		if(ids != null && ids.size() > 0){
			//Directorio a partir del nombre del paquete
			File f = new File(cacheDir);
			if(f.exists()){
				//Buscamos todos aquellos archivos del directorio
				String[] filesName = f.list();
	            // list() returns null when the path is not a readable directory.
	            if(filesName != null){
	            	for(String name : filesName){
	            		// Every non-digit is stripped, so both "123.png" and "img_123.png" give id
	            		// "123". Ids must be digit-only strings to ever match.
	            		String nameWithoutSuffix = name.replaceAll("[\\D]", "");
	            		if(nameWithoutSuffix.length() > 0){
		            		//Si el id no esta entre los que deben permanecer en cache, se elimina.
		            		if(!ids.contains(nameWithoutSuffix)){
		            			if(deleteFile(name)){
		            				cant++;
		            			}
		            		}
	            		}else{
		            		AppLog.error(TAG,  "El nombre del poster no tiene un formato correcto: " + name);
	            		}
	            	}
	            }	
			}
			AppLog.info(TAG, "Se borraron " + cant + " imagenes de " + cacheDir);
		}else{
			AppLog.error(TAG, "ids " +ids+ " is null or zero");
		}
	}

	/**
	 * fileName is relative to cacheDir, which already ends in '/'.
	 */
	public boolean deleteFile(String fileName){
		boolean deleted = new File(cacheDir + fileName).delete();
		if(!deleted){
			AppLog.error(TAG, "Archivo " + cacheDir + fileName + " no pudo ser borrado");
		}
		return deleted;
	}
}
