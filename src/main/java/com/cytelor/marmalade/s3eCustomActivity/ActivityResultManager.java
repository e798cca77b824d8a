/*
 * Routes activity results to handlers through one shared instance, keyed by request code. Callers
 * register a handler for a code, and the activity forwards each result here. The handler
 * registered for that code is then called. A result whose code has no handler is dropped, and a
 * handler stays registered until it is unregistered.
 */
package com.cytelor.marmalade.s3eCustomActivity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultManager 
{
    private static final ActivityResultManager singleton = new ActivityResultManager();
    Map<Integer, IActivityResultHandler> ActivityResultsMap = new HashMap<Integer, IActivityResultHandler>();
    
    public static ActivityResultManager getInstance( )
    {
       return singleton;
    }
    
    public interface IActivityResultHandler
    {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    
    private ActivityResultManager()
    {
        
    }
    
    public void registerActivityResultHandler(int requestCode, IActivityResultHandler Handler)
    {
        // A second registration for the same request code replaces the first, so each code has at
        // most one handler.
        ActivityResultsMap.put(requestCode, Handler);
    }

    public void unregisterActivityResultHandler(int requestCode)
    {
        ActivityResultsMap.remove(requestCode);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        IActivityResultHandler handler = ActivityResultsMap.get(requestCode);
        if (handler != null)
            handler.onActivityResult(requestCode, resultCode, data);
    }

}
