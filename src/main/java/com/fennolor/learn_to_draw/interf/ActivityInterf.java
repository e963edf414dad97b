package com.fennolor.learn_to_draw.interf;

import android.os.Bundle;

/**
 * The steps BaseActivity.onCreate runs, in this order.
 */
public interface ActivityInterf {
    void onBeforeSetContentLayout(Bundle savedInstanceState);

    int getLayoutId();

    void initView();

    void initData();
}
