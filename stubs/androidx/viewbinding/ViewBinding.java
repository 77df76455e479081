// Stand-in for androidx.viewbinding's one interface (the library is not served): a binding that has a root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
