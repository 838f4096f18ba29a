/*
 * Lists WhatsApp voice-note files grouped by the year found in their names and lets the user pick
 * one to hand to AddSoundActivity. onCreate chooses the source. From Android Q on, it reads a tree
 * URI saved in shared preferences and scans it on a background thread with DocumentFileCompat,
 * posting each list update to the UI thread. Older versions read the voice-notes folder on
 * external storage directly. Both scans fill a pair of lists per year: OpusItems rows for the
 * adapter and matching path or URI strings, so one index picks both a row and its file. The static
 * MainActivity.yearSelected, set by the scans, by firstListQ and by the year radio buttons, tells
 * the path and editor methods which pair to index.
 */
package com.lorrito.wasoundboard;

import static com.lorrito.wasoundboard.MainActivity.yearSelected;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrito.wasoundboard.adapter.RecyclerViewAdapterOpusList;
import com.lorrito.wasoundboard.items.OpusItems;
import com.lazygeniouz.dfc.file.DocumentFileCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectOpusActivity extends AppCompatActivity {

    Toolbar toolbar;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Voice-notes folder on external storage, set in iniViews; only the pre-Q scan reads it.
     */
    File whatsappFolder;
    File nomedia;
    /**
     * Reused for each folder by the pre-Q scan; the Q scan uses local arrays of the same names
     * instead.
     */
    File[] opusFileList;
    File[] folders;
    /**
     * Index of the folder the Q background thread is scanning. It is written on that thread and
     * read later by posted UI actions, so an action sees the index current when it runs, not when
     * it was posted.
     */
    int counterOutside;
    /**
     * Tree URI parsed from the "path" preference; loadOpusListQ lists its children as folders of
     * voice notes.
     */
    Uri uri;

    int size2020, size2019;

    /**
     * Adapter currently on rv_opus_list; it is replaced whenever the shown year changes, and the
     * radio listener stops its player before replacing it.
     */
    private RecyclerViewAdapterOpusList rvAdapterOpus;

    RecyclerView rv_opus_list;
    ProgressBar pg_loading;

    RadioGroup radioGroup;
    RadioButton rbtn_2017, rbtn_2018, rbtn_2019, rbtn_2020, rbtn_2021, rbtn_2022;

    private List<OpusItems> opusListe;
    List<String> opusListePath;
    List<String> opusDirs;

    /**
     * Each year has an item list for the adapter and a path list kept at the same indexes, because
     * both are appended in the same branch of a scan.
     */
    private List<OpusItems> opusListe2022;
    List<String> opusListePath2022;

    private List<OpusItems> opusListe2021;
    List<String> opusListePath2021;

    private List<OpusItems> opusListe2020;
    List<String> opusListePath2020;

    private List<OpusItems> opusListe2019;
    List<String> opusListePath2019;

    private List<OpusItems> opusListe2018;
    List<String> opusListePath2018;

    private List<OpusItems> opusListe2017;
    List<String> opusListePath2017;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opus_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(R.string.app_title_select_opus);

        // toolbarDesign reads the toolbar field, so it must follow the findViewById above.
        toolbarDesign();
        iniViews();



        // From Q on, the notes are read through a stored document tree instead of a direct file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            SharedPreferences share = getSharedPreferences(getPackageName(), MODE_PRIVATE);

            // An empty "path" string means no tree has been stored, so the user is sent to
            // PermissionsActivity and no list is loaded here.
            if (share.getString("path", "").length() != 0) {
                uri = Uri.parse(share.getString("path", ""));

                loadOpusListQ();
            } else {
                startActivity(new Intent(SelectOpusActivity.this, PermissionsActivity.class));
            }


        } else {
           // Below Q, the scan runs directly on the UI thread inside onCreate.
           loadOpusList();
        }




        // Switching year stops playback on the old adapter, sets yearSelected and installs a new
        // adapter over that year's list, so later position lookups hit the matching path list.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {

            rvAdapterOpus.stopMediaOpusPlayer();

            switch (radioGroup1.getCheckedRadioButtonId()) {
                case R.id.rb_2017:
                    yearSelected = 2017;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2017);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
                case R.id.rb_2018:
                    yearSelected = 2018;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2018);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
                case R.id.rb_2019:
                    yearSelected = 2019;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2019);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
                case R.id.rb_2020:
                    yearSelected = 2020;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2020);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
                case R.id.rb_2021:
                    yearSelected = 2021;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2021);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
                case R.id.rb_2022:
                    yearSelected = 2022;
                    rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2022);
                    rv_opus_list.setAdapter(rvAdapterOpus);
                    break;
            }

        });


    }

    private void loadOpusList() {
        // Starts on 2021 to match the adapter installed below.
        yearSelected = 2021;
        opusDirs = new ArrayList<>();


        opusListe = new ArrayList<>();
        opusListePath = new ArrayList<>();


        opusListe2022 = new ArrayList<>();
        opusListePath2022 = new ArrayList<>();

        opusListe2021 = new ArrayList<>();
        opusListePath2021 = new ArrayList<>();

        opusListe2020 = new ArrayList<>();
        opusListePath2020 = new ArrayList<>();

        opusListe2019 = new ArrayList<>();
        opusListePath2019 = new ArrayList<>();

        opusListe2018 = new ArrayList<>();
        opusListePath2018 = new ArrayList<>();

        opusListe2017 = new ArrayList<>();
        opusListePath2017 = new ArrayList<>();


        // The adapter holds the 2021 list object itself, so rows added below appear after
        // notifyDataSetChanged without a new adapter.
        rvAdapterOpus = new RecyclerViewAdapterOpusList(opusListe2021);
        rv_opus_list.setAdapter(rvAdapterOpus);



        //delete a .nomedia file in the WhatsApp voice notes folder if there is one
        File rootFolder = Environment.getExternalStorageDirectory();
        nomedia = new File(rootFolder.getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes/.nomedia");

        if (nomedia.exists()) {
            nomedia.delete();
        }


        // whatsappFolder is set in iniViews, which must run before this method. A null result
        // here, when the folder is missing or unreadable, leaves the list empty.
        folders = whatsappFolder.listFiles();

        for (int i = 0; folders != null && i < folders.length; i++) {


            // Each child of the voice-notes folder is listed as a subfolder. A plain-file child
            // gives null here, so the .length below throws inside the try, and that child is
            // logged and skipped while the outer loop goes on.
            opusFileList = new File(whatsappFolder + "/" + folders[i].getName() + "/").listFiles();


            try {
                for (int j = 0; j < opusFileList.length; j++) {

                    // Matching uses contains on the whole name. A name holding both "2021" and
                    // "2020", for example, is added to both lists.
                    if (opusFileList[j].getName().contains("2022")) {
                        opusListe2022.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2022.add(opusFileList[j].getAbsolutePath());
                        size2020++;

                    }

                    if (opusFileList[j].getName().contains("2021")) {
                        opusListe2021.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2021.add(opusFileList[j].getAbsolutePath());
                        size2020++;

                    }

                    if (opusFileList[j].getName().contains("2020")) {
                        opusListe2020.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2020.add(opusFileList[j].getAbsolutePath());
                        size2020++;

                    }

                    if (opusFileList[j].getName().contains("2019")) {
                        opusListe2019.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2019.add(opusFileList[j].getAbsolutePath());
                        size2019++;
                    }

                    if (opusFileList[j].getName().contains("2018")) {
                        opusListe2018.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2018.add(opusFileList[j].getAbsolutePath());
                    }

                    if (opusFileList[j].getName().contains("2017")) {
                        opusListe2017.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[j].getName(),
                                R.drawable.round_pause_circle_outline_black_24));
                        opusListePath2017.add(opusFileList[j].getAbsolutePath());
                    }
                }

                // This already runs on the UI thread, so runOnUiThread executes the action at
                // once; the spinner hides and the visible years refresh after each folder.
                runOnUiThread(() -> {
                    try {

                        pg_loading.setVisibility(View.GONE);

                        checkYears();

                        rvAdapterOpus.notifyDataSetChanged();

                    } catch (Exception e) {
                        Log.i("wsb", "run: updated q list error: " + e.getMessage());
                    }
                });



            } catch (Exception e) {
                Log.i("wsb", "error: " + e.getMessage());
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void loadOpusListQ() {
        // The list shown first is decided later by firstListQ; until then 2021 is assumed.
        yearSelected = 2021;
        opusDirs = new ArrayList<>();
        opusListe = new ArrayList<>();
        opusListePath = new ArrayList<>();


        opusListe2022 = new ArrayList<>();
        opusListePath2022 = new ArrayList<>();

        opusListe2021 = new ArrayList<>();
        opusListePath2021 = new ArrayList<>();

        opusListe2020 = new ArrayList<>();
        opusListePath2020 = new ArrayList<>();

        opusListe2019 = new ArrayList<>();
        opusListePath2019 = new ArrayList<>();

        opusListe2018 = new ArrayList<>();
        opusListePath2018 = new ArrayList<>();

        opusListe2017 = new ArrayList<>();
        opusListePath2017 = new ArrayList<>();


        // Listing through the document provider runs off the UI thread. Every change to views or
        // year lists is posted back with runOnUiThread, and posted actions run in the order they
        // were posted.
        new Thread() {
            public void run() {

                // This local array shadows the folders field; each child of the tree is treated as
                // a folder of notes.
                DocumentFileCompat[] folders = DocumentFileCompat.Companion.fromTreeUri(SelectOpusActivity.this, uri).listFiles().toArray(new DocumentFileCompat[0]);

                Log.i("wdb", "folders listed: " + folders.length);

                try {

                    for (int i = 0; i < folders.length; i++) {


                        // Declared per folder so the lambdas below can capture it; three actions
                        // are posted for every file.
                        DocumentFileCompat[] opusFileList = folders[i].listFiles().toArray(new DocumentFileCompat[0]);
                        for (int j = 0; j < opusFileList.length; j++) {

                            counterOutside = i;

                            // Lambdas need an effectively final copy of the loop index.
                            final int tmp = j;

                            // The year lists are filled on the UI thread, where the adapters read
                            // them, so a shown list never changes under its RecyclerView.
                            runOnUiThread(() -> {
                                // checkDate looks only at the part after the first '-', so here a
                                // file goes into at most one year list, unlike the contains test
                                // of the pre-Q scan.
                                if (checkDate(opusFileList[tmp].getName(), "2022")) {
                                    opusListe2022.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    // The URI string is stored rather than a file path, which is
                                    // why getOpusPathQ and startEditorQ read these entries with
                                    // Uri.parse.
                                    opusListePath2022.add(opusFileList[tmp].getUri().toString());
                                    size2020++;

                                }

                                if (checkDate(opusFileList[tmp].getName(), "2021")) {
                                    opusListe2021.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    opusListePath2021.add(opusFileList[tmp].getUri().toString());
                                    size2020++;

                                }

                                if (checkDate(opusFileList[tmp].getName(), "2020")) {
                                    opusListe2020.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    opusListePath2020.add(opusFileList[tmp].getUri().toString());
                                    size2020++;

                                }

                                if (checkDate(opusFileList[tmp].getName(), "2019")) {
                                    opusListe2019.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    opusListePath2019.add(opusFileList[tmp].getUri().toString());
                                    size2019++;
                                }

                                if (checkDate(opusFileList[tmp].getName(), "2018")) {
                                    opusListe2018.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    opusListePath2018.add(opusFileList[tmp].getUri().toString());
                                }

                                if (checkDate(opusFileList[tmp].getName(), "2017")) {

                                    opusListe2017.add(new OpusItems(R.drawable.ic_round_play_circle_outline_24, opusFileList[tmp].getName(),
                                            R.drawable.round_pause_circle_outline_black_24));
                                    opusListePath2017.add(opusFileList[tmp].getUri().toString());

                                }
                            });

                            runOnUiThread(() -> {
                                try {
                                    Log.i("wsb", "counter: " + counterOutside + " in " + folders.length);

                                    // Hides the spinner once the thread has reached the last
                                    // folder. With 5 folders, folders.length - 2 is 3, so the
                                    // spinner hides from index 4 on; with one folder it hides on
                                    // the first file.
                                    if (counterOutside > (folders.length - 2)) {
                                        pg_loading.setVisibility(View.GONE);
                                    }

                                    checkYears();

                                    // On this path rvAdapterOpus is only assigned by the action
                                    // posted below; before that this call throws and the catch
                                    // logs it.
                                    rvAdapterOpus.notifyDataSetChanged();

                                } catch (Exception e) {
                                    Log.i("wsb", "run: updated q list error: " + e.getMessage());
                                }
                            });


                            runOnUiThread(() -> {
                                try {

                                    // Runs again for every file. Whenever the first file of the
                                    // current folder names a known year, the adapter is rebuilt on
                                    // that year's list and yearSelected switches with it,
                                    // replacing an earlier radio choice.
                                    if (firstListQ(opusFileList).size() != 0) {
                                        rvAdapterOpus = new RecyclerViewAdapterOpusList(firstListQ(opusFileList));
                                        rv_opus_list.setAdapter(rvAdapterOpus);

                                    }

                                } catch (Exception e) {
                                    Log.i("wsb", "run: updated q list error: " + e.getMessage());
                                }
                            });

                        }


                    }

                    // Also hides the bar when the last folder holds no files.
                    runOnUiThread(() -> pg_loading.setVisibility(View.GONE));

                } catch (Exception e) {
                    // An exception anywhere in the loop ends the scan of all remaining folders.
                    // The final spinner hide is skipped too, since it sits inside the same try.
                    Log.i("wsb", "error: " + e.getMessage());
                }
            }

        }.start();

    }


    /**
     * Binds the views and gives the list a vertical linear layout; the radio buttons are shown or
     * hidden later by checkYears.
     */
    private void iniViews() {


        rv_opus_list = findViewById(R.id.rv_opus_list);
        layoutManager = new LinearLayoutManager(SelectOpusActivity.this);

        rv_opus_list.setLayoutManager(layoutManager);

        pg_loading = findViewById(R.id.progressbar_load);

        radioGroup = findViewById(R.id.rb_group);
        rbtn_2017 = findViewById(R.id.rb_2017);
        rbtn_2018 = findViewById(R.id.rb_2018);
        rbtn_2019 = findViewById(R.id.rb_2019);
        rbtn_2020 = findViewById(R.id.rb_2020);
        rbtn_2021 = findViewById(R.id.rb_2021);
        rbtn_2022 = findViewById(R.id.rb_2022);



        File rootFolder = Environment.getExternalStorageDirectory();

        whatsappFolder = new File(rootFolder.getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes/");

    }

    /**
     * Needs the toolbar field set, so onCreate calls it only after findViewById.
     */
    private void toolbarDesign() {

        Window window = this.getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // change the status bar color
        window.setStatusBarColor(this.getResources().getColor(R.color.trans));

        //set bg toolbar and title
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }


    /**
     * Turns a position in the shown year list into the content URI stored by the Q scan. It
     * returns null when yearSelected is not one of 2017 to 2022, and a position past the end of
     * the list throws IndexOutOfBoundsException.
     */
    public Uri getOpusPathQ(int pos) {

        Uri uri = null;

        if (yearSelected == 2022) {
            uri = Uri.parse(opusListePath2022.get(pos));
        } else if (yearSelected == 2021) {
            uri = Uri.parse(opusListePath2021.get(pos));
        } else if (yearSelected == 2020) {
            uri = Uri.parse(opusListePath2020.get(pos));
        } else if (yearSelected == 2019) {
            uri = Uri.parse(opusListePath2019.get(pos));
        } else if (yearSelected == 2018) {
            uri = Uri.parse(opusListePath2018.get(pos));
        } else if (yearSelected == 2017) {
            uri = Uri.parse(opusListePath2017.get(pos));
        }


        return uri;
    }


    /**
     * Passes the chosen note's URI as the "file" extra to AddSoundActivity, then finishes this
     * activity so going back from the editor does not return to the list. yearSelected must be one
     * of the six years; otherwise uri stays null and toString throws.
     */
    public void startEditorQ(int pos) {

        Uri uri = null;

        if (yearSelected == 2022) {
            uri = Uri.parse(opusListePath2022.get(pos));
        } else if (yearSelected == 2021) {
            uri = Uri.parse(opusListePath2021.get(pos));
        } else if (yearSelected == 2020) {
            uri = Uri.parse(opusListePath2020.get(pos));
        } else if (yearSelected == 2019) {
            uri = Uri.parse(opusListePath2019.get(pos));
        } else if (yearSelected == 2018) {
            uri = Uri.parse(opusListePath2018.get(pos));
        } else if (yearSelected == 2017) {
            uri = Uri.parse(opusListePath2017.get(pos));
        }


        Intent goToEditor = new Intent(SelectOpusActivity.this, AddSoundActivity.class);
        goToEditor.putExtra("file", uri.toString());
        startActivity(goToEditor);
        finish();
    }

    /**
     * Shows one radio button for each year with at least one file and hides the rest. The group
     * itself is only ever made visible here, never hidden, so it keeps its layout visibility while
     * every list is empty.
     */
    private void checkYears() {
        //check which years to display

        if (opusListe2017.size() != 0) {
            rbtn_2017.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);

        } else {
            rbtn_2017.setVisibility(View.GONE);
        }

        if (opusListe2018.size() != 0) {
            radioGroup.setVisibility(View.VISIBLE);
            rbtn_2018.setVisibility(View.VISIBLE);

        } else {
            rbtn_2018.setVisibility(View.GONE);
        }

        if (opusListe2019.size() != 0) {
            radioGroup.setVisibility(View.VISIBLE);
            rbtn_2019.setVisibility(View.VISIBLE);

        } else {
            rbtn_2019.setVisibility(View.GONE);
        }

        if (opusListe2020.size() != 0) {
            radioGroup.setVisibility(View.VISIBLE);
            rbtn_2020.setVisibility(View.VISIBLE);

        } else {
            rbtn_2020.setVisibility(View.GONE);
        }

        if (opusListe2021.size() != 0) {
            radioGroup.setVisibility(View.VISIBLE);
            rbtn_2021.setVisibility(View.VISIBLE);

        } else {
            rbtn_2021.setVisibility(View.GONE);
        }

        if (opusListe2022.size() != 0) {
            radioGroup.setVisibility(View.VISIBLE);
            rbtn_2022.setVisibility(View.VISIBLE);

        } else {
            rbtn_2022.setVisibility(View.GONE);
        }
    }

    private boolean checkDate(String fileName, String year) {

        // the date is the part of the file name after the first '-'

        String date;

        try {
            // For example, "PTT-20210315-WA0001.opus" splits to "20210315", which starts with
            // "2021". A name with no '-' has no index 1, so it throws and counts as no match.
            date = fileName.split("-")[1];
            return date.startsWith(year);

        } catch (Exception e) {
            Log.e("wsb", "Error: " + e.getMessage());
            return false;
        }

    }

    /**
     * Pre-Q counterpart of getOpusPathQ: wraps the stored absolute path in a File, with the same
     * null result for an unknown year and the same index rule.
     */
    public File getOpusPath(int pos) {

        File file = null;

        if (yearSelected == 2022) {
            file = new File(opusListePath2022.get(pos));
        } else if (yearSelected == 2021) {
            file = new File(opusListePath2021.get(pos));
        } else if (yearSelected == 2020) {
            file = new File(opusListePath2020.get(pos));
        } else if (yearSelected == 2019) {
            file = new File(opusListePath2019.get(pos));
        } else if (yearSelected == 2018) {
            file = new File(opusListePath2018.get(pos));
        } else if (yearSelected == 2017) {
            file = new File(opusListePath2017.get(pos));
        }


        return file;
    }


    /**
     * Same hand-off as startEditorQ, except the extra holds a file path; an unknown year leaves
     * file null, so toString throws.
     */
    public void startEditor(int pos) {

        File file = null;

        if (yearSelected == 2022) {
            file = new File(opusListePath2022.get(pos));
        } else if (yearSelected == 2021) {
            file = new File(opusListePath2021.get(pos));
        } else if (yearSelected == 2020) {
            file = new File(opusListePath2020.get(pos));
        } else if (yearSelected == 2019) {
            file = new File(opusListePath2019.get(pos));
        } else if (yearSelected == 2018) {
            file = new File(opusListePath2018.get(pos));
        } else if (yearSelected == 2017) {
            file = new File(opusListePath2017.get(pos));
        }


        Intent goToEditor = new Intent(SelectOpusActivity.this, AddSoundActivity.class);
        goToEditor.putExtra("file", file.toString());
        startActivity(goToEditor);
        finish();
    }

    /**
     * Picks which year list to show first from the name of the first voice note in a folder, and
     * sets yearSelected to match so later position lookups use the same list. Names that start
     * with none of the year prefixes give an empty list, so the list shown and yearSelected stay as
     * they are. An empty array makes file[0] throw, which callers catch.
     */
    private List<OpusItems> firstListQ(DocumentFileCompat[] file) {
        List<OpusItems> list;
        String fileName;

        // Only the first entry of the folder decides, so the other files do not affect which year
        // is shown.
        fileName = file[0].getName();

        if (fileName.startsWith("PTT-2022")) {
            list = opusListe2022;
            yearSelected = 2022;
        } else if (fileName.startsWith("PTT-2021")) {
            list = opusListe2021;
            yearSelected = 2021;
        } else if (fileName.startsWith("PTT-2020")) {
            list = opusListe2020;
            yearSelected = 2020;
        } else if (fileName.startsWith("PTT-2019")) {
            list = opusListe2019;
            yearSelected = 2019;
        } else if (fileName.startsWith("PTT-2018")) {
            list = opusListe2018;
            yearSelected = 2018;
        } else if (fileName.startsWith("PTT-2017")) {
            list = opusListe2017;
            yearSelected = 2017;
        } else {
            list = new ArrayList<>();
        }


        return list;

    }

}
