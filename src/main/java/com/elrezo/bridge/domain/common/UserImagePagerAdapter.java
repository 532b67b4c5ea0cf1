/*
 * Feeds a ViewPager with one user's photos. getCount and instantiateItem both read the same
 * imageInfoList, so that list must not change while the pager shows it unless notifyDataSetChanged
 * follows. Each page is a view built in code, loaded through the shared Volley image loader and
 * returned as its own key.
 */
package com.elrezo.bridge.domain.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.RequestManager;

/**
 * One page per photo in the user's imageInfoList, each a centre-cropped network image. Inside the
 * detail screen (fromDetail) the pages only show; elsewhere (the evaluate tab) a tap opens the
 * user's detail screen with fromEvaluate.
 */
public class UserImagePagerAdapter extends PagerAdapter {
    private Context context;
    private User user;
    private boolean fromDetail;

    public UserImagePagerAdapter(Context context, User user, boolean fromDetail) {
        this.context = context;
        this.user = user;
        this.fromDetail = fromDetail;
    }

    @Override
    public int getCount() {
        // A null list counts as no photos, so the pager shows nothing instead of throwing, and
        // instantiateItem is not reached.
        return user.getImageInfoList() != null ? user.getImageInfoList().size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Volley's NetworkImageView fetches the URL through the shared ImageLoader and cancels its
        // request when the view is detached, as happens in destroyItem.
        imageView.setImageUrl(user.getImageInfoList().get(position).getImageUrl(), RequestManager.getImageLoader());

        if (!fromDetail) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole User goes into the Bundle, so it must stay Serializable; a
                    // DetailActivity opened this way gets fromEvaluate set to true.
                    bundle.putSerializable("user", user);
                    bundle.putBoolean("fromEvaluate", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        // Explicit MATCH_PARENT sizes are given because a view built in code has no layout params
        // of its own.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
