package com.quabetix.aigolf.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.dialog.WaitDialog;
import com.quabetix.aigolf.protocol.AIGAOFREE;
import com.quabetix.aigolf.protocol.STATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list returned by the aigaofree endpoint.
 */
public class AiGaoFreeModel extends BaseModel {
	public ArrayList<AIGAOFREE> aigaofrees = new ArrayList<AIGAOFREE>();
	public AiGaoFreeModel(Context context) {
		super(context);
	}
	public void getFreeList(){
		String url=ProtocolConst.AIGAOFREE;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs for every response, before the status is checked.
				AiGaoFreeModel.this.callback(url,jo,status);
				try {
					STATUS status2 = STATUS.fromJson(jo.optJSONObject("status"));
					// Only a succeed == 1 response replaces the list and notifies listeners.
					// Otherwise the previous list stays.
					if(status2.succeed==1){
						JSONArray data=jo.optJSONArray("data");
						// Each response replaces the whole list; there is no paging here.
						aigaofrees.clear();
						for(int i=0;i<data.length();i++){
							AIGAOFREE aIGAOFREE=AIGAOFREE.fromJson(data.getJSONObject(i));
							aigaofrees.add(aIGAOFREE);
						}
						AiGaoFreeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(AQuery.METHOD_GET);
		WaitDialog pd = new WaitDialog(mContext);
		mContext.getResources().getString(R.string.hold_on);
		// A GET request that shows a WaitDialog while it is in flight.
		aq.progress(pd).ajax(cb);
	}
}
