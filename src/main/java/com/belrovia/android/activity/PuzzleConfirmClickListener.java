package com.belrovia.android.activity;

import com.belrovia.android.ClickCallback;

/**确认猜图答案*/
final class PuzzleConfirmClickListener implements ClickCallback {

    final PublishPuzzleActivity activity;

    PuzzleConfirmClickListener(PublishPuzzleActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the typed answer for the request and shows it in the card's corner.
     */
    @Override
    public void onClick() {
        activity.puzzleAnswer = activity.answerPopup.getText();
        activity.rightBottomText.setText(activity.puzzleAnswer);
        activity.answerPopup.dismiss();
    }
}
