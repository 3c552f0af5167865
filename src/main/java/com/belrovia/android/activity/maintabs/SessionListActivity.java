/*
 * Tab that hosts a SessionListFragment and forwards card clicks, title taps, resumes and data
 * removals to it. onCreate runs initViews, initEvents and init in that order. init creates the
 * fragment and adds it to session_layout_content, so sessionFragment is set before onResume uses
 * it. A static view registered through setNewsTipsHandler serves as a new-news indicator that
 * onResume hides.
 */
package com.belrovia.android.activity.maintabs;

import android.os.Bundle;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.CardHolder;
import com.belrovia.android.view.HeaderButtonPosition;

public class SessionListActivity extends TabItemActivity {

	/**
	 * Static, so it is shared by all instances and outlives them; hideNewsTips does nothing until
	 * a view has been registered.
	 */
	private static View newsTipsView;
	
	private SessionListFragment sessionFragment;
	
	public static void hideNewsTips()
	{
		if(newsTipsView!=null)
			newsTipsView.setVisibility(View.GONE);
	}
	
	public static void setNewsTipsHandler(View tipsView)
	{
		newsTipsView = tipsView;
	}
	
	@Override
	public TripEntity2 getCard(View v)
	{
		return this.getCardByView(v);
	}
	
	@Override
	protected void init() {
		sessionFragment = new SessionListFragment();
		
		getSupportFragmentManager().beginTransaction().add(R.id.session_layout_content, sessionFragment).commit();
	}

	@Override
	protected void initEvents() {
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if(this.headerBar()!=null)
		{
			this.headerBar().setButtonVisible(HeaderButtonPosition.left, true);
			this.headerBar().setButtonVisible(HeaderButtonPosition.right, true);
			this.headerBar().setTitle("动态");
			this.headerBar().setBackgroundAlpha(255);
		}
	}
	
	@Override
	public void onClickCardMoreIcon(View v)
	{
		// The card is taken from the CardHolder tag of the nearest matching ancestor; a click
		// outside any card holder, or on a holder without a card, does nothing.
		View cardHolderView = CardBinder.findAncestorByTagClass(v, CardHolder.class);
		if(cardHolderView!=null)
		{
			CardHolder cardHolder = (CardHolder)cardHolderView.getTag();
			long targetUserId = 0;
			String targetUserName = null;
			long secondUserId = 0;
			String secondUserName = null;
			
			boolean isMine = true; // 用来确定卡片本身是否是我的，也就是决定是举报的是卡片还是此人
			
			TripEntity2 card = cardHolder.card;
			if(card==null)
				return;
			if(cardHolder.card!=null && !BaseApplication.isCurrentUser(cardHolder.card.ownerId))
			{//有可能卡片用户已经变成我们自己了
				isMine = false;
				this.app();
				// Re-checked after app(): if the owner now counts as the current user, the sender
				// is reported under fromName, otherwise the owner under toName, with isMine false
				// either way.
				if(BaseApplication.isCurrentUser(cardHolder.card.ownerId))
				{
					targetUserId = cardHolder.card.fromUserId;
					targetUserName = card.fromName;
				}
				else
				{
					targetUserId = cardHolder.card.ownerId;
					targetUserName = card.toName;
				}
			}
			else if(BaseApplication.isCurrentUser(cardHolder.card.ownerId))
			{//如果是我们当前用户的卡片,则默认是卡片理亏
				isMine = true;
				targetUserId = cardHolder.card.fromUserId;
				targetUserName = card.fromName;
			}
			
			// Any positive sender id other than the current user's becomes the second party; e.g.
			// my own card from user 9 names user 9 as both the target and the second party.
			if(0<card.fromUserId && !BaseApplication.isCurrentUser(card.fromUserId))
			{
				secondUserId = card.fromUserId;
				secondUserName = card.fromName;
			}
			report(4,card.cardId,true,targetUserId,targetUserName, isMine, secondUserId, secondUserName,card.cardId,card.ownerId);
		}
	}

	@Override
	public void onClickCommentIcon(View v) {
		TripEntity2 card = this.getCardByView(v);
		if(card!=null)
		{
			this._open_card(card);
		}
	}

	@Override
	public void onClickExComment(View v) {
		this.onClickCommentIcon(v);
	}

	@Override
	public void onClickTitleBar(View v)
	{
		if(sessionFragment!=null)
			sessionFragment.scrollToTop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sessionlist);

		initViews();
		initEvents();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming clears the news indicator and the app's heartbeat, then redraws the fragment's
		// adapter before the reload check below.
		hideNewsTips();
		
		app().clearHeartBeat();
		
		sessionFragment.notifyAdapterChanged();
		// 如果已经没有最新动态了，自动把会话列表刷新一遍
		if(app().getMessageCache().size()<=0)
		{
			sessionFragment.loadSessions(false);
		}
	}
	
	@Override
	protected void removeData(int type,long id)
	{
		super.removeData(type,id);
		sessionFragment.removeSessionById(type,id);
	}
}
