/*
 * A mutable point with double coordinates whose instances are handed out and taken back by a
 * shared pool rather than allocated per use.
 */
package unnamed;

/**
 * 浮点数类型的 2D 坐标点
 */
public class PointD extends Pool.Poolable {

    /** 实例对象池 */
    public static Pool<PointD> POOL = Pool.create(64, new PointD(0,0));

    static {
        POOL.setReplenishPercentage(0.5f);
    }

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Both coordinates are overwritten, so a pooled instance never shows a previous user's values.
     */
    public static PointD obtain(double x, double y) {
        PointD result = POOL.get();
        result.x = x;
        result.y = y;
        return result;
    }

    /**
     * Stop using the point after this, since obtain may hand it out again.
     */
    public static void recycle(PointD pointD) {
        POOL.recycle(pointD);
    }

    @Override
    public Pool.Poolable instantiate() {
        return new PointD(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
