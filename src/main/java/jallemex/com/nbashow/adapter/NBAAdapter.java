/*
 * Supplies list rows for NBA games interleaved with ad rows, where a row counts as an ad when its
 * entry carries an ad view. getView inflates a fresh layout for the row type and delegates either
 * to initAD, which embeds the ad view, or to initGame. initGame fills the game fields and wires
 * three signal buttons. Tapping a button opens NBADetailActivity with the matching signal string
 * and the entry, and a button with no matching signal shows a short toast instead.
 */
package jallemex.com.nbashow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.activity.NBADetailActivity;
import jallemex.com.nbashow.bean.NBA;

import java.util.List;

public class NBAAdapter extends BaseAdapter {

    private List<NBA> nbas;
    private ViewHolder viewHolder;
    private ADViewHolder adViewHolder;
    private Context context;

    public NBAAdapter(Context context, List<NBA> nbas) {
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
        return i;
    }

    /**
     * Type codes must lie in 0..getViewTypeCount()-1.
     */
    private static final int AD = 0;
    private static final int GAME = 1;
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Choosing the ad type only when getAdView is non-null lets initAD dereference it without
        // a check.
        if (nbas.get(position).getAdView() != null) {
            return AD;
        } else {
            return GAME;
        }
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {

        // convertView is not read here; each call inflates a new layout and binds a new holder
        // stored in the shared fields.
        if (getItemViewType(postion) == AD) {
            adViewHolder = new ADViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nbaad, null);
            adViewHolder.game_rl_ad = convertView.findViewById(R.id.game_rl_ad);
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nba, null);
            viewHolder.nba_tv_time = convertView.findViewById(R.id.nba_tv_time);
            viewHolder.nba_tv_type = convertView.findViewById(R.id.nba_tv_type);
            viewHolder.nba_tv_left = convertView.findViewById(R.id.nba_tv_left);
            viewHolder.nba_tv_right = convertView.findViewById(R.id.nba_tv_right);
            viewHolder.nba_tv_signal1 = convertView.findViewById(R.id.nba_tv_signal1);
            viewHolder.nba_tv_signal2 = convertView.findViewById(R.id.nba_tv_signal2);
            viewHolder.nba_tv_signal3 = convertView.findViewById(R.id.nba_tv_signal3);
            viewHolder.nba_iv_logoLeft = convertView.findViewById(R.id.nba_iv_logoLeft);
            viewHolder.nba_iv_logoRight = convertView.findViewById(R.id.nba_iv_logoRight);
            viewHolder.nba_ll_container = convertView.findViewById(R.id.nba_ll_container);
        }
        final NBA nba = nbas.get(postion);
        if (getItemViewType(postion) == AD) {
            initAD(nba, adViewHolder);
        } else {
            initGame(nba, viewHolder);
        }
        return convertView;
    }

    /**
     * Moves the entry's ad view into game_rl_ad and tags the container with the entry's index to
     * track what it holds.
     */
    private void initAD(NBA nba, ADViewHolder viewHolder) {
        if (viewHolder.game_rl_ad.getTag() != null) {
            // A different index means another ad may be shown here, so the content is replaced;
            // the same index means this ad is already in place.
            if ((int)viewHolder.game_rl_ad.getTag() != nba.getIndex()) {
                // addView throws if the child already has a parent, so the ad view is detached
                // first by clearing its whole former parent.
                ViewGroup parent = (ViewGroup) nba.getAdView().getADView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                viewHolder.game_rl_ad.removeAllViews();
                viewHolder.game_rl_ad.addView(nba.getAdView().getADView());
                viewHolder.game_rl_ad.setTag(nba.getIndex());
            }
        } else {
            // An untagged container has hosted nothing yet, so the ad is attached unconditionally.
            ViewGroup parent = (ViewGroup) nba.getAdView().getADView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            viewHolder.game_rl_ad.removeAllViews();
            viewHolder.game_rl_ad.addView(nba.getAdView().getADView());
            viewHolder.game_rl_ad.setTag(nba.getIndex());
        }
    }

    private void initGame(final NBA nba,ViewHolder viewHolder) {

        viewHolder.nba_tv_time.setText(nba.getTime());
        viewHolder.nba_tv_type.setText(nba.getType());
        viewHolder.nba_tv_left.setText(nba.getLeftTeam());
        viewHolder.nba_tv_right.setText(nba.getRightTeam());
        viewHolder.nba_iv_logoLeft.setImageResource(nba.getLeftImage());
        viewHolder.nba_iv_logoRight.setImageResource(nba.getRightImage());
        // Button n plays the signal at index n-1 only if the list has more than n-1 entries. With
        // two signals, for example, buttons 1 and 2 open the detail screen and button 3 shows the
        // toast. Each bind replaces the previous listener, so a tap always uses the entry bound
        // last.
        viewHolder.nba_tv_signal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nba.getSignals() != null && nba.getSignals().size() > 0) {
                    jumpToVideo(nba.getSignals().get(0), nba);
                } else {
                    Toast.makeText(context, "暂无信号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.nba_tv_signal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nba.getSignals() != null && nba.getSignals().size() > 1) {
                    jumpToVideo(nba.getSignals().get(1), nba);
                } else {
                    Toast.makeText(context, "暂无信号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.nba_tv_signal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nba.getSignals() != null && nba.getSignals().size() > 2) {
                    jumpToVideo(nba.getSignals().get(2), nba);
                } else {
                    Toast.makeText(context, "暂无信号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes the signal under the key live and the whole entry under the key nba. putExtra accepts
     * the entry only because NBA is Serializable or Parcelable, so the detail screen must read it
     * back with the matching getter.
     */
    private void jumpToVideo(String signal,NBA nba) {
        Intent intent = new Intent(context, NBADetailActivity.class);
        intent.putExtra("live",signal);
        intent.putExtra("nba",nba);
        context.startActivity(intent);
    }

    private class ViewHolder {
        TextView nba_tv_time;
        TextView nba_tv_type;
        TextView nba_tv_left;
        TextView nba_tv_right;
        ImageView nba_iv_logoLeft;
        ImageView nba_iv_logoRight;
        TextView nba_tv_signal1;
        TextView nba_tv_signal2;
        TextView nba_tv_signal3;
        LinearLayout nba_ll_container;
    }

    private class ADViewHolder {
        RelativeLayout game_rl_ad;
    }
}
