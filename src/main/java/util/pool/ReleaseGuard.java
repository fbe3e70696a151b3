package util.pool;

/**
 * Tracks whether a pooled object has been released.
 */
public abstract class ReleaseGuard {
        /**
         * The private constructor limits subclasses to the nested ones, and create is the only
         * factory.
         */
        private ReleaseGuard() {
        }

        public static ReleaseGuard create() {
            return new DefaultReleaseGuard();
        }

        /**
         * Package-private, so only code in util.pool, such as FactoryPool, changes the state.
         */
        abstract void setReleased(boolean released);

        /**
         * Throws an exception if this object has been explicitly released. Does nothing otherwise.
         */
        public abstract void checkNotReleased();

        private static class DefaultReleaseGuard extends ReleaseGuard {
            /**
             * Volatile so a release on one thread is seen by checkNotReleased on another.
             */
            private volatile boolean released;

            DefaultReleaseGuard() {
            }

            @Override
            public void setReleased(boolean released) {
                this.released = released;
            }

            @Override
            public void checkNotReleased() {
                if (released) {
                    throw new IllegalStateException("Already released");
                }
            }
        }
    }
