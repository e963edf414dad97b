/*
 * Shows the user's saved drawings as a vertical list of square tiles loaded from ImageService,
 * with an optional entry animation and a menu on each tile. The launch extras left, top, right and
 * bottom are read before the layout is set. They decide whether onWindowFocusChanged snapshots the
 * screen and plays AnimatorView's enter animation or calls onAnimationEnd directly, which slides
 * the visible tiles up into place. Tapping a tile opens PaintingActivity, and the menu button
 * opens a popup for new, share, save and delete, the last two confirmed through a
 * CustomAdDialogView. Opening PaintingActivity registers WorkSaveReceiver once; it reloads mList
 * on each save broadcast until onDestroy unregisters it.
 */
package com.fennolor.learn_to_draw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.dialog.CustomAdDialogView;
import com.fennolor.learn_to_draw.service.ImageService;
import com.fennolor.learn_to_draw.utils.ImageLoader;
import com.fennolor.learn_to_draw.view.AdvView;
import com.fennolor.learn_to_draw.view.AnimatorView;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.ixtafen.sdkx_java.SdkX;
import com.ixtafen.transmit.TransmitActivity;
import com.ixtafen.util.AlbumUtil;
import com.ixtafen.util.PermissionsUtil;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import support.text.StringResolver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWorkActivity extends BaseActivity implements AnimatorView.OnAnimatorEndListener, View.OnClickListener{
    private static final String TAG = MyWorkActivity.class.getSimpleName();

    /**
     * Request code passed when a tile opens PaintingActivity for a result.
     */
    private static final int REQUEST_CODE = 130;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Image> mList;

    private View noWorkView;
    /**
     * Stays null until a tile tap or the "new" menu action opens PaintingActivity, and is then
     * created and registered; onDestroy unregisters it only if it was set.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Source rect from the launch intent, each side -1 when absent. A left above zero triggers the
     * enter animation, and left is reset to -1 once that animation starts so it plays only once.
     */
    private int top, left, right, bottom;
    /**
     * Side length in pixels of each square tile: screen width minus 8dp. For a 1080 px wide screen
     * at density 3, 8dp is 24 px, giving 1056 x 1056 px tiles.
     */
    private int itemWidth;

    private ImageLoader mImageLoader;
    private Handler mHandler;

    private ConstraintLayout adCard;

    /**
     * Set at the end of initData and cleared on the first focus gain, so the direct call to
     * onAnimationEnd happens once per creation.
     */
    private boolean firstIn=false;

    /**
     * Top offset of 4dp that SpaceItemDecoration gives the first row.
     */
    private int padding;

    /**
     * Image path held while write permission is requested, and read back in
     * onRequestPermissionsResult.
     */
    public String tempPath="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mywork;
    }

    @Override
    public void setToolbarInfo() {
        mToolbar.setTitle(getString(R.string.my_work));
    }

    private void initList(){
        boolean evaluate=getIntent().getBooleanExtra("evaluate",false);
    }


    @Override
    public void initData() {
        // The display size is read before the adapter exists, because onCreateViewHolder and bind
        // both size tiles with itemWidth.
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        itemWidth = p.x - getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        padding=getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        // mList is filled before the adapter is attached, since getItemCount reads its size.
        mList = new ImageService().list();

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyWorkAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        mImageLoader = ImageLoader.build();
        mHandler = new Handler();
        initList();


        // Without a source rect there is no enter animation to reveal the content, so it is shown
        // here; otherwise onAnimationEnd reveals it after AnimatorView finishes.
        if(left<=0) {
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE, so the empty-state view keeps its place in the layout while
        // hidden.
        if(!mList.isEmpty()) {
            noWorkView.setVisibility(View.INVISIBLE);
        }
        firstIn=true;
    }

    @Override
    public void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {
        // Runs before the content layout is set, so the rect is known before initData and the
        // first focus change. Missing extras default to -1, which counts as no rect.
        left = getIntent().getIntExtra("left", -1);
        right = getIntent().getIntExtra("right", -1);
        top = getIntent().getIntExtra("top", -1);
        bottom = getIntent().getIntExtra("bottom", -1);
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean hasBanner() {
        return false;
    }

    @Override
    public void initView() {
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_forward_black));
        mRecyclerView = findViewById(R.id.recycle_view);
        noWorkView = findViewById(R.id.no_work_view);

        adCard=findViewById(R.id.adcard);
        // The activity itself handles the ad card tap in onClick.
        adCard.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver exists only after a tile or the "new" action has opened
        // PaintingActivity.
        if(mReceiver!=null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onAnimationStart(boolean b) {

    }

    @Override
    public void onAnimationEnd(boolean b) {
        // Reached from AnimatorView's listener or directly from onWindowFocusChanged. In both
        // cases the content is shown first, and the tiles are animated only if there are any.
        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        if(mList.isEmpty()){
            return;
        }

        // Only children up to the last visible position are animated; rows off screen are laid out
        // normally when scrolled to.
        final int lastVisible= mLayoutManager.findLastVisibleItemPosition();

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Runs when the set starts, before the staggered delays elapse. It pushes each
                // child down by the list's height so none shows in its final spot while waiting
                // its turn, and only then makes the list visible.
                for (int i = 0; i <= lastVisible; i++) {
                    View view = mLayoutManager.getChildAt(i);
                    if(view!=null) {
                        view.setTranslationY(mRecyclerView.getHeight());
                    }
                }
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        for (int i = 0; i <= lastVisible; i++) {
            // Each child slides from the list's height back to 0 over 500 ms, decelerating.
            // after(i*40) staggers the starts: with lastVisible 3, the children start at 0, 40, 80
            // and 120 ms, and the last one lands at 620 ms.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLayoutManager.getChildAt(i), "translationY", mRecyclerView.getHeight(), 0f);
            objectAnimator.setInterpolator(new DecelerateInterpolator(2));
            objectAnimator.setDuration(500);
            animatorSet.play(objectAnimator).after(i*40);
        }


        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // The confirm dialog attached by the save/delete menu sits in the view tree under this id.
        // While it is there, back goes to the dialog instead of closing the screen.
        View dialogView = findViewById(R.id.custom_ad_dialog_view);
        if (dialogView != null) {
            ((CustomAdDialogView) dialogView).onbackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes the work at position from disk, from ImageService's store and from mList, in that
     * order, so position must index mList. The paths are read from the Image while it is still in
     * the list.
     */
    private void deleteItem(int position){
        Image image = mList.get(position);
        // The work's files are removed at once. The chartlet path may be null and is skipped when
        // it is. The other paths are used as they are.
        new File(image.getImgPath()).delete();
        new File(image.getTrackPath()).delete();
        new File(image.getColorPath()).delete();
        if(image.getChartletPath()!=null){
            new File(image.getChartletPath()).delete();
        }

        ImageService imageService = new ImageService();
        imageService.delete(image);
        mList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // The full refresh follows the removal notice so every bound WorkViewHolder rebinds and
        // picks up its shifted position. Holders cache the position from bind, and the menu
        // actions read it through getPosition.
        mAdapter.notifyDataSetChanged();

        // Deleting the last work swaps the list for the empty-state view.
        if(mList.size()==0){
            mRecyclerView.setVisibility(View.INVISIBLE);
            noWorkView.setVisibility(View.VISIBLE);

        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view with no adapter position, so
            // position<1 covers that case as well as the first item. No other offsets are set, so
            // the rest stay at zero.
            int position = parent.getChildAdapterPosition(view);
            if(position<1){
                outRect.top=padding;
            }
        }
    }

    @Override
    public void onResume() {
        // Analytics session tracking: the onResume and onPause calls are paired around the
        // superclass calls.
        MobclickAgent.onResume(this);
        super.onResume();
    }


    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The ad card is the only view this listener handles. It resolves a placement string and
        // hands it to SdkX to show the ad.
        switch (view.getId()){
            case R.id.adcard:
                String place = StringResolver.resolve("", "");
                SdkX.showAdCard(place);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The work is done only when focus is gained, and by then the window's views have been
        // laid out, so the snapshot below has the content's real size.
        if(hasFocus){
            if(left>0) {
                View v=findViewById(R.id.main_content);
                // The content is drawn into its drawing cache and that bitmap is handed to
                // AnimatorView. The real content is then hidden, so only the animated copy shows.
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                Bitmap bitmap = v.getDrawingCache();

                v.setVisibility(View.INVISIBLE);
                AnimatorView animatorView= findViewById(R.id.animator_view);
                animatorView.setBitmap(bitmap);

                // AnimatorView receives the launch rect along with the bitmap. This activity is
                // its listener, so the animation's end reaches onAnimationEnd.
                animatorView.setRect(left, top, right, bottom);
                animatorView.setListener(this);
                animatorView.startEnterAnimator();
                // Clearing left makes later focus gains skip the enter animation.
                left = -1;
            }else if(firstIn){
                onAnimationEnd(true);
            }
            firstIn=false;
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore the screen is not rebuilt. The flag is set, the MainActivity held in its
        // static field is finished if present, CartoonStartActivity is started through the
        // transmit helper, and this activity finishes.
        AppConfig.isfinish = true;

        Activity act = MainActivity.sActivity;
        if (act != null) {
            act.finish();
        }
        startTransmitActivity(this,new Intent(MyWorkActivity.this, CartoonStartActivity.class),true);

        finish();
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startTransmitActivity(TransmitActivity activity, Intent intent, boolean flag) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixtafen/transmit/TransmitActivity;->startActivity(Landroid/content/Intent;Z)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent, flag);
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Logs the call, then starts the activity for a result unless the intent is null.
    public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {
                // 526 is the work tile type, and its view is forced to an itemWidth square before
                // the holder is made. 354 wraps a new AdvView in an anonymous holder. Any other
                // type returns null.
                case 526:
                    View view = getLayoutInflater().inflate(R.layout.work_item_view, parent, false);
                    view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
                    return new WorkViewHolder(view);
                case 354:
                    AdvView advView = new AdvView(MyWorkActivity.this);
                    return new RecyclerView.ViewHolder(advView){

                    };
                default:
                    return null;
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only work tiles are bound; a holder at index mList.size(), which getItemViewType
            // assigns to the AdvView type, is left as created.
            if (position != mList.size()) {
                ((WorkViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // The count is read live from mList, which WorkSaveReceiver replaces and deleteItem
            // shrinks.
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == mList.size() ? 354 : 526;
        }
    }



    public class WorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public int position;
        public View moreButton;


        public WorkViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.work_more);
            imageView = itemView.findViewById(R.id.img);
            // The more button and the mask overlay both route to this holder's onClick: the mask
            // opens the work, and the button opens the menu.
            moreButton.setOnClickListener(this);
            itemView.findViewById(R.id.mask).setOnClickListener(this);
        }

        void bind(int p) {
            // The position is cached for the click handlers, which read it later. It stays correct
            // only while the holder is rebound after each list change.
            position = p;
            // Layout params are reset to the itemWidth square on every bind, so a recycled view is
            // kept square.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            itemView.setLayoutParams(layoutParams);


            Image image = mList.get(position);
            // ImageLoader fills the tile from the saved image file on disk.
            mImageLoader.bindDiskBitmap(image.getImgPath(), imageView, 0, 0);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mask: {
                    // Reopens the saved work by its id with colorMode true, expecting a result
                    // under REQUEST_CODE.
                    Intent intent = new Intent(MyWorkActivity.this, PaintingActivity.class);
                    intent.putExtra("iId", mList.get(position).getId());
                    intent.putExtra("colorMode", true);
                    startActivityForResultLogged(MyWorkActivity.this,intent, REQUEST_CODE);

                    // The receiver is registered once per activity and shared with the "new" menu
                    // action. From API 34 a runtime-registered receiver must state whether it is
                    // exported, so the flagged overload is used there.
                    if (mReceiver == null) {
                        mReceiver = new WorkSaveReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(WorkSaveReceiver.SAVE_ACTION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            MyWorkActivity.this.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            MyWorkActivity.this.registerReceiver(mReceiver, filter);
                        }
                    }
                }
                break;
                case R.id.work_more: {
                    // Logs the menu open, then builds a focusable popup from more_popup_layout
                    // whose four items share one listener.
                    MobclickAgent.onEvent(MyWorkActivity.this, "more");
                    View contentView = getLayoutInflater().inflate(R.layout.more_popup_layout, null);
                    final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // Starts a fresh painting from the same source svg id with
                                // colorMode false, and registers the save receiver the same way a
                                // tile tap does.
                                case R.id.more_new: {
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_new");
                                    Intent intent = new Intent(MyWorkActivity.this, PaintingActivity.class);
                                    intent.putExtra("sId", mList.get(getPosition(WorkViewHolder.this)).getSvgId());
                                    intent.putExtra("colorMode", false);
                                    startActivityLogged(MyWorkActivity.this,intent);

                                    if (mReceiver == null) {
                                        mReceiver = new WorkSaveReceiver();
                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction(WorkSaveReceiver.SAVE_ACTION);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                            MyWorkActivity.this.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
                                        } else {
                                            MyWorkActivity.this.registerReceiver(mReceiver, filter);
                                        }
                                    }
                                }
                                break;
                                case R.id.more_share: {
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_share");
                                    // Passes the image file path to ShareActivity and swaps in a
                                    // fade transition.
                                    Intent intent = new Intent(MyWorkActivity.this, ShareActivity.class);
                                    intent.putExtra("imgPath", mList.get(getPosition(WorkViewHolder.this)).getImgPath());
                                    startActivityLogged(MyWorkActivity.this,intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                                break;
                                // No break: save falls into the delete case, which builds one
                                // confirm dialog for both and tells them apart by the clicked
                                // view's id.
                                case R.id.more_save: {
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_save");
                                }
                                case R.id.more_delete: {
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_delete");
                                    final boolean isSave = view.getId() == R.id.more_save;
                                    MobclickAgent.onEvent(MyWorkActivity.this, isSave ? "more_save" : "more_delete");
                                    // The dialog is attached inside the root ConstraintLayout,
                                    // which is how onBackPressed finds it by id.
                                    final CustomAdDialogView dialogView = new CustomAdDialogView(MyWorkActivity.this, (ConstraintLayout) findViewById(R.id.root));
                                    dialogView.setHasAD(true);
                                    dialogView.setActivity(MyWorkActivity.this);
                                    dialogView.setNegativeText(R.string.cancel);
                                    dialogView.setPositiveText(isSave ? R.string.save : R.string.delete);
                                    dialogView.setTitleText(isSave ? R.string.save : R.string.delete);
                                    dialogView.setMsgText(isSave ? R.string.save_confirm : R.string.remove_confirm);
                                    dialogView.show();

                                    // Only the positive button is acted on; any other id does
                                    // nothing here.
                                    dialogView.setListener(id -> {
                                        switch (id) {
                                            case R.id.dialog_positive:
                                                if (isSave) {
                                                    // The permission check picks the outcome: 0 saves
                                                    // now, 1 stores the path for
                                                    // onRequestPermissionsResult, and 2 shows the
                                                    // failure toast.
                                                    switch (PermissionsUtil.checkWritePermission(MyWorkActivity.this)) {
                                                        case 0:
                                                            // The file name is the app name with spaces removed,
                                                            // an underscore, a 14-digit yyyyMMddHHmmss timestamp
                                                            // and .png, so a name repeats only for saves within
                                                            // the same second.
                                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                                            String suffix = getString(R.string.app_name).replace(" ", "");
                                                            String filename = suffix + "_" + sdf.format(new Date()) + ".png";
                                                            AlbumUtil.INSTANCE.saveToAlbum(
                                                                    MyWorkActivity.this,
                                                                    mList.get(getPosition(WorkViewHolder.this)).getImgPath(),
                                                                    getString(R.string.app_name),
                                                                    filename,
                                                                    "image/png"
                                                            );
                                                            Toast.makeText(MyWorkActivity.this, R.string.success_save, Toast.LENGTH_SHORT).show();
                                                            break;
                                                        case 1:
                                                            // saved later in onRequestPermissionsResult
                                                            tempPath = mList.get(getPosition(WorkViewHolder.this)).getImgPath();
                                                            break;
                                                        case 2:
                                                            Toast.makeText(MyWorkActivity.this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                                                            break;
                                                    }
                                                } else {
                                                    // Delete goes through the activity so the list, the
                                                    // adapter and the empty view update together.
                                                    getActivity().deleteItem(getPosition(WorkViewHolder.this));
                                                }
                                                break;
                                        }
                                    });
                                }
                                break;
                            }

                            // Every menu choice closes the popup, including save and delete, whose
                            // dialogs outlive it.
                            popupWindow.dismiss();
                        }
                    };

                    contentView.findViewById(R.id.more_share).setOnClickListener(listener);
                    contentView.findViewById(R.id.more_save).setOnClickListener(listener);
                    contentView.findViewById(R.id.more_delete).setOnClickListener(listener);
                    contentView.findViewById(R.id.more_new).setOnClickListener(listener);

                    // With outside touch on and a background set, a tap outside dismisses the
                    // popup.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());


                    // h ends as the button's bottom in content-view coordinates: its own bottom
                    // plus the top of each ancestor up to android.R.id.content. The climb stops
                    // only at the content view, so the button must lie inside it.
                    int h = view.getBottom();
                    View content = findViewById(android.R.id.content);
                    View child = view;
                    while (child != content) {
                        child = (View) child.getParent();
                        h += child.getTop();
                    }

                    Point p = new Point();
                    getWindowManager().getDefaultDisplay().getSize(p);
                    // he is the room left below the button, measured against the display height.
                    int he = p.y - h;
                    // Popup height is taken as four 48dp rows, one per menu item, which is 576 px
                    // at density 3.
                    int popupHeight = getResources().getDimensionPixelSize(R.dimen.dimen_48dp) * 4;
                    int popupWidth = getResources().getDimensionPixelSize(R.dimen.popup_width);
                    // With enough room, the popup's top is set at the button's top, covering the
                    // button. Otherwise it is lifted by popupHeight so its bottom lines up with
                    // the button's bottom. Example: a 1920 px display with h 1800 gives he 120,
                    // below 576, so the lifted placement is used.
                    if (he > popupHeight) {
                        if(p.x - itemView.getRight()>popupWidth){
                            popupWindow.showAsDropDown(view,0, -view.getHeight());
                        }else{
                            popupWindow.showAsDropDown(view,0, -view.getHeight());
                        }
                    } else {
                        if(p.x - itemView.getRight()>popupWidth){
                            popupWindow.showAsDropDown(view,0, -popupHeight);
                        }else{
                            popupWindow.showAsDropDown(view,0, -popupHeight);
                        }
                    }
                }
                break;
            }
        }

        /**
         * Explicit handle to the outer activity, used from the dialog lambda.
         */
        private MyWorkActivity getActivity() {
            return MyWorkActivity.this;
        }

        /**
         * Returns the position cached by the last bind, not the adapter's current position.
         */
        int getPosition(WorkViewHolder holder) {
            return holder.position;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionsUtil maps the result: 2 shows the failure toast, 0 and 1 save tempPath, and
        // any other value goes to the superclass.
        switch (PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            case 2:
                Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                break;
            case 0:
            case 1:
                // Saves only when tempPath names an existing file, building the file name the same
                // way as the immediate save.
                if (new File(tempPath).exists()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String suffix = getString(R.string.app_name).replace(" ", "");
                    String filename = suffix + "_" + sdf.format(new Date()) + ".png";
                    AlbumUtil.INSTANCE.saveToAlbum(
                            this,
                            tempPath,
                            getString(R.string.app_name),
                            filename,
                            "image/png"
                    );
                    Toast.makeText(MyWorkActivity.this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Registered on demand by the tile and "new" actions. Each SAVE_ACTION broadcast reloads every
     * work from ImageService and rebinds the whole list, which also refreshes the positions cached
     * in holders.
     */
    public class WorkSaveReceiver extends BroadcastReceiver {
        /**
         * Action string the filter listens for; a broadcast must use this same value to be
         * received.
         */
        public static final String SAVE_ACTION = "com.learn_to_draw.save_action";

        @Override
        public void onReceive(final Context context, Intent intent) {
            mList = new ImageService().list();
            mAdapter.notifyDataSetChanged();
        }
    }
}
