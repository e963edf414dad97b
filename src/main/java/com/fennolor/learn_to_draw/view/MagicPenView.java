/*
 * A horizontal picker strip listing every MagicPenEnum value as an icon. An entry counts as
 * selected when the shared PenEnum's class name ends with that entry's class name. Tapping an
 * entry writes its class name into that PenEnum, logs an analytics event, rebinds every row to
 * move the marker and slides the strip away. When the slide ends, the registered listener is
 * notified. setPenEnum() must be called before any row binds and setListener() before a hide
 * finishes, because both bind() and the hide animation use those fields without null checks.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.widget.MagicPenEnum;
import com.fennolor.learn_to_draw.widget.MyAnimatorListener;
import com.fennolor.learn_to_draw.widget.PenEnum;
import com.umeng.analytics.MobclickAgent;

public class MagicPenView extends RecyclerView {
    private int padding;
    /**
     * The order of values() fixes each pen's adapter position.
     */
    private MagicPenEnum[] magicPens;
    private MagicPenSelectedListener mListener;
    private MagicPenAdapter mAdapter;
    private PenEnum mPenEnum;

    public MagicPenView(Context context) {
        this(context, null);
    }

    public MagicPenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        padding = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        magicPens = MagicPenEnum.values();
        mAdapter = new MagicPenAdapter();
        setAdapter(mAdapter);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        addItemDecoration(new SpaceItemDecoration());
    }


    public void hide() {
        // Slides the strip down by its own measured height over 200 ms. Only at the end is it made
        // INVISIBLE and the listener called, so the listener sees the strip already gone.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, this.getMeasuredHeight());
        hideAnimator.setDuration(200);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MagicPenView.this.setVisibility(View.INVISIBLE);
                mListener.onMagicPenSelectedListener();
            }
        });
        hideAnimator.start();
    }

    public void setListener(MagicPenSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Scrolls to the first pen whose class name is a suffix of the given one. If none matches, the
     * scroll position stays as it was.
     */
    public void setPenEnum(PenEnum penEnum) {
        this.mPenEnum = penEnum;
        for (int i = 0; i < magicPens.length; i++) {
            if (mPenEnum.getClsName().endsWith(magicPens[i].getClsName())) {
                scrollToPosition(i);
                break;
            }
        }
    }

    public void show() {
        // onAnimationStart makes the view visible and moves it straight to the off-screen offset,
        // so the first frame does not show it at its old position.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "translationY", this.getMeasuredHeight(), 0);
        showAnimator.setDuration(200);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MagicPenView.this.setVisibility(View.VISIBLE);
                MagicPenView.this.setTranslationY(MagicPenView.this.getMeasuredHeight());
            }
        });
        showAnimator.start();
    }

    public interface MagicPenSelectedListener {
        void onMagicPenSelectedListener();
    }

    public class MagicPenAdapter extends RecyclerView.Adapter<MagicPenViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MagicPenViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public MagicPenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.magic_pen_item, null);
            return new MagicPenViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return magicPens.length;
        }
    }

    public class MagicPenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public View selectedIcon;
        /**
         * Remembers the bound index so onClick() knows which pen was tapped.
         */
        public int position;

        public MagicPenViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            icon.setImageResource(magicPens[position].getResId());
            // Uses the same suffix test as setPenEnum(), so the marker and the scroll target
            // agree.
            if (mPenEnum.getClsName().endsWith(magicPens[position].getClsName())) {
                selectedIcon.findViewById(R.id.selected_icon).setVisibility(VISIBLE);
            } else {
                selectedIcon.findViewById(R.id.selected_icon).setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Mutates the PenEnum object passed to setPenEnum() in place, so any other holder of
            // that object sees the new pen immediately.
            mPenEnum.setClsName(magicPens[position].getClsName());
            MobclickAgent.onEvent(getContext(),magicPens[position].getUmengId());
            // A full rebind is needed because the previously selected row must hide its marker
            // too.
            mAdapter.notifyDataSetChanged();
            MagicPenView.this.hide();
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Gives every item a gap of padding on each side, doubled at the outer edges. With
            // padding = 10dp, the first item gets 20dp on its left, neighbours sit 20dp apart (10
            // + 10) and the last gets 20dp on its right. Top and bottom are always 20dp.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = 2 * padding;
            } else {
                outRect.left = padding;
            }
            if (position == mAdapter.getItemCount() - 1) {
                outRect.right = 2 * padding;
            } else {
                outRect.right = padding;
            }
            outRect.top = padding * 2;
            outRect.bottom = padding * 2;
        }
    }
}
