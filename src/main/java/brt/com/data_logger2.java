/*
 * Replays a recorded engine log as three scrolling line charts and lets the user copy one sample
 * of it into a second store. getInit loads a flat record list into StaticClass1.data_logger, where
 * every sample takes nine consecutive entries, and derives the countdown shown in waktu. The three
 * setupChart methods build the ignition, EOT and battery charts, and onResume fills data_diubah
 * from StaticClass1.data_logger_diubah. start schedules a Timer whose ticks run on the UI thread,
 * plot one sample per chart and advance shared index fields, while the buttons pause, rewind or
 * change the tick period. Clicking a point on the ignition chart copies seven fields of that
 * sample into StaticClass1.listNilai1 and DatabaseHandlerRun.
 */
package brt.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class data_logger2 extends Activity {

	Button back;
	private GraphicalView ignition;
	private GraphicalView eot;
	private GraphicalView bat;
	private XYMultipleSeriesRenderer multiRendererIgnition;
	private XYMultipleSeriesRenderer multiRendererEot;
	private XYMultipleSeriesRenderer multiRendererBat;
	private XYSeries xSeriesIgnition;
	private XYSeries xSeriesEot;
	private XYSeries xSeriesBat;
	private XYSeries xSeriesIgnition1;
	/**
	 * Entry count of the loaded log. Playback runs maksimum/9 samples, so a log of 3600 entries
	 * plots 400 samples before it stops.
	 */
	int maksimum=1;
	String tampil="";
	int batas=0;
	private Timer t;
	Button startstop;
	TextView waktu;
	/**
	 * Index of the next sample to plot, which is also its x value on all three charts. It goes
	 * back to 0 when playback ends or on a long press.
	 */
	int i_semua=0;
	/**
	 * Entry indices of the next sample's ignition (offset 8), EOT (offset 3) and battery (offset
	 * 1) fields. Each one advances by 9 per tick.
	 */
	int mulai_ignition=8;
	int mulai_eot=3;
	int mulai_bat=1;
	/**
	 * Holds 1 while the timer runs and 0 when paused or rewound. The speed buttons act only while
	 * it is 1.
	 */
	int mulai=0;
	/**
	 * Tick period in milliseconds, one of 1000, 500 or 100. It is read only when start schedules
	 * the timer.
	 */
	int kecepatan=1000;
	/**
	 * Playback length in seconds, counting two samples per second (entries/18). waktu_hitung
	 * counts down from it.
	 */
	int maksimum_waktu=0;
	int waktu_hitung=0;
	String pake_menit_awal="0";
	String pake_detik_awal="0";
	Button forward;
	Button backward;
	public static DatabaseHandlerLogger db_log;
	public static DatabaseHandlerRun db;
	/**
	 * Changed values indexed by record position, rebuilt in onResume. Positions must be below
	 * 34000, and 0 marks a position with no change.
	 */
	double[] data_diubah=new double[34000];
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.data_logger2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		db_log = new DatabaseHandlerLogger(getApplicationContext());
		db = new DatabaseHandlerRun(getApplicationContext());

		// waktu must be found before getInit, which writes the initial countdown into it. The
		// charts must also exist before start can plot into them.
		waktu=(TextView) findViewById(R.id.waktu);
		getInit();
		setupChartIgnition();
		setupChartEot();
		setupChartBat();
		
		forward=(Button) findViewById(R.id.speed);
		forward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Speeds up from 1000 to 500 to 100 ms. It does nothing while paused or already at
				// 100. A Timer's fixed-rate period cannot be changed once scheduled, so the timer
				// is cancelled and rescheduled.
				if((mulai==1)&&(kecepatan!=100)){
					t.cancel();
				switch(kecepatan){
					case 1000:
					kecepatan=500;
					break;
					case 500:
					kecepatan=100;
					break;
				}	
					start();
				}
				
			}
		});
		
		backward=(Button) findViewById(R.id.speed_back);
		backward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Slows down from 100 to 500 to 1000 ms, mirroring the forward button.
				if((mulai==1)&&(kecepatan!=1000)){
					t.cancel();
				switch(kecepatan){
					case 100:
					kecepatan=500;
					break;
					case 500:
					kecepatan=1000;
					break;
				}	
					start();
				}
			}
		});

		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands RESULT_OK with an empty intent back to the calling activity.
				Intent myIntent = new Intent();
				setResult(RESULT_OK,myIntent);
				finish();
			}
		});
		
		startstop=(Button) findViewById(R.id.startstop);
		startstop.setTag("START");
		startstop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The tag holds the play state: START means paused. A click from that state
				// resumes from the current i_semua at the current kecepatan, without rewinding.
				if(startstop.getTag().toString().equals("START")){
					startstop.setTag("STOP");
					startstop.setBackgroundResource(R.drawable.logger_pause3);
					start();
					mulai=1;	
				}
				else{
					startstop.setTag("START");
					startstop.setBackgroundResource(R.drawable.logger_start3);
					t.cancel();
					mulai=0;
				}
			}
		});
		startstop.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// the timer only exists once playback has been started
				if(t!=null){
					t.cancel();
				}
				// Rewinds to the first sample, restores the full countdown and resets the period
				// to 1000 ms. The points already plotted and the tag stay as they are.
				i_semua=0;
				mulai_ignition=8;
				mulai_eot=3;
				mulai_bat=1;
				startstop.setBackgroundResource(R.drawable.logger_start3);
				waktu_hitung=maksimum_waktu;
				kecepatan=1000;
				mulai=0;
				// Returning false leaves the press unconsumed, so Android still delivers the
				// ordinary click when the finger lifts, and that click toggles the tag.
				return false;
			}
		});
	}
		
		private void start(){
		
		// A cancelled Timer cannot schedule again, so each call creates a new one. The first tick
		// comes after 1000 ms, then one every kecepatan ms.
		t=new Timer();
		t.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					// Ticks run on the Timer's own thread, so the work is posted to the UI thread,
					// where views and chart series may be changed.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// End of log: once maksimum/9 samples are plotted, the timer stops and
							// all playback state returns to its starting values. With 3600 entries
							// this happens on tick 401, when i_semua reaches 400.
							if(i_semua==maksimum/9){
								 t.cancel();
								 startstop.setBackgroundResource(R.drawable.logger_start3);
						    	Toast.makeText(getBaseContext(), "finished", Toast.LENGTH_SHORT).show();
						    	i_semua=0;
								mulai_ignition=8;
								mulai_eot=3;
								mulai_bat=1;
								kecepatan=1000;
								startstop.setTag("START");
								waktu_hitung=maksimum_waktu;
								mulai=0;
							}
							else{
							 // Any exception in a tick skips the rest of that tick's updates
							 // without notice, and the timer keeps running.
							 try {
								 // Reads the three fields of sample i_semua. Ignition and battery
								 // plot as stored, and EOT is divided by 10, so a stored 853 plots
								 // as 85.3.
								 String[] angka_ignition = new String[]{Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_ignition).getNilai())};
								 // The changed value for this ignition entry sits at the entry
								 // index plus one in data_diubah. It is cast to int only for the
								 // zero test, so a change of magnitude below 1 counts as none.
								 int cek_ignition=(int) data_diubah[mulai_ignition+1];
								 String[] angka_eot = new String[]{Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_eot).getNilai()/10.0)};
								 mulai_eot=mulai_eot+9;
								 String[] angka_bat = new String[]{Integer.toString(i_semua), String.valueOf(StaticClass1.data_logger.get(mulai_bat).getNilai())};
								 mulai_bat=mulai_bat+9;
								 // i_semua advances before the axes are set, so the window
								 // i_semua-4 to i_semua-1 ends at the point just added. After the
								 // fifth tick it shows x 1 to 4.
								 i_semua=i_semua+1;
								 xSeriesIgnition.add(Double.parseDouble(angka_ignition[0]), Double.parseDouble(angka_ignition[1]));
									// A nonzero changed value adds a red point at the same x, so
									// an edited sample shows beside its recorded value.
									if(cek_ignition!=0){
										double data_pakai=data_diubah[mulai_ignition+1];
										xSeriesIgnition1.add(Double.parseDouble(angka_ignition[0]), data_pakai);
									}
								 multiRendererIgnition.setXAxisMin(i_semua-4);
								 multiRendererIgnition.setXAxisMax(i_semua-1);
								 // Y ranges are pinned on every tick: ignition 0 to 150 and
								 // battery 5 to 17. The EOT chart gets no Y range here.
								 multiRendererIgnition.setYAxisMax(150);
								 multiRendererIgnition.setYAxisMin(0);
								 ignition.repaint();
				                 mulai_ignition=mulai_ignition+9;
				                 
				                 xSeriesEot.add(Double.parseDouble(angka_eot[0]), Double.parseDouble(angka_eot[1]));
								 multiRendererEot.setXAxisMin(i_semua-4);
								 multiRendererEot.setXAxisMax(i_semua-1);
								 eot.repaint();
				                
								 xSeriesBat.add(Double.parseDouble(angka_bat[0]), Double.parseDouble(angka_bat[1]));
								 multiRendererBat.setXAxisMin(i_semua-4);
								 multiRendererBat.setXAxisMax(i_semua-1);
								 multiRendererBat.setYAxisMax(17);
								 multiRendererBat.setYAxisMin(5);
								 bat.repaint();
							 // One countdown second passes every second tick, matching the two
							 // samples per second in maksimum/18. At 100 ms per tick, a countdown
							 // second takes 200 ms.
							 if(mod(i_semua, 2)==0){
				                waktu_hitung=waktu_hitung-1;
				                // Formatting matches getInit: seconds are not zero-padded, so 125
				                // shows as 2:5, and values above 1800 leave the text unchanged.
				                if(waktu_hitung>=60 && waktu_hitung<=1800){
				    				int menit=waktu_hitung/60;
					    			int detik=waktu_hitung-(menit*60);
					    			String pake_menit=String.valueOf(menit);
					    			String pake_detik=String.valueOf(detik);
					    			waktu.setText(pake_menit+":"+pake_detik);
				                }
				                if(waktu_hitung<60){
					    			int menit=0;
					    			int detik=waktu_hitung;
					    			String pake_menit=String.valueOf(menit);
					    			String pake_detik=String.valueOf(detik);
					    			waktu.setText(pake_menit+":"+pake_detik);
				                }
							 }
				            } catch (Exception e) {
				            }
							}
					}
				});
					
				}	
			}, 1000, kecepatan);
		}
		
		/**
		 * Two series share one dataset, and their renderers are added in the same order. The green
		 * renderer draws the recorded ignition values and the red one draws the changed values.
		 */
		private void setupChartIgnition() {
			xSeriesIgnition = new XYSeries("IGNITION");
			xSeriesIgnition1 = new XYSeries("Changed Ignition");
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(xSeriesIgnition);
			dataset.addSeries(xSeriesIgnition1);
			
			XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
			visitsRenderer.setColor(Color.GREEN);
			visitsRenderer.setPointStyle(PointStyle.DIAMOND);
			visitsRenderer.setDisplayChartValues(true);  
			visitsRenderer.setFillPoints(true);
			visitsRenderer.setLineWidth(3);
	    	// Text sizes are given in dp and converted to pixels for this screen's density, so 15
	    	// dp becomes 30 px at density 2.
	    	float teks=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 , getResources().getDisplayMetrics());
			visitsRenderer.setChartValuesTextSize(teks);
			visitsRenderer.setDisplayChartValuesDistance(10); 
			
			XYSeriesRenderer visitsRenderer1 = new XYSeriesRenderer();
			visitsRenderer1.setColor(Color.RED);
			visitsRenderer1.setPointStyle(PointStyle.DIAMOND);
			visitsRenderer1.setDisplayChartValues(true);  
			visitsRenderer1.setFillPoints(true);
			// A near-zero line width shows the changed series as separate diamonds with their
			// values rather than as a joined line.
			visitsRenderer1.setLineWidth((float) 1e-16);
			visitsRenderer1.setChartValuesTextSize(teks);
			visitsRenderer1.setDisplayChartValuesDistance(10); 
			
			multiRendererIgnition = new XYMultipleSeriesRenderer();
			multiRendererIgnition.setChartTitle("IGNITION Chart");
			multiRendererIgnition.setYTitle("Ignition");
			multiRendererIgnition.setPanEnabled(true);
			multiRendererIgnition.setShowGrid(true);
			// Clicks must be enabled for getCurrentSeriesAndPoint in the listener below to report
			// the touched point.
			multiRendererIgnition.setClickEnabled(true);
			
	    	float textSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererIgnition.setLabelsTextSize(textSize);
			float legendSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererIgnition.setLegendTextSize(legendSize);
			
			multiRendererIgnition.addSeriesRenderer(visitsRenderer);
			multiRendererIgnition.addSeriesRenderer(visitsRenderer1);
			
			RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.ignition);
	    	ignition = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererIgnition);
	    	ignition.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Positions in listNilai1 start at 1, so the next capture begins at size+1.
					// Each capture appends seven entries, which gives awal 1, 8, ..., 204 for
					// captures one to thirty, and 211 after that.
					int awal=StaticClass1.listNilai1.size()+1;
					SeriesSelection series_selection = ignition.getCurrentSeriesAndPoint();
					// Captures only when a point was hit and awal is below 210. An awal of exactly
					// 210 matches neither branch and does nothing.
					if (series_selection != null && awal<210){
				        	// The x value is the sample index, so a click at x 4 reads entries 36
				        	// to 44. The fields at offsets 1 and 3 are not captured.
				        	int posisi_x=(int) series_selection.getXValue();
				        	int awal_data=posisi_x*9;
				        	Nilai1 nilaitps=new Nilai1();
				        	Nilai1 nilairpm=new Nilai1();
				        	Nilai1 nilaifuel=new Nilai1();
				        	Nilai1 nilaibase=new Nilai1();
				        	Nilai1 nilaiinjector=new Nilai1();
				        	Nilai1 nilaiignition=new Nilai1();
				        	Nilai1 nilaiafr=new Nilai1();
				        	
				        	// The sample number is added to the first field in thousands: a raw 37
				        	// at x 4 is stored as 37 + 5000 = 5037.
				        	nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000));
				        	nilaitps.setPosisi(awal);
				        	StaticClass1.listNilai1.add(nilaitps);	
				        	// Each value is stored at the same position in listNilai1 and in db.
				        	// The int casts drop fractions for offsets 0, 2, 4 and 7, while
				        	// offsets 5, 6 and 8 go through addDataDouble.
				        	db.addDataInt((int) StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000), awal);
				            
				            int rpm_awal=(int) StaticClass1.data_logger.get(awal_data+2).getNilai();
				            // The RPM field is snapped by roundRPM before it is stored, so 2374
				            // becomes 2250.
				            int rpm_dipakai=roundRPM(rpm_awal);
				        	nilairpm.setNilai(rpm_dipakai);
				        	nilairpm.setPosisi(awal+1);
				        	StaticClass1.listNilai1.add(nilairpm);
				        	db.addDataInt(rpm_dipakai, awal+1);
				            
				        	nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
				        	nilaifuel.setPosisi(awal+2);
				        	StaticClass1.listNilai1.add(nilaifuel);
				        	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+4).getNilai(), awal+2);
				        	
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
				        	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+7).getNilai(), awal+5);
				        	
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
	        chartContainer.addView(ignition);
		 }

		/**
		 * Built like the ignition chart but with a single series and clicks disabled, so touching
		 * this chart captures nothing.
		 */
		private void setupChartEot() {
			xSeriesEot = new XYSeries("EOT");
			
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(xSeriesEot);
			
			XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
			visitsRenderer.setColor(Color.GREEN);
			visitsRenderer.setPointStyle(PointStyle.DIAMOND);
			visitsRenderer.setDisplayChartValues(true);  
			visitsRenderer.setFillPoints(true);
			visitsRenderer.setLineWidth(3);
	    	float teks=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 , getResources().getDisplayMetrics());
			visitsRenderer.setChartValuesTextSize(teks);
			visitsRenderer.setDisplayChartValuesDistance(10);  

			multiRendererEot = new XYMultipleSeriesRenderer();
			multiRendererEot.setChartTitle("EOT Chart");
			multiRendererEot.setYTitle("Engine Temp (C)");
			multiRendererEot.setPanEnabled(true);
			multiRendererEot.setShowGrid(true);
			multiRendererEot.setClickEnabled(false);
			
	    	float textSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererEot.setLabelsTextSize(textSize);
			float legendSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererEot.setLegendTextSize(legendSize);

			multiRendererEot.addSeriesRenderer(visitsRenderer);
			
			RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.eot);
	    	eot = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererEot);
	        chartContainer.addView(eot);
		 }
		
		

		/**
		 * Same build as the EOT chart, for the battery field, and clicks are disabled here too.
		 */
		private void setupChartBat() {
			xSeriesBat = new XYSeries("BATTERY");
			
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(xSeriesBat);
			
			XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
			visitsRenderer.setColor(Color.GREEN);
			visitsRenderer.setPointStyle(PointStyle.DIAMOND);
			visitsRenderer.setDisplayChartValues(true);  
			visitsRenderer.setFillPoints(true);
			visitsRenderer.setLineWidth(3);
	    	float teks=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15 , getResources().getDisplayMetrics());
			visitsRenderer.setChartValuesTextSize(teks);
			visitsRenderer.setDisplayChartValuesDistance(10); 

			multiRendererBat = new XYMultipleSeriesRenderer();
			multiRendererBat.setChartTitle("BATTERY Chart");
			multiRendererBat.setYTitle("Battery Voltage (V))");
			multiRendererBat.setPanEnabled(true);
			multiRendererBat.setShowGrid(true);
			multiRendererBat.setClickEnabled(false);
			
			float textSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererBat.setLabelsTextSize(textSize);
			float legendSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13 , getResources().getDisplayMetrics());
			multiRendererBat.setLegendTextSize(legendSize);

			multiRendererBat.addSeriesRenderer(visitsRenderer);
		
			RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.batt);
	    	bat = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererBat);
	        chartContainer.addView(bat);
		 }
		 
		
	    /**
	     * Remainder that is never negative: mod(-3, 2) gives 1 where -3 % 2 gives -1. For the
	     * non-negative i_semua it equals %. y must not be 0.
	     */
	    private int mod(int x, int y)
	    {
	        int result = x % y;
	        return result < 0? result + y : result;
	    }
	    
		/**
		 * Walks the battery field (offset 1) of each sample at one-second steps on a background
		 * thread. publishProgress hands each index and value pair to onProgressUpdate on the UI
		 * thread. Any exception ends the loop silently.
		 */
		private class ChartTaskBat extends AsyncTask<Void, String, Void> {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						int mulai=1;
							for(int i=0; i<maksimum/9;i++){
	           			 String[] angka = new String[]{Integer.toString(i), String.valueOf(StaticClass1.data_logger.get(mulai).getNilai())};
	               		 publishProgress(angka);
				         Thread.sleep(1000);
				         mulai=mulai+9;
							}
					} catch (Exception e) {
					}
					return null;
				}

				protected void onProgressUpdate(String... angka) {
					xSeriesBat.add(Double.parseDouble(angka[0]), Double.parseDouble(angka[1]));
					// Labels the x axis at each point with that point's sample index.
					multiRendererBat.addTextLabel(Double.parseDouble(angka[0]), angka[0]);
					bat.repaint();
				}
		}				
				
		/**
		 * Same loop as ChartTaskBat for the EOT field (offset 3), plotting the stored value
		 * without scaling.
		 */
		private class ChartTaskEot extends AsyncTask<Void, String, Void> {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					int mulai=3;
					for(int i=0; i<maksimum/9;i++){
           			 String[] angka = new String[]{Integer.toString(i), String.valueOf(StaticClass1.data_logger.get(mulai).getNilai())};
               		 publishProgress(angka);
			         Thread.sleep(1000);
			         mulai=mulai+9;
					}
				} catch (Exception e) {
				}
				return null;
			}

			protected void onProgressUpdate(String... angka) {
				xSeriesEot.add(Double.parseDouble(angka[0]), Double.parseDouble(angka[1]));
				multiRendererEot.addTextLabel(Double.parseDouble(angka[0]), angka[0]);
				eot.repaint();
	    		
			
		}	
		}
		

		/**
		 * StaticClass1.data_logger must be non-null before the first call, since it is cleared
		 * before being replaced. A null database result becomes an empty list, which gives
		 * maksimum 0, a countdown of 0:0, and playback that stops on its first tick.
		 */
		public void getInit(){
			StaticClass1.data_logger.clear();
			StaticClass1.data_logger=db_log.getAllData(); 
	    	if(StaticClass1.data_logger==null){StaticClass1.data_logger=new ArrayList<Nilai1>();} 
			maksimum=StaticClass1.data_logger.size();
			// Two samples of nine entries make one second, so 3600 entries give 200 seconds, shown
			// as 3:20.
			maksimum_waktu=maksimum/18;
			waktu_hitung=maksimum_waktu;
			if(maksimum_waktu>=60 && maksimum_waktu<=1800){
				int menit=maksimum_waktu/60;
				int detik=maksimum_waktu-(menit*60);
				pake_menit_awal=String.valueOf(menit);
				pake_detik_awal=String.valueOf(detik);
				waktu.setText(pake_menit_awal+":"+pake_detik_awal);
			}
			if(maksimum_waktu<60){
				int menit=0;
				int detik=maksimum_waktu;
				pake_menit_awal=String.valueOf(menit);
				pake_detik_awal=String.valueOf(detik);
				waktu.setText(pake_menit_awal+":"+pake_detik_awal);
			}
		}
		protected void onResume(){
			super.onResume();
			// Zeroing first removes changes from an earlier visit. Then each changed record is
			// written at its position, and a later record with the same position overwrites an
			// earlier one.
			for(int i=0;i<data_diubah.length;i++){
				data_diubah[i]=0;
			}
			for(int j=0;j<StaticClass1.data_logger_diubah.size();j++){
				data_diubah[StaticClass1.data_logger_diubah.get(j).getPosisi()]=StaticClass1.data_logger_diubah.get(j).getNilai();
			}
		}
		protected void onDestroy(){
			// the playback timer would go on ticking for a screen that is gone
			if(t!=null){
				t.cancel();
			}
			super.onDestroy();
		}
		/**
		 * Values from 0 to 1124 become 1000, values from 15875 up become 16000, and those in
		 * between go to the nearest multiple of 250, with ties rounding up: 1125 becomes 1250.
		 * Each replacement lies inside its own band, so later checks never match it again. A
		 * negative input is returned unchanged.
		 */
		private int roundRPM(int rpm1) {
			if((rpm1>=0) && (rpm1<1125)){rpm1=1000;}
			if((rpm1>=1125) && (rpm1<1375)){rpm1=1250;}
			if((rpm1>=1375) && (rpm1<1625)){rpm1=1500;}
			if((rpm1>=1625) && (rpm1<1875)){rpm1=1750;}
			if((rpm1>=1875) && (rpm1<2125)){rpm1=2000;}
			if((rpm1>=2125) && (rpm1<2375)){rpm1=2250;}
			if((rpm1>=2375) && (rpm1<2625)){rpm1=2500;}
			if((rpm1>=2625) && (rpm1<2875)){rpm1=2750;}
			if((rpm1>=2875) && (rpm1<3125)){rpm1=3000;}
			if((rpm1>=3125) && (rpm1<3375)){rpm1=3250;}
			if((rpm1>=3375) && (rpm1<3625)){rpm1=3500;}
			if((rpm1>=3625) && (rpm1<3875)){rpm1=3750;}
			if((rpm1>=3875) && (rpm1<4125)){rpm1=4000;}
			if((rpm1>=4125) && (rpm1<4375)){rpm1=4250;}
			if((rpm1>=4375) && (rpm1<4625)){rpm1=4500;}
			if((rpm1>=4625) && (rpm1<4875)){rpm1=4750;}
			if((rpm1>=4875) && (rpm1<5125)){rpm1=5000;}
			if((rpm1>=5125) && (rpm1<5375)){rpm1=5250;}
			if((rpm1>=5375) && (rpm1<5625)){rpm1=5500;}
			if((rpm1>=5625) && (rpm1<5875)){rpm1=5750;}
			if((rpm1>=5875) && (rpm1<6125)){rpm1=6000;}
			if((rpm1>=6125) && (rpm1<6375)){rpm1=6250;}
			if((rpm1>=6375) && (rpm1<6625)){rpm1=6500;}
			if((rpm1>=6625) && (rpm1<6875)){rpm1=6750;}
			if((rpm1>=6875) && (rpm1<7125)){rpm1=7000;}
			if((rpm1>=7125) && (rpm1<7375)){rpm1=7250;}
			if((rpm1>=7375) && (rpm1<7625)){rpm1=7500;}
			if((rpm1>=7625) && (rpm1<7875)){rpm1=7750;}
			if((rpm1>=7875) && (rpm1<8125)){rpm1=8000;}
			if((rpm1>=8125) && (rpm1<8375)){rpm1=8250;}
			if((rpm1>=8375) && (rpm1<8625)){rpm1=8500;}
			if((rpm1>=8625) && (rpm1<8875)){rpm1=8750;}
			if((rpm1>=8875) && (rpm1<9125)){rpm1=9000;}
			if((rpm1>=9125) && (rpm1<9375)){rpm1=9250;}
			if((rpm1>=9375) && (rpm1<9625)){rpm1=9500;}
			if((rpm1>=9625) && (rpm1<9875)){rpm1=9750;}
			if((rpm1>=9875) && (rpm1<10125)){rpm1=10000;}
			if((rpm1>=10125) && (rpm1<10375)){rpm1=10250;}
			if((rpm1>=10375) && (rpm1<10625)){rpm1=10500;}
			if((rpm1>=10625) && (rpm1<10875)){rpm1=10750;}
			if((rpm1>=10875) && (rpm1<11125)){rpm1=11000;}
			if((rpm1>=11125) && (rpm1<11375)){rpm1=11250;}
			if((rpm1>=11375) && (rpm1<11625)){rpm1=11500;}
			if((rpm1>=11625) && (rpm1<11875)){rpm1=11750;}
			if((rpm1>=11875) && (rpm1<12125)){rpm1=12000;}
			if((rpm1>=12125) && (rpm1<12375)){rpm1=12250;}
			if((rpm1>=12375) && (rpm1<12625)){rpm1=12500;}
			if((rpm1>=12625) && (rpm1<12875)){rpm1=12750;}
			if((rpm1>=12875) && (rpm1<13125)){rpm1=13000;}
			if((rpm1>=13125) && (rpm1<13375)){rpm1=13250;}
			if((rpm1>=13375) && (rpm1<13625)){rpm1=13500;}
			if((rpm1>=13625) && (rpm1<13875)){rpm1=13750;}
			if((rpm1>=13875) && (rpm1<14125)){rpm1=14000;}
			if((rpm1>=14125) && (rpm1<14375)){rpm1=14250;}
			if((rpm1>=14375) && (rpm1<14625)){rpm1=14500;}
			if((rpm1>=14625) && (rpm1<14875)){rpm1=14750;}
			if((rpm1>=14875) && (rpm1<15125)){rpm1=15000;}
			if((rpm1>=15125) && (rpm1<15375)){rpm1=15250;}
			if((rpm1>=15375) && (rpm1<15625)){rpm1=15500;}
			if((rpm1>=15625) && (rpm1<15875)){rpm1=15750;}
			if((rpm1>=15875)){rpm1=16000;}
			
			return rpm1;
		}
}
