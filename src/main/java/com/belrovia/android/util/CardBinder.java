/*
 * Fills a card list item's views from a TripEntity2 and caches the child-view lookups in holders
 * stored as view tags. bindCard must run first on a view: it creates the CardHolder, binds
 * content, colors and image, and records the bound entity. bindSenderInfo then reads that holder
 * from the tag and lazily adds a SenderHolder for the sender row. bindLikeState redraws only the
 * like count and icon from the entity the holder recorded. Card backgrounds come from a fixed
 * table of fifteen drawables indexed through randomIndex or resIdAt, and label styles map to
 * button backgrounds through buttonBackgroundFor.
 */
package com.belrovia.android.util;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.MosaicImageView;
import com.belrovia.android.view.RoundImageView;

import java.util.Random;

public final class CardBinder {
	
    /**
     * Fifteen card backgrounds; bindCard parses card.textBg as an index into this table and
     * resolves it through resIdAt.
     */
    private static int[] imageResIds = new int[] {
    	R.drawable.cardbg_00, R.drawable.cardbg_01, R.drawable.cardbg_02, R.drawable.cardbg_03,
    	R.drawable.cardbg_04, R.drawable.cardbg_05, R.drawable.cardbg_06, R.drawable.cardbg_07,
    	R.drawable.cardbg_08, R.drawable.cardbg_09, R.drawable.cardbg_10, R.drawable.cardbg_11,
    	R.drawable.cardbg_12, R.drawable.cardbg_13, R.drawable.cardbg_14
    };

    //----------------------------------------------------------------------
    //图片
    
    public static int randomIndex() {
    	// A fresh Random is made on each call, and nextInt(15) yields 0 through 14, always a valid
    	// index into imageResIds.
    	final Random rnd = new Random();
    	final int index = rnd.nextInt( imageResIds.length );
    	if ( 0 > index || imageResIds.length <= index ) {
    		return 3;
    	}
		return index;
    }
    
    /**
     * Maps any int to a table resource. In-range indexes pass through and others are reduced
     * modulo 15. Java's remainder keeps the sign, so a negative index stays negative and ends at
     * index 3. For example, 20 gives 5 and -15 gives 0, while -17 gives -2, then -2 % 14 is still
     * -2, so cardbg_03 is returned.
     */
    public static int resIdAt( int index ) {
    	if ( index < 0 || index > imageResIds.length - 1 ) {
        	index %= imageResIds.length;
        	if ( index < 0 || index > imageResIds.length - 1 ) {
        		index %= ( imageResIds.length - 1 );
            	if ( index < 0 || index > imageResIds.length - 1 ) {
            		index = 3;
            	}
        	}
    	}
        return imageResIds[ index ];
    }
    
    //----------------------------------------------------------------------
    //
    //  卡片
    //
   
	/**
	 * 查找标签类型为指定类的祖先视图
	 */
	public static View findAncestorByTagClass( View v, Class<?> cls ) {
		// Only the nearest ancestor with a non-null tag is examined, because the loop stops once a
		// tag is found. If that tag's class is not exactly cls, the result is null even when a
		// higher ancestor would match, and subclasses never match. If a parent is not a View, the
		// cast throws, the exception is swallowed, and null is returned.
		try {
			//寻找父亲
			View p = (View)v.getParent();
			Object tag = null;
			while ( p != null && tag == null ) {
				tag = p.getTag();
				Class<?> cs = null;
				if ( tag != null ) { cs = tag.getClass(); }
				if ( cs != null ) {
					if ( cs == cls ) { return p; }
				}
				p = (View)p.getParent();
			}
		} catch ( Exception e ) {

		}
		return null;
	}
	
    /**
     * The view's tag must be null or a CardHolder, and its layout must contain every id looked up
     * below. The holder is built on first use and reused for later cards bound into the same
     * recycled view, so any view state not set on a given path keeps the previous card's value.
     */
    public static void bindCard( View v, TripEntity2 card, long me, boolean inLongTrip ) {
    	
    	CardHolder hold = (CardHolder)v.getTag();
    	if ( null == hold ) {
            hold = new CardHolder();
            hold.secretContent = (EmoticonsTextView)v.findViewById( R.id.secret_content_text );
            hold.mosaicImage = (MosaicImageView)v.findViewById( R.id.card_image );
            hold.puzzleBtn = (TextView)v.findViewById( R.id.card_puzzle_btn );
            hold.title = (TextView)v.findViewById( R.id.card_title );
            hold.reason = (TextView)v.findViewById( R.id.card_reason );
            hold.likeCount = (TextView)v.findViewById( R.id.card_like_count );
            hold.likeIcon = (ImageView)v.findViewById( R.id.card_like_icon );
            hold.commentIcon = (ImageView)v.findViewById( R.id.card_comment_icon );
            hold.commentCount = (TextView)v.findViewById( R.id.card_comment_count );
            hold.moreIcon = (ImageView)v.findViewById( R.id.card_more_icon );
            hold.byCameraIcon = (ImageView)v.findViewById( R.id.card_is_bycamera );
            hold.counter = (TextView)v.findViewById( R.id.card_counter );
            hold.progress = (ProgressBar)v.findViewById( R.id.card_level_progress );
            hold.progressTips = (TextView)v.findViewById( R.id.card_progress_tips );
            v.setTag( hold );
    	}
    	            	
    	//同一实体不重复绑定
    	if ( hold.card != card ) {
            // The check is by reference, so passing the same object again returns without touching
            // any view even if its fields changed; bindLikeState refreshes likes in that case.
            hold.card = card;
    	} else {
    		return;
    	}
        
        //类型为2时不绑定内容
    	if ( 2 == card.type ) {
    		// The entity is already recorded in hold.card, so later bindSenderInfo or
    		// bindLikeState calls see it, but every view keeps what the previous card bound.
    		return;
    	}

    	//标签
        if ( ! TextUtils.isEmpty( card.labelText ) ) {
        	hold.puzzleBtn.setVisibility( View.VISIBLE );
        	hold.puzzleBtn.setText( card.labelText );
        	hold.puzzleBtn.setTextColor( card.labelColor );
        	final int btnBg = buttonBackgroundFor( card.labelStyle );
        	// buttonBackgroundFor returns 0 for unmapped styles, and then the background from an
        	// earlier binding is left in place.
        	if ( 0 < btnBg ) {
        		hold.puzzleBtn.setBackgroundResource( btnBg );
        	}
        } else if ( card.hasRoute() && 0 < card.imageId ) {
        	hold.puzzleBtn.setVisibility( View.VISIBLE );
        	hold.puzzleBtn.setText( "限时图片" );
        	hold.puzzleBtn.setTextColor( 0xFF000000 );
        	final int btnBg = buttonBackgroundFor( 1 );
        	if ( 0 < btnBg ) {
        		hold.puzzleBtn.setBackgroundResource( btnBg );
        	}
        } else if ( card.isStarted() ) {
        	//标准谜题标签
	    	hold.puzzleBtn.setVisibility( View.VISIBLE );
	    	hold.puzzleBtn.setText( R.string.puzzle_btn );
	    	hold.puzzleBtn.setTextColor( 0xFFFFFFFF );
	    	hold.puzzleBtn.setBackgroundResource( R.drawable.simbtn_common );
        } else {
        	//无谜题标签
        	hold.puzzleBtn.setVisibility( View.GONE );
        }
        
        //秘密内容
    	hold.secretContent.setText( card.content );

    	if ( TextUtils.isEmpty( card.content ) ) {
    		BaseActivity.showCtrl( hold.secretContent, false );
    	} else {
    		BaseActivity.showCtrl( hold.secretContent, true );
        	// The translucent tint sits behind the text only when the card also has an image, and
        	// setBackgroundResource(0) removes any background set for a previous card.
        	if ( 0 != card.imageId && ! TextUtils.isEmpty( card.imageUrl ) ) {
        		hold.secretContent.setBackgroundColor( 0x0A646464 );
        	} else {
        		hold.secretContent.setBackgroundResource( 0 );
        	}
    	}
        
        //时间原因，发送时间
    	{
        	String reasonText = card.reason;
        	// An empty reason falls back to the formatted send time.
        	hold.reason.setText( TextUtils.isEmpty( reasonText ) ? TimeUtils.formatShortTime( card.sendTime ) : reasonText );
    	}
        
        //进度条
    	if ( 0 < card.distance && 0 < card.distanceLevel ) {
        	hold.progress.setVisibility( View.VISIBLE );
        	hold.progressTips.setVisibility( View.VISIBLE );
        	// The percent is truncated toward zero, so distance 250 with level 1000 gives 25. A
        	// distance above the level gives more than 100, which ProgressBar clamps to its
        	// maximum.
        	final int percent = (int)( 100.00 * card.distance / card.distanceLevel );
        	hold.progress.setProgress( percent );
        	// The tip shows only the formatted distance, not the level.
        	String progressText = String.format( "%s", IdParser.formatDistanceMeters( card.distance ) );
        	hold.progressTips.setText( progressText );
    	} else {
        	hold.progress.setVisibility( View.GONE );
        	hold.progressTips.setVisibility( View.GONE );
    	}
        
        //数字
        final TripEntity2 trip = hold.card;
        hold.likeCount.setText( IdParser.formatCount( trip.likeCount ) );
    	hold.commentCount.setText( IdParser.formatCount( trip.commentCount ) );

    	//颜色
    	final int grayColor = Color.argb( 0xFF, 0x28, 0x28, 0x28 );
    	
        // One of three color schemes is chosen, in order. A card with no image and textBg "0" gets
        // black content text with dark grey counters and grey icons. A custom textColor other than
        // 0 and 255 sets the content color and a darker counter color. Any other card gets white
        // text with light grey counters. bindLikeState repeats the like-related part of this
        // choice and must stay in step with it.
        if ( 0 == trip.imageId && trip.textBg.equals( "0" ) ) {	        	
        	//无色文字时
        	hold.secretContent.setTextColor( Color.argb( 0xFF, 0, 0, 0 ) );
        	hold.reason.setTextColor( grayColor );
        	hold.likeCount.setTextColor( grayColor );
        	hold.likeIcon.setImageResource( R.drawable.ic_card_like_grey );
        	hold.commentIcon.setImageResource( R.drawable.ic_card_comment_grey );
        	hold.commentCount.setTextColor( grayColor );
        	hold.moreIcon.setImageResource( R.drawable.ic_card_more_grey );
        } else if ( 0 != trip.textColor && 255 != trip.textColor ) {
        	//自定义颜色
        	final int counterColor = Color.argb( 0xFF, Math.max( 0, Color.red( trip.textColor ) - 20 ), Math.max( 0, Color.green( trip.textColor ) - 20 ), Math.max( 0, Color.blue( trip.textColor ) - 20 ) );
        	// The counterColor above is textColor with 20 taken from each channel, floored at 0,
        	// and alpha forced opaque: 0xFF3C8214 gives red 60→40, green 130→110 and blue 20→0, so
        	// 0xFF286E00.
        	hold.secretContent.setTextColor( trip.textColor );
        	hold.reason.setTextColor( counterColor );
        	hold.likeCount.setTextColor( counterColor );
        	hold.likeIcon.setImageResource( R.drawable.ic_card_like );
        	hold.commentIcon.setImageResource( R.drawable.ic_card_comment );
        	hold.commentCount.setTextColor( counterColor );
        	hold.moreIcon.setImageResource( R.drawable.ic_card_more );
        } else {
        	final int counterColor = Color.argb( 0xFF, 0xE6, 0xE6, 0xE6 );
        	hold.secretContent.setTextColor( Color.argb( 0xFF, 255, 255, 255 ) );
        	hold.reason.setTextColor( counterColor );
        	hold.likeCount.setTextColor( counterColor );
        	hold.likeIcon.setImageResource( R.drawable.ic_card_like );
        	hold.commentIcon.setImageResource( R.drawable.ic_card_comment );
        	hold.commentCount.setTextColor( counterColor );
        	hold.moreIcon.setImageResource( R.drawable.ic_card_more );
        }
        
        // This runs after the color branches, so a liked state (2) replaces whichever like icon
        // they chose.
        if ( 2 == trip.likeState ) {
	    	hold.likeIcon.setImageResource( R.drawable.ic_card_liked );
        }
        
        //图片
        if ( 0 != card.imageId ) {
        	// The last flag is true only for a visible card whose sender is not the current user
        	// me.
        	hold.mosaicImage.setImageInfo( card.cardId, card.hasRoute(), card.isVisible() && me != card.fromUserId );
        	//马赛克大小
        	if ( card.hasRoute() ) {
	        	// The mosaic size changes only for routed cards, to 0 outside a long trip and 128
	        	// inside one; other cards keep the size from an earlier binding.
	        	if ( ! inLongTrip ) {
	        		hold.mosaicImage.setMosaicSize( 0 );
	        	} else {
	        		hold.mosaicImage.setMosaicSize( 128 );
	        	}
        	}
        	//显示图片
	    	ApiClient.createInstance().showImage( card.imageUrl, hold.mosaicImage,
	    			R.drawable.loading,  R.drawable.loading_failed );
        } else {
        	
        	// Without an image, textBg is parsed as a decimal index into imageResIds, and an empty
        	// or "-1" value leaves the image view as it was. Integer.parseInt throws
        	// NumberFormatException on non-numeric text.
        	if ( TextUtils.isEmpty( card.textBg ) || card.textBg.equals( "-1" ) ) { } else {
	        	hold.mosaicImage.setMosaicEnabled(false);
	        	// resIdAt wraps out-of-range indexes, so "17" shows cardbg_02.
	        	final int resId = resIdAt( Integer.parseInt( card.textBg ) );
	        	if ( 0 <= resId ) {
	        		hold.mosaicImage.setImageResource( resId );
	        	}
        	}
        }
        	
    	//标记拍照
        if ( 0 != card.imageId && 0 != card.byCamera ) {
            hold.byCameraIcon.setVisibility( View.VISIBLE );
        } else {
            hold.byCameraIcon.setVisibility( View.GONE );
        }

        	
        //隐藏部分图标 
    	if ( 0 == card.cardId ) {
            // A cardId of 0 hides the interaction icons and the progress views. The else branch
            // re-shows only the four icon and count views, so progress visibility stays as the
            // distance check set it, and commentCount is never hidden here.
            hold.progress.setVisibility( View.GONE );
            hold.likeIcon.setVisibility( View.GONE );
            hold.commentIcon.setVisibility( View.GONE );
            hold.moreIcon.setVisibility( View.GONE );
            hold.likeCount.setVisibility( View.GONE );
            hold.progressTips.setVisibility( View.GONE );
    	} else {
            hold.likeIcon.setVisibility( View.VISIBLE );
            hold.commentIcon.setVisibility( View.VISIBLE );
            hold.moreIcon.setVisibility( View.VISIBLE );
            hold.likeCount.setVisibility( View.VISIBLE );
    	}
    }
    
	/**
	 * Redraws only the like count and icon after the likes of an already bound entity change, and
	 * needs bindCard to have set hold.card. The color choice mirrors bindCard's, and the liked
	 * icon again wins last.
	 */
	public static void bindLikeState( CardHolder hold ) {
		
		final TripEntity2 trip = hold.card;
		hold.likeCount.setText( IdParser.formatCount( trip.likeCount ) );

		//颜色
		final int grayColor = Color.argb( 0xFF, 0x28, 0x28, 0x28 );

		if ( 0 == trip.imageId && trip.textBg.equals( "0" ) ) {
			//无色文字时
			hold.likeCount.setTextColor( grayColor );
			hold.likeIcon.setImageResource( R.drawable.ic_card_like_grey );
		} else if ( 0 != trip.textColor && 255 != trip.textColor ) {
			//自定义颜色
			final int counterColor = Color.argb( 0xFF, Math.max( 0, Color.red( trip.textColor ) - 20 ), Math.max( 0, Color.green( trip.textColor ) - 20 ), Math.max( 0, Color.blue( trip.textColor ) - 20 ) );
			hold.likeCount.setTextColor( counterColor );
			hold.likeIcon.setImageResource( R.drawable.ic_card_like );
		} else {
			final int counterColor = Color.argb( 0xFF, 0xE6, 0xE6, 0xE6 );
			hold.likeCount.setTextColor( counterColor );
			hold.likeIcon.setImageResource( R.drawable.ic_card_like );
		}

		if ( 2 == trip.likeState ) {
			hold.likeIcon.setImageResource( R.drawable.ic_card_liked );
		}
	}
	
	/**
	 * Styles 1, 2, 3 and 5 map to button drawables, and any other value returns 0, which callers
	 * treat as leaving the background unchanged.
	 */
	public static int buttonBackgroundFor( int id ) {
		switch ( id ) {
			case 2: {
				return R.drawable.bg_btn_black;
			}
			case 1: {
				return R.drawable.simbtn_white;
			}
			case 5: {
				return R.drawable.bg_btn_yellow;
			}
			case 3: {
				return R.drawable.bg_btn_gray;
			}
			default: {
				break;
			}
		}
		return 0;
	}
    
    //----------------------------------------------------------------------
    //
    //  源信息
    //
    public static void bindSenderInfo( View view, TripEntity2 card, long me, boolean hasReply ) {
        // This depends on bindCard having run on the same view; without a CardHolder tag nothing
        // is bound.
        final CardHolder holder = (CardHolder)view.getTag();
        if ( null == holder ) {
            return;
        }
        SenderHolder sender = holder.senderHolder;
        
        // Sender views, including the comment containers, are looked up once.
        if ( null == holder.senderHolder ) {
        	sender = new SenderHolder();
            holder.senderHolder = sender;
            
            sender.fromLayout = view.findViewById( R.id.card_from_layout );
            sender.senderAvatar = (RoundImageView)view.findViewById( R.id.card_sender_avatar );
            sender.reasonEx = (TextView)view.findViewById( R.id.card_reason_ex );
            sender.senderName = (TextView)view.findViewById( R.id.card_sender_name );
            sender.senderTip = (TextView)view.findViewById( R.id.card_sender_tip );
            sender.senderLoc = (TextView)view.findViewById( R.id.card_sender_loc );
            sender.senderTime = (TextView)view.findViewById( R.id.card_sender_time );
            sender.senderIcon = (ImageView)view.findViewById( R.id.cardex_showicon );
            sender.sms = (TextView)view.findViewById( R.id.card_sms );
            sender.senderContract = (ImageView)view.findViewById( R.id.card_sender_contract );
            
            sender.commentLayout = view.findViewById( R.id.card_comment_layout );
            sender.commentContainer1 = view.findViewById( R.id.card_comment_container1 );
            sender.commentContainer2 = view.findViewById( R.id.card_comment_container2 );
        }

        //隐藏部分图标
        {
            //理由
            BaseActivity.showCtrl( holder.reason, false );

            //标题
            BaseActivity.showCtrl( holder.title, false );

        }
        // fromIsMe is false only when the current user (me > 0) sent the card to a different
        // owner. For example, me 7, ownerId 9 and fromUserId 7 give false, which hides the source
        // row and skips the time, avatar and location updates below. Any other combination gives
        // true, including me 0.
        boolean fromIsMe = 
        		! ( card.ownerId != card.fromUserId && 0 < me && card.fromUserId == me );
        
        //原因布局
        BaseActivity.showCtrl( sender.fromLayout, fromIsMe );

        //评论区域
        BaseActivity.showCtrl( sender.commentLayout, hasReply );

        //显示原因
        if ( ! TextUtils.isEmpty( card.reason ) && ! TextUtils.isEmpty( card.reason.trim() ) ) {
            // A reason that is empty or only whitespace falls back to a status word, checked in
            // the order busy, locked, then published. That fallback sets the text but leaves
            // reasonEx's visibility as an earlier binding left it.
            BaseActivity.showCtrl( sender.reasonEx, true );
            sender.reasonEx.setText( card.reason );
        } else {
            if ( card.isBusy() ) {
                sender.reasonEx.setText( "秘密私信" );
            } else if ( card.isLocked() ) {
            	sender.reasonEx.setText( "私信" );
            } else {
            	sender.reasonEx.setText( "发布" );
            }
        }

        //状态
        final TextView tipView = sender.senderTip;
        String tip = null;
        {
            // The tip depends on who the card is for: cards the viewer sent to someone else, cards
            // someone else addressed to the viewer, and all others. Within each group, the locked
            // and finished states choose the wording.
            boolean fromMeToOther = card.ownerId != card.fromUserId && 0 < me && card.fromUserId == me;
            if ( fromMeToOther ) {
            	//从你发送
        		if ( card.isLocked() ) {
        			if ( card.isFinished() ) {
        				tip = "你给TA的秘密私信";
        			} else {
        				tip = "你给TA的私信";
        			}
        		} else {
        			if ( card.isFinished() ) {
        				tip = "你给TA的秘密发布";
        			} else {
        				tip = "你为TA发布的";
        			}
            	}
            } else {
            	//到达你
            	if ( me == card.ownerId && me != card.fromUserId ) {
            		if ( card.isLocked() ) {
                		if ( card.isFinished() ) {
                			tip = "秘密私信给你";
                		} else {
                			tip = "私信给你";
                		}
                	} else if ( me == card.ownerId && me != card.fromUserId ){
                		if ( card.isFinished() ) {
                			tip = "为你秘密发布";
                		} else {
                			tip = "为你发布";
                		}
                	}
            	} else {
            		if ( card.isFinished() ) {
            			tip = "秘密发布";
            		} else {
            			tip = "发布";
            		}
            	}
            }
            
            //状态背景色及文字背景色
            if ( card.isLocked() ) {
            	// The background follows a different precedence from the tip wording: locked wins
            	// over finished. For other cards, the white style is used when the viewer sent the
            	// card or does not own it.
            	tipView.setBackgroundResource( R.drawable.bg_lable );
            	tipView.setTextColor( Color.WHITE );
            } else if ( card.isFinished() ) {
            	tipView.setBackgroundResource( R.drawable.bg_lable2 );
            	tipView.setTextColor( Color.WHITE );
            } else {
            	if ( card.fromUserId == me || card.ownerId != me ) {
            		tipView.setBackgroundResource( R.drawable.bg_lable_white1 );
            		tipView.setTextColor( Color.DKGRAY );
            	} else {
            		tipView.setBackgroundResource( R.drawable.bg_lable1 );
            		tipView.setTextColor( Color.WHITE );
            	}
            }
            if ( null != tip ) {
                tipView.setText( tip );
            }
        }

        if ( fromIsMe ) {
        	holder.senderHolder.senderTime.setText( TimeUtils.formatShortTime( card.sendTime ) );
        	
        	//头像
        	if ( card.isFinished() ) {
        		holder.senderHolder.senderAvatar.setImageResource( R.drawable.ic_secret_l );
        		holder.senderHolder.senderName.setText( "秘密" );
        	} else {
        		// For an unfinished card, everyone except the owner sees the sender's avatar and
        		// name, and the owner sees the recipient's.
        		if ( me != card.ownerId ) {
        			ApiClient.createInstance().showAvatar( card.fromAvatar, holder.senderHolder.senderAvatar );
            		holder.senderHolder.senderName.setText( ApiClient.formatCarLicense( card.fromName ) );
        		} else {
        			ApiClient.createInstance().showAvatar( card.toAvatar, holder.senderHolder.senderAvatar );
            		holder.senderHolder.senderName.setText( ApiClient.formatCarLicense( card.toName ) );
        		}
        	}

        	{
        		final TextView senderLoc = holder.senderHolder.senderLoc;
        		final long lon = card.lon;
    			final long lat = card.lat;
    			final long meLon = LocationTracker.getInstance().getEncodedLon();
    			final long meLat = LocationTracker.getInstance().getEncodedLat();
            	String sign = "";
            	// Operator precedence makes this test (all four coordinates nonzero) OR
            	// (locationText present). locationText is used when set; otherwise the distance
            	// from the card to the tracker's current position is formatted. If neither holds,
            	// the label is cleared to an empty string.
            	if ( 0 != lon && 0 != meLon && 0 != lat && 0 != meLat 
            			|| ! TextUtils.isEmpty( card.locationText ) ) {
            		sign =  card.locationText;
            		if ( TextUtils.isEmpty( sign ) ) {
            			sign = IdParser.formatDistance( lon, lat, meLon, meLat );
            		}
            	}
            	senderLoc.setText( sign );
        	}
        }

        // The SMS button is always hidden here, and the contract icon shows only for joined cards.
        AppUtils.setVisibleOrGone( sender.sms, false );

        if ( card.isJoined() ) {
            AppUtils.setVisibleOrGone( sender.senderContract, true );
        } else {
            AppUtils.setVisibleOrGone( sender.senderContract, false );
        }

        // With replies, the comment area is shown but both comment bubbles are hidden; without
        // replies, the bubbles keep their previous state inside the hidden comment layout.
        if ( hasReply ) {
            //隐藏评论框
            BaseActivity.showCtrl( sender.commentContainer1, false );
            BaseActivity.showCtrl( sender.commentContainer2, false );

        }

        //隐藏或显示隐藏图标
        {
        	if ( card.isHidden() ) {
        		// R.anim.loading_wheel must inflate to an AnimationDrawable for the cast below.
        		// The drawable currently shown is kept in loadingAnim.
        		sender.senderIcon.setImageResource( R.anim.loading_wheel );

                // The cached drawable is replaced whenever the icon now holds a different one, so
                // start() runs the animation that is actually displayed.
                if ( null == sender.loadingAnim || sender.loadingAnim != sender.senderIcon.getDrawable() ) {
                    sender.loadingAnim = (AnimationDrawable)sender.senderIcon.getDrawable();
                }
                sender.loadingAnim.start();
        	} else {
        		sender.senderIcon.setImageResource( R.drawable.gray_loading_1 );
        	}
        }
    }

}
