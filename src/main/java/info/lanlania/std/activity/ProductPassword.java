/*
 * Lets a logged-in customer pick one of their products and a password slot, then asks the web
 * service for that password and shows it. onCreateView fills the fixed password spinner and starts
 * fetchProducts, which loads the customer's product IDs into the product spinner. Spinner
 * selections are stored in strProductID and strPasswordNo, and the button starts fetchPassword,
 * which builds its request from both. The two background tasks share strWebReturn, which carries
 * either the result or an error text from doInBackground to onPostExecute. They also share
 * pDialog, which each task shows before its request and dismisses when it ends.
 */
package info.lanlania.std.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPassword extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Spinner spProduct, spPassword;
    Button btnFetch;
    TextView tvPassword, tvCustomerNamePass;
    private ArrayList<HashMap> DashboardDetail;
    private ArrayList<HashMap> VersionDetail;
    Context context;
    /**
     * strWebReturn is written on the worker thread and read in onPostExecute. strPasswordNo starts
     * as an empty string so the check in onClick can call methods on it before any selection,
     * while strProductID stays null until the product spinner reports an item.
     */
    String strWebReturn = "", strProductID, strPasswordNo = "";
    ImageView imgUser;
    List<String> lst;
    /**
     * Each task's onPreExecute replaces this dialog, so it always refers to the most recently
     * started fetch.
     */
    private ProgressDialog pDialog;
    private ArrayList<HashMap> list;
    EditText etProductID;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    ListViewAdapter_3Col_ministmt customGridAdapter;
    /**
     * Holds whichever fetch started last, so onDestroyView can cancel it.
     */
    AsyncTask task;


    public ProductPassword() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_password, container, false);
        context = getActivity();
        spProduct = (Spinner) view.findViewById(R.id.spProduct);
        btnFetch = (Button) view.findViewById(R.id.btnfetchPassword);
        tvPassword = (TextView) view.findViewById(R.id.tvPassword);
        spPassword = (Spinner) view.findViewById(R.id.spPassword);
        tvCustomerNamePass = (TextView) view.findViewById(R.id.tvCustomerNamePass);
        // The name comes from the shared static state that the splash screen loads from saved
        // preferences.
        tvCustomerNamePass.setText(clsStaticClass.strCustomerName);


        btnFetch.setOnClickListener(this);
        spPassword.setOnItemSelectedListener(this);
        spProduct.setOnItemSelectedListener(this);
        // The password list is fixed, so it is bound right away, while the product list waits for
        // the server.
        bindPasswordSpinner();
        task = new fetchProducts().execute();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnfetchPassword:

                // A null product ID means no product item has been selected yet, for example
                // because the product list came back empty or failed to load.
                if (strProductID == null) {
                    Toast.makeText(getActivity(), "Product not found..", Toast.LENGTH_SHORT).show();
                } else if (!strPasswordNo.toUpperCase().trim().equals("----Select----".toUpperCase())) {
                    // The placeholder check ignores case and surrounding spaces, so only a real
                    // slot such as "3rd_Password" starts a request.
                    task = new fetchPassword().execute();
                } else {

                    Toast.makeText(getActivity(), "Select password No", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spPassword:

                // The stored value is the item's display text, and fetchPassword sends that text
                // as it is.
                strPasswordNo = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spProduct:
                // Product spinner items are the raw ProductID strings from the server, so the
                // displayed text is also the ID used in the request.
                strProductID = parent.getItemAtPosition(position).toString();

                break;

            default:
                break;
        }


    }

    public void bindPasswordSpinner() {
        List<String> lst = new ArrayList<String>();
        // This first entry is the placeholder that onClick rejects, and the remaining labels are
        // sent verbatim as the Password query value.
        lst.add("----Select----");
        lst.add("1st_Password");
        lst.add("2nd_Password");
        lst.add("3rd_Password");
        lst.add("4th_Password");
        lst.add("5th_Password");
        lst.add("6th_Password");
        lst.add("7th_Password");
        lst.add("8th_Password");
        lst.add("9th_Password");
        lst.add("Master_Password");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lst);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPassword.setAdapter(dataAdapter1);
    }

    private class fetchProducts extends AsyncTask<Void, Void, Void> {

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
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response

            String url = clsStaticClass.url;
            // The customer ID is appended without encoding, so it is sent exactly as stored in the
            // static state.
            url = url + "AndroidAPI.ashx?option=CustomerProduct&CustomerID=" + clsStaticClass.strCustomerId;

            String jsonStr = sh.makeServiceCall(url, 1);
            // Any response containing "error" in any letter case is kept whole as the message to
            // show and is not parsed.
            if (jsonStr.toUpperCase().contains("ERROR")) {

                strWebReturn = jsonStr;

            } else {
                Log.d("Response: ", "> " + jsonStr);


                if (jsonStr != null) {
                    try {

                        JSONArray jsonarray = new JSONArray(jsonStr);

                        // The list is replaced on each successful parse, and onPostExecute binds
                        // it to the product spinner.
                        lst = new ArrayList<String>();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);

                            // These reads discard their values, but getString throws JSONException
                            // when a key is absent, so an object without CompName or
                            // CustAppImageName fails the whole load.
                            c.getString("CompName");
                            c.getString("CustAppImageName");
                            String ProductID_T = c.getString("ProductID");


                            lst.add(ProductID_T);


                        }
                        // "Done" is the success marker, and onPostExecute tests for it
                        // case-insensitively.
                        strWebReturn = "Done";

                    } catch (JSONException e) {
                        e.printStackTrace();


                        // The "Error: " prefix keeps this text distinct from the "Done" marker, so
                        // onPostExecute shows it as a toast.
                        strWebReturn = "Error: " + e.getMessage().toString();


                    }
                } else {
                    Log.e("ServiceHandler", "Invalid LoginID/Password ");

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

            if (strWebReturn.toString().toUpperCase().equals("DONE")) {
                // An empty JSON array parses successfully but leaves no products, so the user is
                // told instead of getting an empty spinner.
                if (lst.size() > 0) {

                    // Once this adapter is attached, the spinner reports its first item to
                    // onItemSelected, which fills strProductID.
                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lst);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spProduct.setAdapter(dataAdapter1);
                } else {
                    Toast.makeText(getActivity(), "Product not found..", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getActivity(), strWebReturn, Toast.LENGTH_SHORT).show();

            }

        }

    }

    private class fetchPassword extends AsyncTask<Void, Void, Void> {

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
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response

            String url = clsStaticClass.url;
            // For example, product ID "P1" with the slot "2nd_Password" appends
            // "option=CustomerPassword&ProductID=P1&Password=2nd_Password".
            url = url + "AndroidAPI.ashx?option=CustomerPassword&ProductID=" + strProductID.toString() + "&Password=" + strPasswordNo;

            String jsonStr = sh.makeServiceCall(url, 1);
            if (jsonStr.toUpperCase().contains("ERROR")) {

                strWebReturn = jsonStr;

            } else {
                Log.d("Response: ", "> password received");


                if (jsonStr != null) {
                    try {
                        JSONArray jsonarray = new JSONArray(jsonStr);
                        // Only the first element is used, and an empty array throws here, so it
                        // ends up as an "Error: " message.
                        JSONObject c = jsonarray.getJSONObject(0);


                        // On success strWebReturn holds the password itself, which onPostExecute
                        // shows directly.
                        strWebReturn = c.getString("Password");

                    } catch (JSONException e) {
                        e.printStackTrace();


                        strWebReturn = "Error: " + e.getMessage().toString();


                    }
                } else {
                    Log.e("ServiceHandler", "Invalid LoginID/Password ");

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

            // Only text beginning with "error" in any case counts as a failure. Anything else,
            // including a server message with the word later in the text, is displayed as the
            // password.
            if (!strWebReturn.toString().toUpperCase().startsWith("Error".toUpperCase())) {
                tvPassword.setText(strWebReturn);
            } else {
                // The failure text is shown in upper case with every "ERROR" removed. For example,
                // "Error: No value for Password" becomes ": NO VALUE FOR PASSWORD".
                tvPassword.setText(strWebReturn.toUpperCase().replace("Error".toUpperCase(), ""));
                Toast.makeText(getActivity(), strWebReturn.toUpperCase().replace("Error".toUpperCase(), ""), Toast.LENGTH_SHORT).show();
            }


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running is dropped with its dialog; onCreateView loads the screen again.
        task.cancel(true);
        // Dismissing here keeps the dialog from outliving the view that owns it.
        pDialog.dismiss();
    }

}
