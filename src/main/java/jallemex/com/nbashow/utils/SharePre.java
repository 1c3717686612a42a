/*
 * Stores one boolean flag, isPay, in the private userdata preferences file, reading false when it
 * was never set; callers normally share one lazily created instance.
 */
package jallemex.com.nbashow.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePre {

    //声明需要的值
    private SharedPreferences share;
    private android.content.Context Context;
    private static SharePre sharePre;

    /**
     * The context passed on the first call is kept for good; later calls return that instance and
     * ignore their argument.
     */
    public static SharePre instance(android.content.Context context) {
        if (sharePre == null) {
            sharePre = new SharePre(context);
        }
        return sharePre;
    }

    public SharePre(android.content.Context context) {
        Context = context;
        share = context.getSharedPreferences("userdata", android.content.Context.MODE_PRIVATE);
    }

    public void setIsPay(boolean isPay){
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isPay",isPay);
        // commit writes synchronously, so a following isPay call sees the new value.
        editor.commit();
    }

    public boolean isPay(){
        return share.getBoolean("isPay",false);
    }
}
