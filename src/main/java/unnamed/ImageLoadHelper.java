/*
 * Each with call returns a new helper, so a URL never carries over between loads. into tags the
 * view with its URL, downloads and decodes on TaskExecutor's single thread, then posts the result
 * back to the view. The bitmap is set only if the tag still holds that URL.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 从网址加载图片到 ImageView：with(context).load(url).into(imageView)。
 * 视图的 tag 记着它等待的网址，较早请求的迟到结果不会覆盖较新的。
 */
public final class ImageLoadHelper {
    private static final String TAG = "ImageLoadHelper";
    private String url;

    public static ImageLoadHelper with(Context context) {
        return new ImageLoadHelper();
    }

    public ImageLoadHelper load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        String wanted = url;
        view.setTag(wanted);
        TaskExecutor.execute(() -> {
            try (InputStream in = new URL(wanted).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    // A null bitmap, as when decoding fails, leaves the old image in place; an
                    // IOException is only logged.
                    if (bitmap != null && wanted.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "load " + wanted, e);
            }
        });
    }
}
