package evrodor.com.bittrackglobaleye;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    @Test
    public void welcomeShowsClientNameUserAndTheDrawer() {
        loggedIn(true);
        Welcome welcome = start(Welcome.class, new Intent().putExtra("strClientName", "Ali Transport Co"));
        assertEquals("Ali Transport Co", ((TextView) welcome.findViewById(R.id.tvWelcome)).getText().toString());
        assertEquals("Welcome ali", ((Toolbar) welcome.findViewById(R.id.toolbar)).getTitle().toString());
        Menu drawer = ((NavigationView) welcome.findViewById(R.id.navigationView)).getMenu();
        assertEquals(8, drawer.size());
        assertEquals(2131492984, R.layout.welcome);
        assertEquals(2131296614, R.id.toolbar);
    }
}
