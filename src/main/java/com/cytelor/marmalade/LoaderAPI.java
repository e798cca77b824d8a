package com.cytelor.marmalade;

import android.app.Activity;

/**
 * The engine's access to its running activity, for the extensions.
 */
public class LoaderAPI
{
    public static Activity getActivity()
    {
        return LoaderActivity.m_Activity;
    }
}
