/*
 * Shows the orders held by a CourseOrderModel in a list view, with one course_order_list_item row
 * per order. getCount and getItem read mModel.order_list directly, so the list shows whatever the
 * model holds when the view asks. getView reuses recycled rows, keeps a BeeCellHolder tag updated
 * with the row's position, and passes the row and the model to CourseOrderItemCell. The two
 * refreshData methods keep separate private lists: one splits orders by type, and the other swaps
 * one order in by id.
 */
package com.quabetix.aigolf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.aigolf.R;
import com.quabetix.aigolf.component.CourseOrderItemCell;
import com.quabetix.aigolf.model.course.CourseOrderModel;
import com.quabetix.aigolf.protocol.course.COURSEORDER;

import java.util.ArrayList;

public class CourseOrderListActivityAdapter extends BeeBaseAdapter {

    private ArrayList<COURSEORDER> course_order_list = new ArrayList<COURSEORDER>();
    private ArrayList<COURSEORDER> combo_order_list = new ArrayList<COURSEORDER>();
    public boolean isCourseOrder = true;

    public CourseOrderModel mModel;

    public CourseOrderListActivityAdapter(Context c, CourseOrderModel model) {
        // No list goes to the base class; every row is read from mModel instead.
        super(c, null);
        mModel = model;
    }

    @Override
    public int getCount() {
        return mModel.order_list.size();
    }

    @Override
    public int getViewTypeCount() {
        // There is a single view type, so a recycled row is always a course_order_list_item and
        // the cast in bindData holds.
        return 1;
    }

    @Override
    public int getItemViewType(int index) {
        return 1;
    }

    @Override
    public Object getItem(int index) {
        return mModel.order_list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so it changes whenever orders shift.
        return index;
    }

    @Override
    protected View bindData(int index, View v, ViewGroup vg,
                            BeeCellHolder h) {
        COURSEORDER model = mModel.order_list.get(index);
        // status must be non-null here, because toString is called on it.
        Log.i("CourseOrderListAdapter", "item" + index + " is " + model.status.toString());
        // The cast expects the root of course_order_list_item to be a CourseOrderItemCell.
        CourseOrderItemCell cell = (CourseOrderItemCell) v;
        cell.bindData(model, mModel);
        // getView ignores this return value and returns the row itself.
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.course_order_list_item, null);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return new BeeCellHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BeeCellHolder h = null;
        // A new row gets a holder stored as its tag, so the tag can be read back when the row is
        // recycled.
        if (convertView == null) {
            view = createCellView();
            h = createCellHolder(view);
            if (null != h) {
                view.setTag(h);
            }
        } else {
            view = convertView;
            h = (BeeCellHolder) convertView.getTag();
            if (null == h) {
                Log.v("lottery", "error");
            } else {
                Log.d("ecmobile", "last position" + h.position + "    new position" + position + "\n");
            }
        }

        if (null != h) {
            // The holder's position is updated on every bind, so a reused row tracks the order it
            // now shows.
            h.position = position;
        }

        bindData(position, view, parent, h);

        return view;
    }

    public void refreshData(CourseOrderModel model) {
        course_order_list.clear();
        combo_order_list.clear();
        // Type 1 goes to course_order_list and type 2 goes to combo_order_list; for example, an
        // order of type 3 goes into neither.
        for (int i = 0; i < model.order_list.size(); i++) {
            COURSEORDER order = model.order_list.get(i);
            if (order.type == 1) {
                course_order_list.add(order);
            } else if (order.type == 2) {
                combo_order_list.add(order);
            }
        }
    }

    public void refreshData(COURSEORDER model) {
        // Only the list that matches the order's type is searched. The first entry with the same
        // id is replaced, and the method returns. If no entry matches, nothing is added.
        if (model.type == 1) {
            for (int i = 0; i < course_order_list.size(); i++) {
                if (course_order_list.get(i).id == model.id) {
                    course_order_list.set(i, model);
                    return;
                }
            }
        } else if (model.type == 2) {
            for (int i = 0; i < combo_order_list.size(); i++) {
                if (combo_order_list.get(i).id == model.id) {
                    combo_order_list.set(i, model);
                    return;
                }
            }
        }

    }

}
