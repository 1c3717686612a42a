/*
 * Supplies list rows for a sequence of NBA entries and mixes two row kinds. Game rows are filled
 * from the entry's time, type, team names, logos and day, while ad rows host a view supplied by
 * the entry. getItemViewType picks the kind for each position from isAd, and getView inflates the
 * matching layout, fills a fresh holder, then hands the entry and holder to initGame or initAd.
 * The holder fields are shared scratch state that each getView call overwrites and uses only
 * within that call.
 */
package jallemex.com.nbashow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.NBA;

import java.util.List;

public class GameAdapter extends BaseAdapter {

    private Context context;
    private List<NBA> nbas;
    /**
     * Reassigned on every getView call, so each one is valid only until the next call.
     */
    private ViewHolder viewHolder;
    private ADViewHolder adViewHolder;

    public GameAdapter(Context context, List<NBA> nbas) {
        this.context = context;
        this.nbas = nbas;
    }



    @Override
    public int getCount() {
        return nbas.size();
    }

    @Override
    public Object getItem(int postion) {
        return nbas.get(postion);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id follows the slot rather than the entry if the list
        // is reordered.
        return i;
    }

    /**
     * View type codes must be distinct and lie in 0..getViewTypeCount()-1, which is why the count
     * is 2.
     */
    private static final int AD = 0;
    private static final int GAME = 1;
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry flagged as an ad takes the ad layout even when it carries no ad view; initAd
        // then hides the ad content area.
        if (nbas.get(position).isAd()) {
            return AD;
        } else {
            return GAME;
        }
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {

        // convertView is not read here; every call inflates a new layout and holder for the row's
        // type.
        if (getItemViewType(postion) == AD) {
            adViewHolder = new ADViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gamead, null);
            adViewHolder.game_rl_ad = convertView.findViewById(R.id.game_rl_ad);
            adViewHolder.game_tv_timeline = convertView.findViewById(R.id.game_tv_timeline);
            adViewHolder.game_rl_adcon = convertView.findViewById(R.id.game_rl_adcon);
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game, null);
            viewHolder.game_tv_time = convertView.findViewById(R.id.game_tv_time);
            viewHolder.game_tv_type = convertView.findViewById(R.id.game_tv_type);
            viewHolder.game_tv_left = convertView.findViewById(R.id.game_tv_left);
            viewHolder.game_tv_right = convertView.findViewById(R.id.game_tv_right);
            viewHolder.game_iv_logoLeft = convertView.findViewById(R.id.game_iv_logoLeft);
            viewHolder.game_iv_logoRight = convertView.findViewById(R.id.game_iv_logoRight);
            viewHolder.game_ll_container = convertView.findViewById(R.id.game_ll_container);
            viewHolder.game_tv_day = convertView.findViewById(R.id.game_tv_day);
        }

        final NBA nba = nbas.get(postion);

        if (getItemViewType(postion) == AD) {
            initAd(nba,adViewHolder);
        } else {
            initGame(nba,viewHolder);
        }
        return convertView;
    }

    private void initGame(final NBA nba,ViewHolder viewHolder) {
        // The container is set visible, and then each field is copied from the entry. The time
        // gets a fixed label in front, and the logos are drawable resource ids.
        viewHolder.game_ll_container.setVisibility(View.VISIBLE);
        viewHolder.game_tv_time.setText("开赛时间："+nba.getTime());
        viewHolder.game_tv_type.setText(nba.getType());
        viewHolder.game_tv_left.setText(nba.getLeftTeam());
        viewHolder.game_tv_right.setText(nba.getRightTeam());
        viewHolder.game_iv_logoLeft.setImageResource(nba.getLeftImage());
        viewHolder.game_iv_logoRight.setImageResource(nba.getRightImage());
        viewHolder.game_tv_day.setText(nba.getDay());

    }

    /**
     * Embeds the entry's ad view into game_rl_ad. The container's tag holds the index of the entry
     * whose ad is already embedded, so the same ad view is not re-added.
     */
    private void initAd(NBA nba,ADViewHolder viewHolder) {
        if (nba.getAdView() != null) {
            viewHolder.game_rl_adcon.setVisibility(View.VISIBLE);
            // A tag equal to this entry's index means its ad view is already attached here, so
            // nothing is moved.
            if (viewHolder.game_rl_ad.getTag() != null) {
                if ((int)viewHolder.game_rl_ad.getTag() != nba.getIndex()) {
                    // An Android view can have only one parent and addView throws if it already
                    // has one, so the ad view is detached first. removeAllViews clears every child
                    // of that old parent, not just the ad.
                    ViewGroup parent = (ViewGroup) nba.getAdView().getADView().getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    viewHolder.game_rl_ad.removeAllViews();
                    viewHolder.game_rl_ad.addView(nba.getAdView().getADView());
                    // Recording the index lets a later call for the same entry skip the re-attach.
                    viewHolder.game_rl_ad.setTag(nba.getIndex());
                }
            } else {
                // No tag means the container has not hosted an ad yet, so the ad is attached
                // unconditionally after being detached from any earlier parent.
                ViewGroup parent = (ViewGroup) nba.getAdView().getADView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                viewHolder.game_rl_ad.removeAllViews();
                viewHolder.game_rl_ad.addView(nba.getAdView().getADView());
                viewHolder.game_rl_ad.setTag(nba.getIndex());
            }
        } else {
            // With no ad view, only the ad content area is hidden; the day heading below is still
            // set.
            viewHolder.game_rl_adcon.setVisibility(View.GONE);
        }
        // Set in both branches, with a fixed suffix appended to the day.
        viewHolder.game_tv_timeline.setText(nba.getDay()+"比赛");
    }

    private class ViewHolder {
        TextView game_tv_time;
        TextView game_tv_type;
        TextView game_tv_left;
        TextView game_tv_right;
        LinearLayout game_ll_container;
        ImageView game_iv_logoLeft;
        ImageView game_iv_logoRight;
        TextView game_tv_day;
    }

    private class ADViewHolder {
        private RelativeLayout game_rl_ad;
        private TextView game_tv_timeline;
        private RelativeLayout game_rl_adcon;
    }
}
