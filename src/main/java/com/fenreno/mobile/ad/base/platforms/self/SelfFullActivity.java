/*
 * Full-screen activity that shows an interstitial image from the File in the "pic" extra and opens
 * the "url" extra when the image is tapped. Events go to a static AdListener that must be set with
 * setListener before launch. The listener hears opened once the views are set up, left-application
 * on an image tap, and closed on back or on the close button.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenreno.mobile.ad.base.R;
import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.utils.ImageDownloader;

import java.io.File;

public class SelfFullActivity extends Activity {

    /**
     * Static, so it is shared by every instance and kept until replaced.
     */
    private static AdListener listener;

    public static void setListener(AdListener listener) {
        SelfFullActivity.listener = listener;
    }

    private void initViews() {
        if (getIntent() != null) {
            File file = (File) getIntent().getSerializableExtra("pic");
            // A missing, empty or undecodable file leaves the image without a click handler. The
            // close button and onAdOpened still run.
            if (file != null && file.length() > 0) {
                Bitmap bitmap = ImageDownloader.loadBitmap(file);
                if (bitmap != null) {
                    ImageView imageView = findViewById(R.id.ad_iv);
                    imageView.setImageBitmap(bitmap);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is read when the image is tapped, not when the activity is
                            // created.
                            String url = getIntent().getStringExtra("url");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);

                            if (listener != null) {
                                listener.onAdLeftApplication();
                            }
                        }
                    });
                }
            }
        }

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the close button through onBackPressed sends onAdClosed the same way on
                // both exit paths.
                onBackPressed();
            }
        });

        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_full);

        initViews();
    }
}
