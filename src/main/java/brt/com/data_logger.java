/*
 * Replays a stored log on three line charts (TPS, RPM, AFR), captures one logged record into a
 * shared table when a chart point is tapped, and exports the whole log to an .xls sheet. getInit
 * loads the log into the shared list StaticClass1.data_logger as a flat run of values, nine per
 * record. The playback ticks, the capture handlers and the export all index that list as record ×
 * 9 plus a field offset. Playback runs on a java.util.Timer whose ticks are posted to the UI
 * thread, so the counters that the buttons read and reset are only touched on that thread. The
 * speed buttons, stop, long press and finish all cancel the current timer, and start() builds a
 * fresh one each time because a cancelled Timer takes no new tasks.
 */
package brt.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class data_logger extends Activity {
	
	/**
	 * Shared handle to the run database; each capture writes the chosen record's seven values into
	 * it. onCreate replaces it each time.
	 */
	public static DatabaseHandlerRun db;
	/**
	 * Shared handle to the logger database. getInit reads the full log through it and the clear
	 * dialog empties it.
	 */
	public static DatabaseHandlerLogger db_log;
	
	/**
	 * Series that playback extends by one point per tick, with the record index as x. Nothing in
	 * this class clears them, so a later run adds points from x = 0 again on top of the earlier
	 * ones.
	 */
	private XYSeries xSeriesTps,xSeriesRpm,xSeriesAfr;
	/**
	 * Kept as fields because every tick moves their x window to the newest points.
	 */
	private XYMultipleSeriesRenderer multiRendererTps,multiRendererRpm,multiRendererAfr;
	/**
	 * Chart views that each tick repaints; a tap on any of them runs a capture handler.
	 */
	private GraphicalView tps,rpm,afr;
	
	Button open,forward,backward,next,startstop,file,clear;
	/**
	 * Countdown shown as minutes:seconds, first by getInit and then during playback.
	 */
	TextView waktu;
	
	/**
	 * Count of values, not records, in StaticClass1.data_logger; getInit sets it and a clear makes
	 * it 0.
	 */
	int maksimum = 1;
	String tampil = "";
	int batas = 0;
	/**
	 * Record index for the next tick. It is also the x of the point that tick plots and the count
	 * of records played so far.
	 */
	int i_semua = 0;
	/**
	 * Index into the flat value list of the current record's TPS value. All three offsets step by
	 * 9 on each tick, so they stay 0, 2 and 5 past i_semua × 9.
	 */
	int mulai_tps = 0;
	int mulai_rpm = 2;
	int mulai_afr = 5;
	
	/**
	 * 1 while playback runs, 0 otherwise; the speed buttons act only when it is 1.
	 */
	int mulai = 0;
	
	/// kecepatan standart adalah 1000
	/// semakin besar angknya makin melambat
	int kecepatan = 1000; 
	
	/**
	 * Starting countdown, maksimum / 18, because the tick decrements once per two records of nine
	 * values. Example: 1800 values are 200 records, giving a start of 100, shown as "1:40".
	 */
	int maksimum_waktu = 0;
	/**
	 * Countdown value during playback; each finish or reset sets it back to maksimum_waktu.
	 */
	int waktu_hitung = 0;
	/**
	 * Minute and second strings of the starting countdown, set by getInit.
	 */
	String pake_menit_awal = "0";
	String pake_detik_awal = "0";
	
	/**
	 * Current playback timer. It is null until the first start and is replaced on every start,
	 * since a cancelled Timer throws on any new schedule.
	 */
	private Timer t;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_logger);
        //biar layar tidak mati
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	// Created before getInit, which reads the log through it.
    	db_log = new DatabaseHandlerLogger(getApplicationContext());
    	db = new DatabaseHandlerRun(getApplicationContext());
    	
        // Found before getInit, which writes the starting countdown into it.
        waktu = (TextView) findViewById(R.id.waktu);
        
        getInit();
        // The three chart setups fill the series, renderer and view fields that every tick of
        // start() uses.
        setupChartTps();
        setupChartRpm();
        setupChartAfr();
        
        open = (Button) findViewById(R.id.open);
        open.setOnClickListener(new OnClickListener(){
         	   @Override
         	   public void onClick(View view){
         		   try{
         			   
         			   // The screen finishes itself before launching the import screen, so it is
         			   // not kept on the back stack beneath it.
         			   data_logger.this.finish();
         			   Intent intentImportData = new Intent(data_logger.this, ImportDataLogger.class);
         			   data_logger.this.startActivityForResult(intentImportData, 0);
         			   
         			} catch (Exception x) {
         				System.out.println(x.getMessage());
         				Toast.makeText(data_logger.this.getBaseContext(),x.getMessage(), Toast.LENGTH_LONG).show();
         			}
         		  
         	   }
        });
        
        forward = (Button) findViewById(R.id.speed);
        forward.setOnClickListener(new OnClickListener() {
        	
    		@Override
    		//lebih cepat
    		public void onClick(View view) {
    			
    			// Acts only while playing and not already at the fastest period of 100 ms. The
    			// running timer is cancelled and start() schedules a new one with the shorter
    			// period, so each step also brings back the one-second delay before the next tick.
    			// Example: 1000 → 500 → 100, after which further presses do nothing.
    			if(mulai==1 && kecepatan!=100){
    			
	    			t.cancel();
	    				    			
	    			// No default case is needed: the guard excludes 100, which leaves only 1000
	    			// and 500.
	    			switch(kecepatan){
		    			
		    			case 1000:
		    				kecepatan = 500;
		    				break;
		    			case 500:
		    				kecepatan = 100;
		    				break;
	    			}
	    			
	    			start();
	    			
    			}
    			
    		}
    	});
       
        backward = (Button) findViewById(R.id.speed_back);
        backward.setOnClickListener(new OnClickListener() {
        	
    		@Override
    		//lebih lama / lambat
    		public void onClick(View view) {
    			
    			// Mirror of the speed-up button: 100 → 500 → 1000, ignored at 1000 or when
    			// stopped. The timer is again replaced rather than changed in place.
    			if(mulai==1 && kecepatan!=1000){
    			
	    			t.cancel();
	    				    			
	    			switch(kecepatan){
		    			
		    			case 100:
		    				kecepatan = 500;
		    				break;
		    			case 500:
		    				kecepatan = 1000;
		    				break;
	    			}
	    			
	    			start();
	    			
    			}
    			
    			
    		}
    	});
        
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new Button.OnClickListener() {
        	
			@Override
			public void onClick(View v) { 
			    
				// Unlike the open button, this screen is not finished, so it stays beneath
				// data_logger1.
				Intent myIntent = new Intent(v.getContext(), data_logger1.class);
	    		data_logger.this.startActivityForResult(myIntent, 0);    
			  
			}
		});
        
        clear = (Button) findViewById(R.id.delete_data);
        clear.setOnClickListener(new Button.OnClickListener() {
        	
			@Override
			public void onClick(View v) { 
			    
				// This only asks for confirmation; nothing is cleared until CLEAR is pressed.
				delete_data();
				
			}
		});
        
        startstop = (Button) findViewById(R.id.startstop); 
        // "START" means playback is stopped, so the next click begins it; "STOP" means it is
        // running and the next click halts it.
        startstop.setTag("START");
        startstop.setOnClickListener(new OnClickListener() {
        	
    		@Override
    		public void onClick(View view) {
    			
    			if(startstop.getTag().toString().equals("START")){
    				
    				startstop.setTag("STOP");
    				startstop.setBackgroundResource(R.drawable.logger_pause3);
                    start();
                    mulai=1;
    			}
    			
    			else{
    				
    				startstop.setTag("START");
    				startstop.setBackgroundResource(R.drawable.logger_start3);
                    // t is set here, because the tag only becomes "STOP" right before a start()
                    // call.
                    t.cancel();
                    mulai=0;
    			}		
        		
    		}
    	});
        
        startstop.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			
    			// timer only exists once playback has been started
    			if(t != null){
    				t.cancel();
    			}
    			
    			// Resets the point counter with the read offsets, the countdown and speed. The tag
    			// is not touched here.
    			i_semua = 0;
    			mulai_tps = 0;
    			mulai_rpm = 2;
    			mulai_afr = 5;
    			startstop.setBackgroundResource(R.drawable.logger_start3);
    			waktu_hitung = maksimum_waktu;
    			kecepatan = 1000;
    			mulai = 0;
    			
    			// The tag keeps "STOP" after a reset during playback, so the next click goes
    			// through the stop branch before playback can start again. Returning false leaves
    			// the long press unconsumed.
    			return false;
    			
    		}
    	});
        
        file = (Button) findViewById(R.id.file);
        file.setOnClickListener(new OnClickListener() {
        	
    		@Override
    		public void onClick(View v) {
    			
    			
    			// Any typed text goes straight to WriteToFile as the base name; an empty entry
    			// gives "Lo_.xls".
    			AlertDialog.Builder alert = new AlertDialog.Builder(data_logger.this);
        		alert.setTitle("Save File"); 
        		alert.setMessage("Enter Name File");
        		
        		// Set an EditText view to get user input 
        		final EditText inputNilaiAdd = new EditText(data_logger.this); 
        		alert.setView(inputNilaiAdd);
        		
        		 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        		 
        			 public void onClick(DialogInterface dialog, int whichButton) {
        				 
        				 String value = inputNilaiAdd.getEditableText().toString();
        				 WriteToFile(value);
        				 
        			 }
        			 
        		 });
        		 
        		 alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
        		 	   public void onClick(DialogInterface dialog, int whichButton) {
        		 	    dialog.cancel();
        		 	  }
        		 });
        		
        		 AlertDialog alertDialog = alert.create();
                 alertDialog.show();
    			
    		}
    	});
       
	}
		
	/**
	 * Schedules playback at a fixed rate: the first tick comes after 1000 ms, then one every
	 * kecepatan ms, read once here. The timer thread only posts each tick to the UI thread, so
	 * counters, series and views share the button handlers' thread. It overwrites t, so every
	 * caller cancels any running timer first.
	 */
	private void start(){
		
		t = new Timer();
        	t.scheduleAtFixedRate(new TimerTask() {
    			@Override  
    			public void run() {

    				runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
	    					// Playback ends after maksimum / 9 whole records. Integer division
	    					// drops a trailing partial record, and an empty list gives 0, so the
	    					// next tick ends at once, also when a clear came mid-playback. The reset
	    					// puts the offsets back on the TPS, RPM and AFR fields of record 0.
	    					if(i_semua>=(maksimum / 9)) {
	        					
	        					// With maksimum = 27, the ticks plot x = 0, 1 and 2, and the
	        					// fourth tick takes this branch.
	        					t.cancel();
	        					startstop.setBackgroundResource(R.drawable.logger_start3);
	        					Toast.makeText(getBaseContext(), "finished", Toast.LENGTH_SHORT).show();
	        					i_semua = 0;
	        					mulai_tps = 0;
	        					mulai_rpm = 2;
	        					mulai_afr = 5;
	        					
	        					kecepatan = 1000;
	        					// The tag goes back to "START" so the next click begins a new run;
	        					// the charts keep the points already plotted.
	        					startstop.setTag("START");
	        					waktu_hitung = maksimum_waktu;
	        					mulai = 0;
	        	    		}
	    					
	        				else{
	                			
	        					try{
	                				
	        						// Each value is read at its offset, and the offset moves on
	        						// one record (9 values) before plotting. Example: on the tick
	        						// with i_semua = 3 the reads are at indexes 27, 29 and 32. The
	        						// x and y pass through strings and are parsed back to doubles
	        						// for the series.
	        						String[] angka_tps = {Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_tps).getNilai())};
	        						mulai_tps = mulai_tps + 9;
	                            	String[] angka_rpm = {Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_rpm).getNilai())};
	                            	mulai_rpm = mulai_rpm + 9;
	                            	String[] angka_afr = {Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_afr).getNilai())};
	                            	mulai_afr = mulai_afr + 9;
	                            	
	        					
	                                // Incremented before the axis update, so the window from
	                                // i_semua − 4 to i_semua − 1 ends on the point just added and
	                                // spans the last four x values. Example: adding x = 6 makes
	                                // i_semua 7 and the window 3 to 6.
	                                i_semua++;
	        					
	        						//tps
	                                xSeriesTps.add(Double.parseDouble(angka_tps[0]),  Double.parseDouble(angka_tps[1]));
	                                
	                                multiRendererTps.setXAxisMin(i_semua-4);
	                                multiRendererTps.setXAxisMax(i_semua-1);
	                                
	                                // The TPS y axis is fixed at 0 to 120 and the RPM axis at 0 to
	                                // 20000 on every tick; the AFR y range is left to the
	                                // renderer.
	                                multiRendererTps.setYAxisMax(120);
	                                multiRendererTps.setYAxisMin(0);
	                                	
	                                tps.repaint();
	                                
	                                //rpm
	                                xSeriesRpm.add(Double.parseDouble(angka_rpm[0]),  Double.parseDouble(angka_rpm[1]));
	                                
	                                multiRendererRpm.setXAxisMin(i_semua-4);
	                                multiRendererRpm.setXAxisMax(i_semua-1);
	                                
	                                multiRendererRpm.setYAxisMin(0);
	               	             	multiRendererRpm.setYAxisMax(20000);
	                                	
		                            rpm.repaint();
		                            
		                            //afr
		                            xSeriesAfr.add(Double.parseDouble(angka_afr[0]),  Double.parseDouble(angka_afr[1]));
		                            
		                            multiRendererAfr.setXAxisMin(i_semua-4);
		                            multiRendererAfr.setXAxisMax(i_semua-1);
		                            
		                            afr.repaint();
		                            
		                            // The countdown steps when i_semua is even after the
		                            // increment, so it counts pairs of records and its pace
		                            // follows kecepatan.
		                            if(mod(i_semua,2)==0){
		                            
	                                	waktu_hitung--;
	                                
		                                //jika kurang dari 30 menit
	    	                            if(waktu_hitung>=60 && waktu_hitung <=1800){
	    	                                // Shown without zero padding: 65 becomes "1:5". Values
	    	                                // above 1800 match neither branch and leave the text
	    	                                // unchanged.
	    	                                int menit = waktu_hitung/60;
	    	                                int detik = waktu_hitung-menit*60;
	    	                               
	    	                                String pake_menit = String.valueOf(menit);
	    	                                String pake_detik = String.valueOf(detik);
	    	                                
	    	                                waktu.setText(pake_menit+":"+pake_detik);
	    	                                
	    	                            }
	    	                            
	    	                            //kurang dari satu menit
	    	                            if(waktu_hitung<60){
	    	                                // Below 60 the text is "0:" plus the seconds, so a
	    	                                // countdown that reaches 0 shows "0:0".
	    	                                int menit = 0;
	    	                                int detik = waktu_hitung;
	    	                                
	    	                                String pake_detik = String.valueOf(detik);
	    	                                
	    	                                waktu.setText(menit+":"+pake_detik);
	    	                                
	    	                            }
		                            }
	                            
	        					}
	        					
	        					catch(Exception e){}
	                            
	        				}
    					}

    				});

    			}

    		}, 1000, kecepatan);
		
	}
	
	/**
	 * Builds the TPS chart with one series and one renderer, adds it to the R.id.tps container,
	 * and makes a tap on a point capture that point's whole record.
	 */
	private void setupChartTps() {
     	
		xSeriesTps = new XYSeries("TPS");
      
        // Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
       // Adding the series to the dataset
        dataset.addSeries(xSeriesTps);
        
        // Creating XYSeriesRenderer to customize the series
        XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
        visitsRenderer.setColor(Color.GREEN);
        visitsRenderer.setPointStyle(PointStyle.DIAMOND);
        visitsRenderer.setDisplayChartValues(true);
        visitsRenderer.setFillPoints(true);
        visitsRenderer.setLineWidth(3);
        // 15 dp converted to pixels for this screen's density; the label and legend sizes below
        // use 13 dp the same way.
        float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        visitsRenderer.setChartValuesTextSize(teks);
        visitsRenderer.setDisplayChartValuesDistance(10);
        
        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        multiRendererTps = new XYMultipleSeriesRenderer();
        multiRendererTps.setChartTitle("TPS Chart");
        multiRendererTps.setYTitle("TPS (%)");
        multiRendererTps.setPanEnabled(true);
        multiRendererTps.setShowGrid(true);
        // Lets the chart register taps, which the capture handler below relies on.
        multiRendererTps.setClickEnabled(true);
        
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
    	multiRendererTps.setLabelsTextSize(textSize);
        
    	float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
		multiRendererTps.setLegendTextSize(legendSize);
        
        // Adding visitsRenderer to multipleRenderer
        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
        // should be same
        multiRendererTps.addSeriesRenderer(visitsRenderer);
        
        // Getting a reference to the RelativeLayout of the layout
        RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.tps);

        // Creating a Line Chart
        tps = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererTps);
        
        tps.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// One-based position that the first captured value takes, one past the current
				// size of listNilai1. Each capture adds seven values, so the awal < 210 test
				// allows 30 captures: after 29 the size is 203 and awal is 204. After the 30th,
				// awal is 211 and the limit message shows. A size of exactly 209 matches neither
				// branch, and nothing happens.
				int awal = StaticClass1.listNilai1.size()+1;
				SeriesSelection series_selection = tps.getCurrentSeriesAndPoint();
				
				// A tap that misses every point gives a null selection, and nothing happens.
				if (series_selection != null && awal<210) {
						
						int posisi_x = (int)series_selection.getXValue();
						// x is the record index plotted by playback, so × 9 gives the index of
						// that record's first (TPS) value. Example: x = 4 reads values 36 to 44.
						int awal_data = posisi_x * 9;
						
						Nilai1 nilaitps = new Nilai1();
						Nilai1 nilairpm = new Nilai1();
						Nilai1 nilaifuel = new Nilai1();
						Nilai1 nilaibase = new Nilai1();
						Nilai1 nilaiinjector = new Nilai1();
						Nilai1 nilaiignition = new Nilai1();
						Nilai1 nilaiafr = new Nilai1();
						
						//tambah data ke list
						
						nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000));
						nilaitps.setPosisi(awal);
						StaticClass1.listNilai1.add(nilaitps);
						// Each value goes to both listNilai1 and the run database under the same
						// position. The int calls drop the fraction through the cast, while the
						// Nilai1 object keeps the double.
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000), awal);
						
						// Offset 2 holds RPM, snapped to a 250 step before storing; offsets 1 and
						// 3 are not captured.
						int rpm_awal = (int)StaticClass1.data_logger.get(awal_data+2).getNilai();
						int rpm_dipakai = roundRPM(rpm_awal);
						
						nilairpm.setNilai(rpm_dipakai);
						nilairpm.setPosisi(awal+1);
						StaticClass1.listNilai1.add(nilairpm);
						db.addDataInt(rpm_dipakai, awal+1);
						
						// Positions awal to awal + 6 receive TPS, RPM, then offsets 4 to 8 in
						// turn. The order in which the Nilai1 objects were created above has no
						// effect.
						nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
						nilaifuel.setPosisi(awal+2);
						StaticClass1.listNilai1.add(nilaifuel);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+4).getNilai(), awal+2);
						
						nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
						nilaiafr.setPosisi(awal+3);
						StaticClass1.listNilai1.add(nilaiafr);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(), awal+3);
						
						nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
						nilaibase.setPosisi(awal+4);
						StaticClass1.listNilai1.add(nilaibase);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(), awal+4);
						
						nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
						nilaiinjector.setPosisi(awal+5);
						StaticClass1.listNilai1.add(nilaiinjector);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+7).getNilai(), awal+5);
						
						nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
						nilaiignition.setPosisi(awal+6);
						StaticClass1.listNilai1.add(nilaiignition);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(), awal+6);
						
						Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();
						
				}
				
				else if(awal>210){
					
					Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();
					
				}
				
			}
		});
        
        // Adding the Line Chart to the RelativeLayout
        chartContainer.addView(tps);
        
	}
	
	/**
	 * Same build as the TPS chart, for the RPM series in the R.id.rpm container. Its tap handler
	 * copies the TPS one, so any change to capture must be made in all three.
	 */
	private void setupChartRpm() {
		
		xSeriesRpm = new XYSeries("RPM");
		
		// Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
       // Adding the series to the dataset
        dataset.addSeries(xSeriesRpm);
        
        // Creating XYSeriesRenderer to customize the series
        XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
        
        visitsRenderer.setColor(Color.GREEN);
        visitsRenderer.setPointStyle(PointStyle.DIAMOND);
        visitsRenderer.setDisplayChartValues(true);
        visitsRenderer.setFillPoints(true);
        visitsRenderer.setLineWidth(3);
        float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        visitsRenderer.setChartValuesTextSize(teks);
        visitsRenderer.setDisplayChartValuesDistance(10);
        
        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        multiRendererRpm = new XYMultipleSeriesRenderer();
        multiRendererRpm.setChartTitle("RPM Chart");
        multiRendererRpm.setYTitle("RPM (x1000)");
        multiRendererRpm.setPanEnabled(true);
        multiRendererRpm.setShowGrid(true);
        multiRendererRpm.setClickEnabled(true);
        
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
    	multiRendererRpm.setLabelsTextSize(textSize);
        
    	float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
		multiRendererRpm.setLegendTextSize(legendSize);
        
        // Adding visitsRenderer to multipleRenderer
        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
        // should be same
        multiRendererRpm.addSeriesRenderer(visitsRenderer);
        
        // Getting a reference to the RelativeLayout of the layout
        RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.rpm);

        // Creating a Line Chart
        rpm = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererRpm);
        // Same capture as on the TPS chart. x is the same record index on every chart, so tapping
        // any chart captures the same record.
        rpm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int awal = StaticClass1.listNilai1.size()+1;
				SeriesSelection series_selection = rpm.getCurrentSeriesAndPoint();
				
				if (series_selection != null && awal<210) {
						
						int posisi_x = (int)series_selection.getXValue();
						int awal_data = posisi_x * 9;
						
						Nilai1 nilaitps = new Nilai1();
						Nilai1 nilairpm = new Nilai1();
						Nilai1 nilaifuel = new Nilai1();
						Nilai1 nilaibase = new Nilai1();
						Nilai1 nilaiinjector = new Nilai1();
						Nilai1 nilaiignition = new Nilai1();
						Nilai1 nilaiafr = new Nilai1();
						
						//tambah data ke list
						
						nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000));
						nilaitps.setPosisi(awal);
						StaticClass1.listNilai1.add(nilaitps);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000), awal);
						
						int rpm_awal = (int)StaticClass1.data_logger.get(awal_data+2).getNilai();
						int rpm_dipakai = roundRPM(rpm_awal);
						
						nilairpm.setNilai(rpm_dipakai);
						nilairpm.setPosisi(awal+1);
						StaticClass1.listNilai1.add(nilairpm);
						db.addDataInt(rpm_dipakai, awal+1);
						
						nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
						nilaifuel.setPosisi(awal+2);
						StaticClass1.listNilai1.add(nilaifuel);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+4).getNilai(), awal+2);
						
						nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
						nilaiafr.setPosisi(awal+3);
						StaticClass1.listNilai1.add(nilaiafr);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(), awal+3);
						
						nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
						nilaibase.setPosisi(awal+4);
						StaticClass1.listNilai1.add(nilaibase);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(), awal+4);
						
						nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
						nilaiinjector.setPosisi(awal+5);
						StaticClass1.listNilai1.add(nilaiinjector);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+7).getNilai(), awal+5);
						
						nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
						nilaiignition.setPosisi(awal+6);
						StaticClass1.listNilai1.add(nilaiignition);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(), awal+6);
						
						Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();
						
				}
				
				else if(awal>210){
					
					Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();
					
				}
			}
		});
        
        // Adding the Line Chart to the RelativeLayout
        chartContainer.addView(rpm);
		
	}
	
	/**
	 * Same build as the TPS chart, for the AFR series in the R.id.afr container, with no fixed y
	 * range.
	 */
	private void setupChartAfr() {
		
		xSeriesAfr = new XYSeries("AFR");
		
		// Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
       // Adding the series to the dataset
        dataset.addSeries(xSeriesAfr);
        
        // Creating XYSeriesRenderer to customize the series
        XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
        
        visitsRenderer.setColor(Color.GREEN);
        visitsRenderer.setPointStyle(PointStyle.DIAMOND);
        visitsRenderer.setDisplayChartValues(true);
        visitsRenderer.setFillPoints(true);
        visitsRenderer.setLineWidth(3);
        float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        visitsRenderer.setChartValuesTextSize(teks);
        visitsRenderer.setDisplayChartValuesDistance(10);
        
        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        multiRendererAfr = new XYMultipleSeriesRenderer();
        multiRendererAfr.setChartTitle("AFR Chart");
        multiRendererAfr.setYTitle("AFR");
        multiRendererAfr.setPanEnabled(true);
        multiRendererAfr.setShowGrid(true);
        multiRendererAfr.setClickEnabled(true);
        
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
    	multiRendererAfr.setLabelsTextSize(textSize);
        
    	float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
		multiRendererAfr.setLegendTextSize(legendSize);
        
        // Adding visitsRenderer to multipleRenderer
        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
        // should be same
        multiRendererAfr.addSeriesRenderer(visitsRenderer);
        
        // Getting a reference to the RelativeLayout of the layout
        RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.afr);

        // Creating a Line Chart
        afr = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererAfr);
        // Same capture as on the TPS chart, using the AFR view's tapped point.
        afr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int awal = StaticClass1.listNilai1.size()+1;
				SeriesSelection series_selection = afr.getCurrentSeriesAndPoint();
				
				if (series_selection != null && awal<210) {
						
						int posisi_x = (int)series_selection.getXValue();
						int awal_data = posisi_x * 9;
						
						Nilai1 nilaitps = new Nilai1();
						Nilai1 nilairpm = new Nilai1();
						Nilai1 nilaifuel = new Nilai1();
						Nilai1 nilaibase = new Nilai1();
						Nilai1 nilaiinjector = new Nilai1();
						Nilai1 nilaiignition = new Nilai1();
						Nilai1 nilaiafr = new Nilai1();
						
						//tambah data ke list
						
						nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000));
						nilaitps.setPosisi(awal);
						StaticClass1.listNilai1.add(nilaitps);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data).getNilai() + ((posisi_x + 1)*1000), awal);
						
						int rpm_awal = (int)StaticClass1.data_logger.get(awal_data+2).getNilai();
						int rpm_dipakai = roundRPM(rpm_awal);
						
						nilairpm.setNilai(rpm_dipakai);
						nilairpm.setPosisi(awal+1);
						StaticClass1.listNilai1.add(nilairpm);
						db.addDataInt(rpm_dipakai, awal+1);
						
						nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
						nilaifuel.setPosisi(awal+2);
						StaticClass1.listNilai1.add(nilaifuel);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+4).getNilai(), awal+2);
						
						nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
						nilaiafr.setPosisi(awal+3);
						StaticClass1.listNilai1.add(nilaiafr);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(), awal+3);
						
						nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
						nilaibase.setPosisi(awal+4);
						StaticClass1.listNilai1.add(nilaibase);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(), awal+4);
						
						nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
						nilaiinjector.setPosisi(awal+5);
						StaticClass1.listNilai1.add(nilaiinjector);
						db.addDataInt((int)StaticClass1.data_logger.get(awal_data+7).getNilai(), awal+5);
						
						nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
						nilaiignition.setPosisi(awal+6);
						StaticClass1.listNilai1.add(nilaiignition);
						db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(), awal+6);
						
						Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();
						
				}
				
				else if(awal>210){
					
					Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();
					
				}
			}
		});
        
        // Adding the Line Chart to the RelativeLayout
        chartContainer.addView(afr);
		
	}
	
	/**
	 * Writes the whole log to JUKEN/Lo_<name>.xls on external storage as one sheet. The sheet
	 * holds a title, a header row of the nine field names, a record-number column and one row per
	 * record.
	 */
	private void WriteToFile(String srt) {		
		
		// mkdir creates a single level, directly under the storage root, only when the folder is
		// missing.
		File path = new File(Environment.getExternalStorageDirectory() + "/JUKEN");
		
		if (!path.exists()) {
			path.mkdir();
		}
		
		try {
			
          // strip the longer extension first so ".xlsx" is removed whole
          String hilangkan = srt.replace(".xlsx",""); 
          String hilangkan2 = hilangkan.replace(".xls","");
          // Example: "run1.xlsx" becomes "Lo_run1.xls". replace removes the extension anywhere in
          // the name, so "a.xls.b" gives "Lo_a.b.xls".
          String fileName="Lo_"+hilangkan2+".xls";
          File file = new File(path+"/"+fileName);

          WritableWorkbook workbook = null;

          try {
              workbook = Workbook.createWorkbook(file);
          } catch (IOException e) {
              e.printStackTrace();
              // no file to write to: nothing is saved and "file saved" is not shown
              return;
          }

          // Row 0 holds the title and row 1 the headers in columns 1 to 9, in record-field order,
          // so column c holds the value at offset c − 1.
          WritableSheet sheet = workbook.createSheet("Data Logger", 0);

          Label label;

          label = new Label(0, 0, "Data Logger");
          sheet.addCell(label);

          label = new Label(1, 1, "TPS");
          sheet.addCell(label);
          
          label = new Label(2, 1, "BATTERY");
          sheet.addCell(label);
          
          label = new Label(3, 1, "RPM");
          sheet.addCell(label);
          
          label = new Label(4, 1, "TEMP");
          sheet.addCell(label);
          
          label = new Label(5, 1, "FUEL");
          sheet.addCell(label);
          
          label = new Label(6, 1, "AFR");
          sheet.addCell(label);
          
          label = new Label(7, 1, "BASE");
          sheet.addCell(label);
          
          label = new Label(8, 1, "INJECTOR");
          sheet.addCell(label);
          
          label = new Label(9, 1, "IGNITION");
          sheet.addCell(label);
          
          // Column 0 numbers the complete records from 1, starting at row 2; a trailing partial
          // record gets no number, though its values are still written.
          for(int i=0;i<(maksimum / 9);i++){
        	  
        	  jxl.write.Number jumlah_data = new jxl.write.Number(0, i+2, i+1);
        	  sheet.addCell(jumlah_data);
        	
          }
          
          // Values fill row by row: value j lands in column j % 9 + 1, row j / 9 + 2. Example: j =
          // 10 goes to column 2, row 3. When kolom reaches 10 it wraps to 1 and moves down a row.
          int baris = 2;
          int kolom = 1;
          
          for(int j=0;j<maksimum;j++){
        	
        	  double data = StaticClass1.data_logger.get(j).getNilai();
        	  jxl.write.Number ditulis = new jxl.write.Number(kolom, baris, data);
        	  sheet.addCell(ditulis);
        	        	  
        	  kolom++;
        	  
        	  if(mod(kolom,10)==0){
        		  kolom = 1;
        		  baris++;
        	  }
        	  
          }

          // If write or close throws IOException, the toast is skipped and only the stack trace is
          // printed.
          workbook.write();

          workbook.close();

          Toast.makeText(getApplicationContext(), "file saved", Toast.LENGTH_SHORT).show(); 
    	
      } catch (WriteException e) {
    	  
      } catch (IOException e) {

          e.printStackTrace();
      }
			
	}
	
	/**
	 * Remainder that is never negative for a positive y. Java's % keeps the sign of x, so -3 % 9
	 * is -3, which this turns into 6. The callers here pass only positive x, where it equals %.
	 */
	private int mod(int x, int y)
    {
    	int result = x % y;
    	
    	if (result < 0)
    	{
    		result += y;
    	}
    	
    	return result;
    }
	
	/**
	 * Replaces the shared list with every value in the logger database, sets maksimum to its size
	 * and shows the starting countdown. A null result becomes an empty list, which gives maksimum
	 * 0 and the text "0:0". The old list is emptied before it is replaced.
	 */
	public void getInit(){
        
        	StaticClass1.data_logger.clear();
        	StaticClass1.data_logger = db_log.getAllData();
        		
            if(StaticClass1.data_logger==null){
            	StaticClass1.data_logger = new ArrayList<>();
            }
                        
            maksimum = StaticClass1.data_logger.size();
            
            // Divides by 18, two records per countdown step. Example: 1000 values give 55, shown
            // as "0:55"; values above 1800 leave the text unset.
            maksimum_waktu = maksimum/18;
            waktu_hitung = maksimum_waktu;
            
            //jika kurang dari 30 menit
            if(maksimum_waktu>=60 && maksimum_waktu <=1800){
                int menit = maksimum_waktu/60;
                int detik = maksimum_waktu-menit*60;
               
                pake_menit_awal = String.valueOf(menit);
                pake_detik_awal = String.valueOf(detik);
                
                waktu.setText(pake_menit_awal+":"+pake_detik_awal);
                
            }
            
            //kurang dari satu menit
            if(maksimum_waktu<60){
                int menit = 0;
                int detik = maksimum_waktu;
                
                pake_menit_awal = String.valueOf(menit);
                pake_detik_awal = String.valueOf(detik);
                
                waktu.setText(pake_menit_awal+":"+pake_detik_awal);
                
            }
        
        
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	} 
	
	@Override
	protected void onDestroy() {
		
		// the playback timer would go on ticking for a screen that is gone
		if(t != null){
			t.cancel();
		}
		super.onDestroy();
		
	}
	
	/**
	 * Snaps an RPM to the nearest multiple of 250 within 1000 to 16000, rounding halves up: 3374
	 * gives 3250 and 3375 gives 3500. Values from 0 to 1124 become 1000, values of 15875 or more
	 * become 16000, and a negative value is returned unchanged. The tests run in order on the
	 * updated value, but each target lies inside its own band, so no later test moves it.
	 */
	private int roundRPM(int rpm1){
		
		if (rpm1>=0 && rpm1<1125)
			rpm1 = 1000;
		
		if (rpm1>=1125 && rpm1<1375)
			rpm1 = 1250;
		
		if (rpm1>=1375 && rpm1<1625)
			rpm1 = 1500;
		
		if (rpm1>=1625 && rpm1<1875)
			rpm1 = 1750;
		
		if (rpm1>=1875 && rpm1<2125)
			rpm1 = 2000;
		
		if (rpm1>=2125 && rpm1<2375)
			rpm1 = 2250;
		
		if (rpm1>=2375 && rpm1<2625)
			rpm1 = 2500;
		
		if (rpm1>=2625 && rpm1<2875)
			rpm1 = 2750;
		
		if (rpm1>=2875 && rpm1<3125)
			rpm1 = 3000;
		
		if (rpm1>=3125 && rpm1<3375)
			rpm1 = 3250;
		
		if (rpm1>=3375 && rpm1<3625)
			rpm1 = 3500;
		
		if (rpm1>=3625 && rpm1<3875)
			rpm1 = 3750;
		
		if (rpm1>=3875 && rpm1<4125)
			rpm1 = 4000;
		
		if (rpm1>=4125 && rpm1<4375)
			rpm1 = 4250;
		
		if (rpm1>=4375 && rpm1<4625)
			rpm1 = 4500;
		
		if (rpm1>=4625 && rpm1<4875)
			rpm1 = 4750;
		
		if (rpm1>=4875 && rpm1<5125)
			rpm1 = 5000;
		
		if (rpm1>=5125 && rpm1<5375)
			rpm1 = 5250;
		
		if (rpm1>=5375 && rpm1<5625)
			rpm1 = 5500;
		
		if (rpm1>=5625 && rpm1<5875)
			rpm1 = 5750;
		
		if (rpm1>=5875 && rpm1<6125)
			rpm1 = 6000;
		
		if (rpm1>=6125 && rpm1<6375)
			rpm1 = 6250;
		
		if (rpm1>=6375 && rpm1<6625)
			rpm1 = 6500;
		
		if (rpm1>=6625 && rpm1<6875)
			rpm1 = 6750;
		
		if (rpm1>=6875 && rpm1<7125)
			rpm1 = 7000;
		
		if (rpm1>=7125 && rpm1<7375)
			rpm1 = 7250;
		
		if (rpm1>=7375 && rpm1<7625)
			rpm1 = 7500;
		
		if (rpm1>=7625 && rpm1<7875)
			rpm1 = 7750;
		
		if (rpm1>=7875 && rpm1<8125)
			rpm1 = 8000;
		
		if (rpm1>=8125 && rpm1<8375)
			rpm1 = 8250;
		
		if (rpm1>=8375 && rpm1<8625)
			rpm1 = 8500;
		
		if (rpm1>=8625 && rpm1<8875)
			rpm1 = 8750;
		
		if (rpm1>=8875 && rpm1<9125)
			rpm1 = 9000;
		
		if (rpm1>=9125 && rpm1<9375)
			rpm1 = 9250;
		
		if (rpm1>=9375 && rpm1<9625)
			rpm1 = 9500;
		
		if (rpm1>=9625 && rpm1<9875)
			rpm1 = 9750;
		
		if (rpm1>=9875 && rpm1<10125)
			rpm1 = 10000;
		
		if (rpm1>=10125 && rpm1<10375)
			rpm1 = 10250;
		
		if (rpm1>=10375 && rpm1<10625)
			rpm1 = 10500;
		
		if (rpm1>=10625 && rpm1<10875)
			rpm1 = 10750;
		
		if (rpm1>=10875 && rpm1<11125)
			rpm1 = 11000;
		
		if (rpm1>=11125 && rpm1<11375)
			rpm1 = 11250;
		
		if (rpm1>=11375 && rpm1<11625)
			rpm1 = 11500;
		
		if (rpm1>=11625 && rpm1<11875)
			rpm1 = 11750;
		
		if (rpm1>=11875 && rpm1<12125)
			rpm1 = 12000;
		
		if (rpm1>=12125 && rpm1<12375)
			rpm1 = 12250;
		
		if (rpm1>=12375 && rpm1<12625)
			rpm1 = 12500;
		
		if (rpm1>=12625 && rpm1<12875)
			rpm1 = 12750;
		
		if (rpm1>=12875 && rpm1<13125)
			rpm1 = 13000;
		
		if (rpm1>=13125 && rpm1<13375)
			rpm1 = 13250;
		
		if (rpm1>=13375 && rpm1<13625)
			rpm1 = 13500;
		
		if (rpm1>=13625 && rpm1<13875)
			rpm1 = 13750;
		
		if (rpm1>=13875 && rpm1<14125)
			rpm1 = 14000;
		
		if (rpm1>=14125 && rpm1<14375)
			rpm1 = 14250;
		
		if (rpm1>=14375 && rpm1<14625)
			rpm1 = 14500;
		
		if (rpm1>=14625 && rpm1<14875)
			rpm1 = 14750;
		
		if (rpm1>=14875 && rpm1<15125)
			rpm1 = 15000;
		
		if (rpm1>=15125 && rpm1<15375)
			rpm1 = 15250;
		
		if (rpm1>=15375 && rpm1<15625)
			rpm1 = 15500;
		
		if (rpm1>=15625 && rpm1<15875)
			rpm1 = 15750;
		
		if (rpm1>=15875)
			rpm1 = 16000;
		
		return rpm1;
		
	}
	
	/**
	 * Asks before clearing. CLEAR empties the logger database and the in-memory list and zeroes
	 * maksimum, so a later export writes only the title and headers.
	 */
	private void delete_data(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setMessage("Clear Database??"); 
		
		alert.setPositiveButton("CLEAR", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				
				db_log.deleteAllData();
				
				// Empties the list that playback, capture and export all read from, with its count.
				StaticClass1.data_logger.clear();
				maksimum = 0;
				
				// Chart taps are switched off, since capture would index into the emptied list.
				tps.setClickable(false);
				rpm.setClickable(false);
				afr.setClickable(false);
				
				waktu.setText("00:00");
 
				Toast.makeText(getBaseContext(), "cleared", Toast.LENGTH_SHORT).show();
     			
			}
			
		});
		
		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				
		 	    dialog.cancel();
		 	    
		 	}
			
		});
		
		AlertDialog alertDialog = alert.create();
	    alertDialog.show();
		
	}

}
