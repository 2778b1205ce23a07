/*
 * Signs a customer in against the web service and keeps the session. onClick copies the login ID
 * (trimmed) and the password (as typed) into fields and starts fetchLogin. That task shows a modal
 * dialog, calls the CustomerLogin option off the UI thread, and leaves the customer's ID and names
 * plus a status in fields. onPostExecute then either saves them in the "EDLCUST" preferences and
 * in clsStaticClass and moves on to MainActivity, or toasts the status. onDestroy cancels a fetch
 * still running so its results are not applied to a finished activity.
 */
package info.lanlania.std.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the customer in, and saves in the preferences "EDLCUST" what flash reads back at the next
 * start.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog pDialog;
    /**
     * Stays null until the first tap; onDestroy relies on that to skip cancelling when no dialog
     * exists.
     */
    AsyncTask task;
    EditText etLoginID, etPassword;
    Button btnLogin;
    /**
     * "Done" after a parsed reply, otherwise the error text toasted to the customer.
     */
    String strWebReturn = "", strLoginID = "", strPassword = "";
    String strCustomerId = "", strCustomerName = "", strFatherName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etLoginID = (EditText) findViewById(R.id.etLoginID);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                strLoginID = etLoginID.getText().toString().trim();
                // Unlike the login ID, the password is not trimmed, so leading or trailing spaces
                // are sent as typed.
                strPassword = etPassword.getText().toString();
                task = new fetchLogin().execute();
                break;
        }
    }

    private class fetchLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(Login.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr;
            try {
                String url = clsStaticClass.url + "AndroidAPI.ashx?option=CustomerLogin&LoginID="
                        + URLEncoder.encode(strLoginID, "UTF-8") + "&Password=" + URLEncoder.encode(strPassword, "UTF-8");
                jsonStr = sh.makeServiceCall(url, 1);
            } catch (Exception e) {
                jsonStr = "Error: " + e.getMessage();
            }
            // A reply that mentions "error" in any letter case, such as "Error: Invalid
            // LoginID/Password", is toasted word for word.
            if (jsonStr.toUpperCase().contains("ERROR")) {
                strWebReturn = jsonStr;
            } else {
                Log.d("Response: ", "> " + jsonStr);
                try {
                    JSONArray jsonarray = new JSONArray(jsonStr);
                    JSONObject c = jsonarray.getJSONObject(0);
                    // getString throws if any of the three keys is missing, which turns the whole
                    // reply into an error.
                    strCustomerId = c.getString("CustomerID");
                    strCustomerName = c.getString("CustomerName");
                    strFatherName = c.getString("FatherName");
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
                SharedPreferences.Editor editor = getSharedPreferences("EDLCUST", Context.MODE_PRIVATE).edit();
                editor.putBoolean("loggedIn", true);
                editor.putString("CustomerId", strCustomerId);
                editor.putString("CustomerName", strCustomerName);
                editor.putString("FatherName", strFatherName);
                editor.putString("LoginID", strLoginID);
                // commit writes synchronously, so the preferences are stored before this activity
                // finishes.
                editor.commit();

                // The running session reads the customer from these statics; the preferences only
                // serve the next start.
                clsStaticClass.strCustomerId = strCustomerId;
                clsStaticClass.strCustomerName = strCustomerName;
                clsStaticClass.strFatherName = strFatherName;
                clsStaticClass.strLoginID = strLoginID;

                startActivity(new Intent(Login.this, MainActivity.class));
                // Finishing removes the sign-in screen from the back stack once MainActivity is on
                // its way.
                finish();
            } else {
                Toast.makeText(Login.this, strWebReturn, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still running is dropped with its dialog; the customer signs in again.
        if (task != null) {
            task.cancel(true);
            pDialog.dismiss();
        }
    }
}
