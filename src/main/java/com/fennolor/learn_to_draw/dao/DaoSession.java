/*
 * Holds one DAO per entity for a single session. Each DAO gets a cloned copy of the master's
 * config with its own identity scope of the requested type. Each entity class is then registered
 * against its DAO, so session-level calls on an entity find the right DAO.
 */
package com.fennolor.learn_to_draw.dao;

import com.fennolor.learn_to_draw.widget.model.Category;
import com.fennolor.learn_to_draw.widget.model.Color;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.fennolor.learn_to_draw.widget.model.Svg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final CategoryDao categoryDao;
    private final SvgDao svgDao;
    private final ImageDao imageDao;
    private final ColorDao colorDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        categoryDao = new CategoryDao(config(daoConfigMap, CategoryDao.class, type), this);
        svgDao = new SvgDao(config(daoConfigMap, SvgDao.class, type), this);
        imageDao = new ImageDao(config(daoConfigMap, ImageDao.class, type), this);
        colorDao = new ColorDao(config(daoConfigMap, ColorDao.class, type), this);
        // Maps the entity class to its DAO for generic session methods that take only an entity.
        registerDao(Category.class, categoryDao);
        registerDao(Svg.class, svgDao);
        registerDao(Image.class, imageDao);
        registerDao(Color.class, colorDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The map is shared by every session the master creates, so cloning gives this session its
        // own identity scope; a class missing from the map makes get return null and this line
        // throw.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public SvgDao getSvgDao() {
        return svgDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

    public ColorDao getColorDao() {
        return colorDao;
    }
}
