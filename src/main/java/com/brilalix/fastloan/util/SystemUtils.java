/*
 * Small device helpers: a low-memory bitmap decode, the OS release string, and two mappings from
 * the current language to a locale tag.
 */
package com.brilalix.fastloan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.brilalix.fastloan.base.FLActivity;
import com.brilalix.fastloan.config.Settings;

import java.util.Locale;

public class SystemUtils {
    public static Bitmap decodeBitmap(Context aContext, int aID) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeResource(aContext.getResources(), aID, options);
    }

    public static String getLocaleName(Context aContext) {
        Locale locale = aContext.getResources().getConfiguration().locale;
        // Simplified Chinese gives zh_CN, traditional Chinese or any locale with country HK gives
        // zh_HK, and all others give en_US.
        return locale.equals(Locale.SIMPLIFIED_CHINESE) ?
                "zh_CN" : (locale.equals(Locale.TRADITIONAL_CHINESE) || "HK".equals(locale.getCountry())) ?
                "zh_HK" : "en_US";
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode(Context context) {
        // context must be an FLActivity and the language must be non-null, since switching on a
        // null String throws.
        String lang = ((FLActivity) context).getFlApplication().getLanguage();
        String langCode;
        switch (lang) {
            case Settings.LANG_EN:
                langCode = "en_US";
                break;
            case Settings.LANG_CN:
                langCode = "zh_CN";
                break;
            case Settings.LANG_TW:
                langCode = "zh_HK";
                break;
            default:
                langCode = "en_US";
                break;
        }
        return langCode;
    }
}
