/*
 * File access routed through a FileSPI chosen once when the class loads: AccessManagerFileSPI if
 * it can be instantiated, otherwise DefaultFileSPI over java.io.File. An SGFile holds only a path
 * and forwards each call with it, so every instance shares the same SPI. The static helpers read
 * and write whole files through FileChannel and direct ByteBuffers. They open their streams via
 * SGFile, so they go through the same SPI.
 */
package com.sg.welleza.api.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SGFile {
	
	public final static String separator;
	private static FileSPI spi;

	static {
		// try load AccessManagerFileSPI class
		try {
			// Any failure, whether the class is absent, cannot be instantiated or is not a
			// FileSPI, is swallowed and leaves spi null for the fallback below.
			spi = (FileSPI) Class.forName("com.sg.welleza.api.crypto.impl.AccessManagerFileSPI").newInstance();
		} catch (Exception e) {
		}
		if(spi == null) spi = new DefaultFileSPI();
		
		// The separator is fixed at class initialisation from whichever SPI was chosen.
		separator = spi.getSeparator();
	}

	public static class DefaultFileSPI implements FileSPI {	
		public File getFile(String jpath) {
			return new File(jpath);
		}
		
		public FileInputStream getInputStream(String jpath) throws FileNotFoundException {
			return new FileInputStream(jpath);
		}

		public FileOutputStream getOutputStream(String jpath) throws FileNotFoundException {
			return new FileOutputStream(jpath);
		}
		
		public boolean exists(String jpath) {
			return getFile(jpath).exists();
		}
		
		public boolean mkdir(String jpath) {
			return getFile(jpath).mkdir();
		}

		public boolean mkdirs(String jpath) {
			return getFile(jpath).mkdirs();
		}
		
		public boolean delete(String jpath) {
			return getFile(jpath).delete();
		}
		
		public boolean isDirectory(String jpath) {
			return getFile(jpath).isDirectory();
		}
		
		public boolean isFile(String jpath) {
			return getFile(jpath).isFile();
		}
		
		public long length(String jpath) {
			return getFile(jpath).length();
		}
	
		public String getSeparator() {
			return getFile("/").separator; // return File.separator
		}
	}


	private String path;
	
	public SGFile(String path) {
		this.path = path;
	}
	
	public FileInputStream getInputStream() throws FileNotFoundException {
		return spi.getInputStream(path);
	}

	public FileOutputStream getOutputStream() throws FileNotFoundException {
		return spi.getOutputStream(path);
	}
	
	public boolean exists() {
		return spi.exists(path);
	}
	
	public boolean mkdir() {
		return spi.mkdir(path);
	}

	public boolean mkdirs() {
		return spi.mkdirs(path);
	}
	
	public boolean delete() {
		return spi.delete(path);
	}
	
	public boolean isFile() {
		return spi.isFile(path);
	}
	
	public boolean isDirectory() {
		return spi.isDirectory(path);
	}
	
	public long length() {
		return spi.length(path);
	}

	
	/**
	 * Copies through a 1024-byte direct buffer, writing it out each time it fills. For example,
	 * 2500 bytes go out as 1024, 1024, then 452. Errors on close are ignored.
	 */
	public static void writeBytes(byte in[], String filePath) throws IOException {
		ByteBuffer b = ByteBuffer.allocateDirect(1024);
		FileOutputStream out = null;
		FileChannel c = null;
		try {
			out = new SGFile(filePath).getOutputStream();
			c = out.getChannel();
			// The buffer is drained to the channel only when full, just before the next byte would
			// overflow it.
			for (int i = 0; i < in.length; i++) {
				if (b.remaining() == 0) {
					b.flip();
					c.write(b);
					b.clear();
				}
				b.put(in[i]);
			}

			// The final partial buffer is written here; for empty input nothing is written.
			b.flip();
			c.write(b);
		} catch (FileNotFoundException e) {
			// A missing file is rethrown as a plain IOException carrying only the message.
			throw sneakyThrow(new IOException(e.getMessage()));
		} catch (IOException e) {
			throw sneakyThrow(e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (IOException ioe) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is erased, the cast is not checked and the original throwable propagates
		// unchanged; the RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * The caller's buffer sets the chunk size, and the result array is sized from the channel size
	 * at open. Reading repeats until read returns -1; for example, a 5-byte file with a 2-byte
	 * buffer is copied as 2, 2 and 1 bytes at offsets 0, 2 and 4.
	 */
	public static byte[] readBytes(String filePath, ByteBuffer b) throws IOException {
		FileInputStream input = null;
		FileChannel c = null;

		if (b == null) throw new IllegalArgumentException("direct Buffer is null");

		try {
			input = new SGFile(filePath).getInputStream();
			c = input.getChannel();

			byte result[] = new byte[(int) c.size()];
			int offset = 0;
			int bytesRead = 0;
			while (true) {
				b.clear();
				bytesRead = c.read(b);
				if (bytesRead < 0) {
					break;
				}
				b.flip();
				b.get(result, offset, bytesRead);
				offset += bytesRead;
			}
			return result;
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 인자로 들어온 경로의 파일이 존재한다면, 그 내용을 문자열로 반환한다.
	 * 
	 * @param filePath
	 *            읽어들일 파일의 경로. 
	 * @return 파일의 내용을 문자열로 반환 
	 * @exception IOException
	 *                파일이 발견되지 않는 경우 등 발생. 
	 */
	public static String readString(String filePath)  throws IOException {
		// Bytes are decoded with the platform default charset.
		return new String(readBytes(filePath));
	}

	public static byte[] readBytes(String filePath) throws IOException {
		FileInputStream input = null;
		FileChannel c = null;
		try {
			input = new SGFile(filePath).getInputStream();
			c = input.getChannel();
			// A direct buffer and the result array are both sized to the file, and the content is
			// taken from a single read into that buffer.
			ByteBuffer b = ByteBuffer.allocateDirect((int) c.size());
			byte result[] = new byte[(int) c.size()];
			c.read(b);
			b.flip();
			b.get(result);
			return result;
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Manual round trip that reads a certificate file from the working directory and writes a
	 * copy. It then reads the copy back through a 2-byte buffer to exercise the chunked reader.
	 */
	public static void main(String args[]) throws IOException {
		System.out.println(separator);
		
		String filePath = "SVR1311113001_sig.cer";
		byte b[] = readBytes(filePath);
		
		String toPath = "temp.cer";
		writeBytes(b, toPath);
		
		byte dst[] = readBytes(toPath, ByteBuffer.allocateDirect(2));
		System.out.println(new String(dst));
	}
}
