/*
 * Drawer menu screen that wires six menu views to one click handler. Depending on the item, the
 * handler opens the store page, feedback, terms, privacy policy or an ad card through SdkX, or
 * asks MainActivity to reset colours. Rate and reset taps are also logged as analytics events.
 * After any click, including an id missing from the switch, the drawer is closed through
 * MainActivity, so the fragment works only when hosted by that activity.
 */
package com.fennolor.learn_to_draw.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.activity.MainActivity;
import com.fennolor.learn_to_draw.utils.IntentUtil;
import com.ixtafen.sdkx_java.SdkX;
import com.umeng.analytics.MobclickAgent;

import sdk.ads.AdCardParams;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LeftMenuFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout parameters are not applied against
        // the drawer container.
        return inflater.inflate(R.layout.fragment_left_menu, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.menu_rate).setOnClickListener(this);
        view.findViewById(R.id.menu_feedback).setOnClickListener(this);
        view.findViewById(R.id.menu_reset).setOnClickListener(this);
        view.findViewById(R.id.menu_terms).setOnClickListener(this);
        view.findViewById(R.id.menu_policy).setOnClickListener(this);
        view.findViewById(R.id.menu_adcard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to the drawer close below with no other action.
        switch (v.getId()) {
            case R.id.menu_rate:
                // Opens the store listing for this app's own package name.
                IntentUtil.gotoMarket(getContext(),getContext().getPackageName());
                MobclickAgent.onEvent(getContext(), "menu_rate");
                break;
            case R.id.menu_feedback:
                SdkX.showFeedback();
                break;
            case R.id.menu_reset:
                ((MainActivity) getActivity()).resetColor();
                MobclickAgent.onEvent(getContext(), "menu_reset");
                break;
            case R.id.menu_terms:
                SdkX.showTerms(getActivity());
                break;
            case R.id.menu_policy:
                SdkX.showPrivatePolicy(getActivity());
                break;
            case R.id.menu_adcard:
                SdkX.showAdCard(AdCardParams.of("",""));
                break;
        }
        ((MainActivity) getActivity()).closeDrawer();
    }

}
