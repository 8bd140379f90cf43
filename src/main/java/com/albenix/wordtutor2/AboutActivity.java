/*
 * Shows the about layout and closes itself when its back button is clicked, which hands control
 * back to the activity underneath it.
 */
package com.albenix.wordtutor2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shows the about text; the back button closes the screen.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		Button backButton = (Button) findViewById(R.id.aboutBackButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
