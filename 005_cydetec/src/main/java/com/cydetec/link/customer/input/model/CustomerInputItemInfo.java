/*
 * Describes one row of a customer input form. The int type picks what kind of row it is, using the
 * codes in the nested Type class, and desc carries its title. The nested holders each carry the
 * labels, hints, options and entered values for one input kind, and blanks holds a list of fill-in
 * fields. isInputItem separates real input rows from layout rows such as subtitles and dividers by
 * comparing type with a fixed limit.
 */
package com.cydetec.link.customer.input.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

public class CustomerInputItemInfo implements Serializable{
	private static final long serialVersionUID = -9183115232166109235L;
	// 是否必填
	public boolean required;
	// 输入框的信息填写类型
	public int type;
	// 标题描述
	public String desc;
	
	/**
	 * Each kind of row has its own holder field here, and none of them is set or cleared by this
	 * class; which ones are filled is left to whoever builds the item.
	 */
	public SingleChoice singleChoice;
	public MulitChoice mulitChoice;
	public DateChoice dateChoice;
	public BusinessChoice businessChoice;
	public RadioCheck radioCheck;
	public List<Blank> blanks;
	public IntervalInput intervalInput;
	
	public class RadioCheck{
		public String name;
		public String value;
		public List<CustomerOptions> options;
	}
	public class SingleChoice{
		public String firstName;
		public String secondName;
		public List<CustomerOptions> options;
		
		public String hint;
		public String firstValue;
		public String secondValue;
		public String defaultText;
	}
	public class MulitChoice{
		public List<CustomerOptions> options;
		
		public List<String> values;
		public String name;
		public String hint;
		public String defaultText;
		// 其它自定义项
		public String customTag;
	}
	
	public class BusinessChoice{
		public String firstName;
		public String secondName;
		public String thirdName;
		
		public String hint;
		public String firstValue;
		public String secondValue;
		public List<String> thirdValues;
		public String defaultText;
	}
	public class IntervalInput{
		public String minName;
		public String maxName;
		public String unit;
		
		public String minHint;
		public String maxHint;
		public String minValue;
		public String maxValue;
	}
	
	public class DateChoice{
		public String name;
		
		public String hint;
		public String value;
		public String defaultText;
	}
	
	/**
	 * Each Blank is one fill-in field; maxLength and numerical are plain data here and are not
	 * checked by this class.
	 */
	public class Blank{
		public boolean numerical;
		public String name;
		public int maxLength;
		public String unit;
		
		public String hint;
		public String value;
	}
	
	/**
	 * Codes 1 to 7 are input kinds and lie below INPUT_ITEM_LIMIT, while SUB_TITLE 51 and
	 * DESC_DIVIDER 52 lie above it, so isInputItem rejects those two.
	 */
	public class Type{
		// 区间输入框类型
		public static final int INTERVAL_INPUT=1;
		// 二选类型
		public static final int RADIO_CHECK=2;
		// 单选类型
		public static final int SINGLE_CHOICE=3;
		// 多选类型
		public static final int MULIT_CHOICE=4;
		// 日期选择类型
		public static final int DATE_CHOICE=5;
		// 业务单选
		public static final int BUSINESS_CHOICE=6;
		// 填空输入框
		public static final int BLANK_INPUT=7;
		// 子标题
		public static final int SUB_TITLE=51;
		public static final int DESC_DIVIDER=52;	// 条目分割
	}
	
	// 类型不大于此值的为输入项
	private final int INPUT_ITEM_LIMIT=50;
	/**
	 * Returns true for any type at or below 50, including 0 and negative values. For example,
	 * DATE_CHOICE 5 gives true and SUB_TITLE 51 gives false.
	 */
	public boolean isInputItem(){
		if (this.type<=INPUT_ITEM_LIMIT){
			return true;
		}else{
			return false;
		}
	}
}
