/*
 * Feeds a banner carousel with news items, each showing a network image and a title. The adapter
 * reports an effectively endless item count and maps each adapter position back onto the news list
 * by modulo, so the banner can keep scrolling. Taps on the image report the real list index to an
 * optional listener set through setOnBannerItemClickListener.
 */
package jallemex.com.nbashow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.News;
import jallemex.com.nbashow.utils.ImageUtils;

import com.example.library.banner.BannerLayout;

import java.util.List;

public class NewsTopAdapter extends RecyclerView.Adapter<NewsTopAdapter.NewsTopViewHolder> {

    private Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;
    private List<News> newes;

    public NewsTopAdapter(Context context, List<News> newes) {
        this.context = context;
        this.newes = newes;
    }
    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NewsTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the item the parent's layout params, while
        // RecyclerView attaches the item itself.
        return new NewsTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newstop,parent,false));
    }

    @Override
    public void onBindViewHolder(NewsTopViewHolder holder, final int position) {
        // An empty list still reports a huge item count, so this guard skips binding and avoids a
        // modulo by zero.
        if (newes.size() > 0) {
            // the banner reports an endless count, so wrap the position onto the real list
            int realPosition = position;
            // Example: with three news items, position 7 maps to 7 % 3 = 1.
            if (position >= newes.size()) {
                realPosition = position % newes.size();
            }
            News news = newes.get(realPosition);
            ImageUtils.loadNetImage(context,news.getPic(),holder.newstop_iv_bg);
            holder.newstop_tv_title.setText(news.getTitle());
            // realPosition is reassigned above, so it is not effectively final, and the anonymous
            // listener needs this final copy.
            final int finalRealPosition = realPosition;
            holder.newstop_iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(finalRealPosition);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Any non-null list, even an empty one, reports Integer.MAX_VALUE items, and a null list
        // reports none.
        return newes != null ? Integer.MAX_VALUE : 0;
    }

    class NewsTopViewHolder extends RecyclerView.ViewHolder {
        ImageView newstop_iv_bg;
        TextView newstop_tv_title;
        NewsTopViewHolder(View itemView) {
            super(itemView);
            newstop_iv_bg = itemView.findViewById(R.id.newstop_iv_bg);
            newstop_tv_title = itemView.findViewById(R.id.newstop_tv_title);
        }
    }

}
