/*
 * Shared game constants: base URLs, an app ID and payment result codes.
 */
package com.renlefen.adsdk.games;

public class ConstantsGames {
    /**
     * Not final, so any code can change this default of "1" at runtime.
     */
    public static String sign = "1";

    public static final String GAMEGGL_URL = "https://games.scratchhost.example/scratch/#/";
    public static final String GAMEGGL_TEST_URL = "http://games.test.scratchhost.example/scratch/#/";
    public static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";

    public static final String ACTION_PAY_SUCCESS = "0";  //支付成功
    public static final String ACTION_PAY_FAIL = "1";   //支付失败
    public static final String ACTION_PAY_CANCEL = "2"; //支付取消

}
