/*
 * Checks sign-in against the test server. The right password for "ravi" must save customer 1001 in
 * "EDLCUST" and in the statics and hand over to MainActivity; a wrong one must only toast the
 * server's error.
 */
package info.lanlania.std.activity;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Starts the fetch but does not wait; each test waits for its own sign of the outcome.
     */
    private Login signIn(String loginId, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.etLoginID.setText(loginId);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    @Test
    public void rightPasswordSavesTheCustomerAndOpensMainActivity() throws Exception {
        Login login = signIn("ravi", "ravi@123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Login finishes itself so it leaves the back stack.
        assertTrue(login.isFinishing());
        SharedPreferences prefs = login.getSharedPreferences("EDLCUST", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("loggedIn", false));
        assertEquals("1001", prefs.getString("CustomerId", ""));
        assertEquals("Ravi Kumar", prefs.getString("CustomerName", ""));
        assertEquals("Mohan Kumar", prefs.getString("FatherName", ""));
        assertEquals("ravi", prefs.getString("LoginID", ""));
        assertEquals("1001", clsStaticClass.strCustomerId);
    }

    @Test
    public void wrongPasswordIsToastedAndNothingIsSaved() throws Exception {
        Login login = signIn("ravi", "sita@456");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's error reply is toasted unchanged because it contains "Error".
        assertEquals("Error: Invalid LoginID/Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing is written to the preferences when the sign-in fails.
        assertTrue(login.getSharedPreferences("EDLCUST", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
