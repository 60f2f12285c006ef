/*
 * Stand-in for the weibo4android client library's Weibo class: only the members the app calls.
 * getFriendsTimeline makes a real HTTP request to the Weibo API at the base URL in the system
 * property weibo.api.url (by default the Weibo API stand-in, weiboapi.WeiboApiServer, on this
 * machine) and reads the JSON answer with Android's org.json.
 */
package weibo4android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Weibo {
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	private String token;

	/** The real client signs each request with the pair; the stand-in sends the token alone. */
	public void setToken(String token, String tokenSecret) {
		this.token = token;
	}

	public List<Status> getFriendsTimeline(Paging paging) throws WeiboException {
		String base = System.getProperty("weibo.api.url", "http://localhost:8089/");
		try {
			URL url = new URL(base + "statuses/friends_timeline.json?access_token="
					+ URLEncoder.encode(token, "UTF-8") + "&page=" + paging.getPage());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			if (connection.getResponseCode() != 200) {
				throw new WeiboException("HTTP " + connection.getResponseCode() + " from " + url, null);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				in.transferTo(body);
			}
			JSONArray statuses = new JSONArray(body.toString("UTF-8"));
			List<Status> list = new ArrayList<Status>();
			for (int i = 0; i < statuses.length(); i++) {
				list.add(new Status(statuses.getJSONObject(i)));
			}
			return list;
		} catch (IOException | JSONException | ParseException e) {
			throw new WeiboException(e.toString(), e);
		}
	}
}
