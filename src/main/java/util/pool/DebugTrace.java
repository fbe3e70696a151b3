/*
 * Static tracing hooks that do nothing. Every method has an empty body except sectionIndex, which
 * always returns -1. A call therefore costs only the evaluation of its arguments.
 */
package util.pool;

import androidx.annotation.NonNull;

/**
 * 轨迹
 */
public abstract class DebugTrace {
        private static final int STOP_DEPTH = -1;

        public static void beginSection(@NonNull String name) {
        }

        public static int sectionIndex(@NonNull String name) {
            // Returns -1 for every name, whether or not beginSection was called with it.
            return STOP_DEPTH;
        }

        public static void logEvent(String event, Object context, Object arg) {

        }

        public static void logEventDetails(String event,
                                           Object context,
                                           Object arg1,
                                           Object arg2) {
        }

        public static void flush() {

        }



        public static void logCount(@NonNull String name, int multiplier) {
        }
    }
