/*
 * Describes one project by its name, path and last-modified text, plus the FileListData files it
 * contains. Every field, including the list and its elements, is Serializable, so the whole
 * project can be serialised as one unit.
 */
package com.video.videotoimages.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectListData implements Serializable{

	/**
	 * The list starts out empty, so getItemList returns null only after setItemList(null).
	 */
	private List<FileListData> FileList = new ArrayList<FileListData>();
	private String projName;
	private String projPath;
	private String lastModified;
	public ProjectListData()
	{
		
	}
	
	public ProjectListData(String projName,String projPath,String lastModified)
	{
		this.projName = projName;
		this.projPath = projPath;
		this.lastModified = lastModified;
	}
	
	public void setProjName(String projName) {
		this.projName = projName;
	}
	public String getProjName() {
		return projName;
	}
	public void setProjPath(String projPath)
	{
		this.projPath = projPath;
	}
	public String getProjPath()
	{
		return projPath;
	}
	
	public void setLastModified(String lastmodified)
	{
		this.lastModified = lastmodified;
	}
	public String getLastModified()
	{
		return lastModified;
	}

	/**
	 * This returns the live list and not a copy, so a caller's changes alter this project.
	 */
	public List<FileListData> getItemList() {
		return FileList;
	}

	public void setItemList(List<FileListData> itemList) {
		// The given list is kept by reference, and later changes made through it show up here.
		FileList = itemList;
	}
	
	
}
