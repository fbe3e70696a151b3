/*
 * Maps the activity_cvra layout onto twenty-four public view fields, so a screen can read and
 * update every row and label without calling findViewById itself: one button, eleven
 * RelativeLayout rows, a scroll view and eleven text views. inflate and inflateInto create the
 * view hierarchy and end in bind. bind is also the entry point for a hierarchy that already
 * exists. bind checks the children in the same order as the fields and hands all of them to the
 * private constructor at once, so a returned binding never holds a null field. A missing child
 * stops the process with a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * Holds the views of one inflated hierarchy; a new call to inflate or bind produces a separate
 * instance.
 */
public final class CvraAssessmentBinding {
    /**
     * Kept private and exposed through getRoot, while every child view is a public final field.
     */
    private final LinearLayout rootView;
    /**
     * Resolved under btn_assessment; it is the first lookup, so a layout missing it reports this
     * id before any other.
     */
    public final Button btnAssessment;
    /**
     * Rows are RelativeLayout and values are TextView; a widget of another type under any of these
     * ids makes the cast in bind throw ClassCastException.
     */
    public final RelativeLayout rlAge;
    public final RelativeLayout rlAscvd;
    public final RelativeLayout rlCountryCity;
    public final RelativeLayout rlDiabetes;
    public final RelativeLayout rlGender;
    public final RelativeLayout rlHighDensityCholesterol;
    public final RelativeLayout rlNorthSouth;
    public final RelativeLayout rlSmoking;
    public final RelativeLayout rlSys;
    public final RelativeLayout rlTotalCholesterol;
    public final RelativeLayout rlWaistline;
    /**
     * Looked up under ResourceIds.scroll, an id that does not follow the field name, so renaming
     * that id in the layout requires changing bind as well.
     */
    public final ScrollView scrollView;
    public final TextView tvAge;
    public final TextView tvCityCountry;
    public final TextView tvDiabetes;
    public final TextView tvFamilyHistory;
    public final TextView tvGender;
    public final TextView tvHighDensityCholesterol;
    public final TextView tvNorthSouth;
    public final TextView tvSmoking;
    public final TextView tvSys;
    public final TextView tvTotalCholesterol;
    public final TextView tvWaist;

    /**
     * Private so that instances come only from bind, which passes the constructor only views that
     * have passed their null checks.
     */
    private CvraAssessmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnAssessment, @NonNull RelativeLayout rlAge,
            @NonNull RelativeLayout rlAscvd, @NonNull RelativeLayout rlCountryCity, @NonNull RelativeLayout rlDiabetes,
            @NonNull RelativeLayout rlGender, @NonNull RelativeLayout rlHighDensityCholesterol, @NonNull RelativeLayout rlNorthSouth,
            @NonNull RelativeLayout rlSmoking, @NonNull RelativeLayout rlSys, @NonNull RelativeLayout rlTotalCholesterol,
            @NonNull RelativeLayout rlWaistline, @NonNull ScrollView scrollView, @NonNull TextView tvAge,
            @NonNull TextView tvCityCountry, @NonNull TextView tvDiabetes, @NonNull TextView tvFamilyHistory,
            @NonNull TextView tvGender, @NonNull TextView tvHighDensityCholesterol, @NonNull TextView tvNorthSouth,
            @NonNull TextView tvSmoking, @NonNull TextView tvSys, @NonNull TextView tvTotalCholesterol, @NonNull TextView tvWaist) {
        this.rootView = rootView;
        this.btnAssessment = btnAssessment;
        this.rlAge = rlAge;
        this.rlAscvd = rlAscvd;
        this.rlCountryCity = rlCountryCity;
        this.rlDiabetes = rlDiabetes;
        this.rlGender = rlGender;
        this.rlHighDensityCholesterol = rlHighDensityCholesterol;
        this.rlNorthSouth = rlNorthSouth;
        this.rlSmoking = rlSmoking;
        this.rlSys = rlSys;
        this.rlTotalCholesterol = rlTotalCholesterol;
        this.rlWaistline = rlWaistline;
        this.scrollView = scrollView;
        this.tvAge = tvAge;
        this.tvCityCountry = tvCityCountry;
        this.tvDiabetes = tvDiabetes;
        this.tvFamilyHistory = tvFamilyHistory;
        this.tvGender = tvGender;
        this.tvHighDensityCholesterol = tvHighDensityCholesterol;
        this.tvNorthSouth = tvNorthSouth;
        this.tvSmoking = tvSmoking;
        this.tvSys = tvSys;
        this.tvTotalCholesterol = tvTotalCholesterol;
        this.tvWaist = tvWaist;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CvraAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is inflated with no layout params from a parent and is
        // never attached.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static CvraAssessmentBinding inflateInto(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the call returns the layout's root view, which
        // is what bind needs; attaching happens below if requested.
        View rootView = inflater.inflate(LayoutRes.activity_cvra, parent, false);
        // When this flag is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static CvraAssessmentBinding bind(@NonNull View rootView) {
        // Updated before each of the twenty-four lookups; after a failed lookup it still holds the
        // failing id, which the code after the block turns into a readable name.
        int id;
        // A labeled block instead of nested ifs: any null result breaks straight to the throw, and
        // the return at the end is reached only when every lookup succeeded.
        missingId: {
        // Lookups follow field order, and the first missing view ends the search, so a layout
        // missing several ids reports only the earliest one in this sequence.
        id = ResourceIds.btn_assessment;
        Button btnAssessment = (Button)ViewBindings.findChildViewById(rootView, id);
        if (btnAssessment == null) {
            break missingId;
        }

        id = ResourceIds.rl_age;
        RelativeLayout rlAge = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlAge == null) {
            break missingId;
        }

        id = ResourceIds.rl_ascvd;
        RelativeLayout rlAscvd = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlAscvd == null) {
            break missingId;
        }

        id = ResourceIds.rl_country_city;
        RelativeLayout rlCountryCity = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlCountryCity == null) {
            break missingId;
        }

        id = ResourceIds.rl_diabetes;
        RelativeLayout rlDiabetes = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlDiabetes == null) {
            break missingId;
        }

        id = ResourceIds.rl_gender;
        RelativeLayout rlGender = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlGender == null) {
            break missingId;
        }

        id = ResourceIds.rl_high_density_cholesterol;
        RelativeLayout rlHighDensityCholesterol = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlHighDensityCholesterol == null) {
            break missingId;
        }

        id = ResourceIds.rl_north_south;
        RelativeLayout rlNorthSouth = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlNorthSouth == null) {
            break missingId;
        }

        id = ResourceIds.rl_smoking;
        RelativeLayout rlSmoking = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlSmoking == null) {
            break missingId;
        }

        id = ResourceIds.rl_sys;
        RelativeLayout rlSys = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlSys == null) {
            break missingId;
        }

        id = ResourceIds.rl_total_cholesterol;
        RelativeLayout rlTotalCholesterol = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlTotalCholesterol == null) {
            break missingId;
        }

        // rl_waistline is the last of the RelativeLayout rows; only the scroll view and the text
        // views remain to be checked.
        id = ResourceIds.rl_waistline;
        RelativeLayout rlWaistline = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlWaistline == null) {
            break missingId;
        }

        // The scroll view is found like any other child, not used as the root; the root is cast
        // separately at construction.
        id = ResourceIds.scroll;
        ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            break missingId;
        }

        // The text views are resolved after all rows, so a missing row is reported before a
        // missing text view.
        id = ResourceIds.tv_age;
        TextView tvAge = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvAge == null) {
            break missingId;
        }

        id = ResourceIds.tv_city_country;
        TextView tvCityCountry = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvCityCountry == null) {
            break missingId;
        }

        id = ResourceIds.tv_diabetes;
        TextView tvDiabetes = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvDiabetes == null) {
            break missingId;
        }

        id = ResourceIds.tv_family_history;
        TextView tvFamilyHistory = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvFamilyHistory == null) {
            break missingId;
        }

        id = ResourceIds.tv_gender;
        TextView tvGender = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvGender == null) {
            break missingId;
        }

        id = ResourceIds.tv_high_density_cholesterol;
        TextView tvHighDensityCholesterol = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvHighDensityCholesterol == null) {
            break missingId;
        }

        id = ResourceIds.tv_north_south;
        TextView tvNorthSouth = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvNorthSouth == null) {
            break missingId;
        }

        id = ResourceIds.tv_smoking;
        TextView tvSmoking = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvSmoking == null) {
            break missingId;
        }

        id = ResourceIds.tv_sys;
        TextView tvSys = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvSys == null) {
            break missingId;
        }

        id = ResourceIds.tv_total_cholesterol;
        TextView tvTotalCholesterol = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTotalCholesterol == null) {
            break missingId;
        }

        // Last required lookup; passing it means the labeled block ends in the constructor call.
        id = ResourceIds.tv_waist;
        TextView tvWaist = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvWaist == null) {
            break missingId;
        }

        // Arguments follow the constructor's parameter order; swapping two views of the same type
        // here would compile but wire the wrong widget to a field. The root cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return new CvraAssessmentBinding((LinearLayout) rootView, btnAssessment, rlAge, rlAscvd, rlCountryCity, rlDiabetes, rlGender,
                rlHighDensityCholesterol, rlNorthSouth, rlSmoking, rlSys, rlTotalCholesterol, rlWaistline, scrollView, tvAge, tvCityCountry,
                tvDiabetes, tvFamilyHistory, tvGender, tvHighDensityCholesterol, tvNorthSouth, tvSmoking, tvSys, tvTotalCholesterol, tvWaist);
        }
        // Example: if rl_smoking is missing, id equals ResourceIds.rl_smoking and getResourceName
        // returns a name of the form package:id/rl_smoking, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
