/*
 * Binds the activity_ecg_detail layout, whose root is a ScrollView, to public fields for the
 * grid-backed ECG view, a detail container and six text views. inflate hands off to inflateInto.
 * inflateInto inflates the layout unattached, adds it to a parent on request and passes the root
 * to bind. bind resolves each child in a fixed order and builds the binding only if none is
 * missing. On the first null lookup, the recorded id is turned into its resource name and thrown
 * in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import com.health.phone.ui.health.report.hr.view.EcgViewWithGrid;

public final class EcgDetailBinding {
    /**
     * Typed as ScrollView because bind casts the layout root to that type; any other root type
     * throws ClassCastException in bind.
     */
    private final ScrollView rootView;
    /**
     * Resolved from ResourceIds.grid_view, not from an id matching the field name, and cast to
     * EcgViewWithGrid.
     */
    public final EcgViewWithGrid ecgView;
    public final LinearLayout llEcgDetail;
    public final TextView tvAppName;
    public final TextView tvAppVer;
    public final TextView tvCheckTime;
    public final TextView tvCompanyName;
    public final TextView tvDeviceName;
    public final TextView tvHeartRate;

    private EcgDetailBinding(@NonNull ScrollView rootView, @NonNull EcgViewWithGrid ecgView, @NonNull LinearLayout llEcgDetail,
            @NonNull TextView tvAppName, @NonNull TextView tvAppVer, @NonNull TextView tvCheckTime, @NonNull TextView tvCompanyName,
            @NonNull TextView tvDeviceName, @NonNull TextView tvHeartRate) {
        this.rootView = rootView;
        this.ecgView = ecgView;
        this.llEcgDetail = llEcgDetail;
        this.tvAppName = tvAppName;
        this.tvAppVer = tvAppVer;
        this.tvCheckTime = tvCheckTime;
        this.tvCompanyName = tvCompanyName;
        this.tvDeviceName = tvDeviceName;
        this.tvHeartRate = tvHeartRate;
    }

    @NonNull
    public ScrollView getRoot() {
        // Returns the ScrollView root, which a host would use as its content view.
        return rootView;
    }

    @NonNull
    public static EcgDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static EcgDetailBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is returned and handed to
        // bind.
        View rootView = inflater.inflate(LayoutRes.activity_ecg_detail, parent, false);
        // Calling with attachToParent true and a null parent fails at addView with
        // NullPointerException, so a parent is required in that case.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static EcgDetailBinding bind(@NonNull View rootView) {
        // Holds the id of the view currently being resolved, so that the throw after the block can
        // name the one that failed.
        int id;
        // Any null lookup breaks out of this block and skips the constructor, reaching the throw
        // below.
        missingId: {
        id = ResourceIds.grid_view;
        EcgViewWithGrid ecgView = (EcgViewWithGrid)ViewBindings.findChildViewById(rootView, id);
        if (ecgView == null) {
            break missingId;
        }

        id = ResourceIds.ll_ecg_detail;
        LinearLayout llEcgDetail = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llEcgDetail == null) {
            break missingId;
        }

        id = ResourceIds.tv_app_name;
        TextView tvAppName = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvAppName == null) {
            break missingId;
        }

        id = ResourceIds.tv_app_ver;
        TextView tvAppVer = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvAppVer == null) {
            break missingId;
        }

        id = ResourceIds.tv_check_time;
        TextView tvCheckTime = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvCheckTime == null) {
            break missingId;
        }

        id = ResourceIds.tv_company_name;
        TextView tvCompanyName = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvCompanyName == null) {
            break missingId;
        }

        id = ResourceIds.tv_device_name;
        TextView tvDeviceName = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceName == null) {
            break missingId;
        }

        id = ResourceIds.tv_heart_rate;
        TextView tvHeartRate = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvHeartRate == null) {
            break missingId;
        }

        // Reached only after all eight lookups succeed; the cast to ScrollView fails with
        // ClassCastException if the layout root is of another type.
        return new EcgDetailBinding((ScrollView) rootView, ecgView, llEcgDetail, tvAppName, tvAppVer, tvCheckTime, tvCompanyName,
                tvDeviceName, tvHeartRate);
        }
        // Example: with tv_app_ver missing, id equals ResourceIds.tv_app_ver and the message ends
        // with a name of the form package:id/tv_app_ver.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
