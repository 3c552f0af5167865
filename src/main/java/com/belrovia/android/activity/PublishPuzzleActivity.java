/*
 * Publishes a picture puzzle: the user picks a base image, writes a hint and sets an answer in a
 * popup capped at 8 characters. The title button checks points, image, hint and answer in that
 * order before the base publish runs. fillRequest then adds the answer and a bonus while lowering
 * the user's local points. The time-limit option is hidden for puzzles.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePublishActivity;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.CommonEditPopupWindow;

/**
 * 发布猜图activity
 */
public class PublishPuzzleActivity extends BasePublishActivity {

    /** 录入答案弹框 */
    CommonEditPopupWindow answerPopup;

    /**
     * Sends the answer and a bonus equal to ApiConfig.getPageLimit(). The same amount is taken
     * from the current user's points locally, e.g. 100 with a limit of 10 leaves 90. This needs a
     * logged-in user.
     */
    @Override
    protected final void fillRequest(ApiRequest request) {
        request.put("puzzle_answer", puzzleAnswer);
        request.put("puzzle_bonus", ApiConfig.getPageLimit());
        final TripUser user = app().getCurrentUser();
        user.value = app().getCurrentUser().value
                - ApiConfig.getPageLimit();
    }

    @Override
    protected final void loadData() {
        super.loadData();
        setTitleText("发个猜图");
        final TextView secret = (TextView)header.findViewById(R.id.secret_content_text);
        if (secret != null) {
            secret.setHint("输入猜图提示");
        }
        // The view is not null-checked, so the layout must contain option_timelimit.
        findViewById(R.id.option_timelimit).setVisibility(View.GONE);
        // The result is ignored here; only the publish button acts on it.
        checkPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightBottomText.setVisibility(View.VISIBLE);
    }

    /** 设置答案，最多8个字 */
    public void clickOnSetAnswer(View v) {
        ViewGroup root = headerContainer;
        // The popup is built on the first tap and reused on later ones.
        if (answerPopup != null) {
            answerPopup.showAtCenter(root);
        } else {
            answerPopup = new CommonEditPopupWindow(this);
            answerPopup.setTitle("输入答案(不超过8个字)");
            answerPopup.setMaxLength(8);
            answerPopup.setListener(new PuzzleConfirmClickListener(
                    PublishPuzzleActivity.this));
            answerPopup.showAtCenter(root);
        }

    }

    @Override
    public void onClickTitleRightButton(View v) {
        if (checkPoints()) {
            // No image means both imageId 0 and an empty imagePath; the first failing check shows
            // its toast and stops publishing.
            if (imageId == 0 && TextUtils.isEmpty(imagePath)) {
                showCustomToast("请选择底图");
            } else if (TextUtils.isEmpty(contentText.getText())) {
                showCustomToast("请输入猜图提示");
            } else if (TextUtils.isEmpty(puzzleAnswer)) {
                showCustomToast("请输入答案");
            } else {
                super.onClickTitleRightButton(v);
            }
        }
    }


}
