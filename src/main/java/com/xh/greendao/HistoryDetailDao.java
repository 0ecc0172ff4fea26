/*
 * Maps HistoryDetail objects to rows of HISTORY_DETAIL and back. Properties numbers the six
 * columns 0 to 5, and createTable, bindValues (binding at ordinal plus 1) and readEntity (reading
 * at offset plus ordinal) all use that same order. The id is the SQLite row id: it is left unbound
 * on insert so AUTOINCREMENT picks it, then written back by updateKeyAfterInsert.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.responsebrowser.db.HistoryDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_DETAIL".
*/
public class HistoryDetailDao extends AbstractDao<HistoryDetail, Long> {

    public static final String TABLENAME = "HISTORY_DETAIL";

    /**
     * Properties of entity HistoryDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry holds ordinal, Java type, field name, primary-key flag and column name;
         * changing an ordinal or column means changing createTable, both bindValues and both
         * readEntity in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SiteName = new Property(1, String.class, "siteName", false, "SITE_NAME");
        public final static Property SiteLink = new Property(2, String.class, "siteLink", false, "SITE_LINK");
        public final static Property SiteHost = new Property(3, String.class, "siteHost", false, "SITE_HOST");
        public final static Property SiteImg = new Property(4, String.class, "siteImg", false, "SITE_IMG");
        public final static Property VisitSiteTime = new Property(5, Long.class, "visitSiteTime", false, "VISIT_SITE_TIME");
    }


    public HistoryDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement is skipped when the table is already there; without it,
        // that case fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SITE_NAME\" TEXT," + // 1: siteName
                "\"SITE_LINK\" TEXT," + // 2: siteLink
                "\"SITE_HOST\" TEXT," + // 3: siteHost
                "\"SITE_IMG\" TEXT," + // 4: siteImg
                "\"VISIT_SITE_TIME\" INTEGER);"); // 5: visitSiteTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryDetail entity) {
        // Clearing first matters because statements are reused: a null field is then left unbound
        // and stored as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets a new row id from AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(2, siteName);
        }
 
        String siteLink = entity.getSiteLink();
        if (siteLink != null) {
            stmt.bindString(3, siteLink);
        }
 
        String siteHost = entity.getSiteHost();
        if (siteHost != null) {
            stmt.bindString(4, siteHost);
        }
 
        String siteImg = entity.getSiteImg();
        if (siteImg != null) {
            stmt.bindString(5, siteImg);
        }
 
        Long visitSiteTime = entity.getVisitSiteTime();
        if (visitSiteTime != null) {
            stmt.bindLong(6, visitSiteTime);
        }
    }

    /**
     * Same binding as above, for a raw SQLiteStatement instead of greenDAO's wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(2, siteName);
        }
 
        String siteLink = entity.getSiteLink();
        if (siteLink != null) {
            stmt.bindString(3, siteLink);
        }
 
        String siteHost = entity.getSiteHost();
        if (siteHost != null) {
            stmt.bindString(4, siteHost);
        }
 
        String siteImg = entity.getSiteImg();
        if (siteImg != null) {
            stmt.bindString(5, siteImg);
        }
 
        Long visitSiteTime = entity.getVisitSiteTime();
        if (visitSiteTime != null) {
            stmt.bindLong(6, visitSiteTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not 0 when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row; each NULL column becomes a null field, which the
     * Long and String types allow.
     */
    @Override
    public HistoryDetail readEntity(Cursor cursor, int offset) {
        HistoryDetail entity = new HistoryDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // siteLink
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // siteHost
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // siteImg
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // visitSiteTime
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place instead of creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSiteName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSiteHost(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSiteImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVisitSiteTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * Example: inserting an entity with a null id that gets row id 7 sets its id to 7 and returns
     * 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(HistoryDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoryDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the entity has not been stored; the entity itself must not be null here,
     * unlike in getKey.
     */
    @Override
    public boolean hasKey(HistoryDetail entity) {
        return entity.getId() != null;
    }

    /**
     * true means rows may be updated in place by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
