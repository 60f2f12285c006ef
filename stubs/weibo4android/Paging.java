/* Stand-in for the weibo4android client library's Paging: the page number of a timeline request. */
package weibo4android;

public class Paging {
	private int page;

	public Paging(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}
}
