/*
 * Shows a navigation drawer built from the add-on entries passed in the launching intent and a
 * MainFragment for the selected entry, then downloads and installs that entry's file when the
 * fragment reports a download press. onDownloadPressed either shows an interstitial first, so that
 * downloadFile runs later from the ad listener's onAdClosed, or calls downloadFile at once.
 * downloadFile picks a route from mId and the installed packages. Every route reads the shared
 * currentId and the progress dialog fields set by createMainProgressDialog, which must run before
 * any progress callback. Zip add-ons are unpacked by UnzipTask and then playGame offers to launch
 * the game, while script and texture files are handed to an external app by intent.
 */
package com.teltavel.minecraft.girlfriend.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.circle.progressbar.CircleProgressBar;
import com.design.customdrawer.data.MenuItem;
import com.design.customdrawer.widget.SNavigationDrawer;
import com.teltavel.minecraft.girlfriend.AddonApp;
import com.teltavel.minecraft.girlfriend.R;
import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.ui.base.BaseActivity;
import com.teltavel.minecraft.girlfriend.ui.help.HelpActivity;
import com.teltavel.minecraft.girlfriend.utils.AdmobHelper;
import com.teltavel.minecraft.girlfriend.utils.AdsListener;
import com.teltavel.minecraft.girlfriend.utils.CommonUtils;
import com.teltavel.minecraft.girlfriend.utils.DialogUtils;
import com.teltavel.minecraft.girlfriend.utils.OnProcessCompleteListener;
import com.teltavel.minecraft.girlfriend.utils.UnzipTask;
import com.teltavel.minecraft.girlfriend.utils.ZipUtils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as MainFragment's interaction listener, receiving download presses and moves to the help
 * screen from the fragment currently shown.
 */
public class MainActivity extends BaseActivity implements MainFragment.OnFragmentInteractionListener {

    int color1 = 0;
    /**
     * The fragment this activity shows; each instance holds its own.
     */
    public Fragment fragment;
    /**
     * Set to MainFragment.class in makeSetup and again on each menu click.
     */
    Class fragmentClass;
    SNavigationDrawer sNavigationDrawer;
    /**
     * Entries read from the intent extra in onCreate; every route indexes this list with
     * currentId.
     */
    ArrayList<AddonDataModel> addonsList;
    private CircleProgressBar mCircleProgress;
    private Button mButtonHelp;
    /**
     * Replaced on each createMainProgressDialog call; download and unzip callbacks dismiss
     * whichever dialog is current when they fire.
     */
    private Dialog mProgress;
    private Context mContext;
    private TextView progressTitle;
    private Fetch fetch;
    /**
     * Id of the last Fetch request, so the dialog's cancel button can cancel it; stays -1 until a
     * Fetch download is queued.
     */
    private int tp_requrest_id = -1;
    /**
     * Unzip destination chosen per download: TP_PATH when the entry type is "addon" in any case,
     * MAP_PATH for every other type.
     */
    private String mDestPath = "";
    /**
     * Index into addonsList of the selected drawer entry; starts at 0 and is changed by menu
     * clicks.
     */
    int currentId = 0;
    /**
     * Route index from the last onDownloadPressed, kept so onAdClosed can start that same download
     * after the ad.
     */
    private int mId=0;
    /**
     * Set only when onDownloadPressed shows an interstitial; onAdClosed clears it and starts the
     * download, so ads closed from drawer navigation start nothing.
     */
    private boolean isDownloading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("testLifeCycle","OnCreateActivity");
        setContentView(R.layout.activity_main);
        mContext=this;
        sNavigationDrawer = findViewById(R.id.navigationDrawer);
        // addonsList must be read before makeSetup, which builds the menu from it and opens entry
        // 0.
        addonsList = getIntent().getParcelableArrayListExtra("com.addonsList");
        makeSetup();
        // initFetch must run before the Fetch download path and the dialog's cancel button, both
        // of which use fetch.
        initFetch(this);
        // Initializes AndroidNetworking, which the three download methods call directly.
        initFD();
        setupAdlistner();
    }

    /**
     * Registers this activity's callbacks on the shared ad manager; onRestart calls it again so
     * the manager reports to this activity after it comes back.
     */
    public void setupAdlistner(){
        AddonApp.manager.setAdlistener(new AdsListener() {
            @Override
            public void onAdClosed() {
                // Resumes only a download that onDownloadPressed deferred; the flag is cleared
                // first so a later close does not repeat it.
                if(isDownloading){
                    isDownloading=false;
                    downloadFile(mId);
                }

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void testIt() {

            }
        });
    }

    @Override
    protected void makeSetup() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // One menu item per entry, in list order, so a clicked position is directly an index into
        // addonsList.
        List<MenuItem> menuItemList = new ArrayList<>();
        for (AddonDataModel model : addonsList) {
            menuItemList.add(new MenuItem(model.getName(), model.getLogo(), model.getType()));
        }
        sNavigationDrawer.setMenuItemList(menuItemList);
        fragmentClass = MainFragment.class;
        // Opens on entry currentId, which is 0 at creation; the entry reaches the fragment as the
        // "key_addon" parcelable, and any exception is printed and setup continues.
        try {
            fragment = new MainFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_addon", addonsList.get(currentId));
            fragment.setArguments(bundle);
            sNavigationDrawer.setAppbarTitleTV(addonsList.get(currentId).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

// insert the fragment by replacing any existing fragment
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.frameLayout, fragment)
                    .commit();
        }

        // A click only records the position and installs a drawer listener; the fragment swap
        // waits until the drawer starts closing.
        sNavigationDrawer.setOnMenuItemClickListener(new SNavigationDrawer.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {

                System.out.println("Position " + position);
                currentId = position;
                fragmentClass = MainFragment.class;
                // A new DrawerListener is set on every click, so its callbacks always read the
                // currentId of the latest click.
                sNavigationDrawer.setDrawerListener(new SNavigationDrawer.DrawerListener() {

                    @Override
                    public void onDrawerOpening() {

                    }

                    @Override
                    public void onDrawerClosing() {
                        System.out.println("Drawer closed");

                        try {
                            // Builds a fresh fragment for the newly selected entry, with the same
                            // "key_addon" argument used in makeSetup.
                            fragment = new MainFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_addon", addonsList.get(currentId));
                            fragment.setArguments(bundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

// insert the fragment by replacing any existing fragment
                        if (fragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction()
                                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                                    .replace(R.id.frameLayout, fragment)
                                    .commit();
                        }

                    }

                    @Override
                    public void onDrawerOpened() {

                    }

                    @Override
                    public void onDrawerClosed() {

                        // Shows an interstitial after each drawer close that follows a selection,
                        // if one is loaded; isDownloading stays false, so closing that ad starts
                        // no download.
                        if(AddonApp.manager.isAdLoaded()){
                            AddonApp.manager.showInterstitial();
                        }
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                        System.out.println("State " + newState);
                    }
                });
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles MainFragment's storage request; the result is stored on the application object
        // for other screens to read.
        if (requestCode == MainFragment.REQUEST_CODE_WRITE_STORAGE) {
            // Counts as granted if either of the first two results is granted; an empty result
            // array, which Android delivers when the request is interrupted, counts as denied.
            if (grantResults.length != 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                AddonApp.getInstance().isPermissionGranted = true;
            } else {
                AddonApp.getInstance().isPermissionGranted = false;
                Toast.makeText(this, "Permission is Required to GetMcpeMap.Enable Permission and restart App...!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * With a loaded ad, the download is deferred: mId and isDownloading are kept and downloadFile
     * runs from onAdClosed. Otherwise the download starts now, and an ad load is requested only
     * when the helper reports the idle state and no load is already running, so an ad may be ready
     * next time.
     */
    @Override
    public void onDownloadPressed(int mId) {
        this.mId=mId;
        if(AddonApp.manager.isAdLoaded()){
            isDownloading=true;
            AddonApp.manager.showInterstitial();
        }else {
            if(AdmobHelper.myAdStatus== AdmobHelper.AdsState.STATE_IDL){
                if(!AddonApp.manager.isAdLoading()){
                    AddonApp.manager.loadInterStitial();
                }

            }
            downloadFile(mId);
        }
    }

    @Override
    public void onMoveNext(String type) {
        // The type string reaches HelpActivity as the "_type" extra.
        Intent intent = new Intent(MainActivity.this, HelpActivity.class);
        intent.putExtra("_type", type);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Routes by mId: 0 downloads and unzips the add-on zip and needs only the game package, 1
     * imports a script and 2 a texture pack, both of which also need the launcher package.
     * Example: mId 2 with both packages installed runs downLoadModTexture; with the launcher
     * missing, a dialog offers to install it. Any other mId with both installed does nothing.
     */
    public void downloadFile(int mId) {
        if (CommonUtils.isAppInstalled(this, "com.mojang.minecraftpe")) {
            if (mId == 0) {
                downloadAddon2();

            } else if (CommonUtils.isAppInstalled(this,"net.zhuoweizhang.mcpelauncher")) {
                if (mId == 1) {
                    downLoadModJS();
                } else if (mId == 2) {
                    downLoadModTexture();
                }
            }else {
                DialogUtils.dialogInstallBlockLauncher(this, "Blocklauncher (Beta) App Required...",
                        "Blocklauncher App is not installed. To run this mod, please" +
                                " install it.", "Install from PlayStore");

            }
        } else {
            DialogUtils.dialogInstallMCPE(this, "Minecraft PE not Installed!", "You " +
                    "need " + "Minecraft PE to apply this. Please install Minecraft PE first...!", "Install from PlayStore.");
        }


    }

    /**
     * The message depends on the selected entry's type: "map" in any case uses the map string
     * formatted with an empty argument, and every other type uses the add-on string.
     */
    public void playGame() {
        String playTitle = getString(R.string.dialog_addon_installed_message_mm);
        if (addonsList.get(currentId).getType().equalsIgnoreCase("map")) {
            playTitle = String.format(getString(R.string.dialog_map_installed_message_mm), "");
        }
        // A finishing activity cannot host the dialog, so a toast reports the result instead; the
        // same toast is used when show throws BadTokenException because the window token is gone.
        if (!isFinishing()) {

            final Dialog dialogOpenGame = new Dialog(this);
            dialogOpenGame.setCancelable(true);
            // Back can dismiss the dialog, but a touch outside it cannot.
            dialogOpenGame.setCanceledOnTouchOutside(false);
            dialogOpenGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogOpenGame.setContentView(R.layout.dialog_open_game);
            dialogOpenGame.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView mTvTitle = dialogOpenGame.findViewById(R.id.tv_open_game_title);
            TextView mTvMsg = dialogOpenGame.findViewById(R.id.tv_open_game_msg);
            TextView mTvNote = dialogOpenGame.findViewById(R.id.tv_note_msg);
            ImageView img_hint = dialogOpenGame.findViewById(R.id.img_hint);
            TextView mTvOtherInfo = dialogOpenGame.findViewById(R.id.tv_open_game_other_info);
            Button dialogOK = dialogOpenGame.findViewById(R.id.btn_open_game_ok);
            Button dialogCancel = dialogOpenGame.findViewById(R.id.btn_open_game_cancel);

            mTvTitle.setText(getString(R.string.dialog_play_game_title));
            mTvMsg.setText(playTitle);
            mTvNote.setText(getString(R.string.dialog_mcpe_install_msg_mm));
            mTvNote.setVisibility(View.VISIBLE);
            dialogOK.setText(getString(R.string.dialog_btn_ok));
            dialogCancel.setText(getString(R.string.dialog_btn_later));


            dialogOK.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialogOpenGame.dismiss();
                    final String appName = "com.mojang.minecraftpe";
                    // Launches only if isPeInstalled passes and the package manager returns a
                    // launch intent; a null intent is ignored without any message.
                    if (isPeInstalled()) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(appName);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Install Minecraft PE", Toast.LENGTH_LONG).show();
                    }
                }
            });

            dialogCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialogOpenGame.dismiss();

                }
            });

            try {
                dialogOpenGame.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Toast.makeText(this, "Addon has been Added. see Guide to activate it", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Addon has been Added. see Guide to activate it", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True when the game package exists and its sourceDir equals its publicSourceDir, compared
     * case-insensitively; a missing package is logged and gives false.
     */
    public boolean isPeInstalled() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo("com.mojang.minecraftpe", 0);

            return ai.sourceDir.equalsIgnoreCase(ai.publicSourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Writes to the bar of the most recent dialog, so createMainProgressDialog must have run
     * before any progress callback.
     */
    public void updateProgress(int percent) {
        mCircleProgress.setProgress(percent);
    }

    /**
     * Gives AndroidNetworking an OkHttp client with default settings before any of its downloads
     * run.
     */
    public void initFD() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()

                .build();

        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);
    }

    /**
     * Hands the file to the external set-texture-pack action; a missing file does nothing, and a
     * missing handler is only logged.
     */
    private void importTexture(File file) {
        if (file.exists()) {
            try {
                Intent intent = new Intent();
                intent.setAction("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Parsing an absolute path yields a URI with no scheme, only the path.
                Uri uri = Uri.parse(file.getAbsolutePath());
                intent.setDataAndType(uri, "text/plain");
                this.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same handoff as importTexture, but to the external import-script action.
     */
    private void importJsFile(File file) {
        if (file.exists()) {
            try {
                Intent intent = new Intent();
                intent.setAction("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse(file.getAbsolutePath());
                intent.setDataAndType(uri, "text/plain");
                this.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Route 2. Fetches "<BASE_URL>Mods/<main_file>.zip" into DOWNLOAD_PATH under the same file
     * name and passes the finished file to importTexture. The request is tagged with the entry's
     * add-on id so the dialog's cancel button can cancel it.
     */
    public void downLoadModTexture() {
        createMainProgressDialog(this);


        mDestPath = addonsList.get(currentId).getType().equalsIgnoreCase("addon") ?
                AddonApp.getInstance().TP_PATH : AddonApp.getInstance().MAP_PATH;

        // Clears AndroidNetworking's bitmap cache before each download.
        AndroidNetworking.evictAllBitmap();
        AndroidNetworking.download(AddonApp.getInstance().BASE_URL + "Mods/" + addonsList.get(currentId).getMain_file() + ".zip",
                AddonApp.getInstance().DOWNLOAD_PATH,
                addonsList.get(currentId).getMain_file() + ".zip")
                .setTag(addonsList.get(currentId).getAddonId())
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                        // Percent in long arithmetic: 5,000,000 of 20,000,000 bytes gives 100 ×
                        // 5,000,000 / 20,000,000 = 25; multiplying before dividing keeps the
                        // fraction from truncating to 0.
                        updateProgress((int) (100L * bytesDownloaded / totalBytes));
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mProgress.dismiss();
                        importTexture(new File(AddonApp.getInstance().DOWNLOAD_PATH +
                                addonsList.get(currentId).getMain_file() + ".zip"));
                    }

                    @Override
                    public void onError(ANError error) {
                        mProgress.dismiss();
                        Toast.makeText(MainActivity.this, "Error! Retry!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Route 1. Like downLoadModTexture, but the file name is the entry's Url_B_P value used as it
     * is, with no ".zip" suffix, and the result goes to importJsFile.
     */
    public void downLoadModJS() {
        createMainProgressDialog(this);


        mDestPath = addonsList.get(currentId).getType().equalsIgnoreCase("addon") ?
                AddonApp.getInstance().TP_PATH : AddonApp.getInstance().MAP_PATH;

        AndroidNetworking.evictAllBitmap();
        AndroidNetworking.download(AddonApp.getInstance().BASE_URL + "Mods/" + addonsList.get(currentId).getUrl_B_P(),
                AddonApp.getInstance().DOWNLOAD_PATH,
                addonsList.get(currentId).getUrl_B_P())
                .setTag(addonsList.get(currentId).getAddonId())
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        updateProgress((int) (100L * bytesDownloaded / totalBytes));
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mProgress.dismiss();
                        importJsFile(new File(AddonApp.getInstance().DOWNLOAD_PATH + addonsList.get(currentId).getUrl_B_P()));
                    }

                    @Override
                    public void onError(ANError error) {
                        mProgress.dismiss();
                        Toast.makeText(MainActivity.this, "Error! Retry!", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Route 0. Opens the dialog first. If "<main_file>.zip" is already in DOWNLOAD_PATH, the
     * download is skipped and that file is unzipped at once; otherwise it is downloaded from
     * BASE_URL without the "Mods/" segment. UnzipTask gets the zip, mDestPath, BP_PATH, the
     * entry's Url_B_P and type, and the bar for its own progress. On success the dialog closes and
     * playGame runs.
     */
    private void downloadAddon2() {
        createMainProgressDialog(this);

        mDestPath = addonsList.get(currentId).getType().equalsIgnoreCase("addon") ?
                AddonApp.getInstance().TP_PATH : AddonApp.getInstance().MAP_PATH;
        File file = new File(AddonApp.getInstance().DOWNLOAD_PATH +
                addonsList.get(currentId).getMain_file() + ".zip");
        if (!file.exists()) {
            AndroidNetworking.evictAllBitmap();
            AndroidNetworking.download(AddonApp.getInstance().BASE_URL + addonsList.get(currentId).getMain_file() + ".zip",
                    AddonApp.getInstance().DOWNLOAD_PATH,
                    addonsList.get(currentId).getMain_file() + ".zip")
                    .setTag(addonsList.get(currentId).getAddonId())
                    .setPriority(Priority.HIGH)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {

                            updateProgress((int) (100L * bytesDownloaded / totalBytes));
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The title changes and the bar resets so the unzip progress starts
                            // from zero in the same dialog.
                            progressTitle.setText("Importing Files...");
                            mCircleProgress.setProgress(0);
                            new UnzipTask(MainActivity.this, new File(AddonApp.getInstance().DOWNLOAD_PATH +
                                    addonsList.get(currentId).getMain_file() + ".zip"), mDestPath, AddonApp.getInstance().DOWNLOAD_PATH +
                                    addonsList.get(currentId).getMain_file() + ".zip", AddonApp.getInstance().BP_PATH, addonsList.get(currentId).getUrl_B_P(), new OnProcessCompleteListener() {
                                @Override
                                public void onComplete() {
                                    mProgress.dismiss();
                                    playGame();
                                }

                                @Override
                                public void onError() {
                                    mProgress.dismiss();
                                    Toast.makeText(MainActivity.this, "Error! Retry!", Toast.LENGTH_SHORT).show();

                                }
                            }, mCircleProgress, addonsList.get(currentId).getType()).execute();
                        }

                        @Override
                        public void onError(ANError error) {
                            mProgress.dismiss();
                            Toast.makeText(MainActivity.this, "Error! Retry!", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            UnzipTask task = new UnzipTask(this, file, mDestPath, file.getAbsolutePath(),
                    AddonApp.getInstance().BP_PATH, addonsList.get(currentId).getUrl_B_P(), new OnProcessCompleteListener() {
                @Override
                public void onComplete() {
                    mProgress.dismiss();
                    playGame();
                }

                @Override
                public void onError() {
                    // In this cached-file branch an unzip error only closes the dialog, without
                    // the retry toast.
                    mProgress.dismiss();
                }
            }, mCircleProgress, addonsList.get(currentId).getType());

            // CUPCAKE is API level 3, so this holds on any device that runs the app and the task
            // always starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                task.execute();
            }
        }
    }

    /**
     * Same flow as downloadAddon2, but a missing zip is fetched through Fetch via
     * downloadFile(Context, ...), which opens its own dialog; the cached branch opens the dialog
     * here before unzipping.
     */
    private void downloadAddon() {
        mDestPath = addonsList.get(currentId).getType().equalsIgnoreCase("addon") ?
                AddonApp.getInstance().TP_PATH : AddonApp.getInstance().MAP_PATH;
        File file = new File(AddonApp.getInstance().DOWNLOAD_PATH +
                addonsList.get(currentId).getMain_file() + ".zip");
        if (!file.exists()) {

            downloadFile(this, addonsList.get(currentId).getMain_file(),
                    AddonApp.getInstance().BASE_URL + addonsList.get(currentId).getMain_file() + ".zip",
                    mProgress, AddonApp.getInstance().DOWNLOAD_PATH, true);
        } else {
            createMainProgressDialog(this);
            UnzipTask task = new UnzipTask(this, file, mDestPath, file.getAbsolutePath(),
                    AddonApp.getInstance().BP_PATH, addonsList.get(currentId).getUrl_B_P(), new OnProcessCompleteListener() {
                @Override
                public void onComplete() {
                    mProgress.dismiss();
                    playGame();
                }

                @Override
                public void onError() {
                }
            }, mCircleProgress, addonsList.get(currentId).getType());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                task.execute();
            }
        }
    }


    /**
     * Builds the Fetch instance that downloadFile(Context, ...) queues on, allowing at most 4
     * concurrent downloads over OkHttp; onDestroy closes it.
     */
    public void initFetch(Context context) {


        OkHttpClient tp_MyClient = new OkHttpClient.Builder()

                .build();
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(4)
                .setHttpDownloader(new OkHttpDownloader(tp_MyClient))
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);

    }

    /**
     * Queues URL to "<mDownloadPath><name>.zip" with Fetch and opens the progress dialog. Fetch
     * derives the request id from the URL and file path, so remove first drops any earlier record
     * of this same download. The id is saved for the cancel button. The listener moves the bar on
     * progress, and on completion it unzips the file and calls playGame.
     */
    public void downloadFile(Context context, final String name, final String URL,
                             final Dialog mProgressDialog, String mDownloadPath,
                             boolean isTexturePack) {
        final Request requestTP = new Request(URL, mDownloadPath + name + ".zip");
        requestTP.setPriority(com.tonyodev.fetch2.Priority.HIGH);
        requestTP.setNetworkType(NetworkType.ALL);
        createMainProgressDialog(context);
        fetch.remove(requestTP.getId());
        // Both enqueue callbacks are empty; progress and completion are handled only through the
        // listener added below.
        fetch.enqueue(requestTP, updatedRequest -> {
            //Request was successfully enqueued for download.
        }, error -> {

        });
        tp_requrest_id = requestTP.getId();
        // This listener is added to the shared Fetch instance, so it receives events for every
        // download on it, not only this request.
        final FetchListener fetchListener = new FetchListener() {
            @Override
            public void onAdded(Download download) {
            }

            @Override
            public void onQueued(@NotNull Download download, boolean b) {
            }

            @Override
            public void onWaitingNetwork(Download download) {
            }

            @Override
            public void onCompleted(@NotNull Download download) {
                // Only the title change is skipped for a finishing activity; the bar reset and the
                // unzip still run.
                if (!isFinishing()) {
                    progressTitle.setText("Importing Files...");
                }
                mCircleProgress.setProgress(0);
                new UnzipTask(context, new File(download.getFile()), mDestPath, download.getFile(),
                        AddonApp.getInstance().BP_PATH, addonsList.get(currentId).getUrl_B_P(),
                        new OnProcessCompleteListener() {
                            @Override
                            public void onComplete() {
                                mProgress.dismiss();
                                playGame();
                            }

                            @Override
                            public void onError() {
                                mProgress.dismiss();
                            }
                        }, mCircleProgress, addonsList.get(currentId).getType()).execute();


            }

            @Override
            public void onProgress(@NotNull Download download, long etaInMilliseconds,
                                   long downloadedBytesPerSecond) {
                // Fetch reports progress as a percentage, so the value goes straight to the bar.
                updateProgress(download.getProgress());
                Log.d("Progress", String.valueOf(download.getProgress()));

            }

            @Override
            public void onPaused(@NotNull Download download) {
            }

            @Override
            public void onResumed(@NotNull Download download) {
            }

            @Override
            public void onCancelled(@NotNull Download download) {
            }

            @Override
            public void onRemoved(@NotNull Download download) {
            }

            @Override
            public void onDeleted(@NotNull Download download) {
            }

            @Override
            public void onError(Download download,
                                com.tonyodev.fetch2.Error error, Throwable throwable) {

                // Shows only the numeric Fetch error value.
                Toast.makeText(MainActivity.this, String.valueOf(error.getValue()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadBlockUpdated(Download download,
                                               DownloadBlock downloadBlock, int totalBlocks) {
            }

            @Override
            public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks,
                                  int totalBlocks) {

                Toast.makeText(MainActivity.this, "Started", Toast.LENGTH_SHORT).show();
            }

        };
        fetch.addListener(fetchListener);


    }

    /**
     * Builds a new dialog on each call, replacing mProgress, progressTitle and mCircleProgress,
     * and shows it unless the activity is finishing. Back and outside touches cannot close it, so
     * the cancel button is the only early way out.
     */
    private void createMainProgressDialog(Context context) {

        mProgress = new Dialog(context, R.style.dialog_download_style);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_progress_download, null);


        progressTitle = inflate.findViewById(R.id.tv_dialog_title);
        mProgress.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnCancel = inflate.findViewById(R.id.btn_dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not record which library started the download, so the cancel
                // button cancels both: AndroidNetworking by the entry's add-on id tag and Fetch by
                // the saved request id.
                AndroidNetworking.cancel(addonsList.get(currentId).getAddonId());
                fetch.cancel(tp_requrest_id);
                // The context is cast to Activity, so callers must pass an activity.
                if (!((Activity) context).isFinishing() && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // Deleting the zip keeps downloadAddon2 from finding a partial file and unzipping
                // it as cached.
                File file = new File(AddonApp.getInstance().DOWNLOAD_PATH + addonsList.get(currentId).getMain_file() + ".zip");
                if (file.exists()) {
                    ZipUtils.deleteTarget(file.getPath());
                }
            }
        });
        mCircleProgress = inflate.findViewById(R.id.progress_circle);
        mCircleProgress.setProgress(0);
        if (mProgress == null) {
            mProgress = new Dialog(context, R.style.dialog_download_style);
        }
        mProgress.setContentView(inflate);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(mProgress.getWindow().getAttributes());
        // 70% of the screen width and 45% of its height; on a 1080×1920 screen that is 756 by 864
        // pixels.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.45);

        mProgress.getWindow().setAttributes(params);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        // Shown only when the activity is not finishing and the dialog is not already showing.
        if (!isFinishing()) {
            if (!mProgress.isShowing()) {
                mProgress.show();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("testLifeCycle","OnRetartActivity");
        // Points the shared ad manager at this activity again after a restart.
        setupAdlistner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("testLifeCycle","OnResumeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("testLifeCycle","OnPauseActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("testLifeCycle","OnStartActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("testLifeCycle","OnStopActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Fetch instance created in initFetch along with this activity.
        fetch.close();
        Log.d("testLifeCycle","OnDestroyActivity");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("testLifeCycle","OnBackActivity");
    }
}
