/*
 * Shows the about screen; its layout goes through BaseActivity's setContentView, so it sits inside
 * the shared drawer frame.
 */
package evrodor.com.bittrackglobaleye;

import android.os.Bundle;

public class AboutUs extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
