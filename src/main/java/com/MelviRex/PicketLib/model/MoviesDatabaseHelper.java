/*
 * Builds and migrates the SQLite schema for companies, cities, complexes, movies, movie formats,
 * showtimes, cast and comments. onCreate creates every table and index in one transaction and
 * seeds empresas with four fixed rows. onUpgrade moves forward from the stored version by falling
 * through switch cases, and each step runs in its own transaction. The index and column statements
 * come from SqlStatements, so creation and upgrade use identical DDL.
 */
package com.MelviRex.PicketLib.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.MelviRex.log.AppLog;

class MoviesDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used only by onUpgrade, to reach the default shared preferences.
     */
    private Context context;

    /**
     * The name, factory and version are handed to SQLiteOpenHelper, which compares version with
     * the stored schema version to decide whether onCreate or onUpgrade runs.
     */
    public MoviesDatabaseHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any statement throws, endTransaction runs without setTransactionSuccessful. That
        // rolls back everything done so far, so no partial schema is left, and the exception still
        // propagates.
        db.beginTransaction();
        try {
            // UNIQUE(nombre) makes a second row with the same name fail. SQLiteDatabase.insert
            // reports such a failure by returning -1 rather than throwing.
            db.execSQL("create table empresas("
                    +"id integer PRIMARY KEY, "
                    +"nombre text NOT NULL DEFAULT '', "
                    +"link_compra text NOT NULL default '', "
                    + " UNIQUE(nombre));");
            // One ContentValues is reused for every row. clear() between rows stops an earlier id
            // or name from leaking into the next insert. link_compra is never set, so it takes its
            // '' default.
            ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put("nombre", "Cinemex");
            db.insert("empresas", null, values);
            values.clear();
            values.put("id", 2);
            values.put("nombre", "Cinepolis");
            db.insert("empresas", null, values);
            values.clear();
            values.put("id", 3);
            values.put("nombre", "Lumiere");
            db.insert("empresas", null, values);
            values.clear();
            values.put("id", 4);
            values.put("nombre", "Cinemark");
            db.insert("empresas", null, values);

            db.execSQL("create table ciudades("
                    +"id integer PRIMARY KEY, "
                    +"nombre text NOT NULL);");

            // A complex is unique per (empresa_id, complejo_codigo), so the same code may repeat
            // under different companies. distancia starts at -1.0 and actualizado at 0 until
            // filled in. empresa_id and ciudad_id are plain integers with no foreign key
            // constraint.
            db.execSQL("create table complejos("
                    +"id integer PRIMARY KEY, "
                    +"empresa_id integer NOT NULL, "
                    +" complejo_codigo text NOT NULL, "
                    +" ciudad_id integer NOT NULL, "
                    +" nombre text NOT NULL, "
                    +" latitud real DEFAULT '0.0', "
                    +" longitud real DEFAULT '0.0', "
                    +" telefono text NOT NULL, "
                    +" direccion text NOT NULL, "
                    +"favorito integer DEFAULT '0' , "
                    +"distancia real DEFAULT '-1.0', "
                    //Indica si los datos ya están actualizados ó no
                    +" actualizado integer DEFAULT '0', "
                    +"UNIQUE(empresa_id, complejo_codigo)" +");");

            // prioridad is already included here, so a freshly created database has the column
            // that the version 1 upgrade adds.
            db.execSQL("create table peliculas("
                    +"id integer PRIMARY KEY, "
                    +"nombre text NOT NULL, "
                    +" nombre_original text DEFAULT '', "
                    +" poster text DEFAULT '', "
                    +" trailer text DEFAULT '', "
                    +" genero text DEFAULT '', "
                    +" clasificacion text DEFAULT '', "
                    +" duracion integer DEFAULT '0', "
                    +" sinopsis text DEFAULT '', "
                    +" fecha_estreno date DEFAULT '', "
                    +" recomendada integer DEFAULT '0', "
                    +"prioridad integer DEFAULT '0'"
                    +");");

            // Holds one row per distinct combination of language and format flags for a movie,
            // because the UNIQUE constraint spans pelicula_id and every flag column.
            db.execSQL("create table pelicula_propiedades("
                    + "id integer PRIMARY KEY, "
                    + "pelicula_id integer NOT NULL, "
                    + " vip integer DEFAULT '0', "
                    + "doblada integer DEFAULT '0', "
                    + "subtitulada integer DEFAULT '0', "
                    + "idioma text DEFAULT '', "
                    + " segunda_dimension integer DEFAULT '0', "
                    + "tercera_dimension integer DEFAULT '0', "
                    + "cuatro_dx integer DEFAULT '0', "
                    + "digital integer DEFAULT '0', "
                    + "imax integer DEFAULT '0', "
                    + "jumbo integer DEFAULT '0', "
                    + "xe integer DEFAULT '0', "
                    + "ultimos_dias integer DEFAULT '0', "
                    + "UNIQUE(pelicula_id, vip, doblada, subtitulada, idioma, "
                    +"segunda_dimension, tercera_dimension, cuatro_dx, digital, imax, jumbo, xe, ultimos_dias)"
                    +");");

            // Holds one row per complex per date, enforced by UNIQUE(complejo_id, fecha).
            db.execSQL("create table complejo_fecha("
                    +"id integer PRIMARY KEY, "
                    +"complejo_id integer NOT NULL, "
                    +" fecha date NOT NULL, "
                    + " UNIQUE(complejo_id, fecha)"
                    + ");");

            // Links a movie-format row to a complex-date row, and each pair may appear only once.
            db.execSQL("create table pelicula_complejo_fecha("
                    +"id integer PRIMARY KEY, "
                    +"complejo_fecha_id integer NOT NULL, "
                    +" pelicula_propiedades_id integer NOT NULL, "
                    + " UNIQUE(complejo_fecha_id, pelicula_propiedades_id)"
                    + ");");

            // The primary key is (pelicula_complejo_fecha_id, hora), so the same hora cannot be
            // stored twice for one showing. link_compra_params must be supplied on every insert
            // because it has no default.
            db.execSQL("create table horarios("
                    +"pelicula_complejo_fecha_id integer, "
                    +"hora integer DEFAULT '0', "
					+"link_compra_params text NOT NULL, "
					+ "PRIMARY KEY (pelicula_complejo_fecha_id, hora )"
                    + ");");

            // Names are unique, so each actor is stored once and shared through pelicula_actor.
            db.execSQL("create table actores("
                    +"id integer PRIMARY KEY, "
                    +"nombre text NOT NULL, "
                    +" UNIQUE(nombre)"
                    + ");");

            // The composite primary key stops the same actor from being linked to the same movie
            // twice.
            db.execSQL("create table pelicula_actor("
                    +"pelicula_id integer NOT NULL, "
                    +" actor_id integer NOT NULL, "
                    + " PRIMARY KEY (pelicula_id, actor_id )"
                    + ");");

            // Directors follow the same pattern as actors, with one row per unique name.
            db.execSQL("create table directores("
                    +"id integer PRIMARY KEY, "
                    //director name
                    +" nombre text NOT NULL, "
                    +" UNIQUE(nombre)"
                    + ");");

            // The composite key allows each movie-director pair only once.
            db.execSQL("create table pelicula_director("
                    +"pelicula_id integer NOT NULL, "
                    +" director_id integer NOT NULL, "
                    + " PRIMARY KEY (pelicula_id, director_id )"
                    + ");");

            // UNIQUE(cm_usuario_id, cm_pelicula_id) allows one comment per user per movie. The
            // rating and the user and movie ids are required, while the title and text default to
            // ''.
            db.execSQL("create table comentario("
                    + "cm_comentario_id integer PRIMARY KEY, "
                    + "cm_usuario_id integer NOT NULL, "
                    + "cm_pelicula_id integer NOT NULL, "
                    + "cm_calificacion integer NOT NULL, "
                    + "cm_dt_create datetime DEFAULT '', "

                    + "cm_titulo text NOT NULL DEFAULT '', "
                    + "cm_comentario text NOT NULL DEFAULT '', "
                    + "UNIQUE (cm_usuario_id"
                    + ",cm_pelicula_id"
                    + ")" + ");");

            // Complejo Complex Index
            db.execSQL(SqlStatements.createLatLngIndex);
            // The indexes are created after their tables because they reference complejos and
            // pelicula_complejo_fecha.
            db.execSQL(SqlStatements.createDistanceIndex);
            db.execSQL(SqlStatements.createPeliculaIndex);

            // This must be the last step inside the try, so that the transaction commits only if
            // every statement above has succeeded.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step handles one stored version and has no break, so the steps chain forward. For
        // example, oldVersion 1 runs the index rebuild and the prioridad column, then falls into
        // case 2 and creates comentario, then reaches case 3. oldVersion 2 runs only the
        // comentario step, and 3 does nothing.
        AppLog.log("MoviesDB", "Upgrading from version " + oldVersion + " to " +
                newVersion);

        // An oldVersion that matches no case, such as 4, changes nothing.
        switch (oldVersion) {
            case 1:
                // Step 1 runs in its own transaction, so a failure rolls back only this step.
                db.beginTransaction();

                try {


                    AppLog.log("MoviesDB", "BORRANDO INDICES");
                    // The drops use "if exists", so they succeed whether or not each index is
                    // present, and the creates below never hit an existing index name.
                    db.execSQL(SqlStatements.dropLatLngIndex);
                    db.execSQL(SqlStatements.dropDistanceIndex);
                    db.execSQL(SqlStatements.dropPeliculaIndex);

                    AppLog.log("MoviesDB", "CREANDO INDICES");
                    db.execSQL(SqlStatements.createLatLngIndex);
                    db.execSQL(SqlStatements.createDistanceIndex);
                    db.execSQL(SqlStatements.createPeliculaIndex);

                    AppLog.log("MoviesDB", "AGREGANDO PRIORIDAD");
                    db.execSQL(SqlStatements.addPriorityColumn);

                    db.setTransactionSuccessful();
                } finally {

                    db.endTransaction();
                }
            case 2:
                db.beginTransaction();
                try {
                    // This is the same comentario definition as in onCreate, so upgraded databases
                    // end up with the same table.
                    db.execSQL("create table comentario("
                            + "cm_comentario_id integer PRIMARY KEY, "
                            + "cm_usuario_id integer NOT NULL, "
                            + "cm_pelicula_id integer NOT NULL, "
                            + "cm_calificacion integer NOT NULL, "
                            + "cm_dt_create datetime DEFAULT '', "
                            + "cm_titulo text NOT NULL DEFAULT '', "
                            + "cm_comentario text NOT NULL DEFAULT '', "
                            + "UNIQUE (cm_usuario_id"
                            + ",cm_pelicula_id"
                            + ")" + ");");
                    db.setTransactionSuccessful();
                    // This preference write is not part of the database transaction. It is
                    // committed on its own and is not undone if the transaction rolls back.
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putString("sp_host_domain", "www.cinemaapp.example")
                            .commit();
                } finally {
                    db.endTransaction();
                }
            case 3:

                // Version 3 is the current schema, so there is nothing left to migrate.
                break;
        }

    }
}
