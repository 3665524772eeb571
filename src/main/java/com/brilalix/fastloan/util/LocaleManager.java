/*
 * Holds the app's chosen language in a lazily created singleton and maps it to a resource locale
 * and to per-language data. setContext must be given the application object before any other call,
 * because the context is cast to FLApplication to read and store the current language. setLanguage
 * saves the choice, records it on the application and updates the resources configuration. The
 * getters then pick a per-language accessor name and call it reflectively on the object passed in.
 */
package com.brilalix.fastloan.util;

import android.content.Context;
import android.content.res.Configuration;

import com.brilalix.fastloan.base.FLApplication;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.config.Settings;

import java.lang.reflect.Method;
import java.util.Locale;

public class LocaleManager
{
    private Context context;
    private static LocaleManager instance;

    /**
     * Lazily creates the single instance; the lock is taken only while it is still null.
     */
    public static LocaleManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LocaleManager.class)
            {
                if (instance == null)
                    instance = new LocaleManager();
            }
        }
        return instance;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void applyDefaultLanguage()
    {
        Locale defaultLocale = Locale.getDefault();
        // Chinese with country CN maps to simplified, any other Chinese region such as TW or HK
        // maps to traditional, and every other language maps to English.
        if (defaultLocale.getLanguage().equals(Settings.LOCALE_ZH))
        {
            if (defaultLocale.getCountry().equals("CN"))
                setLanguage(Settings.LANG_CN);
            else
                setLanguage(Settings.LANG_TW);
        }
        else
            setLanguage(Settings.LANG_EN);
    }

    public void setLanguage(String language)
    {
        Locale locale;
        switch (language)
        {
            case Settings.LANG_EN:
                locale = Locale.ENGLISH;
                break;
            case Settings.LANG_CN:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case Settings.LANG_TW:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            // An unknown language code falls back to the English locale, but the raw code is still
            // stored below.
            default:
                locale = Locale.ENGLISH;
                break;
        }
        PreferenceStore.put(AppConfig.LANGUAGE_KEY, language);
        ((FLApplication) context).setLanguage(language);
        updateLocale(locale);
    }

    private void updateLocale(Locale resLocale)
    {
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to the
        // resources this context returns.
        Configuration config = new Configuration();
        config.locale = resLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguageCode()
    {
        String languageCode = "";
        String language = ((FLApplication) context).getLanguage();
        if (Settings.LANG_CN.equals(language))
            languageCode = Settings.LOCALE_SC;
        else if (Settings.LANG_TW.equals(language))
            languageCode = Settings.LOCALE_TC;
        else
            languageCode = Settings.LOCALE_EN;
        return languageCode;
    }

    public String getTitle(Object object)
    {
        String title = "";
        String language = ((FLApplication) context).getLanguage();
        if (Settings.LANG_CN.equals(language))
            title = invokeStringMethod(object, Settings.TITLE_ZHS_METHOD);
        else if (Settings.LANG_TW.equals(language))
            title = invokeStringMethod(object, Settings.TITLE_ZHT_METHOD);
        else
            title = invokeStringMethod(object, Settings.TITLE_EN_METHOD);
        return title;
    }

    public String getBeforeLoginUrl(Object object)
    {
        String url = "";
        String language = ((FLApplication) context).getLanguage();
        // language must not be null, since switching on a null String throws NullPointerException.
        // English and any unknown code share the default branch.
        switch (language)
        {
            case Settings.LANG_EN:
            default:
                url = invokeStringMethod(object, AppConfig.BEFORE_LOGIN_URL_EN);
                break;
            case Settings.LANG_CN:
                url = invokeStringMethod(object, AppConfig.BEFORE_LOGIN_URL_ZHS);
                break;
            case Settings.LANG_TW:
                url = invokeStringMethod(object, AppConfig.BEFORE_LOGIN_URL_ZHT);
                break;
        }
        return url;
    }

    public String getAfterLoginJs(Object object)
    {
        String js = "";
        String language = ((FLApplication) context).getLanguage();
        switch (language)
        {
            case Settings.LANG_EN:
            default:
                js = invokeStringMethod(object, AppConfig.AFTER_LOGIN_JS_EN);
                break;
            case Settings.LANG_CN:
                js = invokeStringMethod(object, AppConfig.AFTER_LOGIN_JS_ZHS);
                break;
            case Settings.LANG_TW:
                js = invokeStringMethod(object, AppConfig.AFTER_LOGIN_JS_ZHT);
                break;
        }
        return js;
    }

    private String invokeStringMethod(Object object, String methodName)
    {
        // Only methods declared on the object's own class are searched, not inherited ones. The
        // first name match is called with no arguments. If it throws, the error is printed and the
        // search goes on, and "" is returned when nothing succeeds.
        for (Method method : object.getClass().getDeclaredMethods())
        {
            if (method.getName().equals(methodName))
            {
                try
                {
                    return (String) method.invoke(object);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
