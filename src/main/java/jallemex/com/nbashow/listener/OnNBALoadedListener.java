/*
 * Callback for loading the match list: onSuccess gets the rows, and onFail carries no detail.
 */
package jallemex.com.nbashow.listener;

import jallemex.com.nbashow.bean.NBA;

import java.util.List;

public interface OnNBALoadedListener {

    void onSuccess(List<NBA> nbas);

    void onFail();
}
