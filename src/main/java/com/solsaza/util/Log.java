/*
 * Logs to logcat and to files under a Logs folder on external storage, and also writes to a CSV
 * file; all of it happens only in a Debug build. Each call to i or logException opens a new
 * appending writer through getBufferedWriter, writes one entry that starts with
 * getCurrentDateTimeString(true), and closes it, so no writer is held between calls. File names
 * and timestamps both come from the two date helpers, which fall back to Date.toString() if
 * formatting throws.
 */
package com.solsaza.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log
{
    public enum Build
    {
        Debug,
        Release
    }

    public static final String DIRECTORY_NAME = "SolsaZa";
    private static final String APP_NAME = "SolsaZa";
    private static final String LOGS_DIRECTORY_NAME = "Logs";
    private static final int    BUFFER_SIZE = 8 * 1024 - 24;
    /**
     * Every logging method checks this first; set to Release, logException, i and csv return
     * without writing anything.
     */
    public static final Build   BUILD = Build.Release;
    
    /**
     * Built once when the class loads, from the external storage root plus SolsaZa and Logs.
     */
    private static final String PATH = Environment.getExternalStorageDirectory()
            + File.separator + DIRECTORY_NAME + File.separator + LOGS_DIRECTORY_NAME;

    /**
     * Creates the log folder if absent and opens a new appending writer on a per-day file,
     * SolsaZa_ plus the MMddyyyy date plus .log. The caller must close it.
     */
    public static BufferedWriter getBufferedWriter() throws IOException
    {
        File loDirectory = new File(PATH);
        // mkdirs also creates a missing SolsaZa parent; its boolean result is not checked, so a
        // folder that cannot be created shows up as an IOException from FileWriter.
        if(!loDirectory.exists())
            loDirectory.mkdirs();

        String lsFileName = APP_NAME + "_" + getCurrentDate() + ".log";
        // The true flag opens the file in append mode, so repeated calls on the same day add to
        // one file.
        return new BufferedWriter(new FileWriter(PATH + File.separator + lsFileName, true), BUFFER_SIZE);
    }

    public static void logException(Throwable aoThrowable)
    {
        if(BUILD.equals(Build.Debug))
        {
            aoThrowable.printStackTrace();
           
            try
            {
                BufferedWriter loWriter = Log.getBufferedWriter();
                // Entry shape: timestamp, tab, SolsaZa/Exception, newline, then the stack trace
                // text and a newline.
                loWriter.append(Log.getCurrentDateTimeString(true) + "\t" + Log.APP_NAME + File.separator + "Exception" + "\n" + 
                                android.util.Log.getStackTraceString(aoThrowable) + "\n");
                loWriter.close();
            }
            catch(IOException aoException)
            {
                // I/O failures are only printed, so they do not reach the caller.
                aoException.printStackTrace();
            }
        }
    }

    public static void i(String asTag, String asMessage)
    {
        if(BUILD.equals(Build.Debug))
        {
            android.util.Log.i(asTag, asMessage);
            
            try
            {
                BufferedWriter loWriter = Log.getBufferedWriter();
                // Line shape: timestamp, tab, SolsaZa/ plus the tag, tab, message.
                loWriter.append(Log.getCurrentDateTimeString(true) + "\t" + Log.APP_NAME + File.separator + asTag + "\t" +
                                asMessage + "\n");
                loWriter.close();
            }
            catch(IOException aoException)
            {
                aoException.printStackTrace();
            }
        }
    }
    
    public static void csv(String asMessage)
    {
        if(BUILD.equals(Build.Debug))
        {
            try
            {
                // Appends to one undated SolsaZa.csv in the log folder, one timestamped row per
                // call.
                BufferedWriter loWriter = new BufferedWriter(new FileWriter(PATH + File.separator + APP_NAME + ".csv", true), BUFFER_SIZE);
                // Unlike getBufferedWriter, this path never creates the folder, so the write needs
                // Logs to exist already; asMessage goes in after the comma without any quoting.
                loWriter.append(Log.getCurrentDateTimeString(true) + "," + asMessage + "\n");
                loWriter.close();
            }
            catch(IOException aoException)
            {
                aoException.printStackTrace();
            }
        }
    }
    
    public static String getCurrentDate()
    {
        Date loDate = new Date(System.currentTimeMillis());
        
        String lsCurrentDate;
        try 
        {
            // A new formatter on each call means no SimpleDateFormat is shared, which matters
            // because it is not thread-safe; MMddyyyy gives eight digits, month first.
            SimpleDateFormat loTimeStamp = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH);
            lsCurrentDate = loTimeStamp.format(loDate);
        } 
        catch (Exception aoException) 
        {
            lsCurrentDate = loDate.toString();
        }

        return lsCurrentDate;
    }
    
    public static String getCurrentDateTimeString(boolean abMilliSeconds)
    {
		Date loDate = new Date(System.currentTimeMillis());
        
        // hh is the 1-12 hour, which is why the AM/PM marker is added; the T is quoted so it is
        // read as a literal, not a pattern letter.
        String lsCurrentDate ="MM/dd/yyyy'T'hh:mm:ss";
        // " a" adds the AM/PM marker to the 12-hour clock; with milliseconds ".SSS" comes before it.
        lsCurrentDate += abMilliSeconds ? ".SSS a" : " a";
        try 
        {
            SimpleDateFormat loTimeStamp = new SimpleDateFormat(lsCurrentDate, Locale.ENGLISH);
            lsCurrentDate = loTimeStamp.format(loDate);
        } catch (Exception aoException) 
        {
            lsCurrentDate = loDate.toString();
        }

        return lsCurrentDate;
    }
}
