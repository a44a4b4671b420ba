/*
 * Shows a full-width popup that lists VFolder entries in a vertical RecyclerView and marks the
 * selected ones with an icon. A tapped folder is passed to an OnFolderSelectListener, after which
 * the popup closes. setFolders and setPopupHeight store the data and the height. initViews builds
 * a FolderAdapter over that list and sizes the RecyclerView that findViews located. Row click
 * listeners are cached by position until clearCache is called.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.popup.base.BasePopupWindow;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.recyclerview.LinearLayoutManager;

public class VFolderPopup extends BasePopupWindow {
    private ArrayList<VFolder> folders;
    private int popupHeight;
    private MyRecyclerView recyclerView;
    private FolderAdapter adapter;
    private OnFolderSelectListener listener;
    /**
     * This maps each adapter position to the listener first created for it, along with the folder
     * captured at that time. clearCache empties it so that later binds capture the current
     * folders.
     */
    private HashMap<Integer, FolderClickListener> listenerCache;

    public VFolderPopup(Context context) {
        super(context);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        setWidthRatio(1.0f);
    }

    @Override
    protected void onSetContentView() {
        setContentLayout(R.layout.pop_multipick_folder);
    }

    public void clearCache() {
        if (listenerCache != null) {
            listenerCache.clear();
        }
    }

    @Override
    public void setPopupHeight(int height) {
        // The value is kept in a field so that a call made before findViews is not lost; initViews
        // applies it once the list view exists.
        popupHeight = height;
        if (recyclerView != null) {
            recyclerView.getLayoutParams().height = height;
        }
    }

    @Override
    protected void findViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_folder);
    }

    @Override
    protected void initViews() {
        // If no list was supplied, an empty one is created so the adapter never receives null.
        if (folders == null) {
            folders = new ArrayList<VFolder>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FolderAdapter(getContext(), folders);
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutParams().height = popupHeight;
    }

    /**
     * The list only reaches the adapter in initViews, so calling this afterwards changes the field
     * but not the displayed rows.
     */
    public void setFolders(ArrayList<VFolder> folders) {
        this.folders = folders;
    }

    private class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView statusIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_folder);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }

    private class FolderAdapter extends BaseRecyclerAdapter<FolderViewHolder, VFolder> {


        public FolderAdapter(Context context, ArrayList<VFolder> mDatas) {
            super(context, mDatas);
        }

        @Override
        protected FolderViewHolder createViewHolder(ViewGroup parent, View root, int viewType) {
            return new FolderViewHolder(root);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_multipick_folder, parent, false);
        }

        @Override
        protected void afterBindViewHolder(FolderViewHolder holder, int position) {
            VFolder folder = getItem(position);
            // INVISIBLE keeps the icon's layout space, so unselected rows line up with selected
            // ones.
            if (folder.isselected) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
            holder.nameText.setText(folder.name);
            // The listener comes from the cache, so each position allocates a listener at most
            // once until the cache is cleared.
            holder.itemView.setOnClickListener(getClickListener(position, folder));
        }
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    private FolderClickListener getClickListener(int position, VFolder folder) {

        if (listenerCache == null) {
            listenerCache = new HashMap<>();
        }
        // A hit depends only on the position, not on the folder argument; for example, position 2
        // keeps the folder it saw on its first bind.
        FolderClickListener listener = listenerCache.get(position);
        if (listener == null) {
            listener = new FolderClickListener(folder);
            listenerCache.put(position, listener);
        }
        return listener;
    }

    private class FolderClickListener implements View.OnClickListener {
        private VFolder folder;

        public FolderClickListener(VFolder folder) {
            this.folder = folder;
        }

        @Override
        public void onClick(View v) {
            // notifyDataSetChanged runs only after the callback, so rows are redrawn with any
            // isselected change it made; dismissPopup runs even without a listener.
            if (listener!= null) {
                listener.onFolderSelected(folder);
                adapter.notifyDataSetChanged();
            }
            dismissPopup();
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(VFolder folder);
    }
}
