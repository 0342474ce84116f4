/*
 * Opens the named SQLite database at schema version 1 and lets a SchemaInitializer create the
 * tables when the database is first created.
 */
package app.location.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建和更新
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private SchemaInitializer schemaCreator;

    public DatabaseHelper(Context context, String name, SchemaInitializer schemaInitializer) {
        super(context, name, null, 1);
        this.schemaCreator = schemaInitializer;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Runs only for a new database file, and schemaCreator must be non-null by then.
        this.schemaCreator.createTables(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
