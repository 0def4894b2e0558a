/*
 * Builds its screen in code: a home page spinner, then one switch per preference key. Every change
 * is written to the default preferences at once, and BaseBrowserActivity reads those keys on
 * resume.
 */
package tipz.browservio.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import search.HomePages;
import utils.CommonUtils;

// The home page and the layout switches, stored as the browser reads them.
public final class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The keys pair with R.array.settings_switches by index: labels[1] labels reverseLayout. A
     * shorter labels array makes the loop throw.
     */
    private static final String[] SWITCHES = {"centerActionBar", "reverseLayout", "reverseOnlyActionBar"};
    private SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner homePage = new Spinner(this);
        homePage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, HomePages.URLS));
        // The stored id is selected before the listener is attached. The spinner still reports
        // that position on its first layout, which only rewrites the same value.
        homePage.setSelection(prefs.getInt("defaultHomePageId", 0));
        homePage.setOnItemSelectedListener(this);
        layout.addView(homePage);
        String[] labels = getResources().getStringArray(R.array.settings_switches);
        for (int i = 0; i < SWITCHES.length; i++) {
            SwitchCompat toggle = new SwitchCompat(this);
            toggle.setText(labels[i]);
            // The key is kept in the tag, so one onCheckedChanged serves all three switches.
            toggle.setTag(SWITCHES[i]);
            // Values are read as ints through intToBool and written back through
            // CommonUtils.putBoolean under the same key.
            toggle.setChecked(CommonUtils.intToBool(prefs.getInt(SWITCHES[i], 0)));
            toggle.setOnCheckedChangeListener(this);
            layout.addView(toggle);
        }
        setContentView(layout);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        prefs.edit().putInt("defaultHomePageId", position).apply();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        CommonUtils.putBoolean(prefs, (String) button.getTag(), checked);
    }
}
