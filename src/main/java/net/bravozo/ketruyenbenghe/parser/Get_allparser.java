/*
 * Parses the story catalog XML with XMLParser, from either a local file or a URL, and flattens
 * every category's stories into public lists that callers read after the call. LstId, LstImage and
 * LstStory are filled in the same loop, so within one call entry i of each belongs to the same
 * story. Parse and I/O errors are only logged, and the lists keep whatever was added before the
 * failure.
 */
package net.bravozo.ketruyenbenghe.parser;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.bravozo.ketruyenbenghe.category.Category;
import net.bravozo.ketruyenbenghe.category.Page;
import net.bravozo.ketruyenbenghe.category.Story;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Get_allparser {
	public List<Story> LstStory;
	public List<Category> LstCategory;
	public List<Page> LstPage;

	public List<String> Lsturl;
	public List<String> LstImage;
	public List<Integer> LstId;
	public List<String> LstName;
	public List<String> LstCount;
	/**
	 * After a parse, this holds the id of the last category that contained at least one story.
	 */
	public int cateId;

	public Get_allparser() {
		LstStory = new ArrayList<Story>();
		LstPage = new ArrayList<Page>();

		Lsturl = new ArrayList<String>();
		LstImage = new ArrayList<String>();
		LstId = new ArrayList<Integer>();
		LstName = new ArrayList<String>();
		LstCount = new ArrayList<String>();
	}

	public void get_client(String path) {
		try {
			File file = new File(path);
			SAXParserFactory saxF = SAXParserFactory.newInstance();
			saxF.setNamespaceAware(true);
			SAXParser parser = saxF.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			XMLParser bookparser = new XMLParser();
			xmlReader.setContentHandler(bookparser);
			// The try-with-resources closes the file stream even when parsing throws.
			try (FileInputStream in = new FileInputStream(file)) {
				xmlReader.parse(new InputSource(new InputStreamReader(in)));
			}
			LstCategory = bookparser.getCategory();
			Iterator<Category> i = LstCategory.iterator();
			// Only LstImage is cleared here. LstId and LstStory keep entries from earlier calls,
			// so after a second call they are longer than LstImage.
			LstImage.clear();
			while (i.hasNext()) {
				Category category = i.next();
				for (Story story : category.getLstStory()) {
					cateId = category.getId();
					LstId.add(story.getId());
					LstImage.add(story.getImage());
					LstStory.add(story);
				}
			}

		} catch (Exception e) {
			Log.e("Hangtruyen:", "" + e.getMessage());
		}
	}

	public void get_server(String path) {
		try {
			URL xmlUrl = new URL(path);
			SAXParserFactory saxF = SAXParserFactory.newInstance();
			saxF.setNamespaceAware(true);
			SAXParser parser = saxF.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// Do not resolve external entities from remote documents
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			XMLParser bookparser = new XMLParser();
			xmlReader.setContentHandler(bookparser);
			try (InputStream stream = xmlUrl.openStream()) {
				InputSource myInputSource = new InputSource(stream);
				xmlReader.parse(myInputSource);
			}
			LstCategory = bookparser.getCategory();
			Iterator<Category> i = LstCategory.iterator();
			LstImage.clear();
			while (i.hasNext()) {
				Category category = i.next();
				for (Story story : category.getLstStory()) {
					cateId = category.getId();
					LstId.add(story.getId());
					LstImage.add(story.getImage());
					LstStory.add(story);
				}
			}

		} catch (Exception e) {
			Log.e("Hangtruyen:", "" + e.getMessage());
		}
	}

}
