/*
 * Maps WhiteWebsite entities to rows of the WHITE_WEBSITE SQLite table for greenDAO. createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity's eight fields
 * into an insert or update statement, and the readEntity overloads rebuild an entity from a cursor
 * row. The column order is shared by the Properties ordinals, the CREATE TABLE text, the bind
 * slots and the cursor offsets, so all four must change together. The key type is Void and every
 * key method returns null or false, so greenDAO sees rows of this table as having no primary key.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.responsebrowser.web.model.WhiteWebsite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WHITE_WEBSITE".
*/
public class WhiteWebsiteDao extends AbstractDao<WhiteWebsite, Void> {

    /**
     * Table name without quotes; the SQL in this class writes it quoted as "WHITE_WEBSITE".
     */
    public static final String TABLENAME = "WHITE_WEBSITE";

    /**
     * Properties of entity WhiteWebsite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–7 match the column order in createTable and the cursor offsets in readEntity,
         * and bind slots are these ordinals plus one. Id is declared with the primary-key flag
         * false, so it is a plain column here.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property Source = new Property(1, int.class, "source", false, "SOURCE");
        public final static Property WebsiteName = new Property(2, String.class, "websiteName", false, "WEBSITE_NAME");
        public final static Property WebsiteUrl = new Property(3, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property Mode = new Property(4, int.class, "mode", false, "MODE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Mark = new Property(6, int.class, "mark", false, "MARK");
        public final static Property DomainName = new Property(7, String.class, "domainName", false, "DOMAIN_NAME");
    }


    public WhiteWebsiteDao(DaoConfig config) {
        super(config);
    }
    
    public WhiteWebsiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the CREATE TABLE and the CREATE UNIQUE INDEX statements,
        // so with true a second call succeeds when both already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on (ID, SOURCE) rejects a second row with the same id and source pair,
        // so an insert that repeats a pair fails with a constraint error. Text columns are
        // nullable and integer columns are NOT NULL, which matches the null checks in bindValues
        // and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_WEBSITE\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"SOURCE\" INTEGER NOT NULL ," + // 1: source
                "\"WEBSITE_NAME\" TEXT," + // 2: websiteName
                "\"WEBSITE_URL\" TEXT," + // 3: websiteUrl
                "\"MODE\" INTEGER NOT NULL ," + // 4: mode
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"MARK\" INTEGER NOT NULL ," + // 6: mark
                "\"DOMAIN_NAME\" TEXT);"); // 7: domainName
        // 添加索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WHITE_WEBSITE_ID_DESC_SOURCE_DESC ON \"WHITE_WEBSITE\"" + 
                " (\"ID\" DESC,\"SOURCE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named here, because SQLite drops the table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_WEBSITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteWebsite entity) {
        // Clearing first matters because the statement can be reused: a null name, URL or domain
        // skips its bind, and that slot must then read as NULL and not as the previous row's
        // value.
        stmt.clearBindings();
        // Statement slots are 1-based, so slot 1 holds column 0 (ID) and slot 8 holds column 7
        // (DOMAIN_NAME).
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSource());
 
        String websiteName = entity.getWebsiteName();
        if (websiteName != null) {
            stmt.bindString(3, websiteName);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(4, websiteUrl);
        }
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getMark());
 
        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(8, domainName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but against the Android statement type, so
     * the two bodies must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteWebsite entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSource());
 
        String websiteName = entity.getWebsiteName();
        if (websiteName != null) {
            stmt.bindString(3, websiteName);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(4, websiteUrl);
        }
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getMark());
 
        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(8, domainName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the row's key is always null.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public WhiteWebsite readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+7, where offset is the first column of this
        // entity in the cursor. Only the three TEXT columns can be NULL, so only those are checked
        // with isNull.
        WhiteWebsite entity = new WhiteWebsite(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // source
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // websiteName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // websiteUrl
            cursor.getInt(offset + 4), // mode
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // mark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // domainName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WhiteWebsite entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same offsets and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSource(cursor.getInt(offset + 1));
        entity.setWebsiteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWebsiteUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMode(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setMark(cursor.getInt(offset + 6));
        entity.setDomainName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(WhiteWebsite entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(WhiteWebsite entity) {
        return null;
    }

    @Override
    public boolean hasKey(WhiteWebsite entity) {
        // Always false, because entities of this table carry no key that greenDAO tracks.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can still be updated through statements that bindValues fills.
        return true;
    }
    
}
