/*
 * Orders COURSEORDER items by id, with a single compare type in the enum and a sort direction that
 * swaps the sign of the result. compare dispatches on the compare type to compareById, which
 * returns -1, 0 or 1 using comparisons rather than subtraction, so large ids cannot overflow the
 * result.
 */
package com.quabetix.aigolf.comparator;

import com.quabetix.aigolf.protocol.course.COURSEORDER;

import java.util.Comparator;

public class CourseOrderComparator implements Comparator<COURSEORDER> {

	/**
	 * @Description
	 * 排序类型
	 */
	public enum CourseOrderCompareType{
		CompareByOrderId//按订单号排序
	}
	/**
	 * @Description
	 * 排序方向
	 */
	public enum SortType{
		SortDesc,//降序
		SortAsc//升序
	}
	private CourseOrderCompareType mCompareType;
	private SortType mSortType;
	
	public void setmSortType(SortType mSortType) {
		this.mSortType = mSortType;
	}

	public CourseOrderCompareType getmCompareType() {
		return mCompareType;
	}

	public void setmCompareType(CourseOrderCompareType mCompareType) {
		this.mCompareType = mCompareType;
	}

	public SortType getmSortType() {
		return mSortType;
	}

	/**
	 * Defaults to descending, so sorting puts the highest id first.
	 */
	public CourseOrderComparator(CourseOrderCompareType compare)
	{
		super();
		this.mCompareType = compare;
		this.mSortType = SortType.SortDesc;
	}
	
	/**
	 * @Description
	 * 构造方法
	 * @param compare
	 * 排序类型
	 * @param type
	 * 排序方式 
	 */
	public CourseOrderComparator(CourseOrderCompareType compare, SortType type)
	{
		super();
		this.mCompareType = compare;
		this.mSortType = type;
	}
	
	@Override
	public int compare(COURSEORDER lhs, COURSEORDER rhs) {
		int iResult = 0;
		// A null compare type, possible through the setter, makes this switch throw
		// NullPointerException.
		switch (mCompareType) {
		case CompareByOrderId:
			iResult = this.compareById(lhs, rhs);
			break;
		default:
			break;
		}
		return iResult;
	}

	private int compareById(COURSEORDER lhs, COURSEORDER rhs){
		int result = 0;
		
		// E.g. ids 7 and 9: ascending returns -1 so 7 comes first; descending returns 1 so 9 comes
		// first.
		if (lhs.id < rhs.id)
		{
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
		}
		else if (lhs.id > rhs.id)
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
