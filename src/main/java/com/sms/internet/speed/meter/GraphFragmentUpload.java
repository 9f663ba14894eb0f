/*
 * Shows a live line chart of upload speeds, with text readouts of the current download and upload
 * speeds. The data comes from the shared lists StoredData.downloadList and StoredData.uploadList;
 * each value is divided by 1024 so it reads in KB/s. onCreateView draws the chart once with
 * setGraph and then calls liveData. liveData starts a background thread that, every second, posts
 * addDataSet to a main-thread handler, which rebuilds the entries, the axis range and the peak
 * limit line from the lists. onPause stops the thread by renaming it; onResume renames it back and
 * starts a fresh thread if the old one has ended.
 */
package com.sms.internet.speed.meter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sms.internet.speed.meter.utils.Debug;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphFragmentUpload extends Fragment {

	protected ArrayList<Float> mDownload;
	/**
	 * Reassigned from StoredData on every refresh; uList is read at the same indexes as dList, so
	 * it must be at least as long.
	 */
	protected List<Long> dList;
	protected List<Long> uList;
	protected ArrayList<Float> mUpload;
	/**
	 * At most two decimals, with trailing zeros dropped: 1.5 prints as "1.5" and 2.0 as "2".
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	private TextView dSpeed, uSpeed;
	/**
	 * Refresh thread; its name, not an interrupt, is the stop signal, set by onPause and onResume.
	 */
	private Thread dataUpdate;
	LinearLayout layout_download;
	/**
	 * Bound to the thread that constructs the fragment, the main thread, so posted addDataSet
	 * calls may change views.
	 */
	private Handler vHandler = new Handler();
	private ArrayList<Entry> downloadEntries;
	private ArrayList<Entry> uploadEntries;

	LineChart mChart;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_graph, container,
				false);
				//init
		dSpeed= (TextView) rootView.findViewById(R.id.text_download);
		uSpeed= (TextView) rootView.findViewById(R.id.text_upload);
		layout_download=(LinearLayout)rootView.findViewById(R.id.layout_download);
		// The download readout row is hidden, though setSpeed still fills dSpeed.
		layout_download.setVisibility(View.GONE);
		dSpeed.setText(" ");
		uSpeed.setText(" ");

		mChart = (LineChart) rootView.findViewById(R.id.lineChart);


		// Keeps this fragment instance across configuration changes, so its fields and thread
		// reference survive a rotation.
		setRetainInstance(true);
		mDownload = new ArrayList<Float>();
		mUpload = new ArrayList<Float>();


		// setGraph must run before the first refresh: addDataSet does nothing while the chart has
		// no data.
		setGraph();
		liveData();
		return rootView;

	}



	public void liveData(){
		// Each call creates and starts a new thread; onResume calls this only once the previous
		// thread is no longer alive.
		dataUpdate = new Thread(new Runnable() {

				@Override
				public void run() {
					// refresh the chart once a second until the thread is renamed "stopped"
					while (!Thread.currentThread().getName().equals("stopped")) {

						// Chart and TextView updates are posted rather than run here, because
						// views may only be changed on the UI thread.
						vHandler.post(new Runnable() {

							@Override
							public void run() {
								addDataSet();
							}
						});
						// An interrupt is only logged and the loop goes on, so only the name
						// change ends it, at most about one second later.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
		// Named before start so that the loop condition holds on its first check.
		dataUpdate.setName("started");
		dataUpdate.start();

	}


	
	/**
	 * Initial chart: the same scan as addDataSet, but with a coarser y range (512 if the peak is
	 * below 256 KB/s, else 1024), always in KB/s and with x labels hidden.
	 */
	private void setGraph(){

		dList= StoredData.downloadList;		
		uList= StoredData.uploadList;
		downloadEntries= new ArrayList<Entry>();
		uploadEntries= new ArrayList<Entry>();
		float peakSpeed = 0;
		float yMaxValue =1024;
		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		LineDataSet uploadDataSet= null;
		float tempDownVal,tempUpVal;
		String mUnit=" KB/s";
		// Precondition: uploadList has at least as many items as downloadList, or uList.get(i)
		// throws.
		for (int i = 0; i < dList.size(); i++) {
			Debug.e("testing", String.valueOf(dList.size()));
			// Example: a stored 2048 becomes an entry of 2.0 KB/s at x = i.
			tempDownVal=dList.get(i)/1024f;
			tempUpVal=uList.get(i)/1024f;
			downloadEntries.add(new Entry(i, tempDownVal));
			uploadEntries.add(new Entry(i, tempUpVal));
			// The limit line marks the peak of both series, the highest point seen.
			if(peakSpeed<tempDownVal){
				peakSpeed=tempDownVal;
			}
			if(peakSpeed<tempUpVal){
				peakSpeed=tempUpVal;
			}

		}

		// Example: a peak of 100 KB/s gives a left axis of 0 to 512; a peak of 300 gives 0 to
		// 1024.
		if(peakSpeed<256){
			yMaxValue=512;
		}

		uploadDataSet= new LineDataSet(uploadEntries, "Upload");

		uploadDataSet.setLineWidth(2.0f);
		uploadDataSet.setCircleRadius(1.0f);
		uploadDataSet.setDrawValues(false);
		uploadDataSet.setColor(Color.RED);
		uploadDataSet.setCircleColor(Color.RED);
		uploadDataSet.setCircleColorHole(Color.RED);

		dataSets.add(uploadDataSet);


		String limitLabel = df.format(peakSpeed)+mUnit;
		LimitLine ll1 = new LimitLine(peakSpeed, limitLabel);

		ll1.setLineWidth(1f);
		ll1.enableDashedLine(10f, 10f, 0f);
		ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
		ll1.setTextSize(12f);
		ll1.setTypeface(Typeface.DEFAULT);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(true);
		// The fixed x range 0 to 299 with 11 forced labels; x is the list index, so 300 points
		// fill the width.
		xAxis.setLabelCount(11, true);
		xAxis.setAxisMinValue(0f);
		xAxis.setAxisMaxValue(299f);
		xAxis.setDrawLabels(false);
		xAxis.setTypeface(Typeface.DEFAULT);
		xAxis.enableGridDashedLine(5f,5f,1f);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setLabelCount(9, true);
		leftAxis.setAxisMaxValue(yMaxValue);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setTextSize(12f);
		leftAxis.enableGridDashedLine(5f,5f,1f);
		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(ll1);
		leftAxis.setDrawLimitLinesBehindData(true);
		mChart.getAxisRight().setEnabled(true);


		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.enableGridDashedLine(5f,5f,1f);
		rightAxis.setLabelCount(9, true);
		rightAxis.setTextSize(12f);
		rightAxis.setDrawGridLines(false);
		// The right axis starts at 0 to 1024 here; addDataSet later rescales it to yMaxValue/1024.
		rightAxis.setAxisMaxValue(1024f);
		rightAxis.setAxisMinValue(0f);

		LineData cd = new LineData(dataSets);
		mChart.setData(cd);
		mChart.setDrawGridBackground(true);
		mChart.setGridBackgroundColor(Color.rgb(230, 230, 230));
		mChart.setTouchEnabled(false);
		mChart.setDescription("Last 60 Seconds");


	}
	
	/**
	 * Runs once a second on the handler's thread; it rebuilds everything from the lists instead of
	 * appending, so the chart follows StoredData exactly.
	 */
	private void addDataSet() {

		LineData data = mChart.getData();
		Debug.e("datatest", String.valueOf(StoredData.downloadList.size()));
		// Null until setGraph has set data on the chart; in that case the tick is skipped.
		if (data != null){

			dList= StoredData.downloadList;
			uList= StoredData.uploadList;
			downloadEntries= new ArrayList<Entry>();
			uploadEntries= new ArrayList<Entry>();
			setSpeed();
			float peakSpeed = 0;
			float yMaxValue = 0;
			float tempDownVal,tempUpVal;
			for (int i = 0; i < dList.size(); i++) {
				tempDownVal=dList.get(i)/1024f;
				tempUpVal=uList.get(i)/1024f;
				downloadEntries.add(new Entry(i, tempDownVal));
				uploadEntries.add(new Entry(i, tempUpVal));
				if(peakSpeed<tempDownVal){
					peakSpeed=tempDownVal;
				}
				if(peakSpeed<tempUpVal){
					peakSpeed=tempUpVal;
				}
			}

			// pick the axis range and the limit line unit from the peak speed (KB/s)
			String mUnit="";
			float tempSpeed=0;
			// Example: a peak of 500 KB/s falls in the 896 band, so the axis tops at 1024 and the
			// label reads "500 KB/s"; a peak of 2000 gives an axis of 4096 and a label of
			// 2000/1024, which shows as "1.95 MB/s".
			if(peakSpeed<=224){
				yMaxValue=256;
				tempSpeed=peakSpeed;
				mUnit=" KB/s";
			}else if(peakSpeed<=256){
				yMaxValue=512;
				tempSpeed=peakSpeed;
				mUnit=" KB/s";
			}else if(peakSpeed<=896){  
				yMaxValue=1024;
				tempSpeed=peakSpeed;
				mUnit=" KB/s";
			}
			else if(peakSpeed< 1024){  
				yMaxValue=2048;
				tempSpeed=peakSpeed;
				mUnit=" KB/s";
			}else if(peakSpeed<1792){  
				yMaxValue=2048;
				tempSpeed=peakSpeed/1024;
				mUnit=" MB/s";
			}
			else if(peakSpeed< 3584){
				yMaxValue=4096;
				tempSpeed=peakSpeed/1024;
				mUnit=" MB/s";
			}
			else if(peakSpeed< 7168){
				yMaxValue=8192;
				tempSpeed=peakSpeed/1024;
				mUnit=" MB/s";
			}
			else if(peakSpeed< 14336){
				yMaxValue=16384;
				tempSpeed=peakSpeed/1024;
				mUnit=" MB/s";
			}
			else{
				yMaxValue=32768;
				tempSpeed=peakSpeed/1024;
				mUnit=" MB/s";
			}

			LineDataSet uploadDataSet= new LineDataSet(uploadEntries, "Upload");
			uploadDataSet.setLineWidth(2.0f);
			uploadDataSet.setCircleRadius(1.0f);
			uploadDataSet.setColor(Color.RED);
			uploadDataSet.setCircleColor(Color.RED);
			uploadDataSet.setCircleColorHole(Color.RED);
			uploadDataSet.setHighLightColor(Color.rgb(0 , 102 ,0));
			uploadDataSet.setDrawValues(false);
			uploadDataSet.setDrawCircleHole(false);


			String limitLabel = df.format(tempSpeed)+mUnit;
			// The line sits at the raw KB/s peak on the left axis; only its label is converted to
			// MB/s.
			LimitLine ll1 = new LimitLine(peakSpeed, limitLabel);
			ll1.setLineWidth(1f);
			ll1.enableDashedLine(10f, 10f, 0f);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			ll1.setTextSize(12f);
			ll1.setLineColor(Color.rgb(51 , 153 ,51));
			ll1.setTypeface(Typeface.DEFAULT);

			XAxis xAxis = mChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawGridLines(true);
			xAxis.setDrawAxisLine(true);
			xAxis.setLabelCount(11, true);
			xAxis.setAxisMinValue(0f);
			xAxis.setAxisMaxValue(299f);
			xAxis.setDrawLabels(true);
			xAxis.setTypeface(Typeface.DEFAULT);
			xAxis.enableGridDashedLine(5f,5f,1f);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setLabelCount(9, true);
			leftAxis.setAxisMaxValue(yMaxValue);
			leftAxis.setAxisMinValue(0f);
			leftAxis.enableGridDashedLine(5f,5f,1f);
			leftAxis.removeAllLimitLines();
			leftAxis.addLimitLine(ll1);
			leftAxis.setDrawLimitLinesBehindData(true);
			mChart.getAxisRight().setEnabled(true);

			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setLabelCount(9, true);
			// The right axis shows the same range in thousands of the left axis units: a left top
			// of 4096 gives a right top of 4.
			rightAxis.setAxisMaxValue(yMaxValue/1024);
			rightAxis.setAxisMinValue(0f);
			rightAxis.enableGridDashedLine(5f,5f,1f);
			rightAxis.setDrawGridLines(false);

			data.removeDataSet(0);
			data.removeDataSet(1);
			// clearValues empties whatever sets remain after the removals, so the chart holds only
			// the new upload set after each tick.
			data.clearValues();
			data.addDataSet(uploadDataSet);
			Legend l = mChart.getLegend();
			l.setTextSize(15f);
			l.setTypeface(Typeface.DEFAULT);
			// The custom legend lists only the red Upload entry, whatever data sets the chart
			// holds.
			int[] colors = new int[] { Color.rgb(255, 0, 0)};
			String[] names = new String[] { "Upload" };
			l.setCustom(colors, names);
			l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

			// The data is recomputed and the chart notified before invalidate, so the new axis
			// range and limit line take effect on the redraw.
			mChart.setData(data);
			data.notifyDataChanged();
			mChart.notifyDataSetChanged();

			mChart.invalidate();
		}

	}

	



	
	/**
	 * Turns StoredData.downloadSpeed and uploadSpeed into B/s, KB/s or MB/s text; both values are
	 * unboxed, so they must be non-null.
	 */
	public void setSpeed(){
		
		String d=" ",u=" ";
		Long download_speed= StoredData.downloadSpeed;
		Long upload_speed= StoredData.uploadSpeed;
		
		
		if (download_speed < 1024) {
			d = download_speed + " B/s";
		} else if (download_speed < (1024 * 1024)) {
			// Long divided by int is integer division, so 1536 shows as "1 KB/s"; the MB/s branch
			// divides by a double, so 1572864 shows as "1.5 MB/s".
			d = df.format(download_speed / (1024)) + " KB/s";
		} else if (download_speed >= (1024 * 1024)) {
			d = df.format(download_speed / (1024.0 * 1024)) + " MB/s";

		}

		if (upload_speed < 1024) {
			u = upload_speed + " B/s";
		} else if (upload_speed < (1024 * 1024)) {
			u = df.format(upload_speed / (1024)) + " KB/s";
		} else if (upload_speed >= (1024 * 1024)) {
			u = df.format(upload_speed / (1024.0 * 1024)) + " MB/s";

		}

		dSpeed.setText(d);
		uSpeed.setText(u);
				
		dSpeed.setTextSize(18);
		dSpeed.setTypeface(Typeface.DEFAULT_BOLD);

		uSpeed.setTextSize(18);
		uSpeed.setTypeface(Typeface.DEFAULT_BOLD);

		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the loop after its current sleep; the thread itself is not interrupted.
		dataUpdate.setName("stopped");
		Debug.e("astatus", "onPause");


	}

	@Override
	public void onResume() {
		super.onResume();
		DataService2.notification_status = true;
		// Renamed first, so a thread still sleeping since onPause simply keeps looping; a new one
		// starts only if the old one has already exited.
		dataUpdate.setName("started");
		Debug.e("astatus", "onResume");
		if (!dataUpdate.isAlive()) {
			liveData();
		}
	}


	
}
