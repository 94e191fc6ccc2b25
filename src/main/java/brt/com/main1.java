/*
 * onCreate fills in default settings, then gives each screen button a listener through buka; every
 * screen except the logger replay opens only once a device address is stored. pilih_device lists
 * the paired devices in a dialog and stores the chosen one's address, replacing any earlier
 * choice. Nothing here opens a connection; each screen connects on its own using the stored
 * address.
 */
package brt.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Launcher: opens every screen and chooses the ECU among the paired devices. The chosen address is
 * kept under BluetoothDevice.EXTRA_DEVICE in the default shared preferences, which every screen
 * reads.
 */
public class main1 extends Activity {

	/**
	 * Null on hardware without Bluetooth; pilih_device checks for that before any use.
	 */
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		// Settings no screen writes before it reads them; false keeps values already stored.
		PreferenceManager.setDefaultValues(this, R.xml.defaults, false);

		buka(R.id.fuel_mapping, fuel_mapping.class);
		buka(R.id.ignition_timing, ignition_timing.class);
		buka(R.id.base_map, base_map_2.class);
		buka(R.id.run, run.class);
		buka(R.id.diagnostic, diagnostic_tools.class);
		buka(R.id.calibration, calibration.class);
		buka(R.id.set_dual_band, set_dual_band.class);
		buka(R.id.imob, imob.class);
		buka(R.id.tps, tps.class);
		buka(R.id.emap, emap.class);

		// The logger replay reads no device, so it opens without one.
		Button data_logger = (Button) findViewById(R.id.data_logger);
		data_logger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), data_logger.class));
			}
		});

		Button pilih = (Button) findViewById(R.id.bluetooth);
		pilih.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pilih_device();
			}
		});
	}

	/**
	 * The button opens its screen once a device address is saved; until then it asks for the
	 * device instead.
	 */
	private void buka(int id, final Class<?> layar) {
		Button tombol = (Button) findViewById(id);
		tombol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// On a first tap, with nothing stored, the picker opens instead of the screen;
				// after choosing, the user taps the button again.
				if (sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame").equals("rame")) {
					pilih_device();
				} else {
					// Started without flags, so each tap stacks a new instance above the launcher.
					startActivity(new Intent(v.getContext(), layar));
				}
			}
		});
	}

	private void pilih_device() {
		if (bluetooth == null) {
			Toast.makeText(getApplicationContext(), "Bluetooth not available", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!bluetooth.isEnabled()) {
			Toast.makeText(getApplicationContext(), "Bluetooth is off", Toast.LENGTH_SHORT).show();
			return;
		}
		// Copied into a list, so the dialog's index which points to the same device as the row
		// label built below.
		final ArrayList<BluetoothDevice> perangkat = new ArrayList<BluetoothDevice>(bluetooth.getBondedDevices());
		if (perangkat.isEmpty()) {
			Toast.makeText(getApplicationContext(), "No paired devices", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] nama = new String[perangkat.size()];
		for (int i = 0; i < nama.length; i++) {
			// A device with no readable name shows as "null" above its address.
			nama[i] = perangkat.get(i).getName() + "\n" + perangkat.get(i).getAddress();
		}
		new AlertDialog.Builder(this)
			.setTitle("Select device")
			.setItems(nama, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
					// Only the address is stored; commit writes it before the toast, so a button
					// tapped right after finds it.
					editor.putString(BluetoothDevice.EXTRA_DEVICE, perangkat.get(which).getAddress());
					editor.commit();
					Toast.makeText(getApplicationContext(), "device saved", Toast.LENGTH_SHORT).show();
				}
			})
			.show();
	}
}
