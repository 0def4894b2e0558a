/*
 * Keeps visited and favorite pages in a single SQLite table, entries, with the kind text telling
 * them apart. add inserts one row. list returns one kind's rows, newest first.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

// Entries of a kind (HISTORY or FAVORITES); favorites keep their icon as PNG.
public final class FavoriteStore extends SQLiteOpenHelper {
    public FavoriteStore(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entries (kind TEXT, title TEXT, url TEXT, icon BLOB)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final void add(String kind, String title, String url, Bitmap icon) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("title", title);
        values.put("url", url);
        // A null icon leaves the icon column NULL, as VioWebView's history rows always do.
        // Otherwise the bitmap is stored as PNG bytes, which BrohaListInterfaceActivity decodes
        // back.
        if (icon != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("icon", png.toByteArray());
        }
        getWritableDatabase().insert("entries", null, values);
    }

    public final Cursor list(String kind) {
        // rowid is aliased to _id because cursor adapters need that column. The columns come out
        // as _id 0, title 1, url 2, icon 3, and callers read the URL by index 2. Each caller must
        // close the cursor it gets.
        return getReadableDatabase().rawQuery(
                "SELECT rowid AS _id, title, url, icon FROM entries WHERE kind = ? ORDER BY rowid DESC", new String[]{kind});
    }
}
