/*
 * onCreateView stores the inflater and container, calls the subclass's initView, and returns
 * whatever view initView produced through setContentView. getViewById searches that inflated view,
 * so it works only after setContentView. If initView never calls setContentView, onCreateView
 * returns null and getViewById throws.
 */
package com.daldetix.rujiaguan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 所有页面 Fragment 的基类：子类在 initView 里先调用 setContentView，再用 getViewById 取控件
 */
public abstract class BaseFragment extends Fragment {

    protected Context mApp;
    protected boolean isLoadSucess;
    private View contentView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The application context used by showToast, which stays valid after the activity is gone.
        mApp = getActivity().getApplicationContext();
        initView(savedInstanceState);
        return contentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    public void setContentView(int layoutResID) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies the layout params.
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public <VT extends View> VT getViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(mApp, msg, Toast.LENGTH_SHORT).show();
    }
}
