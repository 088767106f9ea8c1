/*
 * Shows one addon passed in through the arguments. It picks which buttons appear from the addon's
 * type and main_file, fills a one-column list with the addon's description entries, and on API 23+
 * asks for storage permission when the view is built. Download buttons first check the network,
 * then go through applyFile, which hands a download type code (0, 1 or 2) to the host activity.
 * Help buttons call onMoveNext with the addon's type. The host must implement
 * OnFragmentInteractionListener, which onAttach enforces and onDetach clears, so every callback
 * checks the listener for null. Permission state is shared with the rest of the app through
 * AddonApp's isPermissionGranted flag.
 */
package com.teltavel.minecraft.girlfriend.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.circle.progressbar.CircleProgressBar;
import com.teltavel.minecraft.girlfriend.AddonApp;
import com.teltavel.minecraft.girlfriend.R;
import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.utils.DialogUtils;
import com.teltavel.minecraft.girlfriend.utils.NetworkUtils;
import com.tonyodev.fetch2.Fetch;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Arguments are also read under "key_addon", which newInstance sets from its addon.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Passed to ActivityCompat.requestPermissions on the host activity, so the answer reaches that
     * activity's permission result callback with this code.
     */
    static final int REQUEST_CODE_WRITE_STORAGE = 212;
    private SharedPreferences mSharedPrefs;
    private OnFragmentInteractionListener mListener;
    /**
     * Read from the arguments in onCreate. initViews reads its type and description list outside
     * its null check, so the fragment must be created through newInstance with a non-null addon.
     */
    private AddonDataModel mAddon;
    private Button mBtnApply, mButtonHelp, mBtnJsMod, mBtnTextMod, mBtnHelpMod;
    private LinearLayout lyModButtons, lyAddonButtons;
    private TextView mTvNote;
    private RecyclerView rvDescription;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Context mContext;
    private String mParam1;
    private String mParam2;
    private boolean isInGame = false;
    private boolean isVisible = false;
    private Dialog mProgress;
    private CircleProgressBar mCircleProgress;
    private TextView progressTitle;
    private int bp_requrest_id;
    private int tp_requrest_id = -1;
    private Fetch fetch;
    private String mDestPath = "";

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param addon  The addon that the fragment shows.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2, AddonDataModel addon) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Stored as a Parcelable, and read back under the same "key_addon" key in onCreate.
        args.putParcelable("key_addon", addon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("testLifeCycle", "OnCreateFragment");
        // The fragment instance, and with it mAddon and the params, survives activity
        // configuration changes. The view is still rebuilt, so initViews runs again on each
        // recreation.
        setRetainInstance(true);
        // Arguments are null when the fragment is built through the empty constructor; mAddon then
        // stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mAddon = getArguments().getParcelable("key_addon");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d("testLifeCycle", "OnCreateViewFragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mBtnApply = view.findViewById(R.id.btn_apply_addon);
        mButtonHelp = view.findViewById(R.id.btn_addon_help);
        mBtnJsMod = view.findViewById(R.id.btn_mod_js);
        mBtnTextMod = view.findViewById(R.id.btn_mod_text);
        mBtnHelpMod = view.findViewById(R.id.btn_mod_help);
        lyModButtons = view.findViewById(R.id.ly_mod_btns);
        lyAddonButtons = view.findViewById(R.id.ly_addon_btns);
        mTvNote = view.findViewById(R.id.tv_note);


        // The type is compared case-insensitively, so "MOD" counts as a mod. "addon" keeps the
        // addon row, "mod" shows the mod row and hides the addon row, and any other type is
        // labelled as a map.
        if (mAddon != null) {
            if (mAddon.getType().equalsIgnoreCase("addon")) {
                mBtnApply.setText("Apply Addon");
            } else if (mAddon.getType().equalsIgnoreCase("mod")) {
                lyModButtons.setVisibility(View.VISIBLE);
                // With main_file "1", the text button turns into a Help button calling onMoveNext
                // and the separate help button is hidden. Otherwise the text button downloads with
                // type 2 and the help button stays visible. setListeners never touches
                // mBtnTextMod, so these handlers remain.
                if (mAddon.getMain_file().equalsIgnoreCase("1")) {
                    mBtnHelpMod.setVisibility(View.GONE);
                    mBtnTextMod.setText("Help");
                    mBtnTextMod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null)
                                mListener.onMoveNext(mAddon.getType());
                        }
                    });
                } else {
                    mBtnHelpMod.setVisibility(View.VISIBLE);
                    mBtnTextMod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NetworkUtils.isNetworkConnected(getContext()))
                                applyFile(2);
                            else {
                                DialogUtils.dError(getContext(), getString(R.string.network_issue_title),
                                        getString(R.string.network_error_msg), "OK");
                            }
                        }
                    });

                }
                lyAddonButtons.setVisibility(View.GONE);
            } else {
                mBtnApply.setText("Apply Map");
            }
        }
        // The note is visible only for mods, whatever the earlier branch did.
        if (mAddon.getType().equalsIgnoreCase("mod")) {
            mTvNote.setVisibility(View.VISIBLE);
        } else {
            mTvNote.setVisibility(View.GONE);
        }

        rvDescription = view.findViewById(R.id.rv_details);
        // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, gives a
        // single vertical column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        AddonDetailsAdapter myRecyclerViewAdapter = new AddonDetailsAdapter(mAddon.getDes_List(), getContext(), " Guide");
        rvDescription.setAdapter(myRecyclerViewAdapter);
        rvDescription.setLayoutManager(staggeredGridLayoutManager);

        // The permission check runs every time the view is built, so the system prompt can appear
        // before the user taps anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GetPermissions(getContext());
        }

        setListeners();
    }

    private void setListeners() {
        // Download type codes passed to the host: 0 from the apply button, 1 from the JS mod
        // button, and 2 from the text mod button wired in initViews.
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkConnected(getContext()))
                    applyFile(0);
                else {
                    DialogUtils.dError(getContext(), getString(R.string.network_issue_title),
                            getString(R.string.network_error_msg), "OK");
                }
            }
        });

        mBtnJsMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkConnected(getContext()))
                    applyFile(1);
                else {
                    DialogUtils.dError(getContext(), getString(R.string.network_issue_title),
                            getString(R.string.network_error_msg), "OK");
                }
            }
        });

        // Both help buttons behave the same: they pass the addon type to onMoveNext.
        mBtnHelpMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onMoveNext(mAddon.getType());
            }
        });

        mButtonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onMoveNext(mAddon.getType());
            }
        });
    }

    /**
     * On API 23+, the request goes ahead only if the app-wide flag is already set or a fresh check
     * passes. If the permission is missing, GetPermissions starts an asynchronous request and
     * returns false, so this tap does nothing and the user must tap again after granting. Below
     * API 23 the call is forwarded directly.
     */
    private void applyFile(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The app-wide flag is set by GetPermissions when the check passes, and by the host
            // activity when the user answers the system dialog.
            if (AddonApp.getInstance().isPermissionGranted || GetPermissions(getContext())) {
                if (mListener != null)
                    mListener.onDownloadPressed(type);
            }
        } else {
            if (mListener != null)
                mListener.onDownloadPressed(type);
        }
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param context
     */
    private boolean GetPermissions(final Context context) {
        // Returns true only on API 23+ with the permission already granted. It returns false both
        // after starting a prompt and below API 23; applyFile does not consult it below API 23.
        // The context is cast to Activity, so it must be the hosting activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /** Device runs Android 6.0 or newer **/
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Both branches only start an asynchronous prompt, either through a rationale dialog
            // whose button makes the request, or directly. The result comes later through the
            // activity, not through this return value.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show an expanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);

                    alertdialog.setCancelable(true);
                    alertdialog.setTitle("Permission necessary");
                    alertdialog.setMessage("Permission to access the SD-CARD is required for this app to Download Map. Please grant permission...!");
                    // The request asks for ACCESS_COARSE_LOCATION together with
                    // WRITE_EXTERNAL_STORAGE under REQUEST_CODE_WRITE_STORAGE (212).
                    alertdialog.setPositiveButton(R.string.grantit, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_WRITE_STORAGE);
                        }
                    });
                    AlertDialog alert = alertdialog.create();
                    alert.show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_WRITE_STORAGE);
                }

                return false;
            } else {
                /** permission was granted **/
                AddonApp.getInstance().isPermissionGranted = true;
                return true;
            }
        } else {
            /** Device runs below Android 6.0 **/
            return false;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A host that does not implement the interface fails right away at attach time, not later
        // on a button tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            isVisible = true;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Log.d("testLifeCycle", "OnAttachFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isVisible = false;
        // Clearing the listener turns clicks that arrive after detach into no-ops instead of calls
        // into the departed activity.
        mListener = null;
        Log.d("testLifeCycle", "OnDeAttachFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("testLifeCycle", "OnResumeFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testLifeCycle", "OnPauseFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("testLifeCycle", "OnStartFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("testLifeCycle", "OnStopFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("testLifeCycle", "OnDestroyFragment");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("testLifeCycle", "OnDestroyViewFragment");
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Log.d("testLifeCycle", "OnInflateFragment");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("testLifeCycle", "OnActivityCreatedFragment");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        /**
         * Receives the addon's type string, such as "addon" or "mod".
         */
        void onMoveNext(String type);

        /**
         * Receives 0, 1 or 2, as set up in setListeners and initViews.
         */
        void onDownloadPressed(int downloadType);
    }
}
