/*
 * Starts text sharing through the system chooser, either to every ACTION_SEND handler or only to
 * handlers whose display label is in a given list. It also opens a store listing and lists share
 * targets as maps for a custom picker. Targets come from querying the package manager for
 * text/plain ACTION_SEND activities. The static itemData field holds only the map currently being
 * built in listShareTargets.
 */
package com.brilalix.fastloan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.brilalix.fastloan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareHelper {
    private static HashMap<String, Object> itemData;

    public static void shareText(Activity activity, String title, String subject, String content) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(sharingIntent, title));
    }

    public static void shareToApps(Activity activity, String title, String subject, String content, String[] appsNeeded) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        // The matching below compares the visible app label with appsNeeded, so the names must be
        // the labels as shown in the current language.
        List<ResolveInfo> qList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        if (!qList.isEmpty()) {
            Intent targetShare;
            List<Intent> targetedShareIntents = new ArrayList<>();
            for ( ResolveInfo info : qList )
            {
                targetShare = new Intent(android.content.Intent.ACTION_SEND);
                targetShare.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                targetShare.putExtra(Intent.EXTRA_TEXT, content);
                targetShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                targetShare.setPackage(activityInfo.packageName);
                // An explicit package and class send each intent straight to that one activity.
                targetShare.setClassName(activityInfo.packageName, info.activityInfo.name);
                PackageManager pkgmgr = activity.getApplication().getPackageManager();
                for(int i = 0;i<appsNeeded.length;i++){
                    if(info.loadLabel(pkgmgr).toString().equals(appsNeeded[i])) {
                        targetedShareIntents.add(targetShare);
                    }
                }
            }
            // 没有匹配的应用时不弹出选择框
            if (targetedShareIntents.isEmpty()) {
                return;
            }
            // The first matched intent becomes the chooser's main intent, and the rest are added
            // as extra initial choices, so three matches give one base plus two extras.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                try {
                    activity.startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                }
            }
        }
    }

    public static void openAppStore(Activity activity, String pkgName) {
        /* 调用Google Play Store */
        try {
            Uri uri = Uri.parse("market://details?id="+pkgName);
            Intent goToAppStore = new Intent(Intent.ACTION_VIEW, uri);
            goToAppStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToAppStore);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.noappstore), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     列出所有能够分享的目标
     */
    public static List<HashMap<String,Object>> listShareTargets(Activity activity,String[] appsNeeded,String uri){
        List<HashMap<String,Object>> list = new ArrayList<>(); //存放应用程序信息
        HashMap<String,String> duplicateTest = new HashMap<>();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, uri);//添加分享内容
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加读取权限

        final PackageManager pm = activity.getPackageManager();
        //查询出可以接受此intent的程序列表
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        list.clear();

        for (int i=0; i<infos.size(); i++) {
            itemData = new HashMap<>();
            ResolveInfo info = infos.get(i);
            String label = info.loadLabel(pm).toString();
            Drawable icon = info.loadIcon(pm);

            // A second activity from the same package gets the first label joined to its own, so
            // "Chat" then "Post" gives "Chat——Post" and the entries stay apart.
            if(duplicateTest.containsKey(info.activityInfo.applicationInfo.packageName)){
                itemData.put("label",duplicateTest.get(info.activityInfo.applicationInfo.packageName)+"——"+label);
            }else {
                itemData.put("label", label);
                duplicateTest.put(info.activityInfo.applicationInfo.packageName, label);
            }
            itemData.put("icon", icon);
            itemData.put("resolve", infos.get(i));
            // Every entry holds the same intent instance.
            itemData.put("intent", intent);

            // A null appsNeeded keeps every target.
            if(appsNeeded == null){
                list.add(itemData);
            }else {
                for(int j=0;j<appsNeeded.length;j++){
                    // containsValue checks all four values, but only the label is a String, so
                    // appsNeeded matches labels. A combined label such as "Chat——Post" does not
                    // match "Post", and a name listed twice adds the item twice.
                    if(itemData.containsValue(appsNeeded[j])) {
                        list.add(itemData);
                    }
                }
            }
        }

        return list;
    }
}
