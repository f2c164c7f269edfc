/*
 * Static helpers for local file work: making directories, checking existence, writing bytes,
 * reading a file as a string or as bytes, copying a file or a tree, reading an asset and deleting
 * a directory tree. Results come back as FS_* codes, booleans, or empty or null values. Most
 * methods catch exceptions and log them through CLOG instead of throwing, so callers must check
 * the returned value. readText is the exception: it throws IOException to its caller. The Context
 * parameters of createDirectory and isExistFile are only logged.
 */
package com.skt.smartbill.utillity;

import android.content.Context;

import com.skt.smartbill.trace.CLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 단순 파일 처리(읽기, 쓰기, 복사, 읽기) 클래스
 */
public class SB_UtilFiles {

	//////////////////////////////////////////////////////////////////////////////////////////
	public static final int FS_SUCCESS 	= 1000;															// 성공
	public static final int FS_FAIL 	= 1001;															// 실패
	/**
	 * Returned by createDirectory when the path already exists.
	 */
	public static final int FS_EXIST 	= 1002;

	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * dir 생성
	 *
	 * @param context
	 * @param dir
	 * @return 1000 : success, 1001 : fail, 1002 : dir exist
	 */
	public static int createDirectory(Context context, String dir) {
		CLOG.info(">> createDirectory()");
		CLOG.info("++ dir : [%s]", dir);
		CLOG.info("++ context : [%s]", context);

		// @formatter:off
		if (dir == null || dir.length() < 1) {
			return FS_FAIL;
		} else {
			File pFile = new File(dir);
			// exists() is also true for a regular file, so such a path yields FS_EXIST without any
			// directory being made.
			if (pFile.exists()) {
				return FS_EXIST;
			} else {
				if (pFile.mkdirs()) {
					return FS_SUCCESS;
				} else {
					return FS_FAIL;
				}
			}
		}
		// @formatter:on
	}

	/**
	 * 파일 유무 체크
	 *
	 * @param context
	 * @param filePath
	 * @return true : 존재, false : 미존재
	 */
	public static boolean isExistFile(Context context, String filePath) {
		CLOG.info(">> isExistFile()");
		CLOG.info("++ context : [%s]", context);

		File pFile = new File(filePath);
		return pFile.exists();
	}

	public static boolean writeFile(String filePath, byte[] byteBuff) {
		CLOG.info(">> writeFile()");
		CLOG.info("++ filePath : [%s]", filePath);
		CLOG.info("++ data : [%s]", byteBuff);

		//////////////////////////////////////////////////////////////////////////////////////////
		try {
			if (filePath == null || filePath.length() < 1) {
				throw new Exception("##### File can't write #####");
			}
			if (byteBuff == null || byteBuff.length < 1) {
				throw new Exception("##### No Write Data #####");
			}

			/******************************** 파일 처리 ********************************/
			String[] paramArr = filePath.split("/");
			if (paramArr != null && paramArr.length > 1) {
				String dirPath = "";
				// Cuts the path at the last occurrence of its final segment to get the parent. For
				// "data/log/out.txt", lastIndexOf("out.txt") is 9, so "data/log/" is created.
				dirPath += filePath.substring(0, filePath.lastIndexOf(paramArr[paramArr.length - 1]));
				File f = new File(dirPath);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
			File f = new File(filePath);
			f.createNewFile();

			// Replaces any existing content, because FileOutputStream truncates the file.
			FileOutputStream fycout = new FileOutputStream(f);
			try {
				fycout.write(byteBuff);
			} finally {
				fycout.close();
			}

			return true;
		} catch (Exception e) {
			CLOG.error(e);
		}

		return false;
	}

	public static String readFile(File file) {
		CLOG.info(">> readFile");

		//////////////////////////////////////////////////////////////////////////////////////////
		String rString = "";

		try {
			/******************************** 파일 처리 ********************************/
			FileInputStream fis = new FileInputStream(file);
			try {
				// The buffer is sized from file.length() and decoded with the platform default
				// charset. If the file cannot be opened or read, the method returns "".
				byte[] bytes = new byte[(int) file.length()];
				fis.read(bytes);
				rString = new String(bytes);
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			CLOG.error(e);

		} finally {
			CLOG.info("-- returned : [%s]", rString);
		}

		return rString;
	}

	public static byte[] readFileToByte(File file) {
		CLOG.info(">> readFile");

		//////////////////////////////////////////////////////////////////////////////////////////
		byte[] bytes = null;

		try {
			/******************************** 파일 처리 ********************************/
			FileInputStream fis = new FileInputStream(file);
			try {
				// If the file cannot be opened, bytes stays null and null is returned.
				bytes = new byte[(int) file.length()];
				fis.read(bytes);
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			CLOG.error(e);

		} finally {
			CLOG.info("-- returned : [%s]", bytes);
		}

		return bytes;
	}

	/**
	 * A directory is handled by creating the destination and recursing into each child by name,
	 * and a regular file is copied as a stream. The returned code reflects only this call. A
	 * child's failure is logged inside the child call and does not change the parent's FS_SUCCESS.
	 */
	public static int copyFileOrDir(File src, File des) {
		CLOG.info(">> copyFileOrDir()");
		CLOG.info("++ src : [%s]", src);
		CLOG.info("++ des : [%s]", des);

		//////////////////////////////////////////////////////////////////////////////////////////
		int resultCode = FS_FAIL;

		try {
			if (src.isDirectory()) {
				if (!des.exists()) {
					if (!des.mkdirs()) {
						CLOG.error("++ des.mkdirs() is fail");
					}
				}

				String[] src_list = src.list();

				for (String file : src_list) {
					File src1 = new File(src, file);
					File des1 = new File(des, file);

					copyFileOrDir(src1, des1);
				}

			} else {

				InputStream is = new FileInputStream(src);
				try {
					// Opening the FileOutputStream creates or truncates the destination, so the
					// existence check that follows normally finds the file already there.
					OutputStream os = new FileOutputStream(des);
					try {
						if (!des.exists() && !des.createNewFile()) {
							CLOG.error("++ des.createNewFile() is fail");
						}

						byte[] background = new byte[10 * 1024];

						for (int i = 0; (i = is.read(background)) > 0;) {
							os.write(background, 0, i);
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			}

			resultCode = FS_SUCCESS;
		} catch (Exception e) {
			CLOG.error(e);
			CLOG.error("-- returned : FS_FAIL");
		}

		return resultCode;
	}

	public static String readText(Context context, String assetName) throws IOException {
		//단말 메모리에 있는 assets에 저장된 파일 읽기
		InputStream is = context.getAssets().open(assetName);

		// available() is taken as the asset's whole size, and one read fills the buffer. The bytes
		// are decoded with the platform default charset.
		int length = is.available();
		byte[] bytes = new byte[length];
		is.read(bytes);
		is.close();

		return new String(bytes);
	}

	public static boolean deleteFolder(File path) {
		CLOG.info(">> deleteFolder()");

		boolean result = false;
		try {

			// A file is deleted directly. A subdirectory is first tried with delete(), which only
			// succeeds when it is empty; otherwise the recursion empties it and deletes it.
			for (File dir : path.listFiles()) {
				if (dir.isFile()) {
					dir.delete();
				} else if (dir.isDirectory()) {
					if (!dir.delete()) {
						deleteFolder(dir);
					}
				}
			}

			// The result is whether path itself was removed. Any exception, including listFiles()
			// returning null for a non-directory, leaves result false.
			result = path.delete();

		} catch (Exception e) {

		}

		return result;
	}

}
