package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.dialog.WaitDialog;
import com.quabetix.aigolf.protocol.AIGAOFREE;
import com.quabetix.aigolf.protocol.STATUS;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list returned by the aigaofree endpoint.
 */
public class AiGaoFreeModel extends BaseModel {
	public ArrayList<AIGAOFREE> aigaofrees = new ArrayList<AIGAOFREE>();
	/** The page of the list read last. */
	public int page = 1;
	public AiGaoFreeModel(Context context) {
		super(context);
	}
	public void getFreeList(final int page){
		// A GET sends no form, so the page travels in the address as the request object.
		String url=ProtocolConst.AIGAOFREE+"&json="+URLEncoder.encode("{\"pagination\":{\"page\":"+page+",\"count\":"+SessionModel.PAGE_COUNT+"}}");
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs for every response, before the status is checked.
				AiGaoFreeModel.this.callback(url,jo,status);
				try {
					// A failed request brings no reply, and the list stays as it was.
					if (jo == null) {
						return;
					}
					STATUS replyStatus = STATUS.fromJson(jo.optJSONObject("status"));
					// Only a succeed == 1 response changes the list and notifies listeners.
					// Otherwise the previous list stays.
					if(replyStatus.succeed==1){
						JSONArray data=jo.optJSONArray("data");
						// Page 1 replaces the whole list; a later page is added after it.
						AiGaoFreeModel.this.page = page;
						if(page==1){
							aigaofrees.clear();
						}
						for(int i=0;i<data.length();i++){
							aigaofrees.add(AIGAOFREE.fromJson(data.getJSONObject(i)));
						}
						// Listeners hear the endpoint's name, without the page that the address carries.
						AiGaoFreeModel.this.OnMessageResponse(ProtocolConst.AIGAOFREE, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(AQuery.METHOD_GET);
		WaitDialog pd = new WaitDialog(mContext);
		// A GET request that shows a WaitDialog while it is in flight.
		aq.progress(pd).ajax(cb);
	}
}
