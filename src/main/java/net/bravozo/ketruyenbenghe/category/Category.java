/*
 * Plain data holder for a category: a numeric id, a name and the list of Story objects in it, all
 * filled in through setters.
 */
package net.bravozo.ketruyenbenghe.category;

import java.util.List;

public class Category {
	private int id;
	private String name;
	private List<Story> lstStory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Story> getLstStory() {
		return lstStory;
	}

	public void setLstStory(List<Story> lstStory) {
		this.lstStory = lstStory;
	}
}
