/*
 * Models a course order that is exchanged with the server as JSON, with most fields also annotated
 * with @Column for storage. fromJson builds an order from a server object, and toJson writes it
 * back under the same keys. STATUS converts the numeric order state to an enum and to a Chinese
 * label. The "price" key is shared: it carries either a plain amount or a normal-price object, and
 * the two methods agree on which field each form fills. fromJson accepts most missing keys but
 * cannot do without "type" and "persons".
 */
package com.quabetix.aigolf.protocol.course;

import com.external.activeandroid.annotation.Column;
import com.quabetix.BeeFramework.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程订单
 */
public class COURSEORDER extends BaseModel implements Serializable {

    @Column(name = "COURSEORDER_id", unique = true)
    public long id;      //订单id

    /**
     * Stored in the column ordersn but exchanged in JSON as "order_sn". Like id, this column is
     * declared unique.
     */
    @Column(name = "ordersn", unique = true)
    public long ordersn;    //订单号

    @Column(name = "courseid")
    public int courseid;

    @Column(name = "coursename")
    public String coursename;

    @Column(name = "createtime")
    public long createtime;   //订单创建时间

    @Column(name = "playtime")
    public long playtime;     //打球时间戳

    /**
     * Held as the enum, not its number. toJson converts it with STATUS.value and fromJson with
     * STATUS.valueOf.
     */
    @Column(name = "status")
    public STATUS status;

    @Column(name = "description")
    public String description;

    @Column(name = "cancel_desc")
    public String cancel_desc;

    @Column(name = "players")
    public String players;

    @Column(name = "tel")
    public String tel;

    @Column(name = "price")
    public double price;

    /**
     * Filled only when the "price" key holds an object instead of a number, so it shares that key
     * with price.
     */
    @Column(name = "normalprice")
    public COURSENORMALPRICE normalprice;

    @Column(name = "type")
    public int type;

    public int payway;

    @Column(name = "persons")
    public int persons;

    public int quit_persons;

    @Column(name = "modify_reason")
    public String modify_reason;

    @Column(name = "postscript")
    public String postscript;

    public double punished_amount;

    public double return_amount;

    @Column(name = "pay_id")
    public int pay_id;

    /**
     * Order states, each with its wire number. All (-1) has the label 全部, which toString also
     * falls back to.
     */
    public enum STATUS {
        All(-1),
        WAITING4AFFIRM(0), // 待确认 0
        WAITING4PAY(1), // 待付款 1
        WAITING4PLAY(2), // 已付款 2
        SUCCESS(3), // 已成功 3
        WILLREVOKE(4), //已申请撤销 4
        REVOKED(5), // 已撤销 5
        CANCELED(6), // 已取消 6
        NOTARRIVED(7); // 未到场 7

        /**
         * The number passed here is not stored. The mapping lives in valueOf and value, so a new
         * constant needs a case in both switches and in toString.
         */
        STATUS(int value) {
        }

        /**
         * Maps a wire number to its constant, and any number outside -1..7 returns null. For
         * example 9 gives null, and fromJson then leaves status null.
         */
        public static STATUS valueOf(int value) {
            STATUS status = null;
            switch (value) {
                case -1:
                    status = All;
                    break;
                case 0:
                    status = WAITING4AFFIRM;
                    break;
                case 1:
                    status = WAITING4PAY;
                    break;
                case 2:
                    status = WAITING4PLAY;
                    break;
                case 3:
                    status = SUCCESS;
                    break;
                case 4:
                    status = WILLREVOKE;
                    break;
                case 5:
                    status = REVOKED;
                    break;
                case 6:
                    status = CANCELED;
                    break;
                case 7:
                    status = NOTARRIVED;
                    break;
            }
            return status;
        }

        /**
         * Reverse of valueOf. All has no case and keeps the initial -1, so -1 and All map back and
         * forth. A null argument makes the enum switch throw NullPointerException, which is why
         * toJson checks for null first.
         */
        public static int value(STATUS status) {
            int value = -1;
            switch (status) {
                case WAITING4AFFIRM:
                    value = 0;
                    break;
                case WAITING4PAY:
                    value = 1;
                    break;
                case WAITING4PLAY:
                    value = 2;
                    break;
                case SUCCESS:
                    value = 3;
                    break;
                case WILLREVOKE:
                    value = 4;
                    break;
                case REVOKED:
                    value = 5;
                    break;
                case CANCELED:
                    value = 6;
                    break;
                case NOTARRIVED:
                    value = 7;
                    break;
            }
            return value;
        }

        /**
         * Returns the display label. All and any unmatched constant keep the initial 全部.
         */
        public String toString() {
            String ret = "全部";
            switch (this) {
                case All:
                    ret = "全部";
                    break;
                case WAITING4AFFIRM:
                    ret = "待确认";
                    break;
                case WAITING4PAY:
                    ret = "待付款";
                    break;
                case WAITING4PLAY:
                    ret = "已付款";
                    break;
                case SUCCESS:
                    ret = "已成功";
                    break;
                case WILLREVOKE:
                    ret = "已申请撤销";
                    break;
                case REVOKED:
                    ret = "已撤销";
                    break;
                case CANCELED:
                    ret = "已取消";
                    break;
                case NOTARRIVED:
                    ret = "未到场";
                    break;
                default:
                    break;
            }
            return ret;
        }
    }

    /**
     * Uses the server's key names, not the column names, so fromJson can read the result back. For
     * example, ordersn goes out as "order_sn".
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.id);
        localItemObject.put("order_sn", this.ordersn);
        localItemObject.put("courseid", this.courseid);
        localItemObject.put("coursename", this.coursename);
        localItemObject.put("createtime", this.createtime);
        localItemObject.put("playtime", this.playtime);
        // Skips STATUS.value when status is null, since that call would throw
        // NullPointerException.
        localItemObject.put("status", this.status == null ? null : STATUS.value(this.status));
        localItemObject.put("description", this.description);
        localItemObject.put("cancel_desc", this.cancel_desc);
        localItemObject.put("players", this.players);
        localItemObject.put("tel", this.tel);
        localItemObject.put("pay_id", this.pay_id);
        // The "price" key holds either a plain number or, when price is 0 and a normal price
        // exists, the COURSENORMALPRICE object, as fromJson reads it.
        if (this.price == 0 && normalprice != null) {
            localItemObject.put("price", this.normalprice.toJson());
        } else {
            localItemObject.put("price", this.price);
        }
        localItemObject.put("type", this.type);
        localItemObject.put("payway", this.payway);
        localItemObject.put("persons", this.persons);
        localItemObject.put("quit_persons", this.quit_persons);
        localItemObject.put("punished_amount", this.punished_amount);
        localItemObject.put("return_amount", this.return_amount);
        localItemObject.put("modify_reason", this.modify_reason);
        localItemObject.put("postscript", this.postscript);
        return localItemObject;
    }


    /**
     * Builds an order from a server object, and null input gives null. Missing optional keys take
     * org.json defaults: 0 for ints and longs, and an empty string for text; the amounts and a
     * price that is no number read as 0.
     */
    public static COURSEORDER fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        COURSEORDER localItem = new COURSEORDER();
        localItem.id = json.optInt("id");
        localItem.ordersn = json.optLong("order_sn");
        localItem.courseid = json.optInt("courseid");
        localItem.coursename = json.optString("coursename");
        localItem.createtime = json.optLong("createtime");
        localItem.playtime = json.optLong("playtime");
        // A missing status reads as 0, so such an order comes back as WAITING4AFFIRM and not as
        // null.
        int status = json.optInt("status");
        localItem.status = STATUS.valueOf(status);
        localItem.description = json.optString("description");
        localItem.cancel_desc = json.optString("cancel_desc");
        localItem.players = json.optString("players");
        localItem.tel = json.optString("tel");

        // Both this line and the normalprice line read the same "price" key. A number fills price
        // and makes optJSONObject return null. An object gives price 0 and feeds normalprice.
        localItem.price = json.optDouble("price", 0);
        localItem.pay_id = json.optInt("pay_id");
        localItem.normalprice = COURSENORMALPRICE.fromJson(json.optJSONObject("price"));

        // type is read as text and then parsed, so both 2 and "2" work. A missing key gives an
        // empty string, and parseInt then throws NumberFormatException, which fails the whole
        // parse.
        localItem.type = Integer.parseInt(json.optString("type"));
        // Unlike the other keys, persons is required. getInt throws JSONException when it is
        // missing or not numeric, so fromJson fails where it would otherwise default to 0.
        localItem.persons = json.getInt("persons");

        localItem.payway = json.optInt("payway");


        localItem.quit_persons = json.optInt("quit_persons");

        localItem.punished_amount = json.optDouble("punished_amount", 0);
        localItem.return_amount = json.optDouble("return_amount", 0);
        localItem.modify_reason = json.optString("modify_reason");
        localItem.postscript = json.optString("postscript");

        return localItem;
    }
}
