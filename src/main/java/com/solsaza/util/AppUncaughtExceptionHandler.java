/*
 * Logs any uncaught exception through Log.logException, then hands it to whichever default handler
 * was installed when this object was constructed, so construct it before installing it as the
 * default.
 */
package com.solsaza.util;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    Thread.UncaughtExceptionHandler moDefaultUncaughtExceptionHandler;
    
    public AppUncaughtExceptionHandler() 
    {
        moDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread aoThread, Throwable aoThrowable) 
    {
        Log.logException(aoThrowable);

        moDefaultUncaughtExceptionHandler.uncaughtException(aoThread, aoThrowable);
    }
}
