/*
 * Stand-in for the weibo4android client library's Status: one status read from the API's JSON,
 * with only the getters the app calls. Serializable, as the app hands it to ViewActivity.
 */
package weibo4android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Status implements Serializable {
	private Date createdAt;
	private String text;
	private String thumbnail_pic;
	private String original_pic;
	private Status retweeted_status;

	/** created_at comes in the API's form, for example "Sat Dec 12 14:05:00 +0800 2026". */
	Status(JSONObject json) throws JSONException, ParseException {
		createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
				.parse(json.getString("created_at"));
		text = json.getString("text");
		thumbnail_pic = json.optString("thumbnail_pic");
		original_pic = json.optString("original_pic");
		if (json.has("retweeted_status")) {
			retweeted_status = new Status(json.getJSONObject("retweeted_status"));
		}
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public Status getRetweeted_status() {
		return retweeted_status;
	}
}
