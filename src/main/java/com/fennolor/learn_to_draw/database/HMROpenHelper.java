/*
 * Opens the greenDAO database and, on an upgrade, rebuilds the image table through
 * MigrationHelper, keeping the data of every column the old and new schemas share.
 */
package com.fennolor.learn_to_draw.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennolor.learn_to_draw.dao.DaoMaster;
import com.fennolor.learn_to_draw.dao.ImageDao;

import org.greenrobot.greendao.database.Database;

public class HMROpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "HMROpenHelper";

    public HMROpenHelper(Context context,String name,
                              SQLiteDatabase.CursorFactory factory) {
        super(context,name,factory);
    }

    @Override
    public void onUpgrade(Database db,int oldVersion,int newVersion) {
        // Both version numbers are ignored, so every upgrade runs the same rename, recreate and
        // copy-back on ImageDao's table.
        MigrationHelper.migrate(db,ImageDao.class);
    }
}
