/*
 * Declares a BaseModel subtype whose one method takes a scope, a longitude and a latitude.
 */
package com.quabetix.aigolf.model;

import com.quabetix.BeeFramework.model.BaseModel;

public class RoundGolfCourseModel extends BaseModel{
	
	public void getGolfCourse(int scope, float longitude,float latitude){
	}

}
