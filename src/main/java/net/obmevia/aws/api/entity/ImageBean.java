/*
 * Builds download and preview URLs for one stored file from the relay host and token held in an
 * ApiConfig. The original URL goes straight to the web relay host. The three preview URLs go
 * through a fixed proxy host, carry the web relay host and token in the path, and differ only in
 * the st value 0, 1 or 2. Every getter returns "" when no config was given.
 */
package net.obmevia.aws.api.entity;

import net.obmevia.aws.api.ApiConfig;

public class ImageBean {
	private long fileId=-999;
	private ApiConfig apicfg;
	/**
	 * Path segment shared by the three preview URLs.
	 */
	private String RP = "/webrelay/getresizedphoto/";
	
	public ImageBean(ApiConfig _apicfg, long _fileId) {
		apicfg = _apicfg;
		fileId = _fileId;
	}
	
	public String getOriginalUrl() {
		String url = "";
		if (apicfg != null) {
			
			url = "https://"+ apicfg.webRelay + "/webrelay/directdownload/" + apicfg.token + "/?dis=10035&fi=" + fileId ;
		}
		return url;
	}
	
	public String getLargeUrl() {
		String url = "";
		if (apicfg != null) {
			url = "https://approxy.asuswebstorage.com/api/"
					+ apicfg.webRelay + RP + apicfg.token
					+ "/pfd=" + fileId + ",st=0,preview=1.jpg";
		}
		return url;
	}

	public String getMiddleUrl() {
		String url = "";
		if (apicfg != null) {
			url = "https://approxy.asuswebstorage.com/api/"
					+ apicfg.webRelay + RP + apicfg.token
					+ "/pfd=" + fileId + ",st=1,preview=1.jpg";
		}
		return url;
	}
	
	public String getThumbnailUrl() {
		String url = "";
		if (apicfg != null) {
			url = "https://approxy.asuswebstorage.com/api/"
					+ apicfg.webRelay + RP + apicfg.token
					+ "/pfd=" + fileId + ",st=2,preview=1.jpg";
		}
		return url;
	}
	
}
