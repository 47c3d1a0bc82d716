/*
 * Shows the files in FileUtils.waBusinessDirectory in a three-column grid, latest first. onCreate
 * finds the views and hooks up the back button. Every onResume calls refreshList, which empties
 * the shared items list and returns early unless the folder exists and storage permission is
 * granted. Otherwise it calls populateList, which rebuilds items from getSortedFiles and sets a
 * new FileListAdapter. Back from the toolbar or the system goes to the interstitial ad manager.
 */
package com.lorveto.videoplayer.socialvideodownloader.videodownloader.DownloadActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAdManager;
import ads.InterstitialAdManager;

import adapters.FileListAdapter;

import com.lorveto.videoplayer.socialvideodownloader.R;
import com.lorveto.videoplayer.socialvideodownloader.videodownloader.model.DataModel;
import com.lorveto.videoplayer.socialvideodownloader.videodownloader.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class WABusDownloadActivity extends AppCompatActivity {

    File directory;
    /**
     * Row list held for the activity's lifetime. It is emptied by refreshList, filled by
     * populateList and passed to each new adapter.
     */
    ArrayList<DataModel> items;
    /**
     * Stays null until populateList first runs, hence the null check before reload.
     */
    FileListAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout emptyView;
    ArrayList<DataModel> pendingItems;
    ImageView backButton;
    public TextView toolbarName;
    TextView statusText;

    public WABusDownloadActivity() {
        this.items = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
    }


    /**
     * Returns the entries newest first by lastModified, or null when the path is not a directory.
     * A null from listFiles, as on an I/O error, passes through. Example: times 5, 15 and 10 give
     * 15, 10, 5.
     */
    public static File[] getSortedFiles(File file) {
        if (!file.isDirectory()) {
            return null;
        }
        File[] listFiles = file.listFiles();
        // Sorting is skipped for zero or one entry. Ties stay in listFiles order because the sort
        // is stable.
        if (!(listFiles == null || listFiles.length <= 1)) {
            Arrays.sort(listFiles, Comparator.comparingLong(File::lastModified).reversed());
        }
        return listFiles;
    }

    /**
     * Back calls only showAd. With no super call, this method does not itself end the activity.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wabus_download);

        toolbarName = findViewById(R.id.txtToolbarName);


        // Found in onCreate because onResume runs next and its refreshList uses recyclerView and
        // emptyView.
        recyclerView = findViewById(R.id.my_recycler_view_1);
        recyclerView.setHasFixedSize (true);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.isEmptyList);
        statusText = findViewById(R.id.txt);

        toolbarName.setText(getResources().getString(R.string.wa_business));
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans at each resume, so new files appear. The banner loads after the list.
        refreshList();
        BannerAdManager.getInstance().loadBanner(this, findViewById(R.id.ll_banner));
    }

    /**
     * Adds one DataModel, holding the absolute path and the name, per file in sorted order, so
     * items must start empty or rows repeat. Example: one file gives one cell and hides emptyView.
     */
    void populateList(File file, RecyclerView recyclerView) {
        File[] sortedFiles = getSortedFiles(file);
        if (sortedFiles != null) {
            if (sortedFiles.length != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < sortedFiles.length; i++) {
                items.add(new DataModel(sortedFiles[i].getAbsolutePath(), sortedFiles[i].getName()));
            }
        }
        // This items-based check decides the final visibility, replacing the one above.
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Every refresh attaches a new adapter in place of the old one.
        this.adapter = new FileListAdapter(this, items);
        recyclerView.setAdapter(this.adapter);
        this.adapter.reload();
    }

    /**
     * items is cleared first so populateList starts from nothing. The early returns leave the grid
     * with no rows.
     */
    public void refreshList() {
        this.directory = FileUtils.waBusinessDirectory;
        this.items.clear();
        this.pendingItems.clear();
        // The shown grid drops its rows now, so a missing folder or permission shows the empty state.
        if (this.adapter != null) {
            this.adapter.reload();
            this.emptyView.setVisibility(View.VISIBLE);
        }
        // At the first resume the adapter is null, so a missing folder leaves emptyView as the
        // layout defined it.
        if (!this.directory.isDirectory()) {
            return;
        }
        // API 33 and up use FileUtils' own storage permission. Older releases need
        // WRITE_EXTERNAL_STORAGE. Without it the grid stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? FileUtils.hasPermission(this, FileUtils.storagePermission) : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            populateList(this.directory, this.recyclerView);
        }
    }
}
