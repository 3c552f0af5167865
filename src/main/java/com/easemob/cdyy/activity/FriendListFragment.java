/*
 * Shows the friends held in the shared FriendCache in a pull-to-refresh list with a search box
 * that filters the adapter. Tapping a row opens ChatActivity for that user. A pull-to-refresh
 * clears the cache and requests the profile again, and the owning activity later calls onLoadEnd
 * and refresh when the response arrives. Views are bound only in onActivityCreated, so the methods
 * that touch listView or adapter rely on that having run.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseFragment;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.FriendCache;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;
import com.easemob.cdyy.adapter.FriendListAdapter;

import java.util.List;

/**
 * 联系人列表页
 * 
 */
public class FriendListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CancelListener,LoadMoreListener,RefreshListener {

	FriendListAdapter adapter;
	public RelativeLayout errorItem;
	public TextView errorText;

	private CardRefreshListView listView;
	// InputMethodManager
	InputMethodManager inputMethodManager;
	EditText query;
	ImageButton clearSearch;
	private boolean hidden;

	/**
	 * Gives the adapter the cache's friend list once, at setup. Later refreshes only notify the
	 * adapter and never pass it a new list.
	 */
	private List friendList() {
		return FriendCache.getInstance().getFriends();
	}

	private void sortUserByLastChatTime(List contactList) {
	}

	
	/**
	 * Asks the server for the profile only while the cache holds no friends, so a page entered
	 * with cached friends sends no request.
	 */
	@Override
	public void init() {
		// 每次进入页面时候,联系人数
		if (FriendCache.getInstance().getFriendCount() == 0) {
			ApiClient.getInstance().loadUserProfile("" + app().getCurrentUserId());
		}
	}

	@Override
	protected void initEvents() {
		// listView is bound only in onActivityCreated, so an earlier call does nothing. Load-more
		// is switched off here, and onLoadMore is empty.
		if( listView != null ){
			listView.disableLoadMore();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			listView.setRefreshListener(this);
			listView.setScrollInfo(this);
			listView.setLoadMoreListener(this);
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) getView().findViewById(
				R.id.rl_error_item);
		errorText = (TextView) errorItem
				.findViewById(R.id.tv_connect_errormsg);
		listView = (CardRefreshListView) getView().findViewById(R.id.list);
		// 获取用户的联系人列表
		adapter = new FriendListAdapter(getActivity(), 1, friendList());
		// 设置adapter
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Hides the soft keyboard on any touch unless the window's soft input mode is
				// exactly STATE_HIDDEN. Returning false leaves the touch to the list for scrolling
				// and clicks.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		// 搜索框
		query = (EditText) getView().findViewById(R.id.query);
		// 搜索框中清除button
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit re-filters the adapter. Clearing through the button below also lands
				// here with empty text, which resets the filter and hides the button. INVISIBLE
				// keeps the button's space in the layout.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				query.getText().clear();

			}
		});

		initEvents();
	}

	@Override
	public void onCancel() {
		listView.onRefreshComplete();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_friend_list, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Kept so that onResume skips the redraw while the fragment is hidden; showing it again
		// redraws at once.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up by the row id cast to int. A null result opens nothing; otherwise
		// the chat starts with the user's id under the userId extra.
		TripUser user = adapter.getItem((int) id);
		if (user != null) {
			// 进入聊天页面
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// it is single chat
			intent.putExtra("userId", user.userId);
			startActivity(intent);
		}
	}

	/**
	 * Called by the activity once a sync response arrives, whether or not it succeeded, to stop
	 * both the pull-to-refresh and load-more indicators.
	 */
	public void onLoadEnd() {
		listView.onRefreshComplete();
		listView.setLoadingMore(false);
	}

	@Override
	public void onLoadMore() {
	}

	public void onManualRefresh() {
		listView.startRefreshing();
	}
	
	@Override
	public void onRefresh() {
		// Clears the cache before asking the server again. The activity's onServerResponse ends
		// the spinner and redraws on success.
		FriendCache.getInstance().clear();
		ApiClient.getInstance().loadUserProfile("" + app().getCurrentUserId());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards scroll events to the refresh list view only while the fragment is attached to
		// an activity.
		if (getActivity() != null && isAdded()) {
			listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	
}
