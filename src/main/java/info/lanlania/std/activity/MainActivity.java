package info.lanlania.std.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The signed-in customer's home: ProductLists in container_body, where the fragments add their
 * child screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_body, new ProductLists())
                    .commit();
        }
    }
}
