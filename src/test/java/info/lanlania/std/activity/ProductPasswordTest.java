/*
 * Robolectric tests for the ProductPassword screen, run inside MainActivity after a customer signs
 * in. Each test adds the fragment to container_body and waits through waitFor for its background
 * loading to finish. It then drives the product and password spinners and the fetch button. It
 * checks the shown password, the toasts, the log and the loading dialog.
 */
package info.lanlania.std.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ProductPasswordTest extends AppTest {

    /**
     * Returns only after spProduct has an adapter, so callers can change selections without racing
     * the product load.
     */
    private ProductPassword open() throws Exception {
        MainActivity activity = signedIn("1001");
        ProductPassword screen = new ProductPassword();
        Bundle b = new Bundle();
        b.putString("ProductID", "P101");
        screen.setArguments(b);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container_body, screen).commit();
        waitFor(() -> screen.spProduct != null && screen.spProduct.getAdapter() != null);
        return screen;
    }

    @Test
    public void fetchShowsThePasswordOfTheChosenProductAndNumber() throws Exception {
        ProductPassword screen = open();
        SpinnerAdapter products = screen.spProduct.getAdapter();
        // Customer 1001 is expected to own exactly P100 and P101, in that order, so index 1
        // selected below is P101.
        assertEquals(2, products.getCount());
        assertEquals("P100", products.getItem(0));
        assertEquals("P101", products.getItem(1));

        screen.spProduct.setSelection(1);
        screen.spPassword.setSelection(10);
        // Spinner selections reach strPasswordNo and strProductID through listeners, so the click
        // waits until both hold the chosen values; password index 10 is expected to be
        // Master_Password.
        waitFor(() -> "Master_Password".equals(screen.strPasswordNo) && "P101".equals(screen.strProductID));
        screen.btnFetch.performClick();
        waitFor(() -> screen.tvPassword.length() > 0);
        assertEquals("118092", screen.tvPassword.getText().toString());
        // The fetched password must not appear in any logged message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("118092"));
        }
    }

    @Test
    public void withoutAPasswordNumberItOnlyAsks() throws Exception {
        ProductPassword screen = open();
        // Before any choice, the password number is still the "----Select----" entry.
        waitFor(() -> "----Select----".equals(screen.strPasswordNo));
        screen.btnFetch.performClick();
        // A wait that is true at once only lets queued work run, so the toast is shown before it
        // is read.
        waitFor(() -> true);
        assertEquals("Select password No", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.tvPassword.getText().toString());
    }

    @Test
    public void withoutProductsFetchOnlySaysSo() throws Exception {
        // Customer 1003 and no ProductID argument: loading is expected to post two toasts, so the
        // test waits for that count instead of an adapter.
        MainActivity activity = signedIn("1003");
        ProductPassword screen = new ProductPassword();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container_body, screen).commit();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        screen.spPassword.setSelection(10);
        waitFor(() -> "Master_Password".equals(screen.strPasswordNo));
        screen.btnFetch.performClick();
        waitFor(() -> "Product not found..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileItLoadsDropsTheFetchAndItsDialog() throws Exception {
        MainActivity activity = signedIn("1001");
        ProductPassword screen = new ProductPassword();
        // commitNow adds and then removes the fragment at once, so removal happens while its
        // loading task is still running.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container_body, screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        waitFor(() -> screen.task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
