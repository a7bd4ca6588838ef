/*
 * Maps DownloadScriptBean to one SQLite table for greenDAO. The static methods create and drop the
 * table, bindValues turns an entity into statement parameters, and readEntity turns a cursor row
 * back into one. The key methods let greenDAO track rows by their Long id. Column order must agree
 * across Properties, the CREATE statement, the bind indexes and the read offsets.
 */
package com.zhangkongapp.basecommonlib.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// DAO for table "DOWNLOAD_SCRIPT_BEAN", laid out as greenDAO's generator writes it.
public class DownloadScriptBeanDao extends AbstractDao<DownloadScriptBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_SCRIPT_BEAN";

    /**
     * Each ordinal is the column's position in a result row. The bind index is ordinal + 1 because
     * statement parameters count from 1 and cursor columns from 0.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property ScriptName = new Property(2, String.class, "scriptName", false, "SCRIPT_NAME");
        public final static Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Introduce = new Property(5, String.class, "introduce", false, "INTRODUCE");
        public final static Property PackageName = new Property(6, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property DownloadUrl = new Property(7, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property Size = new Property(9, long.class, "size", false, "SIZE");
    }

    public DownloadScriptBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadScriptBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_SCRIPT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ICON\" TEXT," +
                "\"SCRIPT_NAME\" TEXT," +
                "\"AUTHOR_NAME\" TEXT," +
                "\"CREATE_TIME\" TEXT," +
                "\"INTRODUCE\" TEXT," +
                "\"PACKAGE_NAME\" TEXT," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"STATE\" INTEGER NOT NULL ," +
                "\"SIZE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_SCRIPT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadScriptBean entity) {
        // Statements are reused, so old values must be cleared first. A null field is then left
        // unbound, which stores NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next autoincrement value.
        if (id != null) stmt.bindLong(1, id);
        bindString(stmt, 2, entity.getIcon());
        bindString(stmt, 3, entity.getScriptName());
        bindString(stmt, 4, entity.getAuthorName());
        bindString(stmt, 5, entity.getCreateTime());
        bindString(stmt, 6, entity.getIntroduce());
        bindString(stmt, 7, entity.getPackageName());
        bindString(stmt, 8, entity.getDownloadUrl());
        // Size has ordinal 9, so it binds at index 10 and is read at offset + 9.
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getSize());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadScriptBean entity) {
        // The raw-statement overload wraps and delegates, so both paths bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadScriptBean readEntity(Cursor cursor, int offset) {
        DownloadScriptBean entity = new DownloadScriptBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadScriptBean entity, int offset) {
        // offset is where this entity's columns begin in the row. This lets the same code read
        // plain queries (offset 0) and joins that place the columns later.
        entity.setId(readKey(cursor, offset));
        entity.icon = readString(cursor, offset + 1);
        entity.scriptName = readString(cursor, offset + 2);
        entity.authorName = readString(cursor, offset + 3);
        entity.createTime = readString(cursor, offset + 4);
        entity.introduce = readString(cursor, offset + 5);
        entity.packageName = readString(cursor, offset + 6);
        entity.downloadUrl = readString(cursor, offset + 7);
        entity.state = cursor.getInt(offset + 8);
        entity.size = cursor.getLong(offset + 9);
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadScriptBean entity, long rowId) {
        // Called after an insert with SQLite's row id, which also becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadScriptBean entity) {
        // A null entity yields a null key instead of failing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadScriptBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows in place.
        return true;
    }
}
