/*
 * Decides whether a newer or required app build exists by comparing version strings from the
 * server with the installed package's versionCode. It packs the outcome, the download link and the
 * description into an ApkCheckResult.
 */
package com.ds.jszs.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.loveplusplus.update.ApkCheckResult;
import com.loveplusplus.update.IApkUpdateChecker;

public class ApkUpdateCheckerImpl implements IApkUpdateChecker {

    private Context context;
    private String version;
    private String minVersion;
    private String description;
    private String downloadUrl;

    public ApkUpdateCheckerImpl(Context context,String version,String minVersion,String description,String downloadUrl) {
        this.context=context;
        this.version=version;
        this.minVersion=minVersion;
        this.description=description;
        this.downloadUrl=downloadUrl;
    }

    @Override
    public ApkCheckResult checkUpdate() {
        try{
            int currentApkVersionCode=getCurrentApkVersionCode(context);
            String[] items = version.split("\\.");
            int length = items.length;
            // Only the last dot-separated part is compared: "1.2.37" yields 37, while a string
            // without dots, such as "37", is parsed whole; a non-numeric part throws into the
            // catch below.
            int newApkVersionCode=length > 1 ? Integer.parseInt(items[length-1]) : Integer.parseInt(version);

            String[] minItems = minVersion.split("\\.");
            int minLength = minItems.length;
            int newMinApkVersionCode=minLength > 1 ? Integer.parseInt(minItems[minLength-1]) : Integer.parseInt(minVersion);

            // Both flags stay false when downloadUrl is empty; with installed code 36, version 37
            // and minimum 30, the first flag is true and the second false.
            return new ApkCheckResult(!TextUtils.isEmpty(downloadUrl)&&newApkVersionCode>currentApkVersionCode,!TextUtils.isEmpty(downloadUrl)&&newMinApkVersionCode>currentApkVersionCode,downloadUrl,description,version);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private static int getCurrentApkVersionCode(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionCode;
    }

}
