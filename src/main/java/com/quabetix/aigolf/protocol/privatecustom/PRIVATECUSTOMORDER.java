/*
 * Models an order for a custom package: order id and number, booking and play times, contact name
 * and phone, remark, status and the nested PRIVATECUSTOM. fromJson and toJson convert it using the
 * same keys and hand the package to PRIVATECUSTOM's own methods. The STATUS enum maps between the
 * server's integer codes and enum values.
 */
package com.quabetix.aigolf.protocol.privatecustom;

import com.external.activeandroid.annotation.Column;
import com.quabetix.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PRIVATECUSTOMORDER extends BaseModel {
	@Column(name = "PRIVATECUSTOMORDER_id", unique = true)
	public long id;

	// 订单编号
	@Column(name = "ordersn", unique = true)
	public long ordersn;
	// 预约时间
	@Column(name = "createtime", unique = true)
	public String createtime;
	// 打球时间
	@Column(name = "playtime", unique = true)
	public String playtime;
	// 下单联系人
	@Column(name = "players", unique = true)
	public String players;
	// 下单联系人电话
	@Column(name = "tel", unique = true)
	public String tel;
	// 私人定制
	@Column(name = "privatecustom", unique = true)
	public PRIVATECUSTOM privatecustom;
	// 备注
	@Column(name = "remark", unique = true)
	public String remark;
	// 订单状态
	@Column(name = "status", unique = true)
	public STATUS status;

	/**
	 * Expects privatecustom to be set, since its toJson is called directly; id and ordersn are
	 * written as numbers.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("ordersn", ordersn);
		localItemObject.put("createtime", createtime);
		localItemObject.put("playtime", playtime);
		localItemObject.put("privatecustom", privatecustom.toJson());
		// The number from STATUS.value is stored, as fromJson reads it; a null status is left out.
		localItemObject.put("status", status == null ? null : STATUS.value(status));
		localItemObject.put("players", players);
		localItemObject.put("remark", remark);
		localItemObject.put("tel", tel);
		return localItemObject;
	}

	public static PRIVATECUSTOMORDER fromJson(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PRIVATECUSTOMORDER localItem = new PRIVATECUSTOMORDER();
		localItem.id = jsonObject.optInt("id");
		localItem.ordersn = jsonObject.optLong("ordersn");// 订单编号
		localItem.createtime = jsonObject.optString("createtime");
		localItem.players = jsonObject.optString("players");
		localItem.playtime = jsonObject.optString("playtime");

		// A missing or non-object privatecustom key gives a null package, because
		// PRIVATECUSTOM.fromJson returns null for null input.
		JSONObject subItemObject = jsonObject.optJSONObject("privatecustom");
		PRIVATECUSTOM subItem = PRIVATECUSTOM.fromJson(subItemObject);
		localItem.privatecustom = subItem;

		localItem.remark = jsonObject.optString("remark");
		// A missing status reads as 0 and becomes WAITING4AFFIRM; a number outside -1 to 7, such
		// as 9, gives null.
		localItem.status = STATUS.valueOf(jsonObject.optInt("status"));// 订单状态
		localItem.tel = jsonObject.optString("tel");
		return localItem;
	}

	// 全部-1 待确认0 待支付1 待比赛2 成功3 申请撤销4 已撤销5 已取消6 未到场7
	public enum STATUS {
		All(-1), WAITING4AFFIRM(0), WAITING4PAY(1), WAITING4PLAY(2), SUCCESS(3), WILLREVOKE(
				4), REVOKED(5), CANCELED(6), NOTARRIVED(7);

		STATUS(int status) {

		}

		/**
		 * Overloads the built-in valueOf(String) with an int lookup, and each code from -1 to 7
		 * maps to the constant declared in that position.
		 */
		public static STATUS valueOf(int status) {
			switch (status) {
			case -1:
				return All;
			case 0:
				return WAITING4AFFIRM;
			case 1:
				return WAITING4PAY;
			case 2:
				return WAITING4PLAY;
			case 3:
				return SUCCESS;
			case 4:
				return WILLREVOKE;
			case 5:
				return REVOKED;
			case 6:
				return CANCELED;
			case 7:
				return NOTARRIVED;
			default:
				return null;
			}
		}

		/**
		 * Reverses valueOf(int): for example, SUCCESS gives 3, and valueOf(3) gives SUCCESS back.
		 * A null argument makes the switch throw NullPointerException, which toJson avoids by
		 * checking for null first.
		 */
		public static int value(STATUS status) {
			switch (status) {
			case All:
				return -1;
			case WAITING4AFFIRM:
				return 0;
			case WAITING4PAY:
				return 1;
			case WAITING4PLAY:
				return 2;
			case SUCCESS:
				return 3;
			case WILLREVOKE:
				return 4;
			case REVOKED:
				return 5;
			case CANCELED:
				return 6;
			case NOTARRIVED:
				return 7;
			default:
				return -1;
			}
		}

		/**
		 * Returns a Chinese display label for each status instead of the constant name, so
		 * toString and name() give different text.
		 */
		@Override
		public String toString() {
			switch (this) {
			case All:
				return "全部";
			case WAITING4AFFIRM:
				return "待确认";
			case WAITING4PAY:
				return "待付款";
			case WAITING4PLAY:
				return "已付款";
			case SUCCESS:
				return "已成功";
			case WILLREVOKE:
				return "已申请撤销";
			case REVOKED:
				return "已撤销";
			case CANCELED:
				return "已取消";
			case NOTARRIVED:
				return "未到场";
			default:
				return "全部";
			}
		}
	}
}
