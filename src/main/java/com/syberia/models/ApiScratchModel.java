/*
 * Models a scratch-card result: ApiScratchModel itself extends BaseModel and holds one
 * TableResult, which links a TablePendingCards count and token, a TableAllRewards and an amount.
 * TableAllRewards groups a list of TableReward entries under a reward type and rid, with an int
 * isFixed flag and a boolean scratched state. Unlike most sibling models, these nested classes
 * have setters, so callers can change a reward, mark it scratched or replace parts of the result
 * in place. The nested classes are inner, so each needs an ApiScratchModel instance to be created.
 */
package com.syberia.models;

import java.util.List;

public class ApiScratchModel extends BaseModel
{
	public class TableReward
	{
		String gift_image;
		String gift_name;
		String gift_type;
		String reward_desc;
		String amount;
		String reward_id;
		public String getAmount()
		{
			return amount;
		}
		public String getGift_image()
		{
			return gift_image;
		}
		public String getGift_name()
		{
			return gift_name;
		}
		public String getGift_type()
		{
			return gift_type;
		}
		public String getReward_desc()
		{
			return reward_desc;
		}
		public String getReward_id()
		{
			return reward_id;
		}
		public void setAmount(String amount)
		{
			this.amount = amount;
		}
		public void setGift_image(String gift_image)
		{
			this.gift_image = gift_image;
		}
		public void setGift_name(String gift_name)
		{
			this.gift_name = gift_name;
		}
		public void setGift_type(String gift_type)
		{
			this.gift_type = gift_type;
		}
		public void setReward_desc(String reward_desc)
		{
			this.reward_desc = reward_desc;
		}
		public void setReward_id(String reward_id)
		{
			this.reward_id = reward_id;
		}
		
	}
	
	public class TablePendingCards
	{
		int pendingCount;
		String token;
		public int getPendingCount()
		{
			return pendingCount;
		}
		public String getToken()
		{
			return token;
		}
		public void setPendingCount(int pendingCount)
		{
			this.pendingCount = pendingCount;
		}
		public void setToken(String token)
		{
			this.token = token;
		}
	}
	
	public class TableAllRewards
	{
		/**
		 * Not initialised, so getRewardDetails returns null until setRewardDetails or another
		 * assignment sets it.
		 */
		List<TableReward> rewardDetails;
		String rewardType;
		String rid;
		/**
		 * The getter is isScratched and the setter setScratched, following boolean bean naming
		 * rather than the field name.
		 */
		boolean isScratched;
		/**
		 * isFixed is an int, unlike isScratched, so it reads 0 when unset.
		 */
		int isFixed;
		
		public int getIsFixed()
		{
			return isFixed;
		}
		public List<TableReward> getRewardDetails()
		{
			return rewardDetails;
		}
		public String getRewardType()
		{
			return rewardType;
		}
		public String getRid()
		{
			return rid;
		}
		public boolean isScratched()
		{
			return isScratched;
		}
		public void setIsFixed(int isFixed)
		{
			this.isFixed = isFixed;
		}
		public void setRewardDetails(List<TableReward> rewardDetails)
		{
			this.rewardDetails = rewardDetails;
		}
		public void setRewardType(String rewardType)
		{
			this.rewardType = rewardType;
		}
		public void setRid(String rid)
		{
			this.rid = rid;
		}
		public void setScratched(boolean isScratched)
		{
			this.isScratched = isScratched;
		}
		
	}
	
	public class TableResult
	{
		TablePendingCards pendingCards;
		TableAllRewards allRewards;
		String amount;
		public TableAllRewards getAllRewards()
		{
			return allRewards;
		}
		public String getAmount()
		{
			return amount;
		}
		public TablePendingCards getPendingCards()
		{
			return pendingCards;
		}
		public void setAllRewards(TableAllRewards allRewards)
		{
			this.allRewards = allRewards;
		}
		public void setAmount(String amount)
		{
			this.amount = amount;
		}
		public void setPendingCards(TablePendingCards pendingCards)
		{
			this.pendingCards = pendingCards;
		}
	}
	
	/**
	 * result starts null; getResult hands back the stored object itself, so setter calls on it
	 * change this model.
	 */
	TableResult result;

	public TableResult getResult()
	{
		return result;
	}
}
