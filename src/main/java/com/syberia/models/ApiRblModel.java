/*
 * Nests data holders that together describe one status result and its follow-on screen. RblStatus
 * is the root: it extends BaseModel and points to a TableNextScreen, to lists of
 * TableLastTransaction, TableHotelCity and grouped ProgressSteps, and to its own TableInformation.
 * The classes expose getters only and no method here writes a field, so values stay at their
 * defaults (null, 0 or the empty lists made at declaration) unless set from outside these methods.
 * The nested classes are inner, not static, so creating one needs an ApiRblModel instance.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiRblModel
{
	
	public class TableInformation
	{
		private String cardNo;
		private String address;
		private String email;
		private String mobile;
		private String name;
		
		public String getAddress()
		{
			return address;
		}
		public String getEmail()
		{
			return email;
		}
		public String getMobile()
		{
			return mobile;
		}
		public String getName()
		{
			return name;
		}
		public String getCardNo()
		{
			return cardNo;
		}
	}
	
	public class TableNextScreen
	{
		private TableInformation information;
		private String knowMore;
		/**
		 * Each inner list is one group of steps; the outer list starts empty, so the getter
		 * returns an empty list rather than null unless the field is replaced.
		 */
		private List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<List<ProgressSteps>>();
		private String text1;
		private String text2;
		private String text3;
		private String tnc;
		private String toolBarText;
		private String cardText;
		
	
		public String getCardText()
		{
			return cardText;
		}
		public TableInformation getInformation()
		{
			return information;
		}
		public String getKnowMore()
		{
			return knowMore;
		}
	
		public List<List<ProgressSteps>> getOutletCheckInSteps()
		{
			return outletCheckInSteps;
		}
		public String getText1()
		{
			return text1;
		}
		public String getText2()
		{
			return text2;
		}
		public String getText3()
		{
			return text3;
		}
		public String getTnc()
		{
			return tnc;
		}
		public String getToolBarText()
		{
			return toolBarText;
		}
	}
	
	public class TableLastTransaction
	{
		/**
		 * Unlike the other fields, type is public, so it can be read or written directly as well
		 * as through gettype.
		 */
		public String type;
		private String amount;
		private String date;
		private String transId;
		private String name;
		private int crowns;
		private int tickets;
		
		public String getAmount()
		{
			return amount;
		}
		public int getCrowns()
		{
			return crowns;
		}
		public String getDate()
		{
			return date;
		}
		public String getName()
		{
			return name;
		}
		public String gettype()
		{
			return type;
		}
		public int getTickets()
		{
			return tickets;
		}
		public String getTransId()
		{
			return transId;
		}
	}
	
	public class RblStatus extends BaseModel
	{
		
		private TableNextScreen nextScreen;
		private int status;
		/**
		 * These lists start empty, and the getters hand out the same list objects, so a caller
		 * that adds to a returned list changes this model.
		 */
		private List<TableHotelCity> city = new ArrayList<TableHotelCity>();
		private List<TableLastTransaction> lastTransaction = new ArrayList<TableLastTransaction>();
		/**
		 * tnc, toolBarText, information, knowMore and outletCheckInSteps also exist inside
		 * nextScreen; the two sets are separate fields and nothing here keeps them in step.
		 */
		private List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<List<ProgressSteps>>();
		private List<TableLastTransaction> details = new ArrayList<TableLastTransaction>();
		private String congoHeader;
		private String congoText;
		private int crowns;
		private String date;
		private String header;
		private String imageUrl;
		private String infoMessage;
		private int rushTicketCount;
		private int showImage;
		private String toolBarText;
		private String tnc;
		private TableInformation information;
		private String knowMore;
		
		
		
		public List<TableHotelCity> getCity()
		{
			return city;
		}
		public String getCongoHeader()
		{
			return congoHeader;
		}
		public String getCongoText()
		{
			return congoText;
		}
		public int getCrowns()
		{
			return crowns;
		}
		public String getDate()
		{
			return date;
		}
		public String getHeader()
		{
			return header;
		}
		public String getImageUrl()
		{
			return imageUrl;
		}
		public String getInfoMessage()
		{
			return infoMessage;
		}
		
		
		public List<TableLastTransaction> getLastTransaction()
		{
			return lastTransaction;
		}
		public TableNextScreen getNextScreen()
		{
			return nextScreen;
		}
		public List<List<ProgressSteps>> getOutletCheckInSteps()
		{
			return outletCheckInSteps;
		}
		public int getRushTicketCount()
		{
			return rushTicketCount;
		}
		public int getShowImage()
		{
			return showImage;
		}
		public int getStatus()
		{
			return status;
		}
		public String getToolBarText()
		{
			return toolBarText;
		}
		public String getTnc()
		{
			return tnc;
		}
		public TableInformation getInformation()
		{
			return information;
		}
		public String getKnowMore()
		{
			return knowMore;
		}
		/**
		 * Returns the details list, not lastTransaction; the two are separate lists of the same
		 * type.
		 */
		public List<TableLastTransaction> getRblPaginatnList()
		{
			return details;
		}
	}
	
	/**
	 * Declares nothing of its own, so it carries only what BaseModel has.
	 */
	public class RblSubmitForm extends BaseModel
	{
		
	}
	
	
	
}
