/*
 * Runs one database operation on the owner's Database, chosen by type. Type 0 reports whether any
 * events row exists for the request's context id. Any other type runs a StoreCallback of kind 5
 * through inTransaction and returns the result as an Iterable.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbTransactionTask implements Task {
   public final int type;
   public final DbHolder owner;
   public final QueryParams request;

   public DbTransactionTask(DbHolder owner, QueryParams request, int type) {
      this.type = type;
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final Object execute() {
      switch (this.type) {
         case 0: {
            Database database = (Database) this.owner.store;
            SQLiteDatabase db = database.getDatabase();
            db.beginTransaction();
            Boolean found;
            try {
               Long contextId = Database.lookupContextId(db, this.request);
               if (contextId == null) {
                  found = Boolean.FALSE;
               } else {
                  // LIMIT 1 suffices because only existence matters: moveToNext is true exactly
                  // when a row came back.
                  Cursor cursor = database.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                  try {
                     found = cursor.moveToNext();
                  } finally {
                     cursor.close();
                  }
               }
               // Reached only when nothing above throws; otherwise endTransaction in the finally
               // block rolls the transaction back.
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            return found;
         }
         default: {
            Database database = (Database) this.owner.store;
            return (Iterable) database.inTransaction(new StoreCallback(5, database, this.request));
         }
      }
   }
}
