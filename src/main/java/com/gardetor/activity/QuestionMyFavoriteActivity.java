/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.gardetor.activity;

import android.app.Activity;

public class QuestionMyFavoriteActivity extends Activity
{
}
