/*
 * A ServerRequest that asks app_info.php by GET for the newest version code, sending command "2"
 * and whether the paid build is running. AppInfoCodeCallback handles the reply.
 */
package com.MelviRex.PicketLib.request;

import android.content.Context;

import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.http.HttpGetRequester;
import com.MelviRex.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LatestVersionCodeRequest extends ServerRequest
{
	public LatestVersionCodeRequest(Context context)
	{
		super(context, "AppInfoCodeRequest");
	}

	@Override
	HttpRequester createRequest()
	{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("comando", "2"));
		boolean isPro = ModelUtils.isPicketProApp(context);
		nameValuePairs.add(new BasicNameValuePair("is_paid_version", String.valueOf(isPro)));

		// The host is read from preferences, with a default used when none is saved.
		String host = preferences.getString("sp_host_domain", "www.cinema-host.example");
		HttpGetRequester getRequest = new HttpGetRequester(null, host, "/cines/cliente_smartphone/app_info.php",
				nameValuePairs);
		getRequest.addListener(new AppInfoCodeCallback(this));
		return getRequest;
	}

	@Override
	protected String getCacheKey()
	{
		return "latest_version_code_request";
	}

	@Override
	protected int getCacheDays()
	{
		// With 4 days, a send within 4 × 86,400,000 = 345,600,000 ms of the last success is
		// refused with -5.
		return 4;
	}
}
