package com.daldetix.rujiaguan.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 数字博物馆: MainActivity creates this page but shows it nowhere.
 */
public class DigitalMuseum extends Fragment {
}
