/*
 * Holds one page of a folder listing: the files and subfolders found plus paging data, with status
 * and log message inherited from ApiResponse.
 */
package net.obmevia.aws.api.entity;

import java.util.LinkedList;
import java.util.List;

public class FolderBrowseResponse extends ApiResponse {
	/**
	 * Both lists start empty, so getters return a usable list until a setter replaces it; setters
	 * store the given list itself, so later changes by the caller show through.
	 */
	private List<FileInfo> fileList = new LinkedList<FileInfo>();
	private List<FolderInfo> folderList = new LinkedList<FolderInfo>();
	private String _scrip;
	private int _pageno;
	private int _pagesize;
	private int _totalcount;
	/**
	 * Set as given; nothing here checks it against pageno, pagesize or totalcount.
	 */
	private boolean _hasnextpage;

	public List<FileInfo> getFileList() {
		return fileList;
	}

	public void setFileList(List<FileInfo> fileList) {
		this.fileList = fileList;
	}

	public List<FolderInfo> getFolderList() {
		return folderList;
	}

	public void setFolderList(List<FolderInfo> folderList) {
		this.folderList = folderList;
	}
	
	public String getScrip() {
		return _scrip;
	}

	public void setScrip(String value) {
		this._scrip = value;
	}

	public int getPageno() {
		return _pageno;
	}

	public void setPageno(int value) {
		this._pageno = value;
	}

	public int getPagesize() {
		return _pagesize;
	}

	public void setPagesize(int value) {
		this._pagesize = value;
	}

	public int getTotalcount() {
		return _totalcount;
	}

	public void setTotalcount(int value) {
		this._totalcount = value;
	}

	public boolean getHasnextpage() {
		return _hasnextpage;
	}

	public void setHasnextpage(boolean value) {
		this._hasnextpage = value;
	}
}
