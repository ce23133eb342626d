/*
 * Computes one ETA per job request. getGoogleDirs picks the API order from the static Config
 * credentials, then walks that order for each request: readLsMatrix handles the matrix codes, and
 * readElement parses a signed Distance Matrix URL's answer. Both fetch through get and write time,
 * distance and display text into the request's DirObj. The first API that returns without throwing
 * ends the walk; a throw records its message and the walk moves to the next API. Distance units
 * follow the shared Config.etaFormatString.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.google.geoapis.UrlSigner;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.api.redis.entity.GeoApiOrder;
import com.sellarel.api.redis.entity.GeoApiPrefs;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResItem;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * ETAs of the page's jobs from the driver's position, from the Google Distance Matrix
 * (UrlSigner builds the request). The APIs are tried in the credentials' order (the bidding
 * order for bids); G_NO_KEY asks without the key, G_WITH_KEY with it, LS_API and LS_API_FETCH the
 * Sellarel matrix; other APIs are not asked from the device. Runs synchronously: call it off the main thread.
 */
public class GoogleDir {
	private static final String LS_MATRIX_URL = "https://api.driver-service.example/geo/matrix";

	/**
	 * The returned DirResObj wraps the same array filled below, so slots follow request order; a
	 * null request leaves a null slot.
	 */
	public DirResObj getGoogleDirs(DirParamObj[] params, String curLoc, Context context, boolean forBid, String paramsStr) {
		DirObj[] dirs = new DirObj[params.length];
		DirResObj res = new DirResObj(dirs);
		List<GeoApiPrefs> order = Config.credentials == null ? null
				: forBid ? Config.credentials.getOrderForBidding() : Config.credentials.getOrder();
		// Used both when no credentials are loaded and when the chosen list is null.
		if (order == null) order = GeoApiPrefs.getDefaultApiOrder();
		for (int i = 0; i < params.length; i++) {
			if (params[i] == null) continue;
			dirs[i] = new DirObj(params[i], forBid);
			// Stays as the error only if no API in the order is one of the four handled here.
			dirs[i].setError("No directions API");
			for (GeoApiPrefs api : order) {
				GeoApiOrder code = GeoApiOrder.parse(api.getCode());
				boolean ls = code == GeoApiOrder.LS_API || code == GeoApiOrder.LS_API_FETCH;
				if (!ls && code != GeoApiOrder.G_NO_KEY && code != GeoApiOrder.G_WITH_KEY) continue;
				try {
					if (ls) {
						readLsMatrix(dirs[i], params[i], curLoc);
						break;
					}
					String url = new UrlSigner().getSignedUrl(curLoc, params[i].getDestination(), true,
							code == GeoApiOrder.G_NO_KEY);
					readElement(dirs[i], new JSONObject(get(url)));
					break;
				} catch (Exception e) {
					// String.valueOf turns a null message into the text "null"; a later API that
					// succeeds overwrites the error with "".
					dirs[i].setError(String.valueOf(e.getMessage()));
				}
			}
		}
		return res;
	}

	/**
	 * The Sellarel matrix (LS_API): the result also goes to Main as a ReportEtaEvent, kept for the bad-ETA report
	 * with its URL (without the key, which the report adds).
	 */
	private static void readLsMatrix(DirObj dir, DirParamObj param, String curLoc) throws Exception {
		// The driver's position goes in as given, while the destination and job id are
		// URL-encoded.
		String url = LS_MATRIX_URL + "?from=" + curLoc + "&to=" + URLEncoder.encode(param.getDestination(), "UTF-8")
				+ "&jobs=" + URLEncoder.encode(param.getJobId(), "UTF-8");
		MatrixRes res = new Gson().fromJson(get(url + "&key=" + Config.credentials.getSellarelGeoApiKey()), MatrixRes.class);
		MatrixResItem item = res.getMatrix()[0];
		if (!"OK".equals(item.getStatus())) throw new Exception("Matrix: " + item.getStatus());
		double meters = item.getDist_meters();
		// Time is passed through as the item gives it, unlike readElement, which turns seconds
		// into minutes. Distance is meters / 1000 for "km", otherwise meters / 1609.344 for miles,
		// e.g. 8046.72 m gives "5.0".
		dir.setResult(String.valueOf(item.getTime()), String.format(Locale.US, "%.1f",
				"km".equals(Config.etaFormatString) ? meters / 1000 : meters / 1609.344), item.getEtaDisplayStr());
		dir.setError("");
		// Posted only after the result is stored, so a non-OK status above throws before any event
		// is posted.
		EventBus.getDefault().post(new ReportEtaEvent(true, Collections.singletonList(param.getJobId()), res, url));
	}

	private static void readElement(DirObj dir, JSONObject matrix) throws Exception {
		if (!"OK".equals(matrix.optString("status")))
			throw new Exception("Distance matrix: " + matrix.optString("status"));
		JSONObject el = matrix.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
		if (!"OK".equals(el.optString("status")))
			throw new Exception("Distance matrix element: " + el.optString("status"));
		// The traffic-aware duration is preferred when the response has it.
		JSONObject duration = el.has("duration_in_traffic") ? el.getJSONObject("duration_in_traffic") : el.getJSONObject("duration");
		double meters = el.getJSONObject("distance").getDouble("value");
		double dist = "km".equals(Config.etaFormatString) ? meters / 1000 : meters / 1609.344;
		// Seconds become whole minutes by rounding, e.g. 1530 s / 60 = 25.5 gives "26"; Locale.US
		// keeps a dot as the decimal separator.
		dir.setResult(String.valueOf(Math.round(duration.getDouble("value") / 60)),
				String.format(Locale.US, "%.1f", dist), duration.optString("text", null));
		dir.setError("");
	}

	private static String get(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// A connect or read phase that takes longer than 10 seconds throws, and the caller records
		// it as that API's failure.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		// getInputStream throws for HTTP error statuses, so such a response also counts as a
		// failed API.
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
