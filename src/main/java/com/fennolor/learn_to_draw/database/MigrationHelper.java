package com.fennolor.learn_to_draw.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Migrates greenDAO tables by renaming the old tables, recreating them and copying back the shared columns.
 */
public class MigrationHelper {

    /**
     *Check whether a table exists
     * @param db Database
     * @param tableName table name
     */
    private static Boolean checkTable(Database db,String tableName){
        // Counts sqlite_master entries of type 'table' with exactly this name; a count above zero
        // means the table exists.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + tableName + "'",null);
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count > 0){
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     *Rename the existing tables to temporary tables
     */
    private static void generateTempTables(Database db,Class<? extends AbstractDao<?,?>>... forNewDaoClasses) {
        for(int i = 0; i < forNewDaoClasses.length; i++) {
            Class<? extends AbstractDao<?,?>> daoClass = forNewDaoClasses[i];
            DaoConfig daoConfig = new DaoConfig(db,daoClass);

            String tableName = daoConfig.tablename;
            // Only tables that already exist are renamed. A table new in this schema goes straight
            // to creation, and restoreData finds no _TEMP table for it.
            if (checkTable(db, tableName)) {

                //Change the name of the old table to the name of the temporary table
                String tempTableName = daoConfig.tablename.concat("_TEMP");
                // Renaming frees the original name so createAllTables can build the new schema
                // under it, while the old rows stay in <name>_TEMP.
                db.execSQL("alter table " + tableName + " rename to " + tempTableName + ";");
            }
        }
    }

    /**
     * Get a list of fields in the table
     */
    private static List<String> getColumns(Database db,String tableName) {
        List<String> columns = null;
        Cursor cursor = null;
        try {
            // "limit 0" returns no rows but still exposes the column names.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 0",null);
            if (null != cursor && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Never returns null. If the query fails, the list is empty and restoreData copies no
            // columns.
            if (null == columns)
                columns = new ArrayList<>();
        }
        return columns;
    }

    /**
     * Copy data from temporary table to new table
     */
    private static void restoreData(Database db,Class<? extends AbstractDao<?,?>>... newDaoClasses) {
        for(int i = 0; i < newDaoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db,newDaoClasses[i]);

            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");

            if (checkTable(db,tempTableName)) {
                //Get multiple fields of the old table
                List<String> columns = getColumns(db,tempTableName);
                ArrayList<String> intersection = new ArrayList<>(columns.size());

                //Intersect the fields of the new table with the fields of the old table
                Property[] properties = daoConfig.properties;
                // Only columns present in both schemas are kept. Example: old (_id, NAME, PATH)
                // and new (_id, PATH, TIME) copy _id and PATH; TIME gets its default and NAME is
                // left behind.
                for(int j = 0; j < properties.length; j++) {
                    String columnName = properties[j].columnName;
                    Log.i("greendao", "restoreData: "+tableName+" "+columnName);

                    if (columns.contains(columnName)) {
                        Log.i("greendao", "restoreData:add "+columnName);
                        intersection.add(columnName);
                    }
                }

                //Move data from old tables that meet the requirements to new tables
                if(intersection.size() > 0) {
                    String joinColumn = TextUtils.join(",", intersection);
                    // The same column list is used on both sides, so values line up by position.
                    db.execSQL("INSERT INTO " + tableName + " (" + joinColumn + ") SELECT " + joinColumn + " FROM " + tempTableName + ";");
                }

                //delete table
                db.execSQL("DROP TABLE " + tempTableName);
            }
        }
    }

    /**
     *Core migration implementation
     */
    public static void migrate(Database db,Class<? extends AbstractDao<?,?>>... daoClasses) {
        generateTempTables(db,daoClasses);
        createAllTables(db,false,daoClasses);
        restoreData(db,daoClasses);
    }

    /**
     * Use reflection to create tables
     */
    private static void createAllTables(Database db,boolean ifNotExists,
                                        @NonNull Class<? extends AbstractDao<?,?>>... daoClasses) {
        // Relies on each DAO declaring the static createTable(Database, boolean) that greenDAO
        // generates.
        reflectMethod(db,"createTable",ifNotExists,daoClasses);
    }

    /**
     * Delete all tables using reflection
     *
     * @param db        A database operator
     * @param ifExists  Drop a table only if it exists
     * @param daoClasses All DAO classes
     */
    private static void dropAllTables(Database db,boolean ifExists,
                                      @NonNull Class<? extends AbstractDao<?,?>>... daoClasses) {
        reflectMethod(db,"dropTable",ifExists,daoClasses);
    }

    /**
     * Reflection calls a static table method of each DAO class
     *
     * @param db         A database operator that executes the SQL statements
     * @param methodName Name of the static DAO method to call
     * @param isExists   Boolean flag passed to the DAO method
     * @param daoClasses DAO classes
     */
    private static void reflectMethod(Database db,String methodName,boolean isExists,
                                      @NonNull Class<? extends AbstractDao<?,?>>... daoClasses) {
        // An empty class list does nothing.
        if(daoClasses.length < 1) {
            return;
        }
        // Because the loop sits inside the try, the first missing or failing method is printed and
        // the remaining classes are not processed.
        try {
            for(Class cls : daoClasses) {
                // getDeclaredMethod looks only at the class itself, so the method must be declared
                // on the DAO class. A null receiver works because the method is static.
                Method method = cls.getDeclaredMethod(methodName,Database.class,boolean.class);
                method.invoke(null, db, isExists);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
