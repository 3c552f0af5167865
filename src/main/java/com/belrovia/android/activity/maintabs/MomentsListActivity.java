/*
 * Shows a list of moments: the whole feed when no user id is given, or one user's personal space
 * otherwise, with swipe refresh and a load-more footer. onCreate first shows any cached list from
 * TripCacheManager and otherwise shows a loading dialog. onResume starts a new load whenever the
 * minute-of-hour has changed since the last resume. Server results come back through
 * onServerResponse: list results are merged into the shared moments list, delete results remove an
 * entry, and post and update results patch praise fields. Each of these routes ends in
 * refreshAdapter.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.MomentAddActivity;
import com.belrovia.android.adapter.MomentsAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.MomentListResult;
import com.belrovia.android.api.MomentPostResult;
import com.belrovia.android.api.MomentUpdateResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripTextResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HeaderButtonPosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MomentsListActivity extends TabItemActivity implements AdapterView.OnItemClickListener{

	SwipeRefreshLayout swipeLayout;

	private ListView listView;

	/**
	 * Parsed from the extra message of a list result.
	 */
	int totalCount = 0;
	/**
	 * A blank id means the whole feed; both fields are filled from the start extras in initViews.
	 */
	String userId = "";
	String userName = "";

	private MomentsAdapter adapter;
    private LinearLayout loadMoreLayout;
    private Button loadMoreButton;
    private TextView loadMoreText;

	/**
	 * Stays null until the first append; the adapter is pointed at whichever list object this
	 * field currently holds.
	 */
	private List moments = null;
	/**
	 * Starts at -1, outside the 0 to 59 range, so the first resume always loads.
	 */
	private int lastMinute = -1;
	Handler handler = new MomentsHandler( this );

	final void loadMoments() {
		TripCacheManager.getInstance();
		TripCacheManager.saveTripPointEntry(0, userId, userName );
	}

	/**
	 * Both extras are read back in initViews.
	 */
	public static void start(Context context, String uid, String userName) {
		Intent intent = new Intent(context, MomentsListActivity.class);
		intent.putExtra( ExtraKeys.commandParam1Key , uid);
		intent.putExtra( ExtraKeys.commandParam2Key , userName);
		context.startActivity(intent);
	}

	private void updateHeaderTitle( TripUser tripUser ) {
		// The "个人空间" title is replaced only for a user marked private.
		if( tripUser != null && tripUser.isPrivate() ) {
			headerBar().setTitle( tripUser.getNickNameOrEmpty() + "的动态" );
		}
	}

	/**
	 * Updates only the first moment whose id matches, and refreshes even when none matches;
	 * momentId must be non-null.
	 */
	private void updateMomentPraise( String momentId, int goodStatus, int goodCount, int lastPraisedUserId ) {
		if( moments != null ) {
			for(int i=0; i<moments.size(); i++)
			{
				if (momentId.equals(((MomentEntity) (moments.get(i))).id))
				{
					((MomentEntity) (moments.get(i))).goodCount = goodCount;
					((MomentEntity) (moments.get(i))).goodStatus = goodStatus;
					((MomentEntity) (moments.get(i))).lastPraisedUserId = lastPraisedUserId;
					break;
				}
			}
			refreshAdapter();
		}
	}

	private void appendMoments( List mList , boolean newList, boolean isMore, int totalNumber ){
		if( moments == null )
			moments = new ArrayList();

		if (mList != null) {
			for(int i=0; i<mList.size(); i++) {
				// content2 keeps the full text, and content is cut to 115 characters. For example,
				// a 200-character text becomes its first 112 characters plus "...", while a text
				// of exactly 115 characters is kept whole.
				String actuallyContent = ((MomentEntity)mList.get(i)).content;
				((MomentEntity)mList.get(i)).content2 = actuallyContent;
				if (actuallyContent != null) {
					int maxLength = 115;
					if (maxLength < actuallyContent.length()) {
						((MomentEntity)mList.get(i)).content = actuallyContent.substring(0, maxLength-3) + "...";
					} else {
						((MomentEntity)mList.get(i)).content = actuallyContent;
					}
				}
			}

			// A first page replaces the list; later pages add only entries that the list does not
			// already contain, using equals.
			if( newList )
				moments = mList;
			else{
				for (int i = 0; i < mList.size(); i++) {
					MomentEntity moment = (MomentEntity) mList.get(i);
					if (!moments.contains(moment)) {
						moments.add(moment);
					}
				}
			}
		}
		else if( newList ){
			moments = new ArrayList();
		}

		if( moments != null ) {
            // On the last page the button is disabled; with more than 10 moments the footer shows
            // the no-more-data text, otherwise it is hidden. Other pages re-enable the button with
            // the load-more text.
            if( isMore ) {
                loadMoreButton.setClickable(false);
                if (10 < moments.size()) {
                    loadMoreButton.setText(R.string.load_more_no_data);
                    showCtrl( loadMoreLayout, true );
                } else {
                    showCtrl( loadMoreLayout, false );
                }
            } else {
                loadMoreButton.setClickable(true);
                loadMoreButton.setText(R.string.load_more_string);
                showCtrl(loadMoreLayout, true);
            }

            if( moments.size() > 0 ) {
                // Shows the loaded count against the total, for example "20 / 57"; the text is
                // left unchanged when the list is empty.
                loadMoreText.setText(moments.size() + " / " + totalNumber);
            }
        }

		refreshAdapter();
	}

	/**
	 * The adapter is created on the first call; later calls pass the list again because
	 * appendMoments may have replaced it with a new object.
	 */
	private void refreshAdapter(){
		if( moments != null ) {
			if (null == adapter) {
				adapter = new MomentsAdapter(MomentsListActivity.this, moments);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(moments);
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void initViews() {
		super.initViews();
		Intent intent = getIntent();
		if(intent != null){
			userId = intent.getStringExtra(ExtraKeys.commandParam1Key);
			userName = intent.getStringExtra(ExtraKeys.commandParam2Key);
		}
		if( headerBar() != null )
		{
			// Three header cases: the feed (no back button, add button), your own space (back and
			// add buttons), or another user's space (back button only).
			if( AppUtils.isBlank( userId ) ) {
				headerBar().setTitle("动态");
				headerBar().setButtonVisible(HeaderButtonPosition.left, false);
				headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.moment_praise_add);
			}
			else {
				headerBar().setTitle("个人空间");
				UserManager.getInstance();
				updateHeaderTitle( UserManager.getUserById(userId) );
				headerBar().setButtonVisible(HeaderButtonPosition.left, true);
				app();
				if( BaseApplication.isCurrentUserId( userId ) ) {
					headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.moment_praise_add);
				} else {
					headerBar().setButtonVisible(HeaderButtonPosition.left, true);
					headerBar().setButtonVisible(HeaderButtonPosition.right, false);
				}
			}
		}

		listView = (ListView)findViewById(R.id.lv_moment_list);

        LinearLayout loadMoreView = (LinearLayout) LayoutInflater.from(this)
                .inflate( R.layout.footerview_momt_load_more, null );
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.lin_LoadMore);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.btn_LoadMore);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_LoadMore);

        loadMoreButton.setOnClickListener(new MomentsClickListener(this));
		swipeLayout= (SwipeRefreshLayout) findViewById( R.id.swipe_layout_moment );
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
			android.R.color.holo_orange_light,android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new MomentsRefreshListener(this));
		// The footer is added here, before refreshAdapter first calls setAdapter, an order that
		// ListView on older Android versions requires.
		listView.addFooterView(loadMoreView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
        // The feed tab keeps the default back handling; a personal space simply closes.
        if( AppUtils.isBlank( userId ) )
            super.onBackPressed();
        else
            finish();
	}

	@Override
	public void onClickTitleLeftButton(View v) {
		finish();
	}

	@Override
	public void onClickTitleRightButton(View v) {
		MomentAddActivity.start(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moments_list);
		initViews();
		// Cached moments are shown at once as a first page, with their own size as the total.
		List mList  = TripCacheManager.getInstance().getMomentList( userId,  userName);
		if( mList  != null )
			appendMoments( mList ,true,false, mList.size() );
		else
			showLoadingDialog();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		MomentEntity momentEntity = (MomentEntity)parent.getItemAtPosition(position);
		// The footer has no data object, so clicking it returns null and is skipped here.
		if ( momentEntity != null && momentEntity.iCmd != null ) {
			BaseActivity.emMsgCmdHandler( this, momentEntity.iCmd );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the minute-of-hour is compared: resuming at 10:05 and again at 11:05 does not
		// reload, but 10:05 and then 10:06 does.
		int thisMinute = new Date().getMinutes();
		if( lastMinute != thisMinute ) {
			loadMoments();
		}
		lastMinute = thisMinute;
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);

		if( result instanceof MomentListResult) {
			MomentListResult apiResult = (MomentListResult) result;
			dismissLoadingDialog();
			// Only results for this list's own user (none, 0 or blank: the whole feed) are applied.
			if( apiResult .isSuccess() && IdParser.parseIntSafe( apiResult.userId ) == IdParser.parseIntSafe( userId ) ){
				String retMessage = apiResult.getExtraMessage();
				// totalCount comes from the extra message, while the footer text uses
				// apiResult.total.
				totalCount = IdParser.parseIntSafe( retMessage );
				appendMoments( apiResult.moments, apiResult.isFirstPage, apiResult.isLastPage, apiResult.total );
				runOnUiThread(new MomentsLoadRunnable(this));
			}
		} else if( result instanceof TripTextResult) {
			TripTextResult apiResult = (TripTextResult) result;
			dismissLoadingDialog();
			// A successful text result removes the first moment whose id matches the returned one.
			if( apiResult.isSuccess() ){
				String momentId = apiResult.momentId;
				if( moments != null ) {
					for(int i=0; i<moments.size(); i++)
					{
						if (momentId.equals(((MomentEntity) (moments.get(i))).id))
						{
							moments.remove(i);
							break;
						}
					}
					refreshAdapter();
				}
			}
			showResMsg(apiResult,"删除成功",apiResult.getMsg());
		} else if( result instanceof MomentPostResult) {
			// Post and update results are handled the same way: the returned moment's praise
			// fields patch the listed copy.
			MomentPostResult apiResult = (MomentPostResult) result;
			if( apiResult.isSuccess() ){
				MomentEntity tripMoment = apiResult.moment;
				if( tripMoment != null ) {
					updateMomentPraise( tripMoment.id, tripMoment.goodStatus, tripMoment.goodCount, tripMoment.lastPraisedUserId );
				}
			}
		} else if( result instanceof MomentUpdateResult) {
			MomentUpdateResult apiResult = (MomentUpdateResult) result;
			if( apiResult.isSuccess() ){
				MomentEntity tripMoment = apiResult.moment;
				if( tripMoment != null ) {
					updateMomentPraise( tripMoment.id, tripMoment.goodStatus, tripMoment.goodCount, tripMoment.lastPraisedUserId );
				}
			}
		} else if( result instanceof TripAccountResponse ) {
			TripAccountResponse tripAccountResponse = (TripAccountResponse) result;
			// The title is updated only when the account belongs to the user whose space is shown.
			if( tripAccountResponse.isSuccess() && !AppUtils.isBlank( userId ) && userId.equals("" + tripAccountResponse.account.userId) )
				updateHeaderTitle( tripAccountResponse.account );
		}
	}
}
