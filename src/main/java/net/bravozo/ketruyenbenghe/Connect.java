/*
 * Connects to a URL and returns the server's reported content length, or -1 when the length is
 * unknown.
 */
package net.bravozo.ketruyenbenghe;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class Connect {

	public int url(String url_xml) throws IOException {

		URL myUrl = new URL(url_xml);
		URLConnection urlConnection = myUrl.openConnection();

		urlConnection.connect();

		return urlConnection.getContentLength();

	}

}
