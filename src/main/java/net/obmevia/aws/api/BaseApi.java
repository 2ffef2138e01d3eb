/*
 * Builds each request URL by joining proxy, Url and the service path, opens an HttpURLConnection
 * and, for a POST, writes a UTF-8 XML body. The reply is streamed into a namespace-aware SAX
 * parser driven by the caller's handler, and the handler's getResponse is the result. Handlers
 * keep their response in a field, so each call needs a new handler.
 */
package net.obmevia.aws.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.obmevia.aws.api.sax.BaseSaxHandler;

import org.xml.sax.SAXException;

/**
 * Sends a call to proxy + Url + service and parses the XML reply with the given handler. The
 * system property cloud.proxy, when set, takes the place of every proxy that the callers give.
 */
public abstract class BaseApi {
	public static final String PROXY_PROPERTY = "cloud.proxy";

	protected String Url;
	protected String proxy;

	public BaseApi(String Url, String proxy) {
		this.Url = Url;
		// The property wins over the argument; the argument is used only when the property is
		// unset.
		this.proxy = System.getProperty(PROXY_PROPERTY, proxy);
	}

	/**
	 * GET: the service path and its query travel as one string.
	 */
	protected Object getResponse(String serviceAndQuery, BaseSaxHandler handler) throws IOException, SAXException {
		// No separators are added: proxy, Url and serviceAndQuery must carry their own slashes.
		HttpURLConnection conn = (HttpURLConnection) new URL(proxy + Url + serviceAndQuery).openConnection();
		return parse(conn, handler);
	}

	/**
	 * POST: the xml is the request body.
	 */
	protected Object getResponse(String service, String xml, BaseSaxHandler handler) throws IOException, SAXException {
		HttpURLConnection conn = (HttpURLConnection) new URL(proxy + Url + service).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		// The body is written and closed before parse asks for the reply.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(xml.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return parse(conn, handler);
	}

	private Object parse(HttpURLConnection conn, BaseSaxHandler handler) throws IOException, SAXException {
		// HttpURLConnection throws IOException here for an error HTTP status, so such a reply is
		// never parsed.
		InputStream in = conn.getInputStream();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which every handler matches on.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, handler);
		} catch (ParserConfigurationException e) {
			// Wrapped so callers deal with a single parse failure type.
			throw new SAXException(e);
		} finally {
			// The stream is closed and the connection dropped even when parsing fails.
			in.close();
			conn.disconnect();
		}
		return handler.getResponse();
	}
}
