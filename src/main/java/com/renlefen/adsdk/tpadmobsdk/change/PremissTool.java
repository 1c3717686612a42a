/*
 * Reports whether the app holds both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PremissTool {
    public static boolean checkPermission(Context context) {
        String[] permis={Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean isHas=true;
        for (int i=0;i<permis.length;i++){
            int permissionCheck = ContextCompat.checkSelfPermission(context,permis[i]);
            // Any single denied permission makes the result false, while the loop still checks the
            // rest.
            if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
                isHas=false;
            }
        }

        return isHas;
    }
}
