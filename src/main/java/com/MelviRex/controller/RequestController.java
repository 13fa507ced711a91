/*
 * Sends a form-encoded POST to the configured server and reports the JSON reply to registered
 * listeners. Parameters from addParam become the URI query string, while the body comes from
 * entityParams. A PHPSESSID cookie from any response is kept in a static field and sent with later
 * requests from every instance. execute blocks until the reply is handled, which is why
 * AsyncRequestController runs it off the caller's thread. Every outcome, thrown exceptions
 * included, ends in notifyData or notifyError.
 */
package com.MelviRex.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.RequestExpectContinue;
import org.json.JSONArray;
import org.json.JSONObject;

import com.MelviRex.log.AppLog;

public class RequestController implements RequestApi {

    private final Context context;
    private final ServerConfig config;
    /**
     * Static, so the session carries across controllers; it stays null until a response sets a
     * non-empty PHPSESSID.
     */
    private static Cookie sessionCookie = null;
    /**
     * Sent as the POST body by createEntity; addParam never adds here.
     */
    private List<NameValuePair> entityParams = new ArrayList<NameValuePair>();
    /**
     * Filled by addParam and encoded into the URI query in insertion order; duplicate names are
     * all kept.
     */
    private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    /**
     * A set, so a listener registered twice is notified once, and the notification order is not
     * fixed.
     */
    private final Set<ResponseListener> listeners = new HashSet<ResponseListener>();

    public RequestController(Context context, ServerConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void addParam(String name, String value) {
        requestParams.add(new BasicNameValuePair(name, value));
    }

    @Override
    public void execute() {
        // Without an active, connected network no request is tried, and listeners get error -2.
        if (!isNetworkAvailable(context)) {
            notifyError(-2, "No se detectó conexión a Internet");
        } else {
            // For example, name=a b and id=7 become name=a+b&id=7.
            String params = URLEncodedUtils.format(requestParams, "UTF-8");
            try {
                // Any failure from here on lands in the outer catch as error -1 with the stack
                // trace. This includes a malformed URI, an unparsable reply or an empty body.
                URI uri = URIUtils.createURI(config.scheme, config.host, config.port, config.path, params, null);
                AppLog.debug("Controller", uri.toString());
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    // Removing the Expect: 100-continue interceptor makes the client send the body
                    // at once instead of waiting for an interim reply.
                    client.removeRequestInterceptorByClass(RequestExpectContinue.class);
                    HttpPost postRequest = new HttpPost(uri);
                    if (sessionCookie != null) {
                        CookieSpecBase cookieSpec = new BrowserCompatSpec();
                        List<Cookie> cs = new ArrayList<Cookie>();
                        cs.add(sessionCookie);
                        // formatCookies folds the list into Cookie headers; with a single cookie,
                        // the first entry carries it.
                        postRequest.setHeader(cookieSpec.formatCookies(cs).get(0));
                    }
                    HttpEntity entity = createEntity();
                    postRequest.setEntity(entity);
                    HttpResponse response = client.execute(postRequest);
                    // Obtaining cookie for PHP Session ID.
                    AppLog.debug("Controller", "mSessionCookie= " + sessionCookie);
                    // A new session (the first, or one after the old expired) comes with Set-Cookie.
                    if (response.containsHeader("Set-Cookie")) {
                        CookieSpecBase cookieSpec = new BrowserCompatSpec();
                        Header[] headers = response.getHeaders("Set-Cookie");
                        // Parsing against the configured host, port and path lets the spec check
                        // each cookie's domain and path.
                        CookieOrigin origin = new CookieOrigin(config.host, config.port, config.path, false);
                        for (Header header : headers) {
                            List<Cookie> cookies = cookieSpec.parse(header, origin);
                            for (Cookie cookie : cookies) {
                                // Only a PHPSESSID with a non-empty value replaces the stored
                                // session, and other cookies are ignored. If several headers carry
                                // one, the last wins.
                                if (cookie.getName().equals("PHPSESSID")
                                        && (cookie.getValue() != null && !cookie.getValue().isEmpty())) {
                                    sessionCookie = cookie;
                                    AppLog.debug("Controller", "cookie= " + cookie);
                                }
                            }
                        }
                    }
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Accepts 200 through 399; any other status is reported with the HTTP status
                    // as the error code.
                    if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_BAD_REQUEST) {
                        InputStream inputStream = response.getEntity().getContent();
                        if (inputStream != null) {
                            try {
                                // The \\A delimiter makes next() return the whole stream as one
                                // token. An empty body makes it throw, which becomes error -1.
                                Scanner s = new Scanner(inputStream).useDelimiter("\\A");
                                String result = s.next();
                                JSONObject json =  new JSONObject(result);
                                // A reply such as
                                // {"exception":{"error_code":5,"error_description":"x"}} is
                                // reported as error 5 with text x. Otherwise the reply must hold
                                // an acciones array, which goes to notifyData.
                                if (json.has("exception")) {
                                    JSONObject exception = json.getJSONObject("exception");
                                    notifyError(exception.getInt("error_code"), exception.getString("error_description"));
                                } else {
                                    JSONArray acciones = json.getJSONArray("acciones");
                                    notifyData(acciones);
                                }
                            } finally {
                                inputStream.close();
                            }
                        } else {
                            notifyError(-1, "InputStream is null");
                        }
                    } else {
                        notifyError(statusCode, "Server returned status response= " + statusCode);
                    }
                } finally {
                    // Closes the client's connections on every path, after the body has been read.
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                notifyError(-1, AppLog.getStackTrace(e));
            }
        }
    }

    /**
     * Throws unchecked only if the default form encoding is unsupported; an empty entityParams
     * gives an empty body.
     */
    public HttpEntity createEntity() {
        try {
            return new UrlEncodedFormEntity(entityParams);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void addListener(ResponseListener callback) {
        listeners.add(callback);
    }

    /**
     * Runs on the thread that called execute, which is a pool thread when driven by
     * AsyncRequestController.
     */
    void notifyData(Object result) {
        for (ResponseListener listener : listeners)
            listener.onData(result);
    }

    // Class method that check network availability.
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and reports itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Logs first, then calls every listener. Codes are -2 for no network, -1 for local failures,
     * or else the HTTP status or the server's error_code.
     */
    public void notifyError(int errorCode, String errorDescription) {
        AppLog.error("Controller", "errorCode=" + errorCode + " errorDescription=" + errorDescription);
        for (ResponseListener listener : listeners)
            listener.onError(errorCode, errorDescription);
    }

}
