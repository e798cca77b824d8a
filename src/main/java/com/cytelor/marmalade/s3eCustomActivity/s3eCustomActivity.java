/*
 * Loader activity that logs its lifecycle calls and hands each activity result to
 * ActivityResultManager before the loader's own result handling. The other overrides only log and
 * delegate to the superclass, or delegate without logging.
 */
package com.cytelor.marmalade.s3eCustomActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cytelor.marmalade.LoaderActivity;

public class s3eCustomActivity extends LoaderActivity
{    
    private static final String TAG = "s3eCustomActivity EDK class";

    protected s3eCustomActivity()
    {
        Log.v(TAG, "s3eCustomActivity called");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        Log.v(TAG, "onCreate called");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart() 
    {
        Log.v(TAG, "onStart called");
        super.onStart();
    }
    
    @Override
    protected void onStop() 
    {
        Log.v(TAG, "onStop called");
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v(TAG, "onActivityResult called");
        // Handlers registered by request code see the result first. The superclass is then called
        // for every result, whether or not a handler matched.
        ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void finish() 
    {
        super.finish();
    }
}
