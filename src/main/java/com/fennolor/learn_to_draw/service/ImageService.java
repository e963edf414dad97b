package com.fennolor.learn_to_draw.service;

import com.fennolor.learn_to_draw.MyApplication;
import com.fennolor.learn_to_draw.dao.ImageDao;
import com.fennolor.learn_to_draw.widget.model.Image;

import java.util.List;

/**
 * The saved works.
 */
public class ImageService {
    private final ImageDao mDao = MyApplication.getInstances().getDaoSession().getImageDao();

    /**
     * @return the new row id
     */
    public long insert(Image image) {
        return mDao.insert(image);
    }

    /**
     * @return the work, or null for an unknown id
     */
    public Image load(long id) {
        return mDao.load(id);
    }

    public void update(Image image) {
        mDao.update(image);
    }

    public void delete(Image image) {
        mDao.delete(image);
    }

    /**
     * All works, newest first, as a list the caller may change.
     */
    public List<Image> list() {
        return mDao.queryBuilder().orderDesc(ImageDao.Properties.UpdateTime).list();
    }

    /**
     * @return the newest work on this drawing, or null if there is none
     */
    public Image getLastImage(long svgId) {
        List<Image> images = mDao.queryBuilder().where(ImageDao.Properties.SvgId.eq(svgId))
                .orderDesc(ImageDao.Properties.UpdateTime).limit(1).list();
        return images.isEmpty() ? null : images.get(0);
    }
}
