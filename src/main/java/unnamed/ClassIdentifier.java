package unnamed;

import java.util.Objects;

/**
 * 一个类的标识：包名和类名（嵌套类以点相连），同一个类的标识相等。
 */
public final class ClassIdentifier {
    public final String packageName;
    public final String className;

    public ClassIdentifier(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClassIdentifier && packageName.equals(((ClassIdentifier) obj).packageName)
                && className.equals(((ClassIdentifier) obj).className);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, className);
    }

    @Override
    public String toString() {
        return packageName.isEmpty() ? className : packageName + "." + className;
    }
}
