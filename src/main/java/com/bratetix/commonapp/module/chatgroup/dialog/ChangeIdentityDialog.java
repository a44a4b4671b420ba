/*
 * Bottom-anchored dialog that lets the user pick an identity from a wheel and reports the choice
 * as a role code string. The caller sets includeOwner and a listener, then shows it. afterViewInit
 * builds the labels and configures the wheel, show() binds the labels, and IdentityWheelListener
 * records scroll selections into selectedIndex. Tapping OK passes the wheel's current position
 * through mapIndexToRole to the listener, and either button then cancels the dialog.
 */
package com.bratetix.commonapp.module.chatgroup.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItem;
import lib.wheelview.one.widget.WheelView;

public class ChangeIdentityDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView okButton;
    private WheelView identityWheel;
    /**
     * Adds the fourth label to the wheel; it is read only when afterViewInit builds the list.
     */
    private boolean includeOwner;

    private ArrayList<String> identities;
    /**
     * Package-private so IdentityWheelListener can write it; afterViewInit uses it as the wheel's
     * initial selection.
     */
    int selectedIndex = 0;
    private IdentityListener listener;

    public ChangeIdentityDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Always three labels, plus a fourth only when includeOwner is set; the index order must match
     * mapIndexToRole.
     */
    private ArrayList<String> buildIdentityList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getContext().getString(R.string.group_member_list_9));
        list.add(getContext().getString(R.string.group_member_list_10));
        list.add(getContext().getString(R.string.group_member_list_11));
        if (includeOwner) {
            list.add(getContext().getString(R.string.group_member_list_12));
        }
        return list;
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        // The list is built only here, so setIncludeOwner must be called before this runs for it
        // to have any effect.
        identities = buildIdentityList();
        // Selected rows are drawn larger and darker than the others; the style is applied after
        // the selection is set.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.backgroundColor = getContext().getResources().getColor(R.color.white);
        wheelViewStyle.selectedTextColor = Color.parseColor("#333333");
        wheelViewStyle.textColor = Color.parseColor("#40333333");
        wheelViewStyle.selectedTextSize = 21;
        wheelViewStyle.textSize = 18;
        identityWheel.setLoop(false);
        identityWheel.setWheelSize(5);
        IdentityAdapter identityAdapter=new IdentityAdapter(getOwnerContext());
        identityWheel.setWheelAdapter(identityAdapter);

        // Needs identityWheel from onFindView, so that lookup has to run before this method.
        identityWheel.setSelection(selectedIndex);
        identityWheel.setStyle(wheelViewStyle);

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_ok);
        identityWheel = (WheelView) findViewById(R.id.wv_identity);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_change_identity);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Scroll selections are recorded in selectedIndex through this listener, which holds a
        // reference back to the dialog.
        identityWheel.setOnWheelItemSelectedListener(new IdentityWheelListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (listener != null) {
                // Reads the wheel's current position rather than selectedIndex, then turns it into
                // a role code.
                listener.onIdentityChosen(mapIndexToRole(identityWheel.getCurrentPosition()));
            }
        }
        // Runs for both buttons, so either one closes the dialog after any callback.
        cancel();
    }

    @Override
    public void show() {
        super.show();
        // Labels are bound after super.show(), on each show.
        identityWheel.setWheelData(identities);
    }

    public void setIncludeOwner(boolean includeOwner) {
        this.includeOwner = includeOwner;
    }

    public void setListener(IdentityListener listener) {
        this.listener = listener;
    }

    /**
     * Positions 0 to 3 map to codes "2" to "5". Any other position falls back to "4", the same
     * code as position 2.
     */
    private String mapIndexToRole(int position) {
        switch (position) {
            case 0:
                return "2";
            case 1:
                return "3";
            case 2:
                return "4";
            case 3:
                return "5";
        }
        return "4";
    }

    /**
     * Receives the role code chosen when OK is tapped.
     */
    public interface IdentityListener {
        void onIdentityChosen(String chosenRole);
    }

    private class IdentityAdapter extends BaseWheelAdapter<String> {

        private Context context;

        public IdentityAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given and creates a WheelItem only otherwise; the
            // cast assumes recycled rows came from this method.
            View root = convertView;
            if (root == null) {
                root = new WheelItem(context);
            }
            WheelItem item = (WheelItem) root;
            item.setText(getItem(position));
            return root;
        }
    }
}
