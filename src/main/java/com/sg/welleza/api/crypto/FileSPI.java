/*
 * Path-based file operations that SGFile forwards to; each method takes the path as a string, and
 * getSeparator supplies the value SGFile exposes as its static separator.
 */
package com.sg.welleza.api.crypto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface FileSPI {
	public FileInputStream getInputStream(String path) throws FileNotFoundException ;
	public FileOutputStream getOutputStream(String path) throws FileNotFoundException ;
	
	public boolean exists(String path);
	public boolean mkdir(String path);
	public boolean mkdirs(String path);
	public boolean delete(String path);
	public boolean isDirectory(String path);
	public boolean isFile(String path);
	public long length(String path);
	
	public String getSeparator();
}
