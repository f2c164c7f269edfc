/*
 * Starts the logging module: prints a banner, resolves a home directory, loads
 * <home>/conf/log-config.xml through the LoggerConfigLoader singleton, records the home as the
 * global variable global.base.dir, and hands the loaded logger settings to LoggerFactory before
 * printing a success banner.
 */
package com.ellazo.logging.config;

import com.ellazo.logging.LoggerFactory;
import com.ellazo.logging.Version;

import java.io.File;
import java.io.IOException;

public class DefaultLogInitialize 
{
	/**
	 * Lookup order: explicit argument, then property com.ellazo.logging.home.dir, then
	 * user.home/zenvetia/logging (e.g. /home/u/zenvetia/logging). Throws only if all are missing.
	 */
	private static String getProgramHomeDir(String log)
	{
		String logHome = null;

		if (log != null)
			logHome = log;
		else
		{

			logHome = System.getProperties().getProperty("com.ellazo.logging.home.dir");
		    
			if (logHome == null)
		    {
		        String fileSeparator = System.getProperty("file.separator");
	
		        String s = System.getProperties().getProperty("user.home");
	
		        if (s != null)
		        {
		            logHome = s + fileSeparator + "zenvetia" + fileSeparator + "logging";
		        }
		    }

		    if (logHome == null)
		    {
		        throw new IllegalStateException("cannot find program home path!!");
		    }
		}
		
	    return logHome;
	}
	
	/**
	 * Same as init(null): the home comes from the system property or user.home.
	 */
	public static void init() throws IOException
	{
		init(null);
	}
	
	public static void init(String log) throws IOException
	{
		printStartup();
		
		try
	    {
	        String logHome = getProgramHomeDir(log);

	        // getInstance loads only on its first call, so a later init with another home reuses
	        // the first configuration.
	        LoggerConfigLoader loader = LoggerConfigLoader.getInstance ( logHome + File.separator + "conf" + File.separator + "log-config.xml");
	        
	        // Set after the file has been parsed, so ${global.base.dir} in logger attributes
	        // resolves only on a later refresh or if the file's own Properties define it.
	        GlobalProperties.getInstance().setVariable("global.base.dir", logHome);

	        // A missing or unreadable file does not throw here, since the loader reports
	        // IOException only by printing; logger info stays null and neither LoggerFactory init
	        // nor the success banner runs.
	        if( loader.getLoggerInfo() != null)
			{
				//log configuration
				LoggerFactory.getInstance().init(loader.getLoggerInfo());	
	
				printStartEnd();
			}
	        
	    }
	    catch(IOException e)
	    {
	        throw e;
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace(System.out);
	        // Other failures are printed and rethrown as IOException carrying only the original's
	        // toString text.
	        throw new IOException(e.toString());
	    }
	}
	
	private static void printStartEnd()
	{
		System.out.println("");
		System.out.println("***************************************************");
		System.out.println("* Acme Default Log Module Start Successfully  *");
		System.out.println("* Version: " + Version.getVersion());
		System.out.println("***************************************************");
	}
	
	private static void printStartup()
	{
		System.out.println("");
		System.out.println("***************************************************");
		System.out.println("*                                                 *");
		System.out.println("* Acme Default Log Module " + Version.getVersion());
		System.out.println("*                                                 *");
		System.out.println("* Copyright Acme Co., Ltd. 2004-2011.             *");
		System.out.println("*                                                 *");
		System.out.println("***************************************************");
	}
}
