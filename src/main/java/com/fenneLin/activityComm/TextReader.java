package com.fenneLin.activityComm;

import com.fenneLin.activityManager.BaseActivity;

/**
 * The book reading screen; CommentPrompt gives it the reader's full-screen setting. Nothing in the
 * app opens it.
 */
public class TextReader extends BaseActivity {
}
