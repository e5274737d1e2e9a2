/*
 * Downloads the account's XMLTV guide on a background thread, parses it into one String array per
 * programme and shows the result in a list through EpgListAdapter, which also handles taps.
 * onCreate builds the panel address for xmltv.php, fetches the bytes and passes them to parse. The
 * adapter is then attached back on the UI thread. parse keeps a map from channel id to display
 * name, so a programme only gets its channel name if that channel's element came earlier in the
 * file. A failed fetch or parse is logged and reported with a toast.
 */
package app.epg.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.widget.ListView;
import android.widget.Toast;

import com.synolix.xciptv.R;
import com.synolix.xciptv.util.Methods;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The programme guide: loads the logged-in account's XMLTV guide from its panel and lists its
 * programmes.
 */
public class EpgListActivity extends Activity {
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epglist);
        listView = findViewById(R.id.epg_list);
        // Network and parsing run off the UI thread, and views are touched only inside
        // runOnUiThread.
        new Thread(() -> {
            try {
                List<String[]> programmes = parse(Methods.fetch(Methods.panelUrl(this, "xmltv.php", "")));
                runOnUiThread(() -> {
                    EpgListAdapter adapter = new EpgListAdapter(this, programmes);
                    listView.setAdapter(adapter);
                    // The adapter doubles as the click listener, so tapping a row opens that
                    // programme's dialog.
                    listView.setOnItemClickListener(adapter);
                });
            } catch (Exception e) {
                Methods.logError("EpgListActivity " + e);
                runOnUiThread(() -> Toast.makeText(this, R.string.server_unreachable, Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    /** Each programme as channel name, title, description, start, end. */
    static List<String[]> parse(byte[] xmltv) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(xmltv), "UTF-8");
        // Maps channel id to display name; a later display-name for the same id overwrites the
        // earlier one.
        Map<String, String> channels = new HashMap<>();
        List<String[]> programmes = new ArrayList<>();
        // Holds the id of the last channel element seen, so each display-name is filed under the
        // channel that encloses it.
        String channel = null;
        // Holds the last array added, which the following title and desc tags fill in.
        String[] programme = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags matter here; text is pulled with nextText at the tag that owns it.
            if (event != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "channel":
                    channel = parser.getAttributeValue(null, "id");
                    break;
                case "display-name":
                    channels.put(channel, parser.nextText());
                    break;
                case "programme":
                    // Example: after <channel id="a"><display-name>One</display-name></channel>,
                    // the element <programme channel="a" start=S
                    // stop=E><title>News</title></programme> yields {"One", "News", "", S, E}. A
                    // channel id with no display-name seen before it gives null as the name.
                    programme = new String[] {channels.get(parser.getAttributeValue(null, "channel")), "", "",
                            parser.getAttributeValue(null, "start"), parser.getAttributeValue(null, "stop")};
                    programmes.add(programme);
                    break;
                case "title":
                    programme[1] = parser.nextText();
                    break;
                case "desc":
                    programme[2] = parser.nextText();
                    break;
            }
        }
        return programmes;
    }
}
