/*
 * A plain holder that each AdSourceLoader keeps as given; the getters return the public fields
 * unchanged.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 放广告的容器。
 */
public class AdContainerHolder {
    public String id;
    public ViewGroup containerView;
    public boolean useIcon;

    public ViewGroup getContainerView() {
        return containerView;
    }

    public boolean isUseIcon() {
        return useIcon;
    }

    public String getId() {
        return id;
    }
}
