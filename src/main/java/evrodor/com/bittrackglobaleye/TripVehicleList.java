/*
 * Lets the user pick a from date, a to date and a list or map mode, then choose a vehicle whose
 * trips should be shown. onCreate reads the login extras, builds the vehicle query URL and starts
 * AsynDataClass. AsynDataClass POSTs to that URL off the UI thread and hands the response text to
 * onPostExecute, which parses it with returnParsedJsonObject and fills the ListView. Dates are
 * kept as M/d/yyyy strings in sFromDate and sToDate and shown as dd-MMM-yyyy, and both pickers
 * share the year, month and day fields. A row tap forwards the row's unit id, registration number,
 * both dates and the server id to TripLocationList or MapsActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripVehicleList extends BaseActivity
{
	private ListView vehicleList;
	/**
	 * Static, so one value is shared by every instance of this screen; each onCreate overwrites
	 * it, and the background task reads whatever value is current when it runs.
	 */
	private static String VEHICLE_URL;
	private RadioGroup rgLocation;
	private RadioButton rbLocation;
	private TextView tvFromDate;   
	private TextView tvToDate;   
	private String sFromDate;
	private String sToDate;
	private String sUnitID;
	private String sRegNo;
	private Button btnFromDate;
	private Button btnToDate;
	private DatePicker dpResult;
	/**
	 * Calendar fields shared by both date pickers, with month 0-based; each picker's callback
	 * overwrites all three, so they hold the most recently picked date.
	 */
	private int year;
	private int month;
	private int day;
	static final int FROM_DATE_DIALOG_ID = 999;
	static final int TO_DATE_DIALOG_ID = 111;

	private String sName;
	private String server_id;
	private String sListorMap;
	private String sGroupLogin;
	
	private static final String LIST_STATE = "listState";
	private Parcelable mListState = null;
	 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_vehicle_list);
		// Must run first: it fills year, month and day, which the date dialogs start from, and
		// sets sFromDate and sToDate to today so a row tap before any picking still sends both
		// dates.
		setCurrentDateOnView();
		addListenerOnButton();
		
		// The request URL is built once here, before the background fetch starts; the name and
		// group are URL-encoded, and a null extra becomes the text "null".
		VEHICLE_URL = getString(R.string.BaseURL) + "VTS/JSonVehicles.aspx"; 
		Intent i=getIntent(); 	
		sName = i.getStringExtra("sName");
		sGroupLogin = i.getStringExtra("IsGroupLogin");
		server_id = i.getStringExtra("ServerID");
		rgLocation = (RadioGroup) findViewById(R.id.radioLocation); //Assign Control
		
		// server_id is appended without encoding, unlike the two values before it.
		VEHICLE_URL = VEHICLE_URL  + "?prmID=" + Uri.encode(sName) + "&prmGroup="+ Uri.encode(sGroupLogin) + "&prmServerID=" + server_id; 
		
		
		vehicleList = (ListView)findViewById(R.id.listView);
		// The list stays empty until onPostExecute sets the adapter; doInBackground ignores the
		// argument.
		new AsynDataClass().execute("");
		
		
		//On Clicking the list
		vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapter, View item, int position, long arg3)
			{
				vehicleList.getItemAtPosition(position).toString();
				
				// Unit id and registration number are read from the tapped row's own views, so
				// this depends on the adapter's row layout containing textViewIGN and
				// textViewRegNo.
				TextView tvIGN = (TextView)item.findViewById(R.id.textViewIGN); 
				TextView tv = (TextView)item.findViewById(R.id.textViewRegNo);
				
				sUnitID = tvIGN.getText().toString();
				sRegNo = tv.getText().toString();
				
				//Radio Selection
				int selectedId = rgLocation.getCheckedRadioButtonId();

				// find the radiobutton by returned id
				rbLocation = (RadioButton) findViewById(selectedId);
				
				// The target is chosen by the checked button's label text: "List View" opens
				// TripLocationList, "Map View" opens MapsActivity, and any other label opens
				// nothing.
				if(rbLocation.getText().equals("List View")){
					sListorMap = "List";
					Intent goToTripLocationList = new Intent(getBaseContext(), TripLocationList.class);
					goToTripLocationList.putExtra("strName", sName);
		            goToTripLocationList.putExtra("strUnitID", sUnitID);
		            goToTripLocationList.putExtra("strRegNo", sRegNo);
		            goToTripLocationList.putExtra("strFromDate", sFromDate);
		            goToTripLocationList.putExtra("strToDate", sToDate);
		            goToTripLocationList.putExtra("ServerID", server_id);
		            goToTripLocationList.putExtra("strListorMap", sListorMap);
		            
		            
		            startActivity(goToTripLocationList);
		            
				}
				else if(rbLocation.getText().equals("Map View")){
					sListorMap = "Map";
		            Intent goToTripLocationMap = new Intent(getBaseContext(), MapsActivity.class);
		            goToTripLocationMap.putExtra("strName", sName);
		            goToTripLocationMap.putExtra("strUnitID", sUnitID);
		            goToTripLocationMap.putExtra("strRegNo", sRegNo);
		            
		            goToTripLocationMap.putExtra("strFromDate", sFromDate);
		            goToTripLocationMap.putExtra("strToDate", sToDate);
		            
		            goToTripLocationMap.putExtra("ServerID", server_id);
		            goToTripLocationMap.putExtra("strListorMap", sListorMap);
		            startActivity(goToTripLocationMap);
					
				}
				
			}
			
		});
	
		
	}

	/**
	 * Shows today's date in both date views and stores it in M/d/yyyy form as the from and to
	 * strings passed on to the next screen; the two start as the same day until a picker changes
	 * one.
	 */
	public void setCurrentDateOnView() {
		 
    	tvFromDate = (TextView) findViewById(R.id.textViewDateFrom);
    	tvToDate = (TextView) findViewById(R.id.textViewDateTo);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		
		java.text.SimpleDateFormat fDateEdit = new java.text.SimpleDateFormat("dd-MMM-yyyy");
 
		// Month is 0 based, so 1 is added
		StringBuilder sFDate = new StringBuilder()
		.append(month + 1).append("/")
		.append(day).append("/").append(year);
		// Worked example: Calendar month 0 and day 9 build "1/9/" plus the year; Date.parse reads
		// that month/day/year text as local midnight in milliseconds, and the formatter then shows
		// "09-Jan-" plus the year.
		sFromDate = sFDate.toString();
		long dateFrom = Date.parse(sFromDate);
 
		// The long is boxed to a Long, which DateFormat.format(Object) takes as milliseconds since
		// the epoch.
		tvFromDate.setText(fDateEdit.format(dateFrom));
		
		StringBuilder sTDate = new StringBuilder()
		.append(month + 1).append("/")
		.append(day).append("/").append(year);
		sToDate = sTDate.toString();
		long dateTo = Date.parse(sToDate);
 
		tvToDate.setText(fDateEdit.format(dateTo));
 
	}
 
	/**
	 * Each button click calls showDialog with its own id, which reaches onCreateDialog.
	 */
	public void addListenerOnButton() {  
		                btnFromDate = (Button) findViewById(R.id.btnFromDate);
		                btnToDate = (Button) findViewById(R.id.btnToDate);
		         
		                btnFromDate.setOnClickListener(new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
		 
						showDialog(FROM_DATE_DIALOG_ID);
						          
		
					}
		 
				});
				
		                btnToDate.setOnClickListener(new View.OnClickListener() {
			                   
								@Override
								public void onClick(View v) {
					 
									showDialog(TO_DATE_DIALOG_ID);
									          
					
								}
					 
							});
		
	}
	 
	@Override
	protected Dialog onCreateDialog(int id) 
	{  
		// Managed dialogs are created only the first time each id is shown and are reused after
		// that, so a picker opens at the year, month and day held at its first show. Unknown ids
		// get null.
		switch (id) {
		case FROM_DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListenerFrom, year,
                    month,day);
		case TO_DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListenerTo, year,
                    month,day);
		}
		return null;
	}
	 
	/**
	 * Stores the picked from date and also overwrites the shared year, month and day, which the to
	 * picker starts from if it has not been shown yet.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener() 
	{   
 
		// when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                int selectedMonth, int selectedDay)
                {
                        StringBuilder date1 = new StringBuilder();
    
                        java.text.SimpleDateFormat fDateEdit = new java.text.SimpleDateFormat("dd-MMM-yyyy");
                        
                        month = selectedMonth;
                        day = selectedDay;
                        year = selectedYear;

                        // selectedMonth is 0-based: month 3 with day 15 builds "4/15/" plus the
                        // year, displayed as "15-Apr-" plus the year.
                        date1.append(month + 1).append("/").append(day).append("/").append(year);
                        sFromDate = date1.toString();
                        long dateFrom = Date.parse(sFromDate);
                        tvFromDate.setText(fDateEdit.format(dateFrom));
    
                }
	};
	
	/**
	 * Mirrors the from listener but writes sToDate and tvToDate. Nothing compares the two dates,
	 * so a to date earlier than the from date is passed on as picked.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() 
	{   
 
		// when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                int selectedMonth, int selectedDay)
                {
                        StringBuilder date1 = new StringBuilder();
    
                        java.text.SimpleDateFormat fDateEdit = new java.text.SimpleDateFormat("dd-MMM-yyyy");
                        
                        month = selectedMonth;
                        day = selectedDay;
                        year = selectedYear;

                        date1.append(month + 1).append("/").append(day).append("/").append(year);
                        sToDate = date1.toString();
                        long dateFrom = Date.parse(sToDate);
                        tvToDate.setText(fDateEdit.format(dateFrom));
                        
                        
    
                }
	};
	
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    Log.v("###", "onDestroy");
	}
	 
	@Override
	public void onRestart() {
	    Log.v("###", "onRestart");
	    super.onRestart();
	}
	 
	@Override
	public void onPause() {
	    Log.v("###", "onPause");
	    super.onPause();
	}
	 
	@Override
	protected void onResume() {
	    super.onResume();
	}
			
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) 
		{
			return true;
		}
		else if (id == R.id.action_logout) 
		{
       	   // Process logout
			
			//Clear User and Password from Share Preferences
			SharedPreferences settings = getSharedPreferences("remuidpwd", MODE_PRIVATE);
	        // commit writes synchronously, so the removal is stored before MainActivity starts.
	        SharedPreferences.Editor editor = settings.edit();
	        editor.remove("username");
	        editor.remove("password");
	        editor.remove("group_login");
	        editor.remove("server_id");
	        editor.remove("chkrem");
	        editor.commit();
			
    	   Intent iCallMainActivity = new Intent(TripVehicleList.this, MainActivity.class); 
           startActivity(iCallMainActivity);
           
           // finish drops this screen so Back does not return to it; control then still reaches
           // the superclass call below.
           finish();
           
           
        }
		
		return super.onOptionsItemSelected(item);
	}


	
	
	
	
	/**
	 * Returns the raw response text; a ClientProtocolException or IOException is printed and
	 * yields the empty string instead.
	 */
	private class AsynDataClass extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... arg0) 
	
		{
			InputStream isr = null;
			HttpClient client = new DefaultHttpClient(new BasicHttpParams());
			// A POST with no body: all parameters travel in the query string built in onCreate.
			HttpPost post = new HttpPost(VEHICLE_URL);
			// Stays empty on failure, so onPostExecute parses "" and ends with an empty list.
			String ab = "";
			try 
			{
				HttpResponse response = client.execute(post);	
				HttpEntity entity = response.getEntity();
				isr = entity.getContent();
				ab = inputStreamToString(isr).toString();
				System.out.println("Returned Json object " + ab.toString());
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return ab;
			   
		}
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		/**
		 * Runs on the UI thread, which lets it set the ListView's adapter.
		 */
		protected void onPostExecute(String s) 
		{
			super.onPostExecute(s);
			System.out.println("Resulted Value test: " + s);
			
			
			List<TripItemObjectVehicle> ar = returnParsedJsonObject(s);
			TripCustomAdapterVehicle my_Adapter = new TripCustomAdapterVehicle(TripVehicleList.this, ar);
			vehicleList.setAdapter(my_Adapter);
		}
		
		/**
		 * Reads the stream in the platform default charset; readLine strips line breaks, so lines
		 * are joined with nothing between them. A read error keeps whatever was read so far.
		 */
		private StringBuilder inputStreamToString(InputStream is) 
		{
			String rLine = "";
			StringBuilder answer = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try 
			{
				while ((rLine = br.readLine()) != null) 
				{
					answer.append(rLine);
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			return answer;
		}
		
		
	}
    
	/**
	 * Expects an object with a Vehicles array whose entries hold RegNo and UnitID. A parse
	 * failure, or a missing or non-array Vehicles, gives an empty list. A malformed entry is
	 * skipped by the inner catch and the rest are kept.
	 */
	private List<TripItemObjectVehicle> returnParsedJsonObject(String result)
    {
        
        JSONArray Vehicles = null;
        List<TripItemObjectVehicle> resultList = new ArrayList<TripItemObjectVehicle>();

        try
        {
            JSONObject jObj = new JSONObject(result);
            
            System.out.println("Testing the water " + jObj.toString());
            
            Vehicles = jObj.optJSONArray("Vehicles");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Vehicles stays null when the response could not be parsed
        for(int i=0; Vehicles != null && i < Vehicles.length(); i++){
               try
               {
                      JSONObject mrks = Vehicles.getJSONObject(i);

                      String _regNo = mrks.getString("RegNo");
                      // Labels number entries by their array index from 0; a dropped entry still
                      // uses up its index, so if the all-vehicles entry comes first, labels start
                      // at "1. ".
                      String _name = Integer.toString(i) + ". " + mrks.getString("RegNo");
                      String _unitID = mrks.getString("UnitID");
                      // "0" is left as it is. Other ids are left-padded and then cut to their last
                      // 8 characters: "12345" becomes "0000000012345" and then "00012345", and
                      // "123456789" becomes "23456789".
                      if(!_unitID.equals("0")){
                    	  //Left-pad with zeros to 8 digits
                    	  String addZero = "00000000";
                    	  _unitID = addZero + _unitID;
                    	  _unitID = _unitID.substring(_unitID.length() - 8, _unitID.length());
                      }
                              
                      // The all-vehicles entry never becomes a row here.
                      if(!_regNo.equals("--ALL VEHICLES--")){	
                        	TripItemObjectVehicle rsltObj = new TripItemObjectVehicle(_name,_regNo,_unitID);
	                        resultList.add(rsltObj);
                        }	
	                } catch (JSONException e)
                    {
                          e.printStackTrace();
                    }

        }

        return resultList;

}
	
}
