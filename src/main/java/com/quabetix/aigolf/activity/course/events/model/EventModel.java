/*
 * Each public request builds a JSON body and goes through send, which posts it to a ProtocolConst
 * path as the single form field "json". Every reply passes through BaseModel.callback first. A
 * successful reply is then stored by keep into the public fields before listeners are told, so
 * listeners read those fields instead of parsing. Requests tied to the user carry the SESSION JSON
 * under "session". Each field holds only the latest reply of its kind.
 */
package com.quabetix.aigolf.activity.course.events.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.activity.course.events.bean.EVENTINFO;
import com.quabetix.aigolf.activity.course.events.bean.SCORELIST;
import com.quabetix.aigolf.model.LoginModel;
import com.quabetix.aigolf.model.ProtocolConst;
import com.quabetix.aigolf.protocol.PHOTO;
import com.quabetix.aigolf.protocol.SESSION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Golf events: open and past events, an event's detail, sign-up, and the signed-in user's
 * photos, score and check-in code. Listeners hear a successful reply after the model has kept
 * its data; a refused one shows its error_desc, except a sign-up, whose screen shows both
 * outcomes itself.
 */
public class EventModel extends BaseModel {
	/**
	 * Lists start empty so a screen can read them before any reply; each successful reply replaces
	 * a list rather than adding to it.
	 */
	public ArrayList<EVENTINFO> eventinfoList = new ArrayList<EVENTINFO>();
	public ArrayList<EVENTINFO> previousinfoList = new ArrayList<EVENTINFO>();
	/**
	 * Both stay null until the first photo or score reply.
	 */
	public ArrayList<PHOTO> photos;
	public SCORELIST scorelist;
	/** The check-in code and the event it is for, from checkIn. */
	public String checkinCode;
	public String checkinEvent;

	public EventModel(Context context) {
		super(context);
	}

	/** month is "yyyy-M" and region a province and city name; null leaves either out. */
	public void getDefaultEventList(String month, String region) {
		JSONObject request = new JSONObject();
		// org.json's put throws only for a null key or a non-finite number, so for these string
		// values the empty catch is not reached.
		try {
			if (month != null) {
				request.put("date", month);
			}
			if (region != null) {
				request.put("area", region);
			}
		} catch (JSONException e) {
		}
		// false: a refused list reply only shows its error, and listeners never hear it.
		send(ProtocolConst.EVENTLIST, request, false);
	}

	public void getPreviousEvent() {
		send(ProtocolConst.EVENTHISTORY, new JSONObject(), false);
	}

	public void getEventDetail(int eid) {
		JSONObject request = new JSONObject();
		try {
			// The id goes as a number here, but as text in the sign-up, photo and score requests.
			request.put("id", eid);
		} catch (JSONException e) {
		}
		send(ProtocolConst.EVENTDETAIL, request, false);
	}

	public void EventApply(String name, String phone, String sex, String handicap, String courseName,
			String remarks, String eventId) {
		JSONObject request = new JSONObject();
		try {
			request.put("session", SESSION.getInstance().toJson());
			request.put("id", eventId);
			request.put("name", name);
			request.put("phone", phone);
			request.put("sex", sex);
			request.put("handicap", handicap);
			request.put("course", courseName);
			request.put("remarks", remarks);
		} catch (JSONException e) {
		}
		// true: a refused sign-up still reaches listeners, so the screen can show the server's
		// answer.
		send(ProtocolConst.EVENTREG, request, true);
	}

	public void getMyPhoto(String eventId) {
		send(ProtocolConst.EVENTPIC, sessionAndEvent(eventId), false);
	}

	public void getMyScore(String eventId) {
		send(ProtocolConst.EVENTSCORE, sessionAndEvent(eventId), false);
	}

	/** The signed-in user's check-in code for the event signed up for last. */
	public void checkIn() {
		// Passing null leaves out "id", so only the session is sent.
		send(ProtocolConst.CHECKIN, sessionAndEvent(null), false);
	}

	/**
	 * Builds {"session": ..., "id": eventId} and leaves out "id" when eventId is null.
	 */
	private JSONObject sessionAndEvent(String eventId) {
		JSONObject request = new JSONObject();
		try {
			request.put("session", SESSION.getInstance().toJson());
			if (eventId != null) {
				request.put("id", eventId);
			}
		} catch (JSONException e) {
		}
		return request;
	}

	private void send(final String path, JSONObject request, final boolean forwardFailure) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model sees every reply before the success check below.
				EventModel.this.callback(url, jo, status);
				try {
					// keep runs before OnMessageResponse so listeners see fresh fields; a null jo
					// skips both branches that reach listeners.
					if (jo != null && responseStatus.succeed == 1) {
						keep(path, jo);
						EventModel.this.OnMessageResponse(url, jo, status);
					} else if (jo != null && forwardFailure) {
						EventModel.this.OnMessageResponse(url, jo, status);
					} else {
						// Also reached when jo is null, and showError is then given null.
						LoginModel.showError(mContext, jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		// The whole request travels as one form field, e.g. json={"id":12}.
		params.put("json", request.toString());
		cb.url(path).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/**
	 * path is the ProtocolConst constant that was passed to send, so equals works here, while
	 * listeners match the full url by suffix.
	 */
	private void keep(String path, JSONObject jo) throws JSONException {
		if (path.equals(ProtocolConst.EVENTLIST)) {
			eventinfoList = events(jo.optJSONArray("data"));
		} else if (path.equals(ProtocolConst.EVENTHISTORY)) {
			previousinfoList = events(jo.optJSONArray("data"));
		} else if (path.equals(ProtocolConst.EVENTPIC)) {
			photos = new ArrayList<PHOTO>();
			JSONArray array = jo.optJSONArray("data");
			// A missing "data" array gives an empty list, not null, once a reply has arrived.
			for (int i = 0; array != null && i < array.length(); i++) {
				photos.add(PHOTO.fromJson(array.getJSONObject(i)));
			}
		} else if (path.equals(ProtocolConst.EVENTSCORE)) {
			// SCORELIST appends to its static lists, so the last event's scores go first.
			SCORELIST.scorelistAList.clear();
			SCORELIST.scorelistBList.clear();
			scorelist = SCORELIST.fromJson(jo.optJSONObject("data"));
		} else if (path.equals(ProtocolConst.CHECKIN)) {
			JSONObject data = jo.optJSONObject("data");
			// optString returns "" for a missing key, so both fields are non-null after any
			// successful check-in reply.
			checkinCode = data == null ? "" : data.optString("code");
			checkinEvent = data == null ? "" : data.optString("event");
		}
	}

	/**
	 * Shared by both event lists; a missing array yields an empty list.
	 */
	private static ArrayList<EVENTINFO> events(JSONArray array) throws JSONException {
		ArrayList<EVENTINFO> list = new ArrayList<EVENTINFO>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(EVENTINFO.fromJson(array.getJSONObject(i)));
		}
		return list;
	}
}
