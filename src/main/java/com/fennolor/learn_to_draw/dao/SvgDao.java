/*
 * Maps Svg objects to rows of the SVG table for greenDAO's AbstractDao. createTable and dropTable
 * build the table's SQL, bindValues writes an entity into statement slots 1 to 7, and readKey and
 * both readEntity methods read cursor columns offset+0 to offset+6. The column order in
 * Properties, the CREATE TABLE text, the binds and the reads must all agree: property ordinal i is
 * bind slot i+1 and cursor column offset+i. A null id is left unbound so SQLite assigns the row
 * id, which updateKeyAfterInsert then copies back into the entity.
 */
package com.fennolor.learn_to_draw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fennolor.learn_to_draw.widget.model.Svg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SVG".
 */
public class SvgDao extends AbstractDao<Svg, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SVG";

    /**
     * Properties of entity Svg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets; only Id is the primary
         * key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long maps to a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "CATEGORY_ID");
        /**
         * String properties map to nullable TEXT columns and are null-checked on both bind and
         * read.
         */
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Free = new Property(3, int.class, "free", false, "FREE");
        public final static Property Copyright = new Property(4, int.class, "copyright", false, "COPYRIGHT");
        public final static Property Number = new Property(5, int.class, "number", false, "NUMBER");
        public final static Property UnlockPen = new Property(6, String.class, "unlockPen", false, "UNLOCK_PEN");
    }

    public SvgDao(DaoConfig config) {
        super(config);
    }

    public SvgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "SVG", so creating
        // a table that already exists is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the row id, so inserting a row with no
        // _id gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SVG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"PATH\" TEXT ," + // 2: path
                "\"FREE\" INTEGER NOT NULL ," + // 3: free
                "\"COPYRIGHT\" INTEGER NOT NULL ," + // 4: copyright
                "\"NUMBER\" INTEGER NOT NULL ," + // 5: number
                "\"UNLOCK_PEN\" TEXT);"); // 6: unlockPen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "SVG".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SVG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Svg entity) {
        // The statement is reused across entities and a null field skips its bind, so without
        // clearing, a previous entity's value would stay in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving slot 1 unbound inserts NULL into _id, letting SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getFree());
        stmt.bindLong(5, entity.getCopyright());
        stmt.bindLong(6, entity.getNumber());
        String unlockPen = entity.getUnlockPen();
        if (unlockPen != null) {
            stmt.bindString(7, unlockPen);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Svg entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Svg readEntity(Cursor cursor, int offset) {
        // Argument order must match the Svg constructor; offset lets the columns begin later in
        // the cursor row.
        return new Svg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, Svg entity, int offset) {
        // Refreshes an existing instance in place, column by column, in the same order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFree(cursor.getInt(offset + 3));
        entity.setCopyright(cursor.getInt(offset + 4));
        entity.setNumber(cursor.getInt(offset + 5));
        entity.setUnlockPen(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Svg entity, long rowId) {
        // For example, inserting an Svg with a null id that lands as row 12 sets its id to 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Svg entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Svg entity) {
        // True once an id was given or set by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
