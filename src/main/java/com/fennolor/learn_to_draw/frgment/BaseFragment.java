/*
 * Base for screens with a toolbar: onCreateView stores the inflater and asks the subclass for its
 * view through initView. Unless hasToorBar is overridden to return false, it installs that view's
 * tool_bar as the activity's action bar. onViewCreated then runs the initData hook, so data setup
 * happens after the view and toolbar exist. The host must be an AppCompatActivity, and a
 * FragmentListener set before the view is created receives the toolbar to attach a drawer.
 */
package com.fennolor.learn_to_draw.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fennolor.learn_to_draw.R;

public abstract class BaseFragment extends Fragment {

    public FragmentListener mFragmentListener;
    public LayoutInflater mInflater;
    public Toolbar mToolbar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before initView, so subclasses can inflate their layout through mInflater.
        mInflater = inflater;
        View view = initView();
        if (hasToorBar()) {
            initToorBar(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    public boolean onBackPressed() {
        return false;
    }

    public abstract View initView();

    public void initData() {
    }

    public boolean hasToorBar() {
        return true;
    }

    public void setToolbarInfo() {
    }

    private void initToorBar(View view) {
        mToolbar = view.findViewById(R.id.tool_bar);
        // Runs before setSupportActionBar, so subclass changes to the toolbar are in place when it
        // becomes the action bar.
        setToolbarInfo();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        if (mFragmentListener != null)
            mFragmentListener.onAddDrawerListener(mToolbar);
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.mFragmentListener = fragmentListener;
    }

    public interface FragmentListener {
        void onAddDrawerListener(Toolbar mToolbar);
    }

    public void resetData(Bundle bundle) {
    }
}
