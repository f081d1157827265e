/*
 * Gives every screen that extends it a shared frame: a drawer with a toolbar and navigation menu,
 * into which the screen's own layout is inflated when it calls setContentView with a layout id.
 * Drawer picks are forwarded to onOptionsItemSelected, so drawer items and options-menu items with
 * the same ids follow one routing path. Most routes check for a connection, then open a screen
 * with CLEAR_TOP and pass the username, group-login and server id read from the remuidpwd
 * preferences as extras. Logout removes those stored values and restarts the task at MainActivity.
 */
package evrodor.com.bittrackglobaleye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Root of the inflated frame; kept so a drawer pick can close the drawer and so the toggle can
     * be bound to it.
     */
    private DrawerLayout fullLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private int selectedNavItemId;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * A subclass overrides this to return false, and the toolbar is then hidden instead of being
     * installed as the action bar.
     */
    protected boolean useToolbar(){ return true;}
    /**
     * A subclass overrides this to return false to skip the hamburger toggle; the menu listener is
     * still set in setUpNavView.
     */
    protected boolean useDrawerToggle(){ return true;}
    /**
     * Same file name and key values as CancelIntentService declares. The logout branches remove
     * these keys by literal strings, so a value changed here must also change there, or the old
     * stored value survives logout.
     */
    public static String PREFS_NAME = "remuidpwd";
    public static String PREF_USERNAME="username";
    public static String PREF_GROUPLOGIN="group_login";
    public static String PREF_SERVER_ID="server_id";
    /**
     * Sent only with the map route, as the strListorMap extra; no other route sends that extra.
     */
    private String sListorMap = "CLMAP";

    /**
     * Only the layout-id form is overridden, so a subclass gets the drawer frame only when it
     * passes a layout resource; passing a View goes straight to AppCompatActivity. The
     * base_activity layout must have a DrawerLayout root and views with ids activity_content,
     * toolbar and navigationView, or the cast or a later call fails.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResId){
        // Inflated with no parent, because the whole frame becomes the content view in the super
        // call below.
        fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.base_activity,null);
        FrameLayout activityContainer = (FrameLayout)
                fullLayout.findViewById(R.id.activity_content);
        // attachToRoot is true, so the screen's layout becomes a child of the container and the
        // subclass can find its own views with findViewById once this returns.
        getLayoutInflater().inflate(layoutResId, activityContainer, true);
        // Must come before the findViewById calls below, which search the view tree this installs.
        super.setContentView(fullLayout);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Read each time a layout is set, so the title shows whoever is stored as logged in when
        // the screen is built.
        String sMENU = settings.getString(PREF_USERNAME, null);
        toolbar = findViewById(R.id.toolbar);
        // With username abc the title reads Welcome abc; if no username is stored, string
        // concatenation gives Welcome null.
        toolbar.setTitle("Welcome " + sMENU);
        navigationView = findViewById(R.id.navigationView);
        if (useToolbar()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // Runs after the toolbar is set up, since the drawer toggle puts its icon on that toolbar.
        setUpNavView();
    }

    /**
     * Makes this activity the menu's listener so every drawer pick reaches
     * onNavigationItemSelected, then, when enabled, links the drawer and toolbar through a toggle.
     */
    protected void setUpNavView() {
        navigationView.setNavigationItemSelectedListener(this);
        if (useDrawerToggle()) { // use the hamburger menu
            // The two strings are the accessibility descriptions announced when the drawer opens
            // and when it closes.
            drawerToggle = new ActionBarDrawerToggle(this, fullLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Registered on the drawer so the toggle's icon follows the drawer as it slides open
            // or shut.
            fullLayout.setDrawerListener(drawerToggle);
            // Sets the icon to match the drawer's current open or closed state.
            drawerToggle.syncState();
        } else if (useToolbar()) {
            getSupportActionBar();
        }
    }

    /**
     * The returned routing result tells the navigation view whether to show the item as selected;
     * ids not routed here get the superclass result.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Closes the start-side drawer first, so it is not left open over the screen that is
        // launched.
        fullLayout.closeDrawer(GravityCompat.START);
        selectedNavItemId = menuItem.getItemId();
        // Shares the routing with the options menu, so one id opens the same screen from either
        // place.
        return onOptionsItemSelected(menuItem);
    }

    /**
     * Routes a menu id to its screen and returns true for each of the eight drawer ids handled
     * here; any other id goes to AppCompatActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        // These stored values become the extras each route sends; a value never stored arrives as
        // a null extra.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Home opens with no connection check, no extras and no CLEAR_TOP flag.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(BaseActivity.this, Welcome.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.nav_cur_loc_map) {

            // Each route checks the network and opens its screen. When offline, it shows one toast
            // and returns, so the user stays on this screen and the checks after that return, which
            // would open other screens or log out, are not reached.
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                Intent intent = new Intent(BaseActivity.this, MapsActivity.class);
                // With CLEAR_TOP, if MapsActivity is already in this task, the screens above it
                // are closed, so repeated picks do not pile up copies.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The three stored login values travel as the extras sName, IsGroupLogin and
                // ServerID; the list, history, mileage and commands routes send the same three.
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                intent.putExtra("strListorMap", sListorMap);
                startActivity(intent);
                return true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (!isNetworkAvailable) {
                return true;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, VehicleList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();

            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, TripVehicleList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, MileageCalculator.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, Commands.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("group_login");
                editor.remove("server_id");
                editor.remove("chkrem");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);
            return true;
        } else if (id == R.id.nav_cur_loc_list) {
            // List route: the same check, flag and extras as the map route, opening VehicleList.
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                Intent intent = new Intent(BaseActivity.this, VehicleList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (!isNetworkAvailable) {
                return true;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, TripVehicleList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, MileageCalculator.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, Commands.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("group_login");
                editor.remove("server_id");
                editor.remove("chkrem");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);
            return true;
        } else if (id == R.id.nav_mov_history) {
            // History route: opens TripVehicleList on the same terms.
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                Intent intent = new Intent(BaseActivity.this, TripVehicleList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (!isNetworkAvailable) {
                return true;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, MileageCalculator.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, Commands.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("group_login");
                editor.remove("server_id");
                editor.remove("chkrem");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);
            return true;

        } else if (id == R.id.nav_mileage) {
            // Mileage route: opens MileageCalculator on the same terms.
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                Intent intent = new Intent(BaseActivity.this, MileageCalculator.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (!isNetworkAvailable) {
                return true;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent = new Intent(BaseActivity.this, Commands.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("group_login");
                editor.remove("server_id");
                editor.remove("chkrem");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);
            return true;

        } else if (id == R.id.nav_commands) {
            // Commands route: opens Commands on the same terms.
            boolean isNetworkAvailable = isNetworkAvailable(this);
            if (isNetworkAvailable) {
                Intent intent = new Intent(BaseActivity.this, Commands.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sName", settings.getString(PREF_USERNAME, null));
                intent.putExtra("IsGroupLogin", settings.getString(PREF_GROUPLOGIN, null));
                intent.putExtra("ServerID", settings.getString(PREF_SERVER_ID, null));
                startActivity(intent);
                return true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (!isNetworkAvailable) {
                return true;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("group_login");
                editor.remove("server_id");
                editor.remove("chkrem");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            }else
            {
                Toast.makeText(getApplicationContext(), "Error: No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);
            return true;

        } else if (id == R.id.nav_log_out) {
            // Logout only clears what this device stores, so it needs no connection, as in the
            // options-menu logout of every screen.
            SharedPreferences.Editor editor = settings.edit();
            // Only these five keys are removed, by literal names equal to the PREF_ values here
            // and in CancelIntentService; any other stored value survives logout.
            editor.remove("username");
            editor.remove("password");
            editor.remove("group_login");
            editor.remove("server_id");
            editor.remove("chkrem");
            // commit writes synchronously, so the keys are gone from storage before MainActivity
            // is started.
            editor.commit();
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // Ends this screen; the task-clearing flags below also remove every other screen of
            // the task.
            finish();
            // NEW_TASK with CLEAR_TASK makes MainActivity the only screen of a fresh task, so Back
            // cannot return to a screen of the logged-out session.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            return true;

        }else if (id == R.id.nav_about_us) {
            // About Us needs no connection and carries no extras.
            Intent intentu = new Intent(BaseActivity.this, AboutUs.class);
            startActivity(intentu);

            return true;
        }

        // Any other id gets AppCompatActivity's handling and its result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when the system reports an active default network that is connected; with no
     * active network, getActiveNetworkInfo gives null and this returns false. It is a snapshot,
     * and the connection can still drop before the opened screen makes its request.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
