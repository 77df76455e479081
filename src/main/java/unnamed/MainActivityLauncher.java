/*
 * An Invokable that opens the main screen through MainActivity.start and returns null, exposed as
 * one shared instance.
 */
package unnamed;

import com.air.stepaward.module.main.MainActivity;

public final class MainActivityLauncher implements Invokable {
    public static final MainActivityLauncher instance = new MainActivityLauncher();

    @Override
    public final Object invoke() {
        MainActivity.start();
        return null;
    }
}
