/*
 * Callback for loading the live list: onSuccess gets the entries, and onFail carries no detail.
 */
package jallemex.com.nbashow.listener;

import jallemex.com.nbashow.bean.Live;

import java.util.List;

public interface OnLiveLoadedListener {

    void onSuccess(List<Live> lives);

    void onFail();
}
