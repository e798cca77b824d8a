package com.fluidfootball.versus;

import com.cytelor.marmalade.s3eCustomActivity.s3eCustomActivity;

/**
 * The game's launcher activity.
 */
public class Main extends s3eCustomActivity
{
}
