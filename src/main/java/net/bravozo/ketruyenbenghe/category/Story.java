/*
 * Plain data holder for one story within a Category: a numeric id, a display name, a folder name,
 * an image reference and a description, plus the list of its Page objects. Fields stay null or
 * zero until their setters run. getLstpage hands back the stored list itself, so changes to it
 * show through the Story.
 */
package net.bravozo.ketruyenbenghe.category;

import java.util.List;

public class Story {
	private int id;
	private String name, dirName, image, description;
	private List<Page> lstpage;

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

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Page> getLstpage() {
		return lstpage;
	}

	public void setLstpage(List<Page> lstpage) {
		this.lstpage = lstpage;
	}
}
