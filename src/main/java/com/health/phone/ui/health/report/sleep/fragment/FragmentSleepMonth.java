package com.health.phone.ui.health.report.sleep.fragment;

import app.databinding.SleepMonthBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Month tab of the sleep report: its layout only (no sleep records reach the app).
 */
public class FragmentSleepMonth extends Fragment {

    private SleepMonthBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container. The returned root is attached by the fragment host, and
        // binding keeps the views.
        binding = SleepMonthBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
