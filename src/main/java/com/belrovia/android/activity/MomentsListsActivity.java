/*
 * Opens the inherited moments list screen as its own activity, with a static start helper that
 * passes two string extras. After the parent builds its views, it customises the header bar, and
 * back navigation simply finishes the activity.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.maintabs.MomentsListActivity;
import com.belrovia.android.view.HeaderButtonPosition;

public class MomentsListsActivity extends MomentsListActivity {
    /**
     * 进入动态列表
     */
    public static void start(Context ctx, String uid, String pts) {
        // uid and pts are stored as extras under commandParam1Key and commandParam2Key for the
        // launched activity to read.
        Intent intent = new Intent(ctx, MomentsListsActivity.class);
        intent.putExtra(ExtraKeys.commandParam1Key, uid);
        intent.putExtra(ExtraKeys.commandParam2Key, pts);
        ctx.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The parent runs first so header customisation is applied after its setup; the header is
        // configured only when headerBar() is non-null.
        super.initViews();
        if (headerBar() != null) {
            headerBar().setTitle((CharSequence) "\u52a8\u6001");
            headerBar().setButtonVisible(HeaderButtonPosition.left, true);
            headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.moment_praise_add);
            headerBar().findView(R.id.nav_left_btn).setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of using the inherited back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
