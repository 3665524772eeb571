package com.brilalix.fastloan.util;

import android.content.Context;
import android.content.res.Configuration;

import com.brilalix.fastloan.base.FLApplication;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Process-wide singleton. setContext must be given the FLApplication before any other method,
 * because they cast the context to it.
 */
public class LocaleManager
{
    private Context context;
    private static LocaleManager instance;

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
        // zh_CN maps to "CN". Any other Chinese locale (TW, HK, SG) maps to "TW", and everything
        // else to "EN".
        Locale defaultLocale = Locale.getDefault();
        if (defaultLocale.getLanguage().equals("zh"))
        {
            if (defaultLocale.getCountry().equals("CN"))
                setLanguage("CN");
            else
                setLanguage("TW");
        }
        else
            setLanguage("EN");
    }

    /**
     * An unknown code uses the English locale, but the raw code is still stored and set on the
     * application. The preference is saved first, then the application is updated, then the
     * resources.
     */
    public void setLanguage(String language)
    {
        Locale locale;
        switch (language)
        {
            case "EN":
                locale = Locale.ENGLISH;
                break;
            case "CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "TW":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        PreferenceStore.put("current_language.key", language);
        ((FLApplication) context).setLanguage(language);
        updateLocale(locale);
    }

    private void updateLocale(Locale resLocale)
    {
        // A fresh Configuration carries only the locale into the update.
        Configuration config = new Configuration();
        config.locale = resLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getLanguageCode()
    {
        // Maps to short codes: "CN" to "sc", "TW" to "tc", and anything else, null included, to
        // "en".
        String languageCode = "";
        String language = ((FLApplication) context).getLanguage();
        if ("CN".equals(language))
            languageCode = "sc";
        else if ("TW".equals(language))
            languageCode = "tc";
        else
            languageCode = "en";
        return languageCode;
    }

    public String getTitle(Object object)
    {
        String title = "";
        String language = ((FLApplication) context).getLanguage();
        if ("CN".equals(language))
            title = invokeStringMethod(object, "getTitleZhs");
        else if ("TW".equals(language))
            title = invokeStringMethod(object, "getTitleZht");
        else
            title = invokeStringMethod(object, "getTitleEn");
        return title;
    }

    public String getBeforeLoginUrl(Object object)
    {
        String url = "";
        String language = ((FLApplication) context).getLanguage();
        // Unlike the if-chains above, switching on a null language throws NullPointerException.
        switch (language)
        {
            case "EN":
            default:
                url = invokeStringMethod(object, "getBeforeLoginURLEn");
                break;
            case "CN":
                url = invokeStringMethod(object, "getBeforeLoginURLZhs");
                break;
            case "TW":
                url = invokeStringMethod(object, "getBeforeLoginURLZht");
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
            case "EN":
            default:
                js = invokeStringMethod(object, "getAfterLoginJSEn");
                break;
            case "CN":
                js = invokeStringMethod(object, "getAfterLoginJSZhs");
                break;
            case "TW":
                js = invokeStringMethod(object, "getAfterLoginJSZht");
                break;
        }
        return js;
    }

    private String invokeStringMethod(Object object, String methodName)
    {
        // getDeclaredMethods sees only methods declared on the object's own class, not inherited
        // ones. Any exception, including a non-String return, is printed and the search goes on.
        // No match gives "".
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
