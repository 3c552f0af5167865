/*
 * Shows one image in a zoomable photo view. start passes a URL, and onCreate loads that URL
 * through ApiClient.showImage, or uses a local drawable when the URL is empty.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片
 * @ClassName ImageShowActivity
 */
public class ImageShowActivity extends BaseActivity {
    private PhotoView photoView;
    private int defaultImage = R.drawable.default_image ;

    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_show_big_image);
        super.onCreate(savedInstanceState);

        this.photoView = (PhotoView) this.findViewById(R.id.image);
        // This comes from the default_image extra, which start never sets, so it stays the stock
        // drawable unless some other caller adds it. It is used only when no URL is given.
        this.defaultImage = getIntent().getIntExtra("default_image", R.drawable.default_image);
        String imageUrl = this.getIntent().getExtras().getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            ApiClient.getInstance().showImage(imageUrl, this.photoView, R.drawable.default_image, R.drawable.empty_photo);
        } else {
            this.photoView.setImageResource(this.defaultImage);
        }
        this.photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));
    }
}
