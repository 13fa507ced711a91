/*
 * Registers a new account, signs in, posts a comment, reads it back and checks that a wrong
 * password is refused, all through PicketApi against the server TestServer.start brings up. Every
 * call goes through answer(), which passes the request a ResponseListener, waits until one of its
 * callbacks has filled a shared AtomicReference, and unwraps the first element's "output" object.
 * The steps must run in this order, since the comment is accepted only on the session kept from
 * the loginPicket just before it.
 */
package com.MelviRex.PicketLib.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.MelviRex.PicketLib.TestServer;
import com.MelviRex.controller.ResponseListener;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up, sign-in and comments through PicketApi and RequestController against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PicketApiSessionTest {

    @Test
    public void signedInSessionIsKeptAndWrongPasswordIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.start(context);
        final PicketApi api = new PicketApi(context);
        // The nanoTime suffix gives each run an address it has not registered before.
        final String email = "prueba" + System.nanoTime() + "@correo.example";

        // The test reads an error_code of 0 as success here and in the asserts below.
        assertEquals(0, answer(l -> api.registerPicketUser("Prueba", email, "clave123", l)).getInt("error_code"));
        JSONObject login = answer(l -> api.loginPicket(email, "clave123", l));
        assertEquals(0, login.getInt("error_code"));
        // The user id comes from the sign-in answer's "usuario" object and is reused for both the
        // comment and the read.
        long userId = login.getJSONObject("usuario").getLong("us_usuario_id");

        // After a sign-in the app sends no login action (NullLoginAction): only the kept session
        // cookie lets the server accept the comment (2 = not signed in).
        final WriteCommentAction write = new WriteCommentAction(501, null, null);
        // 501 is the same id given to WriteCommentAction and later to getComments, so the read
        // looks at the place this comment was written.
        write.comment = new CommentSubmission(userId, 501, 4, "Muy bien", "Me gustó");
        assertEquals(0, answer(l -> api.executeRequest(new NullLoginAction(), write, l)).getInt("error_code"));
        JSONObject comments = answer(l -> api.getComments(userId, 501, l));
        // The answer's my_comment object must carry the title just written, which shows the write
        // reached the server under this user.
        assertEquals("Muy bien", comments.getJSONObject("my_comment").getString("cm_titulo"));

        // 104 is the code SignInTask shows as a wrong password.
        assertEquals(104, answer(l -> api.loginPicket(email, "otra", l)).getInt("error_code"));
    }

    /**
     * Runs one request and blocks until it answers; any result that is not a JSONArray fails the
     * calling test with that result in the message.
     */
    private static JSONObject answer(Consumer<ResponseListener> request) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        request.accept(new ResponseListener() {
            @Override
            public void onData(Object response) {
                result.set(response);
            }

            @Override
            public void onError(int statusCode, String error) {
                // The error is kept as text so the wait below still ends, and the assertion after
                // it shows the status and message.
                result.set("error " + statusCode + " " + error);
            }
        });
        // Either callback ends this wait, because both store a non-null value.
        TestServer.waitUntil(() -> result.get() != null);
        assertTrue("answer: " + result.get(), result.get() instanceof JSONArray);
        // Reads element 0's "output"; a JSONException here means the array came back without that
        // shape.
        return ((JSONArray) result.get()).getJSONObject(0).getJSONObject("output");
    }
}
