/*
 * Lets the user edit two settings, ti and ki, and sends them over a Bluetooth RFCOMM link as one
 * text line. Each resume fills the fields from the default shared preferences and then opens the
 * link on a background thread. connect then starts listen on a reader thread, which splits input
 * at each newline and posts each line to the UI thread through _handler. The save button checks ki
 * and calls kirim, which writes only while nyambung is 1 and stores ki as hundredths. The top
 * button and onDestroy close the link through resetConnection.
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

public class tps extends Activity {	

	/**
	 * ti gets a range1 filter with bounds 0 and 120; ki takes a signed decimal that is checked
	 * against plus or minus 1.2.
	 */
	EditText ti;
	EditText ki;

	 public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
     private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	 private BluetoothSocket socket = null;
	 private OutputStream outputStream = null;
	 private InputStream inputStream = null;
	 /**
	  * Built on the main thread along with the activity, so runnables that the reader thread posts
	  * run on the main thread, where a Toast may be shown.
	  */
	 private Handler _handler = new Handler();
	 
	 /**
	  * State owned by listen: stopWorker ends the loop after a read error, and readBuffer holds
	  * the bytes of the line being built.
	  */
	 volatile boolean stopWorker;
	 byte[] readBuffer;
	 int readBufferPosition;
	 Thread workerThread;
	 
	 
	 
	 
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tps);	
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			
			
			 
				
				ImageButton top = (ImageButton)findViewById(R.id.top);
				top.setOnClickListener(new View.OnClickListener(){
					public void onClick(View view){	
						
						
						
							// The link is closed and given 700 ms only when Bluetooth is on and a
							// link is open. Then the activity finishes with RESULT_OK, and main1
							// is started with FLAG_ACTIVITY_CLEAR_TOP.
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
				
				ti = (EditText) findViewById(R.id.ti);
				ti.setFilters(new InputFilter[]{ new range1("0", "120")});
				ki = (EditText) findViewById(R.id.ki);		
				ki.setKeyListener(SignedDecimalKeyListener1.getInstance());		
				// Runs on every focus change, whether focus is gained or lost. A value above 1.2
				// or below -1.2 is replaced by that bound with a toast, so 1.5 becomes 1.20. Empty
				// or unparsable text is left as it is.
				ki.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
			             try {

			            	 double angka = Double.parseDouble(ki.getText().toString());			            	 
			            	if(angka>1.2) {
			            		Toast.makeText(getApplicationContext(), "maximum value of ki is 1.2", Toast.LENGTH_SHORT).show();
			            	    ki.setText("1.20");			            		
			            	}
			            	else if(angka<-1.2) 
			            	{			            		
			            		Toast.makeText(getApplicationContext(), "minimum value of ki is -1.2", Toast.LENGTH_SHORT).show();
			            		ki.setText("-1.20");	
			            	}
			            	
			            } catch (NumberFormatException e) {
			                
			            }
						
					}
				});
						
				
				
				Button save_tps = (Button) findViewById(R.id.save_tps);
				save_tps.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					    float angka;
					    // Empty text or a lone minus sign is no number, so nothing is sent.
					    try { angka = Float.parseFloat(ki.getText().toString()); } catch (NumberFormatException e) { return; }
					   						    	
					   
						    
					   // 1.3 is refused here with a toast and nothing is sent, while 0.29 goes on
					   // to kirim.
					   if (angka>1.21){
						   	Toast.makeText(getApplicationContext(), "maximum value of ki is 1.2", Toast.LENGTH_SHORT).show();	
					   }
					   else if (angka<-1.21){
						    Toast.makeText(getApplicationContext(), "minimum value of ki is -1.2", Toast.LENGTH_SHORT).show();
					   }
					   else 
						   {	if(bluetooth.isEnabled())
						     {
						   	     // keadaan goes to 0 first so that listen may show one failure
						   	     // toast for this send.
						   	     keadaan=0; 
						   	 	 kirim();	
							 }
					   }
					                    	  	
				}
			});
			
			
					
	 }
	
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// Runs on every resume, so coming back to this page both refreshes the fields and
			// opens a new link.
			LoadPreferences();
		}
		
		
		
		/**
		 * 1 while the link is open: connect sets it once the link is made, and resetConnection sets
		 * it back to 0, which stops both kirim and the reader loop.
		 */
		volatile int nyambung = 0;
		/**
		 * 0 after a send until listen has shown one failure toast, then 1.
		 */
		int keadaan = 0;
		
		@Override
	 	protected void onDestroy() {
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

	 	
		private void LoadPreferences(){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The address of the device to connect to, stored under the EXTRA_DEVICE key, with
			// rame as the default when none is stored.
			final String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE,"rame");
			
			String nilai_ti = sharedPreferences.getString("ti", "ti1");	
			String nilai_ki = sharedPreferences.getString("ki", "ki1");	
			
			ti = (EditText)findViewById(R.id.ti);
			// Stored ti is shown unchanged, while stored ki is divided by 100, so a stored -50
			// shows as -0.5 and 29 as 0.29.
			ti.setText(nilai_ti);
			
			ki = (EditText)findViewById(R.id.ki);			
		
			// ki is stored as hundredths
			float ki_tampil=Float.parseFloat(nilai_ki)/100.0f;
			ki.setText(String.valueOf(ki_tampil));			
			
			// The fields are filled before the link is tried; connect blocks, so it runs on a new
			// thread and the main thread stays free.
			final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
			 new Thread(){
			        public void run() {
			            connect(perangkat);
			        }
			    }.start();	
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
		 * Nothing is built or saved unless the link is open. ti goes out as typed and ki as
		 * rounded hundredths, and both are stored before the write, so they are kept even if the
		 * write fails.
		 */
		public void kirim(){	
			
			if(nyambung==1)
	 	    {
	    	String First_byte = "3604";	   		
	   		String nilai_ti = ti.getText().toString();								
			String teks_ki = ki.getText().toString();			
			   
			   double hitung = Double.parseDouble(teks_ki);
			   // Rounded to whole hundredths (a plain cast made 0.29 * 100 = 28.999... into 28).
			   // For example -0.5 becomes -50. With ti 50 the line is 3604;50;-50 followed by CR LF.
			   int kirim_data=(int)Math.round(hitung*100);	
			   
			   String yang_dikirim = String.valueOf(kirim_data);
	   		
	   		String code = First_byte + ";" + nilai_ti + ";" + yang_dikirim  + "\r\n";
	   		
	   		byte[] msgBuffer = code.getBytes();
	   		
	   		// The stored value is the same hundredths figure that was sent, and LoadPreferences
	   		// divides it by 100 for display.
	   		SavePreferences("ki", yang_dikirim);
	   		
	   		SavePreferences("ti", nilai_ti);
	   		
	   		    		
		     try 
		     {
		        // A write error is only printed; no toast is shown.
		        outputStream = socket.getOutputStream();					
				outputStream.write(msgBuffer);	   
			} 
		    catch (IOException e)
		    {
			    e.printStackTrace();
		    }
 		  	        	
			}   	

		
		}
		
		
		/**
		 * Writes one string to the app's default shared preferences; commit writes synchronously,
		 * so each key is stored before the call returns.
		 */
		private void SavePreferences(String key, String value)
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
			}
		
		
		
		
		/**
		 * nyambung is dropped first so that the listen loop and kirim stop, then a 200 ms pause
		 * lets the reader see it. Both streams and the socket are closed, with close errors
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
						
			while(!Thread.currentThread().isInterrupted() && !stopWorker && (nyambung==1))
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
							// string and the buffer restarts at 0. The CR before the newline is
							// stripped later on the main thread.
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
		 * Never started itself; connect wraps it as the Runnable of a new Thread, whose run calls
		 * this run and so listen.
		 */
		private Thread _serverWorker = new Thread()
		{
			public void run(){
				listen();
			}
				};
				
					}
