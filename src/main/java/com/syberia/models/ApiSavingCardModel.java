/*
 * Describes a savings card: SavingCard holds headers, an amount, an image, a MyButton and a list
 * of label and value Savings rows, and SavingDetails wraps one SavingCard.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiSavingCardModel
{
	public class SavingCard extends BaseModel
	{
		/**
		 * Package-private, unlike the private String fields, so other classes in
		 * com.syberia.models can read or replace them directly.
		 */
		List<Savings> savings = new ArrayList<Savings>();
		/**
		 * button starts null, so getButton returns null until it is assigned.
		 */
		MyButton button;
		private String amount;
		private String header1;
		private String header2;
		private String image;
		
		public String getAmount()
		{
			return amount;
		}
		public MyButton getButton()
		{
			return button;
		}
		public String getHeader1()
		{
			return header1;
		}
		public String getHeader2()
		{
			return header2;
		}
		public String getImage()
		{
			return image;
		}
		public List<Savings> getSavings()
		{
			return savings;
		}
		
	}
	
	public class Savings extends BaseModel
	{
		String label;
		String value;
		
		public String getLabel()
		{
			return label;
		}
		public String getValue()
		{
			return value;
		}
	}
	
	public class MyButton extends BaseModel
	{
		String label;
		int type;

		public String getLabel()
		{
			return label;
		}
		public int getType()
		{
			return type;
		}
	}
	
	public class SavingDetails extends BaseModel
	{
		/**
		 * Since both classes are inner, new SavingCard() here is bound to the same
		 * ApiSavingCardModel instance that owns this SavingDetails; details is non-null unless
		 * replaced.
		 */
		SavingCard details = new SavingCard();

		public SavingCard getDetails()
		{
			return details;
		}
	}
}
