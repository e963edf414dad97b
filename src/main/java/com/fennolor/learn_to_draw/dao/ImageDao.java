/*
 * greenDAO mapping between the Image entity and the IMAGE table: a row-id key, the svg id, four
 * path strings and an update time. SVG_ID and UPDATE_TIME are NOT NULL longs, so every insert
 * binds them and every read takes them as they are. The four path columns are nullable and left
 * unbound when null. bindValues slot n and readEntity offset n-1 address the same column, so both
 * methods and createTable must change together.
 */
package com.fennolor.learn_to_draw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fennolor.learn_to_draw.widget.model.Image;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMAGE".
 */
public class ImageDao extends AbstractDao<Image, Long> {

    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SvgId = new Property(1, long.class, "svgId", false, "SVG_ID");
        /**
         * The path columns occupy ordinals 2 to 5, in the order track, color, img, chartlet.
         */
        public final static Property TrackPath = new Property(2, String.class, "trackPath", false, "TRACK_PATH");
        public final static Property ColorPath = new Property(3, String.class, "colorPath", false, "COLOR_PATH");
        public final static Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
        public final static Property ChartletPath = new Property(5, String.class, "chartletPath", false, "CHARTLET_PATH");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public ImageDao(DaoConfig config) {
        super(config);
    }

    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so creating an existing table otherwise fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SVG_ID\" INTEGER NOT NULL ," + // 1: svgId
                "\"TRACK_PATH\" TEXT ," + // 2: trackPath
                "\"COLOR_PATH\" TEXT ," + // 3: colorPath
                "\"IMG_PATH\" TEXT ," + // 4: imgPath
                "\"CHARTLET_PATH\" TEXT ," + // 5: chartletPath
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Image entity) {
        // Clearing makes every path skipped below read as NULL, not as a string bound earlier on
        // the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound. For example, an image with svgId 12, only a track path and update time t
        // binds slot 2 = 12, slot 3 = the path and slot 7 = t, while slots 4 to 6 stay NULL.
        stmt.bindLong(2, entity.getSvgId());
        String trackPath = entity.getTrackPath();
        if (trackPath != null) {
            stmt.bindString(3, trackPath);
        }
        String colorPath = entity.getColorPath();
        if (colorPath != null) {
            stmt.bindString(4, colorPath);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
        String chartletPath = entity.getChartletPath();
        if (chartletPath != null) {
            stmt.bindString(6, chartletPath);
        }
        // Slot 7 is the last column, ordinal 6.
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Image entity) {
        // Delegates to the overload above through a wrapper so both bind paths stay identical.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Image readEntity(Cursor cursor, int offset) {
        // The argument order is id, svgId, the four paths, then updateTime, matching the column
        // ordinals; only the id and the paths are null-checked.
        return new Image(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, Image entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same null handling
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSvgId(cursor.getLong(offset + 1));
        entity.setTrackPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColorPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChartletPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Image entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, e.g. row 8 gives id 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Image entity) {
        // Returns null for a null entity; hasKey is true only when the id is non-null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Image entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh calls on this entity.
        return true;
    }
}
