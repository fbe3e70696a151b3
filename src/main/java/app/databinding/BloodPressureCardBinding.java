/*
 * Gives typed, final references to the views of one inflated blood-pressure card so that callers
 * can reach every view without doing their own lookups. inflate inflates the layout, adds it to a
 * parent if asked, and passes the root to bind. bind can also be called alone on a root that was
 * inflated elsewhere. bind looks up each child id in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that id's resource name. When every
 * lookup succeeds, bind passes all the views to the private constructor, which stores them, and
 * getRoot later returns the same root object that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * Holds the views of view_show_bp, the blood-pressure card of figures the four report fragments
 * share (included in fragment_bp_* as view_bp_day/week/month/year): averages, day (6-22), night
 * (22-6) and morning (6-10) figures, rhythm, load, MAP and CV values with their units and warning
 * icons, the grade rows, and the show/hide and detail controls.
 */
public final class BloodPressureCardBinding implements ViewBinding {
    /**
     * The object bind was given, cast to LinearLayout; getRoot returns it unchanged, so the caller
     * gets back the exact view it inflated or passed in.
     */
    private final LinearLayout rootView;

    /**
     * Bound from iv_avg_dia, the first lookup in bind, so a root that lacks every card view
     * reports this id.
     */
    public final ImageView ivAvgDiaWarning;

    /**
     * Bound from iv_avg_hr; the field says HeartRate where the id uses hr.
     */
    public final ImageView ivAvgHeartRateWarning;

    /**
     * Bound from iv_avg_sys, the last of the three ids without a time suffix that open bind.
     */
    public final ImageView ivAvgSysWarning;

    /**
     * Bound from iv_avg_dia_6_22; the Day fields map to ids with the _6_22 suffix or a day_
     * prefix.
     */
    public final ImageView ivDayAvgDiaWarning;

    /**
     * Bound from iv_avg_hr_6_22; if bind cannot find it, the exception names this id.
     */
    public final ImageView ivDayAvgHeartRateWarning;

    /**
     * Bound from iv_avg_sys_6_22.
     */
    public final ImageView ivDayAvgSysWarning;

    /**
     * Bound from iv_day_dia_cv; this id carries day_ as a prefix rather than the _6_22 suffix, so
     * search for both forms when tracing a Day field.
     */
    public final ImageView ivDayDiaCvWarning;

    /**
     * Bound from iv_day_dia_load; the field adds Ratio and Warning, which are not part of the id.
     */
    public final ImageView ivDayDiaLoadRatioWarning;

    /**
     * Bound from iv_dia_max_6_22; in this id max follows dia, while the field name puts Max first.
     */
    public final ImageView ivDayMaxDiaWarning;

    /**
     * Bound from iv_sys_max_6_22.
     */
    public final ImageView ivDayMaxSysWarning;

    /**
     * Bound from iv_dia_min_6_22.
     */
    public final ImageView ivDayMinDiaWarning;

    /**
     * Bound from iv_sys_min_6_22.
     */
    public final ImageView ivDayMinSysWarning;

    /**
     * Bound from iv_day_sys_cv, the systolic counterpart of the iv_day_dia_cv lookup.
     */
    public final ImageView ivDaySysCvWarning;

    /**
     * Bound from iv_day_sys_load, the last Day image view that bind looks up.
     */
    public final ImageView ivDaySysLoadRatioWarning;

    /**
     * Bound from iv_dia_cv, with no time prefix or suffix, unlike the Day and Night CV ids.
     */
    public final ImageView ivDiaCvWarning;

    /**
     * Bound from iv_dia_load.
     */
    public final ImageView ivDiaLoadRatioWarning;

    /**
     * Bound from iv_dia_diurnal_rhythm; the field shortens diurnal_rhythm to Rhythm.
     */
    public final ImageView ivDiaRhythmWarning;

    /**
     * Bound from iv_map; the field adds Value, which the id does not have.
     */
    public final ImageView ivMapValueWarning;

    /**
     * Bound from iv_dia_max.
     */
    public final ImageView ivMaxDiaWarning;

    /**
     * Bound from iv_sys_max.
     */
    public final ImageView ivMaxSysWarning;

    /**
     * Bound from iv_dia_min.
     */
    public final ImageView ivMinDiaWarning;

    /**
     * Bound from iv_sys_min.
     */
    public final ImageView ivMinSysWarning;

    /**
     * Bound from iv_dia_max_6_10; the Morning fields map to ids with the _6_10 suffix.
     */
    public final ImageView ivMorningMaxDiaWarning;

    /**
     * Bound from iv_sys_max_6_10.
     */
    public final ImageView ivMorningMaxSysWarning;

    /**
     * Bound from iv_dia_min_6_10.
     */
    public final ImageView ivMorningMinDiaWarning;

    /**
     * Bound from iv_sys_min_6_10.
     */
    public final ImageView ivMorningMinSysWarning;

    /**
     * Bound from iv_avg_dia_22_6; the Night fields map to ids with the _22_6 suffix or a night_
     * prefix.
     */
    public final ImageView ivNightAvgDiaWarning;

    /**
     * Bound from iv_avg_hr_22_6.
     */
    public final ImageView ivNightAvgHeartRateWarning;

    /**
     * Bound from iv_avg_sys_22_6.
     */
    public final ImageView ivNightAvgSysWarning;

    /**
     * Bound from iv_night_dia_cv, the Night counterpart of iv_day_dia_cv.
     */
    public final ImageView ivNightDiaCvWarning;

    /**
     * Bound from iv_night_dia_load.
     */
    public final ImageView ivNightDiaLoadRatioWarning;

    /**
     * Bound from iv_dia_max_22_6.
     */
    public final ImageView ivNightMaxDiaWarning;

    /**
     * Bound from iv_sys_max_22_6.
     */
    public final ImageView ivNightMaxSysWarning;

    /**
     * Bound from iv_dia_min_22_6.
     */
    public final ImageView ivNightMinDiaWarning;

    /**
     * Bound from iv_sys_min_22_6.
     */
    public final ImageView ivNightMinSysWarning;

    /**
     * Bound from iv_night_sys_cv.
     */
    public final ImageView ivNightSysCvWarning;

    /**
     * Bound from iv_night_sys_load.
     */
    public final ImageView ivNightSysLoadRatioWarning;

    /**
     * Bound from iv_up_or_down, not from an id containing show_or_hide, so a search for this
     * field's id by its name will not find it.
     */
    public final ImageView ivShowOrHide;

    /**
     * Bound from iv_sys_cv.
     */
    public final ImageView ivSysCvWarning;

    /**
     * Bound from iv_sys_load.
     */
    public final ImageView ivSysLoadRatioWarning;

    /**
     * Bound from iv_sys_diurnal_rhythm, the last ImageView lookup before the LinearLayout lookups
     * begin.
     */
    public final ImageView ivSysRhythmWarning;

    /**
     * Bound from ll_card_content, the first LinearLayout that bind looks up.
     */
    public final LinearLayout llCardContent;

    /**
     * Bound from ll_no_data_6_22; the field says Empty where the id says no_data.
     */
    public final LinearLayout llDayAvgEmpty;

    /**
     * Bound from ll_hr_6_22; the id has no avg, although the field name does.
     */
    public final LinearLayout llDayAvgHeartRate;

    /**
     * Bound from ll_bp_6_22; the field says AvgSys, but the id uses bp and has no avg.
     */
    public final LinearLayout llDayAvgSys;

    /**
     * Bound from ll_dia_6_22; the id has no min, although the field name does.
     */
    public final LinearLayout llDayMinDia;

    /**
     * Bound from ll_sys_6_22; like the dia layout above, the id has no min.
     */
    public final LinearLayout llDayMinSys;

    /**
     * Bound from ll_detail.
     */
    public final LinearLayout llDetail;

    /**
     * Bound from ll_low; the grade layouts drop the Grade word in their ids.
     */
    public final LinearLayout llGradeLow;

    /**
     * Bound from ll_mild.
     */
    public final LinearLayout llGradeMild;

    /**
     * Bound from ll_moderate.
     */
    public final LinearLayout llGradeModerate;

    /**
     * Bound from ll_normal.
     */
    public final LinearLayout llGradeNormal;

    /**
     * Bound from ll_normal_high; it is looked up after ll_normal because the lookups follow the
     * field order.
     */
    public final LinearLayout llGradeNormalHigh;

    /**
     * Bound from ll_severe, the last grade layout.
     */
    public final LinearLayout llGradeSevere;

    /**
     * Bound from ll_no_data_6_10, the Morning counterpart of ll_no_data_6_22.
     */
    public final LinearLayout llMorningEmpty;

    /**
     * Bound from ll_dia_6_10.
     */
    public final LinearLayout llMorningMinDia;

    /**
     * Bound from ll_sys_6_10.
     */
    public final LinearLayout llMorningMinSys;

    /**
     * Bound from ll_no_data_22_6.
     */
    public final LinearLayout llNightAvgEmpty;

    /**
     * Bound from ll_hr_22_6.
     */
    public final LinearLayout llNightAvgHeartRate;

    /**
     * Bound from ll_bp_22_6; as in the Day case, AvgSys in the field maps to bp in the id.
     */
    public final LinearLayout llNightAvgSys;

    /**
     * Bound from ll_dia_22_6.
     */
    public final LinearLayout llNightMinDia;

    /**
     * Bound from ll_sys_22_6.
     */
    public final LinearLayout llNightMinSys;

    /**
     * Bound from ll_show_or_hide, the last LinearLayout lookup; unlike the image view above, this
     * id matches the field name.
     */
    public final LinearLayout llShowOrHide;

    /**
     * Bound from tv_avg_dia, the first TextView that bind looks up.
     */
    public final TextView tvAvgDia;

    /**
     * Bound from tv_avg_hr.
     */
    public final TextView tvAvgHeartRate;

    /**
     * Bound from tv_avg_sys.
     */
    public final TextView tvAvgSys;

    /**
     * Bound from tv_avg_dia_6_22.
     */
    public final TextView tvDayAvgDia;

    /**
     * Bound from tv_avg_hr_6_22.
     */
    public final TextView tvDayAvgHeartRate;

    /**
     * Bound from tv_hr_6_22_empty; the id has no avg, while its Night counterpart
     * tv_avg_hr_22_6_empty does.
     */
    public final TextView tvDayAvgHeartRateEmpty;

    /**
     * Bound from tv_avg_sys_6_22.
     */
    public final TextView tvDayAvgSys;

    /**
     * Bound from tv_bp_6_22_empty; AvgSys in the field maps to bp in the id.
     */
    public final TextView tvDayAvgSysEmpty;

    /**
     * Bound from tv_dia_cv_day; here day is a suffix, while the paired unit id below uses it as a
     * prefix.
     */
    public final TextView tvDayDiaCv;

    /**
     * Bound from tv_day_dia_cv_per; each Unit field maps to an id ending in _per.
     */
    public final TextView tvDayDiaCvUnit;

    /**
     * Bound from tv_dia_load_day.
     */
    public final TextView tvDayDiaLoadRatio;

    /**
     * Bound from tv_day_dia_load_per.
     */
    public final TextView tvDayDiaLoadRatioUnit;

    /**
     * Bound from tv_dia_max_6_22.
     */
    public final TextView tvDayMaxDia;

    /**
     * Bound from tv_sys_max_6_22.
     */
    public final TextView tvDayMaxSys;

    /**
     * Bound from tv_dia_min_6_22.
     */
    public final TextView tvDayMinDia;

    /**
     * Bound from tv_dia_6_22_empty.
     */
    public final TextView tvDayMinDiaEmpty;

    /**
     * Bound from tv_sys_min_6_22.
     */
    public final TextView tvDayMinSys;

    /**
     * Bound from tv_sys_6_22_empty.
     */
    public final TextView tvDayMinSysEmpty;

    /**
     * Bound from tv_sys_cv_day.
     */
    public final TextView tvDaySysCv;

    /**
     * Bound from tv_day_sys_cv_per.
     */
    public final TextView tvDaySysCvUnit;

    /**
     * Bound from tv_sys_load_day.
     */
    public final TextView tvDaySysLoadRatio;

    /**
     * Bound from tv_day_sys_load_per, the last Day TextView lookup.
     */
    public final TextView tvDaySysLoadRatioUnit;

    /**
     * Bound from tv_dia_cv.
     */
    public final TextView tvDiaCv;

    /**
     * Bound from tv_dia_cv_per.
     */
    public final TextView tvDiaCvUnit;

    /**
     * Bound from tv_dia_load.
     */
    public final TextView tvDiaLoadRatio;

    /**
     * Bound from tv_dia_load_per.
     */
    public final TextView tvDiaLoadRatioUnit;

    /**
     * Bound from tv_dia_diurnal_rhythm.
     */
    public final TextView tvDiaRhythm;

    /**
     * Bound from tv_dia_diurnal_rhythm_unit; unlike the CV and load unit ids, this one ends in
     * _unit rather than _per.
     */
    public final TextView tvDiaRhythmUnit;

    /**
     * Bound from tv_grade.
     */
    public final TextView tvGrade;

    /**
     * Bound from tv_low_count; each grade has a _count and a _percent TextView.
     */
    public final TextView tvGradeLowCount;

    /**
     * Bound from tv_low_percent.
     */
    public final TextView tvGradeLowPercent;

    /**
     * Bound from tv_mild_count.
     */
    public final TextView tvGradeMildCount;

    /**
     * Bound from tv_mild_percent.
     */
    public final TextView tvGradeMildPercent;

    /**
     * Bound from tv_moderate_count.
     */
    public final TextView tvGradeModerateCount;

    /**
     * Bound from tv_moderate_percent.
     */
    public final TextView tvGradeModeratePercent;

    /**
     * Bound from tv_normal_count; because the lookups follow field order, tv_normal_high_count and
     * tv_normal_high_percent are looked up before tv_normal_percent.
     */
    public final TextView tvGradeNormalCount;

    /**
     * Bound from tv_normal_high_count.
     */
    public final TextView tvGradeNormalHighCount;

    /**
     * Bound from tv_normal_high_percent.
     */
    public final TextView tvGradeNormalHighPercent;

    /**
     * Bound from tv_normal_percent, looked up after both normal_high ids.
     */
    public final TextView tvGradeNormalPercent;

    /**
     * Bound from tv_severe_count.
     */
    public final TextView tvGradeSevereCount;

    /**
     * Bound from tv_severe_percent.
     */
    public final TextView tvGradeSeverePercent;

    /**
     * Bound from tv_avg_map; the id says avg, while the field says Value.
     */
    public final TextView tvMapValue;

    /**
     * Bound from tv_map_unit.
     */
    public final TextView tvMapValueUnit;

    /**
     * Bound from tv_dia_max.
     */
    public final TextView tvMaxDia;

    /**
     * Bound from tv_sys_max.
     */
    public final TextView tvMaxSys;

    /**
     * Bound from tv_dia_min.
     */
    public final TextView tvMinDia;

    /**
     * Bound from tv_sys_min.
     */
    public final TextView tvMinSys;

    /**
     * Bound from tv_dia_max_6_10.
     */
    public final TextView tvMorningMaxDia;

    /**
     * Bound from tv_sys_max_6_10.
     */
    public final TextView tvMorningMaxSys;

    /**
     * Bound from tv_dia_min_6_10.
     */
    public final TextView tvMorningMinDia;

    /**
     * Bound from tv_dia_6_10_empty.
     */
    public final TextView tvMorningMinDiaEmpty;

    /**
     * Bound from tv_sys_min_6_10.
     */
    public final TextView tvMorningMinSys;

    /**
     * Bound from tv_sys_6_10_empty.
     */
    public final TextView tvMorningMinSysEmpty;

    /**
     * Bound from tv_avg_dia_22_6.
     */
    public final TextView tvNightAvgDia;

    /**
     * Bound from tv_avg_hr_22_6.
     */
    public final TextView tvNightAvgHeartRate;

    /**
     * Bound from tv_avg_hr_22_6_empty; this id keeps avg, unlike the Day id tv_hr_6_22_empty.
     */
    public final TextView tvNightAvgHeartRateEmpty;

    /**
     * Bound from tv_avg_sys_22_6.
     */
    public final TextView tvNightAvgSys;

    /**
     * Bound from tv_bp_22_6_empty.
     */
    public final TextView tvNightAvgSysEmpty;

    /**
     * Bound from tv_dia_cv_night.
     */
    public final TextView tvNightDiaCv;

    /**
     * Bound from tv_night_dia_cv_per.
     */
    public final TextView tvNightDiaCvUnit;

    /**
     * Bound from tv_dia_load_night.
     */
    public final TextView tvNightDiaLoadRatio;

    /**
     * Bound from tv_night_dia_load_per.
     */
    public final TextView tvNightDiaLoadRatioUnit;

    /**
     * Bound from tv_dia_max_22_6.
     */
    public final TextView tvNightMaxDia;

    /**
     * Bound from tv_sys_max_22_6.
     */
    public final TextView tvNightMaxSys;

    /**
     * Bound from tv_dia_min_22_6.
     */
    public final TextView tvNightMinDia;

    /**
     * Bound from tv_dia_22_6_empty.
     */
    public final TextView tvNightMinDiaEmpty;

    /**
     * Bound from tv_sys_min_22_6.
     */
    public final TextView tvNightMinSys;

    /**
     * Bound from tv_sys_22_6_empty.
     */
    public final TextView tvNightMinSysEmpty;

    /**
     * Bound from tv_sys_cv_night.
     */
    public final TextView tvNightSysCv;

    /**
     * Bound from tv_night_sys_cv_per.
     */
    public final TextView tvNightSysCvUnit;

    /**
     * Bound from tv_sys_load_night.
     */
    public final TextView tvNightSysLoadRatio;

    /**
     * Bound from tv_night_sys_load_per.
     */
    public final TextView tvNightSysLoadRatioUnit;

    /**
     * Bound from tv_show_or_hide.
     */
    public final TextView tvShowOrHide;

    /**
     * Bound from tv_sys_cv.
     */
    public final TextView tvSysCv;

    /**
     * Bound from tv_sys_cv_per.
     */
    public final TextView tvSysCvUnit;

    /**
     * Bound from tv_sys_load.
     */
    public final TextView tvSysLoadRatio;

    /**
     * Bound from tv_sys_load_per.
     */
    public final TextView tvSysLoadRatioUnit;

    /**
     * Bound from tv_sys_diurnal_rhythm.
     */
    public final TextView tvSysRhythm;

    /**
     * Bound from tv_sys_diurnal_rhythm_unit.
     */
    public final TextView tvSysRhythmUnit;

    /**
     * Bound from tv_measure_count, the last lookup in bind; the field says TotalRecords, so search
     * for this field's id under that name.
     */
    public final TextView tvTotalRecords;

    /**
     * Only bind calls this, passing the views in parameter order. Many parameters in a row share a
     * type, so an argument shifted by one position would still compile and store a view in the
     * wrong field; keep this list, the field list and the argument list in bind in the same order.
     */
    private BloodPressureCardBinding(LinearLayout rootView, ImageView ivAvgDiaWarning, ImageView ivAvgHeartRateWarning, ImageView ivAvgSysWarning, ImageView ivDayAvgDiaWarning, ImageView ivDayAvgHeartRateWarning, ImageView ivDayAvgSysWarning, ImageView ivDayDiaCvWarning, ImageView ivDayDiaLoadRatioWarning, ImageView ivDayMaxDiaWarning, ImageView ivDayMaxSysWarning, ImageView ivDayMinDiaWarning, ImageView ivDayMinSysWarning, ImageView ivDaySysCvWarning, ImageView ivDaySysLoadRatioWarning, ImageView ivDiaCvWarning, ImageView ivDiaLoadRatioWarning, ImageView ivDiaRhythmWarning, ImageView ivMapValueWarning, ImageView ivMaxDiaWarning, ImageView ivMaxSysWarning, ImageView ivMinDiaWarning, ImageView ivMinSysWarning, ImageView ivMorningMaxDiaWarning, ImageView ivMorningMaxSysWarning, ImageView ivMorningMinDiaWarning, ImageView ivMorningMinSysWarning, ImageView ivNightAvgDiaWarning, ImageView ivNightAvgHeartRateWarning, ImageView ivNightAvgSysWarning, ImageView ivNightDiaCvWarning, ImageView ivNightDiaLoadRatioWarning, ImageView ivNightMaxDiaWarning, ImageView ivNightMaxSysWarning, ImageView ivNightMinDiaWarning, ImageView ivNightMinSysWarning, ImageView ivNightSysCvWarning, ImageView ivNightSysLoadRatioWarning, ImageView ivShowOrHide, ImageView ivSysCvWarning, ImageView ivSysLoadRatioWarning, ImageView ivSysRhythmWarning, LinearLayout llCardContent, LinearLayout llDayAvgEmpty, LinearLayout llDayAvgHeartRate, LinearLayout llDayAvgSys, LinearLayout llDayMinDia, LinearLayout llDayMinSys, LinearLayout llDetail, LinearLayout llGradeLow, LinearLayout llGradeMild, LinearLayout llGradeModerate, LinearLayout llGradeNormal, LinearLayout llGradeNormalHigh, LinearLayout llGradeSevere, LinearLayout llMorningEmpty, LinearLayout llMorningMinDia, LinearLayout llMorningMinSys, LinearLayout llNightAvgEmpty, LinearLayout llNightAvgHeartRate, LinearLayout llNightAvgSys, LinearLayout llNightMinDia, LinearLayout llNightMinSys, LinearLayout llShowOrHide, TextView tvAvgDia, TextView tvAvgHeartRate, TextView tvAvgSys, TextView tvDayAvgDia, TextView tvDayAvgHeartRate, TextView tvDayAvgHeartRateEmpty, TextView tvDayAvgSys, TextView tvDayAvgSysEmpty, TextView tvDayDiaCv, TextView tvDayDiaCvUnit, TextView tvDayDiaLoadRatio, TextView tvDayDiaLoadRatioUnit, TextView tvDayMaxDia, TextView tvDayMaxSys, TextView tvDayMinDia, TextView tvDayMinDiaEmpty, TextView tvDayMinSys, TextView tvDayMinSysEmpty, TextView tvDaySysCv, TextView tvDaySysCvUnit, TextView tvDaySysLoadRatio, TextView tvDaySysLoadRatioUnit, TextView tvDiaCv, TextView tvDiaCvUnit, TextView tvDiaLoadRatio, TextView tvDiaLoadRatioUnit, TextView tvDiaRhythm, TextView tvDiaRhythmUnit, TextView tvGrade, TextView tvGradeLowCount, TextView tvGradeLowPercent, TextView tvGradeMildCount, TextView tvGradeMildPercent, TextView tvGradeModerateCount, TextView tvGradeModeratePercent, TextView tvGradeNormalCount, TextView tvGradeNormalHighCount, TextView tvGradeNormalHighPercent, TextView tvGradeNormalPercent, TextView tvGradeSevereCount, TextView tvGradeSeverePercent, TextView tvMapValue, TextView tvMapValueUnit, TextView tvMaxDia, TextView tvMaxSys, TextView tvMinDia, TextView tvMinSys, TextView tvMorningMaxDia, TextView tvMorningMaxSys, TextView tvMorningMinDia, TextView tvMorningMinDiaEmpty, TextView tvMorningMinSys, TextView tvMorningMinSysEmpty, TextView tvNightAvgDia, TextView tvNightAvgHeartRate, TextView tvNightAvgHeartRateEmpty, TextView tvNightAvgSys, TextView tvNightAvgSysEmpty, TextView tvNightDiaCv, TextView tvNightDiaCvUnit, TextView tvNightDiaLoadRatio, TextView tvNightDiaLoadRatioUnit, TextView tvNightMaxDia, TextView tvNightMaxSys, TextView tvNightMinDia, TextView tvNightMinDiaEmpty, TextView tvNightMinSys, TextView tvNightMinSysEmpty, TextView tvNightSysCv, TextView tvNightSysCvUnit, TextView tvNightSysLoadRatio, TextView tvNightSysLoadRatioUnit, TextView tvShowOrHide, TextView tvSysCv, TextView tvSysCvUnit, TextView tvSysLoadRatio, TextView tvSysLoadRatioUnit, TextView tvSysRhythm, TextView tvSysRhythmUnit, TextView tvTotalRecords) {
        // Stored as given; getRoot returns this same reference.
        this.rootView = rootView;
        // One assignment per parameter, in field declaration order. Every field is final, so these
        // are the only writes, and the binding never points at other views afterwards.
        this.ivAvgDiaWarning = ivAvgDiaWarning;
        this.ivAvgHeartRateWarning = ivAvgHeartRateWarning;
        this.ivAvgSysWarning = ivAvgSysWarning;
        this.ivDayAvgDiaWarning = ivDayAvgDiaWarning;
        this.ivDayAvgHeartRateWarning = ivDayAvgHeartRateWarning;
        this.ivDayAvgSysWarning = ivDayAvgSysWarning;
        this.ivDayDiaCvWarning = ivDayDiaCvWarning;
        this.ivDayDiaLoadRatioWarning = ivDayDiaLoadRatioWarning;
        this.ivDayMaxDiaWarning = ivDayMaxDiaWarning;
        this.ivDayMaxSysWarning = ivDayMaxSysWarning;
        this.ivDayMinDiaWarning = ivDayMinDiaWarning;
        this.ivDayMinSysWarning = ivDayMinSysWarning;
        this.ivDaySysCvWarning = ivDaySysCvWarning;
        this.ivDaySysLoadRatioWarning = ivDaySysLoadRatioWarning;
        this.ivDiaCvWarning = ivDiaCvWarning;
        this.ivDiaLoadRatioWarning = ivDiaLoadRatioWarning;
        this.ivDiaRhythmWarning = ivDiaRhythmWarning;
        this.ivMapValueWarning = ivMapValueWarning;
        this.ivMaxDiaWarning = ivMaxDiaWarning;
        this.ivMaxSysWarning = ivMaxSysWarning;
        this.ivMinDiaWarning = ivMinDiaWarning;
        this.ivMinSysWarning = ivMinSysWarning;
        this.ivMorningMaxDiaWarning = ivMorningMaxDiaWarning;
        this.ivMorningMaxSysWarning = ivMorningMaxSysWarning;
        this.ivMorningMinDiaWarning = ivMorningMinDiaWarning;
        this.ivMorningMinSysWarning = ivMorningMinSysWarning;
        this.ivNightAvgDiaWarning = ivNightAvgDiaWarning;
        this.ivNightAvgHeartRateWarning = ivNightAvgHeartRateWarning;
        this.ivNightAvgSysWarning = ivNightAvgSysWarning;
        this.ivNightDiaCvWarning = ivNightDiaCvWarning;
        this.ivNightDiaLoadRatioWarning = ivNightDiaLoadRatioWarning;
        this.ivNightMaxDiaWarning = ivNightMaxDiaWarning;
        this.ivNightMaxSysWarning = ivNightMaxSysWarning;
        this.ivNightMinDiaWarning = ivNightMinDiaWarning;
        this.ivNightMinSysWarning = ivNightMinSysWarning;
        this.ivNightSysCvWarning = ivNightSysCvWarning;
        this.ivNightSysLoadRatioWarning = ivNightSysLoadRatioWarning;
        this.ivShowOrHide = ivShowOrHide;
        this.ivSysCvWarning = ivSysCvWarning;
        this.ivSysLoadRatioWarning = ivSysLoadRatioWarning;
        this.ivSysRhythmWarning = ivSysRhythmWarning;
        // The LinearLayout fields start here, in the same order as their parameters.
        this.llCardContent = llCardContent;
        this.llDayAvgEmpty = llDayAvgEmpty;
        this.llDayAvgHeartRate = llDayAvgHeartRate;
        this.llDayAvgSys = llDayAvgSys;
        this.llDayMinDia = llDayMinDia;
        this.llDayMinSys = llDayMinSys;
        this.llDetail = llDetail;
        this.llGradeLow = llGradeLow;
        this.llGradeMild = llGradeMild;
        this.llGradeModerate = llGradeModerate;
        this.llGradeNormal = llGradeNormal;
        this.llGradeNormalHigh = llGradeNormalHigh;
        this.llGradeSevere = llGradeSevere;
        this.llMorningEmpty = llMorningEmpty;
        this.llMorningMinDia = llMorningMinDia;
        this.llMorningMinSys = llMorningMinSys;
        this.llNightAvgEmpty = llNightAvgEmpty;
        this.llNightAvgHeartRate = llNightAvgHeartRate;
        this.llNightAvgSys = llNightAvgSys;
        this.llNightMinDia = llNightMinDia;
        this.llNightMinSys = llNightMinSys;
        this.llShowOrHide = llShowOrHide;
        // The TextView fields start here, again in parameter order.
        this.tvAvgDia = tvAvgDia;
        this.tvAvgHeartRate = tvAvgHeartRate;
        this.tvAvgSys = tvAvgSys;
        this.tvDayAvgDia = tvDayAvgDia;
        this.tvDayAvgHeartRate = tvDayAvgHeartRate;
        this.tvDayAvgHeartRateEmpty = tvDayAvgHeartRateEmpty;
        this.tvDayAvgSys = tvDayAvgSys;
        this.tvDayAvgSysEmpty = tvDayAvgSysEmpty;
        this.tvDayDiaCv = tvDayDiaCv;
        this.tvDayDiaCvUnit = tvDayDiaCvUnit;
        this.tvDayDiaLoadRatio = tvDayDiaLoadRatio;
        this.tvDayDiaLoadRatioUnit = tvDayDiaLoadRatioUnit;
        this.tvDayMaxDia = tvDayMaxDia;
        this.tvDayMaxSys = tvDayMaxSys;
        this.tvDayMinDia = tvDayMinDia;
        this.tvDayMinDiaEmpty = tvDayMinDiaEmpty;
        this.tvDayMinSys = tvDayMinSys;
        this.tvDayMinSysEmpty = tvDayMinSysEmpty;
        this.tvDaySysCv = tvDaySysCv;
        this.tvDaySysCvUnit = tvDaySysCvUnit;
        this.tvDaySysLoadRatio = tvDaySysLoadRatio;
        this.tvDaySysLoadRatioUnit = tvDaySysLoadRatioUnit;
        this.tvDiaCv = tvDiaCv;
        this.tvDiaCvUnit = tvDiaCvUnit;
        this.tvDiaLoadRatio = tvDiaLoadRatio;
        this.tvDiaLoadRatioUnit = tvDiaLoadRatioUnit;
        this.tvDiaRhythm = tvDiaRhythm;
        this.tvDiaRhythmUnit = tvDiaRhythmUnit;
        this.tvGrade = tvGrade;
        this.tvGradeLowCount = tvGradeLowCount;
        this.tvGradeLowPercent = tvGradeLowPercent;
        this.tvGradeMildCount = tvGradeMildCount;
        this.tvGradeMildPercent = tvGradeMildPercent;
        this.tvGradeModerateCount = tvGradeModerateCount;
        this.tvGradeModeratePercent = tvGradeModeratePercent;
        this.tvGradeNormalCount = tvGradeNormalCount;
        this.tvGradeNormalHighCount = tvGradeNormalHighCount;
        this.tvGradeNormalHighPercent = tvGradeNormalHighPercent;
        this.tvGradeNormalPercent = tvGradeNormalPercent;
        this.tvGradeSevereCount = tvGradeSevereCount;
        this.tvGradeSeverePercent = tvGradeSeverePercent;
        this.tvMapValue = tvMapValue;
        this.tvMapValueUnit = tvMapValueUnit;
        this.tvMaxDia = tvMaxDia;
        this.tvMaxSys = tvMaxSys;
        this.tvMinDia = tvMinDia;
        this.tvMinSys = tvMinSys;
        this.tvMorningMaxDia = tvMorningMaxDia;
        this.tvMorningMaxSys = tvMorningMaxSys;
        this.tvMorningMinDia = tvMorningMinDia;
        this.tvMorningMinDiaEmpty = tvMorningMinDiaEmpty;
        this.tvMorningMinSys = tvMorningMinSys;
        this.tvMorningMinSysEmpty = tvMorningMinSysEmpty;
        this.tvNightAvgDia = tvNightAvgDia;
        this.tvNightAvgHeartRate = tvNightAvgHeartRate;
        this.tvNightAvgHeartRateEmpty = tvNightAvgHeartRateEmpty;
        this.tvNightAvgSys = tvNightAvgSys;
        this.tvNightAvgSysEmpty = tvNightAvgSysEmpty;
        this.tvNightDiaCv = tvNightDiaCv;
        this.tvNightDiaCvUnit = tvNightDiaCvUnit;
        this.tvNightDiaLoadRatio = tvNightDiaLoadRatio;
        this.tvNightDiaLoadRatioUnit = tvNightDiaLoadRatioUnit;
        this.tvNightMaxDia = tvNightMaxDia;
        this.tvNightMaxSys = tvNightMaxSys;
        this.tvNightMinDia = tvNightMinDia;
        this.tvNightMinDiaEmpty = tvNightMinDiaEmpty;
        this.tvNightMinSys = tvNightMinSys;
        this.tvNightMinSysEmpty = tvNightMinSysEmpty;
        this.tvNightSysCv = tvNightSysCv;
        this.tvNightSysCvUnit = tvNightSysCvUnit;
        this.tvNightSysLoadRatio = tvNightSysLoadRatio;
        this.tvNightSysLoadRatioUnit = tvNightSysLoadRatioUnit;
        this.tvShowOrHide = tvShowOrHide;
        this.tvSysCv = tvSysCv;
        this.tvSysCvUnit = tvSysCvUnit;
        this.tvSysLoadRatio = tvSysLoadRatio;
        this.tvSysLoadRatioUnit = tvSysLoadRatioUnit;
        this.tvSysRhythm = tvSysRhythm;
        this.tvSysRhythmUnit = tvSysRhythmUnit;
        // The last assignment; after this the object is fully built, and no field is null, because
        // bind returns only when every lookup has found a view.
        this.tvTotalRecords = tvTotalRecords;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to LinearLayout, so callers can use the root
     * as a LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        // Returns the same object that bind received, so inflate callers get the view that was
        // added to the parent when attachToParent was true.
        return rootView;
    }

    /**
     * Inflates the card and binds it in one step. parent may be null only when attachToParent is
     * false, because parent.addView is called on it otherwise.
     */
    public static BloodPressureCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false here, even when attaching is wanted. With false, a non-null parent
        // still supplies layout parameters for the root, and inflate returns the root itself
        // rather than the parent, which is what bind needs.
        View root = inflater.inflate(LayoutRes.view_show_bp, parent, false);
        // Attaching is done here by hand after inflating with false, so that root stays the card's
        // own view for the bind call below.
        if (attachToParent) {
            // addView with no index appends the root as the parent's last child.
            parent.addView(root);
        }
        // bind runs after the view is attached, so if a view cannot be found the exception is
        // thrown with the root already in the parent.
        return bind(root);
    }

    /**
     * Looks up every view of the card; the first one missing is named in a NullPointerException.
     */
    public static BloodPressureCardBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // lookup that failed, and the code after the block can name it.
        int id;
        // Labeled block: each failed lookup breaks out to the throw after the block. The block
        // ends with a return, so the code after it runs only when a lookup breaks out.
        missingId: {
            // Worked case: if iv_avg_dia is found but iv_avg_hr is not, id holds iv_avg_hr when
            // that lookup breaks, and the exception names iv_avg_hr's resource name. Only the
            // first view that cannot be found is ever reported.
            id = ResourceIds.iv_avg_dia;
            // findChildViewById returns null when it finds no view with this id. Its generic
            // result is cast to the declared type at the assignment, so a view of another class
            // under this id throws ClassCastException here instead of taking the null path.
            ImageView ivAvgDiaWarning = ViewBindings.findChildViewById(rootView, id);
            // Checking each result at once keeps id equal to the id that failed; if the checks
            // were moved to the end, id would already have been overwritten.
            if (ivAvgDiaWarning == null) {
                break missingId;
            }
            // Each step sets id before its lookup. Reordering these steps only changes which view
            // is reported first when several are absent.
            id = ResourceIds.iv_avg_hr;
            ImageView ivAvgHeartRateWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivAvgHeartRateWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_sys;
            ImageView ivAvgSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivAvgSysWarning == null) {
                break missingId;
            }
            // The Day image views are looked up in the same order as their fields, which is
            // alphabetical by field name, not by id.
            id = ResourceIds.iv_avg_dia_6_22;
            ImageView ivDayAvgDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayAvgDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_hr_6_22;
            ImageView ivDayAvgHeartRateWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayAvgHeartRateWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_sys_6_22;
            ImageView ivDayAvgSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayAvgSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_day_dia_cv;
            ImageView ivDayDiaCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayDiaCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_day_dia_load;
            ImageView ivDayDiaLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayDiaLoadRatioWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_max_6_22;
            ImageView ivDayMaxDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayMaxDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_max_6_22;
            ImageView ivDayMaxSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayMaxSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_min_6_22;
            ImageView ivDayMinDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayMinDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_min_6_22;
            ImageView ivDayMinSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDayMinSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_day_sys_cv;
            ImageView ivDaySysCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDaySysCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_day_sys_load;
            ImageView ivDaySysLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDaySysLoadRatioWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_cv;
            ImageView ivDiaCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDiaCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_load;
            ImageView ivDiaLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDiaLoadRatioWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_diurnal_rhythm;
            ImageView ivDiaRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivDiaRhythmWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_map;
            ImageView ivMapValueWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMapValueWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_max;
            ImageView ivMaxDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMaxDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_max;
            ImageView ivMaxSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMaxSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_min;
            ImageView ivMinDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMinDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_min;
            ImageView ivMinSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMinSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_max_6_10;
            ImageView ivMorningMaxDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMorningMaxDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_max_6_10;
            ImageView ivMorningMaxSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMorningMaxSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_min_6_10;
            ImageView ivMorningMinDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMorningMinDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_min_6_10;
            ImageView ivMorningMinSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivMorningMinSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_dia_22_6;
            ImageView ivNightAvgDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightAvgDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_hr_22_6;
            ImageView ivNightAvgHeartRateWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightAvgHeartRateWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_avg_sys_22_6;
            ImageView ivNightAvgSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightAvgSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_night_dia_cv;
            ImageView ivNightDiaCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightDiaCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_night_dia_load;
            ImageView ivNightDiaLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightDiaLoadRatioWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_max_22_6;
            ImageView ivNightMaxDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightMaxDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_max_22_6;
            ImageView ivNightMaxSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightMaxSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_dia_min_22_6;
            ImageView ivNightMinDiaWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightMinDiaWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_min_22_6;
            ImageView ivNightMinSysWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightMinSysWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_night_sys_cv;
            ImageView ivNightSysCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightSysCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_night_sys_load;
            ImageView ivNightSysLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivNightSysLoadRatioWarning == null) {
                break missingId;
            }
            // The field ivShowOrHide gets the view from iv_up_or_down; to rename the layout id,
            // this line and the layout must change together.
            id = ResourceIds.iv_up_or_down;
            ImageView ivShowOrHide = ViewBindings.findChildViewById(rootView, id);
            if (ivShowOrHide == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_cv;
            ImageView ivSysCvWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivSysCvWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_load;
            ImageView ivSysLoadRatioWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivSysLoadRatioWarning == null) {
                break missingId;
            }
            id = ResourceIds.iv_sys_diurnal_rhythm;
            ImageView ivSysRhythmWarning = ViewBindings.findChildViewById(rootView, id);
            if (ivSysRhythmWarning == null) {
                break missingId;
            }
            // The LinearLayout lookups start here; a view with this id that is not a LinearLayout
            // fails at the assignment rather than returning null.
            id = ResourceIds.ll_card_content;
            LinearLayout llCardContent = ViewBindings.findChildViewById(rootView, id);
            if (llCardContent == null) {
                break missingId;
            }
            id = ResourceIds.ll_no_data_6_22;
            LinearLayout llDayAvgEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llDayAvgEmpty == null) {
                break missingId;
            }
            id = ResourceIds.ll_hr_6_22;
            LinearLayout llDayAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
            if (llDayAvgHeartRate == null) {
                break missingId;
            }
            // llDayAvgSys is bound from ll_bp_6_22; field names and ids differ throughout this
            // group, so match by the id on each step.
            id = ResourceIds.ll_bp_6_22;
            LinearLayout llDayAvgSys = ViewBindings.findChildViewById(rootView, id);
            if (llDayAvgSys == null) {
                break missingId;
            }
            id = ResourceIds.ll_dia_6_22;
            LinearLayout llDayMinDia = ViewBindings.findChildViewById(rootView, id);
            if (llDayMinDia == null) {
                break missingId;
            }
            id = ResourceIds.ll_sys_6_22;
            LinearLayout llDayMinSys = ViewBindings.findChildViewById(rootView, id);
            if (llDayMinSys == null) {
                break missingId;
            }
            // ll_detail is looked up between the Day and grade layouts because the lookups follow
            // field order.
            id = ResourceIds.ll_detail;
            LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
            if (llDetail == null) {
                break missingId;
            }
            id = ResourceIds.ll_low;
            LinearLayout llGradeLow = ViewBindings.findChildViewById(rootView, id);
            if (llGradeLow == null) {
                break missingId;
            }
            id = ResourceIds.ll_mild;
            LinearLayout llGradeMild = ViewBindings.findChildViewById(rootView, id);
            if (llGradeMild == null) {
                break missingId;
            }
            id = ResourceIds.ll_moderate;
            LinearLayout llGradeModerate = ViewBindings.findChildViewById(rootView, id);
            if (llGradeModerate == null) {
                break missingId;
            }
            id = ResourceIds.ll_normal;
            LinearLayout llGradeNormal = ViewBindings.findChildViewById(rootView, id);
            if (llGradeNormal == null) {
                break missingId;
            }
            id = ResourceIds.ll_normal_high;
            LinearLayout llGradeNormalHigh = ViewBindings.findChildViewById(rootView, id);
            if (llGradeNormalHigh == null) {
                break missingId;
            }
            id = ResourceIds.ll_severe;
            LinearLayout llGradeSevere = ViewBindings.findChildViewById(rootView, id);
            if (llGradeSevere == null) {
                break missingId;
            }
            id = ResourceIds.ll_no_data_6_10;
            LinearLayout llMorningEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llMorningEmpty == null) {
                break missingId;
            }
            id = ResourceIds.ll_dia_6_10;
            LinearLayout llMorningMinDia = ViewBindings.findChildViewById(rootView, id);
            if (llMorningMinDia == null) {
                break missingId;
            }
            id = ResourceIds.ll_sys_6_10;
            LinearLayout llMorningMinSys = ViewBindings.findChildViewById(rootView, id);
            if (llMorningMinSys == null) {
                break missingId;
            }
            id = ResourceIds.ll_no_data_22_6;
            LinearLayout llNightAvgEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llNightAvgEmpty == null) {
                break missingId;
            }
            id = ResourceIds.ll_hr_22_6;
            LinearLayout llNightAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
            if (llNightAvgHeartRate == null) {
                break missingId;
            }
            id = ResourceIds.ll_bp_22_6;
            LinearLayout llNightAvgSys = ViewBindings.findChildViewById(rootView, id);
            if (llNightAvgSys == null) {
                break missingId;
            }
            id = ResourceIds.ll_dia_22_6;
            LinearLayout llNightMinDia = ViewBindings.findChildViewById(rootView, id);
            if (llNightMinDia == null) {
                break missingId;
            }
            id = ResourceIds.ll_sys_22_6;
            LinearLayout llNightMinSys = ViewBindings.findChildViewById(rootView, id);
            if (llNightMinSys == null) {
                break missingId;
            }
            id = ResourceIds.ll_show_or_hide;
            LinearLayout llShowOrHide = ViewBindings.findChildViewById(rootView, id);
            if (llShowOrHide == null) {
                break missingId;
            }
            // The TextView lookups start here and make up the longest group; an absent view
            // anywhere in it still reports only its own id.
            id = ResourceIds.tv_avg_dia;
            TextView tvAvgDia = ViewBindings.findChildViewById(rootView, id);
            if (tvAvgDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_hr;
            TextView tvAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
            if (tvAvgHeartRate == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_sys;
            TextView tvAvgSys = ViewBindings.findChildViewById(rootView, id);
            if (tvAvgSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_dia_6_22;
            TextView tvDayAvgDia = ViewBindings.findChildViewById(rootView, id);
            if (tvDayAvgDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_hr_6_22;
            TextView tvDayAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
            if (tvDayAvgHeartRate == null) {
                break missingId;
            }
            // The empty-state ids drop avg and put empty last, so tv_hr_6_22_empty stands for
            // tvDayAvgHeartRateEmpty.
            id = ResourceIds.tv_hr_6_22_empty;
            TextView tvDayAvgHeartRateEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvDayAvgHeartRateEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_sys_6_22;
            TextView tvDayAvgSys = ViewBindings.findChildViewById(rootView, id);
            if (tvDayAvgSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_bp_6_22_empty;
            TextView tvDayAvgSysEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvDayAvgSysEmpty == null) {
                break missingId;
            }
            // CV and load value ids put day or night as a suffix, while their _per unit ids put it
            // as a prefix; both forms appear in successive steps.
            id = ResourceIds.tv_dia_cv_day;
            TextView tvDayDiaCv = ViewBindings.findChildViewById(rootView, id);
            if (tvDayDiaCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_day_dia_cv_per;
            TextView tvDayDiaCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDayDiaCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_load_day;
            TextView tvDayDiaLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvDayDiaLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_day_dia_load_per;
            TextView tvDayDiaLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDayDiaLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_max_6_22;
            TextView tvDayMaxDia = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMaxDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_max_6_22;
            TextView tvDayMaxSys = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMaxSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_min_6_22;
            TextView tvDayMinDia = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMinDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_6_22_empty;
            TextView tvDayMinDiaEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMinDiaEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_min_6_22;
            TextView tvDayMinSys = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMinSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_6_22_empty;
            TextView tvDayMinSysEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMinSysEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_cv_day;
            TextView tvDaySysCv = ViewBindings.findChildViewById(rootView, id);
            if (tvDaySysCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_day_sys_cv_per;
            TextView tvDaySysCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDaySysCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_load_day;
            TextView tvDaySysLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvDaySysLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_day_sys_load_per;
            TextView tvDaySysLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDaySysLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_cv;
            TextView tvDiaCv = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_cv_per;
            TextView tvDiaCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_load;
            TextView tvDiaLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_load_per;
            TextView tvDiaLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_diurnal_rhythm;
            TextView tvDiaRhythm = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaRhythm == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_diurnal_rhythm_unit;
            TextView tvDiaRhythmUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDiaRhythmUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_grade;
            TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvGrade == null) {
                break missingId;
            }
            id = ResourceIds.tv_low_count;
            TextView tvGradeLowCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeLowCount == null) {
                break missingId;
            }
            id = ResourceIds.tv_low_percent;
            TextView tvGradeLowPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeLowPercent == null) {
                break missingId;
            }
            id = ResourceIds.tv_mild_count;
            TextView tvGradeMildCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeMildCount == null) {
                break missingId;
            }
            id = ResourceIds.tv_mild_percent;
            TextView tvGradeMildPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeMildPercent == null) {
                break missingId;
            }
            id = ResourceIds.tv_moderate_count;
            TextView tvGradeModerateCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeModerateCount == null) {
                break missingId;
            }
            id = ResourceIds.tv_moderate_percent;
            TextView tvGradeModeratePercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeModeratePercent == null) {
                break missingId;
            }
            id = ResourceIds.tv_normal_count;
            TextView tvGradeNormalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeNormalCount == null) {
                break missingId;
            }
            // Sorting by field name puts the two normal_high lookups between tv_normal_count and
            // tv_normal_percent.
            id = ResourceIds.tv_normal_high_count;
            TextView tvGradeNormalHighCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeNormalHighCount == null) {
                break missingId;
            }
            id = ResourceIds.tv_normal_high_percent;
            TextView tvGradeNormalHighPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeNormalHighPercent == null) {
                break missingId;
            }
            id = ResourceIds.tv_normal_percent;
            TextView tvGradeNormalPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeNormalPercent == null) {
                break missingId;
            }
            id = ResourceIds.tv_severe_count;
            TextView tvGradeSevereCount = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeSevereCount == null) {
                break missingId;
            }
            id = ResourceIds.tv_severe_percent;
            TextView tvGradeSeverePercent = ViewBindings.findChildViewById(rootView, id);
            if (tvGradeSeverePercent == null) {
                break missingId;
            }
            // tvMapValue is bound from tv_avg_map, while its unit uses tv_map_unit without avg.
            id = ResourceIds.tv_avg_map;
            TextView tvMapValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMapValue == null) {
                break missingId;
            }
            id = ResourceIds.tv_map_unit;
            TextView tvMapValueUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvMapValueUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_max;
            TextView tvMaxDia = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_max;
            TextView tvMaxSys = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_min;
            TextView tvMinDia = ViewBindings.findChildViewById(rootView, id);
            if (tvMinDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_min;
            TextView tvMinSys = ViewBindings.findChildViewById(rootView, id);
            if (tvMinSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_max_6_10;
            TextView tvMorningMaxDia = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMaxDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_max_6_10;
            TextView tvMorningMaxSys = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMaxSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_min_6_10;
            TextView tvMorningMinDia = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMinDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_6_10_empty;
            TextView tvMorningMinDiaEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMinDiaEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_min_6_10;
            TextView tvMorningMinSys = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMinSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_6_10_empty;
            TextView tvMorningMinSysEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvMorningMinSysEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_dia_22_6;
            TextView tvNightAvgDia = ViewBindings.findChildViewById(rootView, id);
            if (tvNightAvgDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_hr_22_6;
            TextView tvNightAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
            if (tvNightAvgHeartRate == null) {
                break missingId;
            }
            // The Night heart-rate empty id keeps avg, unlike the Day one at tv_hr_6_22_empty;
            // copying one pattern to the other would look up an id that may not exist.
            id = ResourceIds.tv_avg_hr_22_6_empty;
            TextView tvNightAvgHeartRateEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvNightAvgHeartRateEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_avg_sys_22_6;
            TextView tvNightAvgSys = ViewBindings.findChildViewById(rootView, id);
            if (tvNightAvgSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_bp_22_6_empty;
            TextView tvNightAvgSysEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvNightAvgSysEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_cv_night;
            TextView tvNightDiaCv = ViewBindings.findChildViewById(rootView, id);
            if (tvNightDiaCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_night_dia_cv_per;
            TextView tvNightDiaCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvNightDiaCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_load_night;
            TextView tvNightDiaLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvNightDiaLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_night_dia_load_per;
            TextView tvNightDiaLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvNightDiaLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_max_22_6;
            TextView tvNightMaxDia = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMaxDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_max_22_6;
            TextView tvNightMaxSys = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMaxSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_min_22_6;
            TextView tvNightMinDia = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMinDia == null) {
                break missingId;
            }
            id = ResourceIds.tv_dia_22_6_empty;
            TextView tvNightMinDiaEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMinDiaEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_min_22_6;
            TextView tvNightMinSys = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMinSys == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_22_6_empty;
            TextView tvNightMinSysEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMinSysEmpty == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_cv_night;
            TextView tvNightSysCv = ViewBindings.findChildViewById(rootView, id);
            if (tvNightSysCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_night_sys_cv_per;
            TextView tvNightSysCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvNightSysCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_load_night;
            TextView tvNightSysLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvNightSysLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_night_sys_load_per;
            TextView tvNightSysLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvNightSysLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_show_or_hide;
            TextView tvShowOrHide = ViewBindings.findChildViewById(rootView, id);
            if (tvShowOrHide == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_cv;
            TextView tvSysCv = ViewBindings.findChildViewById(rootView, id);
            if (tvSysCv == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_cv_per;
            TextView tvSysCvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSysCvUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_load;
            TextView tvSysLoadRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvSysLoadRatio == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_load_per;
            TextView tvSysLoadRatioUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSysLoadRatioUnit == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_diurnal_rhythm;
            TextView tvSysRhythm = ViewBindings.findChildViewById(rootView, id);
            if (tvSysRhythm == null) {
                break missingId;
            }
            id = ResourceIds.tv_sys_diurnal_rhythm_unit;
            TextView tvSysRhythmUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSysRhythmUnit == null) {
                break missingId;
            }
            // The last lookup; once it succeeds, every view has been found, and control falls
            // through to the constructor call.
            id = ResourceIds.tv_measure_count;
            TextView tvTotalRecords = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalRecords == null) {
                break missingId;
            }

            // Reached only when all lookups succeed. rootView must be a LinearLayout, or this cast
            // throws ClassCastException after all the lookups have passed, and the arguments must
            // stay in the constructor's parameter order.
            return new BloodPressureCardBinding((LinearLayout) rootView, ivAvgDiaWarning, ivAvgHeartRateWarning, ivAvgSysWarning, ivDayAvgDiaWarning, ivDayAvgHeartRateWarning, ivDayAvgSysWarning, ivDayDiaCvWarning, ivDayDiaLoadRatioWarning, ivDayMaxDiaWarning, ivDayMaxSysWarning, ivDayMinDiaWarning, ivDayMinSysWarning, ivDaySysCvWarning, ivDaySysLoadRatioWarning, ivDiaCvWarning, ivDiaLoadRatioWarning, ivDiaRhythmWarning, ivMapValueWarning, ivMaxDiaWarning, ivMaxSysWarning, ivMinDiaWarning, ivMinSysWarning, ivMorningMaxDiaWarning, ivMorningMaxSysWarning, ivMorningMinDiaWarning, ivMorningMinSysWarning, ivNightAvgDiaWarning, ivNightAvgHeartRateWarning, ivNightAvgSysWarning, ivNightDiaCvWarning, ivNightDiaLoadRatioWarning, ivNightMaxDiaWarning, ivNightMaxSysWarning, ivNightMinDiaWarning, ivNightMinSysWarning, ivNightSysCvWarning, ivNightSysLoadRatioWarning, ivShowOrHide, ivSysCvWarning, ivSysLoadRatioWarning, ivSysRhythmWarning, llCardContent, llDayAvgEmpty, llDayAvgHeartRate, llDayAvgSys, llDayMinDia, llDayMinSys, llDetail, llGradeLow, llGradeMild, llGradeModerate, llGradeNormal, llGradeNormalHigh, llGradeSevere, llMorningEmpty, llMorningMinDia, llMorningMinSys, llNightAvgEmpty, llNightAvgHeartRate, llNightAvgSys, llNightMinDia, llNightMinSys, llShowOrHide, tvAvgDia, tvAvgHeartRate, tvAvgSys, tvDayAvgDia, tvDayAvgHeartRate, tvDayAvgHeartRateEmpty, tvDayAvgSys, tvDayAvgSysEmpty, tvDayDiaCv, tvDayDiaCvUnit, tvDayDiaLoadRatio, tvDayDiaLoadRatioUnit, tvDayMaxDia, tvDayMaxSys, tvDayMinDia, tvDayMinDiaEmpty, tvDayMinSys, tvDayMinSysEmpty, tvDaySysCv, tvDaySysCvUnit, tvDaySysLoadRatio, tvDaySysLoadRatioUnit, tvDiaCv, tvDiaCvUnit, tvDiaLoadRatio, tvDiaLoadRatioUnit, tvDiaRhythm, tvDiaRhythmUnit, tvGrade, tvGradeLowCount, tvGradeLowPercent, tvGradeMildCount, tvGradeMildPercent, tvGradeModerateCount, tvGradeModeratePercent, tvGradeNormalCount, tvGradeNormalHighCount, tvGradeNormalHighPercent, tvGradeNormalPercent, tvGradeSevereCount, tvGradeSeverePercent, tvMapValue, tvMapValueUnit, tvMaxDia, tvMaxSys, tvMinDia, tvMinSys, tvMorningMaxDia, tvMorningMaxSys, tvMorningMinDia, tvMorningMinDiaEmpty, tvMorningMinSys, tvMorningMinSysEmpty, tvNightAvgDia, tvNightAvgHeartRate, tvNightAvgHeartRateEmpty, tvNightAvgSys, tvNightAvgSysEmpty, tvNightDiaCv, tvNightDiaCvUnit, tvNightDiaLoadRatio, tvNightDiaLoadRatioUnit, tvNightMaxDia, tvNightMaxSys, tvNightMinDia, tvNightMinDiaEmpty, tvNightMinSys, tvNightMinSysEmpty, tvNightSysCv, tvNightSysCvUnit, tvNightSysLoadRatio, tvNightSysLoadRatioUnit, tvShowOrHide, tvSysCv, tvSysCvUnit, tvSysLoadRatio, tvSysLoadRatioUnit, tvSysRhythm, tvSysRhythmUnit, tvTotalRecords);
        }
        // Reached only through a break, with id set to the failed lookup. getResourceName returns
        // the full package:type/entry form, and it throws Resources.NotFoundException instead if
        // the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that full name, ending in id/ and the entry,
        // such as iv_avg_hr. Callers that want to recover from a card whose views cannot all be
        // found must catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
