/*
 * Checks the complaint screen end to end. It is opened from product P101 through its complaint
 * button; a complaint must reach the test server decoded intact, and a blank one must not be sent.
 */
package info.lanlania.std.activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ComplaintTest extends AppTest {

    private Complaint open() throws Exception {
        MainActivity activity = signedIn("1001");
        openProduct(activity, "P101").btnComplaint.performClick();
        waitFor(() -> top(activity) instanceof Complaint);
        return (Complaint) top(activity);
    }

    @Test
    public void complaintReachesTheServerAndItsNumberIsShown() throws Exception {
        Complaint screen = open();
        // The ampersand checks that the text is encoded and not split into a separate query
        // parameter.
        screen.etComplaint.setText("Fan stops at night & hums");
        screen.btnSubmit.performClick();
        waitFor(() -> screen.tvComplaintNo.length() > 0);
        assertEquals(1, server.complaints.size());
        assertArrayEquals(new String[] {"P101", "Fan stops at night & hums"}, server.complaints.get(0));
        assertEquals("Complaint No: 1", screen.tvComplaintNo.getText().toString());
        assertEquals("", screen.etComplaint.getText().toString());
    }

    @Test
    public void emptyComplaintIsNotSent() throws Exception {
        Complaint screen = open();
        screen.etComplaint.setText("  ");
        screen.btnSubmit.performClick();
        // The condition holds at once, so this only idles the main looper for one step.
        waitFor(() -> true);
        assertEquals("Enter complaint", ShadowToast.getTextOfLatestToast());
        assertTrue(server.complaints.isEmpty());
    }
}
