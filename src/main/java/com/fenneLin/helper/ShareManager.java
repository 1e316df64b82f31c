/*
 * Sends a share request to the target chosen by flag and keeps the latest LoadCallback so the
 * result methods can report back. Flag 0 starts WBShareActivity for a result. Flags 1 and 2 share
 * a web page through WxPayHelper, differing only in the final boolean. Flags 3 and 4 use
 * ShareHelper, and any other flag only replaces the callback. The result methods each forward to
 * whichever callback was stored last.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenneLin.R;
import com.fenneLin.activityComm.Activity_StarShare_SelectBar;
import com.fenneLin.activityComm.WBShareActivity;
import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.application.MyApplication;
import com.fenneLin.bookshare.BookShareMeta;
import com.fenneLin.utils.ShareHelper;
import com.fenneLin.utils.WxPayHelper;

public class ShareManager
{

    private static ShareManager instance = null;

    /**
     * Shared by all requests: each share or publish call replaces it, so results of an earlier
     * request reach the newest callback.
     */
    private LoadCallback callback = null;

    public static ShareManager getInstance() {
        if (instance == null)
        {
            synchronized (ShareManager.class) {
                instance = new ShareManager();
            }
        }
        return instance;
    }

    public void share(Activity activity, int flag, String title, String desc, String url, String icoUrl, Bitmap ico,
                      LoadCallback callback)
    {
        this.callback = callback;
        switch (flag)
        {
            case 0: {
                Intent i = new Intent(activity, WBShareActivity.class);
                i.putExtra("iswebpage", true);
                i.putExtra("title", title);
                i.putExtra("desc", desc);
                i.putExtra("url", url);
                // The icon URL wins; the bitmap thumb is sent only when icoUrl is null or empty.
                if (!TextUtils.isEmpty(icoUrl))
                    i.putExtra("imageUrl", icoUrl);
                else
                    i.putExtra("thumb", ico);
                // Started through ActivityStack with request code 1000 rather than through the
                // passed activity.
                ActivityStack.startActivityForResult(i, 1000);
            }
            break;
            case 1:
                // Registers on every call before checking support, and shows a toast instead of
                // sharing when the check fails.
                WxPayHelper.register(activity);
                if (!WxPayHelper.isSupported(activity))
                    Toast.makeText(activity, "您还没装微信或者版本太低，请安装新版本", Toast.LENGTH_SHORT).show();
                else
                    WxPayHelper.shareWebPage(activity, url, title, desc, ico, false);
                break;
            case 2:
                WxPayHelper.register(activity);
                if (!WxPayHelper.isSupported(activity))
                    Toast.makeText(activity, "您还没装微信或者版本太低，请安装新版本", Toast.LENGTH_SHORT).show();
                else
                    WxPayHelper.shareWebPage(activity, url, title, desc, ico, true);
                break;
            case 3:
                // Reads the app name from the application's resources and not from the passed
                // activity.
                String appName = MyApplication.getInstance().getResources().getString(R.string.app_name);
                ShareHelper.shareWithAppName(activity, title, desc, url, icoUrl, appName);
                break;
            case 4:
                ShareHelper.share(activity, title, desc, url, icoUrl);
                break;
        }
    }

    public void publishToBookBar(Activity activity, BookShareMeta.MBookBarPublishArgs args,
                                 LoadCallback callback)
    {
        this.callback = callback;
        Intent intent = new Intent(activity, Activity_StarShare_SelectBar.class);
        intent.putExtra("default_intent_key", args);
        activity.startActivity(intent);
    }

    /**
     * Passes the share error code unchanged to the stored callback's onSelected, and does nothing
     * if no callback is set.
     */
    public void onShareResult(int errorCode)
    {
        if (callback != null)
            callback.onSelected(errorCode);
    }

    public void onSuccess()
    {
        if (callback != null)
            callback.onFinished();
    }

    public void onFailure()
    {
        if (callback != null)
            callback.onStarted();
    }
}
