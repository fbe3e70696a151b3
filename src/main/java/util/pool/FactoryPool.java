/*
 * Builds androidx Pools.Pool objects that hand out reusable instances. Each pool is a ManagedPool
 * wrapped around a SynchronizedPool. When the backing pool is empty, acquire creates a new
 * instance through a Factory. On release, a Resetter clears the instance before it goes back into
 * the backing pool. Objects that implement Poolable have the released flag of their ReleaseGuard
 * cleared on acquire and set on release. The list pools empty each list as it is released.
 */
package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory methods for producing instances of various {@link Pools.Pool} implementations.
 */
public abstract class FactoryPool {
    /**
     * Tag for verbose logging; the log call runs only if Log.isLoggable allows VERBOSE for this
     * tag.
     */
    private static final String TAG = "FactoryPools";
    /**
     * Capacity used by createDefault, so a default pool keeps at most 20 idle lists.
     */
    private static final int DEFAULT_POOL_SIZE = 20;
    /**
     * One resetter shared by every element type through the unchecked cast in getNoOpResetter; its
     * reset ignores the argument, so the cast never touches the object.
     */
    private static final Resetter<Object> sNoOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };


    /**
     * Objects implementing this get their ReleaseGuard flag changed by ManagedPool on each acquire
     * and release.
     */
    public interface Poolable {
        @NonNull
        ReleaseGuard getPoolState();
    }

    /**
     * Wraps the given pool with the shared resetter, so released instances go back to the pool
     * unchanged.
     */
    @NonNull
    private static <T> Pools.Pool<T> create(@NonNull Pools.Pool<T> pool,
                                           @NonNull Factory<T> factory) {

        return newPool(pool, factory, getNoOpResetter());
    }

    /**
     * A factory interface for creating objects to go in the pool.
     *
     * @param <T> The type of object produced by a factory.
     */
    public interface Factory<T> {
        @NonNull
        T create();
    }  private static final class ManagedPool<T> implements Pools.Pool<T> {
        /**
         * Holds the backing pool, which stores idle instances, the factory that fills misses, and
         * the resetter that runs on release.
         */
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ManagedPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @NonNull
        @Override
        public T acquire() {
            // The backing pool returns null when it holds no idle instance; the factory then
            // supplies one, so acquire does not return null as long as the factory does not.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // Checking isLoggable first means the message string is built only when verbose
                // logging is on.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Clearing the flag here lets checkNotReleased pass while the caller holds the
            // instance.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Order is mark released, reset, then return to the backing pool. If the pool is full
            // it returns false and drops the instance, even though it has already been marked and
            // reset. The androidx pools also throw IllegalStateException if the same instance is
            // released twice while it is still pooled.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * An interface for resetting objects that are about to go back into the pool.
     *
     * @param <T> The type of object the resetter knows about.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    @NonNull
    private static <T> Pools.Pool<T> newPool(@NonNull Pools.Pool<T> pool,
                                            @NonNull Factory<T> factory,
                                            @NonNull Resetter<T> resetter) {
        return new ManagedPool(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> getNoOpResetter() {
        //noinspection unchecked
        return (Resetter<T>) sNoOpResetter;
    }
	/**
	 * Keeps up to maxPoolSize idle instances and does not reset them on release. For example, with
	 * 5, a sixth release is dropped, and acquires beyond the idle count create new objects.
	 */
	@NonNull
    public static <T>  Pools.Pool<T> create(int maxPoolSize, @NonNull Factory<T> factory) {
        return  create(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
    }

    /**
     * Equivalent to createListPool(20).
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createDefault() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Each released list is cleared, so a list of 3 elements comes back empty on its next
        // acquire. New lists are empty ArrayLists.
        return newPool(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

}
