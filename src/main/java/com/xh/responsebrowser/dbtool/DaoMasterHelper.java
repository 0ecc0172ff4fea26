/*
 * Makes the DaoMaster open helper keep its database file in the app's external db folder. The
 * helper is built on a ContextWrapper whose getDatabasePath points into FilePathUtil's db path
 * rather than the default location.
 */
package com.xh.responsebrowser.dbtool;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.xh.greendao.DaoMaster;
import com.xh.responsebrowser.utils.FilePathUtil;

import java.io.File;

public class DaoMasterHelper {

    /**
     * Open helper whose database file lives on external storage, under
     * {@link FilePathUtil#getDbPath()} (per school, package and user), instead of the app's
     * private databases folder.
     */
    public static class OpenSDCardDbHelper extends DaoMaster.OpenHelper {
        public OpenSDCardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The context is wrapped before super runs, so every database this helper opens is
            // resolved through getDatabasePath below.
            super(new SDCardContext(context), name, factory);
        }
    }

    /** Resolves database names to files in the db folder, creating the folder when missing. */
    private static class SDCardContext extends ContextWrapper {
        SDCardContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // The folder is checked on every lookup, so one removed while the app runs is made
            // again.
            File dir = new File(FilePathUtil.INSTANCE.getDbPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, name);
        }
    }
}
