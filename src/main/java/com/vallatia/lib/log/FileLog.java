/*
 * Sends log lines to Android logcat and, when enabled, also to rotating text files in a CBSLog
 * folder plus the package name on external storage. create() reads the stored useLog option
 * through OptionHandler, builds the single instance, prunes old files and attaches a FileHandler
 * to a static Logger. The static d, i, v, w and e methods write nothing, not even to logcat, until
 * that instance exists and the flag is true.
 */
package com.vallatia.lib.log;

import android.content.Context;
import android.os.Binder;
import android.os.Environment;
import android.util.Log;

import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class FileLog
{
    /**
     * FileHandler replaces %g with the generation number, 0 or 1 here, and create() appends the
     * yyMMdd day string and .txt, so each day gets its own pair of files.
     */
    private static final String LOG_FILE_NAME = "FileLog_%g";
    /**
     * A file is rotated once it reaches 512 * 1024 = 524288 bytes.
     */
    private static final int  LOG_FILE_SIZE_LIMIT = 512 * 1024;
    private static final int  LOG_FILE_MAX_COUNT = 2;
    /**
     * Prefix for each file line; it stamps the time of formatting, not the record's own time.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS: ", Locale.getDefault());

    private static boolean useLog = false;
    
    private static Logger logger;    
    /**
     * Assigned before the FileHandler opens, so if opening fails it is still non-null while logger
     * stays null, and the log methods then reach logcat only.
     */
    private static FileLog log = null;
    private FileHandler fileHandler;

    public static FileLog create(Context context)
    {
        // Reread on every call, even when the instance already exists, so a later create() with
        // logging off in preferences silences all output.
        useLog = new OptionHandler(context).getOption().getUseLog();
        
        if (log == null && useLog)
        {
            log = new FileLog();

            try
            {
                Environment.getExternalStorageDirectory().setWritable(true);
                
                String workingDir  = Environment.getExternalStorageDirectory().getAbsolutePath();

                String pkgName = context.getPackageName();
                
                String profile = "CBSLog";
                if(!"".equals(pkgName))
                {
                    profile += File.separator + pkgName;
                }
                
                // If the folder cannot be made, workingDir stays the storage root and the files
                // are opened there.
                if(createDirIfNotExists(profile))
                {
                    workingDir = Environment.getExternalStorageDirectory().getAbsolutePath() +  File.separator + profile + File.separator;
                    Log.d("[CBS_AGENT]", "Created path : " + workingDir );                    
                }
                
                // Delete old logs
                deleteOldLogs(profile);
                
                String filename = LOG_FILE_NAME + DeviceInfo.getCurrentTime("yyMMdd") + ".txt";
                // append=true keeps lines already written under the same file name instead of
                // truncating them.
                log.fileHandler = new FileHandler(workingDir + File.separator  + filename, LOG_FILE_SIZE_LIMIT, LOG_FILE_MAX_COUNT,  true);
                
                Log.d("[CBS_AGENT]", "Log path : " + workingDir );
                
                // Only the prefix and the message are written, so the level shows in the file only
                // through the D/, I/, V/, Wm/ or E/ prefix each log method builds.
                log.fileHandler.setFormatter(new Formatter()
                {
                    @Override
                    public String format(LogRecord record)
                    {
                        final Date date = new Date();
                        date.setTime(System.currentTimeMillis());
                        return DATE_FORMATTER.format(date) + record.getMessage();
                    }
                } );
                
                logger = Logger.getLogger(FileLog.class.getName());
                logger.addHandler(log.fileHandler);
                logger.setLevel(Level.ALL);
                logger.setUseParentHandlers(false);
                
                Log.d("[CBS_AGENT]", "CBS log init success");
            }
            catch (IOException e)
            {
                Log.w("[CBS_AGENT]", e);
            }
        }

        return log;
    }

    /**
     * True when the folder under external storage already exists or mkdirs() builds it with any
     * missing parents; false only when mkdirs() fails.
     */
    public static boolean createDirIfNotExists(String path)
    {
        boolean ret = true;
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists())
        {
            if (!file.mkdirs())
            {
                Log.e("[CBS_AGENT]", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    public static void d(String tag, String msg)
    {
        if (useLog())
        {
            if (logger != null)
            {
                // Binder.getCallingPid() is the pid of the process whose IPC call is being
                // handled, or this process's own pid outside such a call.
                logger.log(Level.INFO, String.format("D/%s(%d): %s\n", tag, Binder.getCallingPid(), msg));
            }
            Log.d(tag, msg);
        }
    }

    /**
     * Deletes plain files directly in the folder last modified more than seven days before now;
     * for example, a file written eight days ago is deleted and one from six days ago is kept.
     * Subfolders are skipped, and a missing folder lists as null, so nothing happens.
     */
    public static void deleteOldLogs(String _path)
    {
        if (useLog())
        {
            File   file = new File(Environment.getExternalStorageDirectory(), _path);
            File[] list = file.listFiles();

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -7);

            if(list!=null)
            {
                for (File f : list)
                {
                    if (f.exists() && f.isFile())
                    {
                        Date lastModified = new Date(f.lastModified());
    
                        if (lastModified.before(cal.getTime()))
                        {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    public static void e(String tag, String msg)
    {
        if (useLog())
        {
            if (logger != null)
            {
                logger.log(Level.WARNING, String.format("E/%s(%d): %s\n", tag, android.os.Binder.getCallingPid(), msg));
            }

            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable t)
    {
        e(tag, Log.getStackTraceString(t));
    }

    public static void i(String tag, String msg)
    {
        if (useLog())
        {
            if (logger != null)
            {
                logger.log(Level.INFO, String.format("I/%s(%d): %s\n", tag, android.os.Binder.getCallingPid(), msg));            
            }

            Log.i(tag, msg);
        }
    }

    /**
     * Has no effect before create() has built the instance, so logging cannot be switched on
     * through here alone.
     */
    public static void setUseLog(boolean _useLog)
    {
        if(log!=null)
        {
            useLog = _useLog;
        }
    }

    private static boolean useLog()
    {
        // True only when create() has assigned the instance and the flag is set.
        return log != null && useLog == true ? true : false;
    }

    public static void v(String tag, String msg)
    {
        if (useLog())
        {
            if (logger != null)
            {
                logger.log(Level.INFO, String.format("V/%s(%d): %s\n", tag, android.os.Binder.getCallingPid(), msg));
            }

            Log.v(tag, msg);
        }
    }

    public static void w(String tag, Exception e)
    {
        w(tag, Log.getStackTraceString(e));
    }

    public static void w(String tag, String msg)
    {
        if (useLog())
        {
            if (logger != null)
            {
                logger.log(Level.INFO, String.format("Wm/%s(%d): %s\n", tag, android.os.Binder.getCallingPid(), msg));            
            }

            Log.w(tag, msg);
        }
    }

    private FileLog()
    {

    }
}
