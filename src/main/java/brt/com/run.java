/*
 * Shows live engine readings from a Bluetooth serial link, lets the user snapshot them into a
 * stored table, and can log each reading as it arrives. onResume reads a saved device address and
 * connects on a background thread. A listener thread then splits the byte stream into tokens at a
 * newline or semicolon and posts each token to the UI thread. There the field posisi walks a fixed
 * frame made of a header token and ten values. The capture button turns the on-screen values into
 * seven rounded entries, appended both to StaticClass1.listNilai1 and to db. The logger button
 * arms recording, which starts at the next header and appends to StaticClass1.data_logger and
 * db_log.
 */
package brt.com;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

public class run extends Activity
{

	public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	SharedPreferences sharedPreferences;
	public static DatabaseHandlerRun db;
	public static DatabaseHandlerLogger db_log;
	byte[] readBuffer;
	int readBufferPosition;
	volatile boolean stopWorker;
	Button check;
	Thread workerThread;
	File imageFile;
	static File picDir;
	volatile int nyambung = 1;
	static String fileName = "";
	public GaugeView mGaugeView1;
	TextView logger1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandlerRun(getApplicationContext());
        db_log = new DatabaseHandlerLogger(getApplicationContext());
        
    	getInit();
    	
    	setContentView(R.layout.run);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    	// Each captured row is seven stored values, so 21 loaded values count as 3 rows.
    	jumlah_data = StaticClass1.listNilai1.size() / 7;
    	
    	logger1  = (TextView)findViewById(R.id.logger1);
    	
		///////////////////////////////////////////////////////////////////////////////////////////////////
		//// gauge
		mGaugeView1 = (GaugeView) findViewById(R.id.gauge_view1);
		
		mGaugeView1.setTargetValue(0);
		
		Button capture = (Button)findViewById(R.id.capture);
		capture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Once the row count is above 30, capture is not called and nothing is stored.
				if (jumlah_data > 30)
				{
					Toast.makeText(getApplicationContext(), "data is maximum", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Live fields without a frame yet store nothing and leave the counter as it was.
					try { capture(); } catch (NumberFormatException e) { return; }
				}
			
				jumlah_data++;
			}
			
		});
		
		Button read = (Button)findViewById(R.id.read);
		read.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// bisa_buka turns 1 when the listener sees a header, and nothing in this class
				// sets it back to 0. The table therefore opens only before the first frame of this
				// visit.
				if (bisa_buka == 0)
				{
					if (bluetooth.isEnabled())
					{
						try 
						{
							// The sleep runs on the UI thread and holds it for 700 ms before the
							// table opens. It is skipped once resets no longer act.
							if (nyambung < 10)
							{
								resetConnection();
					   			Thread.sleep(700);
							}
			
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					Intent myIntent = new Intent(v.getContext(), RunTable.class);
					startActivityForResult(myIntent, 0);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "please back to main menu, capture table cannot open in run mode", Toast.LENGTH_LONG).show();
				}
			}
		});

    	
		Button logger = (Button)findViewById(R.id.btn_logger);
		logger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The label text doubles as the logger state, so any text other than exactly "OFF"
				// is treated as on and switched off.
				if (logger1.getText().toString().equals("OFF"))
				{
					logger1.setText("ON");
					// Arming clears both the in-memory log and db_log so positions restart at 1.
					StaticClass1.data_logger.clear();
					
					db_log.deleteAllData();
					
					jumlah_rekaman = 1;
					
					// rekam only arms recording; the next header sets mulai_rekam, so a log always
					// begins at the first value of a frame.
					rekam = 1;
				}
				else
				{
					logger1.setText("OFF");
					rekam = 0;
					// Clearing mulai_rekam stops appends at once, even in the middle of a frame.
					mulai_rekam = 0;
					jumlah_rekaman = 1;
				}
				
			}
		});
		
		////////////////////////////////////////////////////////////////////////////
		//cancel
		ImageButton top = (ImageButton)findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
					if (bluetooth.isEnabled())
					{
						try 
						{
							if (nyambung < 10)
							{
								resetConnection();
					   			Thread.sleep(200);
							}
						} catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
					// Returns RESULT_OK with an empty intent to whatever started this activity.
					Intent intent=new Intent();
				    setResult(RESULT_OK,intent);
					finish();
			}
		});
		
    }//end of oncreate
    
	public void getInit() 
	{
    	// Empties the current list object in place, then replaces the reference with what db
    	// returns.
    	StaticClass1.listNilai1.clear();
    	StaticClass1.listNilai1 = db.getAllData();
    	// A null from db becomes an empty list, so the size() calls in onCreate and capture still
    	// work.
    	if(StaticClass1.listNilai1==null) {
    		StaticClass1.listNilai1 = new ArrayList<Nilai1>();  	
    	}
	}
	
	/**
	 * Reads the seven live fields, rounds rpm and tps to table steps, and stores one row. Parse
	 * errors surface as NumberFormatException, which the capture button catches.
	 */
	public void capture()
	{
		// Positions are 1-based and run on across rows: with 14 values stored, awal is 15 and this
		// row takes positions 15 to 21.
		int awal = StaticClass1.listNilai1.size() + 1;
		
		TextView tps 		= (TextView)findViewById(R.id.tps1);
		TextView rpm 		= (TextView)findViewById(R.id.rpm1);
		TextView fuel 		= (TextView)findViewById(R.id.fuel1);
		TextView base 		= (TextView)findViewById(R.id.base1);
		TextView injector_t = (TextView)findViewById(R.id.injector_timing1);
        TextView ignition_t = (TextView)findViewById(R.id.ignition_timing1);
        TextView afr 		= (TextView)findViewById(R.id.afr1);
        
        // parseInt rejects any text that is not a whole number, such as an empty view before the
        // first frame.
        int tps1 = Integer.parseInt(tps.getText().toString());
        int rpm1 = Integer.parseInt(rpm.getText().toString());
        
        String fuelText			= fuel.getText().toString();
        String fuel_data		= fuelText.replaceAll("%", "");
        String base_data		= base.getText().toString();
        String injector_data	= injector_t.getText().toString();
        String ignition_data	= ignition_t.getText().toString();
        String afr_data			= afr.getText().toString();
        
        
        // Snaps rpm to the nearest multiple of 250 from 1000 to 16000, with halfway values
        // rounding up. For example, 3400 falls in 3375–3625 and becomes 3500, 900 becomes 1000,
        // and 17000 becomes 16000. Each result lies inside its own band, so later tests leave it
        // unchanged. Negative values match no band and stay as they are.
        if ((rpm1 >= 0) 		 && (rpm1 < 1125)){rpm1 = 1000;}
        if ((rpm1 >= 1125) 		 && (rpm1 < 1375)){rpm1 = 1250;}
        if ((rpm1 >= 1375) 		 && (rpm1 < 1625)){rpm1 = 1500;}
        if ((rpm1 >= 1625) 		 && (rpm1 < 1875)){rpm1 = 1750;}
        if ((rpm1 >= 1875) 		 && (rpm1 < 2125)){rpm1 = 2000;}
        if ((rpm1 >= 2125) 		 && (rpm1 < 2375)){rpm1 = 2250;}
        if ((rpm1 >= 2375) 		 && (rpm1 < 2625)){rpm1 = 2500;}
        if ((rpm1 >= 2625) 		 && (rpm1 < 2875)){rpm1 = 2750;}
        if ((rpm1 >= 2875) 		 && (rpm1 < 3125)){rpm1 = 3000;}
        if ((rpm1 >= 3125) 		 && (rpm1 < 3375)){rpm1 = 3250;}
        if ((rpm1 >= 3375) 		 && (rpm1 < 3625)){rpm1 = 3500;}
        if ((rpm1 >= 3625) 		 && (rpm1 < 3875)){rpm1 = 3750;}
        if ((rpm1 >= 3875) 		 && (rpm1 < 4125)){rpm1 = 4000;}
        if ((rpm1 >= 4125) 		 && (rpm1 < 4375)){rpm1 = 4250;}
        if ((rpm1 >= 4375) 		 && (rpm1 < 4625)){rpm1 = 4500;}
        if ((rpm1 >= 4625) 		 && (rpm1 < 4875)){rpm1 = 4750;}
        if ((rpm1 >= 4875) 		 && (rpm1 < 5125)){rpm1 = 5000;}
        if ((rpm1 >= 5125) 		 && (rpm1 < 5375)){rpm1 = 5250;}
        if ((rpm1 >= 5375) 		 && (rpm1 < 5625)){rpm1 = 5500;}
        if ((rpm1 >= 5625) 		 && (rpm1 < 5875)){rpm1 = 5750;}
        if ((rpm1 >= 5875) 		 && (rpm1 < 6125)){rpm1 = 6000;}
        if ((rpm1 >= 6125) 		 && (rpm1 < 6375)){rpm1 = 6250;}
        if ((rpm1 >= 6375) 		 && (rpm1 < 6625)){rpm1 = 6500;}
        if ((rpm1 >= 6625) 		 && (rpm1 < 6875)){rpm1 = 6750;}
        if ((rpm1 >= 6875) 		 && (rpm1 < 7125)){rpm1 = 7000;}
        if ((rpm1 >= 7125) 		 && (rpm1 < 7375)){rpm1 = 7250;}
        if ((rpm1 >= 7375) 		 && (rpm1 < 7625)){rpm1 = 7500;}
        if ((rpm1 >= 7625) 		 && (rpm1 < 7875)){rpm1 = 7750;}
        if ((rpm1 >= 7875) 		 && (rpm1 < 8125)){rpm1 = 8000;}
        if ((rpm1 >= 8125) 		 && (rpm1 < 8375)){rpm1 = 8250;}
        if ((rpm1 >= 8375) 		 && (rpm1 < 8625)){rpm1 = 8500;}
        if ((rpm1 >= 8625) 		 && (rpm1 < 8875)){rpm1 = 8750;}
        if ((rpm1 >= 8875) 		 && (rpm1 < 9125)){rpm1 = 9000;}
        if ((rpm1 >= 9125) 		 && (rpm1 < 9375)){rpm1 = 9250;}
        if ((rpm1 >= 9375) 		 && (rpm1 < 9625)){rpm1 = 9500;}
        if ((rpm1 >= 9625) 		 && (rpm1 < 9875)){rpm1 = 9750;}
        if ((rpm1 >= 9875) 		 && (rpm1 < 10125)){rpm1 = 10000;}
        if ((rpm1 >= 10125) 	 && (rpm1< 10375)){rpm1 = 10250;}
        if ((rpm1 >= 10375) 	 && (rpm1< 10625)){rpm1 = 10500;}
        if ((rpm1 >= 10625) 	 && (rpm1< 10875)){rpm1 = 10750;}
        if ((rpm1 >= 10875) 	 && (rpm1< 11125)){rpm1 = 11000;}
        if ((rpm1 >= 11125) 	 && (rpm1< 11375)){rpm1 = 11250;}
        if ((rpm1 >= 11375) 	 && (rpm1< 11625)){rpm1 = 11500;}
        if ((rpm1 >= 11625) 	 && (rpm1< 11875)){rpm1 = 11750;}
        if ((rpm1 >= 11875) 	 && (rpm1< 12125)){rpm1 = 12000;}
        if ((rpm1 >= 12125) 	 && (rpm1< 12375)){rpm1 = 12250;}
        if ((rpm1 >= 12375) 	 && (rpm1< 12625)){rpm1 = 12500;}
        if ((rpm1 >= 12625) 	 && (rpm1< 12875)){rpm1 = 12750;}
        if ((rpm1 >= 12875) 	 && (rpm1< 13125)){rpm1 = 13000;}
        if ((rpm1 >= 13125) 	 && (rpm1< 13375)){rpm1 = 13250;}
        if ((rpm1 >= 13375) 	 && (rpm1< 13625)){rpm1 = 13500;}
        if ((rpm1 >= 13625) 	 && (rpm1< 13875)){rpm1 = 13750;}
        if ((rpm1 >= 13875) 	 && (rpm1< 14125)){rpm1 = 14000;}
        if ((rpm1 >= 14125) 	 && (rpm1< 14375)){rpm1 = 14250;}
        if ((rpm1 >= 14375) 	 && (rpm1< 14625)){rpm1 = 14500;}
        if ((rpm1 >= 14625) 	 && (rpm1< 14875)){rpm1 = 14750;}
        if ((rpm1 >= 14875) 	 && (rpm1< 15125)){rpm1 = 15000;}
        if ((rpm1 >= 15125) 	 && (rpm1< 15375)){rpm1 = 15250;}
        if ((rpm1 >= 15375) 	 && (rpm1< 15625)){rpm1 = 15500;}
        if ((rpm1 >= 15625) 	 && (rpm1< 15875)){rpm1 = 15750;}
        if ((rpm1 >= 15875 )){rpm1 = 16000;}
        
        
        // Snaps tps to steps of 5 from 5 to 90. Zero is kept, 1–2 give 2, and 96 upward gives 100.
        // For example, 44 becomes 45, and 93 becomes 90 because the 88–95 band is wider than the
        // rest.
        if ((tps1 == 0)								){tps1 = 0;}
        if ((tps1 >= 1) 	&& (tps1 < 3))		{tps1 = 2;}
        if ((tps1 >= 3)		&& (tps1 <= 7))		{tps1 = 5;}
        if ((tps1 >= 8) 	&& (tps1 <= 12))	{tps1 = 10;}
        if ((tps1 >= 13) 	&& (tps1 <= 17))	{tps1 = 15;}
        if ((tps1 >= 18) 	&& (tps1 <= 22))	{tps1 = 20;}
        if ((tps1 >= 23) 	&& (tps1 <= 27))	{tps1 = 25;}
        if ((tps1 >= 28) 	&& (tps1 <= 32))	{tps1 = 30;}
        if ((tps1 >= 33) 	&& (tps1 <= 37))	{tps1 = 35;}
        if ((tps1 >= 38) 	&& (tps1 <= 42))	{tps1 = 40;}
        if ((tps1 >= 43) 	&& (tps1 <= 47))	{tps1 = 45;}
        if ((tps1 >= 48) 	&& (tps1 <= 52))	{tps1 = 50;}
        if ((tps1 >= 53) 	&& (tps1 <= 57))	{tps1 = 55;}
        if ((tps1 >= 58) 	&& (tps1 <= 62))	{tps1 = 60;}
        if ((tps1 >= 63) 	&& (tps1 <= 67))	{tps1 = 65;}
        if ((tps1 >= 68) 	&& (tps1 <= 72))	{tps1 = 70;}
        if ((tps1 >= 73) 	&& (tps1 <= 77))	{tps1 = 75;}
        if ((tps1 >= 78) 	&& (tps1 <= 82))	{tps1 = 80;}
        if ((tps1 >= 83) 	&& (tps1 <= 87))	{tps1 = 85;}
        if ((tps1 >= 88) 	&& (tps1 <= 95))	{tps1 = 90;}
        if ((tps1 >= 96))						{tps1 = 100;}
        
		// A row is always seven entries in this order: tps, rpm, fuel, afr, base, injector timing,
		// ignition timing. The division by seven in onCreate relies on that count.
		Nilai1 nilaitps 			= new Nilai1();
		Nilai1 nilairpm 			= new Nilai1();
		Nilai1 nilaifuel 			= new Nilai1();
		Nilai1 nilaibase 			= new Nilai1();
		Nilai1 nilaiinjector 		= new Nilai1();
		Nilai1 nilaiignition 		= new Nilai1();
		Nilai1 nilaiafr 			= new Nilai1();

		nilaitps.setNilai(tps1);
		nilaitps.setPosisi(awal);
		StaticClass1.listNilai1.add(nilaitps);
		db.addDataInt(tps1, awal);
			
		nilairpm.setNilai(rpm1);
		nilairpm.setPosisi(awal + 1);
		StaticClass1.listNilai1.add(nilairpm);
		db.addDataInt(rpm1, awal + 1);
		
		// db stores an integer parse for fuel and injector timing, so those two must be whole
		// numbers. afr, base and ignition may carry decimals.
		nilaifuel.setNilai(Double.parseDouble(fuel_data));
		nilaifuel.setPosisi(awal + 2);
		StaticClass1.listNilai1.add(nilaifuel);
		db.addDataInt(Integer.parseInt(fuel_data), awal + 2);
			
		nilaiafr.setNilai(Double.parseDouble(afr_data));
		nilaiafr.setPosisi(awal + 3);
		StaticClass1.listNilai1.add(nilaiafr);
		db.addDataDouble(Double.parseDouble(afr_data), awal + 3);
		
		nilaibase.setNilai(Double.parseDouble(base_data));
		nilaibase.setPosisi(awal + 4);
		StaticClass1.listNilai1.add(nilaibase);
		db.addDataDouble(Double.parseDouble(base_data), awal + 4);
			
		nilaiinjector.setNilai(Double.parseDouble(injector_data));
		nilaiinjector.setPosisi(awal + 5);
		StaticClass1.listNilai1.add(nilaiinjector);
		db.addDataInt(Integer.parseInt(injector_data), awal + 5);
			
		nilaiignition.setNilai(Double.parseDouble(ignition_data));
		nilaiignition.setPosisi(awal + 6);
		StaticClass1.listNilai1.add(nilaiignition);
		db.addDataDouble(Double.parseDouble(ignition_data), awal + 6);
			
		Toast.makeText(getApplicationContext(), "captured", Toast.LENGTH_SHORT).show();
        
	}
	
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * These are written by the connect thread and the listener, and cleared by resetConnection on
	 * the UI thread.
	 */
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;

	@Override
    protected void onResume() 
	{
    	super.onResume();
    	
    	// Each resume with Bluetooth on starts a new connect; connect closes any earlier socket
    	// first.
    	if (bluetooth.isEnabled())
    	{
        	LoadPreferences();
    	}
    }
	
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    if (bluetooth.isEnabled())
	    {
	    	try 
	    	{
	    		// Teardown runs after super.onDestroy and holds the UI thread for 700 ms.
	    		if (nyambung < 10)
    			{
	    			resetConnection();
		   			Thread.sleep(700);
	   			}
	    	} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    
	}
	
	/**
	 * nyambung belongs to this visit; each reset raises it and each link made sets it back to 1.
	 * Resets take effect while it is under 10. Streams are closed before the socket, and close
	 * errors are ignored.
	 */
	private void resetConnection()
	{
		// Raising nyambung also ends the listener, whose loop runs only while nyambung equals 1.
		// The pause that follows gives it a chance to see the change before its stream is closed.
		if (nyambung < 10)
		{
			nyambung++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e) {}
				inputStream = null;	
			}
			
			if (outputStream != null)
			{
				try {
					outputStream.close();
				} catch (Exception e) {}
				outputStream = null;
			}
			
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (Exception e) {}
				socket = null;
			}
		}
		
	}
	
	private void LoadPreferences()
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The device address is stored under the key string BluetoothDevice.EXTRA_DEVICE.
		final String upaya = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(upaya);

		// socket.connect blocks until the link is made or fails, so it runs off the UI thread.
		new Thread()
		{
			@Override 
        	public void run()
			{
				connect(perangkat);
			}
		}.start();
	}
	
	protected void connect(BluetoothDevice device)
	{
		try
		{
			// Closes the link of an earlier resume and pauses, so the device can take the new one.
			// Uses the standard Serial Port Profile UUID. A failed connect is reset, which closes
			// the half-made socket and raises nyambung, and no listener starts.
			if (socket != null)
			{
				resetConnection();
				Thread.sleep(200);
			}
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			socket.connect();
			nyambung = 1;
			// A Thread runs only once, so each link gets a fresh one.
			new Thread(_serverWorker).start();
		} 
		catch (IOException | InterruptedException e) 
		{
			resetConnection();
		}	
	}
	
	/**
	 * The Handler is built with the activity on the main thread, so every Runnable posted to it
	 * runs on the UI thread, where views may be touched.
	 */
	private Handler _handler = new Handler();
	/**
	 * Never started itself; connect passes it as the Runnable of a new Thread for each link.
	 */
	private Thread _serverWorker = new Thread() 
	{
		public void run() 
		{
			listen();
		}
	};
	
	/**
	 * Busy-polls the socket's input stream, cuts it into tokens, and posts each token to the UI
	 * thread, where posisi decides which field the token fills.
	 */
	protected void listen() 
	{
		// Parse state starts fresh per link, so a partial token left from an earlier link is
		// dropped.
		stopWorker = false;
		readBufferPosition = 0;
        readBuffer = new byte[1024];
        // This listener's own link, since resetConnection may null the field from the UI thread.
        BluetoothSocket link = socket;
        // The loop does not sleep between polls. It ends on interrupt, on an IOException, or when
        // a reset raises nyambung above 1.
        while (!Thread.currentThread().isInterrupted() && !stopWorker && nyambung == 1 && link != null) 
        {
            try 
            {
            	// Kept in the field as well, so resetConnection can close it.
            	InputStream stream = inputStream = link.getInputStream();
                int bytesAvailable = stream.available();  
                if (bytesAvailable > 0) 
                {                    	
                	byte[] packetBytes = new byte[bytesAvailable];
                	stream.read(packetBytes);
                	
                    for (int i = 0; i < bytesAvailable; i++) 
                    {
                        byte b = packetBytes[i];

                        // Both delimiters end a token: "A603;1200\n" yields "A603" and then
                        // "1200". Two delimiters in a row post an empty token.
                        if (b == '\n'  || b == ';')
                        {
							byte[] encodedBytes = new byte[readBufferPosition];
							System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
							// data is final and copied out of readBuffer, so the posted Runnable
							// keeps this token while the buffer is reused.
							final String data = new String(encodedBytes, "US-ASCII");
							readBufferPosition = 0;

							_handler.post(new Runnable() 
				        	{
				        		public void run() 
				        		{
									// posisi is read and changed only inside these posts on the UI
									// thread, so tokens are handled in arrival order. Case 0 waits
									// for the header, and cases 1 to 10 take tps, battery voltage,
									// i_core, rpm, temperature, fuel, afr, base, injector timing
									// and ignition timing.
									switch (posisi)
									{
										case 0:
											// Any other token at this point is dropped, which puts
											// the parser back in step after a lost token.
											if (data.equals("A603"))
											{
												posisi = 1;
												bisa_buka = 1;
												
												if (rekam == 1)
													mulai_rekam = 1;
											}
											else
												posisi = 0;
											break;
										case 1:
											
											posisi = 2;	
											TextView tps = (TextView)findViewById(R.id.tps1);
											tps.setText(data);
											// Each logged value takes the next position. Logging
											// halts once jumlah_rekaman reaches 32401, after 32400
											// values, which is 3600 frames of nine logged fields.
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaitps = new Nilai1();
												nilaitps.setNilai(Double.parseDouble(data));
												nilaitps.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaitps);
												// The db write parses an integer, so this value must
												// be a whole number.
												db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											break;
										case 2:
											
											posisi = 3;
											TextView vbat = (TextView)findViewById(R.id.vbat1);
											vbat.setText(data + "V");
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaibatt = new Nilai1();
												nilaibatt.setNilai(Double.parseDouble(data));
												nilaibatt.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaibatt);
												db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											break;
										case 3:
											
											posisi = 4;
											TextView i_core = (TextView)findViewById(R.id.i_core1);
											i_core.setText(data);
											
											// The only frame value not logged. It is saved under
											// "core1" each frame, using the sharedPreferences that
											// LoadPreferences sets before any connection.
											SavePreferences("core1", data);
											
											break;
										case 4:
											posisi = 5;
											
											TextView rpm = (TextView)findViewById(R.id.rpm1);
											rpm.setText(data);
											
											// The gauge works in thousands: "6500" sets 6.5.
											mGaugeView1.setTargetValue(Float.parseFloat(data) / 1000);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilairpm = new Nilai1();
												nilairpm.setNilai(Double.parseDouble(data));
												nilairpm.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilairpm);
												db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 5:
											posisi = 6;					
																		
											TextView temp = (TextView)findViewById(R.id.etemp1);
											// Temperature arrives in tenths: "853" shows as "85.3
											// C". The list stores 85.3, while db_log below stores
											// the raw 853.
											double data_temp1 = Double.parseDouble(data) / 10;
											
											String tampil = formatOneDecimal(data_temp1);
											
											temp.setText(tampil + " C");
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaitemp = new Nilai1();
												nilaitemp.setNilai(data_temp1);
												nilaitemp.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaitemp);
												db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 6:
											posisi = 7;
											
											TextView fuel = (TextView)findViewById(R.id.fuel1);
											fuel.setText(data);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaifuel = new Nilai1();
												nilaifuel.setNilai(Double.parseDouble(data));
												nilaifuel.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaifuel);
												db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 7:
											posisi = 8;
											
											TextView afr = (TextView)findViewById(R.id.afr1);
											afr.setText(data);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaiafr = new Nilai1();
												nilaiafr.setNilai(Double.parseDouble(data));
												nilaiafr.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaiafr);
												db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 8:
											posisi = 9;
											
											TextView base = (TextView)findViewById(R.id.base1);
											base.setText(data);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaibase = new Nilai1();
												nilaibase.setNilai(Double.parseDouble(data));
												nilaibase.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaibase);
												db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 9:
											posisi = 10;
											
											TextView injector_t = (TextView)findViewById(R.id.injector_timing1);
											injector_t.setText(data);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaiinjector = new Nilai1();
												nilaiinjector.setNilai(Double.parseDouble(data));
												nilaiinjector.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaiinjector);
												db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
											
											break;
										case 10:
											// Returning to 0 means the next token must be a header
											// again.
											posisi = 0;
											
											TextView ignition_t = (TextView)findViewById(R.id.ignition_timing1);
											ignition_t.setText(data);
											
											if (mulai_rekam == 1 && jumlah_rekaman < 32401)
											{
												Nilai1 nilaiignition = new Nilai1();
												nilaiignition.setNilai(Double.parseDouble(data));
												nilaiignition.setPosisi(jumlah_rekaman);
												StaticClass1.data_logger.add(nilaiignition);
												db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
												jumlah_rekaman++;
											}
																				
											break;
									}
				        		}
				        	});
						} 
						else if (readBufferPosition < readBuffer.length)
						{
                        	readBuffer[readBufferPosition++] = b;
                    	}
                  	}
				}
			}
			catch (IOException e)
			{
				// Only the loop stops here; the socket stays open until a later resetConnection.
				stopWorker = true;
			}
        }
	}
	
	/**
	 * Frame position: 0 waits for the header, and 1 to 10 name the value expected next.
	 */
	int posisi = 0;
	
	double rpm1 = 1000;
    double tps = 5;
    
    int jumlah_data = 0;
    
    /**
     * Set by the logger button; it arms recording but does not start it.
     */
    int rekam = 0;
    /**
     * 1 while values are being appended; set by the first header after arming.
     */
    int mulai_rekam = 0;
    /**
     * Next log position, from 1.
     */
    int jumlah_rekaman = 1;
    
    /**
     * Becomes 1 at the first header and then blocks the table button.
     */
    int bisa_buka = 0;
    
    /**
     * One decimal with grouping, using default-locale symbols and half-even rounding: 1234.56
     * formats as "1,234.6" in an English locale.
     */
    private static final DecimalFormat oneDecimal = new DecimalFormat("#,##0.0");
    
    public static String formatOneDecimal(double nilai)
	{
		return oneDecimal.format(nilai);
	}
    
    private void SavePreferences(String key, String value)
    {
		// commit writes synchronously, once per frame, on the UI thread.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
    
}
