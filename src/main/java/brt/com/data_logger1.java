/*
 * Replays a logged run as three scrolling line charts for fuel, base and injector, and lets the
 * user tap a point to capture that logged record into StaticClass1.listNilai1 and the run
 * database. The log in StaticClass1.data_logger is read as back-to-back records of nine values.
 * Playback reads offsets 4, 6 and 7 of each record, and a capture reads offsets 0, 2, 4, 5, 6, 7
 * and 8. onCreate loads the log and builds the charts; start() drives a Timer whose ticks hop to
 * the UI thread and plot one record each, and onResume fills data_diubah so edited values show as
 * a red series beside each green one. The button handlers share the playback counters with the
 * tick, and they must cancel the running Timer before start() replaces it.
 */
package brt.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class data_logger1 extends Activity {

	Button next,back,backward,forward,startstop;
	/**
	 * Static and reassigned on every onCreate; getInit reads the whole log through db_log.
	 */
	public static DatabaseHandlerLogger db_log;
	/**
	 * Each captured value is written here through addDataInt or addDataDouble, keyed by the same
	 * position it gets in listNilai1.
	 */
	public static DatabaseHandlerRun db;
	private Timer t;
	/**
	 * Series for the single test chart built by setupChartCoba, drawn with the shared
	 * multiRenderer.
	 */
	private TimeSeries data;

	/**
	 * Each chart pairs a green series of logged values with a red series ending in 1, which gets a
	 * point only when data_diubah holds a nonzero edit for that record.
	 */
	private  TimeSeries xSeriesFuel;
	private XYSeries xSeriesBase;
	private XYSeries xSeriesInjector;
	
	private  TimeSeries xSeriesFuel1;
	private XYSeries xSeriesBase1;//Kurva kedua dengan nilai yang berubah-ubah
	private XYSeries xSeriesInjector1;
	
	/**
	 * Used by setupChartCoba; the three playback charts get their own renderers in their setup
	 * methods.
	 */
	private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();//deklarasi Renderer (tampilan dari garis kurva)		
	private XYMultipleSeriesRenderer multiRendererFuel;
	private XYMultipleSeriesRenderer multiRendererBase;
	private XYMultipleSeriesRenderer multiRendererInjector;
	
	/**
	 * The playback tick repaints fuel, base and injector after changing their series and axis
	 * ranges.
	 */
	private GraphicalView view,fuel,base,injector;
	/**
	 * Count of values in the log, so a run holds maksimum/9 records; playback ends at that tick
	 * count. It stays 1 until getInit replaces it.
	 */
	int maksimum=1;
	String tampil="";
	int batas=0;
	/**
	 * Records played so far, which is also the x value of the next point, so the newest plotted
	 * point sits at i_semua-1.
	 */
	int i_semua=0;
	/**
	 * Indexes into data_logger of the current record's fuel, base and injector values, starting at
	 * record offsets 4, 6 and 7 and advanced by 9 per tick; every reset must restore these exact
	 * starting offsets.
	 */
	int mulai_fuel=4;
	int mulai_base=6;
	int mulai_injector=7;
	/**
	 * 1 while the Timer runs; the speed buttons act only in that state.
	 */
	int mulai=0;
	/**
	 * Timer period in milliseconds, stepped between 1000, 500 and 100 by the speed buttons.
	 * start() reads it only when scheduling, so a new period needs a cancel and a fresh start().
	 */
	int kecepatan=1000;
	/**
	 * Starting countdown, maksimum/18, which is one unit per two records; waktu_hitung is the live
	 * countdown and is set back to this value whenever playback ends or is reset.
	 */
	int maksimum_waktu=0;
	int waktu_hitung=0;
	String pake_menit_awal="0";
	String pake_detik_awal="0";
	TextView waktu;
	/**
	 * Edited values indexed by position and filled in onResume, where 0 means no edit. The edit
	 * for data_logger index k sits at slot k+1, and a position of 34000 or more is outside the
	 * array.
	 */
	double[] data_diubah = new double[34000];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_logger1);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// getInit reads through db_log and writes the starting time into waktu, so both must be
		// set before it runs.
		db_log = new DatabaseHandlerLogger(getApplicationContext());			    		
		db = new DatabaseHandlerRun(getApplicationContext());
		waktu=(TextView)findViewById(R.id.waktu);
		getInit();
		setupChartFuel();
		setupChartBase();
		setupChartInjector();
		// Opens data_logger2 for a result; when this screen comes back, onResume reloads
		// data_diubah from StaticClass1.data_logger_diubah.
		next = (Button) findViewById(R.id.next);//tampilkan tombol next
		next.setOnClickListener(new OnClickListener(){     	
			@Override
			public void onClick(View v) {   		    			
				Intent myIntent = new Intent(v.getContext(),data_logger2.class);
				startActivityForResult(myIntent, 0);  
			}   	});
		back = (Button) findViewById(R.id.back);//tampilkan tombol back
		back.setOnClickListener(new OnClickListener(){     	
			@Override
			public void onClick(View v) {   		    			
				// Returns RESULT_OK with an empty intent and closes the screen; any running Timer
				// is stopped in onDestroy.
				Intent intent = new Intent();
		     	setResult(RESULT_OK, intent);
		     	finish();  
			}   	});
		forward = (Button) findViewById(R.id.speed);//tampilkan tombol percepat
		forward.setOnClickListener(new OnClickListener(){   
			@Override
			public void onClick(View v) {
				// Speeding up applies only during playback and stops at 100 ms. A Timer cannot
				// change its period, so it is cancelled and start() schedules a new one, going
				// from 1000 to 500 ms or from 500 to 100 ms. The playback position is kept because
				// it lives in the fields, not in the Timer.
				if((mulai==1) && (kecepatan!=100))
				{
					t.cancel();
					switch(kecepatan)
					{
						case 500 : kecepatan=100;break;
						case 1000 : kecepatan=500;break;
					}
					start();
				}
			}

			});
		backward = (Button) findViewById(R.id.speed_back);//tampilkan tombol perlambat
		backward.setOnClickListener(new OnClickListener(){   
			@Override
			public void onClick(View v) {
				// Mirror of the speed-up button: it steps from 100 to 500 ms or from 500 to 1000
				// ms, and stops at 1000 ms.
				if((mulai==1) && (kecepatan!=1000))
				{
					t.cancel();
					switch(kecepatan)
					{
						case 100 : kecepatan=500;break;
						case 500 : kecepatan=1000;break;
					}
					start();
				}
			}

			});
		startstop = (Button) findViewById(R.id.startstop);//tampilkan tombol start/stop
		// The tag, not the image, holds the button state: START means the next click begins
		// playback and STOP means it pauses.
		startstop.setTag("START");
		startstop.setOnClickListener(new OnClickListener(){  	
			@Override
			public void onClick(View v) {
				if(startstop.getTag().toString().equals("START"))
				{
					// Playback resumes from the current i_semua and offsets, so pausing and
					// starting again keeps the position.
					startstop.setTag("STOP");
					startstop.setBackgroundResource(R.drawable.logger_pause3);
					start();
					mulai=1;
				}
				else
				{
					startstop.setTag("START");
					startstop.setBackgroundResource(R.drawable.logger_start3);
					// t is non-null here because the STOP tag is set only right before start()
					// creates the Timer.
					t.cancel();
					mulai=0;
				}
			}

	});
		
		startstop.setOnLongClickListener(new OnLongClickListener(){    
			@Override
			public boolean onLongClick(View v) {
				//timer belum ada kalau belum pernah di-start
				if(t!=null)
				{
					t.cancel();
				}
				// Rewinds to the first record and the full countdown. Points already drawn and the
				// waktu text are not cleared, and the tag is left as it was. Returning false
				// leaves the long press unconsumed, so Android also delivers the ordinary click on
				// release, and that click toggles playback through the listener above.
				i_semua=0;
				mulai_fuel=4;
				mulai_base=6;
				mulai_injector=7;
				startstop.setBackgroundResource(R.drawable.logger_start3);
				waktu_hitung=maksimum_waktu;
				kecepatan=1000;
				mulai=0;
				return false;
			}
		});	
	}
	
	/**
	 * Builds a one-series test chart in the fuel container, using the shared multiRenderer with
	 * zoom and pan turned off; tapping it only shows a toast.
	 */
	private void setupChartCoba() {
	
		//selimuti variable (data) dengan TimeSeries
		data = new TimeSeries("COBA");
	
	    //deklarasikan variabel kosong kumpulan TimeSeries
	    XYMultipleSeriesDataset multiData = new XYMultipleSeriesDataset();
	
	    //memasukan variable data yang telah diisi dengan TimeSeries dalam dataset
	    multiData.addSeries(data);
	    
	
	    //warna, bentuk, garis kurva
	    XYSeriesRenderer renderer = new XYSeriesRenderer();
	
	    //warna green
	    renderer.setColor(Color.GREEN);//warna kurva = hijau
	    
	     //bentuk plot
	    renderer.setPointStyle(PointStyle.DIAMOND);
	    renderer.setFillPoints(false);
	    renderer.setDisplayChartValues(true);
	    renderer.setLineWidth(3);
	
	    //ukuran teks nilai
	    float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
	    // teks is 15 dp converted to pixels for the screen density, so it is 30 px on a screen
	    // with density 2.
	    renderer.setChartValuesTextSize(teks);
	
	    //tambah grafik layout
	    multiRenderer.setXTitle("BAGIAN X");
	    multiRenderer.setYTitle("BAGIAN Y");
	    multiRenderer.setAxisTitleTextSize(16);
	    multiRenderer.setZoomEnabled(false,false);
	    multiRenderer.setPanEnabled(false,false);
	    multiRenderer.setClickEnabled(true);
	    multiRenderer.setShowGrid(true);
	    
	    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRenderer.setLabelsTextSize(textSize);
	    
	    float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRenderer.setLegendTextSize(legendSize);   
	    
	    multiRenderer.addSeriesRenderer(renderer);
	    
	    RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.fuel);
	    view = ChartFactory.getLineChartView(getBaseContext(), multiData, multiRenderer);
	    view.setOnClickListener(new OnClickListener(){    
	    	@Override
	    	public void onClick(View v) {Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();} });
	    
	    chartContainer.addView(view);
	}

	/**
	 * Builds the fuel chart, drawn by multiRendererFuel. The green FUEL series gets a logged value
	 * on every tick and the red Changed Fuel series gets only edited values; the tick resets both
	 * axis ranges each time.
	 */
	private void setupChartFuel() {
		 
		//selimuti variable xSeriesFuel dengan TimeSeries
		xSeriesFuel = new TimeSeries("FUEL");
		xSeriesFuel1 = new TimeSeries("Changed Fuel");
	
	    //deklarasikan variabel kosong kumpulan TimeSeries
	    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	
	    //memasukan variable (xSeriesFuel) dan (xSeriesFuel1)
	    dataset.addSeries(xSeriesFuel);
	    dataset.addSeries(xSeriesFuel1);
	    
	
	    //determine property
	    XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
	
	    //green color and plot shape
	    visitsRenderer.setColor(Color.GREEN);//warna kurva = hijau
	    visitsRenderer.setPointStyle(PointStyle.DIAMOND);
	    visitsRenderer.setDisplayChartValues(true);
	    visitsRenderer.setFillPoints(true);
	    visitsRenderer.setLineWidth(3);
	
	    //text size
	    visitsRenderer.setDisplayChartValues(true);
	
	    float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
	    visitsRenderer.setChartValuesTextSize(teks);
	    visitsRenderer.setDisplayChartValuesDistance(10);
	    
	    
	    //Merah untuk data yang diubah
	    XYSeriesRenderer visitsRenderer1 = new XYSeriesRenderer();
	
	    //red color and plot shape
	    visitsRenderer1.setColor(Color.RED);//warna kurva = merah
	    visitsRenderer1.setPointStyle(PointStyle.SQUARE);
	    visitsRenderer1.setDisplayChartValues(true);
	    visitsRenderer1.setFillPoints(true);
	    // The near-zero line width leaves the red series as point markers with values instead of a
	    // visible connected line.
	    visitsRenderer1.setLineWidth(1e-16f);
	
	    visitsRenderer1.setChartValuesTextSize(teks);
	    visitsRenderer1.setDisplayChartValuesDistance(10);
	
	    multiRendererFuel = new XYMultipleSeriesRenderer();//deklarasi Renderer (tampilan dari garis kurva)
	    multiRendererFuel.setChartTitle("FUEL Chart");
	    multiRendererFuel.setYTitle("Fuel (%)");
	    // Panning lets the user drag earlier points back into view, but the next tick sets the x
	    // range back to the last four records.
	    multiRendererFuel.setPanEnabled(true);
	    multiRendererFuel.setShowGrid(true);
	    multiRendererFuel.setClickEnabled(true);    
	    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererFuel.setLabelsTextSize(textSize);
	    float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererFuel.setLegendTextSize(legendSize);
	    // Renderers pair with series by the order they were added, so the green renderer draws
	    // xSeriesFuel and the red one draws xSeriesFuel1; adding them in another order would swap
	    // the colours.
	    multiRendererFuel.addSeriesRenderer(visitsRenderer);
	    multiRendererFuel.addSeriesRenderer(visitsRenderer1);
	    
	    RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.fuel);
	    
	    fuel = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererFuel);
	    
	    fuel.setOnClickListener(new OnClickListener(){    
	    	@Override
	    	public void onClick(View v) {
	    		// Next free position in listNilai1, counted from 1. Each capture adds seven
	    		// entries at awal through awal+6. With only captures filling the list, awal runs
	    		// 1, 8, ..., 204, so the 30th capture is the last accepted and the next (awal 211)
	    		// gets the limit toast. If awal is exactly 210, neither branch runs.
	    		int awal=StaticClass1.listNilai1.size()+1;
	    		// Null when the tap lands away from a plotted point, and then nothing is captured.
	    		SeriesSelection series_selection=fuel.getCurrentSeriesAndPoint();
	    		
	    		if((series_selection!=null)&&(awal<210))
	    		{
	    			// A point's x value is its record number, so posisi_x*9 is the first
	    			// data_logger index of that record; for x 3 the record spans indexes 27 to 35.
	    			// Tapping a red point captures the logged values of the same record, not the
	    			// edit.
	    			int posisi_x=(int) series_selection.getXValue();
	    			int awal_data=posisi_x*9;
			        Nilai1 nilaitps = new Nilai1();
			    	Nilai1 nilairpm = new Nilai1();
			    	Nilai1 nilaifuel = new Nilai1();
			    	Nilai1 nilaibase = new Nilai1(); 
			    	Nilai1 nilaiinjector = new Nilai1();
			    	Nilai1 nilaiignition = new Nilai1();
			    	Nilai1 nilaiafr = new Nilai1();

			     	//TPS
			     	nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000));
			     	nilaitps.setPosisi(awal);
			     	StaticClass1.listNilai1.add(nilaitps);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000),awal);
			     	int rpm_awal= (int) StaticClass1.data_logger.get(awal_data+2).getNilai();
			    	// RPM from offset 2 is snapped to a 250 step by roundRPM before it is stored.
			    	int rpm_dipakai = roundRPM(rpm_awal);
			    	
			    	//RPM
			    	nilairpm.setNilai(rpm_dipakai);
			     	nilairpm.setPosisi(awal+1);
			     	StaticClass1.listNilai1.add(nilairpm);
			     	db.addDataInt(rpm_dipakai,awal+1);
			     	
			     	//FUEL
			     	nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
			     	nilaifuel.setPosisi(awal+2);
			     	StaticClass1.listNilai1.add(nilaifuel);
			     	// Fuel and injector reach the database through addDataInt, so the cast drops
			     	// their fraction there while listNilai1 keeps the full value; AFR, base and
			     	// ignition keep their fractions in both places.
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+4).getNilai(),awal+2);
			     	
			     	//AFR
			     	nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
			     	nilaiafr.setPosisi(awal+3);
			     	StaticClass1.listNilai1.add(nilaiafr);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(),awal+3);
			     	
			     	//BASE
			     	nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
			     	nilaibase.setPosisi(awal+4);
			     	StaticClass1.listNilai1.add(nilaibase);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(),awal+4);
			     	
			     	//INJECTOR
			     	nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
			     	nilaiinjector.setPosisi(awal+5);
			     	StaticClass1.listNilai1.add(nilaiinjector);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+7).getNilai(),awal+5);
			     	
			     	//IGNITION
			     	nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
			     	nilaiignition.setPosisi(awal+6);
			     	StaticClass1.listNilai1.add(nilaiignition);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(),awal+6);
			         		         	
	         		Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();	    
	    		}
		    	else if(awal>210){Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();}
			}
		});	    
	    chartContainer.addView(fuel);
	}
	
	/**
	 * Schedules the playback Timer with a 1000 ms first delay and a period of kecepatan ms,
	 * plotting one record per tick. It overwrites t, so any earlier Timer must already be
	 * cancelled or both would tick. Timer tasks run on a background thread, so the body goes
	 * through runOnUiThread before it touches the charts or waktu.
	 */
	private void start(){
        t = new Timer();//object baru untuk menjalankan grafik secara berkala
		t.scheduleAtFixedRate(new TimerTask() {//awal.harus fungsi ini untuk pengatur gerakan grafik
	    @Override
	    public void run() {
	        runOnUiThread(new Runnable() {
	        @Override
	        public void run() {//akhir
	        	// End of data is maksimum/9 whole records: with 1800 values the 201st tick stops
	        	// playback, and with an empty log the first tick does. Counters, speed and button
	        	// go back to their reset values, but points already drawn stay.
	        	if(i_semua==maksimum/9)
	        	{
	        		t.cancel();
	        		startstop.setBackgroundResource(R.drawable.logger_start3);
	        		Toast.makeText(getBaseContext(), "finished", Toast.LENGTH_SHORT).show();
	        		i_semua=0;
	        		mulai_fuel=4;
	        		mulai_base=6;
	        		mulai_injector=7;
	        		kecepatan=1000;
	        		startstop.setTag("START");
	        		waktu_hitung=maksimum_waktu;
	        		mulai=0;
	        	}
	        	else
	        	{
					// Any exception inside this block is caught and ignored, so a tick that fails
					// part-way keeps whatever it had already changed, such as i_semua.
					try {
						String [] angka_fuel = new String[2];
						angka_fuel[0] = Integer.toString(i_semua);
			            angka_fuel[1] = String.valueOf(StaticClass1.data_logger.get(mulai_fuel).getNilai());
			            // The edit for a value sits one slot past its data_logger index, so the
			            // fuel value at index 4 has its edit at slot 5. The cast to int means the
			            // red point appears only when the whole-number part of the edit is
			            // nonzero.
			            int cek_fuel=(int) data_diubah[mulai_fuel+1];
			            
						String [] angka_base = new String[2];
						angka_base[0] = Integer.toString(i_semua);
			            angka_base[1] = String.valueOf(StaticClass1.data_logger.get(mulai_base).getNilai());
			            int cek_base=(int) data_diubah[mulai_base+1];
			            
						String [] angka_injector = new String[2];
						angka_injector[0] = Integer.toString(i_semua);
			            angka_injector[1] = String.valueOf(StaticClass1.data_logger.get(mulai_injector).getNilai());
			           	int cek_injector=(int) data_diubah[mulai_injector+1];
			           	
		                // Points use x from before this increment, so the first record plots at x
		                // 0. The windows set below, from i_semua-4 to i_semua-1, end on the newest
		                // point: after the first tick the window is -3 to 0.
		                i_semua=i_semua+1;
		                
		                /*
		                 * Untuk Fuel
		                 */
		                //masukin data ke dalam chart
		                xSeriesFuel.add(Double.parseDouble(angka_fuel[0]), Double.parseDouble(angka_fuel[1]));
		                //Ngecek apa data berubah pada variabel x ini
		                if(cek_fuel!=0)
		                {
		                	// Red fuel and injector points are plotted with the fraction dropped.
		                	int data_pakai=(int) data_diubah[mulai_fuel+1];
		                	xSeriesFuel1.add(Double.parseDouble(angka_fuel[0]), data_pakai);
		                }
		                //mengatasi grafik berjalan dari kiri ke kanan
		                multiRendererFuel.setXAxisMin(i_semua-4);
		                multiRendererFuel.setXAxisMax(i_semua-1);
		                //mengatasi tampilan grafik
		                multiRendererFuel.setYAxisMax(150);
		                multiRendererFuel.setYAxisMin(-100);
		                //tiap kali repaint grafik akan refresh secara otomatis
		                fuel.repaint();
		                // Moves to the same offset in the next nine-value record.
		                mulai_fuel=mulai_fuel+9;
		                
		                
		                /*
		                 * untuk Base
		                 */
		                //masukin data ke dalam chart
		                xSeriesBase.add(Double.parseDouble(angka_base[0]), Double.parseDouble(angka_base[1]));
		                //Ngecek apa data berubah pada variabel x ini
		                if(cek_base!=0)
		                {
		                	// Base is tested on the truncated value but plotted in full: an edit
		                	// of 2.5 plots as 2.5, while 0.5 truncates to 0 and is skipped.
		                	double data_pakai=data_diubah[mulai_base+1];
		                	xSeriesBase1.add(Double.parseDouble(angka_base[0]), data_pakai);
		                }
		                //mengatasi grafik berjalan dari kiri ke kanan
		                multiRendererBase.setXAxisMin(i_semua-4);
		                multiRendererBase.setXAxisMax(i_semua-1);
		                //mengatasi tampilan grafik
		                multiRendererBase.setYAxisMax(25);
		                multiRendererBase.setYAxisMin(0);
		                //tiap kali repaint grafik akan refresh secara otomatis
		                base.repaint();
		                mulai_base=mulai_base+9;
		                
		                /*
		                 * untuk Injector
		                 */
		                //masukin data ke dalam chart
		                xSeriesInjector.add(Double.parseDouble(angka_injector[0]), Double.parseDouble(angka_injector[1]));
		                //Ngecek apa data berubah pada variabel x ini
		                if(cek_injector!=0)
		                {
		                	int data_pakai=(int) data_diubah[mulai_injector+1];
		                	xSeriesInjector1.add(Double.parseDouble(angka_injector[0]), data_pakai);
		                }
		                //mengatasi grafik berjalan dari kiri ke kanan
		                multiRendererInjector.setXAxisMin(i_semua-4);
		                multiRendererInjector.setXAxisMax(i_semua-1);
		                //mengatasi tampilan grafik
		                multiRendererInjector.setYAxisMax(900);
		                multiRendererInjector.setYAxisMin(0);
		                //tiap kali repaint grafik akan refresh secara otomatis
		                injector.repaint();
		                mulai_injector=mulai_injector+9;
		                
		                // The countdown drops once per two records, so it falls by maksimum/18
		                // over the run and reaches 0 on the last record. With 200 records it
		                // starts at 100 and hits 0 on tick 200.
		                if(mod(i_semua,2)==0)
		                {
		                	waktu_hitung=waktu_hitung-1;
		                	if((waktu_hitung>=60)&&(waktu_hitung<=1800))
		                	{
		                		// Minutes and seconds are written without padding, so 65 shows as
		                		// 1:5 and 125 as 2:5; counts above 1800 leave the text as it was.
		                		int menit=waktu_hitung/60;
		                		int detik=waktu_hitung-(menit*60);
		                		String pake_menit=String.valueOf(menit);
		                		String pake_detik=String.valueOf(detik);
		                		waktu.setText(pake_menit+":"+pake_detik);
		                	}
		                	if((waktu_hitung<60))
		                	{
		                		String menit="0";
		                		int detik=waktu_hitung;
		                		String pake_detik=String.valueOf(detik);
		                		waktu.setText(menit+":"+pake_detik);
		                	}
		                }
					} catch (Exception e) {
					}
	            }}
	        });
	    }}, 1000, kecepatan); }
    
	/**
	 * Keeps the remainder in 0 to y-1 for a positive y even when x is negative: mod(-3,2) is 1,
	 * whereas -3 % 2 is -1. Here it only tests whether i_semua is even.
	 */
	private int mod(int x, int y)
    {
        int result = x % y;
        return result < 0? result + y : result;
    }

	/**
	 * Same layout as the fuel chart but with XYSeries: green BASE holds logged values and red
	 * Changed Base holds edits, both drawn by multiRendererBase, and a tap captures the record
	 * under the point.
	 */
	private void setupChartBase() {
		 
	    //selimuti variable xSeriesBase dengan XYSeries
	    xSeriesBase = new XYSeries("BASE");
	    xSeriesBase1 = new XYSeries("Changed Base");
	
	    //deklarasikan variabel kosong kumpulan series
	    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	
	    //memasukan objek
	    dataset.addSeries(xSeriesBase);
	    dataset.addSeries(xSeriesBase1);
	
	    //determine property
	    //hijau
	    XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
	
	    //green color and plot shape
	    visitsRenderer.setColor(Color.GREEN);//warna kurva = hijau
	    visitsRenderer.setPointStyle(PointStyle.DIAMOND);
	    visitsRenderer.setDisplayChartValues(true);
	    visitsRenderer.setFillPoints(true);
	    visitsRenderer.setLineWidth(3);
	
	    //text size
	    float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
	    visitsRenderer.setChartValuesTextSize(teks);
	    visitsRenderer.setDisplayChartValuesDistance(10);
	    
	    
	    //merah
	    XYSeriesRenderer visitsRenderer1 = new XYSeriesRenderer();
	
	    //red color and plot shape
	    visitsRenderer1.setColor(Color.RED);//warna kurva = merah
	    visitsRenderer1.setPointStyle(PointStyle.DIAMOND);
	    visitsRenderer1.setDisplayChartValues(true);
	    visitsRenderer1.setFillPoints(true);
	    visitsRenderer1.setLineWidth(1e-16f);
	
	    //text size
	    visitsRenderer1.setChartValuesTextSize(teks);
	    visitsRenderer1.setDisplayChartValuesDistance(10);
	
	    multiRendererBase = new XYMultipleSeriesRenderer();//deklarasi Renderer (tampilan dari garis kurva)
	    multiRendererBase.setChartTitle("BASE Chart");
	    multiRendererBase.setYTitle("BASE (mS)");
	    multiRendererBase.setPanEnabled(true);
	    multiRendererBase.setShowGrid(true);
	    multiRendererBase.setClickEnabled(true);    
	    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererBase.setLabelsTextSize(textSize);
	    float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererBase.setLegendTextSize(legendSize);
	    multiRendererBase.addSeriesRenderer(visitsRenderer);
	    multiRendererBase.addSeriesRenderer(visitsRenderer1);
	    
	    RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.base);
	    
	    base=ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererBase);
	    base.setOnClickListener(new OnClickListener(){    
	    	@Override
	    	public void onClick(View v) {
	    		// The capture matches the fuel chart's: the tapped record is split into seven
	    		// entries at awal through awal+6, written to listNilai1 and db, with a limit of 30
	    		// captures.
	    		int awal=StaticClass1.listNilai1.size()+1;
	    		SeriesSelection series_selection=base.getCurrentSeriesAndPoint();
	    		
	    		if((series_selection!=null)&&(awal<210))
	    		{
	    			int posisi_x=(int) series_selection.getXValue();
	    			int awal_data=posisi_x*9;
			        Nilai1 nilaitps = new Nilai1();
			    	Nilai1 nilairpm = new Nilai1();
			    	Nilai1 nilaifuel = new Nilai1();
			    	Nilai1 nilaibase = new Nilai1(); 
			    	Nilai1 nilaiinjector = new Nilai1();
			    	Nilai1 nilaiignition = new Nilai1();
			    	Nilai1 nilaiafr = new Nilai1();

			     	//TPS
			     	nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000));
			     	nilaitps.setPosisi(awal);
			     	StaticClass1.listNilai1.add(nilaitps);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000),awal);
			     	int rpm_awal= (int) StaticClass1.data_logger.get(awal_data+2).getNilai();
			    	int rpm_dipakai = roundRPM(rpm_awal);
			    	
			    	//RPM
			    	nilairpm.setNilai(rpm_dipakai);
			     	nilairpm.setPosisi(awal+1);
			     	StaticClass1.listNilai1.add(nilairpm);
			     	db.addDataInt(rpm_dipakai,awal+1);
			     	
			     	//FUEL
			     	nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
			     	nilaifuel.setPosisi(awal+2);
			     	StaticClass1.listNilai1.add(nilaifuel);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+4).getNilai(),awal+2);
			     	
			     	//AFR
			     	nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
			     	nilaiafr.setPosisi(awal+3);
			     	StaticClass1.listNilai1.add(nilaiafr);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(),awal+3);
			     	
			     	//BASE
			     	nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
			     	nilaibase.setPosisi(awal+4);
			     	StaticClass1.listNilai1.add(nilaibase);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(),awal+4);
			     	
			     	//INJECTOR
			     	nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
			     	nilaiinjector.setPosisi(awal+5);
			     	StaticClass1.listNilai1.add(nilaiinjector);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+7).getNilai(),awal+5);
			     	
			     	//IGNITION
			     	nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
			     	nilaiignition.setPosisi(awal+6);
			     	StaticClass1.listNilai1.add(nilaiignition);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(),awal+6);
			         		         	
	         		Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();	    
	    		}
		    	else if(awal>210){Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();}
			}
		});	    
	    chartContainer.addView(base);
	}
	
	/**
	 * Same layout again for injector values, with red Changed Injector points and the same
	 * tap-to-capture handler.
	 */
	private void setupChartInjector() {
		 
	    //selimuti variable xSeriesInjector dengan XYSeries
	    xSeriesInjector = new XYSeries("INJECTOR");
	    xSeriesInjector1 = new XYSeries("Changed Injector");
	
	    //deklarasikan variabel kosong kumpulan series
	    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	
	    //memasukan objek
	    dataset.addSeries(xSeriesInjector);
	    dataset.addSeries(xSeriesInjector1);
	
	    //determine property
	    XYSeriesRenderer visitsRenderer = new XYSeriesRenderer();
	    //green
	    visitsRenderer.setColor(Color.GREEN);
	    visitsRenderer.setPointStyle(PointStyle.DIAMOND);
	    visitsRenderer.setDisplayChartValues(true);
	    visitsRenderer.setFillPoints(true);
	    visitsRenderer.setLineWidth(3);
	
	    //text size
	    float teks = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
	    visitsRenderer.setChartValuesTextSize(teks);
	    visitsRenderer.setDisplayChartValuesDistance(10);
	    
	    //red
	    XYSeriesRenderer visitsRenderer1 = new XYSeriesRenderer();
	    //red color and plot shape
	    visitsRenderer1.setColor(Color.RED);
	    visitsRenderer1.setPointStyle(PointStyle.DIAMOND);
	    visitsRenderer1.setDisplayChartValues(true);
	    visitsRenderer1.setFillPoints(true);
	    visitsRenderer1.setLineWidth(1e-16f);
	
	    //text size
	    visitsRenderer1.setChartValuesTextSize(teks);
	    visitsRenderer1.setDisplayChartValuesDistance(10);
	    
	    multiRendererInjector = new XYMultipleSeriesRenderer();//deklarasi Renderer (tampilan dari garis kurva)
	    multiRendererInjector.setChartTitle("INJECTOR Chart");
	    multiRendererInjector.setYTitle("Injector");
	    multiRendererInjector.setPanEnabled(true);
	    multiRendererInjector.setShowGrid(true);    
	    multiRendererInjector.setClickEnabled(true);
	    
	    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererInjector.setLabelsTextSize(textSize);
	    
	    float legendSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
	    multiRendererInjector.setLegendTextSize(legendSize);
	    multiRendererInjector.addSeriesRenderer(visitsRenderer);
	    multiRendererInjector.addSeriesRenderer(visitsRenderer1);
	    
	    RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.injector);
	    
	    injector=ChartFactory.getLineChartView(getBaseContext(), dataset, multiRendererInjector);
	    injector.setOnClickListener(new OnClickListener(){    
	    	@Override
	    	public void onClick(View v) {
	    		// Same capture rules and offsets as the fuel and base charts.
	    		int awal=StaticClass1.listNilai1.size()+1;
	    		SeriesSelection series_selection=injector.getCurrentSeriesAndPoint();
	    		
	    		if((series_selection!=null)&&(awal<210))
	    		{
	    			int posisi_x=(int) series_selection.getXValue();
	    			int awal_data=posisi_x*9;
			        Nilai1 nilaitps = new Nilai1();
			    	Nilai1 nilairpm = new Nilai1();
			    	Nilai1 nilaifuel = new Nilai1();
			    	Nilai1 nilaibase = new Nilai1(); 
			    	Nilai1 nilaiinjector = new Nilai1();
			    	Nilai1 nilaiignition = new Nilai1();
			    	Nilai1 nilaiafr = new Nilai1();

			     	//TPS
			     	nilaitps.setNilai(StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000));
			     	nilaitps.setPosisi(awal);
			     	StaticClass1.listNilai1.add(nilaitps);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data).getNilai()+((posisi_x+1)*1000),awal);
			     	int rpm_awal= (int) StaticClass1.data_logger.get(awal_data+2).getNilai();
			    	int rpm_dipakai = roundRPM(rpm_awal);
			    	
			    	//RPM
			    	nilairpm.setNilai(rpm_dipakai);
			     	nilairpm.setPosisi(awal+1);
			     	StaticClass1.listNilai1.add(nilairpm);
			     	db.addDataInt(rpm_dipakai,awal+1);
			     	
			     	//FUEL
			     	nilaifuel.setNilai(StaticClass1.data_logger.get(awal_data+4).getNilai());
			     	nilaifuel.setPosisi(awal+2);
			     	StaticClass1.listNilai1.add(nilaifuel);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+4).getNilai(),awal+2);
			     	
			     	//AFR
			     	nilaiafr.setNilai(StaticClass1.data_logger.get(awal_data+5).getNilai());
			     	nilaiafr.setPosisi(awal+3);
			     	StaticClass1.listNilai1.add(nilaiafr);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+5).getNilai(),awal+3);
			     	
			     	//BASE
			     	nilaibase.setNilai(StaticClass1.data_logger.get(awal_data+6).getNilai());
			     	nilaibase.setPosisi(awal+4);
			     	StaticClass1.listNilai1.add(nilaibase);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+6).getNilai(),awal+4);
			     	
			     	//INJECTOR
			     	nilaiinjector.setNilai(StaticClass1.data_logger.get(awal_data+7).getNilai());
			     	nilaiinjector.setPosisi(awal+5);
			     	StaticClass1.listNilai1.add(nilaiinjector);
			     	db.addDataInt((int) StaticClass1.data_logger.get(awal_data+7).getNilai(),awal+5);
			     	
			     	//IGNITION
			     	nilaiignition.setNilai(StaticClass1.data_logger.get(awal_data+8).getNilai());
			     	nilaiignition.setPosisi(awal+6);
			     	StaticClass1.listNilai1.add(nilaiignition);
			     	db.addDataDouble(StaticClass1.data_logger.get(awal_data+8).getNilai(),awal+6);
			         		         	
	         		Toast.makeText(getBaseContext(), "captured", Toast.LENGTH_SHORT).show();	    
	    		}
		    	else if(awal>210){Toast.makeText(getBaseContext(), "maximum data is 30", Toast.LENGTH_SHORT).show();}
			}
		});	    
	    chartContainer.addView(injector);
	}

	/**
	 * Replaces the shared log with a fresh read from db_log and derives the run size and the
	 * starting countdown. clear() runs on the previous list before the reassignment, so
	 * data_logger must not be null on entry. For example, 1800 values give maksimum 1800 and a
	 * countdown of 100, shown as 1:40.
	 */
	public void getInit()
	{
		StaticClass1.data_logger.clear();
		StaticClass1.data_logger = db_log.getAllData();
		
		//to avoid null in data logger
		if(StaticClass1.data_logger == null)
		{
			StaticClass1.data_logger = new ArrayList<Nilai1>();
		}

		maksimum=StaticClass1.data_logger.size();
		maksimum_waktu=maksimum/18;
		waktu_hitung=maksimum_waktu;
    	// Uses the same minute and second format as the tick; above 1800 nothing is written, so
    	// waktu keeps whatever it held.
    	if((maksimum_waktu>=60)&&(maksimum_waktu<=1800))
    	{
    		int menit=maksimum_waktu/60;
    		int detik=maksimum_waktu-(menit*60);
    		pake_menit_awal=String.valueOf(menit);
    		pake_detik_awal=String.valueOf(detik);
    		waktu.setText(pake_menit_awal+":"+pake_detik_awal);
    	}
    	if((maksimum_waktu<60))
    	{
    		int menit=0;
    		int detik=maksimum_waktu;
    		pake_menit_awal=String.valueOf(menit);
    		pake_detik_awal=String.valueOf(detik);
    		waktu.setText(pake_menit_awal+":"+pake_detik_awal);
    	}
	}
	    
	@Override
	protected void onResume() {
		// The edits are reloaded on each resume, so changes made in the next screen show on
		// return. The loop clears every slot first.
		super.onResume();		
		
	    //menginisialisai nilai awal sementara
		for(int i=0;i<data_diubah.length;i++)
		{
			data_diubah[i]=0.00;
		}
		
	    // Each edit lands at its getPosisi slot, and a later entry with the same position
	    // overwrites an earlier one; an edit of exactly 0 looks the same as no edit. onResume also
	    // runs after onCreate, so the table is filled before the first tick can read it.
	    for(int j=0;j<StaticClass1.data_logger_diubah.size();j++)
	    {
	    	data_diubah[StaticClass1.data_logger_diubah.get(j).getPosisi()]=StaticClass1.data_logger_diubah.get(j).getNilai();
	    }
	}

	@Override
    protected void onDestroy() {
        // the playback timer would go on ticking for a screen that is gone
        if(t!=null)
        {
            t.cancel();
        }
        super.onDestroy();
    }
	
	/**
	 * Snaps rpm to the nearest multiple of 250 between 1000 and 16000, with values on a band edge
	 * going up: 1374 gives 1250, 1375 gives 1500, 500 gives 1000 and 20000 gives 16000. Negative
	 * input comes back unchanged. The ifs are not chained with else, but each snapped value lies
	 * inside its own band and below every later band, so no later test matches it again.
	 */
	private int roundRPM(int rpm1)
	{
		// Everything from 0 to 1124 becomes 1000, the lowest step.
		if((rpm1>=0) && (rpm1<1125))
		{rpm1=1000;}

		if((rpm1>=1125) && (rpm1<1375))
		{rpm1=1250;}

		if((rpm1>=1375) && (rpm1<1625))
		{rpm1=1500;}

		if((rpm1>=1625) && (rpm1<1875))
		{rpm1=1750;}

		if((rpm1>=1875) && (rpm1<2125))
		{rpm1=2000;}

		if((rpm1>=2125) && (rpm1<2375))
		{rpm1=2250;}

		if((rpm1>=2375) && (rpm1<2625))
		{rpm1=2500;}

		if((rpm1>=2625) && (rpm1<2875))
		{rpm1=2750;}

		if((rpm1>=2875) && (rpm1<3125))
		{rpm1=3000;}

		if((rpm1>=3125) && (rpm1<3375))
		{rpm1=3250;}

		if((rpm1>=3375) && (rpm1<3625))
		{rpm1=3500;}

		if((rpm1>=3625) && (rpm1<3875))
		{rpm1=3750;}

		if((rpm1>=3875) && (rpm1<4125))
		{rpm1=4000;}

		if((rpm1>=4125) && (rpm1<4375))
		{rpm1=4250;}

		if((rpm1>=4375) && (rpm1<4625))
		{rpm1=4500;}

		if((rpm1>=4625) && (rpm1<4875))
		{rpm1=4750;}

		if((rpm1>=4875) && (rpm1<5125))
		{rpm1=5000;}

		if((rpm1>=5125) && (rpm1<5375))
		{rpm1=5250;}

		if((rpm1>=5375) && (rpm1<5625))
		{rpm1=5500;}

		if((rpm1>=5625) && (rpm1<5875))
		{rpm1=5750;}

		if((rpm1>=5875) && (rpm1<6125))
		{rpm1=6000;}

		if((rpm1>=6125) && (rpm1<6375))
		{rpm1=6250;}

		if((rpm1>=6375) && (rpm1<6625))
		{rpm1=6500;}

		if((rpm1>=6625) && (rpm1<6875))
		{rpm1=6750;}

		if((rpm1>=6875) && (rpm1<7125))
		{rpm1=7000;}

		if((rpm1>=7125) && (rpm1<7375))
		{rpm1=7250;}

		if((rpm1>=7375) && (rpm1<7625))
		{rpm1=7500;}

		if((rpm1>=7625) && (rpm1<7875))
		{rpm1=7750;}

		if((rpm1>=7875) && (rpm1<8125))
		{rpm1=8000;}

		if((rpm1>=8125) && (rpm1<8375))
		{rpm1=8250;}

		if((rpm1>=8375) && (rpm1<8625))
		{rpm1=8500;}

		if((rpm1>=8625) && (rpm1<8875))
		{rpm1=8750;}

		if((rpm1>=8875) && (rpm1<9125))
		{rpm1=9000;}

		if((rpm1>=9125) && (rpm1<9375))
		{rpm1=9250;}

		if((rpm1>=9375) && (rpm1<9625))
		{rpm1=9500;}

		if((rpm1>=9625) && (rpm1<9875))
		{rpm1=9750;}

		if((rpm1>=9875) && (rpm1<10125))
		{rpm1=10000;}

		if((rpm1>=10125) && (rpm1<10375))
		{rpm1=10250;}

		if((rpm1>=10375) && (rpm1<10625))
		{rpm1=10500;}

		if((rpm1>=10625) && (rpm1<10875))
		{rpm1=10750;}

		if((rpm1>=10875) && (rpm1<11125))
		{rpm1=11000;}

		if((rpm1>=11125) && (rpm1<11375))
		{rpm1=11250;}

		if((rpm1>=11375) && (rpm1<11625))
		{rpm1=11500;}

		if((rpm1>=11625) && (rpm1<11875))
		{rpm1=11750;}

		if((rpm1>=11875) && (rpm1<12125))
		{rpm1=12000;}

		if((rpm1>=12125) && (rpm1<12375))
		{rpm1=12250;}

		if((rpm1>=12375) && (rpm1<12625))
		{rpm1=12500;}

		if((rpm1>=12625) && (rpm1<12875))
		{rpm1=12750;}

		if((rpm1>=12875) && (rpm1<13125))
		{rpm1=13000;}

		if((rpm1>=13125) && (rpm1<13375))
		{rpm1=13250;}

		if((rpm1>=13375) && (rpm1<13625))
		{rpm1=13500;}

		if((rpm1>=13625) && (rpm1<13875))
		{rpm1=13750;}

		if((rpm1>=13875) && (rpm1<14125))
		{rpm1=14000;}

		if((rpm1>=14125) && (rpm1<14375))
		{rpm1=14250;}

		if((rpm1>=14375) && (rpm1<14625))
		{rpm1=14500;}

		if((rpm1>=14625) && (rpm1<14875))
		{rpm1=14750;}

		if((rpm1>=14875) && (rpm1<15125))
		{rpm1=15000;}

		if((rpm1>=15125) && (rpm1<15375))
		{rpm1=15250;}

		if((rpm1>=15375) && (rpm1<15625))
		{rpm1=15500;}

		if((rpm1>=15625) && (rpm1<15875))
		{rpm1=15750;}

		// There is no upper bound: anything from 15875 upward becomes 16000.
		if((rpm1>=15875))
		{rpm1=16000;}
		
		return rpm1;
		
	}
	
}
