/*
 * Maps HostInfo objects to rows of HOST_INFO, keyed by the host text rather than a row id. Columns
 * are numbered 0 to 2 in Properties, bound at ordinal plus 1 and read at offset plus ordinal, and
 * createTable declares them in that order.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.responsebrowser.db.HostInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOST_INFO".
*/
public class HostInfoDao extends AbstractDao<HostInfo, String> {

    public static final String TABLENAME = "HOST_INFO";

    /**
     * Properties of entity HostInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks host as the key; its column is TEXT PRIMARY KEY NOT NULL, so a plain insert
         * of a host that is already stored fails.
         */
        public final static Property Host = new Property(0, String.class, "host", true, "HOST");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property LogoUrl = new Property(2, String.class, "logoUrl", false, "LOGO_URL");
    }


    public HostInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked; otherwise an existing table makes the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOST_INFO\" (" + //
                "\"HOST\" TEXT PRIMARY KEY NOT NULL ," + // 0: host
                "\"TITLE\" TEXT," + // 1: title
                "\"LOGO_URL\" TEXT);"); // 2: logoUrl
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostInfo entity) {
        // Clearing first keeps a previous entity's values from staying bound when a field is null;
        // a null host stays unbound, and the insert then breaks the NOT NULL rule.
        stmt.clearBindings();
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(1, host);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(3, logoUrl);
        }
    }

    /**
     * Same binding, for a raw SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HostInfo entity) {
        stmt.clearBindings();
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(1, host);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(3, logoUrl);
        }
    }

    /**
     * The key is read as text from the first column of this entity's slice of the row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HostInfo readEntity(Cursor cursor, int offset) {
        HostInfo entity = new HostInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // logoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostInfo entity, int offset) {
        entity.setHost(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The key is the host, so the SQLite row id is ignored and nothing on the entity changes.
     */
    @Override
    protected final String updateKeyAfterInsert(HostInfo entity, long rowId) {
        return entity.getHost();
    }
    
    @Override
    public String getKey(HostInfo entity) {
        if(entity != null) {
            return entity.getHost();
        } else {
            return null;
        }
    }

    /**
     * A null host counts as no key; a null entity throws here, while getKey returns null for it.
     */
    @Override
    public boolean hasKey(HostInfo entity) {
        return entity.getHost() != null;
    }

    /**
     * true means title and logo URL may be updated, found by host.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
