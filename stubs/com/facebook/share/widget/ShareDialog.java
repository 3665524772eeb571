package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: show starts the Facebook app's share activity for
 * result with the link's title, description and URL; the result reaches the registered callback
 * through CallbackManager.onActivityResult.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    @SuppressWarnings("unchecked")
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
        this.callback = callback;
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String postId = data == null ? null : data.getStringExtra("postId");
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Unlike this stub, the public ShareDialog falls back to a web share dialog when the Facebook
     * app is missing; this stub instead reports a FacebookException to the registered callback, or
     * does nothing when none is registered.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(FACEBOOK_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, content.getContentTitle())
                .putExtra(Intent.EXTRA_TEXT, content.getContentDescription());
        if (content.getContentUrl() != null) {
            intent.putExtra(Intent.EXTRA_ORIGINATING_URI, content.getContentUrl());
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
