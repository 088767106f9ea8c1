/*
 * Loads addon data on a background thread. doInBackground fetches text through
 * CommonUtils.getJsonDataFile using the first argument and parses a JSON array of objects into
 * AddonDataModel entries, each with its DescriptionModel list. The parsed list is kept in a field
 * instead of being returned. onPostExecute, on the UI thread, reports onError if a JSONException
 * occurred and onComplete with the list otherwise.
 */
package com.teltavel.minecraft.girlfriend.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.model.DescriptionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for holding a Context in a field of an AsyncTask.
 */
@SuppressLint("StaticFieldLeak")
public class JsonDataTask extends AsyncTask<String, String, String> {

    private final OnCompleteListener mListener;
    Context mContext;
    private boolean isError = false;
    ArrayList<AddonDataModel> mAddonsList;

    public JsonDataTask(Context context, OnCompleteListener listener) {
        mListener = listener;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        try {
            // Only sUrl[0] is used; any further arguments are ignored.
            String data = CommonUtils.getJsonDataFile(sUrl[0], mContext);
            JSONArray jArr = new JSONArray(data);
            // The list is created only after the top-level array parses. If the data is not an
            // array, the list stays null and onError is reported.
            mAddonsList = new ArrayList<>();
            // An empty array yields an empty list, which is passed to onComplete.
            if (jArr.length() > 0) {
                for (int intcount = 0; intcount < jArr.length(); intcount++) {
                    JSONObject c = jArr.getJSONObject(intcount);
                    ArrayList<DescriptionModel> arr_description = new ArrayList<>();
                    // Every key read here is required. A missing key throws JSONException and
                    // stops the loop: entries parsed so far remain in the list, but onError is
                    // reported.
                    JSONArray dArr = c.getJSONArray("_desc_details");
                    for (int i = 0; i < dArr.length(); i++) {
                        arr_description.add(new DescriptionModel(dArr.getJSONObject(i).getString("desc")
                                , dArr.getJSONObject(i).getString("desc_img")));
                    }
                    AddonDataModel mAddonModel = new AddonDataModel(c.getInt("id")
                            , c.getString("name")
                            , c.getString("_type")
                            , CommonUtils.getAssetId(mContext, c.getString("_logo"))
                            , c.getString("url_tp")
                            , c.getString("url_bp")
                            , c.getString("main_file")
                            , arr_description);
                    mAddonsList.add(mAddonModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isError = true;
        }
        // Always null: the result travels through mAddonsList, which AsyncTask lets onPostExecute
        // read after doInBackground finishes.
        return null;
    }


    @Override
    protected void onProgressUpdate(String... progress) {
        Log.d("ANDRO_ASYNC", progress[0]);
    }

    @Override
    protected void onPostExecute(String unused) {
        // Without a listener the result is dropped.
        if (mListener != null) {
            if (isError)
                mListener.onError();
            else
                mListener.onComplete(mAddonsList);
        }
    }

    public interface OnCompleteListener {
        void onComplete(ArrayList<AddonDataModel> addonsList);

        void onError();
    }
}
