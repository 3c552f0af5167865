/*
 * Caches a card item's child views and the bound entity, so bindCard looks the views up once per
 * view and recognizes a repeat of the same entity by reference.
 */
package com.belrovia.android.util;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.MosaicImageView;

public class CardHolder {

    //实体
    public TripEntity2 card;

    //秘密内容
    public EmoticonsTextView secretContent;

    //谜题标签
    public TextView puzzleBtn;

    //马赛克图
    public MosaicImageView mosaicImage;

    //标题
    public TextView title;
    
    //理由，时刻
    public TextView reason;

    //喜欢数
    public TextView likeCount;
    public ImageView likeIcon;

    //评论数
    public TextView commentCount;
    public ImageView commentIcon;

    //其他
    public ImageView moreIcon;

    public TextView counter;
    
    //进度条
    public ProgressBar progress;

    //进度条的标注
    public TextView progressTips;

    //拍照标志
    public ImageView byCameraIcon;
    
    /**
     * bindSenderInfo creates this the first time it runs on the view; until then it is null.
     */
    public SenderHolder senderHolder = null;
    
}
