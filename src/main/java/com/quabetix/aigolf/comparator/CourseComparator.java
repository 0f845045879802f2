/*
 * Orders SIMPLECOURSE items for sorting by order count, cheapest price, or distance from a point
 * held in the comparator. compare dispatches on the current compare type to a private helper, and
 * each helper returns -1, 0 or 1, swapping the non-zero signs when the sort type is descending.
 * Compare and sort types can be changed through setters between sorts. The point is set only by
 * the two-double constructor, which also selects distance in ascending order.
 */
package com.quabetix.aigolf.comparator;

import com.quabetix.aigolf.Utils.location.LocationUtil;
import com.quabetix.aigolf.protocol.course.SIMPLECOURSE;

import java.util.Comparator;

public class CourseComparator implements Comparator<SIMPLECOURSE>
{

	/**
	 * @Description
	 * 排序类型
	 */
	public enum CourseCompareType{
		CompareByOrderNum,//按订单数排序
		CompareByPrice,//按价格排序
		CompareByDistance//按距离排序
	}
	/**
	 * @Description
	 * 排序方向
	 */
	public enum SortType{
		SortDesc,//降序
		SortAsc//升序
	}
	/**
	 * Both stay 0 unless the two-double constructor is used, so CompareByDistance chosen another
	 * way passes 0, 0 to D_jw as the point.
	 */
	private double mJD = 0;
	private double mWD = 0;
	
	private CourseCompareType mCompareType;
	private SortType mSortType;
	
	public void setmSortType(SortType mSortType) {
		this.mSortType = mSortType;
	}

	public CourseCompareType getmCompareType() {
		return mCompareType;
	}

	public void setmCompareType(CourseCompareType mCompareType) {
		this.mCompareType = mCompareType;
	}

	public SortType getmSortType() {
		return mSortType;
	}

	/**
	 * Defaults to descending, so e.g. CompareByPrice sorts the most expensive course first.
	 */
	public CourseComparator(CourseCompareType compare)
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
	public CourseComparator(CourseCompareType compare, SortType type)
	{
		super();
		this.mCompareType = compare;
		this.mSortType = type;
	}

	public CourseComparator(double jd,double wd){
		super();
		this.mJD = jd;
		this.mWD = wd;
		mCompareType = CourseCompareType.CompareByDistance;
		mSortType = SortType.SortAsc;
	}
	
	@Override
	public int compare(SIMPLECOURSE lhs, SIMPLECOURSE rhs) {
		int iResult = 0;
		// A null compare type, possible through setmCompareType(null), makes this switch on an
		// enum throw NullPointerException.
		switch (mCompareType) {
		case CompareByOrderNum:
			iResult = this.compareByOrderNum(lhs, rhs);
			break;
		case CompareByPrice:
			iResult = this.compareByPrice(lhs, rhs);
			break;
		case CompareByDistance:
			iResult = this.compareByDistance(lhs, rhs);
			break;
		default:
			break;
		}
		return iResult;
	}

	private int compareByDistance(SIMPLECOURSE lhs, SIMPLECOURSE rhs){
		// mWD goes in the position paired with each course's latitude and mJD with its longitude;
		// swapping them changes every computed value.
		double distancelhs = LocationUtil.D_jw(mWD, mJD, lhs.latitude, lhs.longitude);
		double distancerhs = LocationUtil.D_jw(mWD, mJD, rhs.latitude, rhs.longitude);
		int result = 0;
		
		// E.g. values 3.0 and 5.0: ascending returns -1 so the smaller-distance course sorts
		// first, descending returns 1 so it sorts after; equal values return 0.
		if(distancelhs<distancerhs){
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
		}else if(distancelhs>distancerhs){
			if (mSortType == SortType.SortAsc) {
				result = 1;
			}else{
				result = -1;
			}
		}else{
			result = 0;
		}

		return result;
	}
	
	private int compareByPrice(SIMPLECOURSE lhs, SIMPLECOURSE rhs)
	{
		int result = 0;
		
		// Only cheapestprice is compared; equal prices return 0, which a stable sort such as
		// Collections.sort leaves in input order.
		if (lhs.cheapestprice < rhs.cheapestprice)
		{
			
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
			
		}
		else if (lhs.cheapestprice > rhs.cheapestprice)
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
	
	private int compareByOrderNum(SIMPLECOURSE lhs, SIMPLECOURSE rhs)
	{
		int result = 0;
		
		// Under the default descending order the course with more orders sorts first, e.g. 40
		// before 12.
		if (lhs.ordernum < rhs.ordernum)
		{
			if (mSortType == SortType.SortAsc) {
				result = -1;
			}else{
				result = 1;
			}
		}
		else if (lhs.ordernum > rhs.ordernum)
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
