/*
 * One shared instance holds the ad, its views and the window's decor view. register stores them,
 * setReady opens the gate, and only then does attach move the given view into the decor view.
 * dismiss removes the view if it is still there and closes the gate again, so each new window
 * needs setReady(true) before attach.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 开屏广告缩成的「点眼」小窗：登记广告、它的视图和窗口的 decorView，就绪后把视图放进右下角的小窗。
 */
public class ClickEyeManager {
    /** attach 时还没就绪，或没有登记窗口。 */
    public static final int ERROR_NOT_READY = 1;
    /** 小窗的边长，dp。 */
    public static final int WINDOW_SIZE_DP = 120;

    public static final ClickEyeManager INSTANCE = new ClickEyeManager();

    public Object ad;
    public View clickEyeView;
    public ViewGroup decorView;
    public View windowView;
    public boolean ready;

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void register(Object ad, View clickEyeView, View decorView) {
        this.ad = ad;
        this.clickEyeView = clickEyeView;
        this.decorView = (ViewGroup) decorView;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void attach(View view, ViewGroup container, ClickEyeCallback callback) {
        if (!ready || decorView == null || view == null) {
            callback.onError(ERROR_NOT_READY);
            return;
        }
        // A view can have only one parent, so it is first taken out of its current layout;
        // otherwise addView would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // This converts dp to pixels: 120 dp at density 3 gives 360 px per side.
        int size = Math.round(WINDOW_SIZE_DP * decorView.getResources().getDisplayMetrics().density);
        decorView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        windowView = view;
        callback.onShow();
    }

    public boolean isShowing() {
        return windowView != null && windowView.getParent() == decorView;
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(windowView);
        }
        windowView = null;
        ready = false;
    }

    public interface ClickEyeCallback {
        void onShow();

        void onError(int errorCode);
    }
}
