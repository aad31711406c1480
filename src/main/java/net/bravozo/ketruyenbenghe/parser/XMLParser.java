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
	private StringBuilder stringBuilder = new StringBuilder();
	private static final String LOG_TAG = "BookReaderParser";

	private Category Category = null;
	private Story Story = null;
	private Page Page = null;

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
			Category = new Category();
			Category.setId(Integer.parseInt(atts.getValue(0)));
			Category.setName(atts.getValue(1));
			LstStory = new ArrayList<Story>();
			Category.setLstStory(LstStory);
		} else if (localName.equals("story")) {
			Story = new Story();
			Story.setId(Integer.parseInt(atts.getValue(0)));
			Story.setName(atts.getValue(1));
			Story.setImage(atts.getValue(3));
			Story.setDescription(atts.getValue(4));
			Story.setDirName(atts.getValue(2));
			LstPage = new ArrayList<Page>();
			Story.setLstpage(LstPage);
		} else if (localName.equals("page")) {
			Page = new Page();
			Page.setId(Integer.parseInt(atts.getValue(0)));

		}
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("category")) {
			LstCategory.add(Category);
		} else if (localName.equals("story")) {
			LstStory.add(Story);
			Story.setLstpage(LstPage);

		} else if (localName.equals("page")) {
			LstPage.add(Page);
		} else if (localName.equals("name")) {
			Page.setName(stringBuilder.toString().trim());
		} else if (localName.equals("count")) {
			Page.setCount(stringBuilder.toString().trim());
		} else if (localName.equals("url")) {
			Page.setUrl(stringBuilder.toString().trim());
		}
		stringBuilder.setLength(0);
	}
}
