package com.MelviRex.PicketLib.model;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.imagecache.CacheCleaner;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.log.AppLog;
import com.MelviRex.controller.RequestController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the interaction with the database and provides all the methods
 * used to deal with the database.
 */
public class MoviesDatabase {

	private static final String TAG = "MoviesDB";
	private MoviesDatabaseHelper helper;
	private SQLiteDatabase database = null;

	final Context context;
	
	DataListener theatersObserver;
	
	/**
	 * Set only to a fully built, already opened instance. getInstance and release read and set it
	 * under the class lock.
	 */
	private static volatile MoviesDatabase instance = null;

	//Number of references currently held to the shared instance.
	private static AtomicInteger refCount;
	
	/**
	 * This constructor creates the database helper.
	 * @param context The context used to open the database.
	 */
	private MoviesDatabase(Context context) {
		this.context = context;
		helper = new MoviesDatabaseHelper(this.context, "MoviesDB.db", null, 3);
		// refCount is static and gets a fresh zero counter each time an instance is built. Counts
		// taken on a closed instance do not carry over.
		refCount = new AtomicInteger(0);
	}
	
	/**
	 * This method is used to retrieve the singleton
	 * instance of MoviesDatabase. 
	 * A new instance is created and opened the first time
	 * or when no references to the previous one remain.
	 * Otherwise the same instance is returned.
	 * 
	 * @param context The context used to open the database.
	 * @return the singleton instance of MoviesDatabase, or null if the database could not be opened
	 */
	public static synchronized MoviesDatabase getInstance(Context context){
		//The method holds the class lock, so no release() runs between these checks and the count.
		if (instance == null || refCount.get() == 0){			
			//Lock the class to ensure we only open a single MoviesDatabase in a 
			//multi-threaded environment.
			synchronized (MoviesDatabase.class) {
				// The test order matters. refCount is created only by the constructor, so on the
				// very first call the instance == null check must short-circuit before
				// refCount.get() runs. The method already holds the lock, so the repeated check
				// sees what the first one saw.
				if (instance == null || refCount.get() == 0){
					/*
					 * We only open a new MoviesDatabase if one of two conditions are true:
					 * 1. Function is calling for the first time. (instance == NULL)
					 * 2. MoviesDatabase was previously opened, but there are no open instances of it. (refCount == 0)
					 */
					MoviesDatabase toOpen = new MoviesDatabase(context);
					
					//Open the temporary instance first so that only an
					//open MoviesDatabase is ever published to other threads.
					if (!toOpen.open()){
						// A failed open leaves instance and refCount untouched and counts no
						// reference. Callers must check for null and must not call release() for
						// it.
						return null;//open() should already be logging it's actions
					}
					
					//We're ready for public consumption.
					instance = toOpen;
				}
			}
		}
		
		// This runs under the class lock that release() takes too, so a release cannot close the
		// instance between the checks above and this count. Every non-null return must be matched by exactly one
		// release() call. Too few and the database stays open; too many and it closes while
		// another holder still uses it.
		refCount.incrementAndGet();

		return instance;
	}
	
	/**
	 * Opens a writable database. If that fails, the failure is reported to the Analytics server
	 * and a readable database is opened instead. If that fails too, it is reported as well.
	 * @return isOpen returned from isOpen();
	 */
	private boolean open(){
		// The writable database is tried first; the readable one is used only when that throws. If
		// both throw, database stays null, isOpen() reports false and getInstance returns null.
		try {
			database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			try {
				AppLog.error(TAG, "SQLiteException to getWritableDatabase()");
				com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "MoviesDB.java open() getWritableDatabase() SQLiteException",AppLog.getStackTraceString(e), 0L);
				database = helper.getReadableDatabase();	
			} catch (SQLiteException e2) {
				AppLog.error(TAG, "SQLiteException to getReadableDatabase()");
				com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "MoviesDB.java open() getReadableDatabase() SQLiteException",AppLog.getStackTraceString(e2), 0L);
			}
		}
		//Return a boolean indicating if the database is currently open.
		return isOpen();
	}
	
	public boolean isOpen(){
		// Null means neither open attempt succeeded.
		return (database==null)?false:database.isOpen(); 
	}

	/**
	 * This releases a single reference to this database. 
	 * If the reference counter goes to zero, 
	 * it closes the underlying database
	 * and doesn't allocate it new references to it.
	 */
	public void release() {
		synchronized (MoviesDatabase.class) {
			// Closing happens only when the last reference goes away; the next getInstance then
			// builds a new helper and connection. If the database was not open, instance is kept,
			// but the zero count still makes the next getInstance open a new one.
			if (refCount.decrementAndGet() == 0){
				if (isOpen()){
					AppLog.debug(TAG, "CLOSING DB!!!");
					database.close();
					instance = null;
				}
			}
		}
	}

	/**
	 * This method inserts or updates data in the cities table.
	 * @param ciudades The cities encoded in JSON Array notation.
	 * @throws JSONException Thrown if there's an error parsing JSON.
	 */
	public void insertCiudades (JSONArray ciudades) throws JSONException{
		// All rows go in one transaction. A JSONException on any element skips
		// setTransactionSuccessful, so none are kept. A row that only fails to insert is logged
		// and the rest are still committed. A repeated id replaces the earlier row, so the last
		// one wins.
		SQLiteDatabase db = database;
		JSONObject ciudad = null;
		
		AppLog.debug(TAG, "beginTransaction insertorReplaceCiudades()");
		db.beginTransaction();
		SQLiteStatement insertStatement =db.compileStatement("insert or replace into ciudades(id,nombre) values (?,?)");
		try {
			int i;
			int length=ciudades.length(); 
			for(i=0;i<length;i++){
				ciudad=ciudades.getJSONObject(i);
				insertStatement.clearBindings();
				insertStatement.bindLong(1, ciudad.getInt("id"));
				insertStatement.bindString(2, ciudad.getString("nombre"));
				if(insertStatement.executeInsert()==-1){
					AppLog.error(TAG,"Error al insertar ciudad: "+ciudad.toString(1));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			AppLog.debug(TAG, "endTransaction insertorReplaceCiudades()");
			db.endTransaction();
			insertStatement.close();
		}
	}

	/**
	 * This method deletes data from the cities table.
	 * @param ciudades A JSON Array with the ids of the cities to delete.
	 * @throws JSONException In case of an error parsing JSON.
	 */
	public void deleteCiudades(JSONArray ciudades) throws JSONException{
		
		// Ids not present delete nothing. A non-numeric element throws and rolls back the whole
		// batch. Complejos of a deleted city are not removed here.
		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction deleteCiudades()");
		SQLiteStatement deleteStatement =null;
		db.beginTransaction();
		try {
			deleteStatement =db.compileStatement("delete from ciudades where id=?");

			int length=ciudades.length();
			for(int i=0;i<length;i++){
				long idCiudad = ciudades.getLong(i);

				deleteStatement.clearBindings();
				deleteStatement.bindLong(1, idCiudad);
				deleteStatement.execute();
			}
			db.setTransactionSuccessful();
		} finally{
			if(deleteStatement!=null)deleteStatement.close();
			db.endTransaction();
		}
	}

	/**
	 * This method inserts data from Complejos into the complejos database.
	 * If a complejo already exists inside the database, the data gets replaced.  
	 * @param complejos JSONArray with complejos information. 
	 * @throws JSONException In case of an error parsing complejos data.
	 */
	public void insertOrReplaceComplejos (JSONArray complejos) throws JSONException{

		SQLiteDatabase db = database;
		JSONObject complejo = null;
		int length=0;
		AppLog.debug(TAG, "beginTransaction insertOrReplaceComplejos()");
		db.beginTransaction();
		SQLiteStatement insert =db.compileStatement("insert or replace into complejos(id,empresa_id, complejo_codigo, ciudad_id, nombre, longitud, latitud, telefono, direccion) values (?,?,?,?,?,?,?,?,?)");

		// The existing row is updated in place, not replaced. "insert or replace" deletes the old
		// row before inserting, so every column missing from this list would be lost, such as
		// favorito, distancia and actualizado.
		SQLiteStatement update =db.compileStatement("update complejos set empresa_id=?, complejo_codigo=?, ciudad_id=?, nombre=?, longitud=?, latitud=?, telefono=?, direccion=? where id=?");
		try {

			length=complejos.length();

			for(int i=0;i<length;i++){
				complejo=complejos.getJSONObject(i);
				int idComplejo = complejo.getInt("id");

				// This lookup runs inside the open transaction, so it also sees rows written
				// earlier in the same batch. A repeated id in the array updates the row inserted a
				// moment before.
				Cursor c = database.rawQuery("select * from complejos where id=?", new String[]{String.valueOf(idComplejo)});

				if(c!=null){
					try{
						if(c.moveToFirst()){
							//El complejo ya esta en la base de datos, lo actualizo.
							update.clearBindings();

							update.bindLong(1, complejo.getInt("empresa_id"));
							update.bindString(2, complejo.getString("complejo_codigo"));
							update.bindLong(3, complejo.getInt("ciudad_id"));
							update.bindString(4, complejo.getString("nombre"));
							update.bindDouble(5, complejo.getDouble("longitud"));
							update.bindDouble(6, complejo.getDouble("latitud"));
							update.bindString(7, complejo.getString("telefono"));
							update.bindString(8, complejo.getString("direccion"));

							update.bindLong(9, idComplejo);
							update.execute();
						}else{

							//El complejo no existe en la base de datos. Lo inserto.
							insert.clearBindings();
							insert.bindLong(1, idComplejo);
							insert.bindLong(2, complejo.getInt("empresa_id"));
							insert.bindString(3, complejo.getString("complejo_codigo"));
							insert.bindLong(4, complejo.getInt("ciudad_id"));
							insert.bindString(5, complejo.getString("nombre"));
							insert.bindDouble(6, complejo.getDouble("longitud"));
							insert.bindDouble(7, complejo.getDouble("latitud"));
							insert.bindString(8, complejo.getString("telefono"));
							insert.bindString(9, complejo.getString("direccion"));

							if(insert.executeInsert()==-1){
								AppLog.error(TAG,"Error al insertar complejo: "+complejo.toString(1));
							}
						}      	    	
					}
					finally{
						c.close();
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			AppLog.debug(TAG, "endTransaction insertOrReplaceComplejos()");
			db.endTransaction();
			insert.close();
			update.close();
		}
	}
	
	/**
	 * This method deletes complejos from the complejos table in the database.
	 * @param complejos JSONArray with the "ids" of the complejos to delete.
	 * @throws JSONException In case of an error parsing complejos data.
	 */
	public void deleteComplejos(JSONArray complejos) throws JSONException{
		// Only complejos rows are removed. Their complejo_fecha and showtime rows stay;
		// deleteTheaters removes those by complejo id.
		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction deleteComplejos()");
		SQLiteStatement deleteStatement =null;
		db.beginTransaction();
		try {
			deleteStatement =db.compileStatement("delete from complejos where id=?");

			int length=complejos.length();
			for(int i=0;i<length;i++){
				long idComplejo = complejos.getLong(i);

				deleteStatement.clearBindings();
				deleteStatement.bindLong(1, idComplejo);
				deleteStatement.execute();
			}
			db.setTransactionSuccessful();
		} finally{
			if(deleteStatement!=null)deleteStatement.close();
			db.endTransaction();
		}
	}

	/**
	 * A null where clause empties each table, and all tables are cleared in one transaction. Table
	 * names are used as given.
	 */
	public void deleteTables(String[] tables){
		SQLiteDatabase db = database;
		db.beginTransaction();
		for(String table:tables){
			db.delete(table, null, null);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * This method starts a transaction and inserts the JSONarrays into the database.
	 * @param peliculas JSONArray -> JSONArray with info about (peliculas.id,nombre,nombre_original,poster,trailer,
	 * genero,clasificacion,duracion,sinopsis,fecha_estreno,recomendada,prioridad).
	 * @param actores JSONArray -> JSONArray with info about (actores.id,nombre,pelicula_id)
	 * @param directores JSONArray -> JSONArray with info about (directores.id,nombre,pelicula_id)
	 * @param oldPosters The posters used up until now for each movie id, to compare them 
	 * with the ones being received. The cached poster image of a movie is removed when its poster changed.
	 * @throws JSONException In case of an error parsing movies data.
	 */
	public void insertPeliculas(JSONArray peliculas, JSONArray actores, JSONArray directores, Map<Long, String> oldPosters) throws JSONException{
		// Each pelicula is a positional array: 0 id, 1 nombre, 2 nombre_original, 3 poster, 4
		// trailer, 5 genero, 6 clasificacion, 7 duracion, 8 sinopsis, 9 fecha_estreno, 10
		// recomendada, 11 prioridad. actores and directores rows are [id, nombre, pelicula_id].
		// Either of those may be null to skip it, but peliculas and oldPosters must not be.
		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction insertPeliculas()");
		db.beginTransaction();
		SQLiteStatement peliculasStatement = db.compileStatement(
				String.format("insert or replace into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)"+
						" values (?,?,?,?,?,?,?,?,?,?,?,?)", 
						"peliculas","id","nombre","nombre_original","poster",
						"trailer","genero","clasificacion","duracion","sinopsis",
						"fecha_estreno","recomendada", "prioridad"));
		SQLiteStatement actoresStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s) values (?,?)","actores", 
						"id", "nombre"));
		SQLiteStatement actoresPeliculaStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s) values (?,?)","pelicula_actor", 
						"pelicula_id", "actor_id"));
		SQLiteStatement directoresStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s) values (?,?)","directores", 
						"id", "nombre"));
		SQLiteStatement peliculaDirectorStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s) values (?,?)", "pelicula_director", 
						"pelicula_id", "director_id"));

		try {
			int i;
			int length=peliculas.length();
			JSONArray pelicula;
			long peliculaId;
			String currentPoster;
			for(i=0;i<length;i++){
				pelicula = peliculas.getJSONArray(i);
				peliculaId = pelicula.getLong(0);
				currentPoster = pelicula.getString(3);
				String oldPoster = oldPosters.get(peliculaId);
				
				// Only a movie already stored with a different poster has its cache removed. A new
				// movie has no old poster and nothing cached. The file removal and eviction are
				// outside the transaction and stay done even if a later row rolls the batch back.
				if(oldPoster!=null && !oldPoster.contentEquals(currentPoster)){
					new CacheCleaner(context, "posters").deleteFile(peliculaId+".png");
					ImageCacheManager.evictCachedDrawable("posters", String.valueOf(peliculaId));
				}
				
				peliculasStatement.clearBindings();
				peliculasStatement.bindLong(1, peliculaId);
				peliculasStatement.bindString(2, pelicula.getString(1)); //nombre
				peliculasStatement.bindString(3, pelicula.getString(2)); //nombre original
				peliculasStatement.bindString(4, currentPoster);//poster
				peliculasStatement.bindString(5, pelicula.getString(4)); //trailer
				peliculasStatement.bindString(6, pelicula.getString(5)); //genero
				peliculasStatement.bindString(7, pelicula.getString(6)); //clasificacion
				peliculasStatement.bindLong(8, pelicula.getInt(7)); //duracion
				peliculasStatement.bindString(9, pelicula.getString(8)); //sinopsis
				peliculasStatement.bindString(10, pelicula.getString(9)); //fecha_estreno
				peliculasStatement.bindLong(11, pelicula.getLong(10)); //recomendada
				peliculasStatement.bindLong(12, pelicula.getLong(11)); //prioridad
				if(peliculasStatement.executeInsert()== -1){
					AppLog.warn(TAG, "Warning: Error al insertar fila en tabla peliculas "+pelicula.getString(1));//nombre
				}
			}

			long actorId;
			if(actores!=null){
				JSONArray actor;
				length=actores.length();
				for(i=0;i<length;i++){
					actor = actores.getJSONArray(i);
					actorId = actor.getLong(0);
					//Inserta (actor_id, nombre) en tabla actores
					actoresStatement.clearBindings();
					actoresStatement.bindLong(1, actorId);
					actoresStatement.bindString(2, actor.getString(1));
					if(actoresStatement.executeInsert()==-1){
						AppLog.warn(TAG, "Warning: Error al insertar fila en tabla actores "+actor.getLong(0));
					}else{
						//Si se pudo insertar en actores, insertar tambien en pelicula_actor
						actoresPeliculaStatement.clearBindings();
						actoresPeliculaStatement.bindLong(1, actor.getLong(2));
						actoresPeliculaStatement.bindLong(2, actorId);
						if(actoresPeliculaStatement.executeInsert()==-1){
							AppLog.warn(TAG, "Warning: Error al insertar fila en tabla pelicula_actor "+actor.getLong(0));
						}
					}
				}
			}
			long directorId;
			if(directores!=null){
				JSONArray director;
				length=directores.length();
				for(i=0;i<length;i++){
					director = directores.getJSONArray(i);
					directorId = director.getLong(0);
					directoresStatement.clearBindings();
					directoresStatement.bindLong(1, directorId);
					directoresStatement.bindString(2, director.getString(1));
					if(directoresStatement.executeInsert()==-1){
						AppLog.warn(TAG, "Warning: Error al insertar fila en tabla directores "+director.getLong(0));
					}else{
						peliculaDirectorStatement.clearBindings();
						peliculaDirectorStatement.bindLong(1, director.getLong(2));
						peliculaDirectorStatement.bindLong(2, directorId);
						if(peliculaDirectorStatement.executeInsert()==-1){
							AppLog.warn(TAG, "Warning: Error al insertar fila en tabla pelicula_director "+director.getLong(0));
						}
					}
				}
			}
			// Reached only if no JSONException was thrown. A malformed row rolls back every table
			// written above; rows that merely failed to insert are logged and skipped.
			db.setTransactionSuccessful();
		} finally{
			AppLog.debug(TAG, "endTransaction insertPeliculas()");
			db.endTransaction();
			peliculasStatement.close();
			actoresStatement.close();
			actoresPeliculaStatement.close();
			directoresStatement.close();
			peliculaDirectorStatement.close();
		}
	}

	/**
	 * Rows are written parents first. complejo_fecha is [id, complejo_id, fecha];
	 * pelicula_complejo_fecha is [id, complejo_fecha_id, pelicula_propiedades_id]; horarios come
	 * as [pelicula_complejo_fecha_id, [[hora, link_compra_params], ...]]. hora is in minutes since
	 * midnight, as appendTimeFilter compares it, so 20:30 is 1230. None of the three arrays may be
	 * null, and one transaction covers them all.
	 */
	public void insertHorarios (JSONArray complejoFecha, JSONArray pelicula_complejo_fecha, JSONArray pelicula_horarios) throws JSONException{
		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction insertHorarios()");
		db.beginTransaction();
		SQLiteStatement complejoFechaStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s,%s) values (?,?,?)", 
						"complejo_fecha","id","complejo_id","fecha"));
		SQLiteStatement pelicula_complejo_fechaStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s,%s) values (?,?,?)",
						"pelicula_complejo_fecha","id","complejo_fecha_id","pelicula_propiedades_id"));
		SQLiteStatement horariosStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s,%s) values (?,?,?)",
						"horarios","pelicula_complejo_fecha_id","hora","link_compra_params"));

		try {
			int i;
			int length=complejoFecha.length();

			JSONArray complejoFechaRow;
			for(i=0;i<length;i++){
				complejoFechaRow = complejoFecha.getJSONArray(i);
				complejoFechaStatement.clearBindings();
				complejoFechaStatement.bindLong(1, complejoFechaRow.getLong(0));
				complejoFechaStatement.bindLong(2, complejoFechaRow.getLong(1));
				complejoFechaStatement.bindString(3, complejoFechaRow.getString(2));
				if(complejoFechaStatement.executeInsert()== -1){

					AppLog.warn(TAG, "Warning: Error al insertar fila en tabla complejo_fecha "+complejoFechaRow.getLong(0));
				}
			}

			JSONArray pelicula_complejo_fechaRow;
			length=pelicula_complejo_fecha.length();
			for(i=0;i<length;i++){
				pelicula_complejo_fechaRow = pelicula_complejo_fecha.getJSONArray(i);
				pelicula_complejo_fechaStatement.clearBindings();
				pelicula_complejo_fechaStatement.bindLong(1, pelicula_complejo_fechaRow.getLong(0));
				pelicula_complejo_fechaStatement.bindLong(2, pelicula_complejo_fechaRow.getLong(1));
				pelicula_complejo_fechaStatement.bindLong(3, pelicula_complejo_fechaRow.getLong(2));
				if(pelicula_complejo_fechaStatement.executeInsert()== -1){

					AppLog.warn(TAG, "Warning: Error al insertar fila en tabla pelicula_complejo_fecha "+pelicula_complejo_fechaRow.getLong(0));
				}
			}

			JSONArray pelicula_horariosRow;
			JSONArray horarios;
			JSONArray horario;
			length=pelicula_horarios.length();
			int horariosLength;
			for(i=0;i<length;i++){
				pelicula_horariosRow = pelicula_horarios.getJSONArray(i);
				long peliculaComplejoFechaId = pelicula_horariosRow.getLong(0);
				horarios = pelicula_horariosRow.getJSONArray(1);//Arreglo con los horarios de la pelicula_complejo_fecha_id
				horariosLength= horarios.length();
				for(int j=0;j<horariosLength;j++){
					horario = horarios.getJSONArray(j);

					horariosStatement.clearBindings();
					// Every horario in the inner array reuses the id from element 0 of its outer
					// row.
					horariosStatement.bindLong(1, peliculaComplejoFechaId);
					horariosStatement.bindLong(2, horario.getLong(0));
					horariosStatement.bindString(3, horario.getString(1));
					if(horariosStatement.executeInsert()== -1){
						AppLog.warn(TAG, "Warning: Error al insertar fila en tabla horarios "+peliculaComplejoFechaId);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally{
			AppLog.debug(TAG, "endTransaction insertHorarios()");
			db.endTransaction();
			complejoFechaStatement.close();
			pelicula_complejo_fechaStatement.close();
			horariosStatement.close();
		}
	}

	/**
	 * Each row has 14 positions in column-list order: 0 id, 1 pelicula_id, 2 to 4 vip, doblada,
	 * subtitulada, 5 idioma as text, then 6 to 13 the remaining flags as integers.
	 */
	public void insertPeliculaPropiedades(JSONArray peliculaPropiedades) throws JSONException{
		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction insertPeliculaPropiedades()");
		db.beginTransaction();
		SQLiteStatement insertStatement = db.compileStatement(
				String.format("insert or replace into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)"+
						" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						"pelicula_propiedades","id","pelicula_id",
						"vip","doblada","subtitulada","idioma",
						"segunda_dimension","tercera_dimension","cuatro_dx","digital",
						"imax","jumbo","xe","ultimos_dias"));

		try{
			int i;
			int length=peliculaPropiedades.length();
			JSONArray pelicula_propiedades;
			for(i=0;i<length;i++){
				pelicula_propiedades = peliculaPropiedades.getJSONArray(i);
				insertStatement.clearBindings();
				insertStatement.bindLong(1, pelicula_propiedades.getLong(0));//id
				insertStatement.bindLong(2, pelicula_propiedades.getLong(1));//pelicula id
				insertStatement.bindLong(3, pelicula_propiedades.getLong(2));//vip
				insertStatement.bindLong(4, pelicula_propiedades.getLong(3));//doblada
				insertStatement.bindLong(5, pelicula_propiedades.getLong(4));//subtitulada
				insertStatement.bindString(6,pelicula_propiedades.getString(5));//idioma
				insertStatement.bindLong(7, pelicula_propiedades.getLong(6));//2d
				insertStatement.bindLong(8, pelicula_propiedades.getLong(7));//3d
				insertStatement.bindLong(9, pelicula_propiedades.getLong(8));//4dx
				insertStatement.bindLong(10, pelicula_propiedades.getLong(9));//digital
				insertStatement.bindLong(11, pelicula_propiedades.getLong(10));//imax
				insertStatement.bindLong(12, pelicula_propiedades.getLong(11));//jumbo
				insertStatement.bindLong(13, pelicula_propiedades.getLong(12));//xe
				insertStatement.bindLong(14, pelicula_propiedades.getLong(13));//ultimos dias
				if(insertStatement.executeInsert()== -1){
					AppLog.warn(TAG, "Warning: Error insertar pelicula_propiedades, pelicula_id: "+pelicula_propiedades.getLong(0));
				}
			}
			db.setTransactionSuccessful();
		} finally{
			AppLog.debug(TAG, "endTransaction insertPeliculaPropiedades()");
			db.endTransaction();
			insertStatement.close();
		}
	}
	

	/**
	 * Return the rows corresponding to the given parameters.
	 * @param table Table from which to pull the data.
	 * @param columns The columns to return.
	 * @param selection A filter declaring which rows to return,
	 *  formatted as an SQL WHERE clause (excluding the WHERE itself). 
	 * Passing null will return all rows for the given table.
	 * @param selectionArgs You may include ?s in where clause in the selection parameter, 
	 * which will be replaced by the values from selectionArgs.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs){
		// The transaction wraps only the query call. The cursor is returned after it ends and is
		// filled when the caller first moves it. As with every Cursor returned by this class, the
		// caller must close it.
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			cur = database.query(table, columns, selection, selectionArgs, null, null, null);
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
		return cur;
	}
	
	///// Database Operations
	
	public Cursor getPropiedadDetails(long id){
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			// Filters on pelicula_propiedades.id, not on the movie id; the movie fields come from
			// the join.
			String query = String.format("select %s.*,%s,%s,%s,%s,%s from %s INNER JOIN %s ON %s.%s=%s.%s"+
					" where %s.%s=%d","pelicula_propiedades", "nombre", "trailer","duracion",
					"poster","sinopsis","pelicula_propiedades","peliculas","pelicula_propiedades",
					"pelicula_id","peliculas","id","pelicula_propiedades",
					"id",id);
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
		return cur;
	}
	
	public Cursor getNearbyComplejos(double minLon,double maxLon,double minLat,double maxLat){
		AppLog.debug(TAG,"getComplejosCercanos() Enter");
		database.beginTransaction();
		Cursor cur;
		try {
			// between is inclusive at both ends and needs min <= max, so a box whose minLon
			// exceeds maxLon returns no rows. The doubles go through Double.toString, which always
			// writes '.' as the decimal separator.
			String query = "select id as _id, nombre, direccion, telefono, latitud, longitud, distancia, actualizado" +
					" from complejos" +
					" where longitud between "+minLon+" and "+maxLon+
					" and latitud between "+minLat+" and "+maxLat;
			cur = database.rawQuery(query, null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		AppLog.debug(TAG,"getComplejosCercanos() Exit");
		return cur;
	}
	
	public Cursor getCarteleraMovies(){
		
		//Get preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int maxDistance = prefs.getInt("distance", 10);
		int searchMode = prefs.getInt("search_mode", 0);

		//Get max date 
		SQLiteDatabase db = database;		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 3);
		// Date strings in yyyy-MM-dd sort in calendar order, so the text comparison against fecha
		// works as a date comparison. Calendar.add rolls over month and year ends.
		String maxDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		
		db.beginTransaction();
		Cursor cur;
		try {
			StringBuilder query= new StringBuilder();
			query.append("select distinct peliculas.id as _id, peliculas.nombre as nombre, poster, trailer ");
			query.append(" from peliculas ");
			query.append(" INNER JOIN pelicula_propiedades ON peliculas.id=pelicula_propiedades.pelicula_id ");
			query.append(" INNER JOIN pelicula_complejo_fecha ON pelicula_propiedades.id=pelicula_complejo_fecha.pelicula_propiedades_id ");
			query.append(" INNER JOIN complejo_fecha ON pelicula_complejo_fecha.complejo_fecha_id=complejo_fecha.id ");
			query.append(" INNER JOIN complejos ON complejo_fecha.complejo_id=complejos.id");
			query.append(" where ");
			// Showtime dates up to today plus three days are included, past dates too. Movies with
			// prioridad of -50 or lower never appear, whatever their showtimes.
			query.append(" complejo_fecha.fecha<='"+maxDate+"' and prioridad>-50");
			// The location filter applies only when connected; offline every complejo counts.
			// search_mode 0 keeps favourites or complejos within the distance, 1 only favourites,
			// 2 only the distance, and any other value adds no filter. The distance test leaves
			// out rows with a negative distancia.
			if (RequestController.isNetworkAvailable(context)){
				if (searchMode == 0){
					query.append(" and (complejos.favorito=1 or ");
					query.append(" (distancia between 0 and "+maxDistance+") )");
				}else if (searchMode == 1){
					query.append(" and complejos.favorito=1 ");
				}else if (searchMode == 2){
					query.append(" and distancia between 0 and "+maxDistance);
				}
			}
			
			query.append(" order by peliculas.prioridad desc, peliculas.fecha_estreno desc, nombre desc");
			cur = database.rawQuery(query.toString(), null);
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getUpcomingMovies(){
		
		SQLiteDatabase db = database;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 3);
		String maxDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

		db.beginTransaction();
		Cursor cur;
		try {
			String query;
			// Only fecha_estreno is tested, strictly after today plus three days; showtimes and
			// location play no part. prioridad sorts ascending here, unlike the descending order
			// in getCarteleraMovies.
			query = "select id as _id,id, nombre,nombre_original, poster, trailer,clasificacion, genero, fecha_estreno" +
					" from peliculas "+
					" where fecha_estreno>'"+maxDate+"'"+
					" order by peliculas.prioridad, peliculas.fecha_estreno asc";
			
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return cur;
	}

	
	/**
	 * date must be yyyy-MM-dd so it matches complejo_fecha.fecha and so appendTimeFilter can
	 * recognise today.
	 */
	public Cursor getMovieShowtimes(long peliculaId, String date){
		
		//Get preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int maxDistance = prefs.getInt("distance", 10);
		int searchMode = prefs.getInt("search_mode", 0);

		SQLiteDatabase db = database;
		AppLog.debug(TAG, "beginTransaction getMovieShowtimes()");
		db.beginTransaction();
		Cursor cur;
		try {
			//Build query.
			StringBuilder builder = new StringBuilder();
			builder.append("select complejos.id as complejo_id, complejos.nombre, complejos.distancia, complejos.favorito, ");
			
			builder.append(" complejos.direccion, complejos.telefono, complejos.latitud, complejos.longitud, ");
			builder.append(" horarios.*, pelicula_propiedades.* , complejo_fecha.fecha");
			builder.append(" from pelicula_propiedades ");
			builder.append(" INNER JOIN pelicula_complejo_fecha ON pelicula_complejo_fecha.pelicula_propiedades_id = pelicula_propiedades.id");
			builder.append(" INNER JOIN complejo_fecha ON pelicula_complejo_fecha.complejo_fecha_id = complejo_fecha.id ");
			builder.append(" INNER JOIN complejos ON complejos.id = complejo_fecha.complejo_id ");
			
			builder.append(" INNER JOIN horarios ON pelicula_complejo_fecha.id = horarios.pelicula_complejo_fecha_id ");
			builder.append(" where ");
			builder.append(" complejo_fecha.fecha = '"+date+"' and ");
			builder.append(" pelicula_propiedades.pelicula_id=" + peliculaId);

			if (RequestController.isNetworkAvailable(context)){
				if (searchMode == 0){
					builder.append(" and (complejos.favorito=1 or ");
					builder.append(" (distancia between 0 and "+maxDistance+") )");
				}else if (searchMode == 1){
					builder.append(" and complejos.favorito=1 ");
				}else if (searchMode == 2){
					builder.append(" and distancia between 0 and "+maxDistance);
				}
			}

			appendTimeFilter(builder, date);
			
			// Sorting by distancia, then complejos.id, keeps each complejo's showtimes together in
			// order of hora.
			builder.append(" order by distancia, complejos.id, hora");

			cur = db.rawQuery(builder.toString(), null);
			db.setTransactionSuccessful();
		} finally{
			AppLog.debug(TAG, "endTransaction getMovieShowtimes()");
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getComplejoShowtimes(long complejoId, String date) {
		
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("select peliculas.id as pelicula_id, nombre, nombre_original, poster, trailer, genero, clasificacion, ");

			builder.append(" duracion, sinopsis, fecha_estreno, recomendada, horarios.*, pelicula_propiedades.*, ");
			builder.append(" complejo_fecha.fecha, complejo_fecha.complejo_id ");

			builder.append(" from complejo_fecha  ");
			builder.append(" INNER JOIN pelicula_complejo_fecha ON pelicula_complejo_fecha.complejo_fecha_id = complejo_fecha.id ");
			builder.append(" INNER JOIN pelicula_propiedades ON pelicula_complejo_fecha.pelicula_propiedades_id= pelicula_propiedades.id ");
			builder.append(" INNER JOIN peliculas ON  pelicula_propiedades.pelicula_id = peliculas.id ");
			
			builder.append(" INNER JOIN horarios ON pelicula_complejo_fecha.id = horarios.pelicula_complejo_fecha_id ");
			
			// No location or network filter applies here, unlike getMovieShowtimes.
			builder.append(" where complejo_fecha.fecha = '"+date+"' and  ");
			
			builder.append(" complejo_fecha.complejo_id =" + complejoId);
			
			appendTimeFilter(builder, date);
			
			builder.append(" order by peliculas.nombre, peliculas.id desc, hora ");

			cur = db.rawQuery(builder.toString(), null);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}
	
	private void appendTimeFilter(StringBuilder builder, String date) {
		//Only show movies which are coming up if the date is today.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar today = Calendar.getInstance();
		String todayFormatted = format.format(today.getTime());
		// Only exact text equality counts as today. Any other date, earlier, later or in another
		// format, is left unfiltered.
		if (todayFormatted.contentEquals(date)){
			// Example: at 14:05 this is 14*60+5 = 845, so only showtimes with hora 845 or later
			// remain.
			int minutesSinceMidnight = today.get(Calendar.HOUR_OF_DAY) * 60 + today.get(Calendar.MINUTE);
			builder.append(" and horarios.hora>="+minutesSinceMidnight);
		}
	}


	/**
	 * Used when adding favorite theaters.
	 */
	public Cursor getCitiesWithFavoriteCount() {
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			// The inner join lists only cities with at least one complejo. A city with no
			// favourites gets 0 rather than being dropped, since the sum counts each complejo as 1
			// or 0.
			String query = "select ciudad_id as _id, ciudades.nombre as nombre, sum(case when favorito=1 then 1 else 0 end) as fav_theaters_by_city"+
					" from complejos "+
					"INNER JOIN ciudades ON ciudades.id=ciudad_id "+
					" group by ciudad_id "+
					"order by ciudades.nombre";
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getComplejosByCity(long ciudadId) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			String query = "select id as _id, nombre, favorito, distancia from complejos where ciudad_id="+ciudadId+
					" order by nombre";
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}	

	public Cursor getComplejo(long complejoId){
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			String query = "select * from complejos where id = "+ complejoId;
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}
	
	/**
	 * Ignores search_mode and network state. Only non-favourites within the distance preference
	 * are returned, 10 when unset.
	 */
	public Cursor getNearbyNonFavoriteComplejos() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int maxDistance = prefs.getInt("distance", 10);
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			String query = "select id as _id, nombre, direccion, telefono, latitud, longitud, distancia" +
					" from complejos" +
					" where distancia between 0 and "+maxDistance+
					" and favorito=0 order by distancia, nombre";
			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getFavoriteComplejos() {
		database.beginTransaction();
		Cursor cur;
		try {
			String query = "select id as _id, nombre, direccion, telefono, latitud, longitud, distancia, actualizado "+
					" from complejos" +
					" where favorito=1 order by distancia, nombre";

			cur = database.rawQuery(query, null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return cur;
	}

	/**
	 * Get total favorite complejos, complejos WHERE favorito=1
	 */
	public int countFavoriteComplejos(){
		// Stays 0 when the query returns no row.
		int totalFavoriteComplejos = 0;
		database.beginTransaction();
		try {
			String query = "select count(*) as count from complejos where favorito=1";
			Cursor cur = database.rawQuery(query, null);
			if (cur != null){
				try {
					if (cur.moveToFirst()){
						totalFavoriteComplejos = cur.getInt(0);
					}
				} finally {
					cur.close();
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return totalFavoriteComplejos;
	}
	
	public Cursor getActoresByPelicula(long idPelicula){
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			String query = "select actores.* "+
					" from actores "+
					" INNER JOIN pelicula_actor ON "+
					"actores.id=pelicula_actor.actor_id "+
					" where pelicula_actor.pelicula_id="+idPelicula;

			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getDirectoresByPelicula(long idPelicula) {
		
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try {
			String query = "select directores.* "+
					" from directores "+
					" INNER JOIN pelicula_director ON "+
					"directores.id=pelicula_director.director_id "+
					" where pelicula_director.pelicula_id="+idPelicula;

			cur = database.rawQuery(query, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}
	
	public Cursor getMovieDates(long peliculaId) {

		//Get preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int maxDistance = prefs.getInt("distance", 10);
		int searchMode = prefs.getInt("search_mode", 0);
		SQLiteDatabase db = database;
		db.beginTransaction();

		Cursor cur;
		try{
			StringBuilder builder = new StringBuilder();
			builder.append(" select distinct complejo_fecha.fecha as fecha ");
			builder.append(" from pelicula_propiedades  ");
			builder.append(" INNER JOIN pelicula_complejo_fecha ON ");
			builder.append("pelicula_complejo_fecha.pelicula_propiedades_id = ");
			builder.append("pelicula_propiedades.id ");
			builder.append(" INNER JOIN complejo_fecha ON ");
			builder.append("pelicula_complejo_fecha.complejo_fecha_id = ");
			builder.append("complejo_fecha.id ");
			
			builder.append(" INNER JOIN complejos ON ");
			builder.append("complejo_fecha.complejo_id=");
			builder.append("complejos.id ");
									
			builder.append(" where pelicula_propiedades.pelicula_id="+peliculaId);
			
			if (RequestController.isNetworkAvailable(context)){
				if (searchMode == 0){
					builder.append(" and (complejos.favorito=1 or ");
					builder.append(" (distancia between 0 and "+maxDistance+") )");
				}else if (searchMode == 1){
					builder.append(" and complejos.favorito=1 ");
				}else if (searchMode == 2){
					builder.append(" and distancia between 0 and "+maxDistance);
				}
			}
			
			// At most the four earliest distinct dates are returned; past dates are not excluded.
			builder.append(" order by fecha limit 4");

			cur = db.rawQuery(builder.toString(), null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}

	public Cursor getComplejoDates(long complejoId) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		Cursor cur;
		try{
			StringBuilder builder = new StringBuilder();
			builder.append(" select distinct fecha from complejo_fecha  ");
			builder.append(" where ");
			builder.append(" complejo_id = "+complejoId);
			// Not filtered by location or network state, unlike getMovieDates.
			builder.append(" order by fecha limit 4");

			cur = db.rawQuery(builder.toString(), null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}
	
	public Set<String> getMovieIds() {
			Set<String> currentMovieIds = new HashSet<String>();
			Cursor c = null;
			// The transaction ends without being marked successful; with only a select inside,
			// there is nothing to roll back. Ids are returned as text.
			database.beginTransaction();
			try {
				c = database.rawQuery("select id from peliculas", null);
				if (c.moveToFirst()){
					do {
						currentMovieIds.add(c.getString(0));
					} while (c.moveToNext());
				}
			} finally {
				database.endTransaction();
				if (c != null){
					c.close();
				}
			}
			return currentMovieIds;
	}

	public Cursor searchMovies(String[] selectionArgs){
		
		//Get preferences.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int maxDistance = prefs.getInt("distance", 10);
		int searchMode = prefs.getInt("search_mode", 0);
		
		SQLiteDatabase db = database;
		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 3);
		String maxDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		
		db.beginTransaction();
		Cursor cur;
		try {
			StringBuilder builder= new StringBuilder();
			builder.append("select distinct peliculas.id as _id, peliculas.nombre as ");
			builder.append(SearchManager.SUGGEST_COLUMN_TEXT_1);
			builder.append(", peliculas.id as ");
			builder.append(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
			builder.append(" from peliculas ");
			builder.append(" INNER JOIN pelicula_propiedades ON peliculas.id=pelicula_propiedades.pelicula_id ");
			builder.append(" INNER JOIN pelicula_complejo_fecha ON pelicula_propiedades.id=pelicula_complejo_fecha.pelicula_propiedades_id ");
			builder.append(" INNER JOIN complejo_fecha ON pelicula_complejo_fecha.complejo_fecha_id=complejo_fecha.id ");
			builder.append(" INNER JOIN complejos ON complejo_fecha.complejo_id=complejos.id");
			builder.append(" where ");
			builder.append(" complejo_fecha.fecha<='"+maxDate+"'");
			
			// Unlike getCarteleraMovies, the location filter here applies whether or not the
			// device is connected, and there is no prioridad limit.
			if (searchMode == 0){
				builder.append(" and (complejos.favorito=1 or ");
				builder.append(" (distancia between 0 and "+maxDistance+") )");
			}else if (searchMode == 1){
				builder.append(" and complejos.favorito=1 ");
			}else if (searchMode == 2){
				builder.append(" and distancia between 0 and "+maxDistance);
			}
			
			//The search text is bound as a parameter; the quoted pattern is still written back to the caller's array.
			String pattern = "%"+selectionArgs[0]+"%";
			selectionArgs[0] = "'"+pattern+"'";
			builder.append(" and peliculas.nombre like ?");
			builder.append(" order by peliculas.nombre");
			
			cur = database.rawQuery(builder.toString(), new String[]{pattern});
			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
		return cur;
	}
	
	//Get link for buying tickets online by Complejo id
	public Cursor getEmpresaLink(long complejoId){
		SQLiteDatabase db = database;
		db.beginTransaction();
		StringBuilder builder = new StringBuilder();
		builder.append("select empresas.link_compra, complejos.nombre as nombre from empresas ");
		// The cursor is empty when the complejo has no matching empresa.
		builder.append(" INNER JOIN complejos ON empresas.id=complejos.empresa_id");
		builder.append(" where complejos.id="+complejoId);
		
		Cursor cur;
		try {
			cur = db.rawQuery(builder.toString(), null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cur;
	}
	
	public Cursor getComplejoIdsWithShowtimes() {
		database.beginTransaction();
		Cursor cur;
		try {
			// Any complejo with a complejo_fecha row counts, whatever the date.
			cur = database.rawQuery("select distinct complejo_id from complejo_fecha", null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return cur;
	}
	
	/**
	 * Clears the favorite flag of every complejo in the city and then
	 * marks as favorites the complejos whose ids are given in the List.
	 * Used when adding favorite complejos.
	 * @param ciudadId The city whose complejos are updated.
	 * @param ids The ids of the complejos to mark as favorites.
	 */
	public void updateFavoritos(long ciudadId, List<Long> ids) {
		
		// Clearing and marking run in one transaction, so a cleared city is never committed
		// without its new favourites. An empty list just clears the city.
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			StringBuilder builder;
			SQLiteStatement update; 

			//Desmarco todos los complejos como favoritos de la ciudad.
			update = db.compileStatement("update complejos set favorito=0 where ciudad_id="+ciudadId);

			try {
				update.execute();
			} finally {
				update.close();
			}

			//Marco como favoritos los complejos seleccionados.
			if (ids.size()>0){
				builder = new StringBuilder();
				builder.append(" where ");
				for (long id:ids){
					// Example: ids 3 and 7 build " where id=3 or id=7 or ". Cutting the last four
					// characters removes the trailing " or ". The ids are not checked against
					// ciudadId, so an id from another city is marked too.
					builder.append("id").append("=").append(id).append(" or ");
				}
				//Delete the last ' or'
				update = db.compileStatement("update complejos set favorito=1 "+builder.substring(0, builder.length()-4));
				update.execute();
				update.close();
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map<Long, String> getMoviePosters() {
		Map<Long, String> idPosters = new HashMap<Long, String>();
		// No transaction here. For insertPeliculas to detect poster changes, this has to be read
		// before that method overwrites the rows.
		Cursor c = database.rawQuery("select id,poster from peliculas", null);
		if (c!=null){
			try{
				if (c.moveToFirst()){
					do {
						long id = c.getLong(0);
						String poster = c.getString(1);
						idPosters.put(id, poster);
					} while (c.moveToNext());
				}
			} finally{
				c.close();
			}
		}
		return idPosters;
	}

	/**
	 * Updates favorito=0/1 from a complejo given its id.
	 * @param complejoId
	 * @param favorito: new value ; 0 for no longer a favorite, 1 if it is
	 */
	public void setFavorito(long complejoId, int favorito) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			SQLiteStatement update; 
			// favorito is written as given; 0 and 1 are the values the queries test.
			update = db.compileStatement("update complejos set favorito="+favorito+" where id="+complejoId);
			try {
				update.execute();
			} finally {
				update.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void updateLinkCompra(JSONArray empresas) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		// Each empresa row is [id, link_compra]. An id with no empresas row updates nothing, and
		// no row is inserted.
		SQLiteStatement updateStatement =db.compileStatement("update empresas set link_compra=? where id=?");
		try {
			JSONArray empresa;
			int length=empresas.length();
			for(int i=0;i<length;i++){
				empresa = empresas.getJSONArray(i);
				updateStatement.clearBindings();
				updateStatement.bindString(1, empresa.getString(1));//link_compra
				updateStatement.bindLong(2, empresa.getLong(0));//id
				updateStatement.execute();
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "MoviesDB.java updateLinkCompra()", AppLog.getStackTraceString(e), 0L);
			AppLog.error(TAG, AppLog.getStackTraceString(e));
		} finally {
			updateStatement.close();
			db.endTransaction();
		}
	}

	public void updateRows(final String tableName, final ContentValues content,
			final String where, final String[] whereArgs) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			database.update(tableName, content, where, whereArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void deleteTheaters(Set<Long> oldTheaters){
		AppLog.debug(TAG,"deleteTheatersInfo()");
		
		if(oldTheaters.size()>0){
			StringBuilder builder = new StringBuilder();
			for(Long complejoId:oldTheaters){
				// Example: {4, 9} builds "4, 9, ", and the substring drops the trailing ", " to
				// give "4, 9".
				builder.append(complejoId).append(", ");
			}
			String query = builder.substring(0, builder.length()-2);

			int numerosDeFilasEliminadas;
			
			SQLiteDatabase db = database;
			db.beginTransaction();
			try {
				/*Elimino los complejofecha.*/
				numerosDeFilasEliminadas = db.delete(
						"complejo_fecha",//table
						"complejo_fecha.complejo_id IN (" + query + ")",//where
						null);//selection arg
				AppLog.debug(TAG,numerosDeFilasEliminadas+" filas borradas de complejo_fecha");
				/*Si elimine algun complejofecha elimino:
				 * 1.Las peliculas_complejo_fecha que apuntan a los complejo_fecha que eliminaste previamente. 
				 * */
				if(numerosDeFilasEliminadas>0){
					numerosDeFilasEliminadas = db.delete(
							"pelicula_complejo_fecha",
							//Elimina todas las peliculas_complejo_fecha cuyo complejo_fecha ya no existe
							"not exists (select 1 from complejo_fecha where complejo_fecha_id=complejo_fecha.id)",
							null);
					AppLog.debug(TAG,numerosDeFilasEliminadas+ " filas borradas de pelicula_complejo_fecha");
					/*
				 * 2. Los horarios que apuntan a las peliculas_complejo_fecha que se eliminaron previamente.
				 * */
					if(numerosDeFilasEliminadas>0){
						numerosDeFilasEliminadas = db.delete(
								"horarios", 
								//Elimina todos los horarios cuya pelicula_complejo_fecha ya no existe
								"not exists (select 1 from pelicula_complejo_fecha where id=pelicula_complejo_fecha_id)",
										null);
						AppLog.debug(TAG,numerosDeFilasEliminadas+ " filas borradas de horarios");
						numerosDeFilasEliminadas = db.delete(
								"pelicula_propiedades",
								//Elimina todas las peliculas_propiedades que ya no usa ninguna pelicula_complejo_fecha
								"not exists (select 1 from pelicula_complejo_fecha where pelicula_propiedades_id=pelicula_propiedades.id)", 
										null
								);
						AppLog.debug(TAG,numerosDeFilasEliminadas +
								" filas borradas de pelicula_propiedades"
								);
					}            
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	public void deleteUnusedMovies(){
		AppLog.debug(TAG, "deleteUnusedMovies()");
		//get current time
		Date date = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat("mm");
    	String sd = sdf.format(date);
    	// Example: at 21:40 this gives 40, then 40 + 60*21 = 1300, the same minutes-since-midnight
    	// scale as hora.
    	int currentTime = Integer.parseInt(sd); //minutes
    	sdf.applyPattern("HH");
    	sd = sdf.format(date);
    	currentTime+= 60*Integer.parseInt(sd); //hours to minutes + minutes
    	sdf.applyPattern("yyyy-MM-dd");
    	String today = sdf.format(date);
    	
    	int numerosDeFilasEliminadas;
		SQLiteDatabase db = database;
    	db.beginTransaction();
    	try{
	    	//Elimino todos los horarios de peliculas que ya se han mostrado/pasado.
	    	
			StringBuilder builder = new StringBuilder();
			builder.append("exists (select 1 from complejo_fecha ");
			builder.append(" INNER JOIN pelicula_complejo_fecha ON complejo_fecha.id=pelicula_complejo_fecha.complejo_fecha_id ");
			builder.append(" INNER JOIN horarios as horarios2 ON horarios2.pelicula_complejo_fecha_id=pelicula_complejo_fecha.id ");
			builder.append(" where ((complejo_fecha.fecha<'"+today+"') or");
			builder.append(" (complejo_fecha.fecha='"+today+"'  and  horarios2.hora<"+currentTime+")) and");
			// The outer horarios row is matched to horarios2 on pelicula_complejo_fecha_id and
			// hora together, so all rows sharing that pair go as one.
			builder.append(" horarios.hora=horarios2.hora and horarios.pelicula_complejo_fecha_id=horarios2.pelicula_complejo_fecha_id)");
			
			numerosDeFilasEliminadas = db.delete(
					"horarios",//table
					builder.toString(),
					null);//selection arg
			AppLog.debug(TAG,numerosDeFilasEliminadas + 
					" filas borradas de horarios");

	    	//Elimino todas las peliculas_complejo_fecha que no tienen horarios.
			if (numerosDeFilasEliminadas>0){
				numerosDeFilasEliminadas = db.delete(
						"pelicula_complejo_fecha",
						//Elimina todas las filas peliculas_complejo_fecha que no tengan horarios.
						"not exists (select 1 from horarios where pelicula_complejo_fecha.id=horarios.pelicula_complejo_fecha_id)",
						null);

				AppLog.debug(TAG,numerosDeFilasEliminadas + 
						" filas borradas de pelicula_complejo_fecha");

				/*Si elimine algun pelicula_complejo_fecha elimina:
	    	  2: Todos los complejo_fecha que no tengan pelicula_complejo_fecha que apunte a ellos. 
	    	   */
				if(numerosDeFilasEliminadas>0){
					numerosDeFilasEliminadas = db.delete(
							"complejo_fecha", 
							"not exists (select 1 from pelicula_complejo_fecha where complejo_fecha_id=complejo_fecha.id)", 
									null);
					AppLog.debug(TAG,numerosDeFilasEliminadas + 
							" filas borradas de complejo_fecha");
	    	    	
					/*
	    	        3:Elimino todas las peliculas_propiedades que no son usadas por las peliculas_complejo_fecha. 
	    	   */
					numerosDeFilasEliminadas = db.delete(
							"pelicula_propiedades",
							"not exists (select 1 from pelicula_complejo_fecha where pelicula_propiedades_id=pelicula_propiedades.id)", 
							null);
					AppLog.debug(TAG,numerosDeFilasEliminadas + 
							" filas borradas de pelicula_propiedades");

					if(numerosDeFilasEliminadas>0){
						numerosDeFilasEliminadas= db.delete(
								"peliculas", 
								/*Elimino todas las peliculas con fecha de estreno pasada y que no tengan propiedades asociadas que toque mostrar*/
								"fecha_estreno<=? and not exists (select 1 from pelicula_propiedades INNER JOIN peliculas as peliculas2 ON peliculas2.id=pelicula_id "+
										" where peliculas2.id=peliculas.id)",
										new String[]{today});
						AppLog.debug(TAG,numerosDeFilasEliminadas + 
								" filas borradas de peliculas");


						// A comentario is removed only when its movie is no longer in peliculas.
						numerosDeFilasEliminadas = db.delete(
								"comentario",
								"not exists (select 1 from peliculas where cm_pelicula_id=peliculas.id)",
								null);
						AppLog.debug(TAG, "---------------------------------------> comentarios borrados = "+numerosDeFilasEliminadas);
					}
				}
			}
			db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    	}
	}
	
	public void deletePastMovies(){
    	Date date = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String fecha = sdf.format(date);
    	
    	// The <= test treats movies released today as past; deleteFutureMovies takes only those
    	// strictly after today.
    	String where = " fecha_estreno<='"+fecha+"'"; 
    	
    	deleteMoviesWhere(where);
	}

	/**
	 * Deletes all movies which have fecha_estreno > "today"
	 */
	public void deleteFutureMovies(){
    	Date date = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String fecha = sdf.format(date);
    	
    	String where = " fecha_estreno>'"+fecha+"'"; 
    	
    	deleteMoviesWhere(where);
	}

	/**
	 * where is raw SQL used as given. Actor and director rows are cleaned only when their link
	 * table lost rows. pelicula_propiedades and comentario are not touched.
	 */
	private void deleteMoviesWhere(String where) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			//Delete from movies where something 
			int numerosDeFilasEliminadas = db.delete(
					"peliculas",
					where,
					null);
			
			if (numerosDeFilasEliminadas>0){
				//Delete actors if no longer used
				numerosDeFilasEliminadas = db.delete(
						"pelicula_actor", 
						"not exists (select 1 from peliculas where pelicula_actor.pelicula_id=peliculas.id)", 
						null);
				
				if (numerosDeFilasEliminadas>0){
					numerosDeFilasEliminadas = db.delete(
							"actores", 
							"not exists (select 1 from pelicula_actor where pelicula_actor.actor_id=actores.id)", 
							null);
				}
				
				numerosDeFilasEliminadas = db.delete(
						"pelicula_director", 
						"not exists (select 1 from peliculas where pelicula_director.pelicula_id=peliculas.id)", 
						null);
				
				if (numerosDeFilasEliminadas>0){
					numerosDeFilasEliminadas = db.delete(
							"directores", 
							"not exists (select 1 from pelicula_director where pelicula_director.director_id=directores.id)", 
							null);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void updateTheatersDistance(Map<Long, Double> distancias){

		SQLiteDatabase db = database;
		db.beginTransaction();
		AppLog.debug(TAG,"beginTransaction updateTheatersDistance()");
		
		try{
			// Returning here still runs the finally, which ends the transaction without marking it
			// successful. The observer call below is skipped.
			if(distancias==null) {
				AppLog.warn(TAG, "theatersMap is null");
				return;
			}
			
			SQLiteStatement updateDistance = db.compileStatement("update complejos set distancia=?  where id=?");
		    try{
			    for(Map.Entry<Long, Double> entryComplejo:distancias.entrySet()){
						updateDistance.clearBindings();
						updateDistance.bindDouble(1, entryComplejo.getValue());//distancia
						updateDistance.bindLong(2, entryComplejo.getKey());//complejo id
						updateDistance.execute();
				      }
					db.setTransactionSuccessful();
		    	}
		    	finally{
		    	  updateDistance.close();
		      }
		}finally{
			  db.endTransaction();
			  AppLog.debug(TAG,"endTransaction updateTheatersDistance()");
			  
		}

		// Called after the transaction has ended, so the observer reads committed distances. An
		// empty map commits nothing but still notifies.
		if(theatersObserver!=null){
			theatersObserver.onDataChanged();
		}else{
			AppLog.warn(TAG,"mTheatersObserver IS NULL");
		}
	}
	
	/**
	 * Only one observer is kept: a new one replaces the last, and null clears it.
	 */
	public void setTheatersObserver(DataListener theatersObserver) {
		this.theatersObserver = theatersObserver;
	}
	
	public void insertComentario(long comentarioId,long usuarioId,long peliculaId,int calificacion,String titulo,String comentario){
		long longdate = System.currentTimeMillis();//accurate up to milliseconds
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date in the default time zone, in the same yyyy-MM-dd format the fecha
		// comparisons use.
		String date = sdf.format(new Date(longdate));
		this.insertComentarioWithDate(comentarioId, usuarioId, peliculaId, calificacion, titulo, comentario, date);
	}
	
	public void insertComentarioWithDate(long comentarioId,long usuarioId,long peliculaId,int calificacion,String titulo,String comentario,String dt_create){
		SQLiteDatabase db = database;
		db.beginTransaction();
		try{
			String sql = String.format(Locale.US,"insert or replace into %s (%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?)",
					"comentario",
					"cm_comentario_id",
					"cm_usuario_id",
					"cm_pelicula_id",
					"cm_calificacion",
					"cm_dt_create",
					"cm_titulo",
					"cm_comentario");
			// String.valueOf on a null String gives the text "null", so a null titulo or
			// comentario is stored as that text, not as SQL NULL.
			db.execSQL(sql, new Object[]{
					comentarioId,
					usuarioId,
					peliculaId,
					calificacion,
					String.valueOf(dt_create),
					String.valueOf(titulo),
					String.valueOf(comentario)});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
