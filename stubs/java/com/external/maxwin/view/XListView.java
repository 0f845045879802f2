/*
 * Stand-in for XListView (an outside pull-to-refresh list that no registry serves): a ListView
 * with one header row that shows only while a refresh runs and a footer row that loads more.
 * startRefresh (or a pull) asks the listener to refresh; a tap on the footer asks it for more.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private TextView header;
	private TextView footer;
	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private String refreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The list measures a row of height 0 as if it wrapped its content, so the header row is a
		// frame that wraps the text, whose own height is 0 at rest.
		FrameLayout headerRow = new FrameLayout(context);
		headerRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		headerRow.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerRow, null, false);
		footer = new TextView(context);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		listener = l;
		listenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (enable && !footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("查看更多");
		loading = false;
	}

	public void setRefreshTime() {
		refreshTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/** Shows the refresh state and asks the listener to refresh. */
	public void startRefresh() {
		if (!pullRefresh || refreshing) {
			return;
		}
		refreshing = true;
		header.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
		header.requestLayout();
		header.setText(refreshTime.length() == 0 ? "正在刷新…" : "正在刷新…  最近更新：" + refreshTime);
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		header.getLayoutParams().height = 0;
		header.requestLayout();
	}

	/** What a tap on the footer does: asks the listener for the next page. */
	public void startLoadMore() {
		if (!pullLoad || loading) {
			return;
		}
		loading = true;
		footer.setText("正在加载…");
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}
}
