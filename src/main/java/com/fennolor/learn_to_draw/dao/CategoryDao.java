/*
 * greenDAO mapping between the Category entity and the CATEGORY table. Properties fixes each
 * field's ordinal and column name. createTable and dropTable issue the DDL. bindValues writes
 * fields to statement slots 1 to 4, and readEntity reads cursor columns offset+0 to offset+3 in
 * that same order, so the two must change together. All four columns are nullable, and a null
 * field is left unbound. The id is the SQLite row id, copied back into the entity after an insert.
 */
package com.fennolor.learn_to_draw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fennolor.learn_to_draw.widget.model.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset, and the bind slot minus one; _id is the SQLite row
         * id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Column names differ from field names: name_CN is stored as NAME__CN, and raw SQL must
         * use the column name.
         */
        public final static Property Name_CN = new Property(2, String.class, "name_CN", false, "NAME__CN");
        public final static Property Name_HK = new Property(3, String.class, "name_HK", false, "NAME__HK");
    }

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"NAME__CN\" TEXT ," + // 2: name_CN
                "\"NAME__HK\" TEXT);"); // 3: name_HK
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // Clearing first makes a field skipped because it is null read as NULL, not as a value
        // bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind slots are 1-based, so column ordinal 0 binds at slot 1.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String name_CN = entity.getName_CN();
        if (name_CN != null) {
            stmt.bindString(3, name_CN);
        }
        String name_HK = entity.getName_HK();
        if (name_HK != null) {
            stmt.bindString(4, name_HK);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // The platform statement is wrapped and passed to the overload above, so both paths bind
        // identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order: id, name, name_CN, name_HK.
        return new Category(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refreshes an existing instance in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_CN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_HK(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id; for example, an entity inserted with
        // a null id that gets row 5 now has id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        // A null entity yields a null key; hasKey is true only when the id is non-null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Category entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh calls on this entity.
        return true;
    }
}
