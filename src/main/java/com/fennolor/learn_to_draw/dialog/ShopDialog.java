/*
 * Offers a purchase dialog with two options: buy everything through the price button, or get the
 * single shown image through the image button. The image button is enabled and wired only when
 * Ads.hasAd reports a video ad at build time. Building the dialog also logs an ad_btnshow event
 * that records whether a video ad was available. The caller sets the image, price and purchase
 * listener, may hide the single-image option with onlyPurchaseAll, and then calls show. Either
 * click calls the matching listener method and dismisses.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.MyTrackEvent;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ImageLoader;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx_java.Ads;

import java.util.HashMap;

public class ShopDialog extends AlertDialog.Builder implements View.OnClickListener {
    private ImageView img;
    private View preView,content;
    private AlertDialog mDialog;
    private String path;
    private String price;
    private TextView priceText;
    private onPurchaseListener mPurchaseListener;

    public ShopDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.shop_dialog,null);
        img = v.findViewById(R.id.purchase_img);
        preView = v.findViewById(R.id.purchase_view);
        content = v.findViewById(R.id.purchase_img_text);
        priceText = v.findViewById(R.id.purchase_all_button);
        v.findViewById(R.id.purchase_all_button).setOnClickListener(this);
        // Boolean.TRUE.equals treats any answer but true as no ad, which leaves the button
        // disabled and without a click listener.
        if(Boolean.TRUE.equals(Ads.hasAd(AdType.VIDEO))){
            v.findViewById(R.id.purchase_img_button).setEnabled(true);
            v.findViewById(R.id.purchase_img_button).setOnClickListener(this);
        }else{
            v.findViewById(R.id.purchase_img_button).setEnabled(false);
        }
        setView(v);
        HashMap<String,Object> map = new HashMap<>();
        map.put("ad_id","购物对话框");
        // hasAd is queried again here, so the logged flag can differ from the button state decided
        // above.
        map.put("flags",Ads.hasAd(AdType.VIDEO)?"has_ad":"no_ad");
        MyTrackEvent.TrackEvent("ad_btnshow",map);
    }

    @Override
    public void onClick(View v) {
        if (mPurchaseListener != null) {
            int id = v.getId();
            if (id == R.id.purchase_all_button) {
                mPurchaseListener.onPurchaseAll();
            } else if (id == R.id.purchase_img_button) {
                mPurchaseListener.onPurchaseImg();
            }
        }
        // The dismiss happens for either button even with no listener set; mDialog comes from
        // show, so clicks rely on show having run.
        mDialog.dismiss();
    }

    public void onlyPurchaseAll() {
        preView.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    public void setImagePath(String path) {
        this.path = path;
        // The image is bound as a 100dp by 100dp bitmap, and the last two arguments pass 0 and
        // opaque black to ImageLoader.
        ImageLoader.build().bindSvgBitmap(path,img,getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp),getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp),0,0xff000000);
    }

    public void setPrice(String price) {
        this.price = price;
        priceText.setText(price);
    }

    public void setPurchaseListener(onPurchaseListener listener) {
        mPurchaseListener = listener;
    }

    @Override
    public AlertDialog show() {
        mDialog = create();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.90f;
        Window window = mDialog.getWindow();
        window.setAttributes(layoutParams);
        mDialog.show();
        return mDialog;
    }

    public interface onPurchaseListener {
        void onPurchaseAll();
        void onPurchaseImg();
    }
}
