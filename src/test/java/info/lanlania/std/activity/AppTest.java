package info.lanlania.std.activity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidservice.AndroidAPI;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the stand-in server, with clsStaticClass.url pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AndroidAPI server;

    @Before
    public void startServer() throws Exception {
        server = new AndroidAPI(new File("stubs"));
        clsStaticClass.url = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** MainActivity for a signed-in customer, its grid shown. */
    static MainActivity signedIn(String customerId) {
        clsStaticClass.strCustomerId = customerId;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a product's details in MainActivity as a grid tap does, and waits for them. */
    static Product openProduct(MainActivity activity, String productId) throws Exception {
        Product product = new Product();
        Bundle b = new Bundle();
        b.putString("ProductID", productId);
        product.setArguments(b);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container_body, product).commit();
        waitFor(() -> product.tvItemID != null && product.tvItemID.length() > 0);
        return product;
    }

    /** The screen on top of container_body. */
    static Fragment top(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }
}
