/* Stand-in for the weibo4android client library's WeiboException: a failed API request. */
package weibo4android;

public class WeiboException extends Exception {
	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}
}
