/*
 * Holds the sender-row views of a card item; bindSenderInfo looks them up once and attaches the
 * holder to the CardHolder.
 */
package com.belrovia.android.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.android.view.RoundImageView;

public final class SenderHolder {

    /**
     * 来源布局
     */
    public View fromLayout;

    /**
     * 来源头像
     */
    public RoundImageView senderAvatar;

    /**
     * 原因说明2
     */
    public TextView reasonEx;

    /**
     * 来源昵称
     */
    public TextView senderName;

    /**
     * 来源状态
     */
    public TextView senderTip;

    /**
     * 来源地点
     */
    public TextView senderLoc;

    /**
     * 来源时间
     */
    public TextView senderTime;

    /**
     * 隐藏时显示的图标
     */
    public ImageView senderIcon;
    /**
     * 动画
     */
    AnimationDrawable loadingAnim;

    /**
     * 短信按钮
     */
    public TextView sms;

    /**
     * Shown only when the bound card is joined and hidden otherwise.
     */
    public ImageView senderContract;

    /**
     * 评论布局
     */
    public View commentLayout;

    //评论气泡
    public View commentContainer1;
    /**
     * bindSenderInfo hides both comment containers whenever the card has replies and otherwise
     * leaves them as they were.
     */
    public View commentContainer2;

}
