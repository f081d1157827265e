/*
 * Fetches the vehicle list for the logged-in name and group in the background and shows it;
 * tapping a row opens LocationList with that row's unit id. onCreate builds the query URL from the
 * intent extras and starts AsynDataClass, whose background POST returns the response text.
 * onPostExecute parses that text with returnParsedJsonObject and sets the adapter. Rows are
 * labelled with serial number and registration joined by "=", and the all-vehicles entry stays in
 * the list.
 */
package evrodor.com.bittrackglobaleye;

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
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class VehicleList extends BaseActivity
{
	private ListView vehicleList;
	/**
	 * An instance field, built in onCreate and read by the background task.
	 */
	private String VEHICLE_URL;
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
		setContentView(R.layout.vehicle_list);
		VEHICLE_URL = getString(R.string.BaseURL) + "VTS/JSonVehicles.aspx"; 
		Intent i=getIntent(); 	
		sName = i.getStringExtra("sName");
		sGroupLogin = i.getStringExtra("IsGroupLogin");
		server_id = i.getStringExtra("ServerID");
		
		// The name and group are URL-encoded; a null extra is sent as the text "null".
		VEHICLE_URL = VEHICLE_URL  + "?prmID=" + Uri.encode(sName) + "&prmGroup="+ Uri.encode(sGroupLogin) + "&prmServerID=" + server_id; 
		
		
		vehicleList = (ListView)findViewById(R.id.listView);
		// Started only after VEHICLE_URL is complete, since doInBackground reads it; the list
		// stays empty until onPostExecute sets the adapter.
		new AsynDataClass().execute("");
		
		
		//On Clicking the list
		vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapter, View item, int position, long arg3)
			{
				// Every tap opens list mode; the value only travels as the strListorMap extra.
				sListorMap = "List";
				vehicleList.getItemAtPosition(position).toString();
				// The unit id is read from the tapped row's textViewIGN view, so it depends on the
				// adapter's row layout.
				TextView tvIGN = (TextView)item.findViewById(R.id.textViewIGN); 
				String sUnitID = tvIGN.getText().toString();		
			
			
				Intent goToLocationList = new Intent(getBaseContext(), LocationList.class);
				goToLocationList.putExtra("strName", sName);
	            goToLocationList.putExtra("strUnitID", sUnitID);
	            goToLocationList.putExtra("ServerID", server_id);
	            goToLocationList.putExtra("strListorMap", sListorMap);
	            
	                
	            startActivity(goToLocationList);
	         
		}
		
		});
	}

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
	        // Logout removes the saved credentials and login options. commit stores this
	        // synchronously before MainActivity starts, and finish keeps Back from returning here.
	        SharedPreferences.Editor editor = settings.edit();
	        editor.remove("username");
	        editor.remove("password");
	        editor.remove("group_login");
	        editor.remove("server_id");
	        editor.remove("chkrem");
	        editor.commit();
			
    	   Intent iCallMainActivity = new Intent(VehicleList.this, MainActivity.class); 
           startActivity(iCallMainActivity);
           
           finish();
           
           
        }
		
		return super.onOptionsItemSelected(item);
	}


	
	
	
	
	/**
	 * Returns the response text, or the empty string when the request throws, which later parses
	 * to an empty list.
	 */
	private class AsynDataClass extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... arg0) 
	
		{
			InputStream isr = null;
			HttpClient client = new DefaultHttpClient(new BasicHttpParams());
			// No request body is sent; the parameters are in the URL's query string.
			HttpPost post = new HttpPost(VEHICLE_URL);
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

		protected void onPostExecute(String s) 
		{
			super.onPostExecute(s);
			System.out.println("Resulted Value test: " + s);
			
			
			List<ItemObjectVehicle> ar = returnParsedJsonObject(s);
			CustomAdapterVehicle my_Adapter = new CustomAdapterVehicle(VehicleList.this, ar);
			vehicleList.setAdapter(my_Adapter);
		}
		
		/**
		 * Joins all lines without separators, since readLine drops them; a read error keeps what
		 * was read so far.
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
	 * Expects an object with a Vehicles array of entries holding SrNo, RegNo and UnitID. A
	 * response that fails to parse, or that lacks the array, gives an empty list. An entry missing
	 * a field is skipped and the rest are kept.
	 */
	private List<ItemObjectVehicle> returnParsedJsonObject(String result)
    {
        
        JSONArray Vehicles = null;
        List<ItemObjectVehicle> resultList = new ArrayList<ItemObjectVehicle>();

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

                      // SrNo "3" and RegNo "AB12" give the label "3=AB12".
                      String _name = mrks.getString("SrNo") + "=" + mrks.getString("RegNo");
                      String _unitID = mrks.getString("UnitID");
                      // The "0" of the all-vehicles entry is kept as it is.
                      if(!_unitID.equals("0")){
                    	  //Left-pad with zeros to 8 digits
                    	  String addZero = "00000000";
                    	  _unitID = addZero + _unitID;
                    	  // Keeps the last 8 characters after padding: "4567" becomes
                    	  // "000000004567" and then "00004567"; a longer id keeps only its last 8.
                    	  _unitID = _unitID.substring(_unitID.length() - 8, _unitID.length());
                      }
                              
                      ItemObjectVehicle rsltObj = new ItemObjectVehicle(_name,_unitID);
                      resultList.add(rsltObj);
	                } catch (JSONException e)
                    {
                          e.printStackTrace();
                    }

        }

        return resultList;

}
	
}
