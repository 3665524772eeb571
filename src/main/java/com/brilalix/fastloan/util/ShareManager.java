/*
 * Wraps the Facebook SDK share dialog for link posts. initialize must run first with the hosting
 * activity, because it sets up the SDK and creates the dialog that the share methods reuse. The
 * activity must also forward its results to onActivityResult so the shared CallbackManager can
 * deliver the outcome. Cancel and error show a toast, while success has no visible effect.
 */
package com.brilalix.fastloan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brilalix.fastloan.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

public class ShareManager
{

    /**
     * Created once when the class loads and shared by every dialog built in initialize.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();//创建发送结果的回调
    private static ShareDialog shareDialog;
    private static MessageDialog messageDialog;

    /**
     * 初始化Facebook分享对话框
     */
    public static void initialize(final Activity activity)
    {
        FacebookSdk.sdkInitialize(activity);
        shareDialog = new ShareDialog(activity);
        // The callbacks show toasts through the activity passed here, so a later initialize call
        // replaces both the dialog and that activity.
        shareDialog.registerCallback(callbackManager, new FacebookCallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                handleResult((Sharer.Result) o);
            }

            public void handleResult(Sharer.Result result)
            {

            }

            @Override
            public void onCancel()
            {
                ToastUtil.show(activity, activity.getString(R.string.share_cancel));
            }

            @Override
            public void onError(FacebookException e)
            {
                ToastUtil.show(activity, activity.getString(R.string.share_fail));
            }
        });
    }

    /**
     * 不要忘了在Activity进行回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.app";

    /**
     * 开始分享Facebook Link
     */
    public static void shareLink(Activity activity, String contentTitle, String url)
    {
        // When the dialog cannot show link content, the call does nothing and no callback runs.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(contentTitle)
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * Sets a title and a description but no content URL.
     */
    public static void shareLinkWithDescription(Activity activity, String contentTitle, String contentDescription)
    {
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(contentTitle)
                    .setContentDescription(contentDescription)
                    .build();
            shareDialog.show(content);
        }
    }
}
