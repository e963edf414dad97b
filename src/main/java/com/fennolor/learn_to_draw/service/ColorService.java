package com.fennolor.learn_to_draw.service;

import com.fennolor.learn_to_draw.MyApplication;
import com.fennolor.learn_to_draw.dao.ColorDao;
import com.fennolor.learn_to_draw.widget.model.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The two stored palettes: type 0 (colors1) and type 1 (colors2).
 */
public class ColorService {
    private final ColorDao mDao = MyApplication.getInstances().getDaoSession().getColorDao();

    /**
     * Replaces the palette of this type with the given colours, in order.
     */
    public void reset(int[] colors, int type) {
        mDao.deleteInTx(listColors(type));
        List<Color> palette = new ArrayList<>();
        for (int color : colors) {
            palette.add(new Color(null, color, type));
        }
        mDao.insertInTx(palette);
    }

    public List<Color> listColors(int type) {
        return mDao.queryBuilder().where(ColorDao.Properties.ColorType.eq(type))
                .orderAsc(ColorDao.Properties.Id).list();
    }

    /**
     * Stores a new colour for one palette slot.
     */
    public void update(int type, long id, int color) {
        Color slot = mDao.load(id);
        if (slot != null && slot.getColorType() == type) {
            slot.setColor(color);
            mDao.update(slot);
        }
    }
}
