/*
 * Shows the client name passed in the intent and keeps the group and server ids from it. Its
 * menu's logout entry clears the saved login preferences and returns to MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Welcome extends BaseActivity implements View.OnClickListener {

	TextView tvWelcome;
	private String sName;
	private String sTitle;
	private String sGroupLogin;
	private String sServerID;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);

		tvWelcome = (TextView) findViewById(R.id.tvWelcome);

		// Receive data from Intent Class
		Intent i = getIntent();
		sName = i.getStringExtra("strClientName");
		sTitle = "Welcome\n" + sName;
		sGroupLogin = i.getStringExtra("IsGroupLogin");
		sServerID = i.getStringExtra("ServerID");

		// Displays the client name
		tvWelcome.setText(sName);
		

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
			SharedPreferences settings = getSharedPreferences("remuidpwd", Context.MODE_PRIVATE);
	        // commit writes synchronously, so the credentials are removed before MainActivity
	        // starts; finish then drops this screen from the back stack.
	        SharedPreferences.Editor editor = settings.edit();
	        editor.remove("username");
	        editor.remove("password");
	        editor.remove("group_login");
	        editor.remove("server_id");
	        editor.remove("chkrem");
	        editor.commit();
			
    	   Intent iCallMainActivity = new Intent(Welcome.this, MainActivity.class); 
           startActivity(iCallMainActivity);
           
           finish();
           
           
        }
		
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) 
	{
		v.getId();

		

	}
	
	/**
	 * True only when an active network exists and reports itself connected. The active network is
	 * looked up twice: once for the null check and once for its state.
	 */
	@Override
	public boolean isNetworkAvailable(Context ctx) 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
}
