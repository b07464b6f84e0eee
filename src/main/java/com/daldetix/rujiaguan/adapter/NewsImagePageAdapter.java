/*
 * Supplies ViewPager pages for an image gallery shown in an ImageScanActivity, one zoomable
 * PhotoView per ImageObj. instantiateItem builds a full-size PhotoView, records it by position,
 * adds it to the pager container and starts a Glide load of the entry's f_name. The load runs as
 * an animated GIF when FileUtils.isGif says so, and as a static drawable otherwise. Tapping a
 * photo calls the activity's changeScreenMode. destroyItem and getImageView read the same position
 * map.
 */
package com.daldetix.rujiaguan.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daldetix.rujiaguan.bean.ImageListObj;
import com.daldetix.rujiaguan.bean.ImageObj;
import com.daldetix.rujiaguan.ui.Home.ImageScanActivity;
import com.daldetix.rujiaguan.utils.FileUtils;
import com.daldetix.rujiaguan.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsImagePageAdapter extends PagerAdapter {

    /**
     * Maps each page position to the PhotoView last created for it. destroyItem takes the view out
     * of the container but leaves its entry here, so getImageView can still return it, and a later
     * instantiateItem for that position overwrites it.
     */
    private HashMap<Integer, PhotoView> viewHashMap = new HashMap<>();
    private ArrayList<ImageObj> imageList;
    private ImageScanActivity context;

    public NewsImagePageAdapter(ImageListObj imgObject, ImageScanActivity act) {
        imageList = imgObject.getImage_list();
        context = act;

    }

    @Override
    public int getCount() {
        // A missing image list counts as zero pages, so paging never reaches instantiateItem's
        // null branch.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the PhotoView itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView myview = viewHashMap.get(position);
        if (myview != null)
            container.removeView(myview);
    }

    public PhotoView getImageView(int i) {
        return viewHashMap.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (imageList == null) {
            return null;
        }
        final PhotoView imageView = new PhotoView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        viewHashMap.put(position, imageView);
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                context.changeScreenMode();
            }
        });
        container.addView(imageView);
        ImageObj object = imageList.get(position);
        if (FileUtils.isGif(object.getF_name())) {
            Logger.e("gif图片");
            // Using the application context ties the request to the application, not to the
            // activity's lifecycle. SOURCE keeps the original downloaded data in the disk cache.
            Glide.with(context.getApplicationContext())
                    .load(object.getF_name())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(imageView);

        } else {
            Logger.e("jpeg图片");
            // A SimpleTarget made without a size loads at the image's original dimensions, not the
            // view's, and sets the result on the PhotoView directly. onLoadStarted first shows the
            // request's placeholder, and none is configured here.
            Glide.with(context.getApplicationContext())
                    .load(object.getF_name())
                    .crossFade()
                    .into(
                            new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    imageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    imageView.setImageDrawable(placeholder);
                                    super.onLoadStarted(placeholder);
                                }
                            }
                    );
        }
        return imageView;
    }

    //实现holder，保存photoview
    class NewsImageHolder {
        PhotoView photoView;
    }

}
