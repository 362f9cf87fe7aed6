/* Stand-in for Umeng feedback SDK ConversationActivity: shows layout umeng_fb_activity_conversation, lists what was sent (kept in preferences) and sends what is typed. */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed text is only added to the list and saved in local preferences, never sent over the
 * network, unlike the Umeng feedback SDK, which uploads feedback and shows replies.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a library finds the app's resources by name
		setContentView(res("umeng_fb_activity_conversation", "layout"));
		final SharedPreferences prefs = getSharedPreferences("umeng_fb", MODE_PRIVATE);
		final List<String> sent = new ArrayList<String>();
		try {
			JSONArray saved = new JSONArray(prefs.getString("sent", "[]"));
			for (int i = 0; i < saved.length(); i++) {
				sent.add(saved.getString(i));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, sent);
		((ListView) findViewById(res("umeng_fb_reply_list", "id"))).setAdapter(adapter);
		final EditText content = (EditText) findViewById(res("umeng_fb_reply_content", "id"));
		findViewById(res("umeng_fb_send", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString().trim();
				if (text.isEmpty()) {
					return;
				}
				adapter.add(text);
				content.setText("");
				prefs.edit().putString("sent", new JSONArray(sent).toString()).apply();
			}
		});
	}

	private int res(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}
}
