package com.health.phone.ui.health.report.sleep.fragment;

import app.databinding.SleepYearBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Year tab of the sleep report: its layout only (no sleep records reach the app).
 */
public class FragmentSleepYear extends Fragment {

    private SleepYearBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container. The returned view is attached by the fragment host, and
        // binding keeps the views.
        binding = SleepYearBinding.inflate(getLayoutInflater());
        return binding.getRootView();
    }
}
