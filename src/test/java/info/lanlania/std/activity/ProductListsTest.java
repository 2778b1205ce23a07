/*
 * Checks the product grid that MainActivity opens: customer 1001's two products with their labels
 * and fetched images, and a tap opening the tapped product. It also checks the toasts for a server
 * error and for an unreachable server.
 */
package info.lanlania.std.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProductListsTest extends AppTest {

    @Test
    public void gridShowsTheCustomersProductsAndATapOpensOne() throws Exception {
        MainActivity activity = signedIn("1001");
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // Waiting for two children as well as the adapter makes sure the grid has laid out its
        // cells before they are read.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("P100 [Solar Home Light]", ((TextView) grid.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        assertEquals("P101 [Solar Fan]", ((TextView) grid.getChildAt(1).findViewById(R.id.item_text)).getText().toString());
        ImageView image = (ImageView) grid.getChildAt(1).findViewById(R.id.item_image);
        // Image loading runs on its own thread, so the test waits before reading the drawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        grid.performItemClick(grid.getChildAt(1), 1, adapter.getItemId(1));
        waitFor(() -> top(activity) instanceof Product);
        // The product ID comes from the tapped cell's row.
        assertEquals("P101", top(activity).getArguments().getString("ProductID"));
    }

    @Test
    public void serverErrorIsToasted() throws Exception {
        MainActivity activity = signedIn("9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Customer not found", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) activity.findViewById(R.id.gridView1)).getAdapter());
    }

    @Test
    public void unreachableServerIsToastedAsAnError() throws Exception {
        // Stopping the server first makes the connection fail, and ServiceHandler's "Error: " text
        // reaches the toast.
        server.stop();
        signedIn("1001");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
