/*
 * Checks where the flash screen sends the customer at start. A saved sign-in in "EDLCUST" leads to
 * MainActivity with the statics restored from it; anyone else goes to Login.
 */
package info.lanlania.std.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FlashTest extends AppTest {

    private Intent next() throws Exception {
        flash activity = Robolectric.buildActivity(flash.class).setup().get();
        // flash may start its next screen after setup returns, so the helper waits until an intent
        // is recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedCustomerGoesToMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are the same keys Login saves after a successful sign-in.
        app.getSharedPreferences("EDLCUST", Context.MODE_PRIVATE).edit().putBoolean("loggedIn", true)
                .putString("CustomerId", "1002").putString("CustomerName", "Sita Devi")
                .putString("FatherName", "Ram Prasad").putString("LoginID", "sita").commit();

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("1002", clsStaticClass.strCustomerId);
        assertEquals("Sita Devi", clsStaticClass.strCustomerName);
        assertEquals("Ram Prasad", clsStaticClass.strFatherName);
        assertEquals("sita", clsStaticClass.strLoginID);
    }

    @Test
    public void anyoneElseGoesToLogin() throws Exception {
        // No preferences are written here, so flash finds no saved sign-in.
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
    }
}
