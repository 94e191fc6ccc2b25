/*
 * Shows eight stored values as four "first/second" pairs, each pair in two text views, and offers
 * two ways to leave. The values are read once in onCreate from the default shared preferences, and
 * any missing key shows a placeholder built from its own name. back finishes with RESULT_OK, and
 * top also starts main1 with FLAG_ACTIVITY_CLEAR_TOP.
 */
package brt.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class diagnostic_core extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostic_core);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Because the values are read only here, the views keep them even if the preferences
		// change while this screen is open.
		LoadPreferences();
		
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick (View v) {
				Intent intent = new Intent();
			    setResult(RESULT_OK, intent);
			    finish();
				 }
		});

		ImageButton top = (ImageButton) findViewById(R.id.top);		
		top.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick (View v) {
				Intent intent = new Intent();
			    setResult(RESULT_OK, intent);
			     finish();
			     // FLAG_ACTIVITY_CLEAR_TOP returns to an existing main1 in the task and closes the
			     // activities above it.
			     startActivity(new Intent(v.getContext(),main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});	
	}

	private void LoadPreferences(){
		String data_fuel,data_fuel1,data_base_map,data_base_map1,data_injector,data_injector1,data_ignition,data_ignition1;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Each default is the key with "1" appended, so if f_c1 is missing and f_c2 holds "7",
		// both fuel views show "f_c11/7".
		data_fuel = sharedPrefs.getString("f_c1", "f_c11");
		data_base_map = sharedPrefs.getString("b_c1", "b_c11");
		// The ig_c keys fill the injector_timing and IT1 views, and the it_c keys fill ignition
		// and IG1, as the assignments below show.
		data_injector = sharedPrefs.getString("ig_c1", "ig_c11");
		data_ignition = sharedPrefs.getString("it_c1", "it_c11");
		data_fuel1 = sharedPrefs.getString("f_c2", "f_c21");
		data_base_map1 = sharedPrefs.getString("b_c2", "b_c21");
		data_injector1 = sharedPrefs.getString("ig_c2", "ig_c21");
		data_ignition1 = sharedPrefs.getString("it_c2", "it_c21");
		
		TextView F,F1,B,B1,IG,IG1,IT,IT1;
		F = (TextView)findViewById(R.id.fuel);
		F1 = (TextView)findViewById(R.id.F1);
		IG = (TextView)findViewById(R.id.ignition);
		IG1 = (TextView)findViewById(R.id.IG1);
		B = (TextView)findViewById(R.id.base_map);
		B1 = (TextView)findViewById(R.id.B1);
		IT = (TextView)findViewById(R.id.injector_timing);
		IT1 = (TextView)findViewById(R.id.IT1);
		F.setText(data_fuel +"/"+data_fuel1);
		F1.setText(data_fuel +"/"+data_fuel1);
		IG.setText(data_ignition +"/"+data_ignition1);
		IG1.setText(data_ignition +"/"+data_ignition1);
		B.setText(data_base_map +"/"+data_base_map1);
		B1.setText(data_base_map +"/"+data_base_map1);
		IT.setText(data_injector +"/"+data_injector1);
		IT1.setText(data_injector +"/"+data_injector1);
	}
}
