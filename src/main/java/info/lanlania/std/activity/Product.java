/*
 * Shows one product's details and links to three follow-up screens for it. onCreateView binds the
 * views and reads the ProductID argument, then starts fetchProductDetail. That task requests the
 * product from the web handler and parses the JSON array into ProductDetail, and its onPostExecute
 * fills the text views and image from the first row. Each button pushes another fragment that
 * carries the same ProductID. The task and the progress dialog are fields, so onDestroyView can
 * stop a fetch that outlives the view.
 */
package info.lanlania.std.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends Fragment implements View.OnClickListener{
    /**
     * Created in onPreExecute and dismissed both in onPostExecute and in onDestroyView.
     */
    private ProgressDialog pDialog;
    /**
     * Keeps the running fetch so that onDestroyView can cancel it.
     */
    AsyncTask task;
    ImageView ivProduct;
    TextView tvItemID,tvProductID,tvModel,tvPurDate,tvWarranty,tvExtWarranty;
    Button btnMinistmt,btnGenPwd,btnComplaint;
    /**
     * Read from the fragment arguments, sent in the request URL and forwarded unchanged to every
     * child fragment.
     */
    String strProductID = "";
    /**
     * One map per JSON object, keyed by the JSON field names with string values; only index 0 is
     * ever displayed.
     */
    private ArrayList<HashMap> ProductDetail;
    /**
     * Set to "Done" after a parse, to the raw response when it contains "error", or to "Error: "
     * plus the JSON message; onPostExecute acts only on "Done".
     */
    String strWebReturn = "";

    /**
     * The framework recreates fragments through this public no-argument constructor, so all input
     * must come through setArguments.
     */
    public Product() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        ivProduct = (ImageView)rootView.findViewById(R.id.imgProduct);
        tvItemID = (TextView)rootView.findViewById(R.id.tvItemID);
        tvProductID = (TextView)rootView.findViewById(R.id.tvProductID);
        tvModel = (TextView)rootView.findViewById(R.id.tvModel);
        tvPurDate = (TextView)rootView.findViewById(R.id.tvPurDate);
        tvWarranty = (TextView)rootView.findViewById(R.id.tvWarranty);
        tvExtWarranty = (TextView)rootView.findViewById(R.id.tvExtWarranty);
        btnMinistmt = (Button)rootView.findViewById(R.id.btnMinistmt);
        btnGenPwd = (Button)rootView.findViewById(R.id.btnGenPwd);
        btnComplaint = (Button)rootView.findViewById(R.id.btnComplaint);
        // All three buttons share this fragment's onClick, which tells them apart by view id.
        btnMinistmt.setOnClickListener(this);
        btnGenPwd.setOnClickListener(this);
        btnComplaint.setOnClickListener(this);

        // The caller must set arguments holding "ProductID" before showing this fragment, because
        // getArguments() is used without a check.
        strProductID = this.getArguments().getString("ProductID");
        // The task takes no parameters, hence the null varargs; it starts only after the views are
        // bound, so onPostExecute can fill them.
        task = new fetchProductDetail().execute((Void[]) null);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        String title = "";
        // Every case follows the same steps: build the child fragment, pass the ProductID, add it
        // over container_body with a back-stack entry, then set the action-bar title.
        switch (v.getId()) {
            case R.id.btnMinistmt:
                fragment = new MiniStatement();
                title = "Get mini-statement";
                if (fragment != null) {
                    Bundle b = new Bundle();
                    b.putString("ProductID", strProductID);
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add keeps this fragment alive beneath the new one, and pressing Back pops
                    // the transaction and reveals it again.
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // The title doubles as the back-stack entry name.
                    fragmentTransaction.addToBackStack(title);
                    fragmentTransaction.commit();
                    // Assumes the host activity is an AppCompatActivity with a support action bar.
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    ActionBar actionBar = activity.getSupportActionBar();
                    actionBar.setTitle(title);
                }

                break;
            case R.id.btnGenPwd:
                fragment = new ProductPassword();
                title = "Product Password";
                if (fragment != null) {
                    Bundle b = new Bundle();
                    b.putString("ProductID", strProductID);
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(title);
                    fragmentTransaction.commit();
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    ActionBar actionBar = activity.getSupportActionBar();
                    actionBar.setTitle(title);
                }

                break;
            case R.id.btnComplaint:
                fragment = new Complaint();
                title = "Complaint";
                if (fragment != null) {
                    Bundle b = new Bundle();
                    b.putString("ProductID", strProductID);
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.addToBackStack(title);
                    fragmentTransaction.commit();
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    ActionBar actionBar = activity.getSupportActionBar();
                    actionBar.setTitle(title);
                }

                break;
        }
    }

    /**
     * doInBackground runs off the UI thread and only fills strWebReturn and ProductDetail. All
     * view updates wait for onPostExecute, which runs on the UI thread.
     */
    private class fetchProductDetail extends AsyncTask<Void, Void, Void> {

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
            // Making a request to url and getting response
            String strUrl = clsStaticClass.url;
            // Builds "<base>AndroidAPI.ashx?option=ProductDetail&ProductID=P1" when the ProductID
            // is "P1", with <base> taken from clsStaticClass.url.
            strUrl = strUrl + "AndroidAPI.ashx?option=ProductDetail&ProductID="+strProductID;

            String jsonStr = sh.makeServiceCall(strUrl, 1);

            // Any response containing "error" in any letter case is kept whole as the failure text
            // and never parsed.
            if(jsonStr.toUpperCase().contains("ERROR")) {
                strWebReturn = jsonStr;
            }
            else {
                Log.d("Response: ", "> " + jsonStr);
                if (jsonStr != null) {
                    try {
                        // The body must be a top-level JSON array. A missing field makes getString
                        // throw JSONException, which the catch below turns into the failure text.
                        JSONArray jsonarray = new JSONArray(jsonStr);
                        ProductDetail = new ArrayList<HashMap>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            HashMap contact = new HashMap();
                            contact.put("CustomerName", c.getString("CustomerName"));
                            contact.put("RegisteredMobileNo", c.getString("RegisteredMobileNo"));
                            contact.put("PlanName", c.getString("PlanName"));
                            contact.put("SellPrice", c.getString("SellPrice"));
                            contact.put("ItemID", c.getString("ItemID"));
                            contact.put("ProductID", c.getString("ProductID"));
                            contact.put("CompName", c.getString("CompName"));
                            contact.put("CustAppImageName", c.getString("CustAppImageName"));
                            contact.put("PurchaseDate", c.getString("PurchaseDate"));
                            contact.put("WarrantyUpTo",c.getString("WarrantyUpTo"));
                            contact.put("ExtendedWarrantyUpTo", c.getString("ExtendedWarrantyUpTo"));
                            contact.put("productWarranty", c.getString("productWarranty"));
                            contact.put("productwithoutPanelWarranty", c.getString("productwithoutPanelWarranty"));

                            ProductDetail.add(contact);
                            // The status is set only inside the loop, so an empty array leaves
                            // strWebReturn as it was and no view is filled.
                            strWebReturn = "Done";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The "Error: " prefix keeps this value from ever equalling "Done".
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

            // The comparison ignores case. On any other status the dialog is only dismissed and
            // the views keep their layout defaults.
            if (strWebReturn.toString().toUpperCase().equals("DONE")) {

                // Only the first row is shown, even when the response holds several.
                if (ProductDetail.size() > 0) {
                    tvItemID.setText(ProductDetail.get(0).get("ItemID").toString());
                    tvProductID.setText(ProductDetail.get(0).get("ProductID").toString());
                    tvModel.setText(ProductDetail.get(0).get("CompName").toString());
                    tvPurDate.setText(ProductDetail.get(0).get("PurchaseDate").toString());
                    // The two warranty views take productWarranty and productwithoutPanelWarranty,
                    // not the WarrantyUpTo or ExtendedWarrantyUpTo fields that are also parsed.
                    tvWarranty.setText(ProductDetail.get(0).get("productWarranty").toString());
                    tvExtWarranty.setText(ProductDetail.get(0).get("productwithoutPanelWarranty").toString());
                    ImageLoader imgLoader = new ImageLoader(getActivity());
                    // The image address is the base URL plus CustAppImageName, which is stored
                    // relative here. R.drawable.loader and the target view are passed along with
                    // it.
                    imgLoader.DisplayImage(clsStaticClass.url + ProductDetail.get(0).get("CustAppImageName").toString(), R.drawable.loader, ivProduct);
                }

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
