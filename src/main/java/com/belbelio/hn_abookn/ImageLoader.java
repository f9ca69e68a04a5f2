package com.belbelio.hn_abookn;

import android.content.Context;
import android.widget.ImageView;

// Image loader of the older screens; it does the same job as ImageDownloader, so it hands over to it.
public class ImageLoader {

    private final ImageDownloader downloader = new ImageDownloader();

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        downloader.download(url, imageView);
    }
}
