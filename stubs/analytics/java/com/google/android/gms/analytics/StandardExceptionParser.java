/*
 * Stand-in for Google Analytics' StandardExceptionParser (see GoogleAnalytics): describes an
 * exception by its class, message, first stack frame and thread.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser
{
    public StandardExceptionParser(Context aoContext, Collection<String> aoAdditionalPackages)
    {
    }

    public String getDescription(String asThreadName, Throwable aoThrowable)
    {
        StackTraceElement[] laTrace = aoThrowable.getStackTrace();
        String lsPlace = laTrace.length > 0 ? " (@" + laTrace[0].getClassName() + ":" + laTrace[0].getMethodName()
                + ":" + laTrace[0].getLineNumber() + ")" : "";
        return aoThrowable.getClass().getSimpleName() + ": " + aoThrowable.getMessage() + lsPlace + " {" + asThreadName + "}";
    }
}
