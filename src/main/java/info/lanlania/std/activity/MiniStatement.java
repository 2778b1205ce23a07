/*
 * Loads and lists the transactions of one product. onCreateView reads the product ID from the
 * arguments and starts fetchMiniStatement at once, so every new view fetches again. The task calls
 * the MiniStatement option off the UI thread and maps each transaction object to a row of "First",
 * "Second" and "Third". onPostExecute then hands the rows to ListViewAdapter_3Col_ministmt or
 * toasts why nothing is shown. onDestroyView cancels the task so a late reply is not applied to a
 * dropped view.
 */
package info.lanlania.std.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the transactions of the product passed in the arguments under "ProductID": date,
 * particulars and amount.
 */
public class MiniStatement extends Fragment {
    private ProgressDialog pDialog;
    AsyncTask task;
    ListView lvMiniStatement;
    String strProductID = "";
    String strWebReturn = "";
    /**
     * Rebuilt on each successful parse; null until then, and read only when the status is "Done".
     */
    private ArrayList<HashMap> TxnDetail;

    public MiniStatement() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mini_statement, container, false);
        lvMiniStatement = (ListView) rootView.findViewById(R.id.lvMiniStatement);
        strProductID = this.getArguments().getString("ProductID");
        // execute runs onPreExecute right away on this thread, so pDialog exists before
        // onDestroyView can dismiss it.
        task = new fetchMiniStatement().execute((Void[]) null);
        return rootView;
    }

    private class fetchMiniStatement extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String strUrl = clsStaticClass.url;
            // The product ID is appended as given, without URL encoding.
            strUrl = strUrl + "AndroidAPI.ashx?option=MiniStatement&ProductID=" + strProductID;

            String jsonStr = sh.makeServiceCall(strUrl, 1);

            // ServiceHandler answers with "Error: " text rather than null on failure, so this
            // check catches network errors as well as the server's own.
            if (jsonStr.toUpperCase().contains("ERROR")) {
                strWebReturn = jsonStr;
            } else {
                Log.d("Response: ", "> " + jsonStr);
                try {
                    JSONArray jsonarray = new JSONArray(jsonStr);
                    TxnDetail = new ArrayList<HashMap>();
                    // Rows keep the order the server sends; an empty array leaves an empty list
                    // and still counts as done.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject c = jsonarray.getJSONObject(i);
                        HashMap contact = new HashMap();
                        contact.put("First", c.getString("TxnDate"));
                        contact.put("Second", c.getString("Particulars"));
                        contact.put("Third", c.getString("Amount"));
                        TxnDetail.add(contact);
                    }
                    strWebReturn = "Done";
                } catch (JSONException e) {
                    e.printStackTrace();
                    strWebReturn = "Error: " + e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (strWebReturn.toUpperCase().equals("DONE")) {
                // An empty but valid reply gets a toast and no adapter, so the list stays unset.
                if (TxnDetail.size() > 0) {
                    lvMiniStatement.setAdapter(new ListViewAdapter_3Col_ministmt(getActivity(), TxnDetail));
                } else {
                    Toast.makeText(getActivity(), "Transaction not found..", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), strWebReturn, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running is dropped with its dialog; onCreateView loads the screen again.
        task.cancel(true);
        pDialog.dismiss();
    }
}
