/*
 * A numeric edit box capped at CODE_LENGTH digits, centred and letter-spaced. Its text watcher
 * tells a single listener when the text reaches full length or becomes empty. Callers set the
 * listener and read the entered digits with getEditContent.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 短信验证码输入框，输满位数时回调，清空时也回调
 */
public class VerifyCodeView extends AppCompatEditText {
    /**
     * Used both by the length filter and by the completion check, so the two limits always agree.
     */
    public static final int CODE_LENGTH = 6;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputCleared();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops typing or pasting past six characters, so reaching exactly CODE_LENGTH
        // is the only full state.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, the watcher returns at once. Lengths 1 to 5 fire nothing.
                // Because this runs after every edit, each change that leaves six digits, such as
                // replacing one digit, fires onInputComplete again.
                if (inputCompleteListener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.onInputComplete();
                } else if (s.length() == 0) {
                    inputCompleteListener.onInputCleared();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getEditContent() {
        // Returns an empty string instead of null when there is no text.
        return getText() == null ? "" : getText().toString();
    }
}
