package android.support.v4.app;

/**
 * Stand-in for the Android Support Library (not served here): SmartRefreshLayout's ClassicsHeader
 * (built against android.support) asks whether its context is a support FragmentActivity; this
 * names the class for its AndroidX successor, which does the work.
 */
public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
