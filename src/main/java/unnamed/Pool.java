/*
 * The array is a stack of idle objects with count as its top. The constructor fills it completely
 * through modelObject.instantiate. get pops an object and refills first when the stack is empty,
 * and recycle pushes while there is room. get and recycle synchronize on the pool.
 */
package unnamed;

/**
 * 对象池：取出的对象用完后还回，再取时重用。池空时按补充比例新建一批，所以取总能成功。
 */
public class Pool<T extends Pool.Poolable> {
    public final int capacity;
    public final T modelObject;
    public final Object[] objects;
    public int count;
    public float replenishPercentage = 1f;

    private Pool(int capacity, T modelObject) {
        this.capacity = capacity;
        this.modelObject = modelObject;
        this.objects = new Object[capacity];
        refill(1f);
    }

    public static <T extends Poolable> Pool<T> create(int capacity, T modelObject) {
        return new Pool<>(capacity, modelObject);
    }

    /** 池空时新建的对象占容量的比例，至少一个。 */
    public void setReplenishPercentage(float percentage) {
        this.replenishPercentage = percentage;
    }

    private void refill(float percentage) {
        // For example, capacity 10 with percentage 0.25 makes 2 objects, because (int) 2.5 is 2; a
        // percentage of 0.05 still makes one.
        int amount = Math.max(1, (int) (capacity * percentage));
        while (amount-- > 0 && count < capacity) {
            objects[count++] = modelObject.instantiate();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (count == 0) {
            refill(replenishPercentage);
        }
        T object = (T) objects[--count];
        // Clearing the slot means the pool no longer refers to an object it has handed out.
        objects[count] = null;
        return object;
    }

    /** 还回对象；池满时丢弃。 */
    public synchronized void recycle(T object) {
        if (count < capacity) {
            objects[count++] = object;
        }
    }

    /** 可放进池里的对象：能新建一个同类对象。 */
    public abstract static class Poolable {
        public abstract Poolable instantiate();
    }
}
