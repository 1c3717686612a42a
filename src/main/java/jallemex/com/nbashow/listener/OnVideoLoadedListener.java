/*
 * Callback for a video load: onSuccess gets a URL string, and onFail gives no reason.
 */
package jallemex.com.nbashow.listener;

public interface OnVideoLoadedListener {

    void onSuccess(String url);

    void onFail();
}
