/*
 * Orders PRIVILEGEDAY items by their own price or date field, in ascending or descending order.
 * compare routes on the compare type to one of two helpers that return -1, 0 or 1, with descending
 * order swapping the non-zero signs. Compare and sort types can be changed through setters between
 * sorts.
 */
package com.quabetix.aigolf.comparator;

import com.quabetix.aigolf.protocol.privilege.PRIVILEGEDAY;

import java.util.Comparator;

public class PrivilegeSpecialDayComparator implements Comparator<PRIVILEGEDAY>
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
	 * Defaults to descending, so sorting by CompareByTime puts the largest date value first.
	 */
	public PrivilegeSpecialDayComparator(PrivilegeCompareType compare)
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
	public PrivilegeSpecialDayComparator(PrivilegeCompareType compare, SortType type)
	{
		super();
		this.mCompareType = compare;
		this.mSortType = type;
	}

	/**
	 * Selects price ascending, the same result as passing CompareByPrice with SortAsc.
	 */
	public PrivilegeSpecialDayComparator(double jd,double wd){
		super();
		mCompareType = PrivilegeCompareType.CompareByPrice;
		mSortType = SortType.SortAsc;
	}
	
	@Override
	public int compare(PRIVILEGEDAY lhs, PRIVILEGEDAY rhs) {
		int iResult = 0;
		// A null compare type, possible through setmCompareType(null), makes this switch throw
		// NullPointerException.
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

	private int compareByPrice(PRIVILEGEDAY lhs, PRIVILEGEDAY rhs)
	{
		int result = 0;
		
		// E.g. prices 100 and 150: ascending returns -1 so 100 sorts first, descending returns 1
		// so 150 sorts first; equal prices return 0.
		if (lhs.price < rhs.price)
		{
			
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
			
		}
		else if (lhs.price > rhs.price)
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
	
	private int compareByTime(PRIVILEGEDAY lhs, PRIVILEGEDAY rhs)
	{
		int result = 0;
		
		// Dates compare as plain numbers, so ascending puts the smaller date value first and equal
		// dates keep their input order under a stable sort.
		if (lhs.date < rhs.date)
		{
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
		}
		else if (lhs.date > rhs.date)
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
