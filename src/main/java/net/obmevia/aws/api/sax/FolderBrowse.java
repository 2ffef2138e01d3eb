/*
 * Tracks the entry being read in two fields: startElement creates it, child elements fill it, and
 * its closing tag adds it to the list. Elements outside any entry set the status and paging
 * fields.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FileInfo;
import net.obmevia.aws.api.entity.FolderBrowseResponse;
import net.obmevia.aws.api.entity.FolderInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills a FolderBrowseResponse: each <folder> and <file> element becomes one entry of its list,
 * in document order, and <page> gives the paging fields.
 */
public class FolderBrowse extends BaseSaxHandler {
	private FolderBrowseResponse response = new FolderBrowseResponse();
	/**
	 * Non-null only between a folder's start and end tags; while it is set, id, display and the
	 * like belong to it.
	 */
	private FolderInfo folder;
	private FileInfo file;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("folder")) {
			folder = new FolderInfo();
		} else if (localName.equals("file")) {
			file = new FileInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Read before the branches, since it is the text of the element now closing.
		String text = text();
		if (localName.equals("folder")) {
			response.getFolderList().add(folder);
			// Cleared so that elements after the entry fill the response, not the finished entry.
			folder = null;
		} else if (localName.equals("file")) {
			response.getFileList().add(file);
			file = null;
		} else if (folder != null) {
			if (localName.equals("id")) {
				folder.setId(text);
			} else if (localName.equals("display")) {
				folder.setDisplay(text);
			} else if (localName.equals("isencrypted")) {
				// Only the text "1" counts as true; "true" or "0" both give false.
				folder.setIsencrypted("1".equals(text));
			} else if (localName.equals("createdtime")) {
				folder.setCreatedtime(text);
			}
		} else if (file != null) {
			if (localName.equals("id")) {
				file.setId(text);
			} else if (localName.equals("display")) {
				file.setDisplay(text);
			} else if (localName.equals("size")) {
				// Size is parsed as a long; an empty or non-numeric size throws
				// NumberFormatException.
				file.setSize(Long.parseLong(text));
			} else if (localName.equals("createdtime")) {
				file.setCreatedtime(text);
			}
		} else if (localName.equals("status")) {
			// status and the paging values count only outside an entry, so a status inside a
			// folder is ignored.
			response.setStatus(Integer.parseInt(text));
		} else if (localName.equals("pageno")) {
			response.setPageno(Integer.parseInt(text));
		} else if (localName.equals("pagesize")) {
			response.setPagesize(Integer.parseInt(text));
		} else if (localName.equals("totalcount")) {
			response.setTotalcount(Integer.parseInt(text));
		} else if (localName.equals("hasnextpage")) {
			response.setHasnextpage("1".equals(text));
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
