/*
 * Holds talk-time data models, each an inner BaseModel subclass: operator, region, DTH and
 * landline lists, plans, an ad hoc operator and region, recent recharges, a redemption result and
 * a landline bill amount. Lists start empty, and getters return the stored lists themselves, so
 * changes through a returned list reach the model.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiTalkTimeModel
{
	public class GetTalkTimeOperatorsAndRegions extends BaseModel
	{
		List<TableOperatorRegion> operators = new ArrayList<TableOperatorRegion>();
		List<TableOperatorRegion> regions = new ArrayList<TableOperatorRegion>();
		List<TableOperatorRegion> DTH = new ArrayList<TableOperatorRegion>();
		List<TableOperatorRegion> landline = new ArrayList<TableOperatorRegion>();
		
		public List<TableOperatorRegion> getDTH()
		{
			return DTH;
		}
		public List<TableOperatorRegion> getLandline()
		{
			return landline;
		}
		public List<TableOperatorRegion> getOperators()
		{
			return operators;
		}
		public List<TableOperatorRegion> getRegions()
		{
			return regions;
		}
		/**
		 * Replaces the whole list rather than copying into it; a null argument makes getDTH return
		 * null afterwards.
		 */
		public void setDTH(List<TableOperatorRegion> DTH)
		{
			this.DTH = DTH;
		}
		public void setLandline(List<TableOperatorRegion> landline)
		{
			this.landline = landline;
		}
		public void setOperators(List<TableOperatorRegion> operators)
		{
			this.operators = operators;
		}
		public void setRegions(List<TableOperatorRegion> regions)
		{
			this.regions = regions;
		}
		
		
	}
	
	public class GetTalkTimePlans extends BaseModel
	{
		List<TablePlans> plans = new ArrayList<TablePlans>();

		public List<TablePlans> getPlans() 
		{
			return plans;
		}

		public void setPlans(List<TablePlans> plans) 
		{
			this.plans = plans;
		}
	}
	
	public class GetAdhocOperatorRegion extends BaseModel
	{
		List<TableOperatorRegion> operators = new ArrayList<TableOperatorRegion>();
		/**
		 * region starts as a new TableOperatorRegion, so getRegion is non-null unless the field is
		 * replaced.
		 */
		TableOperatorRegion region = new TableOperatorRegion();
		
		public List<TableOperatorRegion> getOperators()
		{
			return operators;
		}
		public TableOperatorRegion getRegion()
		{
			return region;
		}
	}
	
	public class GetRecentrecharges extends BaseModel
	{
		List<TableRecentRecharge> recent_recharges = new ArrayList<TableRecentRecharge>();

		/**
		 * Reads the recent_recharges field; the getter name differs from the field name.
		 */
		public List<TableRecentRecharge> getRecents()
		{
			return recent_recharges;
		}
	}
	
	public class TalktimeWithCrowns extends BaseModel
	{
		TableRedemption redemptionDetails = new TableRedemption();

		public TableRedemption getRedemptionDetails()
		{
			return redemptionDetails;
		}
	}
	
	public class GetLandlineBillAmount extends BaseModel
	{
		/**
		 * amount is a float, so values read back may differ slightly from their decimal form, for
		 * example 0.1 is stored as about 0.100000001.
		 */
		float amount;

		public float getAmount()
		{
			return amount;
		}
	}
}
