/*
 * Shows one anchor card with a cover image, name, gender and age, fan count, cover icons and a
 * status view, or a waiting placeholder when there is no item. initView inflates item_simple_1v1
 * into this layout and keeps references to the children. setRecData fills or blanks those children
 * from a LiveItem and stores the item. onClick reads the stored item to open the one-to-one user
 * info screen through ActivityRouter. setActivity must be called before setRecData and before any
 * click, because both paths read the stored activity.
 */
package com.bratetix.commonapp.module.hot.special.oto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.CoverIconsView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.user.GenderAgeView;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.StringUtil;

public class SimpleOtoItemView extends RelativeLayout implements View.OnClickListener {
    private TextView nameView;
    private XfermodeImageView coverView;
    private CoverIconsView coverIconsView;
    private StatusView statusView;
    private GenderAgeView genderAgeView;

    /**
     * The last item passed to setRecData. While it is null the card shows the placeholder and
     * clicks are ignored.
     */
    private LiveItem liveItem;
    private TextView fansNumView;

    /**
     * The host activity, used for image loading, for the placeholder bitmap and for starting the
     * next screen. It is set only through setActivity.
     */
    private Activity activity;


    public SimpleOtoItemView(Context context) {
        super(context);
        initView();
    }


    /**
     * Inflates with attachToRoot true, so the returned view is this layout itself and the lookups
     * search its new children. The whole card is the click target.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_simple_1v1, this, true);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        coverView = (XfermodeImageView) view.findViewById(R.id.iv_cover);

        coverIconsView = (CoverIconsView) view.findViewById(R.id.coverIconsView);
        statusView = (StatusView) view.findViewById(R.id.statusView);

        genderAgeView = view.findViewById(R.id.genderAgeView);
        fansNumView = view.findViewById(R.id.tv_fannum);

        setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (liveItem == null) {
            return;
        }
        // The target screen gets the anchor id under USERID and the anchor's onetoone_money under
        // PRICE. The router resolves the screen by the key OTOUSERINFOACTIVITY.
        Intent intent = new Intent();
        intent.putExtra("USERID", liveItem.anchor.id);
        intent.putExtra("PRICE", liveItem.anchor.onetoone_money);
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(activity, intent);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null item puts the hot_rec_wait bitmap in the cover and makes the name, icons, status,
     * gender/age and fan views INVISIBLE rather than GONE. They keep their layout space, so an
     * empty card stays the same size as a filled one.
     */
    public void setRecData(LiveItem item) {
        this.liveItem = item;
        if (item == null) {
            if (coverView != null) {
                coverView.setImageBitmap(BitmapLoader.getInstance(activity.getApplication()).getBitmap(R.drawable.hot_rec_wait));
                coverView.setVisibility(View.VISIBLE);
            }
            if (nameView != null) {
                nameView.setVisibility(View.INVISIBLE);
            }
            coverIconsView.setVisibility(View.INVISIBLE);
            if (statusView != null) {
                statusView.setVisibility(View.INVISIBLE);
            }
            if (genderAgeView != null) {
                genderAgeView.setVisibility(View.INVISIBLE);
            }
            if (fansNumView != null) {
                fansNumView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (coverView != null) {
                ImageLoader.loadImage(activity, coverView, ApiUrls.imageUrl(item.anchor.live_banner));
                coverView.setVisibility(View.VISIBLE);
            }
            // The icons are laid out against this view's current width, which is 0 if the card has
            // not been through a layout pass yet.
            coverIconsView.setIcons(getWidth(), item.img1, item.img2, item.img3, item.img4);
            if (nameView != null) {
                nameView.setText(item.anchor.nickname);
                nameView.setVisibility(View.VISIBLE);
            }
            coverIconsView.setVisibility(View.VISIBLE);
            if (statusView != null) {
                statusView.setData(item);
            }
            // The placeholder branch hides genderAgeView and fansNumView, so they are shown
            // again here.
            if (genderAgeView != null) {
                genderAgeView.setGender(item.anchor.gender);
                genderAgeView.setAge(item.anchor.age);
                genderAgeView.setVisibility(View.VISIBLE);
            }
            if (fansNumView != null) {
                fansNumView.setVisibility(View.VISIBLE);
                // An empty or null fans_num is shown as "0" instead of a blank label.
                if (StringUtil.isEmptyOrNull(item.anchor.fans_num)) {
                    fansNumView.setText("0");
                } else {
                    fansNumView.setText(item.anchor.fans_num);
                }
            }
        }
    }


    /**
     * Every constructor ends in initView, so the children are bound however the view is created,
     * including inflation from XML.
     */
    public SimpleOtoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleOtoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SimpleOtoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
