package vendor.reader.core.chapter.xml.parser;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the reader core library's chapter XML parser (not served by any registry): reads
 * the XML a chapter's contents element holds, one paragraph a p element, and gives its text, one
 * paragraph a line.
 */
public class ContentParser {
	private final StringBuilder text = new StringBuilder();

	public boolean parse(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("p")) {
					if (this.text.length() > 0) {
						this.text.append('\n');
					}
					this.text.append(parser.nextText());
				}
				event = parser.next();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getText() {
		return this.text.toString();
	}
}
