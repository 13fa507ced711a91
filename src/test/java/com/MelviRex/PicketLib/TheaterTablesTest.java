package com.MelviRex.PicketLib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.model.updater.ConstantTablesUpdater;
import com.MelviRex.PicketLib.request.TablesRequester;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A cities/theaters response goes through TablesRequester and ConstantTablesUpdater into a new
 * MoviesDatabase, and the theater is read back as TheaterAct reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterTablesTest {

    @Test
    public void storedTheaterIsReadBackByTheaterScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String json = "{\"k1\":{\"error_status\":0,\"actualizacion_id\":1,\"in\":[{\"id\":1,\"nombre\":\"Ciudad\"}]},"
                + "\"l1\":{\"error_status\":0,\"actualizacion_id\":7,\"in\":[{\"id\":101,\"empresa_id\":1,"
                + "\"complejo_codigo\":\"C1\",\"ciudad_id\":1,\"nombre\":\"Centro\",\"longitud\":-99.13,"
                + "\"latitud\":19.43,\"telefono\":\"555\",\"direccion\":\"Av. 1\"}]}}";
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(gz);
        out.write(json.getBytes("UTF-8"));
        out.close();

        // Wired as CinemaModel.requestCitiesAndTheaters wires it; the response is handed over as
        // the HTTP requester hands it.
        TablesRequester req = new TablesRequester(PreferenceManager.getDefaultSharedPreferences(context),
                new String[]{"k1", "l1"});
        req.addCitiesListener(new ConstantTablesUpdater(context, req, false));
        req.onStream(new ByteArrayInputStream(gz.toByteArray()));

        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(context).getInt("theaters_update_id", -4));
        MoviesDatabase db = MoviesDatabase.getInstance(context);
        TheaterInfo theater = new TheaterInfo();
        Cursor cursor = db.getComplejo(101);
        try {
            theater.load(cursor);
        } finally {
            cursor.close();
            db.release();
        }
        assertEquals("Centro", theater.name);
        assertEquals("Av. 1", theater.address);
        assertEquals("555", theater.phone);
        assertEquals(19.43, theater.latitude, 1e-9);
        assertEquals(-99.13, theater.longitude, 1e-9);
    }
}
