package com.fennolor.learn_to_draw.service;

import com.fennolor.learn_to_draw.MyApplication;
import com.fennolor.learn_to_draw.dao.SvgDao;
import com.fennolor.learn_to_draw.widget.model.Svg;

import java.util.List;

public class SvgService {
    private final SvgDao mDao = MyApplication.getInstances().getDaoSession().getSvgDao();

    public long insert(Svg svg) {
        return mDao.insert(svg);
    }

    /**
     * @return the drawing, or null for an unknown id
     */
    public Svg load(long id) {
        return mDao.load(id);
    }

    /**
     * The drawings of one category in stored order, as a list the caller may change.
     */
    public List<Svg> list(long categoryId) {
        return mDao.queryBuilder().where(SvgDao.Properties.CategoryId.eq(categoryId))
                .orderAsc(SvgDao.Properties.Id).list();
    }

    public void update(Svg svg) {
        mDao.update(svg);
    }
}
