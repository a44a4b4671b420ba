/*
 * Lists PDF or TXT files found in the device's external MediaStore collection and lets the user
 * switch between the two types with tabs. afterCreate builds the list and runs a PDF scan; each
 * tab click reruns scanFiles, which queries by MIME type and hands the cursor to showScanResult.
 * showScanResult refills the shared items list in place, notifies FileScanAdapter, updates the
 * tabs and writes the count. The items list and adapter are created once and reused across scans.
 */
package com.bratetix.commonapp.widget.activity.filepick;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.widget.activity.filepick.adapter.FileScanAdapter;
import com.bratetix.commonapp.widget.activity.filepick.pojo.FileScanItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

public class FileScanActivity extends BaseRouterActivity {
    private ImageView backButton;
    private MyRecyclerView recyclerView;
    private TextView pdfTab;
    private TextView txtTab;
    private TextView numText;

    private ArrayList<FileScanItem> items;
    private FileScanAdapter adapter;
    private static final String PDF_TYPE = "pdf";
    private static final String TXT_TYPE = "txt";

    /**
     * Only used to look up column indexes; the query itself passes a null projection and so
     * returns all columns.
     */
    private final String[] queryColumns = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.TITLE
    };

    /**
     * Creates items and adapter only once, so the adapter keeps referencing the same list that
     * showScanResult later clears and refills.
     */
    private void setupList() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FileScanAdapter(this, items);
            adapter.setActivity(this);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void scanFiles(String type) {
        // The MIME type comes from the extension, for example "pdf" gives "application/pdf", and
        // it is the only filter applied.
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = getContentResolver().query(uri, null, "mime_type=?",
                new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)},
                null);
        showScanResult(cursor, type);
    }

    private void showScanResult(Cursor cursor, String type) {
        // Clearing first keeps results of the previous tab from mixing in; a null or empty cursor
        // leaves the list empty and the count at 0.
        items.clear();
        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(queryColumns[0]));
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(queryColumns[1]));
                FileScanItem item = new FileScanItem();
                item.filePath = filePath;
                // The display name joins the TITLE column and the scan type, e.g. "report" and
                // "pdf" give "report.pdf".
                item.fileName = fileName + "." + type;
                item.displayPath = filePath;
                items.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        updateTabs(type);
        numText.setText(String.format(getResources().getString(R.string.file_local_scan_num_format), String.valueOf(items.size())));
    }

    /**
     * The tab for the type just scanned is disabled and the other enabled, so only the other tab
     * can trigger a new scan.
     */
    private void updateTabs(String type) {
        if (type.equals(TXT_TYPE)) {
            pdfTab.setEnabled(true);
            txtTab.setEnabled(false);
        } else {
            pdfTab.setEnabled(false);
            txtTab.setEnabled(true);
        }
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // setupList must run before scanFiles, because showScanResult clears items and notifies
        // the adapter, both created there.
        setupList();
        pdfTab.setSelected(true);
        txtTab.setSelected(false);
        scanFiles(PDF_TYPE);
    }

    @Override
    protected void findViews(Bundle bundle) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        pdfTab = (TextView) findViewById(R.id.tv_pdf);
        txtTab = (TextView) findViewById(R.id.tv_txt);
        numText = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        numText.setText(String.format(getResources().getString(R.string.file_local_scan_num_format), "0"));
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_localfile_scan);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backButton.setOnClickListener(this);
        pdfTab.setOnClickListener(this);
        txtTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            this.finish();
        } else if (viewId == R.id.tv_pdf) {
            scanFiles(PDF_TYPE);
        } else if (viewId == R.id.tv_txt) {
            scanFiles(TXT_TYPE);
        }
    }
}
