/*
 * Lists one kind of FavoriteStore entry, showing each URL with its stored icon. A tap sends that
 * URL back as the result.
 */
package tipz.browservio.broha;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.BrowserApplication;

// The history or favorites list, as EXTRA_TEXT names it; a tap returns the entry's URL.
public final class BrohaListInterfaceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {
    private Cursor entries;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        setTitle(kind);
        // The cursor stays open for as long as the adapter reads from it, and is closed in
        // onDestroy.
        entries = ((BrowserApplication) getApplicationContext()).favoriteStore.list(kind);
        // activity_list_item provides text1 and icon. The url column fills the text through
        // default binding, and the icon blob goes through setViewValue.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.activity_list_item, entries,
                new String[]{"url", "icon"}, new int[]{android.R.id.text1, android.R.id.icon}, 0);
        adapter.setViewBinder(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public final boolean setViewValue(View view, Cursor cursor, int column) {
        // Returning false leaves text views to the adapter's default binding.
        if (!(view instanceof ImageView))
            return false;
        byte[] png = cursor.getBlob(column);
        ((ImageView) view).setImageBitmap(png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length));
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list shows the cursor directly, so row position is cursor position. Column 2 is the
        // URL, which BaseBrowserActivity.navigator loads.
        entries.moveToPosition(position);
        setResult(RESULT_OK, new Intent().setData(Uri.parse(entries.getString(2))));
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        entries.close();
    }
}
