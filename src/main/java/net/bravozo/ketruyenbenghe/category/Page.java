/*
 * Plain data holder for one page of a story: an int id plus name, count and url kept as strings;
 * Story holds an ordered list of these.
 */
package net.bravozo.ketruyenbenghe.category;

public class Page {
	private int id;
	private String name, count, url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
