/*
 * Backs a list of moments. getView picks a layout from each MomentEntity's style, fills a
 * MomentViewHolder with the row's widgets, and binds the author, picture, counts, praise and
 * latest reply. Items styled listHorizontal use the horizontal layout and are bound inline in
 * getView. Every other item, including a null one, goes through bindMomentView with the vertical
 * layout. Both paths end in bindMomentDetails, which fills the shared parts and gives each
 * clickable area its own listener object holding this adapter. ToggleClickListener edits moments
 * in the shared item list in place.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class MomentsAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can start activities and show dialogs with it.
     * DeleteConfirmListener needs it to be a BaseActivity.
     */
    Context context;
    /**
     * Raw list of MomentEntity. It must not be null, since getCount calls size on it, and
     * ToggleClickListener writes into its elements.
     */
    List items;
    private LayoutInflater inflater;

    public MomentsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The inflater is created once from the given context and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Binds a vertical row. The holder is built from the view's widgets and stored as its tag,
     * unless the view already carries one.
     */
    private View bindMomentView(int position, View convertView) {
        MomentViewHolder holder = (MomentViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MomentViewHolder();

            holder.goodLayout = (LinearLayout) convertView
                    .findViewById(R.id.lin_moments_good);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.lin_delete);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_lin);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.goos_lin);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image);
            holder.momentImage = (ImageView) convertView.findViewById(R.id.iv_moment_img);
            holder.goodIcon = (ImageView) convertView
                    .findViewById(R.id.iv_moments_good);
            holder.replyAvatarImage = (ImageView) convertView
                    .findViewById(R.id.conmnet_title_pic);
            holder.goodCountView = (TextView) convertView
                    .findViewById(R.id.tv_moment_good_num);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.goods_nums_pic);
            holder.commentCountView = (TextView) convertView
                    .findViewById(R.id.tv_moment_conment);
            holder.praisedAvatarImage = (ImageView) convertView.findViewById(R.id.goods_pic_id);
            holder.topDivider = convertView.findViewById(R.id.v_topdivider);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.tipLayout = (LinearLayout) convertView.findViewById(R.id.ll_tip);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.replyTimeView = (TextView) convertView.findViewById(R.id.conment_time);
            holder.replyNameView = (TextView) convertView.findViewById(R.id.conmnet_name);
            holder.replyContentView = (TextView) convertView
                    .findViewById(R.id.conmnet_contexts);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.toggleView = (TextView) convertView.findViewById(R.id.tv_toggle);
            holder.commentClickLayout = (LinearLayout) convertView
                    .findViewById(R.id.rel_moments_conment);
            holder.goodClickLayout = (LinearLayout) convertView
                    .findViewById(R.id.rel_moments_good);
            holder.refContentView = (TextView) convertView.findViewById(R.id.tv_ref_content);

            convertView.setTag(holder);
        }

        // A null element leaves every widget as inflated; only the divider visibility is set.
        MomentEntity entity = (MomentEntity) items.get(position);
        // The first row hides the divider above it, and every later row shows it.
        if (position == 0) {
            BaseActivity.showCtrl(holder.topDivider, false);
        } else {
            BaseActivity.showCtrl(holder.topDivider, true);
        }

        if (entity != null) {
            // A non-blank tip shows both the text and its container. A blank tip hides only the
            // container.
            if (!AppUtils.isBlank(entity.tip)) {
                holder.tipView.setText(entity.tip);
                BaseActivity.showCtrl(holder.tipView, true);
                BaseActivity.showCtrl(holder.tipLayout, true);
            } else {
                BaseActivity.showCtrl(holder.tipLayout, false);
            }

            // Without an image URL the picture is hidden. The full-width sizing below runs either
            // way.
            if (!AppUtils.isBlank(entity.imageUrl)) {
                BaseActivity.showCtrl(holder.momentImage, true);
                ApiClient.getInstance().showImage(entity.imageUrl, holder.momentImage,
                        R.drawable.before_load_img, R.drawable.before_load_img);

            } else {
                BaseActivity.showCtrl(holder.momentImage, false);
            }

            AppUtils.setFullWidthImage(context, holder.momentImage);

            // An author unknown to UserManager leaves the avatar and name as inflated, and user
            // stays null for bindMomentDetails.
            TripUser user = UserManager.getInstance().getUser(entity.userId);
            if (user != null) {
                ApiClient.getInstance().showImage(user.avatarUrl, holder.avatarImage,
                        R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
                holder.nameView.setText(user.getDisplayName());
            }
            holder.timeView.setText(TimeUtils.formatShortTime(entity.createDate));
            holder.contentView.setText(entity.content);

            // This path always passes listVertical, so the picture here always gets an
            // ImageClickListener.
            bindMomentDetails(holder, entity, user, position, "listVertical");
        }
        return convertView;
    }

    /**
     * Fills the parts both layouts share and wires their listeners; style only decides whether the
     * picture is clickable. The horizontal layout never looks up toggleView or tipLayout, so those
     * holder fields are null there and the null checks at the end skip them.
     */
    private void bindMomentDetails(final MomentViewHolder holder,
            final MomentEntity entity, TripUser user, final int position,
            String style) {
        // Counts are concatenated into strings because a bare int passed to setText is treated as
        // a resource id.
        holder.goodCountView.setText(entity.goodCount + "");
        holder.commentCountView.setText(entity.commCount + "");

        // The praise strip shows only for a positive count, which is followed by a fixed label, so
        // 3 becomes "3人点赞".
        if (entity.goodCount > 0) {
            BaseActivity.showCtrl(holder.praiseLayout, true);
            holder.praiseCountView.setText(entity.goodCount + "人点赞");
        } else {
            BaseActivity.showCtrl(holder.praiseLayout, false);
        }

        // goodStatus 1 picks the _p icon and any other value the _g icon, the same test
        // GoodClickListener uses to pick its action.
        if (1 == entity.goodStatus) {
            holder.goodIcon.setBackgroundResource(R.drawable.moments_good_icon_p); // 点赞
        } else {
            holder.goodIcon.setBackgroundResource(R.drawable.moments_good_icon_g);
        }

        // The last praiser's avatar and listener are set only when UserManager knows that user.
        // Otherwise the view keeps its inflated image and gets no listener.
        TripUser praisedUser = UserManager.getInstance().getUser(
                entity.lastPraisedUserId);
        if (praisedUser != null) {
            ApiClient.getInstance().showImage(praisedUser.avatarUrl, holder.praisedAvatarImage,
                    R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
            holder.praisedAvatarImage.setOnClickListener(new LastPraisedClickListener(this, entity));
        }

        // The reply block shows only when there is a latest reply whose author UserManager knows.
        // With an unknown author the whole block is hidden rather than half filled.
        if (entity.lastReplyItem != null) {
            BaseActivity.showCtrl(holder.replyLayout, true);
            TripUser replyUser = UserManager.getInstance().getUser(
                    entity.lastReplyItem.userId);
            if (replyUser != null) {
                ApiClient.getInstance().showImage(replyUser.avatarUrl, holder.replyAvatarImage,
                        R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
                holder.replyAvatarImage.setOnClickListener(new LastReplyClickListener(this, entity));

                holder.replyTimeView.setText(TimeUtils
                        .formatShortTime(entity.lastReplyItem.createDate));
                holder.replyNameView.setText(replyUser.getDisplayName());

                holder.replyContentView.setText(entity.lastReplyItem.content);

                // The quoted text under the reply appears only when refContent is not blank.
                if (!AppUtils.isBlank(entity.lastReplyItem.refContent)) {
                    holder.refContentView.setText(entity.lastReplyItem.refContent);
                    BaseActivity.showCtrl(holder.refContentView, true);
                } else {
                    BaseActivity.showCtrl(holder.refContentView, false);
                }
            } else {
                BaseActivity.showCtrl(holder.replyLayout, false);
            }
        } else {
            BaseActivity.showCtrl(holder.replyLayout, false);
        }

        // Only the signed-in user's own moments show the delete control. With an unknown author
        // its inflated visibility stays, though a DeleteClickListener is still attached below.
        if (user != null) {
            if (BaseApplication.getInstance().isCurrentUser(user.userId)) {
                BaseActivity.showCtrl(holder.deleteLayout, true);
            } else {
                BaseActivity.showCtrl(holder.deleteLayout, false);
            }

        }
        // Attached even when user is null; AvatarClickListener then ignores the tap.
        holder.avatarImage.setOnClickListener(new AvatarClickListener(this, user));

        if ("listVertical".equals(style)) {
            holder.momentImage.setOnClickListener(new ImageClickListener(this, entity));
        }

        // The id is read once and captured by the good and comment listeners, so both act on the
        // moment this row was bound to.
        final String id = entity.id;
        holder.goodClickLayout.setOnClickListener(new GoodClickListener(this, entity, id));

        holder.commentClickLayout.setOnClickListener(new CommentClickListener(this, id));

        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, entity));

        // The toggle is wired only when the layout has a toggle view and the moment carries both
        // texts. The horizontal layout has no toggle view.
        if (holder.toggleView != null && entity.content != null && entity.content2 != null) {
            toggleContent(holder, entity);
            holder.toggleView.setOnClickListener(new ToggleClickListener(this, entity, position, holder));
        }

        // tipLayout is null in the horizontal layout, so only vertical rows get a command
        // listener.
        if (holder.tipLayout != null) {
            holder.tipLayout.setOnClickListener(new CmdClickListener(this, entity));
        }
    }

    /**
     * Sets the toggle label by comparing text lengths. Equal lengths hide it, a shorter current
     * text shows desc_spread, and a longer one shows desc_shrinkup. For example, content of 40
     * characters against content2 of 120 shows desc_spread; after ToggleClickListener swaps them,
     * 120 against 40 shows desc_shrinkup. Both texts must be non-null.
     */
    static void toggleContent(MomentViewHolder holder, MomentEntity entity) {
        int len1 = entity.content.length();
        int len2 = entity.content2.length();
        if (len1 == len2) {
            BaseActivity.showCtrl(holder.toggleView, false);
        } else {
            if (len1 < len2) {
                holder.toggleView.setText(R.string.desc_spread);
            } else {
                holder.toggleView.setText(R.string.desc_shrinkup);
            }
            BaseActivity.showCtrl(holder.toggleView, true);
        }
    }

    /**
     * Replaces only the list reference. This method does not redraw the list, so callers must
     * notify the adapter themselves.
     */
    public final void setItems(List momentList) {
        this.items = momentList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot rather than its moment when
        // the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used. Every call inflates a new row, so each bind starts from the
        // layout's default visibility and listeners.
        View view = null;
        MomentEntity entity = (MomentEntity) items.get(position);
        // Only an exact listHorizontal style selects the horizontal layout. listVertical, any
        // other style and a null item all fall to the vertical layout.
        if (entity != null && "listHorizontal".equals(entity.style)) {
            view = inflater.inflate(R.layout.row_moments_list_item_h, null);
            MomentViewHolder holder = (MomentViewHolder) view.getTag();

            if (holder == null) {
                holder = new MomentViewHolder();

                holder.goodLayout = (LinearLayout) view
                        .findViewById(R.id.lin_moments_good);
                holder.deleteLayout = (LinearLayout) view.findViewById(R.id.lin_delete);
                holder.replyLayout = (LinearLayout) view.findViewById(R.id.reply_lin);
                holder.praiseLayout = (LinearLayout) view.findViewById(R.id.goos_lin);
                holder.avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
                holder.momentImage = (ImageView) view.findViewById(R.id.iv_moment_img);
                holder.praisedAvatarImage = (ImageView) view.findViewById(R.id.goods_pic_id);
                holder.goodIcon = (ImageView) view
                        .findViewById(R.id.iv_moments_good);
                holder.replyAvatarImage = (ImageView) view
                        .findViewById(R.id.conmnet_title_pic);
                holder.goodCountView = (TextView) view
                        .findViewById(R.id.tv_moment_good_num);
                // In this layout the comment count uses tv_moment_good_conment, not the vertical
                // layout's tv_moment_conment.
                holder.commentCountView = (TextView) view
                        .findViewById(R.id.tv_moment_good_conment);
                holder.topDivider = view.findViewById(R.id.v_topdivider);
                holder.tagView = (TextView) view.findViewById(R.id.tv_tag);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.contentView = (TextView) view.findViewById(R.id.tv_content);
                holder.praiseCountView = (TextView) view.findViewById(R.id.goods_nums_pic);
                holder.replyTimeView = (TextView) view.findViewById(R.id.conment_time);
                holder.replyNameView = (TextView) view.findViewById(R.id.conmnet_name);
                holder.replyContentView = (TextView) view
                        .findViewById(R.id.conmnet_contexts);
                holder.commentClickLayout = (LinearLayout) view
                        .findViewById(R.id.rel_moments_conment);
                holder.goodClickLayout = (LinearLayout) view
                        .findViewById(R.id.rel_moments_good);
                holder.refContentView = (TextView) view.findViewById(R.id.tv_ref_content);

                view.setTag(holder);
            }

            // The same element as entity, read again from items.
            MomentEntity moment = (MomentEntity) items.get(position);

            if (position == 0) {
                BaseActivity.showCtrl(holder.topDivider, false);
            } else {
                BaseActivity.showCtrl(holder.topDivider, true);
            }

            if (moment != null) {
                // Unlike the vertical path, a blank URL leaves the picture visible with its
                // inflated content.
                if (!AppUtils.isBlank(moment.imageUrl)) {
                    ApiClient.getInstance().showImage(moment.imageUrl,
                            holder.momentImage, R.drawable.before_load_img,
                            R.drawable.before_load_img);
                }

                TripUser user = UserManager.getInstance().getUser(
                        moment.userId);
                if (user != null) {
                    ApiClient.getInstance().showImage(user.avatarUrl, holder.avatarImage,
                            R.drawable.ic_noavatar_s,
                            R.drawable.ic_noavatar_s);
                    holder.nameView.setText(user.getDisplayName());
                }

                // tagView exists only in this layout; the vertical path never sets it.
                holder.tagView.setText(moment.tag);
                holder.contentView.setText(moment.content);

                holder.timeView.setText(TimeUtils
                        .formatShortTime(moment.createDate));

                // Passing listHorizontal means the picture gets no ImageClickListener.
                bindMomentDetails(holder, moment, user, position,
                        "listHorizontal");
            }
        } else if (entity != null && "listVertical".equals(entity.style)) {
            view = inflater.inflate(R.layout.row_moments_list_item_v, null);
            bindMomentView(position, view);
        } else {
            // Same work as the listVertical branch, so unknown styles render as vertical rows.
            view = inflater.inflate(R.layout.row_moments_list_item_v, null);
            bindMomentView(position, view);
        }

        return view;
    }
}
