package com.bratetix.commonapp.rank2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * The value text of a rank row. The mode is the list's data mode: 0 received (charm), 2 gifts,
 * 3 online time, 4 game score, 6 sign times, others contribution.
 */
public class RankDesView extends AppCompatTextView {
    private int mode;

    public RankDesView(Context context) {
        super(context);
    }

    public RankDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRankDes(String total) {
        int res;
        switch (mode) {
            case 0:
                res = R.string.rank_des_receive;
                break;
            case 2:
                res = R.string.rank_des_gift;
                break;
            case 4:
                res = R.string.rank_des_game;
                break;
            case 6:
                res = R.string.rank_des_sign;
                break;
            default:
                res = R.string.rank_des_contribute;
                break;
        }
        setText(getContext().getString(res, StringUtil.isEmptyOrNull(total) ? "0" : total));
    }

    public void setTimeDes(String day, String hour, String minutes) {
        setText(getContext().getString(R.string.rank_des_time, num(day), num(hour), num(minutes)));
    }

    /**
     * Shows how far this place is behind the one above; with no higher total (first place) the
     * plain value is shown.
     */
    public void setRankGap(String higherTotal, String total) {
        if (StringUtil.isEmptyOrNull(higherTotal)) {
            setRankDes(total);
            return;
        }
        long gap;
        try {
            gap = Math.max(0, Long.parseLong(higherTotal.trim()) - Long.parseLong(num(total).trim()));
        } catch (NumberFormatException e) {
            setRankDes(total);
            return;
        }
        setText(getContext().getString(R.string.rank_des_gap, String.valueOf(gap)));
    }

    private static String num(String s) {
        return StringUtil.isEmptyOrNull(s) ? "0" : s;
    }
}
