/*
 * A soundboard screen that keeps its sounds as numbered entries in the app's SharedPreferences:
 * the keys sound_name{i}, sound_path{i} and sound_color{i}, with counter_sounds as the count.
 * onCreate builds the drawer, toolbar, ads, views and button images. It then calls startApp, which
 * either runs the loadSounds task or sends the user to PermissionsActivity. loadSounds reads the
 * entries on a worker thread into soundList and audioFiles, then installs a fresh three-column
 * RecyclerViewAdapter. renameSound and saveDelete rewrite those keys and rerun the task. One
 * MediaPlayer field is shared by playSound, both floating buttons, deletion and onDestroy.
 */
package com.lorrito.wasoundboard;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrito.wasoundboard.adapter.RecyclerViewAdapter;
import com.lorrito.wasoundboard.items.SoundItems;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Also serves as the drawer's item listener, registered in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private AdView mAdView;
    FloatingActionButton fab_add, fab_pause;
    ViewFlipper vf_main;
    RelativeLayout layoutRoot;
    AlertDialog alertDialog;
    /**
     * Null until the first playSound call. The floating buttons and deletion only reset it, which
     * keeps the instance non-null, while playSound and onDestroy release it.
     */
    MediaPlayer mp_soundplayer;

    //Interface
    RecyclerView recyclerview;
    RecyclerView.LayoutManager rvLayoutManager;
    /**
     * Null until the first loadSounds run reaches onPostExecute; each later run replaces it with a
     * new adapter over a new list.
     */
    private RecyclerViewAdapter rvAdapter;
    /**
     * Replaced by a new empty list in every onPreExecute and filled in doInBackground, so reruns
     * do not append to the old entries.
     */
    private List<SoundItems> soundList;
    Toolbar toolbar;


    //Buttonbitmap
    Bitmap btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
    /**
     * Read by doInBackground, so loadButtonBitmap must run before startApp or every SoundItems
     * gets null images.
     */
    Bitmap btn1x, btn2x, btn3x, btn4x, btn5x, btn6x, btn7x, btn8x, btn9x, btn10x;
    Bitmap bm_pause,bm_play;

    //Database
    public static int yearSelected;
    /**
     * Static and public, and replaced by new empty lists at the start of every loadSounds run.
     */
    public static ArrayList<Bitmap> buttonBitmaps, buttonBitmapsClicked;
    /**
     * Index i here matches index i in soundList, because each colour branch in doInBackground adds
     * to both lists or to neither.
     */
    public static ArrayList<File> audioFiles;

    /**
     * Matched against requestCode in onRequestPermissionsResult; any other code falls through the
     * switch untouched.
     */
    final int REQ_CODE_EXTERNAL_STORAGE_PERMISSION  = 45;
    /**
     * Assigned only on Android Q and later, parsed from the saved "path" preference before
     * loading.
     */
    Uri uri;

    //region Oncreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_drawer);
        //Initialize Analytics and Ads
        initializeAnalyticsandAdMob();
        //Setup UI Elements
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_title);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState draws the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        //Set up Toolbar
        toolbarDesign();
        //Load UI
        iniViews();
        //Load bitmaps
        loadButtonBitmap();
        //Start app
        startApp();
        //Show rating dialog if due
        rateThisAppDialog();
        //Add sound onclick
        fab_add.setOnClickListener(v -> {
            // Resets any playing sound before leaving for SelectOpusActivity; the instance stays
            // non-null, and playSound releases it later.
            if (mp_soundplayer != null) {
                mp_soundplayer.reset();
            }
            Intent intent = new Intent(MainActivity.this, SelectOpusActivity.class);
            startActivity(intent);
        });
        //Stop sound onclick
        fab_pause.setOnClickListener(v -> {
            // Stops playback by reset instead of release, so the field still points to a player
            // object for playSound to release.
            if (mp_soundplayer != null) {
                mp_soundplayer.reset();
            }
        });
    }

    //endregion

    public void initializeAnalyticsandAdMob() {
        //Init Mobile Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //region UI Elements


    private void iniViews() {
        fab_add = findViewById(R.id.fab_add);
        vf_main = findViewById(R.id.vf_main);
        fab_pause = findViewById(R.id.fab_pause);
        layoutRoot = findViewById(R.id.rl_root);
    }

    /**
     * Decodes the ten normal and ten pressed button images at full resource size, on the main
     * thread, every time the activity is created.
     */
    private void loadButtonBitmap() {
        //load Bitmaps
        bm_pause = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause);
        bm_play = BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_big);
        btn1 = BitmapFactory.decodeResource(getResources(), R.drawable.button1);
        btn1x = BitmapFactory.decodeResource(getResources(), R.drawable.button1x);
        btn2 = BitmapFactory.decodeResource(getResources(), R.drawable.button2);
        btn2x = BitmapFactory.decodeResource(getResources(), R.drawable.button2x);
        btn3 = BitmapFactory.decodeResource(getResources(), R.drawable.button3);
        btn3x = BitmapFactory.decodeResource(getResources(), R.drawable.button3x);
        btn4 = BitmapFactory.decodeResource(getResources(), R.drawable.button4);
        btn4x = BitmapFactory.decodeResource(getResources(), R.drawable.button4x);
        btn5 = BitmapFactory.decodeResource(getResources(), R.drawable.button5);
        btn5x = BitmapFactory.decodeResource(getResources(), R.drawable.button5x);
        btn6 = BitmapFactory.decodeResource(getResources(), R.drawable.button6);
        btn6x = BitmapFactory.decodeResource(getResources(), R.drawable.button6x);
        btn7 = BitmapFactory.decodeResource(getResources(), R.drawable.button7);
        btn7x = BitmapFactory.decodeResource(getResources(), R.drawable.button7x);
        btn8 = BitmapFactory.decodeResource(getResources(), R.drawable.button8);
        btn8x = BitmapFactory.decodeResource(getResources(), R.drawable.button8x);
        btn9 = BitmapFactory.decodeResource(getResources(), R.drawable.button9);
        btn9x = BitmapFactory.decodeResource(getResources(), R.drawable.button9x);
        btn10 = BitmapFactory.decodeResource(getResources(), R.drawable.button10);
        btn10x = BitmapFactory.decodeResource(getResources(), R.drawable.button10x);

    }

    private void toolbarDesign() {
        //Statusbar
        Window window = getWindow();
        // Without this flag the window ignores setStatusBarColor, so the colour on the next line
        // would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.trans));
        //Toolbar
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }

    //endregion

    //region OnAction


    private void startApp() {
        /*
            Determine which Android Version
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Preferences are stored in a file named after the package, the same file every other
            // method here reads and writes.
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // On Q and later, the only check is whether a non-empty "path" was saved. With
            // counter_sounds at 0 the task still runs and leaves an empty grid instead of showing
            // the no-sounds page.
            if (sharedPreferences.getString("path", "").length() != 0) {
                uri = Uri.parse(sharedPreferences.getString("path", ""));
                new loadSounds().execute();
            } else {
                Intent intent = new Intent(MainActivity.this, PermissionsActivity.class);
                startActivity(intent);
            }
        } else {
            // Before Q the checks run in order: storage permission, then the messaging app being
            // installed, then at least one stored sound. Each failed check leads to its own screen
            // or dialog.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (checkIfWhatsAppInstalled()) {
                    if (checkIfSoundsHasBeenAdded()) {
                        new loadSounds().execute();
                    } else {
                        showNoSoundsHasBeenAdded();
                    }
                } else {
                    notifyWhatsAppIsnotInstalled();
                }
            } else {
                Intent intent = new Intent(MainActivity.this, PermissionsActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Function for Snackbars
     *
     * @param text Text to be shown on Snackbar
     */
    private void snackbar(String text, View v) {
        Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Overwrites only the name key of the slot. apply updates the in-memory preferences at once,
     * so the loadSounds run started below already sees the new name.
     */
    public void renameSound(int sound_id, String name) {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sound_name" + sound_id, name);
        editor.apply();
        snackbar("Name changed successfully!", layoutRoot);
        new loadSounds().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_EXTERNAL_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFolder();
                    startApp();
                } else {
                    Alerter.create(this)
                            .setTitle(getString(R.string.attention))
                            .setText(getString(R.string.perm_attention_text))
                            .show();
                }
                break;

            }
        }
    }

    //endregion

    //region Function

    public void playSound(File file) {
        // A player that was only reset by the pause button is still non-null, so it is released
        // here before the new one replaces it.
        if (mp_soundplayer != null) {
            mp_soundplayer.release();
        }
        // Any previous player is released first, so only one sound plays at a time. Each call
        // creates a new MediaPlayer from the file URI; create gives null for a missing or
        // unplayable file, and then nothing plays.
        mp_soundplayer = MediaPlayer.create(this, Uri.fromFile(file));
        if (mp_soundplayer != null) {
            mp_soundplayer.start();
        }
    }

    /**
     * Create folder for application sounds
     */
    private void createFolder() {
        // Builds the path as the app's internal files directory plus "/sounds". Only a thrown
        // exception reaches the toast, because a false result from mkdirs is not checked.
        File pathfolder = new File(getFilesDir() + "/sounds");
        if (!pathfolder.exists()) {
            try {
                pathfolder.mkdirs();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private Boolean checkIfWhatsAppInstalled() {
        // Detection works through getPackageInfo, which throws NameNotFoundException when the
        // named package is not visible to this app; that exception turns into false.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private Boolean checkIfSoundsHasBeenAdded() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A missing counter reads as the default 0, which counts as no sounds.
        return sharedPreferences.getInt("counter_sounds", 0) != 0;
    }

    private void showNoSoundsHasBeenAdded() {
        // Switches the flipper to its second child, index 1, which is used for the no-sounds
        // state.
        vf_main.setDisplayedChild(1);
    }

    private void notifyWhatsAppIsnotInstalled() {
        // The dialog has no buttons and cancelable is false, so nothing inside it can dismiss it.
        new AlertDialog.Builder(this).setTitle(R.string.attention)
                .setMessage(R.string.wa_not_installed_dialog).setCancelable(false)
                .show();

    }

    public void deleteSound(int sound_id) {
        // Uses the framework AlertDialog rather than the appcompat one. Only the positive button
        // calls saveDelete; cancel just dismisses.
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.title_delete_dialog)
                .setMessage(R.string.message_delete_dialog)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDelete(sound_id);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();

    }

    /**
     * Returns the stored path as java.io.File normalises it. A missing key yields an empty string,
     * because new File("") has an empty path.
     */
    public String getFilePath(int id) {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String sound_path = preferences.getString("sound_path" + id, "");
        File file = new File(sound_path);
        return String.valueOf(file);
    }

    private void saveDelete(int sound_id) {
        // Turns the zero-based slot into a one-based position. For example, sound_id 0 gives 1,
        // which picks the first-sound branch, unless counter_sounds is also 1; then the last-sound
        // branch wins because it is tested first.
        int counter_increased_id = sound_id + 1;
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //Get counter
        int counter_sounds = preferences.getInt("counter_sounds", 0);

        // Reached when the one-based position equals the count, e.g. sound_id 2 with
        // counter_sounds 3. Here nothing is shifted; the keys of slot sound_id are removed and
        // the count drops by one.
        if (counter_increased_id == counter_sounds) {
            /*
             Delete last sound
             -> remove it from memory
             -> lower counter_sounds
             */
            editor.remove("sound_name" + sound_id);
            editor.remove("sound_path" + sound_id);
            editor.remove("sound_color" + sound_id);
            editor.putInt("counter_sounds", counter_sounds - 1);
            editor.apply();
        } else if (counter_increased_id == 1) {
            /*
             Delete first sound
             -> Shift all following sounds one place down
             -> lower counter_sounds
             */
            for (int i = 0; i <= counter_sounds; i++) {
                int x = i + 1;
                String sound_name = preferences.getString("sound_name" + x, "");
                String sound_path = preferences.getString("sound_path" + x, "");
                String sound_color = preferences.getString("sound_color" + x, "");
                editor.putString("sound_name" + i, sound_name);
                editor.putString("sound_path" + i, sound_path);
                editor.putString("sound_color" + i, sound_color);
            }
            editor.putInt("counter_sounds", counter_sounds - 1);
            editor.apply();

        } else {
            /*
             Delete at a place after first sound
             -> Set sounds manual after
             -> lower counter_sounds
             */

            for (int i = sound_id; i <= counter_sounds; i++) {
                int x = i + 1;
                String sound_name = preferences.getString("sound_name" + x, "");
                String sound_path = preferences.getString("sound_path" + x, "");
                String sound_color = preferences.getString("sound_color" + x, "");
                editor.putString("sound_name" + i, sound_name);
                editor.putString("sound_path" + i, sound_path);
                editor.putString("sound_color" + i, sound_color);
            }
            editor.putInt("counter_sounds", counter_sounds - 1);
            editor.apply();

        }
        // Stops any playing sound before the grid is rebuilt.
        if (mp_soundplayer != null) {
            mp_soundplayer.reset();
        }
        // The count was just lowered with apply, which updates the in-memory preferences
        // immediately, so this check reads the new value.
        if (checkIfSoundsHasBeenAdded()) {
            new loadSounds().execute();
        } else {
            showNoSoundsHasBeenAdded();
        }
    }

    private void rateThisAppDialog() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The value is read before the increment below is stored. Starting from 0, calls that read
        // 0 through 9 show nothing, and the eleventh call reads 10, shows the dialog and resets
        // the counter.
        int rate_counter = preferences.getInt("rate_counter", 0);

        editor.putInt("rate_counter", rate_counter + 1);
        editor.apply();

        if (rate_counter >= 10) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle("Rate on Google Play")
                    .setMessage("Hey dude! It would be cool if you could rate us with 5 starts on Google Play...")
                    .setPositiveButton(R.string.rate, (dialog, which) -> {

                        //Open Play Store
                        String appPackageName = getPackageName();
                        try {
                            // Tries the store app's market: scheme first. If no activity handles
                            // it, ActivityNotFoundException falls back to the same page opened as
                            // a web URL.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    })
                    .setNegativeButton(R.string.Nope, (dialog, which) -> dialog.dismiss())
                    .show();
            // The same editor already holds rate_counter + 1. This later put replaces it, so the
            // value written is 0.
            editor.putInt("rate_counter", 0);
            editor.apply();
        }
    }

    //endregion

    //region Override

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_info, menu);
        MenuItem searchitem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchitem.getActionView();
        // search_src_text is the id of the appcompat SearchView's internal text field. Looking it
        // up is the way to recolour both the typed text and the hint.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.selection_border));
        searchEditText.setHintTextColor(getResources().getColor(R.color.selection_border));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering happens only on text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering only runs once sounds exist and the grid is loaded: rvAdapter is null
                // until loadSounds has finished, and before Q it is never created when the
                // messaging app is missing.
                if (checkIfSoundsHasBeenAdded() && rvAdapter != null) {
                    rvAdapter.getFilter().filter(s);
                }
                return false;
            }
        });

        // Returning true makes the inflated menu, with its search item, visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp_soundplayer != null) {
            // Frees the player's native resources when the activity is destroyed; the field itself
            // is left as it is.
            mp_soundplayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

         // Each menu id has its own independent if. After whichever one matches, the drawer closes
         // and true marks the item as handled.
         if (id == R.id.nav_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = "✶2131755044✶";

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);

            // The shared text joins the app_name string with the playstore_link string resource,
            // so changing either resource changes the message.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "✶Go and check out the " + getText(R.string.app_name) + "✶\n"
                    + getText(R.string.playstore_link));
            // Wrapping the intent in a chooser makes the system show the app picker on every
            // share.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        if (id == R.id.nav_support) {
            //Settings and Options
            Intent intent = new Intent(MainActivity.this,SupportActivity.class);
            startActivity(intent);


        }
        if (id == R.id.nav_tutorial) {
            Intent intent = new Intent(MainActivity.this, AppIntroActivity.class);
            startActivity(intent);

        }
        if (id == R.id.nav_ppc) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.profilepictureextractor")));

        }
        if (id == R.id.nav_clg) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.linkgeneratorforwhatsapps")));

        }
        if (id == R.id.nav_stg) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickertogallerysave")));

        }

        if (id == R.id.nav_about) {
            final SpannableString s =
                    new SpannableString("Thank you for downloading this app!\nWe hope you like it. \n\n" +
                            "Send us an E-Mail at \n" +
                            "feedback@soundboard.example\n" +
                            "for questions or feedback.\n\n" +
                            "\n\n" +
                            "Third party libs used:\n" +
                            "https://github.com/Tapadoo/Alerter\n" +
                            "\n" +
                            "https://github.com/FirzenYogesh/FileListerDialog\n" +
                            "\n" +
                            "https://github.com/HBiSoft/PickiT\n" +
                            "\n" +
                            "https://github.com/heinrichreimer/material-intro");

            // Linkify.ALL converts the web addresses and the e-mail address in the text into
            // clickable spans; the movement method set after show makes them respond to taps.
            Linkify.addLinks(s, Linkify.ALL);
            final AlertDialog d = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setPositiveButton(android.R.string.ok, null)
                    .setTitle("About")
                    .setMessage(s)
                    .create();
            d.show();
            // Make the textview clickable. Must be called after show()
            ((TextView) Objects.requireNonNull(d.findViewById(android.R.id.message))).setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (id == R.id.nav_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://soundboard.example/privacy")));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //endregion

    //region Asynctasks

    /**
     * Load sounds and display it in Grid
     */
    private class loadSounds extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so each run starts from empty
            // lists instead of appending to the previous ones.
            audioFiles = new ArrayList<>();
            soundList = new ArrayList<>();
            buttonBitmapsClicked = new ArrayList<>();
            buttonBitmaps = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread and reads slots 0 to counter_sounds − 1. The lists it fills
            // are handed to the adapter only later, in onPostExecute.
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            int counter_sounds = sharedPreferences.getInt("counter_sounds", 0);
            //Pick the button bitmaps matching each stored sound color
            for (int i = 0; i < counter_sounds; i++) {
                // The stored colour must exactly equal one of ten literal names. A slot with any
                // other value, including the empty string, is skipped in both lists. Later sounds
                // then sit one list index lower than their preference slot; for example, if slot 1
                // is skipped, slot 2 becomes index 1.
                if (sharedPreferences.getString("sound_color" + i, "").equals("Green")) {
                    soundList.add(new SoundItems(btn1, (sharedPreferences.getString("sound_name" + i, "")), btn1x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Green (Light)")) {
                    soundList.add(new SoundItems(btn2, (sharedPreferences.getString("sound_name" + i, "")), btn2x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Blue")) {
                    soundList.add(new SoundItems(btn3, (sharedPreferences.getString("sound_name" + i, "")), btn3x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Purple")) {
                    soundList.add(new SoundItems(btn4, (sharedPreferences.getString("sound_name" + i, "")), btn4x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Yellow")) {
                    soundList.add(new SoundItems(btn5, (sharedPreferences.getString("sound_name" + i, "")), btn5x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Orange")) {
                    soundList.add(new SoundItems(btn6, (sharedPreferences.getString("sound_name" + i, "")), btn6x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Red")) {
                    soundList.add(new SoundItems(btn7, (sharedPreferences.getString("sound_name" + i, "")), btn7x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Dark Grey")) {
                    soundList.add(new SoundItems(btn8, (sharedPreferences.getString("sound_name" + i, "")), btn8x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("White")) {
                    soundList.add(new SoundItems(btn9, (sharedPreferences.getString("sound_name" + i, "")), btn9x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                } else if (sharedPreferences.getString("sound_color" + i, "").equals("Black")) {
                    soundList.add(new SoundItems(btn10, (sharedPreferences.getString("sound_name" + i, "")), btn10x));
                    File file = new File(sharedPreferences.getString("sound_path" + i, ""));
                    audioFiles.add(file);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread. Each run builds a new three-column GridLayoutManager and a
            // new adapter over the fresh soundList, which replaces whatever the grid showed
            // before.
            recyclerview = findViewById(R.id.recyclerview);
            rvLayoutManager = new GridLayoutManager(MainActivity.this, 3);
            recyclerview.setLayoutManager(rvLayoutManager);
            rvAdapter = new RecyclerViewAdapter(soundList);
            recyclerview.setAdapter(rvAdapter);
        }
    }

    //endregion

}
