/*
 * Static helpers for the billing app. They install HTML templates and bill images under the app's
 * private templete folder, using downloads from SB_Network, writes through SB_UtilFiles, unzips
 * through SB_UtilCompression and canonical-path checks in isInsideFolder. They also convert amount
 * and date strings, rescale bitmaps to JPEG bytes, compare app versions and launch store intents.
 * Other helpers control the soft keyboard, size list and text views, style spans, and read from
 * SB_DataManager, SB_DBManager and the shared preferences. The class keeps no mutable state of its
 * own, and most failures are logged through CLOG and turned into a null, false or fallback value
 * instead of being thrown.
 */
package com.skt.smartbill.utillity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellazo.securekeypad.main.KeyDataException;
import com.ellazo.securekeypad.main.KeyDataManager;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.network.SB_Network;
import com.skt.smartbill.trace.CLOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SB_Util
{
	/**
	 * Result codes of checkVersion: 1006 when only the server's revision is higher (optional
	 * update), 1005 when its major or minor is higher (forced update); checkVersion returns 0 when
	 * neither applies.
	 */
	public static final int POPUP_KIND_CHOICE_UPDATE = 1006;	//업데이트 선택
	public static final int POPUP_KIND_MUST_UPDATE 	 = 1005;	//필수 업데이트
	
	/**
	 * Prints the entry names under file depth-first to standard output, with two spaces of indent
	 * per inset level, and recurses into each subdirectory with inset + 1. file.list() returns
	 * null for a plain file or an unreadable folder, and dirs.length then throws
	 * NullPointerException.
	 */
	public static void recurse(File file, int inset)
	{
		int i;
		String[] dirs = file.list();

		for (i = 0; i < dirs.length; i++)
		{
			for (int j = 0; j < inset; j++)
			{
				System.out.print("  ");
			}
			System.out.println(dirs[i]);

			File temp = new File(file, dirs[i]);
			if (temp.isDirectory())
			{
				recurse(temp, inset + 1);
			}
		}
	}

	/**
	 * Dumps the tree under dirPath starting at indent zero; installTamplate calls it to print the
	 * template layout after an install.
	 */
	public static void getRootTreePath(String dirPath)
	{
		CLOG.info(">> getRootTreePath()");


		File roots = new File(dirPath);

		int inset = 0;
		recurse(roots, inset);
	}

	/**
	 * Saves a bill image as templete/<orgCode>/local/<billYear>_<billMonth>_<subsNumber>/<name>,
	 * where name is the last segment of image_path. For example image_path "a/b/logo.png" with
	 * orgCode "X", billYear "A", billMonth "B" and subsNumber "C" ends at
	 * .../X/local/A_B_C/logo.png. Every exception is caught and logged, so the caller gets no
	 * failure signal.
	 */
	public static void saveBillImage(String image_path, String orgCode, String billYear, String billMonth, String subsNumber, byte[] byImage)
	{
		CLOG.info(">> saveBillImage()");
		CLOG.info("++ image_path : [%s]", image_path);
		CLOG.info("++ byImage : [%s]", byImage);

		String strImageName = null;
		String[] aryImagePath = image_path.split("/");

		//파일 이름 추출
		int nImageLength = aryImagePath.length;
		// With no "/" in image_path, split yields one element and strImageName stays null, so the
		// full path ends in "/null".
		if (nImageLength > 1) strImageName = aryImagePath[nImageLength - 1];
		CLOG.info("++ strImageName : [%s]", strImageName);

		try
		{
			//파일 저장 경로
			String strSaveOfPath = "/data/data/com.skt.smartbill/templete/" + orgCode + "/local/" + billYear + "_" + billMonth + "_" + subsNumber;

			//파일 저장 전체 경로
			String strSaveOfFullPath = strSaveOfPath + "/" + strImageName;

			CLOG.info("++ strSaveOfPath     : [%s]", strSaveOfPath);
			CLOG.info("++ strSaveOfFullPath : [%s]", strSaveOfFullPath);

			//이미지가 없을 경우에만 저장
			File fileOfFullPath = new File(strSaveOfFullPath);
			// Existence is checked before byImage is validated, so a repeat call for an image
			// already on disk returns quietly even with null bytes.
			if (fileOfFullPath.exists() == false)
			{
				//파일이 있는지 체크해서 저장
				if (byImage == null || (byImage != null && byImage.length < 1))
				{
					throw new Exception("##### IMAGE SAVE FAIL #####");
				}

				//디렉토리 생성
				SB_UtilFiles.createDirectory(null, strSaveOfPath);

				//FILE WRITE
				boolean bImageSaveSuccess = SB_UtilFiles.writeFile(strSaveOfFullPath, byImage);

				CLOG.info("++ bImageSaveSuccess : [%d]", bImageSaveSuccess);
			}
		} catch (Exception e)
		{
			CLOG.error(e);
		}
	}

	/**
	 * Installs one organization's template archive and returns the path of its index.html, or null
	 * when any step throws. The archive bytes come from byteRespTmpl, or from
	 * SB_Network.getServerData when that array is null or empty. They are written to
	 * templete/<orgCode>/<archive name> and unzipped. Then the old tmpl_unzip_path folder is
	 * removed and templete/<orgCode>/TEMPLATE_PATH is renamed into its place. An empty file named
	 * tmpl_version is then created inside it as a version marker.
	 */
	public static String installTamplate(String tmpl_file_url, String orgCode, String tmpl_version, String tmpl_unzip_path, byte[] byteRespTmpl)
	{
		CLOG.info(">> installTamplate()");
		CLOG.info("++ tmpl_file_url : [%s]", tmpl_file_url);
		CLOG.info("++ tmpl_version : [%s]", tmpl_version);
		CLOG.info("++ orgCode : [%s]", orgCode);
		CLOG.info("++ strUnzipPath : [%s]", tmpl_unzip_path);

		// Stays null unless the try block reaches its last statement, which is how the caller
		// tells failure apart.
		String strHtmlOfFullPath = null;
		String[] aryFileOfName   = null;

		try
		{
			//업데이트 파일의 이름을 파싱한다.
			aryFileOfName   = tmpl_file_url.split("/");
			// The archive name is the text after the last "/", e.g. "x/y/pack.zip" gives
			// "pack.zip"; split drops trailing empty parts, so "x/y/" gives "y".
			String file_name = aryFileOfName[aryFileOfName.length - 1];

			String strTmplRoot = "/data/data/com.skt.smartbill/templete/";
			String strOrgRoot  = strTmplRoot + orgCode;
			String strUnzipRoot = strOrgRoot + "/" + tmpl_unzip_path;
			// Each composed path is canonicalized and must stay inside its parent. orgCode,
			// tmpl_unzip_path, the archive name and tmpl_version therefore cannot climb out with
			// ".." or separators. For example orgCode "../x" resolves outside templete/, fails the
			// first check and makes the method return null.
			if (!isInsideFolder(strTmplRoot, strOrgRoot)
					|| !isInsideFolder(strOrgRoot, strUnzipRoot)
					|| !isInsideFolder(strOrgRoot, strOrgRoot + "/" + file_name)
					|| !isInsideFolder(strUnzipRoot, strUnzipRoot + "/" + tmpl_version))
			{
				throw new Exception("##### TEMPLATE PATH FAIL #####");
			}

			String strHtmlOfIndex = "/data/data/com.skt.smartbill/templete/" + orgCode + "/" + tmpl_unzip_path + "/index.html";

			CLOG.info("===============================================================");
			CLOG.info("++ strHtmlOfIndex : [%s]", strHtmlOfIndex);
			CLOG.info("===============================================================");

			//html index 파일이 없을경우 디렉토리 생성
			File uploadFile = new File(strHtmlOfIndex);
			// Only the organization folder is created here; the unzip folder comes from the rename
			// further down.
			if (uploadFile.exists() == false)
			{
				SB_UtilFiles.createDirectory(
						null,
						"/data/data/com.skt.smartbill/templete/" + orgCode
				);
			}

			//파일이 있는지 체크해서 다운로드
			if (byteRespTmpl == null || (byteRespTmpl != null && byteRespTmpl.length < 1))
			{
				byteRespTmpl	= SB_Network.getServerData(tmpl_file_url);
			}

			//파일이 있는지 다시 선언 후 체크
			if (byteRespTmpl == null || (byteRespTmpl != null && byteRespTmpl.length < 1))
			{
				throw new Exception("##### TEMPLATE DOWNLOAD FAIL #####");
			}

			//FILE WRITE
			String strUploadFilePath = "/data/data/com.skt.smartbill/templete/" + orgCode + "/" + file_name;

			//선택 경로에 파일 쓰기
			boolean bTamplateFileWriteSuccess = SB_UtilFiles.writeFile(strUploadFilePath, byteRespTmpl);
			// When the write fails, nothing is unzipped or renamed, but strHtmlOfFullPath is still
			// set to the index path after this block.
			if (bTamplateFileWriteSuccess == true)
			{
				String strTmplPath   = "/data/data/com.skt.smartbill/templete/" + orgCode + "/TEMPLATE_PATH";
				String strUnZipPath = "/data/data/com.skt.smartbill/templete/" + orgCode + "/" + tmpl_unzip_path;

				//폴더 리네임 하기
				File fileTmpl = new File(strTmplPath);
				File fileZip  = new File(strUnZipPath);
				// Clears the previous install first, because File.renameTo cannot move a folder
				// onto an existing non-empty directory.
				if (fileZip.exists() == true)
				{
					//하위 디렉토리 모두 삭제
					deleteWidthSubThings(fileZip);
				}

				//압축파일 해제 및 템플릿 버전파일 생성
				new SB_UtilCompression().unzip(new File(strUploadFilePath));

				//파일 이름을 변경하자!!
				boolean bReplace = fileTmpl.renameTo(fileZip);
				CLOG.info("++ bReplace : [%d]", bReplace);

				// 템플릿 버전 파일
				if (bReplace == true)
				{
					File fileTmplVer = new File(strUnZipPath + "/" + tmpl_version);
					fileTmplVer.createNewFile();
					CLOG.info("++ version file full path : [%s]", strUnZipPath + "/" + tmpl_version);
				}

				//테스트용 전체 경로 출력
				getRootTreePath("/data/data/com.skt.smartbill/templete/");
			}  //업데이트 파일 쓰기 끝!

			//설치 파일 전체 패스 넣어주기
			strHtmlOfFullPath = strHtmlOfIndex;
			} catch (Exception e)
			{
				CLOG.error(e);
			}

			// Runs after both success and failure and prints the whole app data tree.
			getRootTreePath("/data/data/com.skt.smartbill/");

			return strHtmlOfFullPath;
		}

		/**
		 * Installs a template described by JSON text whose "header" object holds templateName,
		 * templateVersion and templateUrl. The archive goes into templete/<name>/<version>/, and
		 * the method returns that folder's www/index.html path, or null on any failure. Unlike the
		 * other overload, it downloads only while that index.html is missing. Each name and
		 * version pair is therefore fetched once, and a new version lands in a fresh folder
		 * without deleting the old one.
		 */
		public static String installTamplate(String tmpl_info_url)
		{
			CLOG.info(">> installTamplate()");

			// The argument is parsed as JSON text; CR, LF and tab characters are removed before
			// parsing.
			tmpl_info_url = tmpl_info_url.replace("\r", "").replace("\n", "").replace("\t", "");

			CLOG.info("++ json : [%s]", tmpl_info_url);

			String strHtmlOfFullPath = null;

			try
			{
				JSONObject jObj = new JSONObject(tmpl_info_url);
				JSONObject jHea = jObj.getJSONObject("header");

				String templateName = SB_JSONParser.parseJSON(jHea, "templateName");
				String templateVersion = SB_JSONParser.parseJSON(jHea, "templateVersion");
				String templateUrl = SB_JSONParser.parseJSON(jHea, "templateUrl");

				//파일 이름은 URL 으로부터 따온다.
				String file_name = "";
				String[] aryFileOfName = templateUrl.split("/");
				file_name = aryFileOfName[aryFileOfName.length - 1];

				String folderPath = templateName + "/" + templateVersion;

				String strHtmlOfIndex = "/data/data/com.skt.smartbill/templete/" + folderPath + "/www/index.html";

				String strTmplRoot = "/data/data/com.skt.smartbill/templete/";
				// Both the version folder and the archive path must canonicalize inside templete/,
				// so a templateName or templateVersion containing ".." that escapes it throws and
				// yields null.
				if (!isInsideFolder(strTmplRoot, strTmplRoot + folderPath)
						|| !isInsideFolder(strTmplRoot + folderPath, strTmplRoot + folderPath + "/" + file_name))
				{
					throw new Exception("##### TEMPLATE PATH FAIL #####");
				}

				File uploadFile = new File(strHtmlOfIndex);
				// An existing index.html skips download and unzip entirely, so an already
				// installed folder is returned as it is.
				if (uploadFile.exists() == false)
				{
					byte[] byteRespTmpl = SB_Network.getServerData(templateUrl);
					if (byteRespTmpl == null || (byteRespTmpl != null && byteRespTmpl.length < 1))
					{
						throw new Exception("##### TEMPLATE DOWNLOAD FAIL #####");
					}


					SB_UtilFiles.createDirectory(
							null,
							"/data/data/com.skt.smartbill/templete/" + folderPath
					);

					//FILE WRITE
					String strUploadFilePath = "/data/data/com.skt.smartbill/templete/" + folderPath + "/" + file_name;
					//선택 경로에 파일 쓰기
					boolean bWriteFile = SB_UtilFiles.writeFile(strUploadFilePath, byteRespTmpl);
					// When the write fails, the unzip is skipped, but the index path is still
					// returned below.
					if (bWriteFile == true)
					{
						//압축파일 해제
						SB_UtilCompression sbUnCompression = new SB_UtilCompression();
						sbUnCompression.unzip(new File(strUploadFilePath));
					}  //업데이트 파일 쓰기 끝!
				}

				strHtmlOfFullPath = strHtmlOfIndex;
			} catch (Exception e)
			{
				CLOG.error(e);
			}

			return strHtmlOfFullPath;
		}

	/**
	 * True when path, after getCanonicalPath resolves ".", ".." and symbolic links, equals base or
	 * lies beneath it. The separator is appended before startsWith, so a sibling such as /t/org10
	 * is not taken as inside base /t/org1.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException
	{
		String strBase = new File(base).getCanonicalPath();
		String strPath = new File(path).getCanonicalPath();
		return strPath.equals(strBase) || strPath.startsWith(strBase + File.separator);
	}

	/**
	 * Adds thousands separators by recursion: each call inserts one comma three places left of the
	 * leftmost existing comma (or the end) and recurses on the result. Example "1234567": comma
	 * index 7 gives "1234,567", then index 4 gives "1,234,567", then index 1 stops. A leading "-"
	 * is removed before measuring and put back on the result, so "-1234" gives "-1,234". An empty
	 * string throws at substring.
	 */
	public static String insertCommas(String str)
	{
		CLOG.debug(">> insertCommas");

		String newStr = str;
		newStr = newStr.replace("원", "");

		String firstChar = str.substring(0, 1);
		if (firstChar.equals("-")) {
			str = str.substring(1);
		}

		int commaIndex = str.indexOf(",");
		if (commaIndex < 0){
			commaIndex = str.length();
		}
		if (str.length() > 3 && commaIndex > 3){
			newStr = new StringBuffer(str).insert(commaIndex - 3, ",").toString();
			newStr = (firstChar.equals("-") ? "-" : "") + insertCommas(newStr);
		}

		CLOG.debug(">> insertCommas newStr " + newStr);

		return newStr;
	}

	/**
	 * Turns a display amount into a number: "1,234원" loses the 원 suffix and the commas and becomes
	 * 1234. "N" in either case maps to 0; an empty string or any other non-digit text throws
	 * NumberFormatException.
	 */
	public static long removeCommas(String str)
	{
		CLOG.debug(">> removeCommas :: " + str);
		String month = str;
		if(month.equalsIgnoreCase("N")){
			month = "0";
		}

		month = month.replace("원", "");
		CLOG.debug(">> month :: " + month);

		return Long.parseLong(month.replace(",", ""));
	}

	/**
	 * Formats the instant in the device's default time zone as yyyy-MM-dd HH:mm:ss; Calendar
	 * months start at zero, hence the + 1.
	 */
	public static String getDateTime(long currentTimeMillis)
	{
		CLOG.info(">> getDateTime()");
		CLOG.info("++ currentTimeMillis : [%s]", currentTimeMillis);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTimeMillis);
		return String.format(
				"%04d-%02d-%02d %02d:%02d:%02d",
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND)
		);
	}

	/**
	 * Today's date in the default time zone as eight digits, year then month then day.
	 */
	public static String getCurrnetDate()
	{
		CLOG.info(">> getCurrnetDate()");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return String.format(
				"%04d%02d%02d",
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE)
		);
	}

	/**
	 * strFormat receives year, 1-based month and day as three int arguments in that order, e.g.
	 * "%04d.%02d.%02d". A pattern needing more arguments, or a non-integer conversion, makes
	 * String.format throw.
	 */
	public static String getCurrnetDateFormat(String strFormat)
	{
		CLOG.info(">> getCurrnetDate()");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return String.format(
				strFormat,
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE)
		);
	}

	/**
	 * Builds a yyyy-MM-dd HH:mm:ss string from strTcsDate (yyyyMMdd) and a count in strDuration.
	 * The hour field is always the fixed "01", and the duration fills the minute and second
	 * fields. For example strTcsDate "12340506" with duration "75" splits into 1 and 15 and gives
	 * "1234-05-06 01:01:15".
	 */
	public static String getDateTime(String strDuration, String strTcsDate, long currentTimeMillis)
	{
		CLOG.info(">> getDateTime()");
		CLOG.info("++ currentTimeMillis : [%s]", currentTimeMillis);

		String strDateTime  = null;
		String strFullYear = null;
		String strFullMon  = null;
		String strFullDay  = null;
		String strFullHor  = "01";

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTimeMillis);

		//일자 분을 구해서 포맷해 준다.
		int 	 nDuration = Integer.parseInt(strDuration);
		int 	 nFullHor  = 0;
		int 	 nFullMin  = nDuration;
		// 0x03b is 59 and 0x3c is 60. Values of 60 or more are split into quotient and remainder;
		// smaller values stay whole in the last field, with zero in the middle one.
		if (nDuration > 0x03b)
		{
			nFullHor  = nDuration / 0x3c;
			nFullMin  = nDuration % 0x3c;
		}

		try
		{
			strFullYear = strTcsDate.substring(0, 4);
			strFullMon  = strTcsDate.substring(4, 6);
			strFullDay  = strTcsDate.substring(6);

			int nFullYear = Integer.parseInt(strFullYear);
			int nFullMon  = Integer.parseInt(strFullMon );
			int nFullDay  = Integer.parseInt(strFullDay );
			int nFullHor2 = Integer.parseInt(strFullHor );

			strDateTime =
					String.format(
							"%04d-%02d-%02d %02d:%02d:%02d",
							nFullYear,
							nFullMon,
							nFullDay,
							nFullHor2,
							nFullHor,
							nFullMin
					);
		} catch (Exception e)
		{
			// Any failure inside the try, e.g. strTcsDate shorter than six characters, falls back
			// to formatting currentTimeMillis instead.
			CLOG.error(e);
			strDateTime = getDateTime(currentTimeMillis);
		}

		CLOG.debug("++ returned date : [%s]", strDateTime);

		return strDateTime;
	}

	/**
	 * Loads strImageName from the app-private folder dir and scales it by the device size against
	 * a 480 x 800 baseline. The result is re-encoded as JPEG at quality 100, and a null name
	 * returns null. Width and height scale separately, so the aspect ratio can change. For
	 * example, if SpUtil reports a 100 x 50 image, a 1080 x 1920 screen gives 100 * 2.25 = 225 by
	 * 50 * 2.4 = 120.
	 */
	public static byte[] getEBImageData(Context mContext, Activity mActivity, String dir, String strImageName)
	{
		CLOG.info(">> getImageData()");

		byte[] byImage = null;
		CLOG.info("++ 이미지 파일 이름: " + strImageName);

		if (strImageName != null)
		{
			String image_path = mContext.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();
			// A trailing "/" is ensured so the file name can be appended directly.
			if (image_path.endsWith("/") == false)
				image_path += "/";

			//높이 넓이
			DisplayMetrics mertics = new DisplayMetrics();
	        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mertics);
	        int mDeviceHeight= mertics.heightPixels;
	        int mDeviceWidth= mertics.widthPixels;

	        //이미지 비율에 의한 넓이 높이 구하기
	        double height;
			int bmpHeight = SpUtil.getBitmapOfHeight(image_path + strImageName);
			double mathHeight = mDeviceHeight / 800.0;
			height = bmpHeight * mathHeight;
			LOG.debug( "++ bmpHeight: " + bmpHeight );
			LOG.debug( "++ mathHeight: " + mathHeight );
			LOG.debug( "++ height: " + height );

			double width;
			int bmpWidth = SpUtil.getBitmapOfWidth(image_path + strImageName);
			double mathWidth = mDeviceWidth / 480.0;
			width = bmpWidth * mathWidth;
			LOG.debug( "++ bmpWidth: " + bmpWidth );
			LOG.debug( "++ mathWidth: " + mathWidth );
			LOG.debug( "++ width: " + width );

			// decodeFile returns null for a missing or non-image file, and createScaledBitmap then
			// throws; nothing here catches it.
			Bitmap bm = BitmapFactory.decodeFile(image_path + strImageName);
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, (int) width, (int) height, false);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			byImage = outputStream.toByteArray();

			CLOG.info("++ 이미지 Length : " + byImage.length);
		}
		return byImage;
	}

	/**
	 * Decodes byImage and forces it to exactly 274 x 42 pixels whatever its aspect ratio, then
	 * re-encodes it as JPEG at quality 100. Null input returns null.
	 */
	public static byte[] getScaledNoticeImageData(Activity mActivity, byte[] byImage)
	{
		CLOG.info(">> getScaledNoticeImageData()");

		int width  = 274;
		int height = 42;

		byte[] byteTempImage = null;
		if (byImage != null)
		{
			Bitmap bm = BitmapFactory.decodeByteArray(byImage, 0, byImage.length);
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, false);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			byteTempImage = outputStream.toByteArray();

			CLOG.info("++ 이미지 Length : " + byteTempImage.length);

		}

		return byteTempImage;
	}


	/**
	 * 앱설치 체크
	 */
	public static Boolean inInstalled(Context ctx, String packagename)
	{
		// Looks the package up by name; only NameNotFoundException produces false, so any package
		// the manager can resolve counts as installed.
		LOG.debug(">> inInstalled:" + packagename);
		PackageManager pm = ctx.getPackageManager();
		try
		{
			pm.getApplicationInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e)
		{
			LOG.debug(">> e " + e.getStackTrace());
			return false;
		}
		return true;

	}

	/**
	 * Compares dotted major.minor.revision strings as numbers and returns one of the POPUP_KIND
	 * codes or 0. For current "1.2.3", server "1.3.0" gives 1005, "1.2.4" gives 1006, and "1.1.9"
	 * or "0.9.9" gives 0. A null or empty server version returns 0 without parsing. Each string
	 * needs at least three numeric parts, or NoSuchElementException or NumberFormatException is
	 * thrown; any extra parts are ignored.
	 */
	public synchronized static int checkVersion(String strCurVersion, String strServerVersion) {

		TBLog.i("test", ">> checkVersion()");
		TBLog.i("test", "++ curAppVer : " + strCurVersion);
		TBLog.i("test", "++ serverAppVer : " + strServerVersion);

		int nResult = 0;
		if(strServerVersion != null && !strServerVersion.equals("")) {

			StringTokenizer curVerStringToken = new StringTokenizer(strCurVersion, ".");
			String strMajorCurVer = curVerStringToken.nextToken();
			String strMinorCurVer = curVerStringToken.nextToken();
			String strRevisionCurVer = curVerStringToken.nextToken();

			StringTokenizer serverVerStringToken = new StringTokenizer(strServerVersion, ".");
			String strMajorServerVer = serverVerStringToken.nextToken();
			String strMinorServerVer = serverVerStringToken.nextToken();
			String strRevisionServerVer = serverVerStringToken.nextToken();

			int nServerVerMajor = Integer.parseInt(strMajorServerVer);
			int nCurVerMajor = Integer.parseInt(strMajorCurVer);

			int nServerVerMinor = Integer.parseInt(strMinorServerVer);
			int nCurVerMinor = Integer.parseInt(strMinorCurVer);

			int nServerVerRevision = Integer.parseInt(strRevisionServerVer);
			int nCurVerRevision = Integer.parseInt(strRevisionCurVer);

			// 메이져 버젼비교
			if(nServerVerMajor > nCurVerMajor) {
				// 첫자리수가 다를경우에는 무조건 업데이트
				nResult = POPUP_KIND_MUST_UPDATE;
			}

			// 첫번째 자리수가 같고 마이너일때
			else if(nServerVerMajor == nCurVerMajor && nServerVerMinor > nCurVerMinor) {
				nResult = POPUP_KIND_MUST_UPDATE;
			}

			// 첫번째, 두번째 자리수가 같고 패치버젼이 있을때
			else if(nServerVerMajor == nCurVerMajor && nServerVerMinor == nCurVerMinor && nServerVerRevision > nCurVerRevision) {
				nResult = POPUP_KIND_CHOICE_UPDATE;
			}
		}

		return nResult;
	}


	public static boolean updateApp (final Context mContext,final String buttonId) {

		CLOG.info(">> updateApp()");

		if (inInstalled (mContext,"com.skt.skaf.A000Z00040") && buttonId!=null && buttonId.equals("POPUP_BUTTON_1")) {
			//t-store 앱이 있는경우
			try {
				Intent launchIntent = null;

		    	// 스토어에서 선언한 intent 호출이 안되어서 인텐트를 재정의 하여 처리함.
		    	PackageManager pm = mContext.getPackageManager();
		    	Intent intent = new Intent();
		    	// getLaunchIntentForPackage can return null; the NullPointerException on the next
		    	// line is then caught below and reported as false.
		    	launchIntent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
		    	// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
		    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	launchIntent.setAction("COLLAB_ACTION");
		    	launchIntent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000131401/0".getBytes());
		    	launchIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

		    	mContext.startActivity(launchIntent);

			} catch (Exception e) {
				CLOG.error(e);
				return false;
			}
		} else if (buttonId!=null && buttonId.equals("POPUP_BUTTON_3")) {

			 try {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id="+"com.skt.smartbill"));//실제 패키지명
					mContext.startActivity(intent);

			 } catch(Exception e) {

				 CLOG.error(e);
				return false;
			}
		 } else {
			return false;
		}

		return true;
	}

	/**
	 * Hides the soft keyboard for the window holding mEd; flag 0 hides it however it was shown.
	 */
	public static void hideKeyPad (Context mContext, EditText mEd)
	{
		CLOG.info(">> hideKeyPad()");

		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEd.getWindowToken(), 0);
	}

	/**
	 * Same as showKeyboard except that it passes flag 0 instead of SHOW_IMPLICIT.
	 */
	public static void openKeyPad (Context mContext, EditText mEd)
	{
		CLOG.info(">> openKeyPad()");

		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEd, 0);
	}

	/**
	 * Turns "1234-05-06 07:08" into "12340506" by removing every "-" and keeping the first eight
	 * characters; fewer than eight characters left throws.
	 */
	public static String changeDateNum (String strSource)
	{
		CLOG.info(">> changeDateNum()");

		return strSource.replace("-", "").substring(0, 8);
	}

	/**
	 * Lists every month from the start to the end inclusive as year-and-month strings, rolling
	 * month 13 into January of the next year.
	 */
	public static String[] diffDate (String startYear, String startMonth, String endYear, String endMonth)
	{
		CLOG.info(">> changeDateNum()");

		int nStartYear  = Integer.parseInt(startYear);
		int nEndYear    = Integer.parseInt(endYear);
		int nStartMonth = Integer.parseInt(startMonth);
		int nEndMonth   = Integer.parseInt(endMonth);

		CLOG.info(">> changeDateNum() :: " + nStartYear + ", " + nEndYear + ", " + nStartMonth + ", " + nEndMonth);

		int nMonth  = nStartMonth;
		int nYear   = nStartYear;
		// Inclusive month count, e.g. 1000/11 to 1001/2 gives 12 + 2 - 11 + 1 = 4, producing
		// "100011", "100012", "100101", "100102". An end before the start gives a negative length
		// and NegativeArraySizeException; an equal start and end gives one entry.
		int nArrayLen = (((nEndYear - nStartYear) * 12) + nEndMonth - nStartMonth) + 1;

		String str = "";
		String[] aryMonth = new String[nArrayLen];
		for (int i = 0; i < nArrayLen; i++)
		{
			if (nMonth > 12)
			{
				nMonth = 1;
				++nYear;
			}

			str = nYear + (nMonth < 10 ? "0" : "") + nMonth;

			aryMonth[i] = str;
			++nMonth;
		}

		return aryMonth;
	}

	/**
	 * Parses "yyyy.MM.dd" input and re-formats it with strToFormat, which defaults to yyyyMMdd, so
	 * "1234.05.06" becomes "12340506". Null, empty or unparsable input returns null.
	 * SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year instead of
	 * failing.
	 */
	public static String changeDateFormat (String strDate, String strToFormat)
	{
		String strRet = null;
		if (strDate == null) return strRet;
		if (strDate.length() < 1) return strRet;

		try
		{
			if (strToFormat == null) strToFormat = "yyyyMMdd";

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

			Date d1 = dateFormat.parse(strDate);
			dateFormat.applyPattern(strToFormat);
			strRet = dateFormat.format(d1);
		} catch (Exception e)
		{
			CLOG.error(e);
		}

		return strRet;
	}

	/**
	 * The reverse of the overload above: "12340506" becomes "1234.05.06", and null, empty or
	 * unparsable input returns null.
	 */
	public static String changeDateFormat (String strDate)
	{
		String strRet = null;
		if (strDate == null) return strRet;
		if (strDate.length() < 1) return strRet;

		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

			Date d1 = dateFormat.parse(strDate);
			dateFormat.applyPattern("yyyy.MM.dd");
			strRet = dateFormat.format(d1);
		} catch (Exception e)
		{
			CLOG.error(e);
		}

		return strRet;
	}

	/*
	 * 1) 디렉토리 형태 여부 확인  (했으면 디렉토리, 안했으면 파일)
	 * 2) listFies 파일 또는 디렉토리 형태라 확인. 배열을 뽑아낸다.
	 * 		2-1) 배열의 길이가 0 와 같다면 (하위 디렉토리나 파일이 없다면) 그냥 삭제.
	 * 		2-2) 배열의 길이가 0 이 이상이라면 다시 루프를 재귀 호출 한다.
	 * 3) 수반된 내용까지 모두 삭제한다.
	 */
	public static void deleteWidthSubThings(File inputDir){
		// Deletes children before their folder, because File.delete removes only empty
		// directories. The folder's own delete is tried after each child, so it succeeds once the
		// last child is gone. listFiles returns null for an unreadable folder, which throws here.
		if (inputDir.isDirectory()){
			if (inputDir.listFiles().length==0){
				inputDir.delete();
			}else{
				File [] temp = inputDir.listFiles();
				for (int i=0;i<temp.length;i++){
					deleteWidthSubThings(temp[i]);
					inputDir.delete();
				}
			}
		} else{
			inputDir.delete();
		}
	}

	public static void setGlobalFont(Context context, ViewGroup rootView) {
	}

	/**
	 * 결제일시 문자열(yyyyMMddHHmmss 또는 yyyyMMddHHmm)을 표시용 날짜 포맷으로 변환한다.
	 * @param time
	 * @param isDayExist true 이면 yyyy년MM월dd일(HH:mm), false 이면 yy/MM/dd
	 * @return
	 */
	public static String invertPayDateFormat(String time, boolean isDayExist) {
		CLOG.debug(">> invertShortDateFormat");
		if (time == null || time.trim().length() == 0) {
			return "";
		}
		SimpleDateFormat formatter = null;
		// A 14-character input selects the pattern with seconds; any other length is parsed as
		// yyyyMMddHHmm.
		if(time.length() == 14){
			formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		}else{
			formatter = new SimpleDateFormat("yyyyMMddHHmm");
		}

		// ParsePosition makes parse report failure instead of throwing, e.g. "abc" returns
		// "abc:Format Error=" followed by the position's toString.
		ParsePosition pos = new ParsePosition(0);
		Date formatTime = formatter.parse(time, pos);

		if (pos.getErrorIndex() > -1) {
			return time + ":Format Error=" + pos;
		} else {
			formatter = null;
			if (isDayExist) {
				formatter = new SimpleDateFormat("yyyy년MM월dd일(HH:mm)");
			} else {
				formatter = new SimpleDateFormat("yy/MM/dd");
			}
			// "12340506070809" gives "1234년05월06일(07:08)" when isDayExist is true and "34/05/06"
			// when it is false.
			return formatter.format(formatTime);
		}
	}

	/**
	 * 파일명에 해당 기호가 포함되어 있다면 true
	 * @param fileName
	 * @return
	 */
	public static boolean containSymbol(String fileName) {
		CLOG.debug(">> containSymbol");
		boolean isContains = false;
		// Tests for nine characters: ? \ / : * " < > |. A null fileName throws
		// NullPointerException.
		if(fileName.contains("?") || fileName.contains("\\") ||
			fileName.contains("/") || fileName.contains(":") ||
			fileName.contains("*") || fileName.contains("\"") ||
			fileName.contains("<") || fileName.contains(">") ||
			fileName.contains("|")) {

			isContains = true;
		}
		return isContains;
	}

	public static boolean isOffLine(Context context){
		CLOG.debug(">> isOffLine");

		// A pending reset-data change counts as online straight away, before member data is
		// checked.
		if(SB_DataManager.getInstance(context).isResetDataChanged()) return false;

		SB_Data.MemberDao memberData = SB_DataManager.getInstance(context).getMemberDao();
		// Offline unless a member record exists with a non-empty grade other than "N" and mobile
		// data or Wi-Fi is on; no record or grade "N" stays offline even with a network.
		boolean isOffLine = true;

		if(memberData!= null){
			if(memberData.grade != null && memberData.grade.length() != 0 && !memberData.grade.equalsIgnoreCase("N")){
				if(NetworkUtils.isNetworkEnabled(context) || NetworkUtils.isWifiEnabled(context)){
					//선멤버이면서 망이 켜져있으면 false
					isOffLine = false;
				}
			}
		}
		return isOffLine;
	}

	/**
	 * Scales the image to the full device width with its aspect ratio kept, then re-encodes it as
	 * JPEG at quality 100; null input returns null. For example a 400 x 200 image on a screen 1080
	 * pixels wide gets height 200 / 400 * 1080 = 540.
	 */
	public static byte[] getSBImageData(Context mContext, Activity mActivity, byte[] byImage)
	{
		CLOG.info(">> getSBImageData()");

		double height,width;
		int mDeviceHeight, mDeviceWidth, bmpHeight, bmpWidth;

		byte[] byteTempImage = null;
		if (byImage != null)
		{
			//높이 넓이
			DisplayMetrics mertics = new DisplayMetrics();
	        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mertics);
	        mDeviceHeight= mertics.heightPixels;
	        mDeviceWidth= mertics.widthPixels;

	        //이미지 높이
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth and outHeight without decoding pixels, so the size
			// is read before the full decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(byImage, 0, byImage.length, options);

			bmpHeight = options.outHeight;

			//이미지 넓이
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(byImage, 0, byImage.length, options);

			bmpWidth = options.outWidth;

			//이미지 비율에 의한 넓이 높이 구하기
			width = mDeviceWidth;
			height = bmpHeight / (double) bmpWidth *width;
			LOG.debug( "++ bmpHeight: " + bmpHeight );
			LOG.debug( "++ height: " + height );
			LOG.debug( "++ bmpWidth: " + bmpWidth );
			LOG.debug( "++ width: " + width );

			// Bytes that are not an image make decodeByteArray return null, and createScaledBitmap
			// then throws.
			Bitmap bm = BitmapFactory.decodeByteArray(byImage, 0, byImage.length);
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, (int) width, (int) height, false);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			byteTempImage = outputStream.toByteArray();

			CLOG.info("++ 이미지 Length : " + byteTempImage.length);
		}

		return byteTempImage;
	}

	/**
	 * Hyphenates a digit string: 10 characters split 3-3-4 and any other length 3-4-4.
	 * "0001112222" becomes "000-111-2222" and "00011112222" becomes "000-1111-2222". Other lengths
	 * below 11 throw StringIndexOutOfBoundsException, and characters after the eleventh are
	 * dropped.
	 */
	public static String changeMdnString(String mdnstr){
		String returnStr = mdnstr;
		if(mdnstr.length() == 10){
			returnStr = mdnstr.substring(0, 3);
			returnStr = returnStr +"-"+mdnstr.substring(3, 6);
			returnStr = returnStr +"-"+mdnstr.substring(6, 10);
		}else {
			returnStr = mdnstr.substring(0, 3);
			returnStr = returnStr +"-"+mdnstr.substring(3, 7);
			returnStr = returnStr +"-"+mdnstr.substring(7, 11);
		}

		return returnStr;
	}

	/**
	 * Checks up to seven tasks from getRunningTasks and returns true when any task's top activity
	 * class name equals key. The platform has deprecated that call, and it now mostly reports the
	 * caller's own tasks.
	 */
	public static boolean isTopActivity(Context context, String key){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(7);
        for(ActivityManager.RunningTaskInfo temp: task){
        	if(temp.topActivity.getClassName().equals(key)){
        		return true;
        	}
        }
        return false;
}

	/**
	 * 앱 실행 및 설치
	 * @param context
	 * @param tStoreProductId
	 * @param googleMarketId
	 */
	public static void installAppMarket(Context context, String tStoreProductId, String googleMarketId){
		CLOG.debug(">> installAppMarket()  tStoreProductId=" + tStoreProductId + " / googleMarketUrl=" + googleMarketId);
		if (inInstalled (context,"com.skt.skaf.A000Z00040")) {

			try {
				Intent launchIntent = null;

				PackageManager pm = context.getPackageManager();
				Intent intent = new Intent();
				launchIntent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setAction("COLLAB_ACTION");
				launchIntent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+tStoreProductId+"/0").getBytes());
				launchIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

				context.startActivity(launchIntent);

			} catch (Exception e) {
				CLOG.error(e);

				//T STORE 실행 실패시 구글 마켓으로...
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("market://details?id=" + googleMarketId));//실제 패키지명
				context.startActivity(intent);
			}

		}else{
			//T STORE 비설치시 구글 마켓으로...
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("market://details?id="+googleMarketId));//실제 패키지명
				context.startActivity(intent);

			}catch(Exception e){
				CLOG.error(e);
			}
		}
	}

	public static void setTextViewWidthReSize (TextView tv, float leftWidth)
	{
		// Measures the whole current text with the view's paint. While it is wider than leftWidth
		// pixels, the size drops by one pixel and the method recurses, with no lower bound on the
		// size.
		if (leftWidth < tv.getPaint().measureText(tv.getText().toString()))
		{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1);
			setTextViewWidthReSize(tv, leftWidth);
		}
	}

	/**
	 * URL-encodes each entry as key=value in UTF-8 and joins them with "&" in the map's iteration
	 * order. count advances for every entry, including skipped ones with a null key or value, so
	 * "&" placement depends on position. For example {a=1, b=null} yields "a=1&", while {a=null,
	 * b=1} yields "b=1".
	 */
	public static String addParameters(Map<String, String> map) throws UnsupportedEncodingException
	{
        StringBuilder sb = new StringBuilder("");
        Set<Map.Entry<String, String>> m = map.entrySet();
        int count = 0;
        for(Map.Entry<String, String> entry : m){

        	if(entry.getKey() != null && entry.getValue() != null){
        		// URLEncoder uses form encoding: a space becomes "+", and "&" or "=" inside a key
        		// or value is percent-escaped, so it cannot split the pairs.
        		sb.append(URLEncoder.encode(entry.getKey(),"utf-8"));
                sb.append("=");
        		sb.append(URLEncoder.encode(entry.getValue(),"utf-8"));

                if(count < m.size()-1)
                        sb.append("&");

            }
        	CLOG.debug("++ sb:" + sb.toString());
        	count++;
        }
        return sb.toString();
    }

	/**
	 * Builds the same string as addParameters but prints and swallows UnsupportedEncodingException
	 * instead of throwing it; the Java platform is required to support UTF-8.
	 */
	public static String makeParameterString(Map<String, String> map){

        StringBuilder sb = new StringBuilder("");
        Set<Map.Entry<String, String>> m = map.entrySet();
        int count = 0;
        for(Map.Entry<String, String> entry : m){

        	if(entry.getKey() != null && entry.getValue() != null){
        		 try {
						sb.append(URLEncoder.encode(entry.getKey(),"utf-8"));
						sb.append("=");
	        			 sb.append(URLEncoder.encode(entry.getValue(),"utf-8"));
	        	} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
	        	}
                if(count < m.size()-1)
                        sb.append("&");
            }
        	count++;
        }
        return sb.toString();
	}


	/**
	 * 리스트뷰 자식 뷰의 총 높이를 측정하여 그 높이의 합계를 리스트뷰
	 * LayoutParams 의 높이로 설정한다. Height 가 WRAP_CONTENT 로 설정되어 있어야 한다.
	 *
	 * (리스트뷰 레이아웃에서 height : wrap_content 로 할 경우)
	 */
	public static void setListViewLayout(ListView list) {
		// Each row is built through the adapter with no recycled view and measured with spec 0
		// (UNSPECIFIED), so it reports its natural height. Dividers go only between rows: 3 rows
		// of 50 px with 2 px dividers give 150 + 4 = 154. An empty adapter leaves a height of
		// minus one divider.
		ListAdapter adapter = list.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = adapter.getView(i, null, list);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			totalHeight += (list.getDividerHeight() * (count - 1));
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.height = totalHeight;

			list.setLayoutParams(params);
			list.requestLayout();
		}
	}

	public static boolean isNull(String str){
		boolean result = false;
		try {
			// True for null or an empty string; a string of spaces counts as not null.
			if(  str == null || "".equals(str) || str.isEmpty() || str.length()==0){
				result = true;
			}else{
				result = false;
			}

		}
		catch (Exception e) {
			result = false;
		}

		return result;
    }

	/**
	 * Removes every "-" and parses the rest as yyyyMMdd, so "1234-05-06" and "12340506" give the
	 * same Date. Null or unparsable input returns null.
	 */
	public static Date StringToData(String date) {

        String dateText = date;
            try{
                dateText = dateText.replaceAll("-", "");
                return new SimpleDateFormat("yyyyMMdd").parse(dateText);
            }catch(Exception e){
                return null;
            }
    }

	/**
	 * 휴대폰 번호 형식인지 확인하는 메소드
	 * @param data 확인할 번호
	 * @return true or false ( true : 휴대폰 번호 형식인 경우, false : 아닌 경우)
	 */
	public static boolean isValidCellPhoneNumber(String data) {


		// Allows whitespace around the number, a prefix from 010 to 019, then a 3-4 digit group
		// and a 4-digit group. Hyphens, ")" or spaces may follow the prefix, and hyphens or spaces
		// may precede the last group. "010-000-0000", "019 1111 2222" and "01111112222" match,
		// while a leading "(" fails. Null data throws NullPointerException from matcher.
		String regEx = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$";

		Pattern mcellPhone =  Pattern.compile(regEx);
	    Matcher matcher = mcellPhone.matcher(data);

	    return matcher.matches();
	}

	public static void showKeyboard(Context context, EditText view) {
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
 	}

	/**
	 * Multiplies dp by densityDpi / 160 and truncates toward zero, e.g. 10 dp at 420 dpi gives
	 * 26.25, stored as 26.
	 */
	public static int DPtoPX(Context context, float dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int pixel = (int)(dp * ( displayMetrics.densityDpi / 160f));

		return pixel;
	}

	public static int PXtoDP(Context context, float px)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The inverse of DPtoPX, also truncated: 100 px at 420 dpi gives 38.09, stored as 38.
		int dp = (int) (px / (displayMetrics.densityDpi / 160f));

		return dp;
	}

	public static void callDial(Activity act, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call. tel is
		// not encoded, so a "#" in it starts the URI fragment.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		act.startActivity(callIntent);
	}

	/**
	 * 문장 안에서 처음 나오는 단어에 색을 입힌다.
	 */
	public static SpannableStringBuilder setWordColor(String word, String sentence, String color) {
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a color name and throws
		// IllegalArgumentException otherwise. An empty word matches at index 0 and adds a
		// zero-length span.
		SpannableStringBuilder ssb = new SpannableStringBuilder(sentence);
		int start = sentence.indexOf(word);
		if (start >= 0) {
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	/**
	 * 문장 안에서 처음 나오는 단어에 색과 크기(dip)를 입힌다.
	 */
	public static SpannableStringBuilder setWordColorSize(String word, String sentence, String color, int size) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(sentence);
		int start = sentence.indexOf(word);
		if (start >= 0) {
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// AbsoluteSizeSpan with dip set to true reads size as density-independent pixels, not
			// raw pixels.
			ssb.setSpan(new AbsoluteSizeSpan(size, true), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	/**
	 * 문장 안에서 처음 나오는 단어를 굵게 표시한다.
	 */
	public static SpannableStringBuilder setWordBold(String word, String sentence) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(sentence);
		int start = sentence.indexOf(word);
		if (start >= 0) {
			// Only the first match is bolded; later copies of word in sentence stay plain.
			ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	public static SpannableString setWordUnderLine(String text) {
		SpannableString content = new SpannableString(text);
		// Unlike the word helpers above, this underlines the whole text, with span flags 0.
		content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return content;
	}

	public static String getMillToDate(long mills, String pattern) {
		// Uses the default time zone and locale; an invalid pattern throws
		// IllegalArgumentException from the SimpleDateFormat constructor.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mills);
		return formatter.format(cal.getTime());
	}

	/**
	 * Re-formats between any two patterns, e.g. "12340506" from "yyyyMMdd" to "yyyy-MM-dd" gives
	 * "1234-05-06". Null, empty or unparsable input and a bad pattern are all caught and return
	 * null.
	 */
	public static String changeDateFormat (String strDate, String strFromFormat, String strToFormat)
	{
		String strRet = null;
		if (strDate == null) return strRet;
		if (strDate.length() < 1) return strRet;

		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat(strFromFormat);

			Date d1 = dateFormat.parse(strDate);
			dateFormat.applyPattern(strToFormat);
			strRet = dateFormat.format(d1);
		} catch (Exception e)
		{
			CLOG.error(e);
		}

		return strRet;
	}

	/**
	 * Returns null for null or empty input, an unparsable value or an invalid pattern, each logged
	 * through CLOG.
	 */
	public static Date getDateFromString(String strDate, String strFormat)
	{
		Date date = null;
		if (strDate == null) return date;
		if (strDate.length() < 1) return date;

		try
		{
			date = new SimpleDateFormat(strFormat).parse(strDate);
		} catch (Exception e)
		{
			CLOG.error(e);
		}

		return date;
	}

	/**
	 * yyyyMMdd 형식의 생년월일로 만 나이를 구한다. 파싱 실패시 99
	 */
	public static int getAge(String birthDate) {
		int adjust;
		int nowYear;
		int birthYear;
		try {
			Date birth = new SimpleDateFormat("yyyyMMdd").parse(birthDate);
			Calendar now = Calendar.getInstance();
			Calendar birthCal = Calendar.getInstance();
			birthCal.setTime(birth);

			// Subtracts a year when this year's birthday is still ahead: an earlier current month,
			// or the same month with an earlier day. Born "12340615" and checked on 05-01 of year
			// 1300, the age is 1300 - 1234 - 1 = 65.
			adjust = 0;
			if (now.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
					|| (now.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
				adjust = -1;
			}
			nowYear = now.get(Calendar.YEAR);
			birthYear = birthCal.get(Calendar.YEAR);
		} catch (Exception e) {
			return 99;
		}
		return nowYear - birthYear + adjust;
	}

	public static boolean isValidDate(String date) {
		Log.e("devlog", "date : " + date);
		// Dots and surrounding spaces are removed, then fixed positions are read. At least eight
		// digit characters must remain, or substring or parseInt throws, and nothing here catches
		// it.
		String dateText = date.replaceAll("\\.", "").trim();
		int year = Integer.parseInt(dateText.substring(0, 4));
		int month = Integer.parseInt(dateText.substring(4, 6));
		int day = Integer.parseInt(dateText.substring(6, 8));
		Log.e("devlog", "year : " + year);
		Log.e("devlog", "month : " + month);
		Log.e("devlog", "day : " + day);

		if (month < 1 || month > 12) {
			return false;
		}
		if (day < 1 || day > 31) {
			return false;
		}
		// 30일까지 있는 달
		if (day >= 31 && (month == 4 || month == 6 || month == 9 || month == 11)) {
			return false;
		}
		// February allows up to 29 days when the year is divisible by 4 and 28 otherwise.
		if (month == 2) {
			if (year % 4 == 0) {
				return day < 30;
			}
			return day < 29;
		}
		return true;
	}

	public static int dpToPixel(Context context, int dp) {
		// Uses the display density through TypedValue and truncates, e.g. 10 dp at density 2.625
		// gives 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static String makeSBFullUrl(String path) {
		// No separator is added, so path should start with "/".
		return "https://m.smartbill.example/m" + path;
	}

	public static boolean isSKTMember(Context context) {
		// A missing preference defaults to "", so only a stored "S" gives true.
		return "S".equals(SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", ""));
	}

	public static Bitmap getImageFromDB(Context context,String file_url) {

		String whereCause = null;
		List<SB_Data.ImageDao> imageDaoList= null;
		Bitmap image = null;

		// Returns null for a null url, no matching row, null binary data or bytes that do not
		// decode to a bitmap.
		if(file_url == null){
			return null;
		}

		// Query ImageTable
		whereCause = "file_url = ";
		// The value is spliced into the SQL WHERE text as a string literal, so each quote is
		// doubled: a'b becomes 'a''b'.
		whereCause += "'"+ file_url.replace("'", "''") + "'" ;
		imageDaoList = SB_DBManager.getInstance(context).selectImageTable(whereCause, null);
		if(imageDaoList != null && imageDaoList.size() > 0){
			byte[] binaryData = imageDaoList.get(0).binary;
			if(binaryData != null){
				try {
					image = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/**
	 * 보안 키패드 모듈에서 intent 로 전달된 암호화 데이터를 복호화하는 과정
	 * @param intentName --intent 객체 명
	 * @param intent	-- intent 객체
	 * @return		the original data when decryption succeeds, an empty array when decryption fails
	 */
	public static byte[] getDecryptedResult(Context context,String intentName, Intent intent){

		// Reads the bytes under intentName from the intent's extras and passes them to
		// KeyDataManager for decryption. An intent without extras makes getExtras() return null
		// and throws NullPointerException, which is not caught.
		byte[] encrypted = null; // encrypted data

		encrypted = intent.getExtras().getByteArray(
				intentName);

		// intent 객체로부터 전달된 암호화된 데이터를  복호화
		// 복호화에 실패할 경우 빈 바이트 배열을 응답으로 보냄
		byte[] return_value = new byte[0];
		try {
			return_value = KeyDataManager.getInstance(context)
					.getDecryptedData(encrypted);
		} catch (KeyDataException e) {
			e.printStackTrace();
		}

		// A null result from the decryptor is also mapped to an empty array, so callers check only
		// the length.
		if(return_value == null){
			return_value = new byte[0];
		}
		return return_value;
	}

}
