package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;

/**
 * The engine's activity; m_Activity is the running one, from its creation until it is destroyed.
 */
public class LoaderActivity extends Activity
{
    public static Activity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Activity = this;
    }

    @Override
    protected void onDestroy()
    {
        m_Activity = null;
        super.onDestroy();
    }
}
