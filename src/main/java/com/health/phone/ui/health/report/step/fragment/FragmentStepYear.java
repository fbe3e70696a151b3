/*
 * Yearly step tab page that only inflates its layout through view binding and returns the root
 * view, with no further setup.
 */
package com.health.phone.ui.health.report.step.fragment;

import app.databinding.StepYearBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentStepYear extends Fragment {

    private StepYearBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding is kept in a field for the fragment's lifetime.
        binding = StepYearBinding.inflate(getLayoutInflater());

        return binding.getRootView();
    }

}
