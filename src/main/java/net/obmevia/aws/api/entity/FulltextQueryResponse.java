/*
 * Holds a full-text search result, a total count and the matching EntryInfo list, filled in
 * through the setters.
 */
package net.obmevia.aws.api.entity;

import java.util.LinkedList;
import java.util.List;

public class FulltextQueryResponse extends ApiResponse {

	/**
	 * -999 marks a total that was never set; entries starts as an empty list, not null.
	 */
	private int total = -999;
	private List<EntryInfo> entries = new LinkedList<EntryInfo>();

	public FulltextQueryResponse() {
		super();
	}

	public void setEntries(List<EntryInfo> _entries) {
		entries = _entries;
	}

	public List<EntryInfo> getEntries() {
		return entries;
	}

	public void setTotal(int _total) {
		this.total = _total;
	}
	
	public int getTotal() {
		return this.total;
	}
	
}
