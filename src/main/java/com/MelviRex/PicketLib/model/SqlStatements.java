/*
 * Holds the index and column DDL strings that MoviesDatabaseHelper uses both when creating and
 * when upgrading. Each drop statement uses "if exists" and names the same index as its matching
 * create statement, so an upgrade can drop and recreate every index safely.
 */
package com.MelviRex.PicketLib.model;

/**
 * SQL statements shared by database creation and upgrades.
 */
public class SqlStatements {
    static String dropLatLngIndex = "drop index if exists complejos_actualizado_latitud_longitud";
    static String dropDistanceIndex = "drop index if exists complejos_distancia";
    static String dropPeliculaIndex = "drop index if exists pelicula_propiedades_id";

    static String createLatLngIndex = "create index complejos_actualizado_latitud_longitud ON complejos(actualizado,latitud,longitud)";
    static String createDistanceIndex = "create index complejos_distancia ON complejos(distancia)";
    static String createPeliculaIndex = "create index pelicula_propiedades_id ON pelicula_complejo_fecha(pelicula_propiedades_id)";

    static String addPriorityColumn = "alter table peliculas add column prioridad integer default 0;)";
}
