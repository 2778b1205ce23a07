/*
 * Checks that the Product screen for P100 shows that product's details, and that each of its three
 * buttons opens the matching screen with ProductID P100.
 */
package info.lanlania.std.activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductTest extends AppTest {

    @Test
    public void labelsShowTheProductAndEachButtonOpensItsScreenForIt() throws Exception {
        MainActivity activity = signedIn("1001");
        Product product = openProduct(activity, "P100");
        assertEquals("IT-5001", product.tvItemID.getText().toString());
        assertEquals("P100", product.tvProductID.getText().toString());
        assertEquals("Solar Home Light", product.tvModel.getText().toString());
        assertEquals("10/01/2026", product.tvPurDate.getText().toString());
        assertEquals("1 Year", product.tvWarranty.getText().toString());
        assertEquals("6 Months", product.tvExtWarranty.getText().toString());

        // screens and buttons are parallel arrays: clicking buttons[i] must put an instance of
        // screens[i] on top.
        Class<?>[] screens = {MiniStatement.class, ProductPassword.class, Complaint.class};
        int[] buttons = {R.id.btnMinistmt, R.id.btnGenPwd, R.id.btnComplaint};
        for (int i = 0; i < buttons.length; i++) {
            product.getView().findViewById(buttons[i]).performClick();
            // Lets the fragment transaction started by the click run before top(activity) is read.
            waitFor(() -> true);
            assertTrue(screens[i].isInstance(top(activity)));
            assertEquals("P100", top(activity).getArguments().getString("ProductID"));
        }
    }
}
