/*
 * Wraps an Android XmlSerializer that writes into a StringWriter. The constructor starts the
 * document and opens root, add writes one text element, open and close nest elements, and toXml
 * closes root and returns the text. toXml must be the last call, made once.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a request document element by element; a null text leaves its element out. Serializer
 * failures are rethrown unchecked, as in the other requests.
 */
public final class RequestXml {
	private final XmlSerializer xml = Xml.newSerializer();
	private final StringWriter writer = new StringWriter();
	/**
	 * Kept so toXml can close the root that the constructor opened.
	 */
	private final String root;

	public RequestXml(String root) {
		this.root = root;
		try {
			xml.setOutput(writer);
			// Declares UTF-8 and sets standalone to true.
			xml.startDocument("UTF-8", true);
			xml.startTag("", root);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public RequestXml add(String name, String text) {
		if (text != null) {
			open(name);
			try {
				xml.text(text);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			close(name);
		}
		return this;
	}

	public RequestXml open(String name) {
		try {
			xml.startTag("", name);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public RequestXml close(String name) {
		try {
			xml.endTag("", name);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public String toXml() {
		// Closing root ends the document, so every open must already have a matching close.
		close(root);
		try {
			xml.endDocument();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}
}
