/*
 * Shows the current customer's products as a grid and opens a Product screen for the tapped cell.
 * onCreateView binds the grid and starts fetchDashboard, which requests the products for
 * clsStaticClass.strCustomerId. Each JSON object becomes a map with the keys First, Second and
 * Third. onPostExecute hands the list to ListAdapter_Product or shows a toast. A tap reads the
 * product ID back from the cell's item_Category view and pushes a Product fragment carrying it.
 */
package info.lanlania.std.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductLists  extends Fragment {
    private ProgressDialog pDialog;
    /**
     * Keeps the running fetch so that onDestroyView can cancel it.
     */
    AsyncTask task;
    ListAdapter_Product customGridAdapter;
    GridView gridView;
    /**
     * "Done" after a parse, the raw response when it contains "error", or "Error: " plus the JSON
     * message; the last two are shown verbatim in a toast.
     */
    String strWebReturn = "";
    String strProductType = "";
    int icount =0;
    Context context ;
    ImageView imgUser;
    TextView tvUserName,tvVersionName,tvVersionCode;
    /**
     * One map per product: First holds the label, Second the absolute image URL, and Third the
     * bare product ID.
     */
    private ArrayList<HashMap> DashboardDetail;
    private ArrayList<HashMap> VersionDetail;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    private int idotcount;
    private ImageView dots[];
    private ArrayList<HashMap> list;

    ViewPager viewer;
    LinearLayout  sliderDotsPanel;

    public ProductLists() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_lists, container, false);

        context = getActivity();


        gridView = (GridView) rootView.findViewById(R.id.gridView1);
        viewer = (ViewPager) rootView.findViewById(R.id.viewer);
        sliderDotsPanel = (LinearLayout) rootView.findViewById(R.id.SliderDots);


        // Starting the fetch before the listener is set is harmless, because onPostExecute runs
        // later on the UI thread.
        task = new fetchDashboard().execute((Void[]) null);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3)
            {
                try {
                    // The ID passed on is whatever text the cell's item_Category view shows, so it
                    // must be the bare product ID for Product's request to match.
                    TextView tvProductID = (TextView) v.findViewById(R.id.item_Category);

                    Fragment fragment = null;
                    // The title is used as both the back-stack entry name and the action-bar
                    // title.
                    String title = "Loan Detail";
                    fragment = new Product();

                    if (fragment != null) {
                        Bundle b = new Bundle();
                        b.putString("ProductID", tvProductID.getText().toString());
                        fragment.setArguments(b);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add rather than replace keeps this grid beneath the Product screen, and
                        // Back pops the transaction and returns to it.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.addToBackStack(title);
                        fragmentTransaction.commit();
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        ActionBar actionBar = activity.getSupportActionBar();
                        actionBar.setTitle(title);
                    }
                }
                catch (Exception ex)
                {
                    // Any exception during navigation, such as a cell without item_Category, is
                    // reported as a short toast instead of crashing.
                    Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_SHORT).show();
                }



            }
        });

        return rootView;
    }

    private class fetchDashboard extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            // The list is keyed by the customer ID held in clsStaticClass, so that value must be
            // set before this screen opens.
            strUrl = strUrl + "AndroidAPI.ashx?option=CustomerProduct&CustomerID="+clsStaticClass.strCustomerId;

            String jsonStr = sh.makeServiceCall(strUrl, 1);

            // A response containing "error" in any letter case is kept whole and later shown to
            // the user as it is.
            if(jsonStr.toUpperCase().contains("ERROR")) {
                strWebReturn = jsonStr;
            }
            else {
                Log.d("Response: ", "> " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONArray jsonarray = new JSONArray(jsonStr);
                        DashboardDetail = new ArrayList<HashMap>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String Compname_T = c.getString("CompName");
                            String ImagePath_T = c.getString("CustAppImageName");
                            String ProductID_T = c.getString("ProductID");
                            // The image path is made absolute here, unlike in Product, which
                            // prefixes the base URL only at display time.
                            ImagePath_T = clsStaticClass.url + ImagePath_T;

                            HashMap contact = new HashMap();
                            // For ProductID "P7" and CompName "X200", First becomes "P7 [X200]"
                            // and Third stays "P7".
                            contact.put("First", ProductID_T + " [" + Compname_T + "]");
                            contact.put("Second", ImagePath_T);
                            contact.put("Third", ProductID_T);
                            DashboardDetail.add(contact);
                        }
                        // An empty array is "Done" too, and onPostExecute says no product was found.
                        strWebReturn = "Done";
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

            if (strWebReturn.toString().toUpperCase().equals("DONE")) {

                // An empty array reaches this point with "Done" status and an empty list, so it
                // gets the not-found toast.
                if (DashboardDetail.size() > 0) {
                    customGridAdapter = new ListAdapter_Product(getActivity(), DashboardDetail);
                    gridView.setAdapter(customGridAdapter);

                }
                else
                {
                    Toast.makeText(getActivity(),"Product not found..",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // Shows the raw error response or the "Error: " text built in doInBackground.
                Toast.makeText(getActivity(),strWebReturn,Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final String ImagePath_scroll ="ImagePath" ;
    private static final String Version = "Version";
    private static final String ImagePath ="ImagePath" ;
    private static final String ProductID = "ProductID";
    private static final String Brandname = "Brandname";
    private static final String ScrollerName = "ScrollerName";
    private static final String Description = "Description";
    private static final String ModelNo = "ModelNo";
    private static final String ProductType = "ProductType";
    private static final String Category = "Category";
    private static final String ProductName = "ProductName";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running is dropped with its dialog; onCreateView loads the screen again.
        task.cancel(true);
        pDialog.dismiss();
    }
}
