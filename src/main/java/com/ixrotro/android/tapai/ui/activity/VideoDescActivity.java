/*
 * Lets the user edit a video's description in a single text field capped at 1000 characters. The
 * text is prefilled from the static savedDescription, so the last saved value carries over each
 * time the screen opens. Tapping the next button writes the text back there and returns it to the
 * caller as the KEY_PROJECT_DESC extra with RESULT_OK.
 */
package com.ixrotro.android.tapai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.ui.base.BaseActivity;
import com.ixrotro.android.tapai.utils.SoftKeyboardUtils;
import com.ixrotro.android.tapai.utils.ToastUtil;

public class VideoDescActivity extends BaseActivity {
    /**
     * Static, so all instances share it for the life of the process; it is null until the first
     * save, which leaves the field empty.
     */
    public static String savedDescription;
    @BindView(R.id.default_editext)
    EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_desc;
    }

    @Override
    protected void initViews() {
        pageName = "视频描述编辑";
        setDividerVisible(false);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText("完成");
        editText.setText(savedDescription);
        SoftKeyboardUtils.showSoftInput(editText);
        // The watcher is added after setText, so loading the saved text does not run the length
        // check.
        editText.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.nextTv)
    public void onViewClicked(View view) {
        // The id check limits the save to the confirm button even though the handler receives a
        // generic view.
        if (view.getId() == R.id.nextTv) {
            savedDescription = editText.getText().toString();
            ToastUtil.show("修改描述成功");

            Intent intent = new Intent();
            intent.putExtra("KEY_PROJECT_DESC", editText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // Limits the description to 1000 characters by removing the characters just typed.
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept so afterTextChanged can measure the text that the latest change produced.
            this.lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            if (lastText.length() > 1000) {
                ToastUtil.show("你输入的字数已经超过了1000限制！");
                // Removes the overflow just before the cursor: with 1003 characters and the cursor
                // at 500, excess is 3, so 497 to 500 is deleted and the cursor moves to 497. The
                // delete runs the watcher again, and that pass sees 1000 characters and does
                // nothing.
                int excess = lastText.length() - 1000;
                // Clamped at 0, so a cursor near the start never gives a negative delete range.
                int from = Math.max(0, selectionStart - excess);
                s.delete(from, from + excess);
                editText.setSelection(from);
            }
        }
    };
}
