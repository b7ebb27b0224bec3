/*
 * Database function that runs its stored SQL statement on the SQLiteDatabase passed to apply, then
 * deletes event rows with 16 or more attempts and returns null. The codec info subclasses reuse
 * the sql field to hold a MIME type.
 */
package app.transcode;

import android.database.sqlite.SQLiteDatabase;

import eventstore.EventStore;
import com.google.android.datatransport.Encoding;

public class StatementTask implements EventStore.Function {
    public final int kind;
    public String sql;

    @Override
    public final Object apply(Object arg_database) {
        String query = this.sql;
        Encoding unused = EventStore.defaultFormat;
        SQLiteDatabase db = (SQLiteDatabase) arg_database;
        db.compileStatement(query).execute();
        db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    public StatementTask() {
        this.kind = 0;
    }

    public StatementTask(String str, int n2) {
        this.kind = n2;
        this.sql = str;
    }

    @Override
    public final String toString() {
        // Kind 2 prints the text in angle brackets, so "abc" gives "<abc>". Other kinds, including
        // the 0 set by the no-argument constructor, use Object's form.
        switch (this.kind) {
            case 2: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("<");
                stringBuilder.append(this.sql);
                stringBuilder.append(">");
                return stringBuilder.toString();
            }
        }
        return super.toString();
    }
}
