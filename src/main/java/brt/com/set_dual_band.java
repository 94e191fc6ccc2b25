/*
 * Lets the user edit two sets of four numeric values, one set per channel, stores them in the
 * default shared preferences and sends them as one text line over a Bluetooth RFCOMM link. Each
 * resume reloads the stored values into the fields and then opens the link on a background thread.
 * connect then starts listen on a reader thread, which splits incoming bytes at each newline and
 * posts each line to the UI thread through _handler. The set button calls kirim, which saves the
 * fields and writes the line only while nyambung is 1. The back and top buttons and onDestroy call
 * resetConnection before leaving, and keadaan is reset to 0 before each send so that listen
 * reports at most one failure per send.
 */
package brt.com;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class set_dual_band extends Activity {	
	 
	
	 /**
	  * Key names that match the literal keys kirim saves to and LoadPreferences reads from; the
	  * suffix 1 or 2 picks the set.
	  */
	 public static final String b_c1 = "b_c1";
	 public static final String f_c1 = "f_c1";
	 public static final String ig_c1 = "ig_c1";
	 public static final String it_c1 = "it_c1";
	 public static final String b_c2 = "b_c2";
	 public static final String f_c2 = "f_c2";
	 public static final String ig_c2 = "ig_c2";
	 public static final String it_c2 = "it_c2";
	
	 public static final String MyPREFERENCES = "MyPrefs" ;
	 public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	 SharedPreferences sharedpreferences;
	 /**
	  * Eight input fields, two of each kind: the fields ending in 1 form the first set and those
	  * ending in 2 the second, and kirim sends both sets in one line.
	  */
	 EditText F1, F2, IT1, IT2, INJ1, INJ2, BM1, BM2;

	 /**
	  * Shared by every method here: connect replaces the socket, listen and kirim fill the
	  * streams, and resetConnection closes all three and nulls them.
	  */
	 private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	 private BluetoothSocket socket = null;
	 private OutputStream outputStream = null;
	 private InputStream inputStream = null;
	 /**
	  * Built on the main thread along with the activity, so runnables that the reader thread posts
	  * run on the main thread, where a Toast may be shown.
	  */
	 private Handler _handler = new Handler();
	 
	 
	 
	 
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.set_dual_band);	
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			F1 = (EditText) findViewById(R.id.F1);
			F2 = (EditText) findViewById(R.id.F2);
			
			IT1 = (EditText) findViewById(R.id.IT1);
			IT2 = (EditText) findViewById(R.id.IT2);
			INJ1 = (EditText) findViewById(R.id.INJ1);
			INJ2 = (EditText) findViewById(R.id.INJ2);
			BM1 = (EditText) findViewById(R.id.BM1);
			BM2 = (EditText) findViewById(R.id.BM2);
			
		
			   
			  

			 
			  ImageButton back = (ImageButton)findViewById(R.id.back);
				back.setOnClickListener(new View.OnClickListener(){
					public void onClick(View view){	
						
						
						
					   // The link is closed and given 700 ms only when Bluetooth is on and a link
					   // is open; either way the caller then gets RESULT_OK with an empty intent
					   // and the activity finishes.
					   if(bluetooth.isEnabled())
					   {
							       try 
							       {
									    if (nyambung==1)
									    {
									    	resetConnection();
										    Thread.sleep(700);
								    	  }
									  } 
							      catch (InterruptedException e) 
							         {
										e.printStackTrace();
								     }
							      
						}
					   
					   Intent intent = new Intent();
					 		setResult(Activity.RESULT_OK, intent);
					 		finish();
					}
					
				});
				
				ImageButton top = (ImageButton)findViewById(R.id.top);
				top.setOnClickListener(new View.OnClickListener(){
					public void onClick(View view){	
						
						 // Same shutdown as the back button, followed by a start of main1 with
						 // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing
						 // main1 in the task.
						 if(bluetooth.isEnabled())
						   {
								       try 
								       {
										    if (nyambung==1)
										    {
										    	resetConnection();
											    Thread.sleep(700);
									    	  }
										  } 
								      catch (InterruptedException e) 
								         {
											e.printStackTrace();
									     }
								      
							}
						 
						 Intent intent = new Intent();
				 		setResult(Activity.RESULT_OK, intent);
				 		finish();
						
					   Context context = view.getContext();					
		               Intent intenttop = new Intent(context, main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		               startActivity(intenttop);
		               
			}
			
		});


				
			Button set1 = (Button) findViewById(R.id.set);
			set1.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View c) 
				{

				 // Sending needs Bluetooth on; keadaan goes to 0 first so that listen may show one
				 // failure toast for this send.
				 if(bluetooth.isEnabled()==true)
			   	  {         
					 keadaan=0;
					 kirim();	 
			   	  }
					
					
				}
			});	
			
			

			

					
	 }
	 
	 /**
	  * Writes one string to the app's default shared preferences; commit writes synchronously, so
	  * each key is stored before the call returns.
	  */
	 private void SavePreferences(String key, String value)
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	 
		@Override
		protected void onResume() 
		{
			super.onResume();	
			
			// Runs on every resume, so coming back to this page both refreshes the fields and
			// opens a new link.
			LoadPreferences();
		}
		
		@Override
	 	protected void onDestroy() 
	 	{
	    super.onDestroy();
	    
	    	   // The link is closed only if one is open; the 700 ms wait comes on top of the 200
	    	   // ms pause inside resetConnection.
	    	   if(bluetooth.isEnabled()==true)
	    	      {
						       try 
						    	{
								    if (nyambung==1)
								    {
								    	resetConnection();
									    Thread.sleep(700);
							    	  }
								  } 
						      catch (InterruptedException e) 
						         {
									e.printStackTrace();
							     }
						      
			    }
				
	 	}

		/**
		 * Called on the background thread that LoadPreferences starts, because socket.connect
		 * blocks until the link is made or fails. On failure nyambung stays 0, so no reader starts
		 * and kirim sends nothing.
		 */
		protected void connect(BluetoothDevice device)
		{
			
			try 
			{
				// A link left from an earlier resume is closed first and given 700 ms to go.
				if (nyambung==1)
				{
					resetConnection();
					Thread.sleep(700);
				}
				// The UUID of the standard Bluetooth Serial Port Profile.
				socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));  
				socket.connect();
				nyambung = 1;
				// A Thread runs only once, so each connect starts the reader on a fresh one.
				new Thread(_serverWorker).start();
				
			} 
			catch (IOException | InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * State owned by listen: stopWorker ends the loop after a read error, and readBuffer holds
		 * the bytes of the line being built.
		 */
		volatile boolean stopWorker;
		byte[] readBuffer;
		int readBufferPosition;
		Thread workerThread;

		/**
		 * Never started itself; connect wraps it as the Runnable of a new Thread, whose run calls
		 * this run and so listen.
		 */
		private Thread _serverWorker = new Thread()
		{
			public void run(){
				listen();
			}
		};
		
		/**
		 * Polls available and reads only what has arrived, so the loop keeps spinning without
		 * blocking until nyambung drops to 0, the thread is interrupted or a read fails.
		 */
		protected void listen()
		{
			stopWorker = false;
			// The socket is read once: resetConnection may null the field while this loop runs.
			BluetoothSocket sambungan = socket;
			readBufferPosition = 0;
			readBuffer = new byte[1024];
			
			while(!Thread.currentThread().isInterrupted() && !stopWorker  && (nyambung==1))
			{
				try 
				{

					// Stored in the field on every pass so that resetConnection can close it.
					inputStream = sambungan.getInputStream();
					int bytesAvailable = inputStream.available();                                              
					if(bytesAvailable > 0)
					{
						byte[] packetBytes = new byte[bytesAvailable];
						inputStream.read(packetBytes);                               
						for(int i=0;i<bytesAvailable;i++)
						{
							byte b = packetBytes[i];		
							// A newline ends a line: the bytes gathered so far become a US-ASCII
							// string and the buffer restarts at 0. For example, the bytes 1 A 0 0
							// CR LF give the string 1A00 plus CR, and the CR is stripped on the
							// main thread.
							if(b == '\n')
							{
								byte[] encodedBytes = new byte[readBufferPosition];
								System.arraycopy(readBuffer, 0, encodedBytes, 0,encodedBytes.length);
								final String data = new String(encodedBytes, "US-ASCII");
								readBufferPosition = 0;
								
								_handler.post(new Runnable(){
									@Override
									public void run(){	
										String reply = data.replaceAll("\\n", "");
										reply = reply.replaceAll("\\r", "");
										// A reply of 1A00 shows data saved. Any other line shows
										// failed to send only while keadaan is 0; setting it to 1
										// silences later lines until the next send resets it.
										if (reply.equals("1A00")){
											Toast.makeText(getApplicationContext(), "data saved", Toast.LENGTH_SHORT).show();
										}
										else if(keadaan==0){
											Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
											keadaan=1;
										}
									}
								});
							}
							else
							{
								// Bytes past the 1024th in one line are dropped, so an overlong
								// line arrives cut to its first 1024 bytes.
								if(readBufferPosition < readBuffer.length)
								{
									readBuffer[readBufferPosition++] = b;
								}
							}
						}
					}
					
					
				} 
				catch (IOException ex) 
				{
					stopWorker = true;
				}
			}
		}
    
		/**
		 * All eight fields are saved before the link is checked, so the values are stored even
		 * when nothing is sent. The IT fields go to the ig keys and the INJ fields to the it keys,
		 * which is how LoadPreferences reads them back.
		 */
		public void kirim(){	
			
			String nilai_F1 = F1.getText().toString();								
			String nilai_IT1 = IT1.getText().toString();
			String nilai_INJ1 = INJ1.getText().toString();
			String nilai_BM1 = BM1.getText().toString();		
			
			SavePreferences("f_c1", nilai_F1);
			SavePreferences("ig_c1", nilai_IT1);
			SavePreferences("it_c1", nilai_INJ1);
			SavePreferences("b_c1", nilai_BM1);			
				
 			
 			String nilai_F2 = F2.getText().toString();								
			String nilai_IT2 = IT2.getText().toString();
			String nilai_INJ2 = INJ2.getText().toString();
			String nilai_BM2 = BM2.getText().toString();		
				
			SavePreferences("f_c2", nilai_F2);
			SavePreferences("ig_c2", nilai_IT2);
			SavePreferences("it_c2", nilai_INJ2);
			SavePreferences("b_c2", nilai_BM2);
			
					
			
			
			
						
 			 
   		
			if(nyambung==1)
	 	    {
	    	String First_byte = "3607";	   		
	   		// The order on the wire is F, BM, INJ, IT for set 1 and then for set 2, joined by
	   		// semicolons. For example, F1 10, BM1 2, INJ1 5, IT1 3, F2 12, BM2 4, INJ2 6, IT2 8
	   		// gives 3607;10;2;5;3;12;4;6;8 followed by CR LF.
	   		String code = First_byte + ";" + nilai_F1 + ";" + nilai_BM1 + ";" + nilai_INJ1 + ";" + nilai_IT1 + ";" +  nilai_F2 + ";" + nilai_BM2 + ";" + nilai_INJ2 + ";" + nilai_IT2	+ "\r\n";
	   		
	   		byte[] msgBuffer = code.getBytes();	   		    		
		     try 
		     {
		      outputStream = socket.getOutputStream();					
				outputStream.write(msgBuffer);	   
			} 
		    catch (IOException e)
		    {
			    e.printStackTrace();
			    // A write error shows the same failed to send text that listen shows for an
			    // unexpected reply.
			    Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
		    }
 		  	        	
			}   	

		
		}
		/**
		 * 1 while the link is open: connect sets it once the link is made, and resetConnection sets
		 * it back to 0, which stops the reader loop and kirim's send.
		 */
		volatile int nyambung = 0;
		/**
		 * 0 after a send until listen has shown one failure toast, then 1.
		 */
		int keadaan = 0;
		/**
		 * nyambung is dropped first so that the listen loop and kirim stop, then a 200 ms pause
		 * lets the reader see it. Both streams and the socket are then closed, with close errors
		 * ignored, and each field is nulled. Calling this while nyambung is 0 does nothing.
		 */
		private void resetConnection() 
		{
			 if(nyambung==1)
	  	      {
					nyambung= 0;
					try {
						Thread.sleep(200);
						} 
					catch (InterruptedException e1) 
					   {
							e1.printStackTrace();
					    }
									
					
			  		  if (inputStream != null)
			          {
			            try {inputStream.close();} catch (Exception e) {}
			            inputStream = null;
			          }
			  		                  
			          if (outputStream != null)
			          {
			            try {outputStream.close();} catch (Exception e) {}
			            outputStream = null;
			          }
			                  
			          if (socket != null)
			          {
			            try {socket.close();} catch (Exception e) {}
			            socket = null;
			          }
	      }
		 }
		
		
		
		
		
		private void LoadPreferences()
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The address of the device to connect to, stored under the EXTRA_DEVICE key, with
			// rame as the default when none is stored.
			String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE,"rame");
			
		    
			String nilai_F1= sharedPreferences.getString("f_c1", "f_c11");
			String nilai_BM1= sharedPreferences.getString("b_c1", "b_c11");
			String nilai_IT1= sharedPreferences.getString("ig_c1", "ig_c11");
			String nilai_INJ1= sharedPreferences.getString("it_c1", "it_c11");
			String nilai_F2= sharedPreferences.getString("f_c2","f_c21");
			String nilai_BM2= sharedPreferences.getString("b_c2", "b_c21");
			String nilai_IT2= sharedPreferences.getString("ig_c2", "ig_c21");
			String nilai_INJ2= sharedPreferences.getString("it_c2","it_c21");
			
			// Upper bounds for the filters. Each pair of fields shares one bound: F uses
			// fuel_mem_max, BM base_mem_max, IT it_mem_max and INJ ig_mem_max, each paired with a
			// lower bound of 1.
			String fuel_max= sharedPreferences.getString("fuel_mem_max", "fuel_mem_max1");
			String base_map_max= sharedPreferences.getString("base_mem_max", "base_mem_max1");
			String ignition_max= sharedPreferences.getString("ig_mem_max", "ig_mem_max1");
			String injector_max= sharedPreferences.getString("it_mem_max", "it_mem_max1");
			
			F1.setText(nilai_F1);
			F1.setFilters(new InputFilter[]{ new range1("1", fuel_max)});
			IT1.setText(nilai_IT1);
			IT1.setFilters(new InputFilter[]{ new range1("1", injector_max)});
			BM1.setText(nilai_BM1);
			BM1.setFilters(new InputFilter[]{ new range1("1", base_map_max)});
			INJ1.setText(nilai_INJ1);
			INJ1.setFilters(new InputFilter[]{ new range1("1", ignition_max)});
			
			F2.setText(nilai_F2);
			F2.setFilters(new InputFilter[]{ new range1("1", fuel_max)});
			IT2.setText(nilai_IT2);
			IT2.setFilters(new InputFilter[]{ new range1("1", injector_max)});
			BM2.setText(nilai_BM2);
			BM2.setFilters(new InputFilter[]{ new range1("1", base_map_max)});
			INJ2.setText(nilai_INJ2);
			INJ2.setFilters(new InputFilter[]{ new range1("1", ignition_max)});
			
			// The fields are filled before the link is tried; connect blocks, so it runs on a new
			// thread and the main thread stays free.
			final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);

			new Thread() 
			{
				public void run() 
				{
					connect(perangkat);
				}
			}.start();	
			
		}		
	 

		
	}
