/*
 * greenDAO mapping between the Color entity and the COLOR table, with three columns: a row-id key,
 * a colour value and a colour type. Only the id can be null. COLOR and COLOR_TYPE are NOT NULL
 * primitives, so every insert binds them and every read takes them without a null check. Slot
 * order in bindValues must match offset order in readEntity.
 */
package com.fennolor.learn_to_draw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fennolor.learn_to_draw.widget.model.Color;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLOR".
 */
public class ColorDao extends AbstractDao<Color, Long> {

    public static final String TABLENAME = "COLOR";

    /**
     * Properties of entity Color.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Bind slot 2 and cursor offset + 1; stored as a SQLite INTEGER, read back with getInt.
         */
        public final static Property Color = new Property(1, int.class, "color", false, "COLOR");
        public final static Property ColorType = new Property(2, int.class, "colorType", false, "COLOR_TYPE");
    }

    public ColorDao(DaoConfig config) {
        super(config);
    }

    public ColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so creating an existing table otherwise fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COLOR\" INTEGER NOT NULL ," + // 1: color
                "\"COLOR_TYPE\" INTEGER NOT NULL);"); // 2: colorType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Color entity) {
        // Only the id can stay unbound here, and clearing makes a missing id NULL, so SQLite
        // assigns a new row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int colour and type are bound as longs, and getInt reads them back; for example,
        // type 1 binds as 1L at slot 3.
        stmt.bindLong(2, entity.getColor());
        stmt.bindLong(3, entity.getColorType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Color entity) {
        // Wraps the platform statement so both bind paths share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Color readEntity(Cursor cursor, int offset) {
        // A NULL in COLOR or COLOR_TYPE could only come from outside this DAO, since the table
        // forbids it; getInt would return 0 for it.
        return new Color(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Color entity, int offset) {
        // Updates an existing instance in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.getInt(offset + 1));
        entity.setColorType(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Color entity, long rowId) {
        // Writes the SQLite row id back into the entity after insert, e.g. row 3 gives id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Color entity) {
        // Null-safe for a null entity; hasKey below reports whether an id is set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Color entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
