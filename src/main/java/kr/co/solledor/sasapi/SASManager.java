/*
 * Runs JSON requests through a script engine, either V8ScriptEngine or ScriptEngine as the static
 * v8Mode flag selects, and hands each result to registered listeners. Static settings
 * (initialization, context, proxy, trusted key store, thread sizes) are shared by the whole
 * process, and initInstance must succeed before getInstance will build a manager. In queued mode,
 * run posts "key|json" messages to inputQueue. A worker thread (the no-argument run) owns the
 * engine, executes each message with executeScript and delivers output through notifyResult, and
 * an empty message from release stops it. In unqueued mode run executes on the caller's thread and
 * returns the output, while asyncRun can send matching requests to a shared thread pool instead.
 */
package kr.co.solledor.sasapi;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.solledor.sasapi.cert.CertManager3;
import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.common.SASEnvironment;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.common.SASLoggerListener;
import kr.co.solledor.sasapi.common.SASSessions;
import kr.co.solledor.sasapi.crypt.SASCryptInterface;
import kr.co.solledor.sasapi.crypt.SASSecurData;
import kr.co.solledor.sasapi.crypt.customcipher.SASAlgorithm;
import kr.co.solledor.sasapi.http.HttpManager;
import kr.co.solledor.sasapi.script.ConnectionFailedException;
import kr.co.solledor.sasapi.script.ScriptManager;
import kr.co.solledor.sasapi.script.ScriptNotFoundException;
import kr.co.solledor.sasapi.scriptengine.Console;
import kr.co.solledor.sasapi.scriptengine.ScriptEngine;
import kr.co.solledor.sasapi.scriptengine.V8ScriptEngine;
import kr.co.solledor.sasapi.util.Base64;
import kr.co.solledor.sasapi.util.MultiLang;
import kr.co.solledor.sasapi.util.Queue;
import kr.co.solledor.sasapi.util.StringUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SASManager implements Runnable 
{
	private SASRunCompletedListener completedListener =null;
	private SASRunStatusChangedListener statusChangedListener=null;
	private SASRunSetResultListener setResultListener=null;
	/**
	 * When set, deliverResult replaces Output.Result of each result with its encrypted text before
	 * the completed listener sees it.
	 */
	private SASCryptInterface resultCrypt=null;
	SASLoggerListener loggerListener =null;
	/**
	 * Objects given to setObject in queued mode, keyed by name, until the worker thread copies
	 * them into its engine before its next request. Access is synchronized on the map itself.
	 */
	private HashMap pendingObjects=null;

	/**
	 * Assigned by the worker thread in queued mode; volatile so the polling loop in initEngine
	 * sees the assignment.
	 */
	volatile ScriptEngine scriptEngine=null;
	private volatile V8ScriptEngine v8ScriptEngine=null;
	private Thread thread=null;
	/**
	 * Shared by callers and the worker thread; each message is "key|json", and an empty string
	 * tells the worker to stop.
	 */
	private Queue inputQueue=null;
	private boolean queued=true;

	/**
	 * Taken from the engine when the worker thread starts; deliverResult and addSASLoggerListener
	 * use it to address this manager's debug log.
	 */
	private long sasLoggerId=0;
	private SASSessions sessions=null;
	private HashMap session=null;
	/**
	 * Set by cancel and cleared by reStart; while true, executeScript answers every request with
	 * error 8000F102 instead of running it.
	 */
	boolean disconnected=false;
    static Context context=null;   
    
    /**
     * Stack size in bytes passed to the Thread constructor for each worker started afterwards.
     */
    private static long threadStackSize=1000000;
    private static boolean initialized=false;
    private static boolean cryptoMode=true;
	private static boolean v8Mode=true;
    private static Proxy proxy=null;
    private static KeyStore trustedKeyStore=null;
	/**
	 * One pool shared by all managers for asyncRun; created on demand and shut down by
	 * deliverResult.
	 */
	private static ExecutorService executor=null;
	/**
	 * Read only when asyncRun creates a pool, so a change affects the next pool, not a running
	 * one.
	 */
	private static int threadMaxCount=32;
	/**
	 * Compared with submittedAsyncCount when a done result is delivered; the pool is shut down
	 * only when the two match, and both are then reset to zero.
	 */
	static int pendingAsyncCount=0;
	static int submittedAsyncCount=0;
	
    private SASManager()
    {
    }
       
	/**
	 * Any parse failure, or a top-level value that is not an object (the cast throws inside the
	 * try), returns null instead of an exception.
	 */
	private static JSONObject parseJson(String jsonString )
	{
		JSONObject job=null;
		JSONParser parser = new JSONParser();		
		 
		try {     
			job =(JSONObject)parser.parse(jsonString);
		}catch (Exception e) 
		{
		}
		return job;
	}
	
    /**
     * With no completed listener, nothing is delivered, but the done handling at the end still
     * runs. With resultCrypt set, the result is parsed and only the Result object inside Output is
     * encrypted, e.g. {"Output":{"Result":{"a":1}}} becomes {"Output":{"Result":X}}, where X is
     * what encrypt returns for the text {"a":1}.
     */
    final void deliverResult( int key, String result, boolean done)
    {
        String encryptString="";
        boolean bResultSetEncrypt=false;
        JSONParser parser = new JSONParser();
        JSONObject jobOutString=null;
        JSONObject jobTmp=null;
        JSONObject jobResult=null;

		if(completedListener!=null)
		{
		    if(resultCrypt!=null)	// 결과 암호화
		    {
		        try {
			        jobOutString =(JSONObject)parser.parse(result);
		        }catch (Exception e) 
				{
	                Logger.err("outString이 Json형식이 아닙니다. ["+result+"]");
				}        
	
	
		        if(jobOutString!=null && jobOutString.containsKey("Output"))
	    		{
	        		jobTmp=(JSONObject)jobOutString.get("Output");
	        		if( jobTmp.containsKey("Result") )
	        		{
	                    jobResult=(JSONObject)jobTmp.get("Result");
	                    // Result must be a JSON object here; its serialized text is what gets
	                    // encrypted.
	                    encryptString=jobResult.toString();            
	            
	                    jobTmp.put("Result", resultCrypt.encrypt(encryptString));
	                    jobOutString.put("Output", jobTmp);
	        		}
	        		else
	        		{
	        		    bResultSetEncrypt=true;
	        		}
	    		}
	    		else
	    		{
	    		    bResultSetEncrypt=true;
	    		}
		        
		        // If the result is not JSON, has no Output, or Output has no Result, it is
		        // delivered unencrypted. The done handling below still runs on this path.
		        if(bResultSetEncrypt)
		        {
			        completedListener.onSASRunCompleted(key, result);
		        }
		        else
		        {
		        	completedListener.onSASRunCompleted(key, jobOutString.toJSONString());
		        }
		    }
			else
			{
				// 콘솔로그 기능 경유
				if(loggerListener!=null && !done)
				{
					loggerListener.onSASLogger(Logger.getDebug(sasLoggerId));
				}
				completedListener.onSASRunCompleted(key, result);
			}
		}

		// done ends an async batch. While the counters differ, some submitted work is still
		// outstanding, so the pool is left running for a later done call to close.
		if(done)
		{
			if(pendingAsyncCount!=submittedAsyncCount)
			{
				return;
			}
			pendingAsyncCount=0;
			submittedAsyncCount=0;
			try {
				executor.shutdown();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// shutdownNow runs even after a successful shutdown, so queued tasks are dropped
				// and running ones are interrupted.
				executor.shutdownNow();
			}
		}
    }

	/**
	 * Because v8Mode is static, a non-Android runtime switches every manager to the Rhino-style
	 * engine. In queued mode this returns true even if the worker failed to create its engine,
	 * because the loop also ends when the thread dies; in that case both engine fields stay null,
	 * and run throws later. Unqueued mode builds the engine on the calling thread and returns
	 * false if that failed.
	 */
	private boolean initEngine(boolean isQueued) throws SASException
	{
		queued=isQueued;

		// Only when the concatenated os.name and vendor text contains "Android" is V8 kept.
		if((System.getProperty("os.name")+""+System.getProperty("java.specification.vendor")).contains("Android")==false) {
			v8Mode = false;
		}
		Logger.log(v8Mode? "Java ScriptEngine load [J2V8]" : "Java ScriptEngine load [Rhino]");
		if (queued)
		{
			// A fresh worker after a failure keeps the queue and the requests waiting in it.
			if (inputQueue == null)
			{
				inputQueue = new Queue("inputQueue");
			}
			// A fresh map on every call, so objects pending when the worker restarts after a
			// failure are dropped.
			pendingObjects = new HashMap();

			thread = new Thread(null, this, "SASManager", threadStackSize);
			thread.start();

			do
			{
				try
				{
					// Polls every 10 ms until the worker publishes its engine or exits.
					Thread.sleep(10);
				}
				catch (Exception ignored)
				{
				}
			}
			while ( (v8Mode ? (v8ScriptEngine == null):(scriptEngine==null)) && thread.isAlive() );
			return true;

		}
		else
		{
			try
			{
				if (proxy!=null)
				{
					// Clears the process-wide proxy that setProxy set, for all managers.
					proxy = null;
				}

				if(v8Mode)
				{
					v8ScriptEngine = V8ScriptEngine.getInstance();
				}
				else
				{
					scriptEngine = ScriptEngine.getInstance();
				}
			}
			catch (Exception e)
			{
				Logger.err(e.getMessage());
				e.printStackTrace();
			}

			if (v8Mode? (v8ScriptEngine == null) :(scriptEngine == null))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}


	/**
	 * Decodes the Base64 certificate, parses it as X.509, and stores it under its subject name, so
	 * a second certificate with the same subject replaces the first. An AndroidKeyStore is used
	 * when the configured platform is Android, and the default type otherwise. A new store is
	 * created and loaded empty only when none exists or the existing one is empty, so a non-empty
	 * store from initKeyStore is kept. Errors are printed and swallowed, leaving the store as it
	 * was.
	 */
	public static void addTrustedCertificateAuthority(String certBase64String) 
	{
		try 
		{
			CertificateFactory cf = CertificateFactory.getInstance(SASAlgorithm.getName("SAS_AL_000"));
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(certBase64String));
			X509Certificate cert = null;
		
			try 
			{
				cert = (X509Certificate) cf.generateCertificate(bais);
			} 
			finally 
			{
				// The stream is closed even when parsing throws.
				bais.close();
			}

			String ksType=KeyStore.getDefaultType();
			if(SASEnvironment.getString("_SAS_CONFIG_PLATFORM").equals("_SAS_CONFIG_PLATFORM_ANDROID"))
			{
				ksType="AndroidKeyStore";
			}
			
			if(trustedKeyStore==null || trustedKeyStore.size()==0)
			{
				trustedKeyStore = KeyStore.getInstance(ksType);
				trustedKeyStore.load(null, null);
			}

			trustedKeyStore.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);
		}
		catch (CertificateException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} 
		catch (KeyStoreException e) 
		{
			e.printStackTrace();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes one request, validates it, runs its Module and returns output JSON; it reports
	 * failures as error JSON and never throws them. Later checks override earlier error codes:
	 * Android without a context gives 80000002, a blank Module or one containing a space gives
	 * 80000001, and disconnected gives 8000F102 over either. The engine runs only when no code is
	 * set.
	 */
	private String executeScript(String inputJsonString)
	{
		JSONParser parser = new JSONParser();        
        JSONObject jobInString=null;
        String outputJsonString="";
        Throwable throwable=null;   
        String errorCode=null;
        String lang="";
        String scriptModuleName=null;
		
        
        try {        
            jobInString =(JSONObject)parser.parse(inputJsonString);
            // ErrorLang chooses the language of every error message below.
            lang=(String)jobInString.get("ErrorLang");
            
            StringUtil.clearString(inputJsonString);
            // The script receives the re-serialized parsed object, not the caller's original text.
            inputJsonString=jobInString.toString();        
        }catch (Exception e) 
        {
        	Logger.err("inString이 Json형식이 아닙니다.");

			// With no parsed object, the language is taken from a "/JPN/" or "/ENG/" substring
			// anywhere in the raw text.
			if(inputJsonString.indexOf("/JPN/") >=0 )
			{
				lang="JPN";
			}
			else if(inputJsonString.indexOf("/ENG/") >=0 )
			{
				lang="ENG";
			}
            
            jobInString=null;
        }
        
        if(jobInString==null)
        {
            // Built by hand because no parsed request exists to carry the error.
            return "{\n\"Output\": {\n      \"ErrorCode\": \"80000001\",\n      \"ErrorMessage\": \""+ MultiLang.getErrorMessage("80000001", lang) +"\"\n   }\n}";
        }
        else
        {
        	// Example: Android, no context, Module "Pay" keeps 80000002, but a missing Module
        	// replaces it with 80000001.
        	if(context==null && SASEnvironment.getString("_SAS_CONFIG_PLATFORM").equals("_SAS_CONFIG_PLATFORM_ANDROID"))
        	{
        		errorCode="80000002";
        	}
        	
            scriptModuleName=(String)jobInString.get("Module");
			Logger.log("sasapi - Module : " + scriptModuleName);
            if(StringUtil.isNull(scriptModuleName))
            {
                errorCode="80000001";
            }   
            else
            {
                scriptModuleName=scriptModuleName.trim();
            }
            
            // Trimming runs first, so " Pay " passes as "Pay", while "Pay Now" is rejected.
            if(scriptModuleName!=null && scriptModuleName.indexOf(" ")>=0)
            {
                errorCode="80000001";
            }
        }

        if(disconnected)
        {
            errorCode="8000F102";
        }
        
        try
        {        	
            if(StringUtil.isNull(errorCode))
            {
            	if(v8Mode)
            	{
					v8ScriptEngine.loadScript(scriptModuleName);
					
					// Getting here means disconnected was false, so the engine is told it is
					// connected.
					v8ScriptEngine.setDisconnected(disconnected);
			
					outputJsonString=v8ScriptEngine.runScript(scriptModuleName, inputJsonString);
            	}
            	else
            	{
                	scriptEngine.loadScript(scriptModuleName);
                	scriptEngine.setDisconnected(disconnected);
                    outputJsonString=scriptEngine.runScript(scriptModuleName, inputJsonString);                  
            	}
            }
        } 
        catch (ScriptNotFoundException e)
        {
        	errorCode="8000F103";
        } 
        catch (ConnectionFailedException e)
        {
        	errorCode="80001000";
        }
        catch (Exception e)
        {
			errorCode="8000F104";
			e.printStackTrace();
			throwable=e;
		}
        
        if(!StringUtil.isNull(errorCode))
        {
        	JSONObject errorJsonObject = new JSONObject();
        	errorJsonObject.put("ErrorCode", errorCode);
        	errorJsonObject.put("ErrorMessage", MultiLang.getErrorMessage(errorCode, lang));
        	// The error output keeps the request's other keys, such as Module, Class and Job, but
        	// replaces Input with "****".
        	jobInString.put("Output", errorJsonObject);
        	jobInString.put("Input", "****");

            // Generic failures are refined from the stack trace text: Mozilla JavaScript frames
            // give 8000F105, and an "updateScript error" message gives 8000F106.
            if("8000F104".equals(errorCode))
        	{
        		StringWriter errors = new StringWriter();
        		String str = "";
        		
        		if(throwable != null)
        		{
        			throwable.printStackTrace(new PrintWriter(errors));
        			str = errors.toString();
        		}
        		
        		errorCode = "8000F104";
        		if(str.contains("org.mozilla.javascript"))
        		{
        			errorCode = "8000F105";
        		}
        		else if(str.contains("updateScript error"))
        		{
        			errorCode = "8000F106";
        		}
        		
        		errorJsonObject.put("ErrorCode", errorCode);
        		errorJsonObject.put("E_StackTrace", str);
        		
        		// A URL-encoded form with the app, platform, version, Module, Class, Job, error
        		// code and stack trace is posted to the error log service. Only encoding and parse
        		// errors are caught here; anything else thrown while building or posting the
        		// report leaves executeScript.
        		if(!StringUtil.isNull(inputJsonString))
        		{
        			if(!errorJsonObject.isEmpty())
        			{
        				try 
        				{
        					JSONObject inputJson = (JSONObject) new JSONParser().parse(inputJsonString);
        					
        					String data = "";
        					String uri = "https://sas.example:8443/jsp/ins_errlog.jsp";
        					HttpManager http = new HttpManager();
        					
        					CertManager3 cm3 = new CertManager3();
        					// dvcID is the MD5 hash of the full input text, not the text itself.
        					String dvcId = cm3.Hash("MD5", inputJsonString);
        					dvcId = http.URLEncodeAll(dvcId, "UTF-8");
        					String appName = SASEnvironment.getString("_SAS_CONFIG_APPNAME");
        					appName = http.URLEncodeAll(appName, "UTF-8");
        					String pltfName = SASEnvironment.getString("_SAS_CONFIG_PLATFORM");
        					pltfName = http.URLEncodeAll(pltfName, "UTF-8");
        					String libVrs = SASEnvironment.getString("_SAS_CONFIG_VERSION");
        					libVrs = http.URLEncodeAll(libVrs, "UTF-8");
        					
        					String scrtName = (String) inputJson.get("Module");
        					scrtName = http.URLEncodeAll(scrtName, "UTF-8");
        					String clsName = (String) inputJson.get("Class");
        					clsName = http.URLEncodeAll(clsName, "UTF-8");
        					String jobName = (String) inputJson.get("Job");
        					jobName = http.URLEncodeAll(jobName, "UTF-8");
        					String errCode = (String) errorJsonObject.get("ErrorCode");
        					errCode = http.URLEncodeAll(errCode, "UTF-8");
        					String logData = (String) errorJsonObject.get("E_StackTrace");
        					logData = http.URLEncodeAll(logData, "UTF-8");
        					String customField = "ExceptionStackTrace";
        					customField = http.URLEncodeAll(customField , "UTF-8");
        					
        					data += "dvcID=" + dvcId;
        					data += "&appName=" + appName;
        					data += "&pltfName=" + pltfName;
        					data += "&libVrs=" + libVrs;
        					data += "&scrtName=" + scrtName;
        					data += "&clsName=" + clsName;
        					data += "&jobName=" + jobName;
        					data += "&errCode=" + errCode;
        					data += "&logData=" + logData;
        					data += "&customField=" + customField;
        					
        					http.post(uri, data);
        				} 
        				catch (UnsupportedEncodingException e1) 
        				{
        					e1.printStackTrace();
        				} 
        				catch (org.json.simple.parser.ParseException e1) 
        				{
        					e1.printStackTrace();
        				}
        			}
        		}
        	}
        	
        	// The output is the request object itself, with Output and Input replaced.
        	outputJsonString=jobInString.toJSONString();
        }
        
        return outputJsonString;
    }

    public static Context getContext() 
    {
		return context;
	}
	
	public static boolean getCryptoMode() 
	{
		return cryptoMode;
	}
	
	public static SASManager getInstance() throws SASException 
    {
        return getInstance(true);
    }
    
    /**
     * Each call builds a new manager with its own engine, and in queued mode its own worker
     * thread. The result of initEngine is not checked here.
     */
    public static SASManager getInstance(boolean queued) throws SASException 
    {

        if(!initialized)
        {
            throw new SASException("","SASManager is not initialized.");
        }

        SASManager sasMgr=new SASManager();
        
        sasMgr.initEngine(queued);
        
        return sasMgr;
    }

	public static Proxy getProxy() 
	{
		return proxy;
	}
	
	public static KeyStore getTrustedCertificateAuthority()
	{
		return trustedKeyStore;
	}
	
	public static Boolean getV8Mode()
	{
		return v8Mode;
	}

	/**
	 * Runs once per process under the class lock; later calls return at once. The devel.mode and
	 * local.ip system properties choose the server that ScriptManager is set up with.
	 */
	public static void initInstance() throws SASException
	{

		synchronized(SASManager.class) 
		{
			if(initialized)
			{
				return;
			}

			String devlModeFlag=System.getProperty("devel.mode");
			String localIP=System.getProperty("local.ip");

			if(devlModeFlag!=null && devlModeFlag.compareToIgnoreCase("true")==0)
			{
				if(!StringUtil.isNull(localIP))
				{
					ScriptManager.initInstance(localIP, "YOUR_APP_ID", "A");
				}
				else 
				{
					ScriptManager.initInstance("203.0.113.10:443:80", "YOUR_APP_ID", "A");
				}
			}
			else
			{
				ScriptManager.initInstance("sas.example:443:80", "YOUR_APP_ID", "A");
			}
			
			initialized=true;
		}
    }
    
	/**
	 * Replaces any existing store with a new, empty one of the given type; errors are printed and
	 * swallowed.
	 */
	public static void initKeyStore(String keyStoreType)
	{
		try 
		{
			trustedKeyStore = KeyStore.getInstance(keyStoreType);
			trustedKeyStore.load(null, null);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} 
		catch (CertificateException e)
		{
			e.printStackTrace();
		}
		catch (KeyStoreException e) 
		{
			e.printStackTrace();
		}
	}
    
    /**
     * pcontext must not be null; its package name becomes the app name sent with error reports.
     */
    public static void setContext(Context pcontext)
    {
        context=pcontext;
        SASEnvironment.setString("_SAS_CONFIG_APPNAME", context.getPackageName());
        
    }    

	public static void setCryptoMode(boolean cryptoOption) 
	{
		cryptoMode=cryptoOption;
	}
    
	public static void setDebugMode(boolean debug)
	{
		Logger.setDebugMode(debug);
		Console.setDebugMode(debug);
	}
	
	/**
	 * asyncRun 스레드풀 시작시 스레드 최대 개수를 설정한다.
	 * 디폴트는 32개이다.
	 */
	public static void setThreadMaxCount(int count)
	{
		if(count <= 0) 
		{
			count = 1;
		}
		threadMaxCount = count;
	}

	/**
	 * Applies only to worker threads started after the call.
	 */
	public static void setThreadStackSize(long nSize)
	{        
		threadStackSize = nSize;
	}

	public static void setUserAppVersion(String p)
	{
		SASEnvironment.setString("_SAS_CONFIG_USER_APP_VERSION", p);
	}

	public static void setUserDeviceName(String p)
	{
		SASEnvironment.setString("_SAS_CONFIG_USER_DEVICE_NAME", p);
	}

	public static void setUserInfo(String p)
	{
		SASEnvironment.setString("_SAS_CONFIG_USER_INFO", p);
	}

	public static void setUserOSVersion(String p) 
	{
		SASEnvironment.setString("_SAS_CONFIG_USER_OS_VERSION", p);
	}

	public static void setV8Mode(boolean enable) 
	{
		v8Mode=enable;		
	}

	public void addSASLoggerListener(SASLoggerListener listener)
	{
		// In queued mode this id belongs to the worker's engine, so the listener should be added
		// after getInstance returns.
		Logger.startLogger(sasLoggerId);
		this.loggerListener = listener;
	}

	public void addSASRunCompletedListener(SASRunCompletedListener listener)
	{
		this.completedListener = listener;
	}

	/**
	 * Forwards straight to the current engine, so an engine must exist; unlike setObject, nothing
	 * is queued.
	 */
	public void addSASRunSetResultListener(SASRunSetResultListener listener)
	{
		this.setResultListener = listener;
		if(v8Mode)
		{
			v8ScriptEngine.addSASRunSetResultListener(this.setResultListener);
		}
		else
		{
			scriptEngine.addSASRunSetResultListener(this.setResultListener);
		}
	}

	public void addSASRunStatusChangedListener(SASRunStatusChangedListener listener)
	{
		this.statusChangedListener = listener;
		if(v8Mode)
		{
			v8ScriptEngine.addSASRunStatusChangedListener(this.statusChangedListener);
		}
		else
		{
			scriptEngine.addSASRunStatusChangedListener(this.statusChangedListener);
		}
	}

	/**
	 * 요청의 Module/Class/Job이 병렬 실행 설정에 있다면
	 * 스레드풀내 스레드를 할당하여 비동기 실행을 한다.
	 * @throws SASException
	 */
	public void asyncRun(int requestKey, String inputJsonString) throws SASException
	{
		if(v8ScriptEngine==null && scriptEngine==null)
		{
			throw new SASException("","ScriptEngine is not initialized.");
		}

		if(v8Mode)
		{
			run(requestKey, inputJsonString);
			return;
		}

		JSONObject inputJson = new JSONObject();
		boolean bAsyncOperation = false;
		inputJson = parseJson(inputJsonString);
		if(inputJson != null)
		{
			String scriptModuleName = (String) inputJson.get("Module");
			String className = (String) inputJson.get("Class");
			String job = (String) inputJson.get("Job");

			JSONArray parallelConfigArray;
			if(v8Mode)
			{
				parallelConfigArray = v8ScriptEngine.getParallelConfig();
			}
			else
			{
				parallelConfigArray = scriptEngine.getParallelConfig();
			}
			if(parallelConfigArray == null || parallelConfigArray.isEmpty())
			{
				bAsyncOperation = false;
			}
			else
			{
				for(int nCnt = 0; nCnt < parallelConfigArray.size(); nCnt++)
				{
					JSONObject parallelConfig = new JSONObject();
					parallelConfig = (JSONObject) parallelConfigArray.get(nCnt);
					if(   scriptModuleName != null && className != null && job != null
							&& scriptModuleName.equals((String) parallelConfig.get("Module"))
							&& className.equals((String) parallelConfig.get("Class"))
							&& job.equals((String) parallelConfig.get("Job")))
					{
						bAsyncOperation = true;
						break;
					}
					else
					{
						bAsyncOperation = false;
					}
				}
			}
		}

		if(bAsyncOperation == false)
		{
			run(requestKey, inputJsonString);
			return;
		}

		// A pool is only created when none exists or the previous one has been shut down.
		if(executor == null  ||  executor.isShutdown())
		{
			// Pool creation and submission are not synchronized; the pool is shared by every
			// manager.
			executor = Executors.newFixedThreadPool(threadMaxCount);
		}

		try
		{
			AsyncRunTask task = new AsyncRunTask(this, requestKey, inputJsonString);
			// Submission failures, such as a pool shut down between the check and here, are
			// printed and the request is not run.
			executor.submit(task);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void cancel()
	{
		disconnected=true;
		if(v8Mode)
		{
			v8ScriptEngine.setDisconnected(disconnected);
		}
		else
		{
	        scriptEngine.setDisconnected(disconnected);
		}
	}

	public HashMap getSession()
	{
		return session;
	}

	public void notifyResult( int key, String result)
	{
		deliverResult(key, result, false);
	}

	public void reStart()
	{
		disconnected=false;
		if(v8Mode)
		{
			v8ScriptEngine.setDisconnected(disconnected);
		}
		else
		{
	        scriptEngine.setDisconnected(disconnected);
		}
	}

	/**
	 * Queued mode posts the stop message and returns without waiting; the worker releases its
	 * engine when it reads it. Unqueued mode releases the engine at once.
	 */
	public void release() throws SASException
	{
		if(queued)
		{
			inputQueue.put("");
		}
		else
		{
			if(v8Mode)
			{
				v8ScriptEngine.release();
			}
			else
			{
				scriptEngine.release();
			}
		}
	}
    
    /**
     * Queued mode returns "" at once, and the result later reaches the completed listener with the
     * same key. Unqueued mode returns the output directly and ignores key. Example: key 7 with
     * {"Module":"X"} is queued as 7|{"Module":"X"}.
     */
    public String run(int key, String inputJsonString) throws SASException
    {
        String outJsonString="";
        
        if(v8ScriptEngine==null && scriptEngine==null)
        {
            throw new SASException("","ScriptEngine is not initialized.");
        }
        
        try
        {
        	if(! queued)
        	{
            	outJsonString=executeScript(inputJsonString);
        	}
        	else
        	{
        		inputQueue.put(key+"|"+inputJsonString);
        	}
        }
        finally
        {
        	// The queued message is a new concatenated string, so this step on the caller's input
        	// does not affect what was queued.
        	StringUtil.clearString(inputJsonString);
        }
        
        return outJsonString;        
    }

	@Override
	public void run() {
		V8ScriptEngine ownV8Engine = null;
		ScriptEngine ownEngine = null;
    	try {
        	if(v8Mode)
        	{
        		ownV8Engine = V8ScriptEngine.getInstance();
				sasLoggerId = ownV8Engine.getSasLoggerId();
				sessions = ownV8Engine.getSASSessions();
				v8ScriptEngine = ownV8Engine;
        	}
        	else
        	{
        		ownEngine = ScriptEngine.getInstance();
				sasLoggerId = ownEngine.getSasLoggerId();
				sessions = ownEngine.getSASSessions();
				scriptEngine = ownEngine;
        	}
		}
		catch (Exception e)
		{
			Logger.err(e.getMessage());
			e.printStackTrace();
		}

        // If engine creation failed, the thread ends here; initEngine stops waiting because the
        // thread is no longer alive.
        if(v8Mode ? (ownV8Engine==null) : (ownEngine==null))
        {
        	return;
        }

    	Iterator<String> keys = null;
    	String inputJsonString=null;
    	String message=null;

    	try
    	{
            while (true) 
            { 
            	
            	JSONObject errorJsonObject = new JSONObject();
            	int key=0;
            	String output="";
            	
            	try
            	{
					inputJsonString="";
            	    message=(String)inputQueue.pull();
            		
            	    if(message==null || message.length()==0)
            	    {
            	        break;
            	    }
            	    
            	    // Objects from setObject are applied on this thread just before the next
            	    // request, so they affect that request and later ones.
            	    synchronized (pendingObjects) 
            		{
            			if(pendingObjects.size()>0)
            			{
            				keys=pendingObjects.keySet().iterator();
            				while(keys.hasNext())
            				{
								String key1=keys.next();
								if(v8Mode)
								{
									v8ScriptEngine.setObject(pendingObjects.get(key1),key1);
								}
								else
								{
									scriptEngine.setObject(pendingObjects.get(key1),key1);
								}
            				}
            				pendingObjects.clear();
            			}
            		}
            		
					// The key is the digits before the first "|"; the JSON after it may itself
					// contain "|".
					key=Integer.parseInt(message.substring(0,message.indexOf("|")));
					sessions.setRoot(true,this);
					
					inputJsonString=message.substring(message.indexOf("|")+1);
            		
            		output=executeScript(inputJsonString);	
            		notifyResult(key, output);		

				}
				catch (Throwable th)
				{
					th.printStackTrace();

					/**
					 * 앱개발자가 스크립트로 부터 인지 할 수 있도록 처리한다.
					 */
					JSONObject jsonObject = new JSONObject();
					JSONParser parser = new JSONParser();
					try 
					{ 
						jsonObject = (JSONObject) parser.parse(inputJsonString);

						errorJsonObject.put("ErrorCode", "8000F107");
						errorJsonObject.put("ErrorMessage", "해당 모듈 실행 중 애플리케이션 에러가 발생하였습니다.");
						jsonObject.put("Output", errorJsonObject);

						// Requests still waiting in the queue stay there for the fresh worker
						// started below; no stop signal is posted, as that worker would take it.
					} 
					catch(ParseException e) 
					{
						e.printStackTrace();
					}
					
					// If the input was not valid JSON, jsonObject stays empty and the delivered
					// output is "{}"; key is 0 if the failure came before it was parsed.
					output=jsonObject.toJSONString();
					
                    // Cleared so that initEngine can store the replacement worker thread.
                    thread=null;
                    
					notifyResult(key, output);
					
					try
                    {
                        // After a Throwable this worker ends, so a fresh worker thread and engine
                        // are started on the same manager. It reads the same queue, so requests
                        // queued before or after go to the new thread.
                        initEngine(true);
                    }
                    catch(SASException ex)
                    {
                    	ex.printStackTrace();
                    }
					break;
				}

            }
    	}
    	finally
    	{
        	StringUtil.clearString(inputJsonString);
    		StringUtil.clearString(message);
        	
        	// Releases the engine this thread created, not the shared field, which after a restart
        	// points at the replacement worker's engine.
        	if(v8Mode)
			{
				ownV8Engine.release();
			}
			else
			{
				ownEngine.release();
			}
    	}
	}

	/**
	 * In queued mode a later call with the same name replaces the pending object before the worker
	 * applies it.
	 */
	public void setObject( Object object, String name)
	{
		if(queued)
		{
			synchronized (pendingObjects)
			{
				pendingObjects.put(name, object);
			}

		}
		else
		{
			if(v8Mode)
			{
				v8ScriptEngine.setObject(object, name);
			}
			else
			{
				scriptEngine.setObject(object, name);
			}
		}
	}

	/**
	 * An instance method that changes process-wide state: the static proxy for every manager, the
	 * default Authenticator (only when both username and password are given), and the JSSE trust
	 * store properties (only when given). InetSocketAddress throws for a port outside 0 to 65535.
	 */
	public void setProxy(String host, int port, String username, String password, String trustStore, String trustStorePassword) 
	{
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
		
    	if(!(StringUtil.isNull(username) || StringUtil.isNull(password)))
    	{
    		Authenticator.setDefault(new ProxyAuthenticator(username, password));
    	}
    	if(!StringUtil.isNull(trustStore))
    	{
    		System.setProperty("javax.net.ssl.trustStore", trustStore);
    	}
    	if(!StringUtil.isNull(trustStorePassword))
    	{
    		System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
    	}
	}
	
    public void setResultCrypt(SASCryptInterface cryptInterface)
    {
        resultCrypt=cryptInterface;
    }
    
    public void setSecureKey(String key)
    {
    	// Passes the key to a static method, so it is not held per manager.
    	SASSecurData.setSecureKey(key);
    }

    /**
     * The map is stored as given, and getSession returns the same reference.
     */
    public void setSession(HashMap session)
	{
		this.session = session;
	}
}
