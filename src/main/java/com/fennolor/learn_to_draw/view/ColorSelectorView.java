/*
 * Horizontal color picker list whose item 0 is a random-color entry, with items 1 to n showing
 * colors[0] to colors[n-1]. An adapter position is therefore one more than its array index. init
 * loads one palette from ColorService, chosen by type, into the parallel colors and ids arrays,
 * and picks a one-row linear or two-row grid layout. Taps move the check mark and report through
 * onColorChangeListener. Tapping the already checked color opens ColorPickerDialog, whose result
 * overwrites that slot and is saved back through ColorService. changeColor moves the mark from
 * outside without notifying the listener.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.dialog.ColorPickerDialog;
import com.fennolor.learn_to_draw.dialog.ColorPickerTipDialog;
import com.fennolor.learn_to_draw.service.ColorService;
import com.fennolor.learn_to_draw.utils.SharedPreferencesUtil;
import com.fennolor.learn_to_draw.widget.model.Color;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ColorSelectorView extends RecyclerView implements ColorPickerDialog.OnColorSelectedListener {
    private static final String TAG = "ColorSelectorView";
    /**
     * Reported for the random item; a palette color whose value is 0 is also matched to position 0
     * by changeColor.
     */
    public static final int RANDOM_COLOR = 0;

    /**
     * Parallel arrays: ids[i] is the ColorService id of colors[i], used when saving an edited
     * color.
     */
    private int[] colors = new int[0];
    private long[] ids = new long[0];
    /**
     * Every holder the adapter creates, kept so the check mark can be moved on all of them without
     * rebinding.
     */
    private Set<ColorHolder> mHolders;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private onColorChangeListener mListener;
    /**
     * Adapter position of the checked item: 0 is random and k is colors[k - 1]; it starts on the
     * first palette color.
     */
    private int curPos = 1;
    private ColorService mColorService;
    private boolean linearGrid = false;
    private int type;
    private int height;

    /**
     * The one-argument call reports a newly selected color or RANDOM_COLOR; the two-argument call
     * reports an in-place edit of the checked color.
     */
    public interface onColorChangeListener {
        void onColorChange(int color);

        void onColorChange(int oldColor, int newColor);
    }

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        type = 0;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectorView, defStyleAttr, 0);
        if (array != null) {
            int n = array.getIndexCount();
            for (int i = 0; i < n; i++) {
                // A true selectorFirstPalette gives type 0 and false gives type 1. type chooses
                // which list ColorService loads and later updates.
                if (array.getIndex(i) == R.styleable.ColorSelectorView_selectorLinear) {
                    linearGrid = array.getBoolean(array.getIndex(i), false);
                } else if (array.getIndex(i) == R.styleable.ColorSelectorView_selectorFirstPalette) {
                    type = array.getBoolean(array.getIndex(i), false) ? 0 : 1;
                }
            }
        }
        array.recycle();

        mColorService = new ColorService();
        // Flattened into arrays here; onColorSelected later edits the arrays and the stored entry
        // directly.
        List<Color> colors1 = mColorService.listColors(type);
        colors = new int[colors1.size()];
        ids = new long[colors1.size()];
        for (int i = 0; i < colors1.size(); i++) {
            colors[i] = colors1.get(i).getColor();
            ids[i] = colors1.get(i).getId();
        }
        if (linearGrid) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutManager = linearLayoutManager;
            setLayoutManager(mLayoutManager);
        } else {
            // Two rows laid out horizontally, so items fill columns of two, which onMeasure relies
            // on for its width.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            gridLayoutManager.setSpanCount(2);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutManager = gridLayoutManager;
            setLayoutManager(mLayoutManager);
        }

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        mHolders = new HashSet<>(colors.length);
        mAdapter = new ColorAdapter();
        setAdapter(mAdapter);
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public View colorfulView;
        public ImageView checkedView;
        public ColorView colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            colorView = itemView.findViewById(R.id.color_view);
            colorfulView = itemView.findViewById(R.id.colorful_view);
            checkedView = itemView.findViewById(R.id.color_checked);
        }

        /**
         * Position 0 leaves its colorView unset because that item shows the colorful image
         * instead.
         */
        public void bind(int position) {
            this.position = position;
            if (position != 0) {
                colorView.setColor(colors[position - 1]);
            }
            checkedView.setVisibility(position == curPos ? VISIBLE : INVISIBLE);
        }

        public void updateChecked(int curPos) {
            checkedView.setVisibility(position == curPos ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // A tap on the checked color opens the picker to edit it; on the random item it does
            // nothing.
            if (position == curPos) {
                if (position != 0) {
                    showColorPickerDialog();
                }
            } else {
                changeColorByPos(position);
                if (position != 0) {
                    // Shown only once: the tip is placed by the current scroll offset, previews
                    // the tapped color and can open the picker, and then the preference is
                    // cleared.
                    if (SharedPreferencesUtil.getSharePreferValue(getContext(), "showPickTip", true)) {
                        ColorPickerTipDialog dialog = new ColorPickerTipDialog(getContext());
                        dialog.setColorSelectorOffset(computeHorizontalScrollOffset());
                        dialog.setColor(colors[position - 1]);
                        dialog.show();
                        dialog.setListener(new ColorPickerTipDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                showColorPickerDialog();
                            }
                        });
                        SharedPreferencesUtil.setSharePreferValue(getContext(), "showPickTip", false);
                    }
                }
            }
        }
    }

    public void showColorPickerDialog() {
        ColorPickerDialog dialog = new ColorPickerDialog(getContext());
        // The picker starts from the checked color, or from the first palette color when the
        // random item is checked.
        dialog.setPreColor(curPos == 0 ? colors[0] : colors[curPos-1 >= 0 ? curPos-1 : 0]);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Selection by tap: updates curPos and every holder's mark, then reports the new color, or
     * RANDOM_COLOR for position 0.
     */
    private void changeColorByPos(int pos) {
        this.curPos = pos;
        for (ColorHolder holder : mHolders) {
            holder.updateChecked(pos);
        }
        if (mListener != null) {
            mListener.onColorChange(pos == 0 ? RANDOM_COLOR : colors[pos - 1]);
        }
    }

    /**
     * Selects by value from outside: RANDOM_COLOR picks position 0, and otherwise the first
     * matching slot wins. An unmatched color leaves curPos as it was but clears every check mark
     * by passing -1. The listener is not called.
     */
    public void changeColor(int color) {
        boolean changed = false;
        if (color == RANDOM_COLOR) {
            curPos = 0;
            changed = true;
        } else {
            for (int i = 0; i < colors.length; i++) {
                if (color == colors[i]) {
                    curPos = i + 1;
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            smoothScrollToPosition(curPos);
        }
        for (ColorHolder holder : mHolders) {
            holder.updateChecked(changed ? curPos : -1);
        }
    }

    /**
     * Same matching as changeColor(int), but instead of a smooth scroll it jumps to a saved scroll
     * distance. It returns the resulting curPos, which keeps its old value when nothing matched.
     */
    public int changeColor(int color, int offset) {
        boolean changed = false;
        if (color == RANDOM_COLOR) {
            curPos = 0;
            changed = true;
        } else {
            for (int i = 0; i < colors.length; i++) {
                if (color == colors[i]) {
                    curPos = i + 1;
                    changed = true;
                    break;
                }
            }
        }
        for (ColorHolder holder : mHolders) {
            holder.updateChecked(changed ? curPos : -1);
        }
        ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(0, - offset);
        return curPos;
    }

    public void setOnColorChangeListener(onColorChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onColorSelected(int color) {
        // Only a palette slot can be edited; with the random item checked (curPos 0) a picked
        // color is dropped.
        if (curPos - 1 >= 0 && curPos <= colors.length) {
            int oldColor = colors[curPos - 1];
            colors[curPos - 1] = color;
            // Persist under the same type and id the slot was loaded with, then redraw just that
            // adapter position.
            mColorService.update(type, ids[curPos -1], color);
            mAdapter.notifyItemChanged(curPos);
            if (mListener != null) {
                mListener.onColorChange(oldColor, color);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (linearGrid) {
            // Linear mode keeps the size the superclass measured and only records the height.
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dimen_44dp);
            // Grid mode sizes itself to two rows of the colors plus the random item, rounded up.
            // With 100 px items and 21 colors the view is 1100 px wide and 200 px tall.
            setMeasuredDimension(itemHeight * ((colors.length + 2) / 2), itemHeight * 2);
        }
    }

    public class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.color_item, parent, false);
            view.setLayoutParams(linearGrid ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT) :
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Type 2 is the random item at position 0: it shows the ic_colors image and hides the
            // ColorView.
            if (viewType == 2) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_colors);
                ((ImageView) view.findViewById(R.id.colorful_view)).setImageBitmap(bitmap);
                view.findViewById(R.id.color_view).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.colorful_view).setVisibility(View.VISIBLE);
            }
            ColorHolder holder = new ColorHolder(view);
            mHolders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // One extra item for the random entry ahead of the palette.
            return colors.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 2 : 1;
        }
    }
}
