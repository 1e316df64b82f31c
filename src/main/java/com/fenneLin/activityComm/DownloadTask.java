package com.fenneLin.activityComm;

import com.fenneLin.http.HttpRequest;

/**
 * One download of a skin, font or reading theme into filePath (through filePath + ".tmp"), with
 * its request and progress.
 */
public class DownloadTask {
	public int type;
	public String filePath;
	public String name;
	public int id;
	public int version;
	public String author;
	public String url;
	public String checksum;
	public int progress;
	public String cover;
	public String category;
	/** 1 downloading, 2 lengths recorded, 4 completed. */
	public int state;
	public int taskId;
	public HttpRequest request;
	public long downloadedLength;
	public int totalLength;
}
