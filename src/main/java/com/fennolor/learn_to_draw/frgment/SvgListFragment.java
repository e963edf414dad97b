/*
 * Shows one group's drawings, chosen by the "id" argument, as a two-column grid with native ad
 * slots mixed in and a full-width footer last. onViewCreated runs initRes, initAD and init in that
 * order: initRes loads mSvgs, initAD inserts null entries for ad slots and builds mImages to
 * match, and init wires the RecyclerView to those lists. mSvgs, mImages and iconAdList all share
 * adapter positions as their index, so a null in mSvgs means an ad at that position. Taps open the
 * painting screen or a dialog for saved work, a rewarded video unlocks the picture at selectedPos,
 * and a broadcast refreshes a thumbnail after a save.
 */
package com.fennolor.learn_to_draw.frgment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.MyTrackEvent;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.activity.GroupsActivity;
import com.fennolor.learn_to_draw.activity.PaintingActivity;
import com.fennolor.learn_to_draw.activity.ShareActivity;
import com.fennolor.learn_to_draw.ad.AdCloseListener;
import com.fennolor.learn_to_draw.dialog.NewOrContinueDialog;
import com.fennolor.learn_to_draw.dialog.ShopDialog;
import com.fennolor.learn_to_draw.dialog.UnlockSuccessDialog;
import com.fennolor.learn_to_draw.service.ImageService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.utils.ImageLoader;
import com.fennolor.learn_to_draw.view.AdvView;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.fennolor.learn_to_draw.widget.model.Svg;
import com.ixtafen.color.diamond.superui.utils.EYEListAdUtil;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx_java.Ads;
import com.ixtafen.transmit.TransmitActivity;
import com.ixtafen.util.AlbumUtil;
import com.ixtafen.util.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the shop dialog's purchase listener and as a listener for both ad callback
 * styles.
 */
public class SvgListFragment extends Fragment implements ShopDialog.onPurchaseListener, AdCloseListener, AdListener {

    private static final String TAG = "SvgListFragment";

    /**
     * 选中时先隐藏列表，由 startAnimator() 播放进入动画
     */
    private boolean selected;
    private boolean loading;

    /**
     * Saved image for each adapter position, indexed like mSvgs; an entry is null both for ad
     * slots and for drawings never saved, and bind and onClick use that null to choose their
     * branch.
     */
    private Image[] mImages;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private SvgAdapter mAdapter;
    /**
     * Holds the group's drawings plus null entries inserted by initAD, so its indexes are adapter
     * positions and its size is the footer's position.
     */
    private List<Svg> mSvgs;
    private ImageLoader mImageLoader;

    private BroadcastReceiver mReceiver;

    private boolean colorMode;
    private int itemWidth;
    private int preViewWidth;
    /**
     * Position of the last tapped drawing, which unlockImage reads when a reward arrives.
     */
    private int selectedPos;
    private int padding;

    /**
     * List size straight after loading, before any ad slots are inserted; updateArguments compares
     * against it.
     */
    private int oldCount;

    private void init() {
        // Top gap given to the first grid row by SpaceItemDecoration.
        padding = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        colorMode = getArguments().getBoolean("colorMode", false);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // MySpanSize lets the footer fill both columns of this two-column grid.
        mLayoutManager.setSpanSizeLookup(new MySpanSize());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mAdapter = new SvgAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mImageLoader = ImageLoader.build();

        if (selected) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        // A view made again registers a new receiver, so the one from the last view goes first.
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
        mReceiver = new SaveBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SAVE_ACTION);
        // From API 34 a receiver registered for non-system broadcasts must state whether it is
        // exported; not exported keeps it to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= 34) {
            getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Ad slot keyed by adapter position, the same positions where mSvgs holds null.
     */
    private Map<Integer, EYEListAdUtil.AdInfo> iconAdList;
    public EYEListAdUtil listAd;

    /**
     * Inserting a null into mSvgs shifts every later drawing down one place, so an ad found for
     * index i takes position i and the drawing that was there moves to i + 1; the loop bound reads
     * the size again after each insert.
     */
    private void initAD() {
        ImageService service = new ImageService();
        iconAdList = new HashMap<>();
        listAd = EYEListAdUtil.Companion.create(new EYEListAdUtil.OnListener() {
            @Override
            public boolean onReLoad() {
                return false;
            }
        });
        if (listAd != null) {
            for (int i = 0; i < mSvgs.size(); i++) {
                EYEListAdUtil.AdInfo adInfo = listAd.getNativeAd(i);
                if (adInfo != null) {
                    iconAdList.put(i, adInfo);
                    mSvgs.add(i, null);
                }
            }
        }

        // Reports the ad at position 2 as shown, and only once for group 1, since isEvent is then
        // cleared.
        if (cid == 1 && isEvent) {
            updateEvent(true, 2);
            isEvent = false;
        }

        // Built after the ad slots are in place so its length and indexes line up with mSvgs.
        mImages = new Image[mSvgs.size()];
        for (int i = 0; i < mSvgs.size(); i++) {
            if (mSvgs.get(i) != null) {
                mImages[i] = service.getLastImage(mSvgs.get(i).getId());
            } else {
                mImages[i] = null;
            }
        }
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int wep = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        // Half the screen minus a 12dp gap; with a 1080px screen and a density of 3 this gives 540
        // - 36 = 504px per cell, used as the thumbnail bitmap size.
        itemWidth = screenWidth / 2 - wep;
        preViewWidth = getResources().getDimensionPixelSize(R.dimen.dimen_60dp);
    }

    /**
     * Adapter position of the ad most recently reported as shown by updateEvent.
     */
    public int itemPosition = 0;
    /**
     * Group id, overwritten from the "id" argument by initRes; initAD compares it with 1.
     */
    public long cid = 1L;
    private void initRes() {
        cid = getArguments().getLong("id");
        mSvgs = new SvgService().list(cid);
        oldCount = mSvgs.size();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, which is kept for init and the
        // animation.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recyclerview_layout, null);
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initRes();
        initAD();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is no longer registered, so any exception is
        // printed instead of ending the teardown.
        if (mReceiver != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPurchaseImg() {
        MobclickAgent.onEvent(getContext(), "unlock_by_ad");
        if (getActivity() == null) return;
        HashMap<String, Object> map = new HashMap<>();
        AdType videoReward = AdType.VIDEO;
        if (Ads.hasAd(videoReward)) {
            com.fennolor.learn_to_draw.ad.AdListener.Companion.setAdId("解锁图片");
            map.put("flags", "has_ad");
            Ads.showAd(videoReward);
            // While this is true, taps on svg items are ignored, until a reward or a completed
            // close clears it. Without an ad no callback would clear it, so it is left unset.
            loading = true;
        } else map.put("flags", "no_ad");
        map.put("ad_type", "video");
        map.put("ad_id", "解锁图片");
        MyTrackEvent.TrackEvent("ad_call", map);
    }

    @Override
    public void onPurchaseAll() {
        MobclickAgent.onEvent(getContext(), "buy_all");
        ((GroupsActivity) getActivity()).onPurchase();
    }

    @Override
    public void onAdClose(boolean isShowed, boolean isComplete, boolean isClicked, String adType) {
        if (isComplete) {
            loading = false;
            unlockImage();
        }
    }

    @Override
    public void onAdRewarded(@NonNull Ad ad) {
        loading = false;
        unlockImage();
    }

    @Override
    public void onAdClicked(@NonNull Ad ad) {
    }

    @Override
    public void onAdClosed(@NonNull Ad ad) {
    }

    @Override
    public void onAdFailedToLoad(@NonNull Ad ad, @NonNull Exception e) {
    }

    @Override
    public void onAdFailedToShow(@NonNull Ad ad, @NonNull Exception e) {
    }

    @Override
    public void onAdLoaded(@NonNull Ad ad) {
    }

    @Override
    public void onAdRequest(@NonNull Ad ad) {
    }

    @Override
    public void onAdRevenue(@NonNull Ad ad) {
    }

    @Override
    public void onAdShown(@NonNull Ad ad) {
    }

    /**
     * 激励视频完成后解锁当前选中的图片并弹出解锁成功对话框
     */
    private void unlockImage() {
        Svg svg = mSvgs.get(selectedPos);
        svg.setFree(1);
        new SvgService().update(svg);
        mAdapter.notifyItemChanged(selectedPos);
        UnlockSuccessDialog usDialog = new UnlockSuccessDialog(getContext());
        usDialog.setImagePath(svg.getPath());
        usDialog.setListener(() -> {
            Intent intent = new Intent(getContext(), PaintingActivity.class);
            intent.putExtra("sId", svg.getId());
            intent.putExtra("colorMode", colorMode);
            startActivity(intent);
        });
        usDialog.show();
    }

    /**
     * If the view already exists it is hidden now; otherwise init hides it when the view is built,
     * and either way startAnimator shows it again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected && mRecyclerView != null) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        // Records this group's "name" argument, or an empty string, as the current scene for
        // tracking.
        MyTrackEvent.sceneId = getArguments().getString("name", "");
    }

    /**
     * Slides each laid-out child up from the bottom of the list into place, 500ms each with a 40ms
     * stagger, so with 10 children the last one starts at 360ms and ends at 860ms.
     */
    public void startAnimator() {
        if (selected && mLayoutManager != null) {
            // The last child index, not an adapter position, since getChildAt takes child indexes.
            // This is -1 when nothing is laid out, and then both loops are skipped.
            int endPos = mLayoutManager.getChildCount() - 1;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    for (int i = 0; i <= endPos; i++) {
                        mLayoutManager.getChildAt(i).setTranslationY(mRecyclerView.getHeight());
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Later calls then just show the list without animating.
                    selected = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            for (int i = 0; i <= endPos; i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutManager.getChildAt(i), "translationY",  mRecyclerView.getHeight(), 0);
                animator.setInterpolator(new DecelerateInterpolator(2.0f));
                animator.setDuration(500);
                animatorSet.play(animator).after(i * 40);
            }
            animatorSet.start();
        } else if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no view yet, showing the list waits for a later pass of this thread's message
            // queue, by which time the view may have been created.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView != null) mRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Request code passed with every painting screen started from this list.
     */
    private static final int REQUEST_CODE = 0x124;

    /**
     * With isFirst set, the ad at lastPosition is reported. Otherwise it scans down from the last
     * visible position to position 2 and reports the first ad slot it finds; if there is none, the
     * ad at the previous itemPosition is reported again.
     */
    public void updateEvent(boolean isFirst, int lastPosition) {
        if (iconAdList != null && iconAdList.size() > 0) {
            if (isFirst) {
                listAd.eventAd("ad_show", iconAdList.get(lastPosition));
                return;
            }
            int position = mLayoutManager.findLastVisibleItemPosition();
            for (int index = position; index > 1; index--) {
                if (iconAdList.get(index) != null) {
                    itemPosition = index;
                    break;
                }
            }

            listAd.eventAd("ad_show", iconAdList.get(itemPosition));
        }
    }

    /**
     * Action the save broadcast must carry to reach SaveBroadcastReceiver.
     */
    public static final String SAVE_ACTION = "com.learn_to_draw.save_action";
    public class SaveBroadcastReceiver extends BroadcastReceiver {
        /**
         * A "rate" extra only sets a send flag on the host. Otherwise a save for this group, or
         * one with no "cId" extra, reloads the latest image of the drawing whose id is "sId" and
         * redraws its cell.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int rate = intent.getIntExtra("rate", -1);
            long cid = intent.getLongExtra("cId", -1L);
            long sid = intent.getLongExtra("sId", -1L);
            if (rate != -1) {
                ((TransmitActivity) getActivity()).addSendFlag(0x4000, true);
            } else {
                // The default of -2 for a missing "id" argument differs from the -1 default for
                // "cId", so without an argument only a broadcast that has no "cId" extra gets
                // through.
                if (cid == getArguments().getLong("id", -2L) || cid == -1) {
                    for (int i = 0; i < mSvgs.size(); i++) {
                        if (mSvgs.get(i) != null) {
                            if (sid == mSvgs.get(i).getId()) {
                                // j counts down from i while k counts up from 0, so j reaches 0
                                // when k equals i; the cell redrawn is therefore position i, for
                                // example i = 3 redraws position 3.
                                for (int j = i, k = 0; k < mSvgs.size(); k++) {
                                    if (j-- == 0) {
                                        mImages[i] = new ImageService().getLastImage(sid);
                                        mAdapter.notifyItemChanged(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Rebinds every cell, which picks up any new ad slots or images.
     */
    public void notifyDataSetChanged() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 针对于GridLayoutManager
     * 最后一项（AdvView）占满整行
     */
    public class MySpanSize extends GridLayoutManager.SpanSizeLookup {

        /**
         * getItemCount is mSvgs.size() + 1, so the last position is the footer, and it gets both
         * columns.
         */
        @Override
        public int getSpanSize(int position) {
            if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                return 2;
            }
            return 1;
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions 0 and 1 make up the first row of the two-column grid, and only they get
            // the top gap.
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = padding;
            }
        }
    }

    /**
     * Three view types: 0x20E for a drawing, 0x246 for an ad slot (a null in mSvgs) and 0x162 for
     * the footer at position mSvgs.size().
     */
    public class SvgAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case 0x20E:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.svg_item_view, parent, false);
                    holder = new SvgViewHolder(view);
                    break;
                case 0x162:
                    AdvView advView = new AdvView(getContext());
                    // The footer needs no fields and no binding, so a bare anonymous holder is
                    // enough.
                    holder = new RecyclerView.ViewHolder(advView) {};
                    break;
                case 0x246:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.ad_item_view, parent, false);
                    holder = new AdViewHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Footers aren't listed here because they have nothing to bind.
            switch (type) {
                case 0x20E:
                    SvgViewHolder sHolder = (SvgViewHolder) holder;
                    sHolder.bind(position);
                    break;
                case 0x246:
                    AdViewHolder aHolder = (AdViewHolder) holder;
                    aHolder.bind(position);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mSvgs.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mSvgs.size()) return 0x162;
            return mSvgs.get(position) == null ? 0x246 : 0x20E;
        }
    }

    public class SvgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView preview;
        public View lock;
        /**
         * Adapter position from the last bind, read by onClick.
         */
        public int position;

        public SvgViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            preview = itemView.findViewById(R.id.preview);
            lock = itemView.findViewById(R.id.lock);
            // Taps are taken on the mask view, not on the whole item.
            itemView.findViewById(R.id.mask).setOnClickListener(this);
        }

        /**
         * A saved drawing shows the outline small in the preview view and the saved image in the
         * main view; an unsaved one shows only the outline at full cell size. The lock view is
         * hidden in both cases.
         */
        public void bind(int pos) {
            position = pos;
            if (mImages[pos] != null) {
                preview.setVisibility(View.VISIBLE);
                mImageLoader.bindSvgBitmap(mSvgs.get(pos).getPath(), preview, preViewWidth, preViewWidth, 0, 0);
                mImageLoader.bindDiskBitmap(mImages[pos].getImgPath(), image, itemWidth, itemWidth);
                lock.setVisibility(View.INVISIBLE);
            } else {
                mImageLoader.bindSvgBitmap(mSvgs.get(pos).getPath(), image, itemWidth, itemWidth, 1, Color.BLACK);
                preview.setVisibility(View.INVISIBLE);
                lock.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignored while a rewarded video is pending.
            if (loading) return;
            // The picture chosen here is the one a reward unlocks.
            selectedPos = position;

            MyTrackEvent.pos = position;

            // Saved work gets a dialog to continue, start over, save or share; unsaved work opens
            // the painting screen at once.
            if (mImages[position] != null) {
                NewOrContinueDialog nCDialog = new NewOrContinueDialog(getContext(), mImages[position].getImgPath());
                nCDialog.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransmitActivity activity;
                        switch (v.getId()) {
                            case R.id.dialog_edit:
                            // The mask id is handled the same as the edit button, which continues
                            // the saved image by its "iId" and always in color mode.
                            case R.id.mask:
                                activity = (TransmitActivity) getActivity();
                                MobclickAgent.onEvent(getContext(), "dialog_edit");
                                Intent intent = new Intent(getContext(), PaintingActivity.class);
                                intent.putExtra("iId", mImages[position].getId());
                                intent.putExtra("colorMode", true);
                                startActivityForResult(intent, REQUEST_CODE);
                                break;
                            // Starting over opens the drawing by its id with this list's color
                            // mode, so the saved image is not reused.
                            case R.id.dialog_new:
                                activity = (TransmitActivity) getActivity();
                                MobclickAgent.onEvent(getContext(), "dialog_new");
                                intent = new Intent(getContext(), PaintingActivity.class);
                                intent.putExtra("sId", mSvgs.get(position).getId());
                                intent.putExtra("colorMode", colorMode);
                                startActivityForResult(intent, REQUEST_CODE);
                                break;
                            case R.id.dialog_save:
                                MobclickAgent.onEvent(getContext(), "dialog_save");
                                int result = PermissionsUtil.checkWritePermission(getActivity());
                                switch (result) {
                                    // The result of checkWritePermission picks the branch: 2
                                    // reports a failed save, 1 leaves the image path on the host
                                    // GroupsActivity, and 0 saves straight to the album.
                                    case 2:
                                        Toast.makeText(getActivity(), getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        ((GroupsActivity) getActivity()).tempPath = mImages[position].getImgPath();
                                        break;
                                    case 0:
                                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                        // The file name is the app name with spaces removed, an
                                        // underscore, a 14-digit timestamp and ".png"; for example
                                        // "My App" gives "MyApp_" followed by the digits.
                                        String fileName = getString(R.string.app_name).replace(" ", "")
                                                + "_" + dateFormat.format(new Date()) + ".png";
                                        AlbumUtil.INSTANCE.saveToAlbum(getActivity(), mImages[position].getImgPath(),
                                                getString(R.string.app_name), fileName, "image/png");


                                        Toast.makeText(getContext(), R.string.success_save, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                break;
                            case R.id.dialog_share:
                                MobclickAgent.onEvent(getContext(), "dialog_share");
                                Intent shareIntent = new Intent(getContext(), ShareActivity.class);
                                shareIntent.putExtra("imgPath", mImages[position].getImgPath());
                                startActivity(shareIntent);
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                        }
                    }}
                );
                nCDialog.show();
            } else {
                // The event name is built from the mode and the 1-based position, for example
                // "color_1" for the first cell in color mode.
                MobclickAgent.onEvent(getContext(), (colorMode ? "color_" : "learn_") + (position + 1));
                Intent intent = new Intent(getContext(), PaintingActivity.class);
                intent.putExtra("sId", mSvgs.get(position).getId());
                intent.putExtra("colorMode", colorMode);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView adImage;
        public int position;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.native_ad_image);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
        }

        public void bind(int pos) {
            position = pos;

            // Only called for positions that initAD filled in iconAdList, which are exactly the
            // null entries in mSvgs.
            String icon = iconAdList.get(position).getNativeAd().getUrl();
            // The ad icon is loaded at half the cell width.
            mImageLoader.bindNetBitmap(icon, adImage, itemWidth / 2, itemWidth / 2);
        }

        @Override
        public void onClick(View v) {
            // When click returns an AdInfo, it replaces this slot's ad and the cell is rebound so
            // the new icon loads.
            EYEListAdUtil.AdInfo adInfo = listAd.click(getContext(), iconAdList.get(position));
            if (adInfo != null) {
                iconAdList.put(position, adInfo);
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * The size still equals oldCount only when no ad slots were inserted, so ads are fetched again
     * and the grid refreshed only in that case.
     */
    public void updateArguments() {
        if (mSvgs != null && mSvgs.size() == oldCount) {
            initAD();
            notifyDataSetChanged();
        }
    }

    /**
     * Lets initAD report the first ad show for group 1 just once.
     */
    public boolean isEvent = true;
}
