/*
 * Holds data models for redemption options, redemption results and redemption history, each an
 * inner class of ApiRedemptionModel, so instances need an enclosing ApiRedemptionModel.
 * GetRedeemOption is the widest: it links a RedeemOptions catalogue split into coupons, vouchers,
 * talktime and all_options with a PromotionsRedeemList and a PromotionsRedeemDetail.
 * GetRedeemOptionDetails, DoRedemption, GetRedemptionHistory and RedemptionHistoryDetails carry
 * single options, redemption outcomes and past redemptions built from TableRedeemOptions and
 * TableRedemption. Fields are package-private with getters only, so other code in
 * com.syberia.models can assign them directly.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiRedemptionModel 
{

	public class GetRedeemOption extends BaseModel
	{
		/**
		 * These three references start null, unlike the list fields elsewhere in this file, so
		 * callers get null from their getters unless they were assigned.
		 */
		RedeemOptions redeemOptions;
		PromotionsRedeemList promotionsRedeemList;
		PromotionsRedeemDetail promotionsRedeemDetail;
		/**
		 * Two String fields share one declaration; userPhoneNoList is a single String, not a list.
		 */
		String userPhoneNoList, help;
		int topRedeemOptionsCount, redeemFlag;
		
		public String getHelp()
		{
			return help;
		}
		public PromotionsRedeemDetail getPromotionsRedeemDetail()
		{
			return promotionsRedeemDetail;
		}
		public PromotionsRedeemList getPromotionsRedeemList()
		{
			return promotionsRedeemList;
		}
		public int getRedeemFlag()
		{
			return redeemFlag;
		}
		public RedeemOptions getRedeemOptions()
		{
			return redeemOptions;
		}
		public int getTopRedeemOptionsCount()
		{
			return topRedeemOptionsCount;
		}
		public String getUserPhoneNoList()
		{
			return userPhoneNoList;
		}
	}
	
	public class GetRedemptionHistory extends BaseModel
	{
		List<TableRedeemOptions> redemptions = new ArrayList<TableRedeemOptions>();

		public List<TableRedeemOptions> getRedemptions()
		{
			return redemptions;
		}
	}
	
	public class DoRedemption extends BaseModel
	{
		/**
		 * isDone and show_invite_friend_screen_fb are ints rather than booleans, so callers
		 * compare them as numbers; both read 0 if never set.
		 */
		int isDone, show_invite_friend_screen_fb;
		/**
		 * extraShareCrownAllowed is held as a String, not as a number or boolean.
		 */
		String redemptionId, redemptionFbShareBtnText, fbMessage, extraShareCrownAllowed;
		TableRedemption redemptionDetails = new TableRedemption();

		public String getExtraShareCrownAllowed()
		{
			return extraShareCrownAllowed;
		}
		public String getFbMessage()
		{
			return fbMessage;
		}
		public int getIsDone()
		{
			return isDone;
		}
		public TableRedemption getRedemptionDetails()
		{
			return redemptionDetails;
		}
		public String getRedemptionFbShareBtnText()
		{
			return redemptionFbShareBtnText;
		}
		public String getRedemptionId()
		{
			return redemptionId;
		}
		public int getShow_invite_friend_screen_fb()
		{
			return show_invite_friend_screen_fb;
		}
	}
	
	/**
	 * PromotionsRedeemList and PromotionsRedeemDetail declare the same fields and getters but are
	 * distinct types, so one cannot be passed where the other is expected.
	 */
	public class PromotionsRedeemList extends BaseModel
	{
		List<TablePromotions> promotions = new ArrayList<TablePromotions>();
		int promotionsPosition, promotionsSlideInterval, showPromotions;
		
		public List<TablePromotions> getPromotions()
		{
			return promotions;
		}
		public int getPromotionsPosition()
		{
			return promotionsPosition;
		}
		public int getPromotionsSlideInterval()
		{
			return promotionsSlideInterval;
		}
		public int getShowPromotions()
		{
			return showPromotions;
		}
		
	}
	
	public class RedeemOptions extends BaseModel
	{
		List<TableRedeemOptions> coupons = new ArrayList<TableRedeemOptions>();
		List<TableRedeemOptions> vouchers = new ArrayList<TableRedeemOptions>();
		List<TableRedeemOptions> talktime = new ArrayList<TableRedeemOptions>();
		/**
		 * all_options is its own list; nothing here fills it from coupons, vouchers and talktime,
		 * so it holds only what was put into it.
		 */
		List<TableRedeemOptions> all_options = new ArrayList<TableRedeemOptions>();
		
		public List<TableRedeemOptions> getAll_options() 
		{
			return all_options;
		}
		public List<TableRedeemOptions> getCoupons()
		{
			return coupons;
		}
		public List<TableRedeemOptions> getTalktime()
		{
			return talktime;
		}
		public List<TableRedeemOptions> getVouchers()
		{
			return vouchers;
		}
		
	}
	
	public class PromotionsRedeemDetail extends BaseModel
	{
		List<TablePromotions> promotions = new ArrayList<TablePromotions>();
		int promotionsPosition, promotionsSlideInterval, showPromotions;
		
		public List<TablePromotions> getPromotions()
		{
			return promotions;
		}
		public int getPromotionsPosition()
		{
			return promotionsPosition;
		}
		public int getPromotionsSlideInterval()
		{
			return promotionsSlideInterval;
		}
		public int getShowPromotions()
		{
			return showPromotions;
		}
		
	}
	
	public class GetRedeemOptionDetails extends BaseModel
	{
		TableRedeemOptions redeemOptionDetails;
		PromotionsRedeemDetail promotionsRedeemDetail;
		/**
		 * rechargeBookings is public, so it can also be read or replaced without the getter; it
		 * starts as an empty list.
		 */
		public List<TableRecentRecharge> rechargeBookings = new ArrayList<TableRecentRecharge>();
		int show_invite_friend_screen;
		
		public List<TableRecentRecharge> getRechargeBookings()
		{
			return rechargeBookings;
		}
		public TableRedeemOptions getRedeemOptionDetails()
		{
			return redeemOptionDetails;
		}
		public int getShow_invite_friend_screen()
		{
			return show_invite_friend_screen;
		}
		public PromotionsRedeemDetail getPromotionsRedeemDetail()
		{
			return promotionsRedeemDetail;
		}
		
	}
	
	public class RedemptionHistoryDetails extends BaseModel
	{
		/**
		 * Both fields start as fresh objects, so the getters return non-null values unless the
		 * fields are replaced.
		 */
		TableRedemption redemptionDetails = new TableRedemption();
		TableRedeemOptions redeemOptionDetails = new TableRedeemOptions();

		public TableRedeemOptions getRedeemOptionDetails()
		{
			return redeemOptionDetails;
		}
		public TableRedemption getRedemptionDetails()
		{
			return redemptionDetails;
		}
	}
}
