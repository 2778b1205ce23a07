/*
 * Sends a complaint about one product and shows the number the server assigns to it. onCreateView
 * wires the submit button and reads the product ID from the arguments. onClick trims the text and,
 * if any is left, starts sendComplaint. That task shows a modal dialog, calls the service off the
 * UI thread, and leaves its outcome in strWebReturn and strComplaintNo. onPostExecute then reads
 * those back on the UI thread to show the number or a toast. onDestroyView cancels a task still
 * running so its result is not applied to views already torn down.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends a complaint about the product passed in the arguments under "ProductID", and shows the
 * number the server gives it.
 */
public class Complaint extends Fragment implements View.OnClickListener {
    private ProgressDialog pDialog;
    /**
     * Stays null until the first submit; onDestroyView relies on that to skip cancelling when no
     * dialog was ever created.
     */
    AsyncTask task;
    EditText etComplaint;
    Button btnSubmit;
    TextView tvComplaintNo;
    String strProductID = "", strComplaint = "", strComplaintNo = "";
    /**
     * Outcome of the last call: "Done" on success, otherwise the message toasted to the customer.
     */
    String strWebReturn = "";

    public Complaint() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complaint, container, false);
        etComplaint = (EditText) rootView.findViewById(R.id.etComplaint);
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        tvComplaintNo = (TextView) rootView.findViewById(R.id.tvComplaintNo);
        btnSubmit.setOnClickListener(this);
        // getArguments is null if the fragment was added without arguments, so the caller must
        // always pass "ProductID".
        strProductID = this.getArguments().getString("ProductID");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                strComplaint = etComplaint.getText().toString().trim();
                // Whitespace-only text trims to empty, so "  " gets the toast and no request is
                // sent.
                if (strComplaint.length() > 0) {
                    task = new sendComplaint().execute();
                } else {
                    Toast.makeText(getActivity(), "Enter complaint", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private class sendComplaint extends AsyncTask<Void, Void, Void> {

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
            String jsonStr;
            try {
                String url = clsStaticClass.url + "AndroidAPI.ashx?option=Complaint&ProductID=" + strProductID
                        + "&Complaint=" + URLEncoder.encode(strComplaint, "UTF-8");
                jsonStr = sh.makeServiceCall(url, 1);
            } catch (Exception e) {
                jsonStr = "Error: " + e.getMessage();
            }
            // Any reply containing "error" in any letter case is kept whole as the toast text,
            // including the "Error: " strings built above and those from ServiceHandler.
            if (jsonStr.toUpperCase().contains("ERROR")) {
                strWebReturn = jsonStr;
            } else {
                Log.d("Response: ", "> " + jsonStr);
                try {
                    JSONArray jsonarray = new JSONArray(jsonStr);
                    // Only the first element of the reply array is read.
                    strComplaintNo = jsonarray.getJSONObject(0).getString("ComplaintNo");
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

            // After the box is cleared, a second tap fails the length check and shows "Enter
            // complaint" instead of resending the same text.
            if (strWebReturn.toUpperCase().equals("DONE")) {
                tvComplaintNo.setText("Complaint No: " + strComplaintNo);
                etComplaint.setText("");
            } else {
                Toast.makeText(getActivity(), strWebReturn, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running is dropped with its dialog; the customer sends it again.
        if (task != null) {
            task.cancel(true);
            pDialog.dismiss();
        }
    }
}
