/*
 * Supplies list rows for live broadcast entries using the standard holder pattern. When no
 * recycled view is passed, a row is inflated and its holder is stored as the view's tag; otherwise
 * the holder is read back from that tag. Each row shows both team names, their first letters
 * tinted with per-team colors, the type, the time and a live status whose color depends on its
 * text.
 */
package jallemex.com.nbashow.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.Live;

import java.util.List;

public class LiveAdapter extends BaseAdapter {

    private List<Live> lives;
    private Context context;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    public LiveAdapter(Context context, List<Live> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int postion) {
        return lives.get(postion);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live, null);
            viewHolder.live_tv_left = convertView.findViewById(R.id.live_tv_left);
            viewHolder.live_tv_right = convertView.findViewById(R.id.live_tv_right);
            viewHolder.live_tv_type = convertView.findViewById(R.id.live_tv_type);
            viewHolder.live_tv_time = convertView.findViewById(R.id.live_tv_time);
            viewHolder.live_tv_live = convertView.findViewById(R.id.live_tv_live);
            viewHolder.live_tv_teamRight = convertView.findViewById(R.id.live_tv_teamRight);
            viewHolder.live_tv_teamLeft = convertView.findViewById(R.id.live_tv_teamLeft);
            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Live live = lives.get(postion);
        // substring(0,1) throws on an empty string, so the initial is set only for a non-empty
        // name; for example, Lakers gives L.
        if (live.getTeamLeft().length() > 0) {
            viewHolder.live_tv_left.setText(live.getTeamLeft().substring(0,1));
        }
        if (live.getTeamRight().length() > 0) {
            viewHolder.live_tv_right.setText(live.getTeamRight().substring(0,1));
        }
        // getColorLeft and getColorRight return color resource ids, which ContextCompat resolves
        // to actual colors.
        viewHolder.live_tv_left.setTextColor(ContextCompat.getColor(context,live.getColorLeft()));
        viewHolder.live_tv_right.setTextColor(ContextCompat.getColor(context,live.getColorRight()));
        viewHolder.live_tv_type.setText(live.getType());
        viewHolder.live_tv_time.setText(live.getTime());
        viewHolder.live_tv_live.setText(live.getLive());
        viewHolder.live_tv_teamRight.setText(live.getTeamRight());
        viewHolder.live_tv_teamLeft.setText(live.getTeamLeft());

        // Only an exact match of the fixed in-progress status string turns the label red, and any
        // other status is gray. The color is set in both branches so a recycled row does not keep
        // a stale color.
        if (live.getLive().equals("直播中")) {
            viewHolder.live_tv_live.setTextColor(ContextCompat.getColor(context,R.color.red));
        } else {
            viewHolder.live_tv_live.setTextColor(ContextCompat.getColor(context,R.color.tab_gray));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView live_tv_left;
        private TextView live_tv_right;
        private TextView live_tv_type;
        private TextView live_tv_time;
        private TextView live_tv_live;
        private TextView live_tv_teamLeft;
        private TextView live_tv_teamRight;
    }
}
