/*
 * Defines the Room database that holds the view_history table at schema version 2, exposed as one
 * lazily built shared instance. When the database file is first created, a trigger is installed
 * that trims the table after every insert. Upgrading from version 1 adds four columns and an index
 * in one transaction. A second transaction then backfills those columns by deserializing the JSON
 * stored in each row. The DAO is the ViewHistoryDataSource implementation that Room generates.
 */
package flipboard.history

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import flipboard.service.FlipboardManager

@Database(entities = [ViewHistoryEntity::class], version = 2)
abstract class ViewHistoryDatabase : RoomDatabase() {

    abstract val viewHistoryDao: ViewHistoryDataSource

    companion object {

        // Keeps only the 400 most recently viewed rows after every insert
        private val trimTriggerSql = """create trigger trim_view_history_table after insert on view_history
begin
DELETE FROM view_history where id NOT IN (SELECT id from view_history ORDER BY time_viewed DESC LIMIT 400);
end;"""
        /**
         * Takes no bound arguments, so the migration can read every row straight from
         * SupportSQLiteDatabase.
         */
        private val allItemsQuery = object : SupportSQLiteQuery {
            override fun getSql() = "SELECT * FROM view_history"
            override fun bindTo(statement: SupportSQLiteProgram) {}
            override fun getArgCount() = 0
        }

        private val createCallback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Room calls onCreate only when the database file is first created, not when it
                // opens after a migration.
                db.execSQL(trimTriggerSql)
            }
        }

        private val migration12 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                database.execSQL("ALTER TABLE view_history ADD COLUMN title TEXT DEFAULT(null)")
                database.execSQL("ALTER TABLE view_history ADD COLUMN publisher_name TEXT DEFAULT(null)")
                database.execSQL("ALTER TABLE view_history ADD COLUMN domain_name TEXT DEFAULT(null)")
                // SQLite requires a default when a NOT NULL column is added to a table that may
                // already hold rows.
                database.execSQL("ALTER TABLE view_history ADD COLUMN item_type TEXT NOT NULL DEFAULT ''")
                database.execSQL("CREATE INDEX type_index ON view_history(item_type)")
                // The schema changes are committed here, before the backfill starts its own
                // transaction.
                database.setTransactionSuccessful()
                database.endTransaction()

                // fill the new columns from each stored item
                val serializer = ViewHistoryItemSerializer()
                val cursor = database.query(allItemsQuery)
                // A single ContentValues is reused for every row and cleared each time, so no
                // value carries over from the previous row.
                val cv = ContentValues()
                database.beginTransaction()
                if (cursor.moveToFirst()) {
                    do {
                        cv.clear()
                        // Each row is rebuilt from its stored JSON, so the new columns get
                        // whatever title, author, domain and type the helpers derive from the
                        // item.
                        val json = cursor.getString(cursor.getColumnIndex("valid_item"))
                        val item = serializer.deserialize(json)
                        val id = cursor.getString(cursor.getColumnIndex("id"))

                        cv.put("title", ViewHistoryHelper.getItemTitle(item))
                        cv.put("publisher_name", ViewHistoryHelper.getAuthorName(item))
                        cv.put("domain_name", item.getSourceDomain())
                        cv.put("item_type", item.getType())

                        // Updates exactly the row with this id. Conflicts are ignored instead of
                        // aborting the backfill.
                        database.update("view_history", SQLiteDatabase.CONFLICT_IGNORE, cv, "id=?", arrayOf(id))
                    } while (cursor.moveToNext())
                }
                cursor.close()
                // All backfill updates commit together when this transaction ends.
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }

        /**
         * Built on first access with the application context, then reused for the life of the
         * process. Kotlin's default lazy is synchronized, so concurrent first callers get the same
         * instance.
         */
        val instance: ViewHistoryDatabase by lazy {
            val builder = Room.databaseBuilder(FlipboardManager.instance.appContext, ViewHistoryDatabase::class.java, "view_history_database")
            builder.addCallback(createCallback)
            builder.addMigrations(migration12)
            builder.build()
        }

    }
}
