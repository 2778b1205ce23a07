/*
 * Splash screen that creates an app folder on external storage, plays a zoom animation and waits
 * on a background thread. It then loads the saved customer details into clsStaticClass and opens
 * either MainActivity or Login, depending on the stored loggedIn flag. The splash activity
 * finishes after starting the next screen, so it is not kept behind it.
 */
package info.lanlania.std.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.Calendar;

public class flash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash);

        String strFolder = Environment.getExternalStorageDirectory() + "/LanlaNia/";
        File dir1 = new File(strFolder);
        // The result of mkdirs is not checked, so an existing folder is not an error here.
        dir1.mkdirs();

        final ImageView zoom = (ImageView) findViewById(R.id.imageView);
        final Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom);
        zoom.startAnimation(zoomAnimation);
        Thread splashThread = new Thread() {
            @Override

            public void run() {

                try {
                    // Each pass sleeps 3 ms but adds 5 to the count, so 1000 passes end the loop
                    // after roughly three seconds.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 5000) {
                        sleep(3);
                        waited += 5;
                    }
                } catch (InterruptedException e) {
                    // Interrupted: go on to the next screen right away
                } finally {

                    Calendar c = Calendar.getInstance();
                    c.get(Calendar.DAY_OF_YEAR);
                    SharedPreferences prefs1 = getSharedPreferences("EDLCUST", Context.MODE_WORLD_READABLE);
                    prefs1.getInt("yesterday", -1);
                    boolean loggedIn = prefs1.getBoolean("loggedIn", false);

                    // Missing keys default to empty strings, so screens that read these fields get
                    // "" rather than null.
                    clsStaticClass.strCustomerId = prefs1.getString("CustomerId", "");
                    clsStaticClass.strCustomerName = prefs1.getString("CustomerName", "");
                    clsStaticClass.strFatherName = prefs1.getString("FatherName", "");
                    clsStaticClass.strLoginID = prefs1.getString("LoginID", "");

                    // The saved flag decides the next screen, and finish removes the splash so
                    // Back does not return to it.
                    if (loggedIn == true) {
                        Intent i1 = new Intent(flash.this, MainActivity.class);
                        startActivity(i1);
                        finish();
                    } else {
                        Intent i1 = new Intent(flash.this, Login.class);
                        startActivity(i1);
                        finish();
                    }

                }

            }
        };
        splashThread.start();

    }


}
