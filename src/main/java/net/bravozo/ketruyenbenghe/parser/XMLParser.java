/*
 * A SAX handler that builds the Category, Story and Page tree from the catalog XML; getCategory
 * returns the finished categories once parsing ends. Each opening category or story tag creates a
 * fresh child list and attaches it at once, so later stories and pages land in the element that is
 * currently open. Text between tags is gathered in stringBuilder and cleared after every closing
 * tag.
 */
package net.bravozo.ketruyenbenghe.parser;

import android.util.Log;

import java.util.ArrayList;

import net.bravozo.ketruyenbenghe.category.Category;
import net.bravozo.ketruyenbenghe.category.Page;
import net.bravozo.ketruyenbenghe.category.Story;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler {
	/**
	 * Collects character data, which SAX may deliver in several pieces, until the next closing tag
	 * reads it and resets it.
	 */
	private StringBuilder stringBuilder = new StringBuilder();
	private static final String LOG_TAG = "BookReaderParser";

	private Category category = null;
	private Story story = null;
	private Page page = null;

	private ArrayList<Category> LstCategory = new ArrayList<Category>();
	private ArrayList<Story> LstStory = new ArrayList<Story>();
	private ArrayList<Page> LstPage = new ArrayList<Page>();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		stringBuilder.append(ch, start, length);
	}

	public ArrayList<Category> getCategory() {
		Log.v(LOG_TAG, "return Category");
		return LstCategory;
	}

	public ArrayList<Story> getStory() {
		return LstStory;
	}

	public ArrayList<Page> getPage() {
		return LstPage;
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Get element name
		if (localName.equals("category")) {
			// Attributes are read by position, not by name. A category must list id first, then
			// name.
			category = new Category();
			category.setId(Integer.parseInt(atts.getValue(0)));
			category.setName(atts.getValue(1));
			LstStory = new ArrayList<Story>();
			category.setLstStory(LstStory);
		} else if (localName.equals("story")) {
			story = new Story();
			// Story attributes must come in the order id, name, directory name, image,
			// description. A non-numeric first attribute throws NumberFormatException and stops
			// the parse.
			story.setId(Integer.parseInt(atts.getValue(0)));
			story.setName(atts.getValue(1));
			story.setImage(atts.getValue(3));
			story.setDescription(atts.getValue(4));
			story.setDirName(atts.getValue(2));
			LstPage = new ArrayList<Page>();
			story.setLstpage(LstPage);
		} else if (localName.equals("page")) {
			page = new Page();
			page.setId(Integer.parseInt(atts.getValue(0)));

		}
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("category")) {
			LstCategory.add(category);
		} else if (localName.equals("story")) {
			LstStory.add(story);
			story.setLstpage(LstPage);

		} else if (localName.equals("page")) {
			LstPage.add(page);
		} else if (localName.equals("name")) {
			// name, count and url come from the trimmed text of child elements of page, so
			// whitespace and line breaks around the value are dropped.
			page.setName(stringBuilder.toString().trim());
		} else if (localName.equals("count")) {
			page.setCount(stringBuilder.toString().trim());
		} else if (localName.equals("url")) {
			page.setUrl(stringBuilder.toString().trim());
		}
		stringBuilder.setLength(0);
	}
}
