/*
 * Stores two theaters at known offsets from one point in MoviesDatabase, sets the search distance
 * preference to 10, and checks that CinemaModel.findTheatersNear keeps only the nearer theater,
 * with its distance in km. The database handle is released before the model is created, and the
 * model then finds the theaters that were stored.
 */
package com.MelviRex.PicketLib.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CinemaModel's distance filter with DistanceCalculator: of two theaters inside the search box, the
 * one within the search distance is kept with its great-circle distance, the one beyond it dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTheatersTest {

    @Test
    public void keepsTheatersWithinSearchDistance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before the model reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("distance", 10).commit();
        double lat = -34.6, lon = -58.4;
        // About 1 km north and 1 km east (1.41 km), and 8 km north and 8 km east (11.3 km): both
        // inside the 10 km box, only the first within 10 km.
        MoviesDatabase db = MoviesDatabase.getInstance(context);
        try {
            // At -34.6°, one degree of latitude is about 111.2 km and one of longitude about 111.2
            // × cos 34.6° ≈ 91.5 km. So 0.008993° ≈ 1.0 km and 0.010925° ≈ 1.0 km, and the
            // distance is √2 ≈ 1.414 km. Likewise 0.071945° ≈ 8.0 km and 0.0874° ≈ 8.0 km, giving
            // √128 ≈ 11.3 km.
            db.insertOrReplaceComplejos(new JSONArray()
                    .put(theater(1, lat + 0.008993, lon + 0.010925))
                    .put(theater(2, lat + 0.071945, lon + 0.087400)));
        } finally {
            db.release();
        }

        CinemaModel model = CinemaModel.createInstance(context, new Handler(Looper.getMainLooper()));
        model.latitude = lat;
        model.longitude = lon;
        Map<Long, Double> near = model.findTheatersNear(lat, lon);

        assertEquals(1, near.size());
        // The 0.01 km tolerance covers the gap between the flat offsets worked out above and the
        // great-circle result.
        assertEquals(1.414, near.get(1L), 0.01);
    }

    /**
     * Builds one theater row with the keys insertOrReplaceComplejos reads; only id, name, address
     * and position differ between theaters.
     */
    private static JSONObject theater(int id, double latitude, double longitude) throws Exception {
        return new JSONObject().put("id", id).put("empresa_id", 1).put("complejo_codigo", "C" + id)
                .put("ciudad_id", 1).put("nombre", "Cine " + id).put("longitud", longitude)
                .put("latitud", latitude).put("telefono", "").put("direccion", "Calle " + id);
    }
}
