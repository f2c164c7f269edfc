/*
 * Serves a local HTTP API whose path selects a job: liveness checks, version and certificate
 * listings, scraping runs, a reset of all scraping sessions, and per-token local file storage.
 * handle reads parameters from the query string for GET or from the body otherwise, picks out the
 * callback and data values, dispatches on the path and writes the JSON reply, wrapped as a JSONP
 * call when a valid callback name is given. Scraping runs use SASManager instances kept in
 * sessions under a generated id, so a client can reuse one; lastUsed stamps kept sessions, and a
 * cleaner task runs every minute with this handler.
 */
package kr.co.solledor.sasapi.engine.task;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.SASRunCompletedListener;
import kr.co.solledor.sasapi.cert.CertManager3;
import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.common.SASEnvironment;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.crypt.SeedPublic;
import kr.co.solledor.sasapi.scriptengine.ScriptEngine;
import kr.co.solledor.sasapi.util.Base64;
import kr.co.solledor.sasapi.util.Files;
import kr.co.solledor.sasapi.util.MultiLang;
import kr.co.solledor.sasapi.util.StringUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HttpTask implements HttpHandler {
	
	/**
	 * Static, so one listener is shared by every HttpTask instance; addTaskRunCompletedListener
	 * replaces it rather than adding to a list.
	 */
	private static SASRunCompletedListener completionListener = null;
	/**
	 * Maps a session id string to its SASManager. These maps are package-visible and handed to the
	 * cleaner through this instance, so it and the request thread both touch them.
	 */
	Map sessions = new HashMap();
	/**
	 * Maps a session id to the Date of its last SCRAP call, set only for sessions kept with Dsnc
	 * "S".
	 */
	Map lastUsed = new HashMap();
	
	public HttpTask() {
		// Each instance starts its own single-thread scheduler; the cleaner runs immediately and
		// then once a minute for the life of the process.
		SessionCleaner sessionCleaner = new SessionCleaner(this);
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(sessionCleaner, 0, 1, TimeUnit.MINUTES);
	}
	
	/**
	 * Releases every stored SASManager and empties both maps. The reply is always sent with status
	 * 200; failure is reported only through ErrorCode 99999999 in the body.
	 */
	private String clearAllSessions(HttpExchange he) throws IOException {
		Headers headers = he.getResponseHeaders();
		headers.set("Content-Type", "text/html;charset=UTF-8");
		headers.set("Access-Control-Allow-Origin", "*");
		// Length 0 makes the server stream the body in chunked form, so headers can be sent before
		// the JSON is built.
		he.sendResponseHeaders(200, 0);

		String errorCode = "00000000";
		String errorMessate = "SAS Session All Clear Success!";

		JSONObject output = new JSONObject();
		JSONObject result = new JSONObject();

		try {
			if(sessions != null && !sessions.isEmpty()) {
				for(Iterator iter = sessions.keySet().iterator(); iter.hasNext();){
					String sessionId = (String) iter.next();
					SASManager sasMgr = (SASManager)sessions.get(sessionId);
					if (sasMgr != null) {
						// The script context is entered on this thread before release, the same
						// step runScrap takes before using a manager.
						ScriptEngine.contextEnter();
						sasMgr.release();
					}
				}
				sessions.clear();
				if(lastUsed != null && !lastUsed.isEmpty()) lastUsed.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = "99999999";
			errorMessate = "SAS Session All Clear Fail!";
		} finally {
			// Runs even after a failed release, so the handler always ends with empty maps and no
			// stale references.
			sessions = new HashMap();
			lastUsed = new HashMap();
		}

		output.put("ErrorCode", errorCode);
		output.put("ErrorMessage", errorMessate);
		output.put("Result", result);

		return output.toJSONString();
	}
			
	/**
	 * Runs the modules in InputList on one SASManager, in order, and collects each module's JSON
	 * result. With no SAS_SessinID a new manager is created and stored under its hashCode string;
	 * Dsnc "S" keeps it and returns the id, any other Dsnc releases and forgets it. The finished
	 * reply is also passed to the completion listener.
	 */
	private String runScrap(HttpExchange he, String data) throws IOException {
		
		Headers headers = he.getResponseHeaders();
		long locStartTime = System.currentTimeMillis(); 
		String errorCode = "";
		String errorMessate = "";

		headers.set("Content-Type", "text/html;charset=UTF-8");
		headers.set("Access-Control-Allow-Origin", "*");
		he.sendResponseHeaders(200, 0);
		
		JSONParser parser = new JSONParser();
		JSONObject output = new JSONObject();
		JSONObject result = new JSONObject();
		JSONArray inputList = null;
		JSONArray resultList = new JSONArray();
		String dsnc = "";
		String sessionId = "";
		JSONObject inData = null;
		SASManager sasmgr = null;
		
		String errorLang = ""; // 에러 메시지 언어
		// The cast keeps only the low 32 bits of the clock, so the id can be negative; it only
		// tags log lines and listener calls.
		int currentId = (int)System.currentTimeMillis();
		
		
		try {
			if(data == null) data = "";
			try{
				inData = (JSONObject) parser.parse(data);
			} catch (Exception ex) {
				// With unparsable JSON there is no ErrorLang field, so the language of the error
				// text is guessed from markers in the raw text.
				if (data.indexOf("/JPN/") >= 0) errorLang = "JPN";
				else if (data.indexOf("/ENG/") >= 0) errorLang = "ENG";
			}

			// 요청 내용에 비밀번호와 암호화 키가 포함되므로 길이만 기록한다.
			Logger.log("scrap param length : " + data.length());
			
			if(inData == null) {
				errorCode = "80000001"; // Data Parsing Error.
				errorMessate = MultiLang.getErrorMessage(errorCode, errorLang);
				output.put("ErrorCode", errorCode);
				output.put("ErrorMessage", errorMessate);
				output.put("Result", result);
			} else {
				String trans = "";
				String proxyHost = "";
				String proxyPort = "";
				String proxyId = "";
				String proxyPwd = "";
				String ts = "";
				String tsp = "";
				try {
					inputList = (JSONArray) inData.get("InputList");
					dsnc = (String) inData.get("Dsnc");
					
					trans = (String) inData.get("Trans");
					// Overwrites the guessed language once the JSON parsed, which may set it to
					// null when the field is absent.
					errorLang = (String) inData.get("ErrorLang");
					
					sessionId = (String) inData.get("SAS_SessinID"); 
					proxyHost = (String) inData.get("ProxyHost");
					proxyPort = (String) inData.get("ProxyPort");
					proxyId = (String) inData.get("ProxyUser");
					proxyPwd = (String) inData.get("ProxyPassword");
					ts = (String) inData.get("TrustStore");
					tsp = (String) inData.get("TrustStorePassword");
				} catch (Exception e) {
					e.printStackTrace();
					inputList = null;
				}
				
				
				String deviceKey = null;
				try {
					deviceKey = (String) inData.get("random-bytes");
				} catch (Exception e) {
					e.printStackTrace();
					deviceKey = null;
				}
				
				boolean isError = false;
				boolean errNext = true;	
				
				// An empty or missing InputList is a success with an empty ResultList, and no
				// session is created or released.
				if(inputList == null || inputList.size() == 0) {
					result.put("ResultList", resultList);
					output.put("ErrorCode", "00000000");
					output.put("ErrorMessage", "");
					output.put("Result", result);
				} else {
					SeedPublic seed = null;
					if(StringUtil.isNull(sessionId)) { 
						try{
							sasmgr = SASManager.getInstance(false);
							// The key is the manager's hashCode as text, the same value returned
							// to the client as SAS_SessinID.
							sessions.put(String.valueOf(sasmgr.hashCode()), sasmgr);
							Logger.log("SAS_SessinID hashCode ; " + String.valueOf(sasmgr.hashCode()) );
							sessionId = String.valueOf(sasmgr.hashCode());
						} catch(SASException e) {
							e.printStackTrace();
						} catch(Exception e) {
							e.printStackTrace();
						}
					} 
					
					// Also serves the reuse case: an id the client sent that is no longer in the
					// map gives null and the 8000F104 branch below.
					sasmgr = (SASManager)sessions.get(sessionId);
					
					if(sasmgr != null) {
						ScriptEngine.contextEnter();
						
						if(deviceKey != null){
							byte key[] = null;
							
							try{
								// A random-bytes value that is not valid Base64 fails the whole
								// request with 8000F104 before any module runs.
								key = Base64.decode(deviceKey);
							}catch(Exception e){
								e.printStackTrace();
								errorCode = "8000F104";
								output.put("ErrorCode", errorCode);
								isError = true;
							}
							
							if(key != null) {
								seed = new SeedPublic();
								seed.driveKeyFromByteArray(key);
								
								seed.setBinaryMode(SeedPublic.BASE64_MODE);
								seed.setPrefix("|SASAPI_Encrypt|");
								
								// Registers the cipher under the name Crypto on the manager, so
								// the scripts it runs can reach it.
								sasmgr.setObject(seed, "Crypto");
							}
						}

						if(!isError) {
							// The Referer origin goes into process-wide environment settings, so
							// concurrent requests overwrite each other's value.
							SASEnvironment.setString("_SAS_CONFIG_APPNAME", extractOrigin( he.getRequestHeaders().getFirst( "Referer" ) ) );
						}

						if(!isError && !StringUtil.isNull(proxyHost) && !StringUtil.isNull(proxyPort)) {
							try{
								// A ProxyPort that is not a number makes parseInt throw, which is
								// reported as 80001011.
								sasmgr.setProxy(proxyHost, Integer.parseInt(proxyPort), proxyId, proxyPwd, ts, tsp);
							}catch(Exception e){
								e.printStackTrace();
								errorCode = "80001011";
								output.put("ErrorCode", errorCode);
								isError = true;
							}
						}

						
						if(!isError) {
							for(int i = 0; i < inputList.size(); i++) {
								JSONObject fnRes = null;
								String functionResult = null;
			
								try {
									fnRes = new JSONObject();
									JSONObject moduleInfo = (JSONObject) inputList.get(i);
									if(i == 0) Logger.log("==================== Mudule Start : [" + moduleInfo.get("Module") + "] ====================");
									functionResult = sasmgr.run(i, moduleInfo.toString());
									
									errNext = true;
									// errNext false stops the loop after this module's result is
									// added. That happens when the result text contains
									// CallBackfunc, or when Trans names this result's Job and its
									// Output ErrorCode is not 00000000. Example: three modules,
									// Trans "Login", and module two returns Job "Login" with
									// ErrorCode 80000002, so ResultList holds two entries and
									// module three never runs.
									if(functionResult.indexOf("CallBackfunc") >= 0) {
										errNext = false;
									}
								
									if(!StringUtil.isNull(trans)) {
										fnRes = (JSONObject)parser.parse(functionResult);
										if(trans.equals(fnRes.get("Job"))) {
											if(!"00000000".equals((String)((JSONObject)fnRes.get("Output")).get("ErrorCode"))) errNext = false;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									errNext = true;
									functionResult = "{\n" +
															"\"Output\": {\n" +
															"      \"ErrorCode\": \"8000F104\",\n" +
															"      \"ErrorMessage\": \"" + MultiLang.getErrorMessage("8000F104", errorLang) + "\"\n" +
															"   }\n" +
															"}";
								}
								if( !errNext ) {
									// parseJson returns null for text that is not a JSON object,
									// so such an entry appears as null in the array.
									resultList.add(parseJson(functionResult));
									break;
								}  else {
									resultList.add(parseJson(functionResult));
								}
							} // for
							
							if(seed == null) { 
								result.put("ResultList", resultList);
							} else {
								// With a device key, ResultList is one encrypted string of the
								// whole JSON array instead of an array.
								result.put("ResultList", seed.enc(resultList.toJSONString()));
							}
							output.put("ErrorCode", "00000000");
							output.put("ErrorMessage", "");
							output.put("Result", result);
							
							// Only Dsnc "S" hands the id back; "E" sends an empty id, and other
							// values leave the field out.
							if("S".equals(dsnc)) {
								result.put("SAS_SessinID", sessionId);
							} else if("E".equals(dsnc)) {
								result.put("SAS_SessinID", "");
							}
						}else {
							// ErrorCode was already set where isError was raised; this adds the
							// localized message, notifies the listener and returns at once.
							output.put("ErrorMessage", MultiLang.getErrorMessage(errorCode, errorLang));
							output.put("Result", result);
							data = output.toJSONString();
							notifyCompleted(currentId, data);	// 콜백 처리
							return data;
						}
					}else {
						errorCode = "8000F104";
						output.put("ErrorCode", errorCode);
						output.put("ErrorMessage", MultiLang.getErrorMessage(errorCode, errorLang));
						output.put("Result", result);
					}
					
					// Any Dsnc other than "S", including none, ends the session after this
					// request.
					if(!"S".equals(dsnc)) {
						try {
							sasmgr.release();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							sessions.remove(sessionId);
							lastUsed.remove(sessionId);
						}
					} else {
						// Kept sessions are time-stamped on every SCRAP call that uses them.
						lastUsed.put(sessionId, new Date());
					}
				}
					
			}
		} catch(Throwable t) {
			throw t;
		}
		data = output.toJSONString();
		Logger.log("http scrap end ! - currentId : " + currentId + " - 소요시간 : " +((float)(System.currentTimeMillis() - locStartTime)/1000.0f)+"초");
		notifyCompleted(currentId, data);	// 콜백 처리
		return data;
	}

	
	/**
	 * Splits a query string on & and then on =, keeping only the text between the first and second
	 * =; for example "a=1=2&b" gives a to "1" and b to "". Values are not URL-decoded here. A null
	 * query makes split throw, and the method then returns null.
	 */
	private static Map parseQuery(String query) {
		Map queryMap = new HashMap();
		String[] parameters = null;
		try {
			parameters = query.split("&");
			for ( String parameter : parameters ) {
				String [] p = parameter.split("=");
				if(p.length > 1) {
					queryMap.put(p[0], p[1]);
				} else {
					queryMap.put(p[0], "");
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
			queryMap = null;
		}
		
		return queryMap;
		
	}

	private static void notifyCompleted(int id, String data) {
		if(HttpTask.completionListener != null) {
			HttpTask.completionListener.onSASRunCompleted(id, data);
		}
	}
	
	/**
	 * Always encodes as UTF-8, whatever charset the request used, matching the charset declared in
	 * the response headers.
	 */
	private static void writeResponse( OutputStream os, String str ) throws IOException {
		byte[] buf = str.getBytes("UTF-8");
		if ( os != null && buf != null ) os.write( buf );
	}
	
	/**
	 * Stores, reads or deletes a file named by Token under a UserConfig folder, optionally
	 * encrypting or decrypting with the cipher keyed from random-bytes. The reply always carries
	 * ErrorCode and ErrorMessage; Result appears only after a successful GET.
	 */
	@SuppressWarnings("unchecked")
	private static String handleLocalData(HttpExchange he, String data) throws URISyntaxException, IOException {
		Headers headers = he.getResponseHeaders();
		String errorCode = "";
		
	
		headers.set("Content-Type", "text/html;charset=UTF-8");
		headers.set("Access-Control-Allow-Origin", "*");
		he.sendResponseHeaders(200, 0);

		JSONParser parser = new JSONParser();
		JSONObject output = new JSONObject();
		JSONObject result = new JSONObject();
		
		String errorLang = ""; // 에러 메시지 언어
		String command = "";
		String token = "";
		String baseDir = "";

		String osName = System.getProperties().getProperty("os.name");
		// On macOS the folder sits under the user's Documents; elsewhere it is the directory
		// holding the running jar or classes directory.
		if(osName.length() >= 3 && osName.substring(0, 3).compareToIgnoreCase("MAC") == 0)	{
			baseDir = "/Users/"+System.getProperties().getProperty("user.name")+"/Documents/Solledor/iSASService/";
		} else {
			CodeSource codeSource = HttpTask.class.getProtectionDomain().getCodeSource();
			File jarFile = null;
			try {
				jarFile = new File(codeSource.getLocation().toURI().getPath());
			} catch (URISyntaxException ex) {
				throw ex;
			}
			baseDir = jarFile.getParentFile().getPath();
		}
		
		Logger.log("UserConfig Dir Path ["+baseDir+"]");
		
		JSONObject inData = null;
		
		try {
			inData = (JSONObject) parser.parse(data);
		} catch (Exception ex) { }
		
		if(inData == null || inData.isEmpty()) {
			errorCode = "80000001";
		} else {
			// 요청에 암호화 키와 데이터가 포함되므로 키 목록만 기록한다.
			Logger.log("inData keys : " + inData.keySet());
			
			String cmd = "";
			String tk = "";
			String ed = "";
			String deviceKey = "";
			try {
				cmd = trimOrEmpty((String) inData.get("Job")).toUpperCase();
				tk = trimOrEmpty((String) inData.get("Token"));
				ed = trimOrEmpty((String) inData.get("Data")); 
				deviceKey = trimOrEmpty((String) inData.get("random-bytes"));
				// Keeps only Hangul syllables, ASCII letters, digits and whitespace, so a token
				// cannot hold slashes or dots and the file name stays inside UserConfig.
				tk = tk.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
			} catch(Exception e) { e.printStackTrace(); }

			// Later checks overwrite earlier codes. A missing Job also fails the command match
			// below, so it always ends as 80001002, and SET with empty Data reports 80001004 even
			// when Token is missing.
			if(StringUtil.isNull(cmd)) { // Function Name 이 없는 경우
				errorCode = "80001001";
			}
			if(StringUtil.isNull(tk)) { // Token 이 없는 경우
				errorCode = "80001003";
			}
			
			if("SET".equals(cmd)) { // 데이터 저장 모드
				if(StringUtil.isNull(ed)) { // Data 가 없는 경우
					errorCode = "80001004";
				}
				command = "SET";
			} else if("GET".equals(cmd)) { // 데이터 조회 모드
				command = "GET";
			} else if("CLEAR".equals(cmd)) { // 데이터 삭제 모드
				command = "CLEAR";
			} else {
				errorCode = "80001002";
			}
			token = tk;
			
			// File work runs only when every parameter check left errorCode empty.
			if(StringUtil.isNull(errorCode)) { // 파라미터 확인
				File dirFile = new File(new StringBuilder(baseDir).append("/UserConfig").toString());
				if(!dirFile.exists()) {
			        dirFile.mkdirs();
			        Logger.log("localData 폴더를 생성합니다.");
			     } else {
			    	 Logger.log("localData 폴더가 존재합니다.");
			     }
				
				File localFile = new File(new StringBuilder(dirFile.getAbsolutePath()).append("/").append(token).toString());
				Logger.log("localFile AbsolutePath ["+localFile.getAbsolutePath()+"]");

				
				if("SET".equals(command)) {
					
					try {
						Logger.log("===== 파일 저장을 시작합니다 =====");
						if(!StringUtil.isNull(deviceKey)) {
							SeedPublic seed = new SeedPublic();
							seed.driveKeyFromByteArray( Base64.decode(deviceKey) );
							seed.setPrefix("|SASAPI_Encrypt|");
							
							seed.setBinaryMode(SeedPublic.BASE64_MODE);
							
							// SET takes Data as encrypted text when a device key is given and
							// stores the decrypted plain text.
							ed = seed.dec(ed);
							Logger.log("decrypted Data length ["+ed.length()+"]");
						} 
						// Writes the whole file each time, so a second SET with the same token
						// replaces the stored data.
						Files.writeBytes(localFile, ed.getBytes("UTF-8"));
					} catch(Exception ex) {
						ex.printStackTrace();
						errorCode = "80001007";
					}
				} else {
					if("GET".equals(command)) {
							if(!localFile.exists()) {
								Logger.log("["+token+"] 파일이 존재하지 않습니다.");
								errorCode = "80001006";
							} else {
								try{
									Logger.log("===== 파일 조회를 시작합니다 =====");
									String resultData = new String(Files.readBytes(localFile), "UTF-8");
									if(!StringUtil.isNull(deviceKey)) {
										SeedPublic seed = new SeedPublic();
										seed.driveKeyFromByteArray( Base64.decode(deviceKey) );
										seed.setPrefix("|SASAPI_Encrypt|");
										
										seed.setBinaryMode(SeedPublic.BASE64_MODE);
										
										// GET encrypts the stored plain text with the caller's
										// key, so the same file can be read back under a different
										// key than it was stored with.
										resultData = seed.enc(resultData);
										Logger.log("encrypted Data ["+resultData+"]");
									} 
									result.put("Data", resultData);
									output.put("Result", result);
								} catch(Exception ex) {
									ex.printStackTrace();
									errorCode = "80001008";
								}
							}
					} else if("CLEAR".equals(command)) {
						Logger.log("===== 파일 삭제를 시작합니다 =====");
						if(localFile.exists()) {
							if(localFile.delete()) {
								Logger.log("["+token+"] 파일 삭제를 성공하였습니다.");
							} else {
								errorCode = "80001009";
								Logger.log("["+token+"] 파일 삭제를 실패하였습니다.");
							}
						} else {
							errorCode = "80001010";
							Logger.log("["+token+"] 파일이 존재하지 않습니다.");
						}
					}
				}
			}
		}

		if(StringUtil.isNull(errorCode)) {
			errorCode = "00000000";
		}
		
		output.put("ErrorCode", errorCode);
		output.put("ErrorMessage", MultiLang.getErrorMessage(errorCode, errorLang));
		
		data = output.toJSONString();
		return data;
	}
	
	/**
	 * Returns null instead of throwing when the text is not valid JSON or is not an object.
	 */
	private static JSONObject parseJson(String src) {
		JSONParser parser = new JSONParser();
		JSONObject jsonOjb = null;
		try {
			jsonOjb = (JSONObject) parser.parse(src);
		} catch(Exception ex) { 
		}
		return jsonOjb;
	}
	private static String extractOrigin( String rawUrl ) {
		if(StringUtil.isNull(rawUrl)) return "";

		String val = "";
		try {
			val = rawUrl.trim();
			val = URLDecoder.decode(val, "UTF-8");
			val = new String(val.getBytes("iso-8859-1"), "utf-8");
			try {
				if(!"".equals(val)) {
					URL url = new URL(val);
					val = url.getProtocol() + "://" + url.getHost();
				}
			} catch(MalformedURLException e){ 
			} 
		} catch(UnsupportedEncodingException e){ 
		} 
		return val;
	}

	/**
	 * Null and blank values become the empty string so the toUpperCase and replaceAll calls that
	 * follow never see null.
	 */
	private static String trimOrEmpty(String val) {
		if(StringUtil.isNull(val)) return "";
		return val.trim();
	}
	
	@Override
	public void handle(HttpExchange httpExchange) throws IOException {

		String requestParamValue	= null; 
		String encoding				= null;
		String headerEncoding		= null;
		String callback				= null; // jsonp 콜백 변수
		String inputData			= null;
		
		// 메소드 확인
		String requestMethod = httpExchange.getRequestMethod();
		
		// URI 확인
		String uri = httpExchange.getRequestURI().toString();
		
		// Header Content-Type charset 확인
		Headers headers = httpExchange.getRequestHeaders();
		// The charset is the text after "charset=" up to the next semicolon or the end. For
		// "text/plain;charset=EUC-KR;x=1" this gives EUC-KR, and without any charset the body is
		// decoded as UTF-8.
		String contentType = headers.getFirst("content-type");
        if(contentType != null && contentType.indexOf("charset=") > 0) {
            int start = contentType.indexOf("charset=") + 8;
            int end = contentType.indexOf(";", start);
            if(end > 0) {
            	headerEncoding = contentType.substring(start, contentType.indexOf(";", start));
            } else {
            	headerEncoding = contentType.substring(start);
            }
        }
        if((encoding == null || encoding.length() == 0) && headerEncoding != null) encoding = headerEncoding;
        if(encoding == null || encoding.length() == 0) encoding = "UTF-8";

        // Removing the leading slash and any query leaves the bare job name matched below, such as
        // SCRAP from "/SCRAP?data=...".
        if(uri.startsWith("/")) uri = uri.substring(1);
		int index = uri.indexOf("?");
		if(index != -1) uri = uri.substring(0, uri.indexOf("?"));	

		// Data Parameter 가져오기
		if(requestMethod.equalsIgnoreCase("GET")) {
			requestParamValue = httpExchange.getRequestURI().getRawQuery();
		} else {
			InputStream isRequest = httpExchange.getRequestBody();

			if (isRequest != null) {
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        byte buf[] = new byte[1024];
		        int letti;
		        // Reads the body in 1 KB chunks until end of stream, since its length is not known
		        // in advance.
		        while (true) {
		            letti = isRequest.read(buf);
		            if (letti < 0)
		                break;
		            baos.write(buf, 0, letti);
		        }
		        baos.flush();
		        byte[] bytes = baos.toByteArray();
		        baos.close();
		  
		        if (bytes == null || bytes.length == 0) {
		        	requestParamValue = "";
		        } else {
		        	requestParamValue = new String(bytes, encoding);
		        }
		    } else {
		    	requestParamValue = null;
		    }
        }

        if(requestParamValue != null) {
        	Map queryMap = null;
			 try{
			 	// Both a GET query and a POST body are parsed as form fields. A body that is raw
			 	// JSON yields no data field, so requestParamValue keeps the raw text and reaches
			 	// the job unchanged.
			 	queryMap = parseQuery(requestParamValue);
			 }catch(Exception e){
			 
			 	queryMap = null;
			 }
			 
			 if(queryMap != null){
			 	callback = (String)queryMap.get("callback");
		        inputData = (String)queryMap.get("data");
		        
				if(callback != null) callback = URLDecoder.decode(callback, encoding);
				// Only names shaped like a JavaScript identifier or dotted path are accepted;
				// anything else is dropped and the reply goes out as plain JSON.
				if(callback != null && !callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) callback = null;
				if(inputData != null) inputData = URLDecoder.decode(inputData, encoding);
			 }else {
			 	callback = null;
			 	inputData = null;
			 }
		}
				
		// A decoded data parameter takes the place of the whole raw query or body as the job's
		// input.
		if(inputData != null) requestParamValue = inputData;

		String data = null;
		OutputStream os = null;
		JSONObject output = null, result = null;

		
		if(uri.equalsIgnoreCase("ALIVE.jpg")) {
			Headers headers2 = httpExchange.getResponseHeaders();
			headers2.set("Content-Type", "image/*");
			headers2.set("Access-Control-Allow-Origin", "*");
			httpExchange.sendResponseHeaders(200, 0);
			// Replies with a 1x1 black JPEG, which a page can load as an image to probe liveness,
			// and returns without the shared write step at the end.
			BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB); 
			bufferedImage.setRGB(0, 0, 0); 
			os = httpExchange.getResponseBody();
			// Keeps ImageIO from using a disk cache file while encoding the image.
			ImageIO.setUseCache(false); 
			ImageIO.write(bufferedImage, "jpg", os);
			os.flush();
			os.close();
			return;
		} else if(uri.equalsIgnoreCase("ALIVE")) {
			// ALIVE 으로 요청 온 경우에는 바로 리턴해 준다.
			Headers headers2 = httpExchange.getResponseHeaders();
			headers2.set("Content-Type", "text/html;charset=UTF-8");
			headers2.set("Access-Control-Allow-Origin", "*");
			httpExchange.sendResponseHeaders(200, 0);
			output = new JSONObject();
			result = new JSONObject();
			result.put("Alive", "true");
			output.put("ErrorCode", "00000000"); // 에러 코드
			output.put("ErrorMessage", ""); // 에러 메시지
			output.put("Result", result);
			data  = output.toJSONString();
		} else if(uri.equalsIgnoreCase("VERSION")) {
			Headers headers2 = httpExchange.getResponseHeaders();
			headers2.set("Content-Type", "text/html;charset=UTF-8");
			headers2.set("Access-Control-Allow-Origin", "*");
			httpExchange.sendResponseHeaders(200, 0);
			output = new JSONObject();
			result = new JSONObject();
			result.put("Version", SASEnvironment.getString("_SAS_CONFIG_VERSION"));
			output.put("ErrorCode", "00000000"); // 에러 코드
			output.put("ErrorMessage", ""); // 에러 메시지
			output.put("Result", result);
			data  = output.toJSONString();
		} else if(uri.equalsIgnoreCase("CERTLIST")) {
			Headers headers2 = httpExchange.getResponseHeaders();
			headers2.set("Content-Type", "text/html;charset=UTF-8");
			headers2.set("Access-Control-Allow-Origin", "*");
			httpExchange.sendResponseHeaders(200, 0);
			output = new JSONObject();
			result = new JSONObject();
			result.put("CertList", new CertManager3().getCertListToJson());
			output.put("ErrorCode", "00000000"); // 에러 코드
			output.put("ErrorMessage", ""); // 에러 메시지
			output.put("Result", result);
			data  = output.toJSONString();
		} else if(uri.equalsIgnoreCase("SCRAP")) {
			// The SCRAP, CLEAR and LOCALDATA helpers send their own response headers before
			// returning the body text.
			data = runScrap(httpExchange, requestParamValue);
		} else if(uri.equalsIgnoreCase("CLEAR")) {
			data = clearAllSessions(httpExchange);
		} else if(uri.equalsIgnoreCase("LOCALDATA")) {
			try {
				data = handleLocalData(httpExchange, requestParamValue);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				// Headers were already sent with status 200, so closing the body ends the exchange
				// with an empty reply.
				httpExchange.getResponseBody().close();
			}
		} else {
			// Unknown paths get 404 with an empty body; data stays null, so nothing more is
			// written.
			httpExchange.sendResponseHeaders(404, 0);
			httpExchange.getResponseBody().close();
		}

		if(data != null) {
			// Response
			os = httpExchange.getResponseBody();

			
			if(callback != null) {
				// JSONP form, for example callback "cb" turns the body into cb({...});.
				writeResponse(os, new StringBuilder(callback).append("(").append(data).append(");").toString());
			} else {
				writeResponse(os, data);
			}
			os.flush();
			os.close();
		 }
	}

	/**
	 * Replaces the single static listener, so it affects replies from every HttpTask instance.
	 */
	public void addTaskRunCompletedListener(SASRunCompletedListener  listener) {
		HttpTask.completionListener = listener;
	}

}
