package com.health.phone.base.activity;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {
}
