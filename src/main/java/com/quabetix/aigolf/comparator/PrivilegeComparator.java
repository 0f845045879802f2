/*
 * Orders PRIVILEGETEETIME items by the price or the start time held in each item's nested price
 * object, ascending or descending. compare dispatches on the mutable compare type to a helper that
 * returns -1, 0 or 1 and swaps the non-zero signs for descending order. Every item passed in needs
 * a non-null price object, since both helpers read its fields directly.
 */
package com.quabetix.aigolf.comparator;

import com.quabetix.aigolf.protocol.privilege.PRIVILEGETEETIME;

import java.util.Comparator;

public class PrivilegeComparator implements Comparator<PRIVILEGETEETIME>
{

	/**
	 * @Description
	 * 排序类型
	 */
	public enum PrivilegeCompareType{
		CompareByPrice,//按价格排序
		CompareByTime//按时间排序
	}
	/**
	 * @Description
	 * 排序方向
	 */
	public enum SortType{
		SortDesc,//降序
		SortAsc//升序
	}
	private PrivilegeCompareType mCompareType;
	private SortType mSortType;
	
	public void setmSortType(SortType mSortType) {
		this.mSortType = mSortType;
	}

	public PrivilegeCompareType getmCompareType() {
		return mCompareType;
	}

	public void setmCompareType(PrivilegeCompareType mCompareType) {
		this.mCompareType = mCompareType;
	}

	public SortType getmSortType() {
		return mSortType;
	}

	/**
	 * Defaults to descending, so CompareByPrice alone sorts the highest price first.
	 */
	public PrivilegeComparator(PrivilegeCompareType compare)
	{
		super();
		this.mCompareType = compare;
		mSortType = SortType.SortDesc;
	}
	
	/**
	 * @Description
	 * 构造方法
	 * @param compare
	 * 排序类型
	 * @param type
	 * 排序方式 
	 */
	public PrivilegeComparator(PrivilegeCompareType compare, SortType type)
	{
		super();
		this.mCompareType = compare;
		this.mSortType = type;
	}

	/**
	 * Selects price ascending, the same result as passing CompareByPrice with SortAsc.
	 */
	public PrivilegeComparator(double jd,double wd){
		super();
		mCompareType = PrivilegeCompareType.CompareByPrice;
		mSortType = SortType.SortAsc;
	}
	
	@Override
	public int compare(PRIVILEGETEETIME lhs, PRIVILEGETEETIME rhs) {
		int iResult = 0;
		// A null compare type makes this switch on an enum throw NullPointerException.
		switch (mCompareType) {
		case CompareByPrice:
			iResult = this.compareByPrice(lhs, rhs);
			break;
		case CompareByTime:
			iResult = this.compareByTime(lhs, rhs);
			break;
		default:
			break;
		}
		return iResult;
	}

	private int compareByPrice(PRIVILEGETEETIME lhs, PRIVILEGETEETIME rhs)
	{
		int result = 0;
		
		// Reads lhs.price and rhs.price, so an item with a null price object throws
		// NullPointerException here; equal prices return 0.
		if (lhs.price.price < rhs.price.price)
		{
			
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
			
		}
		else if (lhs.price.price > rhs.price.price)
		{
			
			if (mSortType == SortType.SortAsc) {
				result = 1;
			}else{
				result = -1;
			}
		}
		else
		{
			result = 0;
		}
		
		return result;
	}
	
	private int compareByTime(PRIVILEGETEETIME lhs, PRIVILEGETEETIME rhs)
	{
		int result = 0;
		
		// Start times compare as plain numbers: ascending puts the smaller starttime first, e.g.
		// 800 before 930, and equal start times return 0.
		if (lhs.price.starttime < rhs.price.starttime)
		{
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
		}
		else if (lhs.price.starttime > rhs.price.starttime)
		{
			if (mSortType == SortType.SortAsc) {
				result = 1;
			}else{
				result = -1;
			}
		}
		else
		{
			result = 0;
		}
		
		return result;
	}

}
