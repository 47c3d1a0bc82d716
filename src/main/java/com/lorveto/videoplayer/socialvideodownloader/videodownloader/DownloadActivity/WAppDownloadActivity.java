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

/**
 * Shows the files in FileUtils.whatsAppDirectory as a three-column grid. Here the DataModel list
 * is held in adapter, the FileListAdapter in recyclerView, and the grid in pendingItems.
 */
public class WAppDownloadActivity extends AppCompatActivity {

    File directory;
    ArrayList<DataModel> adapter;
    FileListAdapter recyclerView;
    RecyclerView pendingItems;
    RecyclerView.LayoutManager items;
    LinearLayout layoutManager;
    ArrayList<DataModel> statusText;
    ImageView backButton;
    public TextView toolbarName;
    TextView emptyView;

    /**
     * Both lists exist from construction, so refreshList can clear them before any file is read.
     */
    public WAppDownloadActivity() {
        this.adapter = new ArrayList<>();
        this.statusText = new ArrayList<>();
    }


    /**
     * Returns null when the path is not a directory, otherwise the listFiles() result, which is
     * also null if listing fails. The order is newest first: modified times 100, 300, 200 become
     * 300, 200, 100.
     */
    public static File[] getSortedFiles(File file) {
        if (!file.isDirectory()) {
            return null;
        }
        File[] fileArray = file.listFiles();
        // Zero or one entry is already in order and is returned unsorted.
        if (!(fileArray == null || fileArray.length <= 1)) {
            Arrays.sort(fileArray, Comparator.comparingLong(File::lastModified).reversed());
        }
        return fileArray;
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back press goes to the interstitial instead of super.onBackPressed().
        InterstitialAdManager.getInstance().showAd(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapp_download);

        toolbarName = (TextView)findViewById(R.id.txtToolbarName);
        toolbarName.setText(getResources().getString(R.string.whatsapp));
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(view -> onBackClicked(view));

        pendingItems = findViewById(R.id.my_recycler_view_1);
        pendingItems.setHasFixedSize (true);
        items = new GridLayoutManager(this, 3);
        pendingItems.setLayoutManager(items);
        layoutManager = findViewById(R.id.isEmptyList);
        emptyView = findViewById(R.id.txt);


        backButton = findViewById(R.id.backBtn);
        // This listener replaces the lambda set above. Both end in onBackPressed().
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
        // Reloading on each resume picks up files added or removed while the screen was hidden.
        refreshList();
        BannerAdManager.getInstance().loadBanner(this, findViewById(R.id.ll_banner));
    }

    void populateList(File file, RecyclerView recyclerView2) {
        File[] sortedFiles = getSortedFiles(file);
        if (sortedFiles != null) {
            if (sortedFiles.length != 0) {
                layoutManager.setVisibility(View.GONE);
            } else {
                layoutManager.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < sortedFiles.length; i++) {
                adapter.add(new DataModel(sortedFiles[i].getAbsolutePath(), sortedFiles[i].getName()));
            }
        }
        // This check on adapter decides whether layoutManager, the empty-state layout, shows. A
        // null listing leaves it empty, so it shows.
        if (adapter.size() > 0) {
            layoutManager.setVisibility(View.GONE);
        } else {
            layoutManager.setVisibility(View.VISIBLE);
        }
        // Every refresh replaces the FileListAdapter with a new one over the same adapter list.
        FileListAdapter RecyclerAdapter = new FileListAdapter(this, adapter);
        recyclerView2.setAdapter(RecyclerAdapter);
        this.recyclerView = RecyclerAdapter;
        RecyclerAdapter.reload();
    }

    public void refreshList() {
        File file = FileUtils.whatsAppDirectory;
        this.directory = file;
        // Cleared first so entries from the last visit are not appended again.
        this.adapter.clear();
        this.statusText.clear();
        // The shown grid drops its rows now, so a missing folder or permission shows the empty state.
        if (this.recyclerView != null) {
            this.recyclerView.reload();
            this.layoutManager.setVisibility(View.VISIBLE);
        }
        if (!this.directory.isDirectory()) {
            return;
        }
        // API 33 and up use FileUtils' own storage permission. Older releases need
        // WRITE_EXTERNAL_STORAGE. Without it the grid stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? FileUtils.hasPermission(this, FileUtils.storagePermission) : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            populateList(this.directory, this.pendingItems);
        }

    }
}
