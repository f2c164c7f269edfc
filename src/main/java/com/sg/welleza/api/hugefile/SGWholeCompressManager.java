/*
 * Streams a file to callers in 3072-byte chunks wrapped as SGHugeFile. With flag 1 the file is
 * first compressed into a separate file through SGCompressUtil, and that copy is opened; any other
 * flag opens the given file directly. Callers then call read repeatedly until it returns a chunk
 * marked final. On that call the stream is closed, fis is cleared and isProgress turns false.
 * endDecompress does not use the stream: it expands the compressed file at the given path into the
 * path that SGCompressUtil derives from it.
 */
package com.sg.welleza.api.hugefile;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.util.SGCompressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 압축관련 Class
 */

public class SGWholeCompressManager {
	
	private static Logger log = LoggerFactory.getInstance().getLogger(SGWholeCompressManager.class);
	/**
	 * Chunk size in bytes; a read shorter than this is treated as the last chunk.
	 */
	private final int cutLength = 3072;
	private FileInputStream fis = null;
	/**
	 * Starts true and turns false only when read reaches the end of data.
	 */
	private boolean isProgress = true;
	/**
	 * Set only by the String constructor; initDecompress prefers it over the File path in the
	 * not-found message.
	 */
	private String filePath = null;
	
	// flag 1 compresses the file first; any other value reads it for decompression
	public SGWholeCompressManager(File file, int flag) throws SGException {
		if (flag == 1)
			initCompress(file);
		else
			initDecompress(file);
	}
	
	public SGWholeCompressManager(String filePath, int flag) throws SGException {
		this.filePath = filePath;
		File file = new File(filePath);
		if (flag == 1)
			initCompress(file);
		else
			initDecompress(file);
	}
	
	private void initCompress(File file) throws SGException {
		String compressFilePath = SGCompressUtil.getCompressFilePath(file);
		
		if (log.isDebugEnabled()) {
			log.debug("File Length : " + file.length());
			log.debug("Compress File Path : " + compressFilePath);
		}
		
		try {
			SGCompressUtil.makeCompressFile(file, compressFilePath);
		}
		catch (FileNotFoundException e) {
			Object msgParams[] = { compressFilePath };
			throw new SGException("sg.common.fileNotFoundHasFileName", msgParams, e);
		}
		catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
		
		// From here on the compressed copy, not the original file, is what read streams.
		file = new File(compressFilePath);
		
		try {
			fis = new FileInputStream(file);
			
			if (log.isDebugEnabled())
				log.debug("Compressed File Length : " + file.length());
		}
		catch (FileNotFoundException e) {
			Object msgParams[] = { compressFilePath };
			throw new SGException("sg.common.fileNotFoundHasFileName", msgParams, e);
		}
		catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
	}
	
	private void initDecompress(File file) throws SGException {
		if (log.isDebugEnabled())
			log.debug("File Length : " + file.length());
		
		try {
			fis = new FileInputStream(file);
		}
		catch (FileNotFoundException e) {
			Object msgParams[] = { filePath != null ? filePath : file.getPath() };
			throw new SGException("sg.common.fileNotFoundHasFileName", msgParams, e);
		}
	}
	
	/**
	 * The caller passes the path of an already compressed file; the output path comes from
	 * getDecompressFilePath.
	 */
	public void endDecompress(String filePath) throws SGException {
		String decompressFilePath = SGCompressUtil.getDecompressFilePath(filePath);
		
		try {
			SGCompressUtil.makeDecompressFile(filePath, decompressFilePath);
		}
		catch (FileNotFoundException e) {
			Object msgParams[] = { filePath };
			throw new SGException("sg.common.fileNotFoundHasFileName", msgParams, e);
		}
		catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
		
	}
	
	public SGHugeFile read() throws SGException {
		byte[] data = new byte[cutLength];
		byte[] cutData = null;
		
		int size = 0;
		
		try {
			size = fis.read(data);
			
			if (size > 0) {
				// A full buffer is returned without copying, which is fine because a new buffer is
				// allocated on every call.
				if (size == cutLength) {
					cutData = data;
				}
				else {
					// A partial read is trimmed; for example, a 7000-byte file yields 3072, 3072,
					// then 856 bytes marked final.
					cutData = new byte[size];
					System.arraycopy(data, 0, cutData, 0, size);
					if (log.isDebugEnabled())
						log.debug("Data Length : " + cutData.length);
				}
			}
			else {
				// Reached when the file length is an exact multiple of 3072; for example, 6144
				// bytes gives two non-final chunks, then an empty final one.
				try {
					fis.close();
				}
				catch (IOException e) {
					throw new SGException("sg.common.ioexception", e);
				}
				reset();
				isProgress = false;
				return new SGHugeFile(new byte[0], true);
			}
		}
		catch (IOException e) {
			// A close failure is ignored here so the read error is the one thrown.
			try {
				fis.close();
			}
			catch (IOException ce) {
				// the read failure is the error reported
			}
			throw new SGException("sg.common.ioexception", e);
		}
		
		if (size < cutLength) {
			try {
				fis.close();
			}
			catch (IOException e) {
				throw new SGException("sg.common.ioexception", e);
			}
			reset();
			isProgress = false;
			return new SGHugeFile(cutData, true);
		}
		
		return new SGHugeFile(cutData, false);
	}
	
	/**
	 * Only drops the reference without closing; read closes the stream before calling this.
	 */
	public void reset() {
		fis = null;
	}
	
	public boolean isProgress() {
		return isProgress;
	}
	
}
