package com.health.phone.ui.health.report.sleep.fragment;

import app.databinding.SleepWeekBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Week tab of the sleep report: its layout only (no sleep records reach the app).
 */
public class FragmentSleepWeek extends Fragment {

    private SleepWeekBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container. The returned view is attached by the fragment host, and
        // binding keeps the views.
        binding = SleepWeekBinding.inflate(getLayoutInflater());
        return binding.getRootView();
    }
}
