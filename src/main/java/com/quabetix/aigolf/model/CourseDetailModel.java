/*
 * Sends three session requests about one course. The detail fetch replaces courseDetail when the
 * reply parses to a course. Collecting a course and member verification only send their fields and
 * read nothing back, so their listeners learn only that the request succeeded.
 */
package com.quabetix.aigolf.model;

import android.content.Context;

import com.quabetix.aigolf.protocol.course.COURSE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One course with its prices at a time, collecting a course, and asking to be verified as a
 * member of a course.
 */
public class CourseDetailModel extends SessionModel {
	/** The course last fetched; an empty course until the first reply. */
	public COURSE courseDetail = new COURSE();

	public CourseDetailModel(Context context) {
		super(context);
	}

	/** The course and its prices for the tee time (s). */
	public void fetchCourseDetail(int courseId, long time) {
		JSONObject request = request();
		try {
			request.put("course_id", courseId);
			// Sent under the key date, carrying the tee time that was passed in.
			request.put("date", time);
		} catch (JSONException e) {
		}
		post(ProtocolConst.COURSEDETAIL, request, new Reply() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				COURSE course = COURSE.fromJson(jo.optJSONObject("data"));
				// A null parse keeps the course already shown, so courseDetail is never null.
				if (course != null) {
					courseDetail = course;
				}
			}
		});
	}

	public void collectCreate(int course_id) {
		JSONObject request = request();
		try {
			request.put("course_id", course_id);
		} catch (JSONException e) {
		}
		// There is nothing to read back; the listeners hear only a successful reply.
		post(ProtocolConst.COLLECTION_CREATE, request, null);
	}

	/** Sends the member card of a course for checking. */
	public void verifymember(String coursename, int courseid, String cardNo, String name) {
		JSONObject request = request();
		try {
			request.put("coursename", coursename);
			request.put("courseid", courseid);
			request.put("cardno", cardNo);
			request.put("name", name);
		} catch (JSONException e) {
		}
		post(ProtocolConst.AUTHAPPLY, request, null);
	}
}
