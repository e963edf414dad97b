package com.fennolor.learn_to_draw.service;

import com.fennolor.learn_to_draw.MyApplication;
import com.fennolor.learn_to_draw.dao.CategoryDao;
import com.fennolor.learn_to_draw.widget.model.Category;

import java.util.List;

public class CategoryService {
    private final CategoryDao mDao = MyApplication.getInstances().getDaoSession().getCategoryDao();

    /**
     * @return the new row id
     */
    public long insert(Category category) {
        return mDao.insert(category);
    }

    /**
     * All categories in the order they were stored.
     */
    public List<Category> list() {
        return mDao.queryBuilder().orderAsc(CategoryDao.Properties.Id).list();
    }
}
