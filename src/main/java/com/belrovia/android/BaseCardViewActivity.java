/*
 * Shows one card's detail page with a paged comment list and an input bar for posting comments
 * with emoticons. initData reads the card id from the launching intent and calls loadComments,
 * which shows a cached card, asks the server for card info when needed and requests the next
 * comment page. Replies arrive later in onServerResponse, which picks a branch by result type and
 * request tag to append a page, prepend a just-posted comment or bind the card header. The
 * comments list is the adapter's own data, so each change is followed by notifyDataSetChanged, and
 * page and cursor carry paging state between requests.
 */
package com.belrovia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.ImageBrowserActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripDetail;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.api.TripInfoHolder;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripRoute;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.ExpiringTimer;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.view.EmoteInputView;
import com.belrovia.android.view.EmoticonsEditText;
import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.LoadMoreListener;
import com.easemob.cdyy.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片详细信息页面
 *
 */

public abstract class BaseCardViewActivity extends BaseCardActivity implements
		View.OnClickListener, View.OnTouchListener, LoadMoreListener {

	protected View cardView;

	/**
	 * Read from the "cardid" intent extra (0 when absent); it is sent in every request and is part
	 * of the comment-list tag.
	 */
	protected long cardId;

	/**
	 * Last card bound by showCard; null until the cache or the server supplies one, and most
	 * handlers bail out or do nothing while it is null.
	 */
	protected TripEntity2 card;
	protected EmoticonsTextView titleEditor;
	protected ImageView emoteButton;
	protected Button sendButton;
	protected EmoticonsEditText editer;
	protected EmoteInputView emoteInput;

	protected CardCommentAdapter adapter;// 评论adapter
	// 当前页面评论起始数据行
	protected String cursor;
	// 分页加载评论
	private final int pageSize = 20;
	// 当前页面评论列表
	protected List comments = new ArrayList();
	// 当前页面评论起始页码
	protected int page = 0;
	/**
	 * Reset each time a comment page for this card arrives.
	 */
	public ExpiringTimer loadingHelper = new ExpiringTimer();
	
	@SuppressWarnings("unchecked")
	private void loadComments(long cardId, boolean isRefresh) {
		TripEntity2 card = null;
		// On a normal load the cached card is bound at once, so the header fills before any
		// network reply.
		if (!isRefresh) {
			card = mApplication.findMessage(this.cardId);
			if (null != card) {
				showCard(card);
			}
		}
		ApiClient.getInstance();
		// Offline: end the refresh with no items and send nothing.
		if (!ApiClient.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			endRefresh(true, 0);
			return;
		}
		// Card info is fetched only on a cache miss or an explicit refresh.
		if (null == card || isRefresh) {
			ApiClient.createInstance().loadCardInfo(this.cardId);
		}
		
		// Only one page request may be in flight; onServerResponse clears the loading flag when
		// the tagged reply comes back.
		if (!getListView().isLoadingMore()) {
			getListView().setLoadingMore(true);
			// An empty list always restarts paging from page 0 with a null cursor.
			if (comments.size() == 0) {
				page = 0;
				cursor = null;
			}
			ApiClient.createInstance().loadReplyComments(
					"CommentList" + cardId, this.cardId, page, cursor);
		}
	}

	private void showCard(TripEntity2 card) {
		// Comment-disabled cards lock both editor and send button; enabled cards get an empty
		// editor, which also drops any draft when onResume rebinds the card.
		editer.setEnabled(!card.isCommentDisabled());
		sendButton.setEnabled(!card.isCommentDisabled());
		if (card.isCommentDisabled()) {
			editer.setText("不可评论/回复");
		} else {
			editer.setText("");
		}

		this.card = card;
		CardBinder.bindCard(headerContainer, card, mApplication
				.getCurrentUserId(), false);
		CardBinder.bindSenderInfo(headerContainer, card, app()
				.getCurrentUserId(), false);
	}

	/**
	 * Returns null when the editor is empty, even if a title is set; otherwise the visible title
	 * is prefixed with no separator, e.g. title "Re:" and input " hi " give "Re:hi".
	 */
	private String getCommentText() {

		String inputText = editer.getText().toString().trim();
		String titleText = null;

		if (!TextUtils.isEmpty(inputText)) {
			if (titleEditor.isShown()) {
				titleText = titleEditor.getText().toString().trim();
			}
			if (TextUtils.isEmpty(titleText)) {
				titleText = inputText;
			} else {
				titleText += inputText;
			}
		}
		return titleText;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		editer.setOnTouchListener(this);
		sendButton.setOnClickListener(this);
		emoteButton.setOnClickListener(this);
		getListView().setLoadMoreListener(this);

	}

	@Override
	protected void initViews() {
		super.initViews();
		setMoreVisible(false);
		titleEditor = (EmoticonsTextView) findViewById(R.id.cardprofile_etv_editertitle);
		emoteButton = (ImageView) findViewById(R.id.cardprofile_iv_emote);
		sendButton = (Button) findViewById(R.id.cardprofile_btn_send);
		editer = (EmoticonsEditText) findViewById(R.id.cardprofile_eet_editer);
		emoteInput = (EmoteInputView) findViewById(R.id.cardprofile_eiv_input);

	}

	@Override
	public void onBackPressed() {
		// A first back press only closes an open emoticon panel.
		boolean handled = false;
		
		if (null != emoteInput && emoteInput.isShown()) {
			handled = true;
			emoteInput.setVisibility(View.GONE);
		} 

		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Checks run in order (network, login, non-empty text) and each failure toasts and stops.
		// The reply is matched by the "CommentPost" tag, and its branch in onServerResponse
		// dismisses the loading dialog.
		case R.id.cardprofile_btn_send: {
			if (!ApiClient.createInstance().isNetworkAvailable()) {
				showCustomToast(R.string.net_weak);
				break;
			}
			if (!app().isLoggedIn()) {
				showCustomToast(R.string.net_tologin);
				break;
			}
			String comment = getCommentText();
			if (TextUtils.isEmpty(comment)) {
				showCustomToast("请输入内容");
				editer.requestFocus();
				break;
			}

			showLoadingDialog("正在发布...");
			ApiRequest repeater = new ApiRequest(ApiClient.createInstance(),
					"CommentPost");
			repeater.addParam("object_type", 1L);
			repeater.addParam("object_id", cardId);
			repeater.addParam("userid", mApplication.getCurrentUserId());
			repeater.addParam("comment", comment);
			// pageIndex keeps the id of this post request.
			pageIndex = ApiClient.createInstance().nextRequestId();
			ApiClient.createInstance().loadUserTrackFlow("CommentPost",
					repeater.build(), pageIndex);

			break;
		}
		case R.id.cardprofile_iv_emote: {
			editer.requestFocus();
			// Toggle: an open panel is closed and the keyboard shown; otherwise the keyboard is
			// hidden and the panel opened.
			if (emoteInput.isShown()) {
				showEmoteInput();
			}else {
				hideSoftInput();
				emoteInput.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
	}

	@Override
	public void onClickCard(View sender) {
		
		// Target is the card owner when the current user sent the card, else the sender; a null or
		// anonymous card leaves 0 and is refused.
		long userid = 0;
		
		if (card != null && !card.isAnonymous()) {
			if (app().isCurrentUser(card.fromUserId)) {
				userid = card.ownerId;
			} else {
				userid = card.fromUserId;
			}
		}
		
		if (0 >= userid) {
			showCustomToast("该作者不可查看");
			return;
		}
				
		// With from_friend set to 1 the page just finishes instead of opening another
		// FriendSpaceActivity.
		if (1 == getIntent().getIntExtra("from_friend", 0)) {
			finish();
			return;
		}
		
		Intent intent = new Intent(this, FriendSpaceActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}

	@Override
	public TripEntity2 getCard(View view) {
		return card;
	}
	
	@Override
	protected ImageView getSaveImageView(long msgid) {
		return (ImageView) cardView.findViewById(R.id.card_image);
	}
	
	@Override
	public void onClickTitleRightButton(View sender) {
		
		getListView().setNoMoreData(false);
		// Because comments is cleared, loadComments resets cursor to null before requesting,
		// unless a page load is already running, in which case no new comment request is sent.
		page = 0;
		comments.clear();
		cursor = "";
		getListView().setAdapter(adapter);
		loadComments(cardId, true);

	}

	@Override
	public void onClickCardMoreIcon(View sender) {
	
		long userid = 0;
		String fromname = null;
		boolean anonymous = false;
		
		if (card != null) {
			
			if (!card.isAnonymous()) {
				if (app().isCurrentUser(card.fromUserId)) {
					userid = card.ownerId;
					fromname = card.toName;
				} else {
					userid = card.fromUserId;
					fromname = card.fromName;
				}
			} else if (card.isAnonymous()) {
				userid = card.ownerId;
				fromname = card.toName;
				anonymous = true;
			}
			
			boolean isMySelf = false;
			if (card != null && app().isLoggedIn()
					&& app().isCurrentUser(card.fromUserId)) {
				isMySelf = true;
			}
			
			long chatid = 0;
			// The image id is passed only when the card also has an image URL; otherwise 0.
			if (0 < card.imageId && !TextUtils.isEmpty(card.imageUrl)) {
				chatid = card.imageId;
			}
				
			report(1, cardId, isMySelf, userid, fromname, anonymous, chatid, card.content, card.nid, card.fromUserId);
		}
	}

	@Override
	public void onClickSms(View view) {
		
		if (card == null) {
			return;
		}
		
		// Chats go to the card owner; chatting with yourself is refused.
		long toUserid = card.ownerId;
		
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}
		if (!app().isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}
		if (toUserid == app().getCurrentUserId()) {
			showCustomToast(R.string.refuse);
			return;
		}

		ChatActivity.open(this, toUserid);
	}
	
	/**
	 * Despite the name, this closes the emoticon panel and shows the soft keyboard.
	 */
	private void showEmoteInput() {
		if (emoteInput.isShown()) {
			emoteInput.setVisibility(View.GONE);
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editer, 0);
	}
	
	private void hideSoftInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before listeners are attached, and initData needs both the list view
		// and the emote panel.
		setContentView(R.layout.activity_card_profile);
		initViews();
		initEvents();
		initData();
	}

	protected void initData() {
		// 初始化评论用的定义为adapter
		adapter = new CardCommentAdapter(this, mApplication, this,
				this.comments);
		getListView().setAdapter(adapter);
		emoteInput.setEditText(editer);

		this.cardId = getIntent().getLongExtra("cardid", 0);
		loadComments(cardId, false);
	}

	public void onClickCommentAvatar(View view) {
		// Assumes the card is loaded; the tapped view's tag holds the author id as a Long, and
		// anonymous cards or ids of 0 or less open nothing.
		if (!card.isAnonymous()) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof Long) {
				long userid = (Long) tag;
				if (0 < userid) {
					_open_friend(userid);	
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		
		// Id -1 is handled as the card header row; any other id indexes into comments, and entries
		// with id 0 are skipped.
		if (id != -1) {

			TripRoute entity = (TripRoute) comments.get((int) id);
			if (0 != entity.id) { // 数据是否存在
				long userid = entity.userId;
				boolean isMyself = false;
				if (app().isLoggedIn() && app().isCurrentUser(userid)) {
					isMyself = true;
				}
				report(3, entity.id, isMyself, userid, null, false, -1, null, 0, entity.userId);
			}
		} else {
			if (card != null) {
				// Cards with both an image id and URL open the image browser; others go to the
				// generic card click.
				if (0 < card.imageId && !TextUtils.isEmpty(card.imageUrl)) {
					ImageBrowserActivity.start(this, card.cardId);
				} else {
					onCardClick(v, card);	
				}	
			}
		}
	}

	@Override
	public void onLoadMore() {
		loadComments(cardId, false);
	}

	@Override
	public void onRefresh() {
		// The network check comes before clearing so that offline refreshes keep the current
		// comments.
		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			endRefresh(true, 0);
			return;
		}
		
		getListView().setNoMoreData(false);
		page = 0;
		comments.clear();
		cursor = "";
		loadComments(cardId, true);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if (card != null) {
			showCard(card);
		}
		getListView().invalidate();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripDetail) {
			TripDetail comment = (TripDetail) result;
			
			if (("CommentList" + cardId).equals(comment.getExtraMessage())) {
				
				// Only replies tagged for this card are handled. With pageSize 20, a full page of
				// 20 advances page and allows more, while 7 items or none mark the end of the
				// list.
				loadingHelper.reset();
				int count = comment.data.list.size();
				getListView().setLoadingMore(false);
				endRefresh(false, count);
				
				if (count > 0) {
					cursor = comment.data.token;
					// A zero seatCount replaces the list instead of appending to it.
					if (comment.seatCount == 0) {
						comments.clear();
					}
					comments.addAll(comment.data.list);
					adapter.notifyDataSetChanged();
					page++;
					if (count < pageSize) {
						getListView().setNoMoreData(true);
					}
				} else {
					getListView().setNoMoreData(true);
				}
			}
		} else if (result instanceof TripRequestResult) {
			TripRequestResult repeat = (TripRequestResult) result;
			if (repeat.getExtraMessage().equals("CommentPost")) {
				dismissLoadingDialog();
				if (repeat.isSuccess()) {
					// The new comment is built locally from the returned id and the current user
					// and put at the top; its text is read before the editor is cleared below, or
					// it would be empty.
					TripRoute entity = new TripRoute(
							ApiClient.createInstance());
					entity.id = repeat.getResult();
					entity.userId = app()
							.getCurrentUserId();
					entity.content = getCommentText();
					entity.name = mApplication.getCurrentUser().nickName;
                    if (!card.isAnonymous()) {
						entity.avatar = mApplication
								.getCurrentUser().avatarUrl;
					}
					entity.time = TimeUtils.nowDateTime();
					comments.add(0, entity);
					adapter.notifyDataSetChanged();
					titleEditor.setText(null);
					titleEditor.setVisibility(View.GONE);
					editer.setText(null);
					emoteInput.setVisibility(View.GONE);
					hideSoftInput();
				}

				// A server message wins; the generic failure toast shows only when there is none.
				if (!TextUtils.isEmpty(repeat.getMsg())) {
					showCustomToast(repeat.getMsg());
				} else if (!repeat.isSuccess()) {
					showCustomToast("发布失败 ");
				}
			}
		} else if (result instanceof TripInfoHolder) {
			TripInfoHolder cardResule = (TripInfoHolder) result;
			if (cardResule != null && cardResule.isSuccess()
					&& null != cardResule.card) {
				showCard(cardResule.card);
			} else {
				showCustomToast("没有数据...");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.cardprofile_eet_editer: {
			showEmoteInput();
			break;
		}
		}
		// Returning false lets the editor still handle the touch itself (focus, cursor).
		return false;
	}
	
	// 删除卡片评论
	@Override
	protected void removeData(int requestCode, long id) {
		super.removeData(requestCode, id);

		TripRoute removeObject = null;

		for (int i = 0; i < comments.size(); i++) {
			TripRoute item = (TripRoute) comments.get(i);
			if (item.id == id) {
				removeObject = item;
				break;
			}
		}
		if (null != removeObject) {
			comments.remove(removeObject);
			adapter.notifyDataSetChanged();
		}
		
	}
}
