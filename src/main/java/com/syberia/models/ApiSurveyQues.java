/*
 * Models one survey question: ApiSurveyQues extends BaseModel and holds a TableEntity pairing a
 * TableQuestions with its list of TableChoice answers, and both the question and each choice can
 * carry a TableMiscellaneous of extra settings.
 */
package com.syberia.models;

import java.util.List;

public class ApiSurveyQues extends BaseModel
{
	public class TableEntity
	{
		TableQuestions question;
		/**
		 * Not initialised, so getChoice returns null rather than an empty list when no choices
		 * were set.
		 */
		List<TableChoice> choice;
		public List<TableChoice> getChoice()
		{
			return choice;
		}
		public TableQuestions getQuestion()
		{
			return question;
		}
	}
	
	public class TableQuestions
	{
		TableMiscellaneous miscellaneous;
		String text;
		int seqNo;
		String qId;
		int qseq;
		public TableMiscellaneous getMiscellaneous()
		{
			return miscellaneous;
		}
		public int getQseq()
		{
			return qseq;
		}
		public int getSeqNo()
		{
			return seqNo;
		}
		public String getText()
		{
			return text;
		}
		public String getqId()
		{
			return qId;
		}
	}
	public class TableMiscellaneous
	{
		/**
		 * max, min and interval are Strings, so any numeric use needs parsing by the caller.
		 */
		String type, interval, max, min, label, hint;
		int code;
		public int getCode()
		{
			return code;
		}
		public String getHint()
		{
			return hint;
		}
		public String getInterval()
		{
			return interval;
		}
		public String getLabel()
		{
			return label;
		}
		public String getMax()
		{
			return max;
		}
		public String getMin()
		{
			return min;
		}
		public String getType()
		{
			return type;
		}
		
	}
	public class TableChoice
	{
		String id, text;
		TableMiscellaneous miscellaneous;
		public String getId()
		{
			return id;
		}
		public TableMiscellaneous getMiscellaneous()
		{
			return miscellaneous;
		}
		public String getText()
		{
			return text;
		}
		/**
		 * The only setter in this file, letting a choice's text be changed after the object
		 * exists.
		 */
		public void setText(String text)
		{
			this.text = text;
		}
		
	}
	
	TableEntity entity;

	public TableEntity getEntity()
	{
		return entity;
	}
}
