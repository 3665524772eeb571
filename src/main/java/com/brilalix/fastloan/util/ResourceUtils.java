package com.brilalix.fastloan.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtils
{
    /**
     * Lines are joined with no separator, so "a\nb" becomes "ab". On an IOException the text read
     * so far is returned, which may be empty. The asset is closed either way.
     */
    public static String readAssetText(Context context, String fileName)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        try (InputStream in = context.getResources().getAssets().open(fileName))
        {
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static int getImageResourceId(Context context, String name)
    {
        // Returns 0 when no mipmap resource has this name.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
