/*
 * readIntent takes the pick limit, the source screen and any preselected paths; setLayout builds
 * the title bar, a four-column grid and the review-once box in code. setupPage scans the media
 * store on a background thread and then shows the all-pictures folder on the UI thread. Tapping a
 * cell toggles its path in selected, whose order gives the numbers on the marks; the title opens a
 * folder popup that calls showFolder, and confirm returns or forwards the picks. mediaUri and
 * resultKey are protected, so a subclass can use another media collection and result key.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Picks up to COUNT pictures from the phone, by folder. The result carries the paths under "PICS"
 * (and "isreviewonce" when opened from chat); opened from publishing, the picks go on to
 * MultiImageCropActivity instead.
 */
public class MultiImagePickActivity extends BaseTitleActivity {
    /**
     * Maximum number of picks, from "COUNT", 9 when absent.
     */
    protected int count;
    /**
     * Source screen: "chat" shows the review-once box, and the value is passed on to the crop
     * screen.
     */
    protected String from;
    private boolean fromPublish;
    /**
     * Picks in tap order; a cell shows its position here plus one, and the list can be preloaded
     * from the intent.
     */
    protected final ArrayList<String> selected = new ArrayList<>();
    protected final ArrayList<PFolder> folders = new ArrayList<>();
    /**
     * Paths of the folder on show; the grid adapter reads only from this list.
     */
    private final ArrayList<String> shown = new ArrayList<>();
    protected TextView folderText;
    private TextView confirmText;
    private CheckBox reviewOnceBox;
    private RecyclerView gridView;

    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected String resultKey() {
        return "PICS";
    }

    @Override
    protected void readIntent(Intent intent) {
        count = intent.getIntExtra("COUNT", 9);
        from = intent.getStringExtra("from");
        fromPublish = intent.getBooleanExtra("is_from_publish", false);
        // Preselected paths are read under the same key the result is returned under, so a caller
        // can reopen the picker with its earlier picks.
        ArrayList<String> given = intent.getStringArrayListExtra(resultKey());
        if (given != null) {
            selected.addAll(given);
        }
    }

    private int dp(int v) {
        // Converts dp to pixels, truncated; e.g. 12 dp at density 2.75 gives 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout title = new LinearLayout(this);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(dp(12), dp(10), dp(12), dp(10));
        TextView backText = new TextView(this);
        // Fixed ids let onClick tell the three title views apart.
        backText.setId(R.id.iv_back);
        backText.setText(R.string.multi_pick_back);
        backText.setOnClickListener(this);
        title.addView(backText);
        folderText = new TextView(this);
        folderText.setId(R.id.tv_title);
        folderText.setGravity(Gravity.CENTER);
        folderText.setOnClickListener(this);
        // Width 0 with weight 1 lets the folder title take all the room between back and confirm.
        title.addView(folderText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmText = new TextView(this);
        confirmText.setId(R.id.tv_confirm);
        confirmText.setOnClickListener(this);
        title.addView(confirmText);
        root.addView(title);
        gridView = new RecyclerView(this);
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        gridView.setAdapter(new PickAdapter());
        // Height 0 with weight 1 lets the grid fill the space above the checkbox.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        reviewOnceBox = new CheckBox(this);
        reviewOnceBox.setText(R.string.multi_pick_review_once);
        reviewOnceBox.setVisibility("chat".equals(from) ? View.VISIBLE : View.GONE);
        root.addView(reviewOnceBox);
        setContentView(root);
        // Shows the confirm text for the preloaded picks before the scan has finished.
        updateConfirm();
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        // The media query runs off the UI thread; its result is swapped in on the UI thread, so
        // folders and shown are only ever changed there.
        new Thread(() -> {
            final ArrayList<PFolder> list = scanMedia();
            runOnUiThread(() -> {
                folders.clear();
                folders.addAll(list);
                // folders always has an entry here, because scanMedia puts the all-pictures folder
                // first even when the query fails or finds nothing.
                showFolder(folders.get(0));
            });
        }).start();
    }

    /**
     * The first folder holds everything, the rest group the files by the folder they are in.
     */
    private ArrayList<PFolder> scanMedia() {
        PFolder all = new PFolder();
        all.name = getString(R.string.multi_pick_all);
        LinkedHashMap<String, PFolder> byDir = new LinkedHashMap<>();
        // Rows come newest first by DATE_ADDED, so every folder lists newest first and the
        // LinkedHashMap keeps folders in the order of their newest picture.
        try (Cursor cursor = getContentResolver().query(mediaUri(), new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is no longer on disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                all.paths.add(path);
                String dir = new File(path).getParent();
                PFolder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new PFolder();
                    folder.name = new File(dir).getName();
                    byDir.put(dir, folder);
                }
                folder.paths.add(path);
            }
        } catch (Exception e) {
        }
        ArrayList<PFolder> list = new ArrayList<>();
        list.add(all);
        list.addAll(byDir.values());
        return list;
    }

    protected void showFolder(PFolder folder) {
        for (PFolder f : folders) {
            // Flags only the chosen folder, compared by identity, for the popup to highlight.
            f.isselected = f == folder;
        }
        folderText.setText(folder.name);
        shown.clear();
        shown.addAll(folder.paths);
        gridView.getAdapter().notifyDataSetChanged();
    }

    protected void showFolderPopup(View anchor) {
        PFolderPopup popup = new PFolderPopup(this);
        popup.setFolders(folders);
        // The popup takes half the screen height.
        popup.setPopupHeight(getResources().getDisplayMetrics().heightPixels / 2);
        popup.setOnFolderSelectListener(this::showFolder);
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    private void updateConfirm() {
        confirmText.setText(String.format(getString(R.string.multi_pick_confirm), selected.size(), count));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_title) {
            // The popup opens only once the scan has filled the folders.
            if (!folders.isEmpty()) {
                showFolderPopup(v);
            }
        } else if (id == R.id.tv_confirm) {
            confirm();
        }
    }

    private void confirm() {
        // Confirming with nothing picked does nothing.
        if (selected.isEmpty()) {
            return;
        }
        if (fromPublish) {
            Intent intent = new Intent(this, MultiImageCropActivity.class);
            // The crop screen gets the list under "PICS" whatever resultKey returns; no result is
            // set on this branch before this screen finishes.
            intent.putStringArrayListExtra("PICS", selected);
            intent.putExtra("from", from);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(resultKey(), selected);
            // "isreviewonce" is put on every result and is false while the box is hidden, since a
            // hidden box cannot be checked.
            data.putExtra("isreviewonce", reviewOnceBox.isChecked());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void toggle(String path) {
        // Tapping a picked path removes it and renumbers the later picks; a new pick is added only
        // under the limit, and at the limit a toast appears and nothing changes.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < count) {
            selected.add(path);
        } else {
            showToast(String.format(getString(R.string.multi_pick_max), count));
            return;
        }
        // The whole grid is refreshed because removing one pick shifts the numbers on the others.
        gridView.getAdapter().notifyDataSetChanged();
        updateConfirm();
    }

    private class PickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout item = new FrameLayout(parent.getContext());
            // Cells are square, a quarter of the grid's width; before the grid is measured its
            // width is 0, so 90 dp is used instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : dp(90);
            item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(2, 2, 2, 2);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(parent.getContext());
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            item.addView(mark, new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.END | Gravity.TOP));
            // A bare anonymous holder is enough because onBindViewHolder finds the views by child
            // position.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String path = shown.get(position);
            FrameLayout item = (FrameLayout) holder.itemView;
            // Child 0 is the image and child 1 the mark, in the order onCreateViewHolder added
            // them.
            ImageLoader.loadImage(MultiImagePickActivity.this, (ImageView) item.getChildAt(0), path);
            TextView mark = (TextView) item.getChildAt(1);
            int index = selected.indexOf(path);
            // E.g. with selected [a, b, c], cell b has index 1 and shows "2"; cells not picked
            // show no number.
            mark.setText(index < 0 ? "" : String.valueOf(index + 1));
            mark.setBackgroundResource(index < 0 ? R.drawable.multi_pick_mark_no : R.drawable.multi_pick_mark_on);
            // The listener is set again on every bind, so a recycled cell toggles the path it now
            // shows.
            item.setOnClickListener(v -> toggle(path));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
