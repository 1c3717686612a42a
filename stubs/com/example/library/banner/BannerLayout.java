// Stand-in for RecyclerBanner's com.example.library.banner.BannerLayout (library not served): only the nested click listener the app uses.
package com.example.library.banner;

public class BannerLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
