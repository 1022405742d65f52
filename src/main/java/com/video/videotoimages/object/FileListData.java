/*
 * Names one image file, its path and the project it belongs to. Being Serializable lets it travel
 * inside a Bundle or an Intent extra. The no-argument constructor together with the setters allows
 * the object to be filled in field by field.
 */
package com.video.videotoimages.object;

import java.io.Serializable;

public class FileListData implements Serializable{

	
	private String fileName;
	private String filePath;
	private String projName;
	public FileListData()
	{
		
	}
	
	public FileListData(String fileName,String filePath,String projName)
	{
		this.fileName = fileName;
		this.filePath = filePath;
		this.projName = projName;
	}
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setProjName(String projName)
	{
		this.projName = projName;
	}
	public String getProjName()
	{
		return this.projName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFilePath() {
		return filePath;
	}
}
