/*
 * Checks the transaction list for two products. P100's three transactions must appear in server
 * order as date, particulars and amount; P101 has none and must get the "Transaction not found.."
 * toast.
 */
package info.lanlania.std.activity;

import android.widget.ListAdapter;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MiniStatementTest extends AppTest {

    private MiniStatement open(String productId) throws Exception {
        MainActivity activity = signedIn("1001");
        openProduct(activity, productId).btnMinistmt.performClick();
        // The product screen's statement button opens MiniStatement, which fetches as soon as its
        // view is made.
        waitFor(() -> top(activity) instanceof MiniStatement);
        return (MiniStatement) top(activity);
    }

    @Test
    public void listsEveryTransactionOfTheProductAndOnlyThose() throws Exception {
        MiniStatement screen = open("P100");
        waitFor(() -> screen.lvMiniStatement.getAdapter() != null);
        ListAdapter rows = screen.lvMiniStatement.getAdapter();
        assertEquals(3, rows.getCount());
        String[][] expected = {{"10/01/2026", "Down payment", "2000"}, {"10/02/2026", "EMI 1", "1000"}, {"10/03/2026", "EMI 2", "1000"}};
        for (int i = 0; i < expected.length; i++) {
            // The adapter hands back the row maps themselves, so the keys are checked directly
            // rather than through views.
            HashMap row = (HashMap) rows.getItem(i);
            assertEquals(expected[i][0], row.get("First"));
            assertEquals(expected[i][1], row.get("Second"));
            assertEquals(expected[i][2], row.get("Third"));
        }
    }

    @Test
    public void aProductWithoutTransactionsSaysSo() throws Exception {
        MiniStatement screen = open("P101");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Transaction not found..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, screen.lvMiniStatement.getAdapter());
    }
}
