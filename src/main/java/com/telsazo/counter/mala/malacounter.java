package com.telsazo.counter.mala;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class malacounter extends Activity {
	// Preference Name for Shared Preferences
	public static final String USER_PREFERENCE = "USER_PREFERENCES";
	private static final int MENU_ABOUT = Menu.FIRST;
	private static final int MENU_CLEAR = Menu.FIRST + 1;
	// Key of the stored counter value.
	public static final String PREF_COUNTER = "PREF_COUNTER";

	// Object representing the shared Preferences.
	SharedPreferences prefs;
	
	// Primary storage for our counter
	public int counter = 0;
	
	// The display part of our counter.
	private TextView tallyText;
	private EditText numberBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Preferences in which the counter is stored
		prefs = getSharedPreferences(USER_PREFERENCE,
				android.content.Context.MODE_PRIVATE);
		
		// Associate local objects with our view.
		tallyText = findViewById(R.id.text1);
		numberBox = findViewById(R.id.edittext1);
		
		Button plusButton = findViewById(R.id.button1);
		Button minusButton = findViewById(R.id.button2);
		Button equalButton = findViewById(R.id.button3);
		Button titleButton = findViewById(R.id.title);
		
		// Setup the mala plus 1 button
		plusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// One press counts a whole mala of 108 beads; the title button adds single beads.
				counter += 108;
				buildOutput();
			}

		});		
		
		// Setup the mala minus 1 button
		minusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				counter -= 108;
				buildOutput();
			}
		});		
		
		// Setup the Equal button
		equalButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Clear the counter and read the value from the edit box, if it's a
				// valid number.
				counter = 0;
				try
				{
					// counter was already set to 0, so empty or non-numeric input leaves it at 0,
					// and buildOutput then clears the box.
					counter = Integer.parseInt(numberBox.getText().toString().trim());
				}
				catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				buildOutput();
			}
		});		
		
		// Allow the title button to be a plus one button too. :-)
		titleButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				counter = counter + 1;
				buildOutput();
			}
		});
		
		// Get saved counter value from preferences
		counter = prefs.getInt(PREF_COUNTER, 0);	
		// Redraws with the stored count and saves it straight back.
		buildOutput();
	}

	/**
	 * Every change to counter goes through here, so the display, the edit box and the stored value
	 * stay in step.
	 */
	private void buildOutput() {
		// If you haven't started counting
		if (counter == 0) {
			tallyText.setText("0");
			// A zero count shows an empty edit box rather than "0".
			numberBox.setText("");
			savePreferences();
		} else // No so much zero... then..
		{

			// Java's % keeps the dividend's sign, so 250 gives remTally 34 and malaTally 2, shown
			// as "2 + 34", while -250 gives -34 and -2, shown as "-2 + -34".
			int remTally = counter % 108;
			int malaTally = (counter - remTally) / 108;

			if (remTally == 0) {
				tallyText.setText(malaTally + "");
			} else {
				tallyText.setText(malaTally + " + " + remTally);
			}

			numberBox.setText(counter + "");
			savePreferences();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, MENU_CLEAR, 0, R.string.menu_clear).setIcon(
				android.R.drawable.ic_menu_revert);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_help).setIcon(
				android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {

		case MENU_CLEAR: {
			counter = 0;
			buildOutput();
			
			break;
		}

		case MENU_ABOUT: {
			new AlertDialog.Builder(this).setTitle("About Mala Counter")
					.setMessage("Version " + getString(R.string.version) + " from counterapps.example")
					.setPositiveButton(android.R.string.ok,
							null).show();

			break;
		}
		default: {
			// Returning false leaves unhandled items to the system.
			result = false;
		}
		}
		return result;
	}		
	
	private void savePreferences(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_COUNTER, counter);
		// commit writes before returning, so each change is stored at once.
		editor.commit();
	} 		
}
